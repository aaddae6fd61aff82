/*
 * Runs the app's single activity, which starts in two phases. If PnlTelaMenuLateral.getInstance()
 * throws, onCreate shows a blank white container and calls carregarParametrizacaoAppProprio. That
 * method fetches AplicativoDados from the web service, copies its colors and settings into the
 * ApplicationContext singleton, then inicializar relaunches the activity. The next onCreate builds
 * the header (menu button, search button, close button and search field), shows the home screen,
 * and starts one of three login paths. onKeyDown then turns the back key into closing the topmost
 * overlay or moving between the singleton panels, based on LayoutUtils.getContentView().
 */
package br.com.sylalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitEditText;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.ParametrosLayout;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlFiltro;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.PnlMensagemGrande;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.model.AplicativoDados;
import br.com.sylalix.view.CustomButton;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlConvideAmigos;
import br.com.sylalix.view.PnlImagem;
import br.com.sylalix.view.PnlLogin;
import br.com.sylalix.view.PnlPesquisaSatisfacao;
import br.com.sylalix.view.PnlTelaAlterarSenha;
import br.com.sylalix.view.PnlTelaCadastro;
import br.com.sylalix.view.PnlTelaCartaoOnline;
import br.com.sylalix.view.PnlTelaCategoriaCardapio;
import br.com.sylalix.view.PnlTelaConfirmarPedido;
import br.com.sylalix.view.PnlTelaEnderecos;
import br.com.sylalix.view.PnlTelaEnviandoPedido;
import br.com.sylalix.view.PnlTelaInicial;
import br.com.sylalix.view.PnlTelaMenuLateral;
import br.com.sylalix.view.PnlTelaOpcaoProduto;
import br.com.sylalix.view.PnlTelaPrimeiroAcesso;
import br.com.sylalix.view.PnlTelaRealizarPedidoDelivery;
import br.com.sylalix.view.PopupBairro;
import br.com.sylalix.view.PopupFinalizarPedido;
import br.com.sylalix.view.PopupFormaPagamento;
import br.com.sylalix.view.SplashScreen;
import br.com.sylalix.view.Verificacoes;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.analytics.tracking.android.EasyTracker;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

import java.util.Locale;

public class ActivityInicial extends FragmentActivity {

