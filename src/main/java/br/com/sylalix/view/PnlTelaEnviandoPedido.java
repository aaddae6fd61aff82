/*
 * Drives the screen shown while an order is sent and an attendant is sought, from the waiting
 * animation through acceptance or cancellation. One shared panel is reached through getInstance,
 * and three static flags hold the order's progress: processando keeps the animation loop running
 * and picks what a tap does, while aguardadoPagamento and acabouDePedir steer the cancel callback
 * and outside code. The usual order is getInstance(Pedido), which resets flags and views and
 * restarts the sending service, then construirTela once, then localizandoDistribuidor,
 * distribuidorLocalizado or pedidoAceitoDistribuidor as progress arrives. Cancelling goes from
 * cancelarPedido, through an optional confirmation, to requestCancelar and a server call whose
 * callback returns to the menu.
 */
package br.com.sylalix.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannovik.model.Pedido;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.EnviandoPedidoService;
import br.com.sylalix.R;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PnlTelaEnviandoPedido extends PnlAbstractTela{

	/**
	 * The single shared panel; setNull clears it so the next getInstance builds a new one with
	 * construiuTela false again.
	 */
	protected static PnlTelaEnviandoPedido instance;

	/**
	 * The waiting-text loop; it ends on its own once processando turns false, and
	 * getInstance(Pedido) starts it again for the next order.
	 */
	Thread thread;
	FontFitTextView textIconeAceito = new FontFitTextView(getContext());
	/**
	 * Public so other code can fill and attach it; this class only removes it, when going back to
	 * waiting and on acceptance.
	 */
	public RelativeLayout containerPagseguro = new RelativeLayout(getContext()); 
	FontFitTextView btnCancelarOuVoltar = new FontFitTextView(getContext()); 
	ProgressBar progressBar = new ProgressBar(getContext());
	TextView textFundoMensagem = new TextView(getContext());
	TextView imgFundoRadar = new TextView(getContext());
	TextView fundoCinza = new TextView(getContext());
	/**
	 * Guard so that construirTela adds its views and starts the thread only the first time it is
	 * called on an instance.
	 */
	boolean construiuTela = false; 
	FontFitTextView textMensagem = new FontFitTextView(getContext());  
	FontFitTextView lblTotal = new FontFitTextView(getContext());
	FontFitTextView lblTotalValor = new FontFitTextView(getContext());
	FontFitTextView lblDesconto = new FontFitTextView(getContext());
	FontFitTextView lblDescontoValor = new FontFitTextView(getContext());
	FontFitTextView lblMensagemPedido = new FontFitTextView(getContext());
	FontFitTextView lblTaxaEntrega = new FontFitTextView(getContext());
	FontFitTextView lblTaxaEntregaValor = new FontFitTextView(getContext());

	/**
	 * True from getInstance(Pedido) until acceptance or a dismissed cancel message; it keeps the
	 * animation running and makes the bottom button cancel instead of going back.
	 */
	public static boolean processando = false;
	public static boolean acabouDePedir = false;
	static boolean aguardadoPagamento = false;

	/**
	 * Counts animation ticks; its remainder by 4 picks how many dots follow the waiting text.
	 */
	int contador = 0;

	public Pedido pedido;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private PnlTelaEnviandoPedido() { }
	
	public void setNull() {
		instance = null;
	}

	public static boolean isProcessando() { 
		return processando;
	}

	public void limpar() {
		lblMensagemPedido.setText("");
	}

	/**
	 * Creates the panel on first use but, unlike the overload, resets no flags or views.
	 */
	public static PnlTelaEnviandoPedido getInstance() {
		if (instance == null) {
			instance = new PnlTelaEnviandoPedido();
		}

		return instance;
	} 

	public static PnlTelaEnviandoPedido getInstance(Pedido newPedido) {
		if (instance == null) {
			instance = new PnlTelaEnviandoPedido();
		}

		// Must be true before the thread restart below, since the loop exits at once while
		// processando is false.
		processando = true;
		acabouDePedir = false;
		aguardadoPagamento = false;

		// The wait animation of an earlier order has ended; a new thread runs the same loop.
		if (instance.thread != null && !instance.thread.isAlive()) {
			instance.thread = new Thread(instance.thread);
			instance.thread.start();
		}

		instance.pedido = newPedido;
		// Puts the views back in their waiting state, undoing what pedidoAceitoDistribuidor
		// changed for the last order.
		instance.textMensagem.setTextSize(LayoutUtils.getFonteEscalada(20));
		instance.textMensagem.setText("...");
		instance.textMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(480, 72, 0, 346));
		instance.btnCancelarOuVoltar.setClickable(true);
		instance.progressBar.setVisibility(View.VISIBLE);
		instance.lblMensagemPedido.setLayoutParams(LayoutUtils.getRelativeLayout(470, 300, 5, 346));
		instance.lblMensagemPedido.setVisibility(View.INVISIBLE);
		instance.textMensagem.setVisibility(View.VISIBLE);
		// Stops and then starts the sending service, so each new order gets a new start of it.
		ApplicationContext.getInstance().getActivityPrincipal().stopService(new Intent(ApplicationContext.getInstance().getActivityPrincipal(), EnviandoPedidoService.class));
		ApplicationContext.getInstance().getActivityPrincipal().startService(new Intent(ApplicationContext.getInstance().getActivityPrincipal(), EnviandoPedidoService.class));
		PnlAguarde.getInstance().close();
		
		return instance;
	} 

	/**
	 * Views are added only once per instance; later calls return at once. The wait animation
	 * thread is first started here, and again by getInstance(Pedido) once it has ended.
	 */
	public void construirTela(boolean primeiraVez) {  
		if(construiuTela == false) {
			construiuTela = true;
			
			this.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(!processando) {
						
						/* INICIO - Desconto Cliente Fiel */
		        		try {
		        			if(ApplicationContext.getInstance().getAppNome().equals("cliente_fiel") && PnlTelaRealizarPedidoDelivery.getInstance().pedido.getDesconto().getValorDesconto().intValue() > 0) {
		        				PnlMensagem.getInstance().showMessage("Gostou do desconto? Envie para seus amigos! Você ganhará R$10 de crédito quando eles pedirem. Detalhes:\nwww.indicacao-premiada.example", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
		        				public void onClick(View v) { 
		        					PnlMensagem.getInstance().close();
									PackageManager pm = ApplicationContext.getInstance().getActivityPrincipal().getPackageManager();
									try {
									    Intent waIntent = new Intent(Intent.ACTION_SEND);
									    waIntent.setType("text/plain");
									    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

									    waIntent.setPackage("com.whatsapp");

									    waIntent.putExtra(Intent.EXTRA_TEXT, "Estou enviando um desconto de R$10 para você fazer um pedido com o Pedido Amigo.\nUse o código \"" + ApplicationContext.getInstance().getClienteLogado().getCodigoCupomDesconto() + "\" no campo Cupom de Desconto ao final de seu pedido. Aproveite!\nAndroid: https://short.example/android-app\nIOS: https://short.example/ios-app");
									    ApplicationContext.getInstance().getActivityPrincipal().startActivity(Intent.createChooser(waIntent, "Share with"));
									    
									} catch (PackageManager.NameNotFoundException e) {
									    Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(),
									            "WhatsApp not Installed", Toast.LENGTH_SHORT)
									            .show();
									} 
		        				}
		        			}, -1, "Ok", "Cancelar");
		        			};
		        		}catch (Exception e) { 	}; 
		        		/* FIM - Desconto Cliente Fiel */
						
						PnlTelaMenuLateral.getInstance().sincronizarDadosBackground(ApplicationContext.getInstance().getClienteLogado());
					}
				}
			});

			// Places a square of 236 design units at 122,50 to 358,286; the right and bottom
			// margins fill what remains of the fixed design width and height.
			int padding = (int) (122 * LayoutUtils.fatorEscalaLargura);
			int paddingTop = (int) (50 * LayoutUtils.fatorEscalaAltura);
			int paddingRigth = (int) ((LayoutUtils.larguraFixa - 358) * LayoutUtils.fatorEscalaLargura);
			int paddingBottom = (int) ((LayoutUtils.alturaFixa - 286) * LayoutUtils.fatorEscalaAltura);

			int largura = (int) (236 * LayoutUtils.fatorEscalaLargura);
			int altura = (int) (236 * LayoutUtils.fatorEscalaAltura);

			// Uses the smaller scaled side so the box stays square; with width factor 2 and height
			// factor 1.5, 472 and 354 give 354.
			int menor = largura;

			if(altura <= largura) {
				menor = altura;
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(menor, menor); 
			lp.setMargins(padding, paddingTop, paddingRigth, paddingBottom);  
			
			fundoCinza.setLayoutParams(LayoutUtils.getRelativeLayout(480, 336, 0, 0));
			// Semi-transparent light grey band (alpha 200 of 255) over the top of the screen.
			fundoCinza.setBackgroundColor(Color.argb(200, 229, 229, 229));
			addView(fundoCinza);

			imgFundoRadar.setLayoutParams(lp);
			imgFundoRadar.setBackgroundResource(R.drawable.sucesso_pb);
			addView(imgFundoRadar);

			progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb(169, 169, 169), android.graphics.PorterDuff.Mode.MULTIPLY);
			progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(315, 315, 82, 10));
			progressBar.setMax(100);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);	
			addView(progressBar);
			
			// Anima o texto de espera enquanto o pedido estiver sendo processado
			thread = new Thread() {
				public void run() {
					while(processando) { 
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
							public void run() {
								// Example: at contador 6, 6 % 4 is 2, so the text shows two dots.
								if(contador % 4 == 0) {
									textMensagem.setText("Aguarde\nLocalizando um atendente");
								} else if(contador % 4 == 1) {
									textMensagem.setText(" Aguarde.\nLocalizando um atendente");
								} else if(contador % 4 == 2) {
									textMensagem.setText("  Aguarde..\nLocalizando um atendente");
								} else if(contador % 4 == 3) {
									textMensagem.setText("   Aguarde...\nLocalizando um atendente");
								}
								contador++;
							} 
						});
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							// An interruption is only logged; the loop goes on while processando
							// stays true.
							Logger.getLogger(SplashScreen.class.getName()).log(Level.SEVERE, null, e);
						} 
					}
				}
			}; 

			// Started at once; if processando is already false here, the loop ends without a
			// single tick.
			thread.start();

			// Uses the same layout params as the radar image, so the accepted icon covers it when
			// shown.
			textIconeAceito.setLayoutParams(lp);
			textIconeAceito.setBackgroundResource(R.drawable.sucesso);
			addView(textIconeAceito);
			textIconeAceito.setVisibility(View.INVISIBLE);
			 

			textFundoMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(480, 400, 0, 320));
			textFundoMensagem.setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());
			addView(textFundoMensagem);

			if(ApplicationContext.getInstance().getPlataforma().equals("Cliente Fiel")) {
				textMensagem.setTextColor(Color.rgb(0xf4, 0x43, 0x36));
				lblMensagemPedido.setTextColor(Color.rgb(0xf4, 0x43, 0x36));
			} else {
				textMensagem.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
				lblMensagemPedido.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
			}
			
			textMensagem.setTextSize(LayoutUtils.getFonteEscalada(20));
			textMensagem.setGravity(Gravity.CENTER);
			
			lblMensagemPedido.setTextSize(LayoutUtils.getFonteEscalada(20)); 
			lblMensagemPedido.setGravity(Gravity.CENTER);
			
			addView(textMensagem);
			addView(lblMensagemPedido);

			lblMensagemPedido.setVisibility(View.INVISIBLE);
			textMensagem.setVisibility(View.VISIBLE);
			
			lblTaxaEntrega.setVisibility(View.VISIBLE);
			lblTaxaEntregaValor.setVisibility(View.VISIBLE);
			lblDesconto.setVisibility(View.VISIBLE);
			lblDescontoValor.setVisibility(View.VISIBLE);
			lblTotal.setVisibility(View.VISIBLE);
			lblTotalValor.setVisibility(View.VISIBLE);

			btnCancelarOuVoltar.setClickable(true);
			btnCancelarOuVoltar.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, 644));
			btnCancelarOuVoltar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
			btnCancelarOuVoltar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
			btnCancelarOuVoltar.setText("Cancelar Pedido");
			btnCancelarOuVoltar.setTextSize(LayoutUtils.getFonteEscalada(24));
			btnCancelarOuVoltar.setBold();
			btnCancelarOuVoltar.setGravity(Gravity.CENTER);
			btnCancelarOuVoltar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// While processing, this button cancels; afterwards it acts like a tap on the
					// panel itself.
					if(processando) {
						cancelarPedido();
					} else {
						
						/* INICIO - Desconto Cliente Fiel */
		        		try {
		        			// Any exception here, such as a missing order or discount, is
		        			// swallowed, so the share prompt is skipped but the data sync below
		        			// still runs.
		        			if(ApplicationContext.getInstance().getAppNome().equals("cliente_fiel") && PnlTelaRealizarPedidoDelivery.getInstance().pedido.getDesconto().getValorDesconto().intValue() > 0) {
		        				PnlMensagem.getInstance().showMessage("Gostou do desconto? Envie para seus amigos! Você ganhará R$10 de crédito quando eles pedirem. Detalhes:\nwww.indicacao-premiada.example", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
		        				public void onClick(View v) { 
		        					PnlMensagem.getInstance().close();
									PackageManager pm = ApplicationContext.getInstance().getActivityPrincipal().getPackageManager();
									try {
									    Intent waIntent = new Intent(Intent.ACTION_SEND);
									    waIntent.setType("text/plain");
									    // Throws NameNotFoundException when that package is not
									    // installed, which skips the launch and shows the toast
									    // instead.
									    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

									    // Pins the send intent to that one package, so the chooser
									    // offers only it.
									    waIntent.setPackage("com.whatsapp");

									    // The shared text carries the logged-in client's coupon
									    // code.
									    waIntent.putExtra(Intent.EXTRA_TEXT, "Estou enviando um desconto de R$10 para você fazer um pedido com o Pedido Amigo.\nUse o código \"" + ApplicationContext.getInstance().getClienteLogado().getCodigoCupomDesconto() + "\" no campo Cupom de Desconto ao final de seu pedido. Aproveite!\nAndroid: https://short.example/android-app\nIOS: https://short.example/ios-app");
									    ApplicationContext.getInstance().getActivityPrincipal().startActivity(Intent.createChooser(waIntent, "Share with"));
									    
									} catch (PackageManager.NameNotFoundException e) {
									    Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(),
									            "WhatsApp not Installed", Toast.LENGTH_SHORT)
									            .show();
									} 
		        				}
		        			}, -1, "Ok", "Cancelar");
		        			};
		        		}catch (Exception e) { 	}; 
		        		/* FIM - Desconto Cliente Fiel */
						
						PnlTelaMenuLateral.getInstance().sincronizarDadosBackground(ApplicationContext.getInstance().getClienteLogado());
					}
				}
			}); 

			addView(btnCancelarOuVoltar); 
		}
	}

	/**
	 * Hides the spinner and disables the button before anything else so repeated taps do not send
	 * more requests; pedido must not be null here.
	 */
	public void cancelarPedido() {
		progressBar.setVisibility(View.INVISIBLE); 
		btnCancelarOuVoltar.setClickable(false);
		// A named supplier means the order was already accepted, so the user must confirm before
		// the request goes out.
		if(pedido.getFornecedor() != null && pedido.getFornecedor().getNome() != null) {
			PnlMensagem.getInstance().showMessage("Seu pedido já foi aceito.\nTem certeza que deseja prosseguir?", PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
				public void onClick(View v) {
					PnlMensagem.getInstance().close();
					requestCancelar();
				}
			});
		} else {
			requestCancelar();
		}
	}

	public void requestCancelar() {
		// Sends the current pedido to the cancel endpoint; the given message is the one used if
		// the call fails.
		HttpRequestTask task = HttpRequestTask.getInstance().makeHttpRequestTask(Pedido.class, Sistema.urlBaseWs + "cliente/CancelarPedido", pedido, "Falha ao cancelar pedido!", true);
		// The callback is set before execute so it is in place when the response arrives.
		task.onPostExecute(new Runnable() {
			public void run() {
				// Acts only if, when the response comes, processing has ended or payment is
				// awaited; otherwise the callback does nothing.
				if(processando == false || aguardadoPagamento == true) { 
					PnlAguarde.getInstance().show();
					acabouDePedir = false;
					// An accepted order not awaiting payment only gets a cancel request logged;
					// every other case is reported as cancelled.
					if(aguardadoPagamento == false && (pedido.getFornecedor() != null && pedido.getFornecedor().getNome() != null)) {
						PnlMensagem.getInstance().showMessage("Uma solicitação de cancelamento para o pedido foi registrada.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
							public void onClick(View v) {
								PnlMensagem.getInstance().close();
								// Flags are cleared only when the message is dismissed, just
								// before returning to the menu.
								processando = false;
								aguardadoPagamento = false; 
								LayoutUtils.showScreen(PnlCardapio.getInstance());
							}
						});
					} else {
						PnlMensagem.getInstance().showMessage("Seu pedido foi cancelado!", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
							public void onClick(View v) {
								PnlMensagem.getInstance().close();
								processando = false;
								aguardadoPagamento = false;
								LayoutUtils.showScreen(PnlCardapio.getInstance());
							}
						});
					} 
				}
			}
		});
		task.execute();
	}

	public void distribuidorLocalizado(boolean loja) {
		textMensagem.setText("Processando pedido.\nAguarde...");
	}

	/**
	 * Puts the screen back into its searching state: the accepted icon and the container come off
	 * and the waiting text and cancel label return.
	 */
	public void localizandoDistribuidor() {  
		removeView(textIconeAceito);

		android.view.animation.RotateAnimation	animation = new android.view.animation.RotateAnimation(0.0f, 360.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(2000);
		animation.setFillAfter(false);
		animation.setRepeatCount(99999999);

		textMensagem.setTextSize(LayoutUtils.getFonteEscalada(20));
		textMensagem.setText("Aguarde...\nLocalizando um atendente");
		btnCancelarOuVoltar.setText("Cancelar Pedido");
		
		textIconeAceito.setVisibility(View.INVISIBLE);
		removeView(containerPagseguro);
	}

	public void pedidoAceitoDistribuidor(final Pedido pedidoAceito) { 
		// Setting this first lets the animation loop end at its next check, within about a second.
		processando = false;

		btnCancelarOuVoltar.setText("Voltar");
		removeView(containerPagseguro);
		pedido = pedidoAceito;
		textMensagem.setText(""); 
		lblMensagemPedido.setTextSize(LayoutUtils.getFonteEscalada(26));  
		lblMensagemPedido.setText(pedidoAceito.getMensagem());
		lblMensagemPedido.setVisibility(View.VISIBLE);
		textMensagem.setVisibility(View.INVISIBLE);
		removeView(textIconeAceito); 
		// Removing and adding again puts the icon last among the children, so it draws above the
		// other views.
		addView(textIconeAceito); 
		progressBar.setVisibility(View.INVISIBLE);
		textIconeAceito.setVisibility(View.VISIBLE);
		aguardadoPagamento = false;
		// Marks that an order has just gone through; getInstance(Pedido) and the cancel callback
		// set it back to false.
		acabouDePedir = true;
		// Empties the items and data of the delivery order screen so the next order starts blank.
		PnlTelaRealizarPedidoDelivery.getInstance().itens.clear();  
		PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
	}
}
