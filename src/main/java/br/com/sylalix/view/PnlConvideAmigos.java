/*
 * Builds the invite-friends screen as a lazily created singleton panel: a button, a share icon and
 * several labels at fixed sizes and positions, colored from ApplicationContext. The promotional
 * code and rule text are read from the logged-in client and app data once, when the panel is
 * constructed. They only refresh after setNull drops the instance and getInstance builds a new
 * one. Every visible element shares one click listener that logs an analytics event and then opens
 * the system share chooser with the invite text. Tapping the panel background instead hides the
 * soft keyboard.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PnlConvideAmigos extends PnlAbstractTela {

	/**
	 * Shared instance handed out by getInstance; the background click handler reads its window
	 * token from this field rather than from the panel itself.
	 */
	protected static PnlConvideAmigos instance;

	private static final List<String> PERMISSIONS = Arrays.asList("email");	
	List<String> permissions = new ArrayList<String>();
	String facebookId = null;
	
	FontFitTextView textoRegraDelivery;
	FontFitTextView btnEnviarConvite;
	FontFitTextView lblCompartilhar;
	FontFitTextView lblGanheNoDelivery;
	FontFitTextView lblSeuCodigo;
	FontFitTextView textoCodigoPromocional;
	
	public PnlConvideAmigos(){
		super();
		setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard for the window that holds the singleton panel; flag 0
				// requests no special hide options.
				imm.hideSoftInputFromWindow(PnlConvideAmigos.instance.getWindowToken(), 0);
			}
		});
		
		Context context = getContext();
		textoRegraDelivery = new FontFitTextView(context);
		
		btnEnviarConvite = new FontFitTextView(context);
		btnEnviarConvite.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 450));
		btnEnviarConvite.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		btnEnviarConvite.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		btnEnviarConvite.setText("Enviar convite".toUpperCase());
		btnEnviarConvite.setTextSize(LayoutUtils.getFonteEscalada(24));
		btnEnviarConvite.setBold();
		btnEnviarConvite.setGravity(Gravity.CENTER);
		addView(btnEnviarConvite);

		lblCompartilhar = new FontFitTextView(context);
		lblCompartilhar.setBackgroundResourceToChangeColor(R.drawable.share);
		lblCompartilhar.setLayoutParams(LayoutUtils.getRelativeLayout(100, 100, 190, 70));
		

		lblGanheNoDelivery = new FontFitTextView(context);
		lblGanheNoDelivery.setText("Envie seu código promocional\npara seus amigos");
		lblGanheNoDelivery.setGravity(Gravity.CENTER);
		lblGanheNoDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(460, 60, 10, 180));
		lblGanheNoDelivery.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblGanheNoDelivery.setBold();
		lblGanheNoDelivery.setTextSize(LayoutUtils.getFonteEscalada(16));
		
		
		lblSeuCodigo = new FontFitTextView(context);
		lblSeuCodigo.setText("SEU CÓDIGO PROMOCIONAL");
		lblSeuCodigo.setGravity(Gravity.CENTER);
		lblSeuCodigo.setLayoutParams(LayoutUtils.getRelativeLayout(460, 26, 10, 260));
		lblSeuCodigo.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
		lblSeuCodigo.setTextSize(LayoutUtils.getFonteEscalada(10));

		
		
		textoCodigoPromocional = new FontFitTextView(context);
		// Shows "------" when the client has no coupon code; the value is captured here and is not
		// updated while this instance lives.
		textoCodigoPromocional.setText(ApplicationContext.getInstance().getClienteLogado().getCodigoCupomDesconto() != null ? ApplicationContext.getInstance().getClienteLogado().getCodigoCupomDesconto():"------");
		textoCodigoPromocional.setGravity(Gravity.CENTER);
		textoCodigoPromocional.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, 276));
		textoCodigoPromocional.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		textoCodigoPromocional.setBold();
		textoCodigoPromocional.setTextSize(LayoutUtils.getFonteEscalada(22));
		
		textoRegraDelivery.setText(ApplicationContext.getInstance().getAplicativoDados().getTextoPromocaoIndicacao());
		textoRegraDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(460, 100, 10, 308));
		textoRegraDelivery.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		textoRegraDelivery.setGravity(Gravity.CENTER);
		textoRegraDelivery.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		textoRegraDelivery.setTextSize(LayoutUtils.getFonteEscalada(14));
		
		
		// The button was already added above; these calls put the share icon and the labels into
		// the panel in this order.
		addView(lblCompartilhar);
		addView(lblSeuCodigo);
		addView(lblGanheNoDelivery);
		addView(textoRegraDelivery);
		addView(textoCodigoPromocional);
		
		
		// A single listener is attached to the button and all five labels, so a tap on any of them
		// records the same event and starts the same share flow.
		OnClickListener listenerCompartilhar = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Analytics runs in its own try block, so a tracking failure is only printed and
				// the share still goes ahead.
				try{
					EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
			    	easyTracker.send(MapBuilder
			    		      .createEvent("&ec",     // Event category (required)
			    		                   "Tela Convite: Whatsapp",  // Event action (required)
			    		                   "Tela Convite: Whatsapp",   // Event label
			    		                   1L)                  // Event value
			    		      .build());
				}catch(Exception e){
					e.printStackTrace();
				}
				
				ApplicationContext.getInstance().getActivityPrincipal().getPackageManager();
		         
				try {
					        Intent intent = new Intent(Intent.ACTION_SEND);
					        intent.setType("text/plain");
					        // The invite template's $CODIGO$ placeholder is replaced by the
					        // client's coupon code. A null code makes String.replace throw, and
					        // the catch below turns that into the "Erro inesperado" toast instead
					        // of a crash.
					        intent.putExtra(Intent.EXTRA_TEXT, ApplicationContext.getInstance().getAplicativoDados().getTextoConvidarAmigos().replace("$CODIGO$", ApplicationContext.getInstance().getClienteLogado().getCodigoCupomDesconto()));
					        // createChooser lets the user pick any app that accepts a plain-text
					        // ACTION_SEND, under the given title.
					        ApplicationContext.getInstance().getActivityPrincipal().startActivity(Intent.createChooser(intent, "Compartilhar Código Promocional"));
					
				} catch (Exception e) {
					Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "Erro inesperado", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		lblCompartilhar.setOnClickListener(listenerCompartilhar);
		lblSeuCodigo.setOnClickListener(listenerCompartilhar);
		lblGanheNoDelivery.setOnClickListener(listenerCompartilhar);
		textoRegraDelivery.setOnClickListener(listenerCompartilhar);
		textoCodigoPromocional.setOnClickListener(listenerCompartilhar);
		btnEnviarConvite.setOnClickListener(listenerCompartilhar);
		
		
	}

	/**
	 * Clears the shared instance so the next getInstance call rebuilds the panel with a fresh
	 * code, text and colors; this object itself is not detached from its parent.
	 */
	public void setNull() {
		instance = null;
	}

	/**
	 * Creates the panel on the first call and returns the same object afterwards; it is not
	 * synchronized, so it relies on being called from one thread.
	 */
	public static PnlConvideAmigos getInstance(){

		if(instance == null){
			instance = new PnlConvideAmigos();
		}

		return instance;
	}
}
