/*
 * A single full-screen modal panel over a dimmed backdrop that shows a plain message, a two-button
 * confirmation or a prompt with a text field. getInstance lazily builds the one shared panel, and
 * every showMessage overload ends in the six-argument form with icon and captions. That form logs
 * an analytics event, wires the OK action, places the box, text, icon and buttons for the type and
 * orientation, then detaches and re-adds the panel to the main container. The inputType overloads
 * first rebuild the text field, seeding it from cupomTexto. close hides the keyboard and detaches
 * the panel, and showing tracks whether it is up.
 */
package br.com.lannovik.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import br.com.sylalix.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class PnlMensagem extends PnlAbstractTela{
	/**
	 * Values for tipo. Any other value leaves the text, buttons and input where the previous call
	 * left them.
	 */
	public static int TIPO_CONFIRMACAO = 1;
	public static int TIPO_MENSAGEM = 2;
	public static int TIPO_INPUT = 3;
	/**
	 * Shared panel from getInstance. showMessage and close add and remove this reference rather
	 * than this, so they act on the singleton.
	 */
	protected static PnlMensagem instance;
	RelativeLayout quadrado;
	public FontFitTextView txtTexto, botaoOk, imgIcone, botaoCancelar;
	/**
	 * Replaced by a new view on every inputType overload call, so read the field through getInput
	 * after showing rather than keeping an old reference.
	 */
	public FontFitEditText input = new FontFitEditText(getContext());
	/**
	 * Text preloaded into the next rebuilt input field. Only the campoTexto overload sets it, and
	 * the rebuild clears it after use.
	 */
	private String cupomTexto = "";
	private int textColor = Color.BLACK;
	/**
	 * Set to true at the end of a show and back to false by close.
	 */
	boolean showing = false;
	
	/**
	 * Builds all child views once, since the panel is reused. Each layout is written in portrait
	 * first and overwritten in landscape, so both branches must change together.
	 */
	private PnlMensagem(){
		// Consome os cliques no fundo para que não cheguem à tela de trás.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		
		quadrado = new RelativeLayout(getContext());
		quadrado.setBackgroundResource(R.drawable.quadrado);
		// Alpha 180 of 255 dims the screen behind the box.
		setBackgroundColor(Color.argb(180, 0, 0, 0));
		txtTexto 	 = new FontFitTextView(getContext());
		botaoOk 	 = new FontFitTextView(getContext());
		imgIcone 	 = new FontFitTextView(getContext());
		botaoCancelar = new FontFitTextView(getContext());
		
		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 220, 20,290));
		txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 130, 30,295));
		botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 420));
		imgIcone.setLayoutParams(LayoutUtils.getRelativeLayout(120, 120, 180, 180));
		botaoCancelar.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 420));
		
		if(LayoutUtils.isLandscape()){
			quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 220, 180, 130));
			txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 130, 190, 145));
			botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 260, 270));
			imgIcone.setLayoutParams(LayoutUtils.getRelativeLayout(120, 120, 340, 20));
			botaoCancelar.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 260, 260));
		}
		
		botaoOk.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		botaoOk.setTextColor(Color.WHITE);
		botaoOk.setText("OK");
		botaoOk.setTextSize(LayoutUtils.getFonteEscalada(26));
		botaoOk.setGravity(Gravity.CENTER);
		
		botaoCancelar.setBackgroundResource(R.drawable.bt_vazio_cinza);
		botaoCancelar.setTextColor(Color.WHITE);
		botaoCancelar.setText("Cancelar");
		botaoCancelar.setTextSize(LayoutUtils.getFonteEscalada(26));
		botaoCancelar.setGravity(Gravity.CENTER);
		
		txtTexto.setTypeface(Typeface.DEFAULT_BOLD);
		txtTexto.setTextColor(Color.BLACK);
		txtTexto.setGravity(Gravity.CENTER);
		txtTexto.setTextSize(LayoutUtils.getFonteEscalada(16));
		
		// Adding order is drawing order: the box goes first so the text, buttons and icon draw on
		// top of it. The input field is added later by the rebuilding overload, above all of
		// these.
		this.addView(quadrado);
		this.addView(txtTexto);
		this.addView(botaoOk);
		this.addView(botaoCancelar);
		this.addView(imgIcone);
		
		// Default cancel action. Overloads that take onClickCancel replace it, and nothing here
		// puts it back.
		botaoCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
	public boolean isShowing() {
		return showing;
	}
	public void setShowing(boolean showing) {
		this.showing = showing;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		txtTexto.setTextColor(textColor);
	}
	public int getTextColor() {
		return textColor;
	}
	/**
	 * The next getInstance call then builds a fresh panel. This does not detach the current one.
	 */
	public void setNull() {
		instance = null;
	}
	/**
	 * Also runs at the start of every show, when the panel may not be attached. Any exception is
	 * printed and swallowed, after showing is already false.
	 */
	public void close() {
		try {
			showing = false;
			InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
			ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * No icon and default captions. The cancel listener stays whatever an earlier call set.
	 */
	public PnlMensagem showMessage(final String texto, int tipo, final OnClickListener onClickOk){
		cupomTexto = "";
		return showMessage(texto, tipo, onClickOk, -1, "Ok", "Cancelar");
	}
	
	/**
	 * Core overload that every other overload ends in.
	 */
	public PnlMensagem showMessage(final String texto, int tipo, final OnClickListener onClickOk, int icone, String txtBotaoOk, String txBotaoCancelar){
		
		// Reapplied on each show, so a background change made through the public botaoOk field
		// does not carry into the next message.
		botaoOk.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		
		try{
			
			// An empty string when no client is logged in, so the event label then ends in " : ".
			String idCliente = (ApplicationContext.getInstance().getClienteLogado()!=null)? (""+ApplicationContext.getInstance().getClienteLogado().getId()) : "";
			
			// The message text is both the action and the start of the label, and the value is 1.
			EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal()).send(MapBuilder.createEvent("&ec", texto, texto+" : "+idCliente, 1L).build());
			
			txtTexto.setText(texto);
			// A null listener makes OK just close. A supplied listener must call close itself if
			// the panel should go away.
			if(onClickOk == null)
				botaoOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						close();
					}
				});
			else
				botaoOk.setOnClickListener(onClickOk);
			
			// -1 means no icon. With an icon the box grows from 220 to 340 tall.
			if(icone!=-1){
				imgIcone.setBackgroundResource(icone);
				quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 340, 20, 170));
				if(LayoutUtils.isLandscape())
					quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 340, 180, 10));
			}else{
				// Clears the icon from a previous message on the reused panel.
				imgIcone.setBackgroundDrawable(null);
				quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 220, 20,290));
				if(LayoutUtils.isLandscape())
					quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 220, 180, 130));
			}
			
			// Message type hides cancel and input and centres one 280-wide OK button.
			if(tipo == TIPO_MENSAGEM){
				txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 130, 30,295));
				input.setVisibility(View.INVISIBLE);
				botaoCancelar.setVisibility(View.INVISIBLE);
				botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 430));
				botaoOk.setText("OK");
				if(LayoutUtils.isLandscape()){
					txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 130, 190, 135));
					botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 260, 270));
				}
			}else if(tipo == TIPO_CONFIRMACAO){
				txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 130, 30,295));
				// In portrait, confirmations without an icon still use the tall box. The text area
				// grows to 240 high to fill the space.
				if(icone==-1 && !LayoutUtils.isLandscape()){
					quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 340, 20, 170));
					txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 240, 30,180));
				}
				botaoOk.setText(txtBotaoOk);
				botaoCancelar.setText(txBotaoCancelar);
				input.setVisibility(View.INVISIBLE);
				botaoCancelar.setVisibility(View.VISIBLE);
				// Two 205-wide buttons side by side: cancel at 30 ends at 235, and OK starts at
				// 245, leaving a gap of 10.
				botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 245, 430));
				botaoCancelar.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 30, 430));
				if(LayoutUtils.isLandscape()){
					txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 130, 190, 135));
					botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 405, 270));
					botaoCancelar.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 190, 270));
				}
			}else if(tipo == TIPO_INPUT){
				// The text area shrinks to 60 high to make room for the field, which the
				// rebuilding overload places at 350.
				txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 60, 30,295));
				input.setVisibility(View.VISIBLE);
				botaoCancelar.setVisibility(View.VISIBLE);
				// This type always captions OK "Confirmar", whatever txtBotaoOk says, and keeps
				// the cancel caption from earlier calls.
				botaoOk.setText("Confirmar");
				botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 245, 430));
				botaoCancelar.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 30, 430));
				if(LayoutUtils.isLandscape()){
					txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 60, 190, 135));
					botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 405, 270));
					botaoCancelar.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 190, 270));
				}
			}
			
			// Detaching first keeps addView from rejecting a view that already has a parent, and
			// re-adding puts the panel on top. Because close clears showing, it is set again
			// below.
			close();
			ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
			// Gives the new field focus so typed keys go to it.
			if(tipo == TIPO_INPUT)
				input.requestFocus();
			showing = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returns the singleton even when an exception was swallowed above.
		return instance;
	}
	
	/**
	 * Installs the cancel listener, then shows the message with the captions "Confirmar" and
	 * "Cancelar".
	 */
	public PnlMensagem showMessage(final String texto, int tipo, final OnClickListener onClickOk, final OnClickListener onClickCancel, int icone, boolean isCupom){
		cupomTexto = "";
		botaoCancelar.setOnClickListener(onClickCancel);
		return showMessage(texto, tipo, onClickOk, icone, "Confirmar", "Cancelar");
	}
	public PnlMensagem showMessage(final String texto, int tipo, final OnClickListener onClickOk, final OnClickListener onClickCancel, int icone, boolean isCupom, String txtBotaoOk, String txBotaoCancelar){
		cupomTexto = "";
		botaoCancelar.setOnClickListener(onClickCancel);
		return showMessage(texto, tipo, onClickOk, icone, txtBotaoOk, txBotaoCancelar);
	}
	
	/**
	 * No icon. The captions pass through to the core.
	 */
	public PnlMensagem showMessage(String mensagem, int tipo, OnClickListener onClickOk, OnClickListener onClickCancel, String txtBotaoOk, String txBotaoCancelar){
		cupomTexto = "";
		return showMessage(mensagem, tipo, onClickOk, onClickCancel, -1, false, txtBotaoOk, txBotaoCancelar);
	}
	
	public PnlMensagem showMessage(String mensagem, int tipo, OnClickListener onClickOk, OnClickListener onClickCancel){
		cupomTexto = "";
		return showMessage(mensagem, tipo, onClickOk, onClickCancel, -1, false);
	}
	
	/**
	 * The field starts empty, because cupomTexto is cleared before the rebuild.
	 */
	public PnlMensagem showMessage(String mensagem, int tipo, OnClickListener onClickOk, OnClickListener onClickCancel, int inputType){
		
		cupomTexto = "";
		return showMessage(mensagem, tipo, onClickOk, onClickCancel, inputType, -1);
	}
	
	/**
	 * campoTexto is preloaded into the rebuilt field.
	 */
	public PnlMensagem showMessage(String mensagem, int tipo, OnClickListener onClickOk, OnClickListener onClickCancel, int inputType, String campoTexto){
		cupomTexto = campoTexto;
		return showMessage(mensagem, tipo, onClickOk, onClickCancel, inputType, -1);
	}
	
	/**
	 * Rebuilds the field on every call whatever the tipo. The core only makes it visible for
	 * TIPO_INPUT.
	 */
	public PnlMensagem showMessage(final String texto, int tipo, final OnClickListener onClickOk, final OnClickListener onClickCancel, int inputType, int icone){
		
		// Removing the old field first keeps just one input child.
		PnlMensagem.this.removeView(input);
		PnlMensagem.this.input = new FontFitEditText(getContext());
		PnlMensagem.this.input.setLayoutParams(LayoutUtils.getRelativeLayout(220, 58, 130, 350));
		PnlMensagem.this.input.setBackgroundResource(R.drawable.text_view);
		PnlMensagem.this.input.setTextColor(Color.BLACK);
		PnlMensagem.this.input.setGravity(Gravity.CENTER);
		PnlMensagem.this.input.setTextSize(LayoutUtils.getFonteEscalada(14));
		PnlMensagem.this.input.setInputType(inputType);
		PnlMensagem.this.input.setText(cupomTexto);
		// Cleared right after use, so the next field starts empty unless a caller sets it again.
		cupomTexto = "";
		PnlMensagem.this.addView(input);
		
	    try{
	    	PnlMensagem.this.input.refreshDrawableState();
	  	 }catch(Exception e){}
	    
	    // Esconde o teclado ao pressionar Enter no campo de texto.
	    PnlMensagem.this.input.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Matches both the down and up Enter events. Returning false lets the field still
				// handle the key itself.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(PnlMensagem.this.getWindowToken(), 0);
				}
				 return false;
			}
	    });	
		// Passes through the cancel-listener overload to the core.
		return showMessage(texto, tipo, onClickOk, onClickCancel, icone, false);
	}
	
	
	/**
	 * Built on the first call or after setNull. Later calls return the same object, so its views
	 * and listeners persist between messages.
	 */
	public static PnlMensagem getInstance(){
		if(instance==null)
			instance = new PnlMensagem();
		return instance;
	}
	/**
	 * Returns the current field, which the next inputType show replaces.
	 */
	public FontFitEditText getInput() {
		return input;
	}
}
