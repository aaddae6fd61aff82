/*
 * Lists the notifications held by ApplicationContext as scrollable rows, or shows a centered
 * message when there are none. getInstance creates the static instance lazily. listarNotificacoes
 * clears and rebuilds the content on each call. For the list, rows go into layout, layout goes
 * into listView, and listView goes onto the panel; in the empty case, layout sits directly on the
 * panel. Tapping a row opens its full text in PnlMensagemGrande and reports the view to the web
 * service, while tapping the panel hides the soft keyboard.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagemGrande;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.R;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.Notificacao;
import br.com.sylalix.model.NotificacaoCliente;

import java.util.ArrayList;
import java.util.List;

public class PnlTelaNotificacao extends PnlAbstractTela {
	
	protected static PnlTelaNotificacao instance;
	/**
	 * Clears the shared instance so the next getInstance builds a new panel. Unlike getInstance,
	 * this method is not static.
	 */
	public void setNull() {
		instance = null;
	}
	public static PnlTelaNotificacao getInstance() {
		if ( instance == null ) {
			instance = new PnlTelaNotificacao();
		}
		return instance;
	}
	
	ScrollView listView;
	RelativeLayout layout;
	
	public PnlTelaNotificacao() {
		this.setBackgroundColor( ApplicationContext.getInstance().getCorBackground() );
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden using the shared instance's window token, not the clicked
				// view's.
				InputMethodManager imm = (InputMethodManager)ApplicationContext.getInstance().getActivityPrincipal().getSystemService(
					Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(instance.getWindowToken(), 0);
			}
		});

		listView = new ScrollView( getContext() );
		listView.setLayoutParams( LayoutUtils.getRelativeLayout( 480, 720, 0, 0 ) );
		
		layout = new RelativeLayout( getContext() );
		layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
	}
	
	public void listarNotificacoes() {
		listView.removeAllViews();
		layout.removeAllViews();
		// Detaches listView, and layout left on the panel by the empty branch, so either can be
		// added back without a parent conflict.
		removeView(listView);
		removeView(layout);
		
		// A null list and an empty list both lead to the empty-state message.
		if (ApplicationContext.getInstance().getNotificacoes() == null || ApplicationContext.getInstance().getNotificacoes().isEmpty()) {
			RelativeLayout container = new RelativeLayout(getContext());
			container.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
			
			FontFitTextView mensagem = new FontFitTextView( getContext() );
			FontFitTextView notFound = new FontFitTextView( getContext() );
			
			notFound.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 0));
			mensagem.setLayoutParams(LayoutUtils.getRelativeLayout(460, 170, 10, 60 + 150));
			
			// The font is loaded from the app assets on every call that reaches this branch.
			mensagem.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Pacifico.ttf"));
			mensagem.setText("Você ainda não possui notificações!");
			mensagem.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
			mensagem.setTextSize( LayoutUtils.getFonteEscalada( 24 ) );
			mensagem.setGravity(Gravity.CENTER);
			container.addView(notFound);
			container.addView(mensagem);
			
			layout.addView(container);
			// The size is reset here because the list branch replaces layout's params with a
			// height derived from the row count.
			layout.setLayoutParams( LayoutUtils.getRelativeLayout( 480, 800, 0, 0 ) );
			removeView(layout);
			addView(layout);
		} else {
			// Mais recentes primeiro
			List<Notificacao> notificacaos = new ArrayList<Notificacao>();
			for (Notificacao n : ApplicationContext.getInstance().getNotificacoes()) {
				// Inserting at index 0 reverses the order, so [A, B, C] becomes [C, B, A].
				notificacaos.add(0, n);
			}
			
			// Rows are stacked by hand. Each row uses layoutParamsYPos as its top, and the next
			// starts 122 lower, so the third row sits at 244.
			int layoutParamsYPos = 0;
			int contador = 0;
			final int alturaNotificacao = 122;
			// notificacao is final so the anonymous click listener can capture it.
			for (final Notificacao notificacao : notificacaos) {
				RelativeLayout linhaNotificacao = new RelativeLayout(getContext());
				linhaNotificacao.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaNotificacao, 0, layoutParamsYPos));
				linhaNotificacao.setBackgroundResource(R.drawable.quadrado_440x220);
				
				contador++;
				
				FontFitTextView lblLogo = new FontFitTextView(getContext());
				lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(65, 65, 16, 16));
				lblLogo.setBackgroundResourceToChangeColor(R.drawable.bell, ApplicationContext.getInstance().getCorPadrao());
				linhaNotificacao.addView(lblLogo);
	
				TextView tituloNotificacao = new TextView(getContext());
				tituloNotificacao.setLayoutParams(LayoutUtils.getRelativeLayout(360, 26, 80 + 32, 2 + 2));
				tituloNotificacao.setTextSize(LayoutUtils.getFonteEscalada(14));
				tituloNotificacao.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tituloNotificacao.setGravity(Gravity.CENTER_VERTICAL);
				tituloNotificacao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
				tituloNotificacao.setText(notificacao.getTitulo());
				linhaNotificacao.addView(tituloNotificacao);
				
				FontFitTextView descricaoNotificacao = new FontFitTextView(getContext());
				descricaoNotificacao.setLayoutParams(LayoutUtils.getRelativeLayout(360, 78, 80 + 32, 20 + 12));
				descricaoNotificacao.setTextSize(LayoutUtils.getFonteEscalada(14));
				descricaoNotificacao.setGravity(Gravity.CENTER_VERTICAL);
				descricaoNotificacao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
				String html = (notificacao.getMensagem());
				descricaoNotificacao.setText(Html.fromHtml(html));
				
				// The popup text wraps the title in an h2 and the same HTML message in a p, and it
				// is rendered with Html.fromHtml on tap.
				final String texto = "<h2 style='text-align:center;'>" + notificacao.getTitulo() + "</h2>" + "<p>" + html + "</p>";
				
				linhaNotificacao.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PnlMensagemGrande.getInstance().showMessage(Html.fromHtml(texto));
						
						// Registra no servidor que a notificação foi visualizada
						NotificacaoCliente aux = new NotificacaoCliente();
						aux.setNotificacao(notificacao);
						aux.setCliente(ApplicationContext.getInstance().getClienteLogado());
						
						// Each tap sends a new request to comum/NotificacaoVisualizada under
						// Sistema.urlBaseWs, even for a notification already opened.
						// CartelaCliente is passed as the response class.
						HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(
								CartelaCliente.class, Sistema.urlBaseWs + "comum/NotificacaoVisualizada", aux,
								"Falha!", false);
						// The completion callback is empty, so nothing on screen changes when the
						// server replies.
						httpRequestTask.onPostExecute(new Runnable() {
							
							@Override
							public void run() {
								
							}
						});
						httpRequestTask.execute();
						
					}
				});
				
				linhaNotificacao.addView(descricaoNotificacao);
				
				layout.addView(linhaNotificacao);
				
				layoutParamsYPos += alturaNotificacao;
			}
			// The height is the row count times 122 plus 30. For example, 5 notifications give
			// 640.
			layout.setLayoutParams( LayoutUtils.getRelativeLayout( 480, (contador * alturaNotificacao) + 30, 0, 0 ) );
			listView.addView(layout);
			// listView was detached at the start of this method, so adding it again does not hit
			// an existing parent.
			addView(listView);
		}

	}

}
