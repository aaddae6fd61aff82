/*
 * Starts the app. It registers this activity, a root layout and app identity in the
 * ApplicationContext singleton, and saves the name, package and notification flag to the "dados"
 * preferences. It then fetches the app's parameters from the web service and copies them into
 * ApplicationContext. On success, inicializar hands off to a URL or to ActivityInicial and
 * finishes this activity. On failure the process exits. The calls run in this order: onCreate,
 * then definirApp only when appNome is "sua_marca", then carregarParametrizacaoAppProprio, and on
 * success inicializar.
 */
package br.com.pelvoria.flipburger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.ParametrosLayout;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.PnlMensagemApresentacao;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.model.AplicativoDados;
import br.com.sylalix.view.PnlTelaInicial;

import com.facebook.CallbackManager;

public class MainActivity extends FragmentActivity {
	Context context;

	/**
	 * Saved to preferences and passed to ApplicationContext.setPackg. MyFirebaseMessagingService
	 * appends ".MainActivity" to it to load this class, so it must equal this class's package.
	 */
	private String pacote = "br.com.pelvoria.flipburger";

	/**
	 * Private and only set here, so as declared onCreate never calls definirApp and loads
	 * parameters with a null design.
	 */
	private String appNome = "flip_burger";

	/**
	 * Saved to preferences and copied into ApplicationContext once the parameters arrive.
	 */
	private boolean notificacaoFirebase = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		context = this;

		// requestWindowFeature has to run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 335578112);

		// These go into the singleton before any panel or request runs. MyFirebaseMessagingService
		// later uses the stored activity as its Context.
		ApplicationContext.getInstance().setActivityPrincipal(MainActivity.this);
		ApplicationContext.getInstance().setPlataforma("Cliente Fiel");
		ApplicationContext.getInstance().setAppNome(appNome);

 		RelativeLayout layout = new RelativeLayout(context);
		layout.setBackgroundColor(Color.WHITE);
		
        // A new callback manager is made on each onCreate and replaces the one held by the
        // singleton.
        CallbackManager callbackManager = CallbackManager.Factory.create();
		ApplicationContext.getInstance().setCallbackManager(callbackManager);

		// The same layout is shown here and stored as the main container, so everything drawn into
		// the container appears in this activity.
		setContentView(layout);
		ApplicationContext.getInstance().setContainerPrincipal(layout);

		// This must be set before carregarParametrizacaoAppProprio, which builds its URL from
		// Sistema.urlBaseWs.
		Sistema.setUrlBaseWs(getResources().getString(R.string.urlws));

		//Salvando o Nome do APP
		SharedPreferences.Editor editor = getSharedPreferences("dados", Context.MODE_PRIVATE).edit();
		// apply() writes to disk asynchronously, but the values are readable in
		// memory at once.
		editor.putString("appNome", appNome);
		editor.putString("pacote", pacote);
		editor.putBoolean("notificacaoFirebase", notificacaoFirebase);
		editor.apply();

