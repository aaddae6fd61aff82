/*
 * Builds the slide-in side menu and runs the login sync whose server answer fills the rest of the
 * app. The constructor lays out a dark overlay and a sliding panel of rows: orders, refresh,
 * notifications, invite, profile and exit, plus optional contact buttons. Rows move up when some
 * of them are left out. sincronizarDados and sincronizarDadosBackground wrap the client and the
 * device location into a SylaLix payload for requestLogin. Its success callback stores the
 * returned client and lists, then calls renderizar to refresh the menu header and the home tabs
 * and to open the chosen screen. The cliente and last-attempt fields are shared across these calls
 * so that a failed sync can be retried, and sair clears the login state again.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.model.SylaLix;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FadeIn;
import br.com.lannovik.utils.FadeOut;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlFiltro;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;
import br.com.sylalix.model.AplicativoDados;
import br.com.sylalix.model.Localizacao;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.URL;

import org.json.JSONObject;

public class PnlTelaMenuLateral extends PnlAbstractTela {
	/**
	 * Shared singleton, created on demand by getInstance and cleared by setNull, so the next
	 * getInstance builds a fresh menu from the current AplicativoDados.
	 */
	protected static PnlTelaMenuLateral instance;
	
	CustomButton btnAtualizar = new CustomButton();
	CustomButton btnPedidos = new CustomButton();
	CustomButton btnEditarPerfil = new CustomButton();
	CustomButton btnConvidarAmigos = new CustomButton();
	CustomButton btnNotificacao = new CustomButton();
	CustomButton btnSair = new CustomButton();
    /**
     * Targets opened by the Facebook and Instagram buttons; whatsapp is the number handed to the
     * dialer.
     */
    String urlInstagram= "http://www.instagram.com/exemplo";
    String urlFacebook= "http://www.facebook.com/exemplo";
    String whatsapp= "31900000000";
	
	CustomButton imgAtualizar = new CustomButton();
	CustomButton imgPedidos = new CustomButton();
	CustomButton imgEditarPerfil = new CustomButton();
	CustomButton imgConvidarAmigos = new CustomButton();
	CustomButton imgNotificacao = new CustomButton();
	/**
	 * Round badge drawn over the notification bell; renderizar writes the unread count into it.
	 */
	CustomButton fundoAlgarismo = new CustomButton();
	CustomButton imgSair = new CustomButton();
	CustomButton btnQuerSerPaceiro = new CustomButton();

	CustomButton btnFacebook = new CustomButton();
	CustomButton btnInsta = new CustomButton();
	CustomButton btnSite = new CustomButton();
	CustomButton btnWhats = new CustomButton();

	CustomButton olaNome = new CustomButton();

	/**
	 * Full-screen translucent layer behind the panel; it fades in and out on its own while
	 * containerFoto slides.
	 */
	RelativeLayout containerEscuro = new RelativeLayout(getContext());
	RelativeLayout container = new RelativeLayout(getContext());
	RelativeLayout barraTopo = new RelativeLayout(getContext());
	/**
	 * Holds the sliding part, the photo frame and the button panel, so both move under one
	 * animation.
	 */
	RelativeLayout containerFoto = new RelativeLayout(getContext());
	ImageView imgFoto = new ImageView(getContext());

	/**
	 * True only when the last renderizar found a non-empty client name; sair resets it.
	 */
	boolean cadastrado = false;

	/**
	 * cliente is the client returned by the last successful login, and it is read by renderizar,
	 * registrarTokenFirebase and the photo download. clienteUltimaTentativa keeps the request
	 * input for tentarNovamente.
	 */
	Cliente cliente, clienteUltimaTentativa;
	Bitmap imagemPerfilFace;

	boolean showing = false;

	/**
	 * Redirect codes for renderizar; they are compared with equals, so callers must pass one of
	 * these two values for any screen to open.
	 */
	Integer TELA_INICIAL = 0;
	Integer TELA_PEDIDOS = 1;

	/**
	 * Facebook graph data from the last sync attempt, replayed by tentarNovamente; it is null for
	 * plain syncs.
	 */
	JSONObject graphUserUltimaTentativa;

	/**
	 * Reports the flag that renderizar derives from the ACAO slots; it stays false until
	 * renderizar has run at least once.
	 */
	public boolean isPossuiTelaCardapio() {
		return possuiTelaCardapio;
	}

	boolean possuiTelaCardapio, possuiTelaCompartilhar, possuiTelaSobre, possuiTelaWebView;

	public PnlTelaMenuLateral() {
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		// Alpha 100 of 255 gives a dim black veil over the screen behind the menu.
		containerEscuro.setBackgroundColor(Color.argb(100, 0, 0, 0));
		containerEscuro.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
		addView(containerEscuro);


		containerFoto.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));

		container.setBackgroundResource(R.drawable.menu_lateral);

		// The header bar image is recolored with the app's header color before it is used as a
		// background.
		Bitmap bitmap = LayoutUtils.replaceBitmapColor(R.drawable.barra_topo_menu_lateral, ApplicationContext.getInstance().getCorCabecalho(), false);
		barraTopo.setBackground(new BitmapDrawable(getResources(), bitmap));

		imgFoto.setLayoutParams(LayoutUtils.getRelativeLayout(52, 52, 20, 14));
		imgFoto.setBackgroundResource(R.drawable.quadrado_img);
		containerFoto.addView(imgFoto);


		container.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));

		barraTopo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 82, 0, 0));

		addView(containerFoto);

		// Order matters: containerFoto first gets imgFoto and then container, so the panel is
		// drawn over the photo frame and the frame shows through the panel's artwork.
		containerFoto.addView(container);
		container.addView(barraTopo);

		// A tap on an empty part of the panel closes the menu; the buttons consume their own taps,
		// so they do not reach this listener.
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		olaNome.setTextColor(Color.WHITE);
		olaNome.setTextSize(LayoutUtils.getFonteEscalada(22));
		olaNome.setGravity(Gravity.CENTER_VERTICAL);
		olaNome.setLayoutParams(LayoutUtils.getRelativeLayout(308, 74, 88, 0));
		container.addView(olaNome);

		// The greeting doubles as a shortcut: for a client who is not registered yet it opens the
		// registration screen after closing the menu.
		olaNome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				if (!Verificacoes.verificarCadastrado(false)) {
					LayoutUtils.showScreen(PnlTelaCadastro.getInstance());
					PnlTelaCadastro.getInstance().atualizadDados();
				}
			}
		});

		// deslocamento vertical dos itens abaixo de "Pedidos" (sobem uma linha quando nao ha delivery)
		int deslocamentoVertical;

		// With delivery, Pedidos occupies the row at 81 and the rows below start at 162. Without
		// it, the offset of -81 moves Atualizar into 81 and every later row up by one row height.
		if (ApplicationContext.getInstance().getAplicativoDados().isPossuiDelivery()) {
			deslocamentoVertical = 0;
		} else {
			deslocamentoVertical = -81;
		}
		
		// For one specific app name the rows move up as if there were no delivery, whatever the
		// delivery flag says.
		if (ApplicationContext.getInstance().getAppNome().equals("the_gourmet_tea")) {
			deslocamentoVertical = -81;
		}

		btnPedidos.setBackgroundResource(R.drawable.bt_lateral);
		btnPedidos.setTextColor(Color.rgb(72, 72, 72));
		btnPedidos.setTextSize(LayoutUtils.getFonteEscalada(16));
		btnPedidos.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		btnPedidos.setPadding(LayoutUtils.getLarguraEscalada(70), 0, 0, 0);
		btnPedidos.setText("Pedidos".toUpperCase());
		// Each row is 81 high and sits at a fixed multiple of 81. Pedidos is always placed at 81,
		// and deslocamentoVertical only shifts the rows under it.
		btnPedidos.setLayoutParams(LayoutUtils.getRelativeLayout(384, 81, 0, 81));
		btnPedidos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				// Orders open only when both checks pass, and the list is refreshed before the
				// screen is shown.
				if (Verificacoes.verificarCadastrado(true) && Verificacoes.verificarEnderecoCadastrado(true)) {
					PnlTelaPedidos.getInstance().atualizar();
					LayoutUtils.showScreen(PnlTelaPedidos.getInstance());
				}
			}
		});
		container.addView(btnPedidos);

		btnAtualizar.setBackgroundResource(R.drawable.bt_lateral);
		btnAtualizar.setTextColor(Color.rgb(72, 72, 72));
		btnAtualizar.setTextSize(LayoutUtils.getFonteEscalada(16));
		btnAtualizar.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		btnAtualizar.setPadding(LayoutUtils.getLarguraEscalada(70), 0, 0, 0);
		btnAtualizar.setText("Atualizar".toUpperCase());
		// Example: with delivery the row top is 0 + 162 = 162; without delivery it is -81 + 162 =
		// 81.
		btnAtualizar.setLayoutParams(LayoutUtils.getRelativeLayout(384, 81, 0, deslocamentoVertical + 162));
		btnAtualizar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resyncs with the client from the last successful login; sincronizarDados
				// dereferences its argument, so a menu with no logged client relies on cliente
				// having been set.
				sincronizarDados(cliente);
				close();
			}
		});
		container.addView(btnAtualizar);

		btnNotificacao.setBackgroundResource(R.drawable.bt_lateral);
		btnNotificacao.setTextColor(Color.rgb(72, 72, 72));
		btnNotificacao.setTextSize(LayoutUtils.getFonteEscalada(16));
		btnNotificacao.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		btnNotificacao.setPadding(LayoutUtils.getLarguraEscalada(70), 0, 0, 0);
		btnNotificacao.setText("Notificações".toUpperCase());
		btnNotificacao.setLayoutParams(LayoutUtils.getRelativeLayout(384, 81, 0, deslocamentoVertical + 243));
		btnNotificacao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				// The list is rebuilt before the screen is shown, so the screen opens with current
				// data.
				PnlTelaNotificacao.getInstance().listarNotificacoes();
				LayoutUtils.showScreen(PnlTelaNotificacao.getInstance());
			}
		});
		container.addView(btnNotificacao);

		btnConvidarAmigos.setBackgroundResource(R.drawable.bt_lateral);
		btnConvidarAmigos.setTextColor(Color.rgb(72, 72, 72));
		btnConvidarAmigos.setTextSize(LayoutUtils.getFonteEscalada(16));
		btnConvidarAmigos.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		btnConvidarAmigos.setPadding(LayoutUtils.getLarguraEscalada(70), 0, 0, 0);
		btnConvidarAmigos.setText("Convidar amigos".toUpperCase());
		btnConvidarAmigos.setLayoutParams(LayoutUtils.getRelativeLayout(384, 81, 0, deslocamentoVertical + 324));
		btnConvidarAmigos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				if (Verificacoes.verificarCadastrado(true) && Verificacoes.verificarEnderecoCadastrado(true)) {
					LayoutUtils.showScreen(PnlConvideAmigos.getInstance());
				}
			}
		});
		container.addView(btnConvidarAmigos);
		
		// For one specific app the invite row is taken out and its icon hidden. The offset is
		// reassigned, so the rows placed after this use the new value.
		if (ApplicationContext.getInstance().getAppNome().equals("j_fine_burger")) {
			container.removeView(btnConvidarAmigos);
			imgConvidarAmigos.setVisibility(View.INVISIBLE);
			deslocamentoVertical = -162;
		} 

		btnEditarPerfil.setBackgroundResource(R.drawable.bt_lateral);
		btnEditarPerfil.setTextColor(Color.rgb(72, 72, 72));
		btnEditarPerfil.setTextSize(LayoutUtils.getFonteEscalada(16));
		btnEditarPerfil.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		btnEditarPerfil.setPadding(LayoutUtils.getLarguraEscalada(70), 0, 0, 0);
		btnEditarPerfil.setText("Meus Dados".toUpperCase());
		// Row top is deslocamentoVertical + 405, using whatever value the offset holds at this
		// point after the app-specific adjustments above.
		btnEditarPerfil.setLayoutParams(LayoutUtils.getRelativeLayout(384, 81, 0, deslocamentoVertical + 405));
		btnEditarPerfil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				if (Verificacoes.verificarCadastrado(true) && Verificacoes.verificarEnderecoCadastrado(true)) {
					PnlTelaCadastro.getInstance().atualizadDados();
					LayoutUtils.showScreen(PnlTelaCadastro.getInstance());
				}
			}
		});
		container.addView(btnEditarPerfil);

		btnSair.setBackgroundResource(R.drawable.bt_lateral);
		btnSair.setTextColor(Color.rgb(72, 72, 72));
		btnSair.setTextSize(LayoutUtils.getFonteEscalada(16));
		btnSair.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		btnSair.setPadding(LayoutUtils.getLarguraEscalada(70), 0, 0, 0);
		btnSair.setText("Sair".toUpperCase());
		// Exit row sits one row below the profile row; the social buttons further down are placed
		// relative to this same 486 base.
		btnSair.setLayoutParams(LayoutUtils.getRelativeLayout(384, 81, 0, deslocamentoVertical + 486));
		btnSair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sair();
			}
		});
		container.addView(btnSair);

		imgPedidos.setBackgroundResource(R.drawable.bt_pedidos);
		imgPedidos.setLayoutParams(LayoutUtils.getRelativeLayout(35, 35, 20, 106));
		container.addView(imgPedidos);
		
		// Without delivery both the orders row and its icon are removed, which leaves the slot at
		// 81 to Atualizar.
		if (!ApplicationContext.getInstance().getAplicativoDados().isPossuiDelivery()) {
			container.removeView(imgPedidos);
			container.removeView(btnPedidos);
		} 
		
		// For this app the icons are placed with -81 while its buttons use other offsets. Icon and
		// row positions therefore come from separate reassignments of the same variable.
		if (ApplicationContext.getInstance().getAppNome().equals("j_fine_burger")) {
			deslocamentoVertical = -81;
		} 

		imgAtualizar.setBackgroundResource(R.drawable.lateral_atualizar);
		// Icons sit about 25 below their row top, close to centering a 35-high icon in an 81-high
		// row; for example 162 + 25 = 187.
		imgAtualizar.setLayoutParams(LayoutUtils.getRelativeLayout(35, 35, 20, deslocamentoVertical + 187));
		container.addView(imgAtualizar);

		imgConvidarAmigos.setTextSize(LayoutUtils.getFonteEscalada(22));
		imgConvidarAmigos.setText(".".toUpperCase());
		imgConvidarAmigos.setBackgroundResource(R.drawable.lateral_amigos);
		imgConvidarAmigos.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 20, deslocamentoVertical + 349));
		container.addView(imgConvidarAmigos);

		imgNotificacao.setBackgroundResource(R.drawable.bell);
		imgNotificacao.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 20, deslocamentoVertical + 268));
		container.addView(imgNotificacao);

		fundoAlgarismo.setBackgroundResourceToChangeColor(R.drawable.notification,ApplicationContext.getInstance().getCorCabecalho());
		// Badge top at offset + 244 with left 45 puts it on the upper right of the bell icon at
		// offset + 268, left 20.
		fundoAlgarismo.setLayoutParams(LayoutUtils.getRelativeLayout(32, 32, 45, deslocamentoVertical + 244));
		fundoAlgarismo.setText("0");
		fundoAlgarismo.setTextSize(LayoutUtils.getFonteEscalada(13));
		fundoAlgarismo.setGravity(Gravity.CENTER);
		fundoAlgarismo.setTextColor(Color.WHITE);
		// Removing the view before adding it keeps a second addView on a view already in container
		// from failing, because a child cannot be added twice.
		container.removeView(fundoAlgarismo);
		container.addView(fundoAlgarismo);
		
		if (ApplicationContext.getInstance().getAppNome().equals("j_fine_burger")) {
			container.removeView(btnConvidarAmigos);
			imgConvidarAmigos.setVisibility(View.INVISIBLE);
			deslocamentoVertical = -162;
		} 

		
		imgEditarPerfil.setBackgroundResource(R.drawable.bt_configuracoes);
		imgEditarPerfil.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 20, deslocamentoVertical + 430));
		container.addView(imgEditarPerfil);

		imgSair.setBackgroundResource(R.drawable.bt_sair);
		imgSair.setLayoutParams(LayoutUtils.getRelativeLayout(35, 35, 20, deslocamentoVertical + 511));
		container.removeView(imgSair);
		container.addView(imgSair);
		
		// The contact block (developer banner, site label, dial, Facebook and Instagram buttons)
		// is built only when the app data asks for it.
		if (ApplicationContext.getInstance().getAplicativoDados().isExibirDesenvolvidoPor()) {
			btnQuerSerPaceiro.setBackgroundResource(R.drawable.desenvolvido_por);
			btnQuerSerPaceiro.setLayoutParams(LayoutUtils.getRelativeLayout(320, 78, 10, 710));
			btnQuerSerPaceiro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mensagem = "Deseja conhecer a empresa Exemplo?";
					// Confirmation dialog: the first listener runs on confirm and the second only
					// closes the dialog.
					PnlMensagem.getInstance().showMessage(mensagem, PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Analytics is best effort: any failure, including a missing tracker,
							// is swallowed so that the browser still opens. The email is empty
							// when no client is logged in.
							try {
								EasyTracker tracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
								String email = "";
								if (ApplicationContext.getInstance().getClienteLogado() != null) {
									email = ApplicationContext.getInstance().getClienteLogado().getEmail();
								}
									
								tracker.send(MapBuilder.createEvent("&ec", "Entrar em contato: Site: " + email, "Entrar em contato: Site: " + email, 1L).build());
							} catch (Exception e) {
							}
						
				            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.empresa.example"));
							ApplicationContext.getInstance().getActivityPrincipal().startActivity(myIntent);
							close();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PnlMensagem.getInstance().close();
						}
					}, -1, true);
					
					// The dialog buttons are relabeled after showMessage returns, so these texts
					// are the ones shown for this dialog.
					PnlMensagem.getInstance().botaoOk.setText("Claro");
					PnlMensagem.getInstance().botaoCancelar.setText("Não");
				}
			});
			container.addView(btnQuerSerPaceiro);

			btnSite.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
			btnSite.setTextSize(LayoutUtils.getFonteEscalada(16));
			btnSite.setGravity(Gravity.START);
			btnSite.setText("www.empresa.example");
			btnSite.setLayoutParams(LayoutUtils.getRelativeLayout(384, 30, 40, 760));

			btnWhats.setBackgroundResource(R.drawable.contato_whats);
			btnWhats.setTextSize(LayoutUtils.getFonteEscalada(16));
			btnWhats.setGravity(Gravity.CENTER);
			btnWhats.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					try {
						EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
						String email = "";
						if (ApplicationContext.getInstance().getClienteLogado() != null){
							email = ApplicationContext.getInstance().getClienteLogado().getEmail();
						}
							
						easyTracker.send(MapBuilder.createEvent("&ec", "Entrar em contato: Whats: " + email, "Entrar em contato: Whats: " + email, 1L).build());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call.
					Intent k = new Intent(Intent.ACTION_DIAL);
					k.setData(Uri.parse("tel: "+whatsapp));
					ApplicationContext.getInstance().getActivityPrincipal().startActivity(k);
				}
			});


			btnFacebook.setBackgroundResource(R.drawable.contato_face);
			btnFacebook.setTextSize(LayoutUtils.getFonteEscalada(16));
			btnFacebook.setGravity(Gravity.CENTER);
			btnFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					try {
						EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
						String email = "";
						if (ApplicationContext.getInstance().getClienteLogado() != null){
							email = ApplicationContext.getInstance().getClienteLogado().getEmail();
						}
							
						easyTracker.send(MapBuilder.createEvent("&ec", "Entrar em contato: Face: " + email, "Entrar em contato: Face: " + email, 1L).build());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
		            Intent myIntent = new Intent( Intent.ACTION_VIEW , Uri.parse(urlFacebook));
		            ApplicationContext.getInstance().getActivityPrincipal().startActivity(myIntent);
		            close();
				}
			});

			// Unlike the other contact icons, this one is recolored through
			// setBackgroundResourceToChangeColor.
			btnInsta.setBackgroundResourceToChangeColor(R.drawable.contato_insta);
			btnInsta.setTextSize(LayoutUtils.getFonteEscalada(16));
			btnInsta.setGravity(Gravity.CENTER);
			btnInsta.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
						String email = "";
						if (ApplicationContext.getInstance().getClienteLogado() != null){
							email = ApplicationContext.getInstance().getClienteLogado().getEmail();
						}
							
						easyTracker.send(MapBuilder.createEvent("&ec", "Entrar em contato: Insta: " + email, "Entrar em contato: Insta: " + email, 1L).build());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
		            Intent myIntent = new Intent( Intent.ACTION_VIEW , Uri.parse( urlInstagram ));
		            ApplicationContext.getInstance().getActivityPrincipal().startActivity(myIntent);
		            close();
				}
			});

		

			btnQuerSerPaceiro.setLayoutParams(LayoutUtils.getRelativeLayout(320, 78, 10, 710));
			// Social row top is just under the exit row. With offset 0 it is 486 + 91 = 577, which
			// leaves 10 below the exit row's bottom at 567.
			int topo = deslocamentoVertical + 486 + 91;
			// The three 45-wide buttons start 57 apart (119, 176, 233), leaving a 12-wide gap
			// between them.
			btnWhats.setLayoutParams(LayoutUtils.getRelativeLayout(45, 45, 119, topo));
			btnFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(45, 45, 176, topo));
			btnInsta.setLayoutParams(LayoutUtils.getRelativeLayout(45, 45, 233, topo));
			container.addView(btnSite);
			container.addView(btnWhats);
			container.addView(btnFacebook);
			container.addView(btnInsta);
		}
	}

	public void setApplicationContext(AplicativoDados applicationContext) {
	}

	public void setNull() {
		instance = null;
	}

	/**
	 * showing is cleared by close and is otherwise set only through setShowing.
	 */
	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	/**
	 * Lazy creation: the first call runs the whole constructor, which reads ApplicationContext, so
	 * app data must be loaded before the first call.
	 */
	public static PnlTelaMenuLateral getInstance() {
		if (instance == null) {
			instance = new PnlTelaMenuLateral();
		}
		return instance;
	}

	/**
	 * Detaches the menu from the main container and arms the slide-in and fade-in animations,
	 * which play when the view is next attached and drawn.
	 */
	public void atualizarAnimacao() {
		ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);

		Animation slideleftin = AnimationUtils.loadAnimation(ApplicationContext.getInstance().getActivityPrincipal(), R.anim.slideright);
		containerFoto.setAnimation(slideleftin);
		containerEscuro.setAnimation(FadeIn.anim());
		instance.setVisibility(View.VISIBLE);
	}

	/**
	 * Any running animation is cleared before the exit ones are set. Removing the view from the
	 * main container then hides the menu, and showing is reset.
	 */
	public void close() {
		Animation slideleftout = AnimationUtils.loadAnimation(ApplicationContext.getInstance().getActivityPrincipal(), R.anim.slideleftout);
		containerFoto.clearAnimation();
		containerFoto.setAnimation(slideleftout);
		containerEscuro.clearAnimation();
		containerEscuro.setAnimation(FadeOut.anim());

		ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);

		showing = false;
	}

	/**
	 * Repeats the last sync with the same client and Facebook data, which sincronizarDados stored
	 * before its request went out.
	 */
	public void tentarNovamente() {
		sincronizarDados(clienteUltimaTentativa, graphUserUltimaTentativa);
	}
	
	/**
	 * Repeats the last sync without Facebook data, which in requestLogin turns a missing client
	 * into the relogin message instead of Facebook registration.
	 */
	public void tentarNovamenteComum() {
		sincronizarDados(clienteUltimaTentativa, null);
	}

	/**
	 * Entry point for a plain refresh: it records the retry state with no graph user and then
	 * redirects to the home screen after login.
	 */
	public void sincronizarDados(Cliente cliente) {   
		clienteUltimaTentativa = cliente;
		graphUserUltimaTentativa = null;
		
		sincronizarDados(cliente, null);
	}
	
	/**
	 * Same payload as sincronizarDados, but with no Facebook data, and success redirects to the
	 * orders screen through TELA_PEDIDOS. cliente must not be null, because setPlataforma is
	 * called on it at once.
	 */
	public void sincronizarDadosBackground(Cliente cliente) {
	System.out.println("############## Sincronizar dados ###############");
	clienteUltimaTentativa = cliente;
	// Both references point to the same object when called this way, so the platform is tagged on
	// the client that is sent.
	clienteUltimaTentativa.setPlataforma(ApplicationContext.getInstance().getAppNome());
	cliente.setPlataforma(ApplicationContext.getInstance().getAppNome());
	graphUserUltimaTentativa = null;

	SylaLix sylaLix = new SylaLix();
	sylaLix.setCliente(cliente);

	// With no permission or no fix, coordinates stay 0, 0 and the request still goes out with that
	// location.
	Location location = getLocation(); 
	double longitude = 0; 
	double latitude = 0; 
	if (location != null) { 
	longitude = location.getLongitude(); 
	latitude = location.getLatitude(); 
	}

	Localizacao localizacao = new Localizacao(); 
	localizacao.setLatitude(latitude); 
	localizacao.setLongitude(longitude); 
	sylaLix.setLocalizacao(localizacao); 

	requestLogin(sylaLix, null, TELA_PEDIDOS); 
	}

	/**
	 * Builds the login payload and sends it with TELA_INICIAL as the redirect. The retry fields
	 * are written first so tentarNovamente can replay exactly this call even if the request fails.
	 * cliente must not be null.
	 */
	public void sincronizarDados(final Cliente cliente, final JSONObject graphUser) {
		System.out.println("############## Sincronizar dados ###############");

		clienteUltimaTentativa = cliente;
		clienteUltimaTentativa.setPlataforma(ApplicationContext.getInstance().getAppNome());
		cliente.setPlataforma(ApplicationContext.getInstance().getAppNome());
		graphUserUltimaTentativa = graphUser;

		SylaLix sylaLix = new SylaLix();
		sylaLix.setCliente(cliente);

		Location location = getLocation();

		double longitude = 0;
		double latitude = 0;

		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}

		Localizacao localizacao = new Localizacao();
		localizacao.setLatitude(latitude);
		localizacao.setLongitude(longitude);
		sylaLix.setLocalizacao(localizacao);

		// graphUser travels with the request only as far as the callbacks, where it decides
		// whether a missing or new client goes on to Facebook registration.
		requestLogin(sylaLix, graphUser, TELA_INICIAL);
	}

	/**
	 * Sends the payload to the login web service. Its callbacks are registered before execute, so
	 * the task has both handlers when it finishes. The last constructor argument is true whenever
	 * a client is already logged in.
	 */
	public void requestLogin(SylaLix sylaLix, final JSONObject fUser, final Integer telaRedirecionamento) {
		final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(SylaLix.class, Sistema.urlBaseWs + "sylalix/Login", sylaLix, "Falha ao obter cliente!", ApplicationContext.getInstance().getClienteLogado() != null);
		httpRequestTask.onPostExecute(new Runnable() {
			@Override
			public void run() {
				// The wait panel is closed first in both callbacks, so it never stays up after the
				// request ends.
				PnlAguarde.getInstance().close();
				// Server-wide data (contact phone, notifications, unread count, order to rate) is
				// stored even when the response carries no valid client.
				SylaLix sylaLix = (SylaLix) httpRequestTask.getRetorno();

				ApplicationContext.getInstance().setTelefoneContato(sylaLix.getTelefoneContato());

				ApplicationContext.getInstance().setNotificacoes(sylaLix.getNotificacoes());
				ApplicationContext.getInstance().setTotalNotifyNaoVistas(sylaLix.getTotalNotificacoesNaoVistas());
				ApplicationContext.getInstance().setPedidoParaAvaliar(sylaLix.getPedidoParaAvaliar());

				cliente = sylaLix.getCliente();

				// Only a client with a server id counts as a login; anything else goes to the else
				// branch below.
				if (cliente != null && cliente.getId() != null) {
					// Name, email, password hash and Facebook id are saved under the appdelivery
					// preferences; a null name is stored as an empty string. sair later blanks
					// these same keys.
					SharedPreferences.Editor editor = ApplicationContext.getInstance().getActivityPrincipal().getSharedPreferences("appdelivery", Context.MODE_PRIVATE).edit(); 
					editor.putString("nomeLogado", (cliente.getNome() != null ? cliente.getNome() : "")); 
					editor.putString("emailLogado", cliente.getEmail());
					editor.putString("senhaLogada", cliente.getHashSenha());
					editor.putString("facebookId", cliente.getFacebookId());
					editor.apply();

					// The home screen's lists are replaced before renderizar asks it to list them,
					// so the tabs are built from this response.
					PnlTelaInicial.getInstance(false).cartelas = sylaLix.getCartelas();
					PnlTelaInicial.getInstance(false).todosEstabelecimentos = sylaLix.getEstabelecimentos();
					PnlTelaInicial.getInstance(false).brindes = sylaLix.getBrindes();
					PnlTelaInicial.getInstance(false).categorias = sylaLix.getCategorias();

					SplashScreen.getInstance().close();
					SplashScreen.getInstance().limparImagensMemoria();
					SplashScreen.getInstance();
					SplashScreen.setNull();

					// The logged client is set before renderizar, and the screens it opens read
					// this value.
					ApplicationContext.getInstance().setClienteLogado(cliente);

					renderizar(telaRedirecionamento);

					

					// A client with this friend-code value continues into the Facebook
					// registration flow after the screens are rendered.
					if (cliente.getCodigoAmigo() != null) {
						if (cliente.getCodigoAmigo().equals("NOVOCLIENTE")) {
							PnlTelaCadastro.getInstance().entrarFacebook(fUser);
						}
					} 

				} else {
					// No valid client: with Facebook data, registration starts from it; otherwise
					// the user is told to log in again and is sent to the first-access screen
					// after the message is dismissed.
					if (fUser != null) {
						SplashScreen.getInstance().close();
						PnlTelaCadastro.getInstance().entrarFacebook(fUser);
					} else {
						PnlMensagem.getInstance().showMessage("Ocorreu algum erro ao obter seu usuário conectado. Você terá que fazer login novamente", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SplashScreen.getInstance().close();
								LayoutUtils.showFullScreen(PnlTelaPrimeiroAcesso.getInstance());
							}
						});
					}
				}
			}
		});
		httpRequestTask.onError(new Runnable() {
			@Override
			public void run() {
				PnlAguarde.getInstance().close();
				// On network or server failure the splash screen shows its error state, from which
				// a retry can be started.
				SplashScreen.getInstance().erro();
			}
		});
		httpRequestTask.execute();
	}

	/**
	 * Refreshes the menu header from cliente, rebuilds every home tab, derives the optional tab
	 * flags and then opens the screen named by telaRedirecionamento. A value that is neither
	 * TELA_INICIAL nor TELA_PEDIDOS only refreshes.
	 */
	public void renderizar(Integer telaRedirecionamento) {

		ApplicationContext.getInstance().getBtnMenuPerfil().setVisibility(View.VISIBLE);
		
		String nome = "";
		// The token is registered only when a client exists, because registrarTokenFirebase reads
		// cliente directly.
		if (cliente != null) {
			registrarTokenFirebase();
			nome = cliente.getNome();
		};
		
		

		cadastrado = nome != null && !nome.equals("");
		
		if (cadastrado) {
			try {
				// Keeps the first word: "Ana Souza" gives "Ana". With no space, indexOf returns -1
				// and substring throws, so the catch leaves the full name, as in "Ana".
				nome = nome.substring(0, nome.indexOf(" "));
			} catch (Exception e) {
			}
			// A null unread total is shown as 0 on the badge.
			int totalNaoVistas = ApplicationContext.getInstance().getTotalNotifyNaoVistas() == null ? 0 : ApplicationContext.getInstance().getTotalNotifyNaoVistas().intValue();
			fundoAlgarismo.setText(""+totalNaoVistas);
			olaNome.setText("Olá, " + nome);

			if (cliente.getFacebookId() != null && !cliente.getFacebookId().isEmpty()) {
				// The Facebook photo is fetched off the UI thread only for clients with a Facebook
				// id.
				new HttpRequestFotoFace().execute();
			}
		} else {
			olaNome.setText("Cadastrar");
		}


		// The current tab is read before listing, because rebuilding the lists may reset the
		// pager, and it is restored further down.
		int ultimaPosicao = PnlTelaInicial.getInstance(false).viewPager.getCurrentItem();
		PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_BRINDES);      
		PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_ESTABELECIMENTOS);        
		PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_DELIVERY);   
		PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_CARTELAS);

		// These three designs also have an initial tab and a filter, and below they open on page 2
		// instead of the remembered page.
		if (ApplicationContext.getInstance().getAplicativoDados().getDesign().equals(ActivityInicial.DESIGN_MARKET_PLACE) || ApplicationContext.getInstance().getAplicativoDados().getDesign().equals(ActivityInicial.DESIGN_SEGUNDO) || ApplicationContext.getInstance().getAplicativoDados().getDesign().equals(ActivityInicial.DESIGN_TERCEIRO)) {
			PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_INICIAL);
			PnlFiltro.getInstance().montarFiltro();
		}

		// Null action slots become empty strings so that the loop can call isEmpty and equals
		// without checks.
		String[] acoes = new String[]{( ApplicationContext.getInstance().getAplicativoDados().getACAO1() != null ? ApplicationContext.getInstance().getAplicativoDados().getACAO1() : ""), ( ApplicationContext.getInstance().getAplicativoDados().getACAO2() != null ? ApplicationContext.getInstance().getAplicativoDados().getACAO2() : ""), ( ApplicationContext.getInstance().getAplicativoDados().getACAO3() != null ? ApplicationContext.getInstance().getAplicativoDados().getACAO3() : ""), ( ApplicationContext.getInstance().getAplicativoDados().getACAO4() != null ? ApplicationContext.getInstance().getAplicativoDados().getACAO4() : ""), ( ApplicationContext.getInstance().getAplicativoDados().getACAO5() != null ? ApplicationContext.getInstance().getAplicativoDados().getACAO5() : "")};

		// All four flags are reset on every call, so a slot removed from the app data also drops
		// its tab.
		possuiTelaCompartilhar = false;
		possuiTelaCardapio = false;
		possuiTelaSobre = false;
		possuiTelaWebView = false;

		// Slot order does not matter and duplicates are harmless; any of the five slots holding a
		// known action turns its flag on.
		for (String acao : acoes) {
			if (!acao.isEmpty()) {
				if (acao.equals("COMPARTILHAR")) {
					possuiTelaCompartilhar = true;
				} else if (acao.equals("CARDAPIO")) {
					possuiTelaCardapio = true;
				} else if (acao.equals("SOBRE")) {
					possuiTelaSobre = true;
				} else if (acao.equals("WEBVIEW")) {
					possuiTelaWebView = true;
				}
			}
		};
		
		if (possuiTelaCompartilhar) {
			PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_COMPARTILHAR);
		}
			
		if (possuiTelaCardapio) {
			PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_CARDAPIO);
		}
		
		if (possuiTelaSobre) {
			PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_SOBRE);
		}
		
		if (possuiTelaWebView) {
			PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_WEBVIEW);
		}
		
		// Errors from setCurrentItem are ignored, so a pager with fewer pages keeps its current
		// page.
		try {
			if (ApplicationContext.getInstance().getAplicativoDados().getDesign().equals(ActivityInicial.DESIGN_MARKET_PLACE) || ApplicationContext.getInstance().getAplicativoDados().getDesign().equals(ActivityInicial.DESIGN_SEGUNDO) || ApplicationContext.getInstance().getAplicativoDados().getDesign().equals(ActivityInicial.DESIGN_TERCEIRO)) {
				PnlTelaInicial.getInstance(false).viewPager.setCurrentItem(2);
			} else {
				PnlTelaInicial.getInstance(false).viewPager.setCurrentItem(ultimaPosicao);
			}
		} catch (Exception e) {

		}
		
		// For one specific app the pager is then forced to page 1, overriding the choice above.
		if (ApplicationContext.getInstance().getAppNome().equals("grupo_bernal")) {
			try {
	            PnlTelaInicial.getInstance(false).viewPager.setCurrentItem(1);
			} catch (Exception e) {

			}
		}
		
		// equals compares the Integer values; the home screen also gets the chance to show its
		// rating popup.
		if (telaRedirecionamento.equals(TELA_INICIAL)) {
			LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
			PnlTelaInicial.getInstance(false).exibirPopupAvaliar();
		} else if (telaRedirecionamento.equals(TELA_PEDIDOS)) {
			PnlTelaPedidos.getInstance().atualizar();
			LayoutUtils.showScreen(PnlTelaPedidos.getInstance());
		}
	}

	/**
	 * Sends the device's Firebase token to the server only when notifications use Firebase, the
	 * network is up and the token differs from the one stored on cliente. The token is copied into
	 * cliente before the request, and a successful reply only logs.
	 */
	public void registrarTokenFirebase() {
		if (ApplicationContext.getInstance().isNotificacaoFirebase()) {
			final String token = FirebaseInstanceId.getInstance().getToken();
			if (ApplicationContext.getInstance().isNetworkAvailable() && (cliente.getCodigoDispositivo() == null || !cliente.getCodigoDispositivo().equals(token))) {
				
				cliente.setCodigoDispositivo(token);
				
				final HttpRequestTask requestAtualizarDispositivoUsuario = HttpRequestTask.getInstance().makeHttpRequestTask(Cliente.class, Sistema.getUrlBaseWs() + "cliente/AtualizarDispositivoUsuario", cliente, "Falha ao obter cliente!", false);
				
				requestAtualizarDispositivoUsuario.onPostExecute(new Runnable() {
	
					@Override
					public void run() {
						
						System.out.println("########## Salvo novo token Firebase ##########");  
					}
				});
				requestAtualizarDispositivoUsuario.execute();
			}
		}
	}

	/**
	 * Returns a last known position, or null. It gives up at once without location permission,
	 * then tries network and GPS in turn. Failing that, it registers for updates from the first
	 * enabled provider, with GPS first, at 60000 ms and 10 m. Each listener unregisters itself on
	 * its first fix, and the method reads the last known location again.
	 */
	public Location getLocation() { 
		Location location = null; 

		try { 
			final LocationManager locationManager = (LocationManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.LOCATION_SERVICE);

			try {
				// Either fine or coarse permission is enough to continue; null is returned only
				// when both are missing.
				if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED  && ActivityCompat.checkSelfPermission(this.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return null;
				} 
				if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) return location;
				if (location == null) location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) return location;
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception eRet) {
					eRet.printStackTrace();
				}
			} 

			// Reached when no cached fix was found or the lookup above threw. If neither provider
			// is enabled, the method falls through and returns the still empty location.
			boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); 
			boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); 
			if (!gps_enabled && !network_enabled) { 
			} else { 
				if (gps_enabled) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, new LocationListener() {
						public void onLocationChanged(Location location) { 
							locationManager.removeUpdates(this); 
						} 
						public void onProviderDisabled(String provider) {} 
						public void onProviderEnabled(String provider) {} 
						public void onStatusChanged(String provider, int status, Bundle extras) {} 
					}); 
					// This call runs right after the listener is registered, so it returns the
					// cached GPS fix, which may be null, and never a fresh one.
					if (locationManager != null) location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER); 
					return location;
				}
				if (network_enabled) { 
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, new LocationListener() {
						public void onLocationChanged(Location location) { 
							locationManager.removeUpdates(this); 
						} 
						public void onProviderDisabled(String provider) {} 
						public void onProviderEnabled(String provider) {} 
						public void onStatusChanged(String provider, int status, Bundle extras) {} 
					}); 

					if (locationManager != null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); 
					if(location != null) return location;
				} 
			} 
		} catch (Exception e) { 
			try {
				e.printStackTrace();
			} catch (Exception eRet) {
				eRet.printStackTrace();
			}
		} 

		return location;
	}

	/**
	 * Logs out locally. The order matters: the logged client is checked before it is set to null,
	 * so the invite screen is reset only when someone was logged in. The first-access screen is
	 * shown before the menu closes.
	 */
	public void sair() {
		ApplicationContext.getInstance().getBtnMenuPerfil().setVisibility(View.INVISIBLE);
		
		SharedPreferences.Editor editor = getContext().getSharedPreferences("appdelivery", Context.MODE_PRIVATE).edit();
		// The stored session keys are blanked, not deleted, and apply writes them asynchronously
		// after the in-memory state is reset.
		editor.putString("cliente", "");
		editor.putString("listEnderecos", "");
		editor.putString("listPedidos", "");
		editor.putString("emailLogado", "");
		editor.putString("nomeLogado", "");
		editor.putString("senhaLogada", "");
		editor.putString("facebookId", "");

		// The downloaded Facebook photo is dropped and the empty frame is restored.
		imgFoto.setImageBitmap(null);
		imgFoto.setBackgroundResource(R.drawable.quadrado_img);

		cadastrado = false;
		olaNome.setText("Cadastrar");
		cliente = null;
		editor.apply();

		// Ends the Facebook SDK session only if one exists.
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
		}
		
		if (ApplicationContext.getInstance().getClienteLogado() != null) {
			PnlConvideAmigos.getInstance().setNull();
		}
		ApplicationContext.getInstance().setClienteLogado(null);

		LayoutUtils.showFullScreen(PnlTelaPrimeiroAcesso.getInstance());

		close();
	}

	/**
	 * Downloads the client's square Facebook picture on a background thread and shows it in
	 * imgFoto.
	 */
	public class HttpRequestFotoFace extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (cliente != null) {
				String facebookId = cliente.getFacebookId();

				if (cliente.getFacebookId() != null && !cliente.getFacebookId().isEmpty()) {
					try {  
						// The URL is the base from the url_foto_facebook string resource, then the
						// Facebook id, then the square picture path.
						final URL urlFoto = new URL(getResources().getString(R.string.url_foto_facebook) + facebookId + "/picture?type=square"); 
						imagemPerfilFace = BitmapFactory.decodeStream(urlFoto.openConnection().getInputStream());
						// Scaled to the same 47-unit frame on both axes. If decoding returned
						// null, this throws and the catch below leaves the frame unchanged.
						imagemPerfilFace = Bitmap.createScaledBitmap(imagemPerfilFace, LayoutUtils.getLarguraEscalada(47),LayoutUtils.getAlturaEscalada(47), true);

						// The bitmap is handed to the UI thread, because views may only be changed
						// there.
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imgFoto.setImageBitmap(imagemPerfilFace);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			}
			return null;
		}
	}

}