	/**
	 * Layout codes compared against AplicativoDados.getDesign(); only DESIGN_MARKET_PLACE is
	 * tested in this class, where it changes the search button and back-key behaviour on the
	 * cardápio.
	 */
	public static Integer DESIGN_PADRAO  = 0;
	public static Integer DESIGN_PRIMEIRO  = 1;
	public static Integer DESIGN_SEGUNDO  = 2;
	public static Integer DESIGN_TERCEIRO  = 3;
	public static Integer DESIGN_MARKET_PLACE  = 4;
	CustomButton btnMenuPerfil;
	CustomButton btnPesquisar;
	CustomButton btnFecharPesquisa;
	FontFitEditText txtPesquisa;
	CustomButton topoCabecalho;
	int qntClickEndereco = 0;
	/**
	 * Tags passed to abrirFiltro and compared there with equals, so only the two values being
	 * distinct matters.
	 */
	String CAMPO_FILTRO = "CAMPO_FILTOR";
	String TELA_FILTRO = "TELA_FILTRO";
	private static final int REQUEST_LOCATION = 2222;
	/**
	 * Set only on the normal onCreate path; the bootstrap branch creates a local CallbackManager
	 * of the same name and stores that in ApplicationContext instead.
	 */
	CallbackManager callbackManager;

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("Marcos aqui Stop");
		// Pairs with activityStart on the normal onCreate path; the bootstrap path returns before
		// activityStart but still reaches this stop.
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("Marcos aqui Restart");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("Marcos aqui Pause");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// The returned instance is discarded; the call only probes, and an exception here
			// sends startup into the catch branch below.
			PnlTelaMenuLateral.getInstance();

		} catch (Exception e) {
			// Sem parametrização carregada: busca os dados do aplicativo e reinicia a activity

			SharedPreferences dados = getSharedPreferences("dados", Context.MODE_PRIVATE);

			// Window features must be requested before setContentView, so this comes before the
			// placeholder container is attached.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			ApplicationContext.getInstance().setActivityPrincipal(this);

			ApplicationContext.getInstance().setPlataforma("Cliente Fiel");
			// Values from the "dados" preferences; absent keys give an empty name and package and
			// false for Firebase notifications.
			ApplicationContext.getInstance().setAppNome(dados.getString("appNome", ""));
			ApplicationContext.getInstance().setPackg(dados.getString("pacote", ""));
			ApplicationContext.getInstance().setNotificacaoFirebase(dados.getBoolean("notificacaoFirebase", false));

			// White placeholder that fills the screen while the parametrization request is in
			// flight.
			RelativeLayout containerPrincipal = new RelativeLayout(getApplicationContext());
			containerPrincipal.setBackgroundColor(Color.WHITE);

			CallbackManager callbackManager = CallbackManager.Factory.create();
			ApplicationContext.getInstance().setCallbackManager(callbackManager);

			FacebookSdk.sdkInitialize(this);

			setContentView(containerPrincipal);

			ApplicationContext.getInstance().setContainerPrincipal(containerPrincipal);

			ApplicationContext.getInstance().setActivityPrincipal(this);

			// Must be set before carregarParametrizacaoAppProprio, which builds its request URL
			// from Sistema.urlBaseWs.
			Sistema.setUrlBaseWs(getResources().getString(R.string.urlws));

			carregarParametrizacaoAppProprio();


			// Stops here so the header and screens are not built without parametrization;
			// inicializar later finishes this instance and starts a fresh one.
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Analytics start is only recorded on this path, matched by activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);

		ApplicationContext.getInstance().setActivityPrincipal(this);

		callbackManager = CallbackManager.Factory.create();
		ApplicationContext.getInstance().setCallbackManager(callbackManager);



		try {
			// Stores the build number with a platform prefix, e.g. versionCode 57 becomes
			// "ANDROID_57"; on failure the trace is printed and the version is left unset.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int versao = pInfo.versionCode;
			ApplicationContext.getInstance().setVersaoApp("ANDROID_" + versao);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Creates the message and wait panels early, using the label color loaded by the
		// parametrization.
		PnlMensagem.getInstance().setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		PnlAguarde.getInstance();

		try{
			Bundle bundle = getIntent().getExtras();
			// A push or launch intent may carry urlAndroid; it is opened in a viewer. A negative
			// request code means no onActivityResult call comes back, and any failure here is
			// silently ignored.
			if (bundle != null && bundle.containsKey("urlAndroid")) {
				String url = (String) bundle.get("urlAndroid");

				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				ApplicationContext.getInstance().getActivityPrincipal().startActivityForResult(i, -1);
			}
		}catch(Exception e){
		}

		// Header widgets are created before setContentView and then shared through
		// ApplicationContext, so other panels can show or hide them.
		btnMenuPerfil = new CustomButton();
		btnPesquisar = new CustomButton();
		btnFecharPesquisa = new CustomButton();
		txtPesquisa = new FontFitEditText(this);
		topoCabecalho = new CustomButton();

		ApplicationContext.getInstance().setBtnMenuPerfil(btnMenuPerfil);
		// The menu button starts hidden; it is still added to the container further down.
		ApplicationContext.getInstance().getBtnMenuPerfil().setVisibility(View.INVISIBLE);

		// The principal layout supplies R.id.container, which is looked up below.
		setContentView(R.layout.principal);

		RelativeLayout main = new RelativeLayout(this);
		// The LayoutUtils.getRelativeLayout calls here pass width, height, left and top on a
		// 480-wide design grid. For example, the 82-wide close button at left 398 ends exactly at
		// 480.
		main.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
		ApplicationContext.getInstance().setContainerFragment(main);

		final RelativeLayout container = (RelativeLayout) this.findViewById(R.id.container);
		ApplicationContext.getInstance().setContainerPrincipal(container);

		Sistema.setUrlBaseWs(getResources().getString(R.string.urlws));
		final SharedPreferences preferenciasLogin = getSharedPreferences("appdelivery", Context.MODE_PRIVATE);

		// Last login read from the appdelivery preferences; missing values become empty strings,
		// and a missing facebookId becomes null.
		final Cliente ultimoAcesso = new Cliente();
		ultimoAcesso.setNome(preferenciasLogin.getString("nomeLogado", ""));
		ultimoAcesso.setEmail(preferenciasLogin.getString("emailLogado", ""));

		final String facebookId = preferenciasLogin.getString("facebookId", null);
		ultimoAcesso.setHashSenha(preferenciasLogin.getString("senhaLogada", ""));
		ultimoAcesso.setFacebookId(facebookId);

		topoCabecalho.setLayoutParams(LayoutUtils.getRelativeLayout(480, 82, 0, 0));
		// A configured header image URL takes priority; a null or empty URL falls back to the
		// solid header color.
		if(ApplicationContext.getInstance().getUrlImagemCabecalho() != null && !ApplicationContext.getInstance().getUrlImagemCabecalho().isEmpty()){
			LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImagemCabecalho(), topoCabecalho);
		}else{
			topoCabecalho.setBackgroundColor(ApplicationContext.getInstance().getCorCabecalho());
		}
		container.addView(topoCabecalho);

		btnMenuPerfil.setLayoutParams(LayoutUtils.getRelativeLayout(70, 70, 0, 0));
		btnMenuPerfil.setBackgroundResourceToChangeColor(R.drawable.bt_menu, ApplicationContext.getInstance().getCorBotoesCabecalho());
		btnMenuPerfil.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Preferences are read again at click time, so a login saved after onCreate is
				// also seen.
				SharedPreferences preferenciasLogin = ApplicationContext.getInstance().getActivityPrincipal()
						.getSharedPreferences("appdelivery", Context.MODE_PRIVATE);

				final Cliente cliente = new Cliente();
				cliente.setEmail(preferenciasLogin.getString("emailLogado", ""));
				String facebookId = preferenciasLogin.getString("facebookId", null);
				cliente.setHashSenha(preferenciasLogin.getString("senhaLogada", ""));
				cliente.setFacebookId(facebookId);

				// A saved email with no logged-in client means the session was not restored yet,
				// so the click resyncs behind the wait panel instead of opening the menu.
				if(ApplicationContext.getInstance().getClienteLogado() == null
						&& cliente.getEmail() != null && !cliente.getEmail().isEmpty()){
					ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							PnlAguarde.getInstance().show();

							PnlTelaMenuLateral.getInstance().sincronizarDados(cliente);
						}
					});

				}else if (Verificacoes.verificarCadastrado(true)) {

					if (Verificacoes.verificarEnderecoCadastrado(true)) {

						// The side menu opens only for a registered client with an address, and
						// not while an order is still being sent.
						if (PnlTelaEnviandoPedido.isProcessando()) {
							PnlMensagem.getInstance().showMessage(
									"Aguarde o processamento de seu pedido", PnlMensagem.TIPO_MENSAGEM,
									null);
						}else {
							PnlTelaMenuLateral.getInstance().atualizarAnimacao();
							PnlTelaMenuLateral.getInstance().setShowing(true);
							// The menu is shown by adding the singleton panel to the container;
							// PnlTelaMenuLateral.close() in onKeyDown takes it away.
							container.addView(PnlTelaMenuLateral.getInstance());
						}
					}
				}
			}
		});

		btnPesquisar.setBackgroundResourceToChangeColor(R.drawable.lupa, ApplicationContext.getInstance().getCorBotoesCabecalho());
		// The button normally sits at 398, the right edge (398 + 82 = 480). For appNome "acai_com"
		// it moves to 316, ending at 398 just left of that slot.
		btnPesquisar.setLayoutParams(LayoutUtils.getRelativeLayout(82, 82, !ApplicationContext.getInstance().getAppNome().equals("acai_com") ? 398 : 316, 0));
		btnPesquisar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In the marketplace design, the home screen opens the PnlFiltro panel, and every
				// other screen opens the inline search field.
				if(ApplicationContext.getInstance().getAplicativoDados().getDesign().equals(DESIGN_MARKET_PLACE)){
					if(LayoutUtils.getContentView() == PnlCardapio.getInstance()){
						abrirFiltro(CAMPO_FILTRO);
					} else if(LayoutUtils.getContentView() == PnlTelaInicial.getInstance(false)){
						abrirFiltro(TELA_FILTRO);
					} else {
						abrirFiltro(CAMPO_FILTRO);
					}

				}else {
					// Same steps as abrirFiltro(CAMPO_FILTRO): swap the search button for the
					// close X, show and focus the field, then raise the soft keyboard.
					btnFecharPesquisa.setVisibility(View.VISIBLE);
					btnPesquisar.setVisibility(View.INVISIBLE);
					txtPesquisa.setVisibility(View.VISIBLE);
					txtPesquisa.requestFocus();

					InputMethodManager keyboard = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal()
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					keyboard.showSoftInput(txtPesquisa, 0);
				}
			}
		});

		btnFecharPesquisa.setTextSize(LayoutUtils.getFonteEscalada(14));
		btnFecharPesquisa.setLayoutParams(LayoutUtils.getRelativeLayout(82, 82, 398, 0));
		btnFecharPesquisa.setBackgroundResourceToChangeColor(R.drawable.close_x, ApplicationContext.getInstance().getCorBotoesCabecalho());
		btnFecharPesquisa.setVisibility(View.INVISIBLE);
		btnFecharPesquisa.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text first fires onTextChanged with "", so the current screen's
				// filtered list is reset before the field is hidden.
				txtPesquisa.setText("");
				btnFecharPesquisa.setVisibility(View.INVISIBLE);
				btnPesquisar.setVisibility(View.VISIBLE);
				txtPesquisa.setVisibility(View.INVISIBLE);
				InputMethodManager inputManager = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// The container's window token identifies the window whose soft keyboard is
				// hidden.
				inputManager.hideSoftInputFromWindow(container.getWindowToken(), 0);
				// Also dismisses any wait panel a search may have left open.
				PnlAguarde.getInstance().close();
			}
		});

		txtPesquisa.setHint("Pesquisar...");
		txtPesquisa.setTextColor(Color.BLACK);
		txtPesquisa.setLayoutParams(LayoutUtils.getRelativeLayout(480, 82, 0, 0));
		txtPesquisa.setHintTextColor(Color.BLACK);
		txtPesquisa.setBackgroundColor(Color.WHITE);
		txtPesquisa.setTextSize(LayoutUtils.getFonteEscalada(16));
		txtPesquisa.setVisibility(View.INVISIBLE);
		txtPesquisa.setSingleLine();
		txtPesquisa.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes Enter on key-down so the single-line field does nothing on it; the
				// key-up and all other keys return false and get default handling.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					return true;
				}

				return false;

			}
		});

		txtPesquisa.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing filters the cardápio and categoria screens, and on the home screen it
				// rebuilds the current page's list.
				if (LayoutUtils.getContentView() == PnlCardapio.getInstance()) {
					PnlCardapio.getInstance().pesquisar(s.toString());
				} else if (LayoutUtils.getContentView() == PnlTelaCategoriaCardapio.getInstance()) {
					PnlTelaCategoriaCardapio.getInstance().criarTelaCategorias(s.toString());
				} else if (LayoutUtils.getContentView() instanceof PnlTelaInicial) {
					((PnlTelaInicial) LayoutUtils.getContentView()).pesquisar();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int _start, int _count, int _after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Registered in ApplicationContext so the screens can reach the search widgets and header.
		ApplicationContext.getInstance().setTxtPesquisa(txtPesquisa);
		ApplicationContext.getInstance().setBtnPesquisar(btnPesquisar);
		ApplicationContext.getInstance().setBtnFecharPesquisa(btnFecharPesquisa);
		ApplicationContext.getInstance().setTopoCabecalho(topoCabecalho);

		try{
			// The home panel is closed as a full-screen view before being shown as the normal
			// screen. A RuntimeException only prints a message, and startup goes on.
			LayoutUtils.closeFullScreen(PnlTelaInicial.getInstance(false));
			LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
		}catch(RuntimeException re){
			System.out.print("Adicionar Item na Tela - Falha - Tela Inicial");
		}
		// Children draw in the order added, so the full-width search field covers the header and
		// menu button, while the close and search buttons added after it stay above it.
		container.addView(btnMenuPerfil);

		// On this branch the three search views have not been added yet, so the removals leave the
		// container as it is.
		if(false == ApplicationContext.getInstance().getAplicativoDados().isExibirLupa()){
			container.removeView(txtPesquisa);
			container.removeView(btnFecharPesquisa);
			container.removeView(btnPesquisar);
		}else {
			container.addView(txtPesquisa);
			container.addView(btnFecharPesquisa);
			container.addView(btnPesquisar);

		}

		// The 480x800 fragment container goes last, above the header views.
		container.addView(main);
		container.setBackgroundColor(Color.WHITE);

		// Startup picks one path: a saved email shows a welcome splash and resyncs, a current
		// Facebook token shows the splash and logs in by user id, and otherwise the first-access
		// screen opens full screen.
		if (!ultimoAcesso.getEmail().equals("")) {
			// The thread only posts the work back to the UI thread.
			new Thread() {

				@Override
				public void run() {
					ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// Turned off before lblCarregando gets the custom greeting.
							SplashScreen.getInstance().executarLblCarregando = false;

							String nome= "";
							// Capitalises the first letter, e.g. "maria" becomes "Maria". A
							// one-letter or empty name leaves nome empty, so the label reads "Seja
							// bem vindo(a) ".
							if(ultimoAcesso.getNome() != null && !ultimoAcesso.getNome().isEmpty() && ultimoAcesso.getNome().length() > 1){
								nome = ultimoAcesso.getNome().substring(0, 1).toUpperCase(Locale.ENGLISH) + ultimoAcesso.getNome().substring(1);
							}

							SplashScreen.getInstance().lblCarregando.setText("Seja bem vindo(a) " + nome);

							SplashScreen.getInstance().show();

							PnlTelaMenuLateral.getInstance().sincronizarDados(ultimoAcesso);

						}
					});
				}
			}.start();

		} else if(AccessToken.getCurrentAccessToken() != null) {
			SplashScreen.getInstance().show();

			PnlLogin.getInstance().loginFace(AccessToken.getCurrentAccessToken().getUserId());

		} else {
			LayoutUtils.showFullScreen(PnlTelaPrimeiroAcesso.getInstance());
		}
	}

	/**
	 * CAMPO_FILTRO opens the inline search field in the header, TELA_FILTRO opens the PnlFiltro
	 * panel, and any other value does nothing. A null argument throws from equals.
	 */
	public void abrirFiltro(String campoTipo) {
		if(campoTipo.equals(CAMPO_FILTRO)) {
			btnFecharPesquisa.setVisibility(View.VISIBLE);
			btnPesquisar.setVisibility(View.INVISIBLE);
			txtPesquisa.setVisibility(View.VISIBLE);
			txtPesquisa.requestFocus();

			InputMethodManager keyboard = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			keyboard.showSoftInput(txtPesquisa, 0);

		} else if (campoTipo.equals(TELA_FILTRO)){
			PnlFiltro.getInstance().show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled only when no wait panel is up and no order is being sent; otherwise it
		// is swallowed by the final return.
		if (keyCode == KeyEvent.KEYCODE_BACK && !PnlAguarde.getInstance().isAguardando() && !PnlTelaEnviandoPedido.isProcessando()) {

			// Login and registration full screens are closed on every handled back, before the
			// chain below picks one more action.
			LayoutUtils.closeFullScreen(PnlLogin.instance);
			LayoutUtils.closeFullScreen(PnlTelaCadastro.instance);

			// Overlays are checked first, in a fixed order, and only the first one showing is
			// closed; the screen-based navigation runs only when none is open.
			if (PnlImagem.getInstance().isShowing()) {
				PnlImagem.getInstance().close();

			} else if (PnlMensagem.getInstance().isShowing()) {
				PnlMensagem.getInstance().close();

			} else if (PnlFiltro.getInstance().isShowing()) {
				PnlFiltro.getInstance().close();

			} else if (PnlMensagemGrande.getInstance().isShowing()) {
				PnlMensagemGrande.getInstance().close();

			} else if (PopupFormaPagamento.getInstance().isShowing()) {
				PopupFormaPagamento.getInstance().close();

			} else if (PopupFinalizarPedido.getInstance().isShowing()) {
				PopupFinalizarPedido.getInstance().close();
				// Closing the checkout popup also returns to the delivery order screen behind it.
				LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());

			} else if (PopupBairro.getInstance().isShowing()) {
				PopupBairro.getInstance().close();

			} else if(PnlTelaMenuLateral.getInstance().isShowing()) {
				PnlTelaMenuLateral.getInstance().close();

			} else if (LayoutUtils.getContentView() == PnlTelaInicial.getInstance(false)) {
				// On the home screen, back asks for confirmation; confirming ends the process with
				// System.exit(0).
				PnlMensagem.getInstance().showMessage("Deseja realmente sair do aplicativo?",
						PnlMensagem.TIPO_CONFIRMACAO, new OnClickListener() {

							@Override
							public void onClick(View v) {
								System.exit(0);
								PnlMensagem.getInstance().close();
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								PnlMensagem.getInstance().close();
							}
						}, -1, true);

			} else if (LayoutUtils.getContentView() == PnlTelaOpcaoProduto.getInstance()) {

				// The screen is left only when btnVoltar() returns true. It goes to home if the
				// side menu has a cardápio screen, otherwise to a refreshed cardápio.
				if(PnlTelaOpcaoProduto.getInstance().btnVoltar()){
					if (PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()) {
						LayoutUtils.closeFullScreen(PnlTelaInicial.getInstance(false));
						LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
					}else{
						PnlCardapio.getInstance().atualizarCardapio();
						LayoutUtils.showScreen(PnlCardapio.getInstance());
					}
				}

			} else if(LayoutUtils.getContentView() == PnlTelaCategoriaCardapio.getInstance()) {
				LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));

			} else if(LayoutUtils.getContentView() == PnlTelaCartaoOnline.getInstance()) {
				LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());

			} else if(LayoutUtils.getContentView() == PnlCardapio.getInstance()) {
				// Marketplace apps go back from the cardápio to the category list; other designs
				// go home.
				if(ApplicationContext.getInstance().getAplicativoDados().getDesign() == DESIGN_MARKET_PLACE){
					LayoutUtils.showScreen(PnlTelaCategoriaCardapio.getInstance());
				} else {
					LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
				}
			} else if (LayoutUtils.getContentView() == PnlTelaConfirmarPedido.getInstance()) {
				// A product with more than one option goes back to the option picker. For example,
				// 2 options return to PnlTelaOpcaoProduto, while null, 0 or 1 options go home or
				// to the cardápio.
				if (PnlTelaConfirmarPedido.getInstance().produto.getOpcoes() != null
						&& PnlTelaConfirmarPedido.getInstance().produto.getOpcoes().size() > 1) {

					LayoutUtils.showScreen(PnlTelaOpcaoProduto.getInstance());
				}else if(PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()){
					LayoutUtils.closeFullScreen(PnlTelaInicial.getInstance(false));
					LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
				} else {
					LayoutUtils.showScreen(PnlCardapio.getInstance());
				}
			}else if(LayoutUtils.getContentView() == PnlTelaRealizarPedidoDelivery.getInstance()) {
				if(PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()){
					LayoutUtils.closeFullScreen(PnlTelaInicial.getInstance(false));
					LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
				}else{
					LayoutUtils.showScreen(PnlCardapio.getInstance());
				}
			}else if(LayoutUtils.getContentView() == PnlTelaEnviandoPedido.getInstance()) {
				// After an order is sent, data is resynced for the logged-in client or retried
				// without one before going home.
				if(ApplicationContext.getInstance().getClienteLogado() != null) {
					PnlTelaMenuLateral.getInstance().sincronizarDados(ApplicationContext.getInstance().getClienteLogado());
				}else{
					PnlTelaMenuLateral.getInstance().tentarNovamenteComum();
				}

				LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
			}else if (LayoutUtils.getContentView() == PnlTelaEnderecos.getInstance()) {
				// Leaving the address screen refreshes the delivery establishments, since the
				// address may have changed.
				PnlTelaInicial.getInstance(false).atualizarEstabelecimentosDelivery();
				LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));

			} else if(LayoutUtils.getContentView() == PnlTelaAlterarSenha.getInstance()){
				PnlTelaCadastro.getInstance().atualizadDados();
				LayoutUtils.showScreen(PnlTelaCadastro.getInstance());
			} else {
				// Any other screen falls back to home, with the first-access screen over it when
				// nobody is logged in.
				LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));

				if (ApplicationContext.getInstance().getClienteLogado() == null){
					LayoutUtils.showFullScreen(PnlTelaPrimeiroAcesso.getInstance());
				}
			}

			return true;
		}

		// Back is consumed even while it is ignored; every other key goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		System.out.println(" #################### onActivityResult ####################");

		try {
			// Every result is first given to the Facebook callback manager. A failure, such as no
			// manager being set, is only printed, so scanner handling still runs.
			ApplicationContext.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Retorno do leitor de código para carimbar
		if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Strips the store-link prefix from the scanned text: the prefix followed by "X"
			// leaves "X" for carimbar, and text without the prefix passes unchanged.
			String resultado = intent.getStringExtra("SCAN_RESULT").replace("market://details?id=br.com.sylalix&", "");

			PnlTelaInicial.getInstance(false).carimbar(resultado);

		}

		return;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null main activity in ApplicationContext means the shared state was lost. The
		// singleton panels are reset, ignoring errors, and the activity restarts with the same
		// intent.
		if (ApplicationContext.getInstance().getActivityPrincipal() == null) {
			try{
				PnlTelaInicial.getInstance(false).setNull();
				PnlConvideAmigos.getInstance().setNull();
				PnlLogin.getInstance().setNull();
				PnlPesquisaSatisfacao.getInstance().setNull();
				PnlMensagemGrande.getInstance().setNull();
				PnlTelaCadastro.getInstance().setNull();
				PnlTelaMenuLateral.getInstance().setNull();
			}catch(Exception e){
			}

			finish();
			startActivity(getIntent());
		}
	}

	/**
	 * Runs after the parametrization arrives. A non-empty urlAndroid extra opens that URL; a
	 * missing key or any exception relaunches ActivityInicial. A present but empty URL starts
	 * nothing, and finish() always ends this instance.
	 */
	public void inicializar() {
		Bundle bundle = getIntent().getExtras();
		try{
			if (bundle != null && bundle.containsKey("urlAndroid")) {
				String url = bundle.getString("urlAndroid");

				if (url != null && !url.equals("") ) {
					startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), -1);
				}

			}else{
				startActivity(new Intent(ActivityInicial.this, ActivityInicial.class));
			}
		}catch(Exception e){
			startActivity(new Intent(ActivityInicial.this, ActivityInicial.class));
		}

		finish();
	}

	/**
	 * Requests the app parametrization from the web service. Callbacks are registered before
	 * execute(), so both outcomes are handled whichever way the request ends.
	 */
	public void carregarParametrizacaoAppProprio(){
		AplicativoDados param = new AplicativoDados();

		final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(AplicativoDados.class,
				Sistema.urlBaseWs+"sylalix/AplicativoDados", param,
				"Ocorreu algum erro inesperado. Verifique sua conexão com a internet e tente novamente", false);

		httpRequestTask.onPostExecute(new Runnable() {
			@Override
			public void run() {
				// Color strings are parsed by LayoutUtils.parseColor into the int colors that the
				// panels read from ApplicationContext.
				AplicativoDados parametro = (AplicativoDados)httpRequestTask.getRetorno();
				ApplicationContext.getInstance().setAppNome(parametro.getAppNome());
				ApplicationContext.getInstance().setTextPesquisaColor(LayoutUtils.parseColor((parametro.getTextPesquisaColor())));
				ApplicationContext.getInstance().setCorTextoDestaque(LayoutUtils.parseColor(parametro.getCorTextoDestaque()));
				ApplicationContext.getInstance().setCorBackgroundPrimeiroAcesso(LayoutUtils.parseColor(parametro.getCorBackgroundPrimeiroAcesso()));
				ApplicationContext.getInstance().setCorBackground(LayoutUtils.parseColor(parametro.getCorBackground()));
				ApplicationContext.getInstance().setCorBackgroundSplash(LayoutUtils.parseColor(parametro.getCorBackgroundSplash()));
				ParametrosLayout.setAppCustomizado(true);
				ApplicationContext.getInstance().setCorTitulosLabelPadrao(LayoutUtils.parseColor(parametro.getCorTitulosLabelPadrao()));
				ApplicationContext.getInstance().setCorTextoPremio(LayoutUtils.parseColor(parametro.getCorTextoPremio()));
				ApplicationContext.getInstance().setCorPadrao(LayoutUtils.parseColor(parametro.getCorPadrao()));
				ApplicationContext.getInstance().setCorCabecalho(LayoutUtils.parseColor(parametro.getCorCabecalho()));
				ApplicationContext.getInstance().setCorRodape(LayoutUtils.parseColor(parametro.getCorRodape()));
				ApplicationContext.getInstance().setCorBotoesRodape(LayoutUtils.parseColor(parametro.getCorBotoesRodape()));
				ApplicationContext.getInstance().setCorBotoesCabecalho(LayoutUtils.parseColor(parametro.getCorBotoesCabecalho()));
				ApplicationContext.getInstance().setUrlImagemCabecalho(parametro.getUrlImagemCabecalho());
				ApplicationContext.getInstance().setCorPadraoSecundaria(LayoutUtils.parseColor(parametro.getCorPadraoSecundaria()));
				ApplicationContext.getInstance().setAplicativoDados(parametro);
				ApplicationContext.getInstance().setUrlSelo(parametro.getUrlSelo());
				ApplicationContext.getInstance().setUrlBotaoCarimbar(parametro.getUrlBotaoCarimbar());
				ApplicationContext.getInstance().setUrlImgAindaNaoTemSelo(parametro.getUrlImgAindaNaoTemSelo());
				ApplicationContext.getInstance().setCorSubtitulos(LayoutUtils.parseColor(parametro.getCorSubtitulos()));
				ApplicationContext.getInstance().setApenasDelivery(parametro.isApenasDelivery());
				ApplicationContext.getInstance().setUrlSplash(parametro.getUrlSplash());
				ApplicationContext.getInstance().setExibirLogoNaSplash(parametro.isExibirLogoNaSplash());
				ApplicationContext.getInstance().setCorCategoriaCardapio(LayoutUtils.parseColor(parametro.getCorCategoriaCardapio()));
				ApplicationContext.getInstance().setCorFundoMenuSelecionado(LayoutUtils.parseColor(parametro.getCorFundoMenuSelecionado()));
				ApplicationContext.getInstance().setCorFonteBotoes(LayoutUtils.parseColor(parametro.getCorFonteBotoes()));
				ApplicationContext.getInstance().setCorBarraEndereco(LayoutUtils.parseColor(parametro.getCorBarraEndereco()));
				ApplicationContext.getInstance().setCorFundoCardapio(LayoutUtils.parseColor(parametro.getCorFundoCardapio()));
				ApplicationContext.getInstance().setCorPreco(LayoutUtils.parseColor(parametro.getCorPreco()));

				// The menu panel gets the full parametrization before inicializar restarts the
				// activity.
				PnlTelaMenuLateral.getInstance().setApplicationContext(parametro);

				inicializar();
			}
		});
		httpRequestTask.onError(new Runnable() {
			@Override
			public void run() {
				// Without the parametrization the app cannot continue, so dismissing this message
				// ends the process.
				PnlMensagem.getInstance().showMessage("Não foi possível se conectar. Por favor, verifique sua conexão ou tente novamente em alguns minutos.", PnlMensagem.TIPO_MENSAGEM,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								PnlMensagem.getInstance().close();
								System.exit(0);


							}
						});

			}
		});
		httpRequestTask.execute();
	}
}