		if (appNome.equals("sua_marca")) {
			definirApp();
		} else {
			carregarParametrizacaoAppProprio(null);
		}		
	}

	/**
	 * Shows a text prompt for the app name. Confirm uses the typed name, or a fixed default when
	 * it is empty. The second button, relabelled below, sets "sua_marca". Both then load
	 * parameters with the panel's design. Either name is replaced by the server's appNome once the
	 * request succeeds.
	 */
	public void definirApp(){
		PnlMensagemApresentacao.getInstance().showMessage("App Name:",PnlMensagem.TIPO_INPUT,
		    new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PnlMensagemApresentacao.getInstance().close();
				String appName = PnlMensagemApresentacao.getInstance().getInput().getText().toString();
				ApplicationContext.getInstance().setAppNome((appName.isEmpty() ? "liquigas" : appName));
				carregarParametrizacaoAppProprio(PnlMensagemApresentacao.getInstance().getDesign());
			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationContext.getInstance().setAppNome("sua_marca");
				carregarParametrizacaoAppProprio(PnlMensagemApresentacao.getInstance().getDesign());
				PnlMensagemApresentacao.getInstance().close();
			}
		},InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		// Relabelled after showMessage, so this runs on the button that call has just set up.
		PnlMensagemApresentacao.getInstance().botaoCancelar.setText("Sua Marca");
	}
	
	/**
	 * An intent with a non-empty "urlAndroid" extra opens that URL with ACTION_VIEW. An intent
	 * without the key opens ActivityInicial. If the key is present but its value is null or "",
	 * nothing is started. Any exception, such as no app able to view the URL, falls back to
	 * ActivityInicial. finish() runs on every path.
	 */
	public void inicializar() {
		Bundle extras = getIntent().getExtras();
		try {
			if (extras != null && extras.containsKey("urlAndroid")) {
				String url = extras.getString("urlAndroid");
				if (url != null && !url.equals("")){
					Intent runPlay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivityForResult(runPlay, RESULT_OK);
				}
			} else
				startActivity(new Intent(this, ActivityInicial.class));
		} catch (Exception e) {
			startActivity(new Intent(this, ActivityInicial.class));
		}
		finish();
	}

	/**
	 * Posts an empty AplicativoDados to urlBaseWs + "sylalix/AplicativoDados" and expects an
	 * AplicativoDados back. design is null unless definirApp supplied one. Both callbacks are
	 * registered before execute() starts the request.
	 */
	public void carregarParametrizacaoAppProprio(Integer design) {
		AplicativoDados aplicativoDados = new AplicativoDados();
		final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(AplicativoDados.class, Sistema.urlBaseWs + "sylalix/AplicativoDados",
				aplicativoDados, "Ocorreu algum erro inesperado. Verifique sua conexão com a internet e tente novamente",false);

		httpRequestTask.onPostExecute(new Runnable() {
			@Override
			public void run() {
				System.out.println("Cod Erro: " + httpRequestTask.getRetorno());

				AplicativoDados aplicativoDados = (AplicativoDados) httpRequestTask.getRetorno();

				// The server's name overwrites whatever appNome the singleton held before,
				// including one set by definirApp.
				ApplicationContext.getInstance().setAppNome(aplicativoDados.getAppNome());
				// Each colour string from the server is turned into a colour value by
				// LayoutUtils.parseColor before it is stored.
				ApplicationContext.getInstance().setTextPesquisaColor(LayoutUtils.parseColor(aplicativoDados.getTextPesquisaColor()));
				ApplicationContext.getInstance().setCorTextoDestaque(LayoutUtils.parseColor(aplicativoDados.getCorTextoDestaque()));
				ApplicationContext.getInstance().setCorBackgroundPrimeiroAcesso(LayoutUtils.parseColor(aplicativoDados.getCorBackgroundPrimeiroAcesso()));
				ApplicationContext.getInstance().setCorBackground(LayoutUtils.parseColor(aplicativoDados.getCorBackground()));
				ApplicationContext.getInstance().setCorBackgroundSplash(LayoutUtils.parseColor(aplicativoDados.getCorBackgroundSplash()));
				ParametrosLayout.setAppCustomizado(true);
				ApplicationContext.getInstance().setCorTitulosLabelPadrao(LayoutUtils.parseColor(aplicativoDados.getCorTitulosLabelPadrao()));
				ApplicationContext.getInstance().setCorTextoPremio(LayoutUtils.parseColor(aplicativoDados.getCorTextoPremio()));
				ApplicationContext.getInstance().setCorPadrao(LayoutUtils.parseColor(aplicativoDados.getCorPadrao()));
				ApplicationContext.getInstance().setCorCabecalho(LayoutUtils.parseColor(aplicativoDados.getCorCabecalho()));
				ApplicationContext.getInstance().setCorRodape(LayoutUtils.parseColor(aplicativoDados.getCorRodape()));
				ApplicationContext.getInstance().setCorBotoesRodape(LayoutUtils.parseColor(aplicativoDados.getCorBotoesRodape()));
				ApplicationContext.getInstance().setCorBotoesCabecalho(LayoutUtils.parseColor(aplicativoDados.getCorBotoesCabecalho()));
				ApplicationContext.getInstance().setUrlImagemCabecalho(aplicativoDados.getUrlImagemCabecalho());
				ApplicationContext.getInstance().setCorPadraoSecundaria(LayoutUtils.parseColor(aplicativoDados.getCorPadraoSecundaria()));
				ApplicationContext.getInstance().setUrlSelo(aplicativoDados.getUrlSelo());
				ApplicationContext.getInstance().setUrlBotaoCarimbar(aplicativoDados.getUrlBotaoCarimbar());
				ApplicationContext.getInstance().setUrlImgAindaNaoTemSelo(aplicativoDados.getUrlImgAindaNaoTemSelo());
				ApplicationContext.getInstance().setCorSubtitulos(LayoutUtils.parseColor(aplicativoDados.getCorSubtitulos()));
				ApplicationContext.getInstance().setCorCategoriaCardapio(LayoutUtils.parseColor(aplicativoDados.getCorCategoriaCardapio()));
				ApplicationContext.getInstance().setCorFundoMenuSelecionado(LayoutUtils.parseColor(aplicativoDados.getCorFundoMenuSelecionado()));
				ApplicationContext.getInstance().setCorFonteBotoes(LayoutUtils.parseColor(aplicativoDados.getCorFonteBotoes()));
				ApplicationContext.getInstance().setCorBarraEndereco(LayoutUtils.parseColor(aplicativoDados.getCorBarraEndereco()));
				ApplicationContext.getInstance().setCorFundoCardapio(LayoutUtils.parseColor(aplicativoDados.getCorFundoCardapio()));
				ApplicationContext.getInstance().setCorPreco(LayoutUtils.parseColor(aplicativoDados.getCorPreco()));
				ApplicationContext.getInstance().setApenasDelivery(aplicativoDados.isApenasDelivery());
				
				// The package comes from this class's field, not from the server.
				ApplicationContext.getInstance().setPackg(pacote);
				ApplicationContext.getInstance().setUrlSplash(aplicativoDados.getUrlSplash());
				ApplicationContext.getInstance().setExibirLogoNaSplash(aplicativoDados.isExibirLogoNaSplash());
				ApplicationContext.getInstance().setNotificacaoFirebase(notificacaoFirebase);
				ApplicationContext.getInstance().setAplicativoDados(aplicativoDados);
				// The same object was stored just above. Setting design mutates it, so storing it
				// again changes nothing except the design field, now filled in.
				if (design != null){
					aplicativoDados.setDesign(design);
					ApplicationContext.getInstance().setAplicativoDados(aplicativoDados);
				}
				
				// Runs only after every value is copied, so the next activity starts with the full
				// parameters.
				inicializar();
			}
		});
		// No retry: dismissing the message ends the process.
		httpRequestTask.onError(new Runnable() {
			@Override
			public void run() {
				PnlMensagem.getInstance().showMessage("Não foi possível se conectar. Por favor, verifique sua conexão ou tente novamente em alguns minutos."
						, PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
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
	
	/**
	 * Every key returns true, so the system's default handling, including Back finishing the
	 * activity, never runs. Back does nothing while the wait panel is active. Otherwise Back shows
	 * the home panel, and the process exits if showing it throws.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && PnlAguarde.getInstance().isAguardando()){
			return true;
		}
		else{
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				try {
					LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
				} catch (Exception e) {
					System.exit(0);
				}
			}
		} 
		return true;
    }

}
