/*
 * Shows a rating screen for one order, with a 0 to 10 score row, a free-text justification box and
 * a send button, and is reused through a lazily built shared instance. setDados must be called
 * with the order before the screen is shown, because the constructor adds only the empty main
 * container. setDados resets the chosen score, rebuilds the score row through setEstrelas and
 * attaches the content views. Tapping a score stores it in quantidadeEstrelas, which the send
 * button checks against -1 before enviarAvaliacao posts the rating. When the server replies, its
 * message is shown and, once confirmed, the orders screen is refreshed and displayed.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.lannovik.model.Pedido;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.PnlMensagemGrande;
import br.com.lannovik.utils.Sistema;
import br.com.lannovik.utils.Util;
import br.com.sylalix.R;
import br.com.sylalix.model.AvaliacaoDelivery;

/**
 * Tela de avaliação de um pedido
 */

public class PnlTelaAvaliarPedido extends PnlAbstractTela {
	
	/**
	 * Shared instance returned by getInstance; setNull clears it so the next getInstance call
	 * builds a new screen.
	 */
	protected static PnlTelaAvaliarPedido instance;
	
	Pedido pedido;
	/**
	 * Rating last built by enviarAvaliacao; the reply callback reads its order id from here, and
	 * setDados clears it.
	 */
	AvaliacaoDelivery respostaAvaliacao;
	/**
	 * Selected score; -1 means nothing chosen yet and blocks sending. setDados puts it back to -1
	 * for each new order.
	 */
	int quantidadeEstrelas = -1;

	RelativeLayout layoutPrincipal;	
	RelativeLayout layoutEstrelas;
	
	FontFitTextView lblTextoInicial;
	FontFitTextView btnDetalhar;	
	FontFitTextView lblTextoProgress;
	FontFitTextView lblTextoSecundario;
	EditText textoComentario;
	FontFitTextView btnEnviar;
	
	public void setNull(){
		instance = null;
	}
	
	public static PnlTelaAvaliarPedido getInstance(){
		if (instance == null){
			instance = new PnlTelaAvaliarPedido();
		}
		return instance;
	}
	
	SeekBar seekBar;
	
	public PnlTelaAvaliarPedido() {
		
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
		
		layoutPrincipal = new RelativeLayout(getContext());
		layoutPrincipal.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
		
		
		
		layoutEstrelas = new RelativeLayout(getContext());
		// Holds the score row built by setEstrelas, below the question text; its children are
		// discarded and rebuilt on each setDados call.
		layoutEstrelas.setLayoutParams(LayoutUtils.getRelativeLayout(480, 120, 0, 170));
		
		
		lblTextoInicial = new FontFitTextView(getContext());
		// Placeholder question; setDados replaces it with one that includes the order date.
		lblTextoInicial.setText("Baseado na experiência do seu último pedido pelo app, qual as chances de você indicar o aplicativo para um amigo ou familiar?");
		lblTextoInicial.setLayoutParams(LayoutUtils.getRelativeLayout(420, 120, 30, 30));
		lblTextoInicial.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblTextoInicial.setBold();
		lblTextoInicial.setTextSize(LayoutUtils.getFonteEscalada(14));
		
		
		
		btnDetalhar = new FontFitTextView(getContext());
		btnDetalhar.setLayoutParams(LayoutUtils.getRelativeLayout(200, 66, 10, 160));
		btnDetalhar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		btnDetalhar.setText("Detalhar Pedido".toUpperCase());
		btnDetalhar.setTextSize(LayoutUtils.getFonteEscalada(26));
		btnDetalhar.setBold();
		btnDetalhar.setGravity(Gravity.CENTER);
		btnDetalhar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		btnDetalhar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PnlMensagemGrande.getInstance().showMessage(Html.fromHtml(""));
			}
		});
		
		lblTextoProgress = new FontFitTextView(getContext());
		lblTextoProgress.setText("");
		lblTextoProgress.setLayoutParams(LayoutUtils.getRelativeLayout(480, 60, 0, 280));
		lblTextoProgress.setGravity(Gravity.RIGHT);
		lblTextoProgress.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblTextoProgress.setBold();
		lblTextoProgress.setTextSize(LayoutUtils.getFonteEscalada(14));
		
		lblTextoSecundario = new FontFitTextView(getContext());
		lblTextoSecundario.setText("Use o espaço abaixo para justificar sua resposta, se necessário.");
		lblTextoSecundario.setLayoutParams(LayoutUtils.getRelativeLayout(460, 60, 10, 360));
		lblTextoSecundario.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblTextoSecundario.setBold();
		lblTextoSecundario.setTextSize(LayoutUtils.getFonteEscalada(14));
		
		textoComentario = new EditText(getContext());
		textoComentario.setLayoutParams(LayoutUtils.getRelativeLayout(460, 130, 10, 430));
		textoComentario.setBackgroundColor(ApplicationContext.getInstance().getCorPadrao());
		textoComentario.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		textoComentario.setTextSize(LayoutUtils.getFonteEscalada(14));
		textoComentario.setGravity(Gravity.LEFT);
		textoComentario.setInputType(InputType.TYPE_CLASS_TEXT);
		
		btnEnviar = new FontFitTextView(getContext());
		btnEnviar.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 648));
		btnEnviar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		btnEnviar.setText("Enviar".toUpperCase());
		btnEnviar.setTextSize(LayoutUtils.getFonteEscalada(26));
		btnEnviar.setBold();
		btnEnviar.setGravity(Gravity.CENTER);
		btnEnviar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		btnEnviar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1 is the unset value kept by setDados, so the user must tap a score first; the
				// dialog's button only closes the dialog.
				if (quantidadeEstrelas == -1){
					PnlMensagem.getInstance().showMessage("Selecione uma nota de 0 a 10 para o seu pedido.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							PnlMensagem.getInstance().close();
						}
					});
				}else {
					enviarAvaliacao();
				}
			}

			
		});
		
		// Only the container is added here; its children are attached in setDados after being
		// detached, so repeated calls never add a view that already has a parent, which Android
		// rejects.
		addView(layoutPrincipal);
		
		
	}
	
	// Monta a escala de notas de 0 a 10 com os marcadores acima de cada nota
	public void setEstrelas(){
		// Arrays are captured by every click handler so one tap can restyle the whole row; each
		// slot is filled at the end of its loop pass, before any tap can arrive.
		final TextView botoes[] = new TextView[11];
		final TextView marcadores[] = new TextView[11];
		// One background color per score, indexed by the score value.
		final int cores[] = new int[11];
		
		cores[0] = Color.rgb(218, 28, 27);
		cores[1] = Color.rgb(237, 33, 37);
		cores[2] = Color.rgb(255, 51, 51);
		cores[3] = Color.rgb(255, 138, 36);
		cores[4] = Color.rgb(255, 153, 51);
		cores[5] = Color.rgb(255, 204, 51);
		cores[6] = Color.rgb(255, 194, 44);
		cores[7] = Color.rgb(67, 192, 67);
		cores[8] = Color.rgb(135, 179, 45);
		cores[9] = Color.rgb(52, 153, 51);
		cores[10] =Color.rgb(153, 204, 51);
		
		
		
		for (int i = 0; i < botoes.length; i++) {
			final TextView btnAval = new TextView(getContext());
			// Each column starts 43 units after the previous one, so button 10 starts at x 430 and
			// ends at 472, inside the 480-wide row; its marker sits in the same column above it at
			// y 21.
			btnAval.setLayoutParams(LayoutUtils.getRelativeLayout(42, 42,0+(4+39)*i, 60));
			btnAval.setTextColor(Color.WHITE);
			btnAval.setText(""+i);
			btnAval.setGravity(Gravity.CENTER);
			btnAval.setBackgroundColor(cores[i]);
			final TextView marcador = new TextView(getContext());
			marcador.setLayoutParams(LayoutUtils.getRelativeLayout(42, 42,0+(4+39)*i, 21));
			marcador.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
			marcador.setText("");
			marcador.setGravity(Gravity.CENTER);
			layoutEstrelas.addView(marcador);
			layoutEstrelas.addView(btnAval);
			
			final int estrela = i;
			
			btnAval.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Restyling runs on the main activity's UI thread.
					ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Scores up to the tapped one take its color and a star marker, and
							// the rest return to their own colors. Tapping 7 paints buttons 0 to 7
							// in cores[7]; quantidadeEstrelas is overwritten on each pass up to
							// the tapped index, so it ends at 7 and the label reads "Nota: 7 ".
							for (int i = 0; i < botoes.length; i++) {
								TextView botao = botoes[i];
								TextView marcador = marcadores[i];
								if (i<=estrela){
									botao.setBackgroundColor(cores[estrela]);
									marcador.setText("*");
									quantidadeEstrelas = i;
									lblTextoProgress.setText("Nota: "+quantidadeEstrelas+" ");
								}else {
									botao.setBackgroundColor(cores[i]);
									marcador.setText("");
								}
							}
								
								btnAval.requestFocus();
						}
					});
									
					
				}
			});
			botoes[i]=btnAval;
			marcadores[i]= marcador;
			
			
		}		
	}
	
	
	/**
	 * Prepares the screen for a new order: it clears the previous rating and score, rebuilds the
	 * score row so no earlier selection remains, empties the comment and score text, and puts the
	 * order's date into the question. The order must be non-null because its date is read here.
	 */
	public void setDados(Pedido pedido) {
		respostaAvaliacao = null;
		quantidadeEstrelas = -1;
		this.pedido = pedido;
		this.layoutPrincipal.removeView(lblTextoInicial);
		this.layoutPrincipal.removeView(lblTextoSecundario);
		this.layoutPrincipal.removeView(textoComentario);
		this.layoutPrincipal.removeView(btnEnviar);
		this.layoutPrincipal.removeView(lblTextoProgress);
		this.layoutPrincipal.removeView(layoutEstrelas);
		this.layoutEstrelas.removeAllViews();
		this.setEstrelas();
		lblTextoProgress.setText("");
		textoComentario.setText("");
		this.lblTextoInicial.setText("Baseado na experiência do seu pedido do dia "+Util.getDataString(pedido.getDataRealizacao(), Util.FORMATO_DATA)+" pelo app, qual as chances de você indicar o aplicativo para um amigo ou familiar?");
		layoutPrincipal.addView(lblTextoInicial);
		layoutPrincipal.addView(lblTextoSecundario);
		layoutPrincipal.addView(textoComentario);
		layoutPrincipal.addView(btnEnviar);
		layoutPrincipal.addView(lblTextoProgress);
		layoutPrincipal.addView(layoutEstrelas);
		
		
	}
	
	/**
	 * Builds the rating from the current order, score, comment and logged-in client, marked as not
	 * answered, and sends it.
	 */
	public void enviarAvaliacao(){
		
		respostaAvaliacao = new AvaliacaoDelivery();
		respostaAvaliacao.setPedido(pedido);
		respostaAvaliacao.setNota(quantidadeEstrelas);
		respostaAvaliacao.setComentario(textoComentario.getText().toString());
		respostaAvaliacao.setCliente(ApplicationContext.getInstance().getClienteLogado());
		respostaAvaliacao.setRespondido(false);
		
		
	
		// Posts the rating to the avaliacao/AvaliarPedido endpoint; the reply is read back as an
		// AvaliacaoDelivery in the callback below.
		final HttpRequestTask httpRequestTask  = HttpRequestTask.getInstance().makeHttpRequestTask(AvaliacaoDelivery.class, 
				Sistema.urlBaseWs+"avaliacao/AvaliarPedido",respostaAvaliacao, "Falha ao avaliar",true);

		httpRequestTask.onPostExecute(new Runnable() {

			@Override
			public void run() {
				AvaliacaoDelivery retorno = (AvaliacaoDelivery)httpRequestTask.getRetorno(); 
				
				PnlMensagem.getInstance().showMessage(retorno.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						PnlTelaPedidos.getInstance().atualizar();
						LayoutUtils.showScreen(PnlTelaPedidos.getInstance());
						// Clears the app-wide pending order only when it is the one just rated, so
						// a different pending order stays set.
						if (ApplicationContext.getInstance().getPedidoParaAvaliar()!=null && ApplicationContext.getInstance().getPedidoParaAvaliar().getId().equals(respostaAvaliacao.getPedido().getId())){
							ApplicationContext.getInstance().setPedidoParaAvaliar(null);
						}
						PnlMensagem.getInstance().close();
					}
				});
				
				
			}

		});	
		
		// The error callback does nothing, leaving the screen and the chosen score as they were.
		httpRequestTask.onError(new Runnable() {
			
			@Override
			public void run() {
			}
		});
		
		
		// Both callbacks are registered before execute, so they are already in place when the task
		// finishes.
		httpRequestTask.execute();
		

	}
}
