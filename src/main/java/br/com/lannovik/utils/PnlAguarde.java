/*
 * Keeps one shared waiting overlay, made on first use: a translucent full-screen panel holding a
 * box, a message and an indeterminate spinner, added to the main container. show and close post
 * their work to the UI thread and share the aguardando flag in ApplicationContext, so repeated
 * show calls add the panel once, and close clears the flag and removes it. setNull drops the
 * instance so the next getInstance builds a fresh panel, laid out for the orientation current at
 * that time.
 */
package br.com.lannovik.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.sylalix.R;

public class PnlAguarde extends PnlAbstractTela {
	private static PnlAguarde instance;
	public FontFitTextView textAguarde;
	RelativeLayout quadrado;
	
	public static PnlAguarde getInstance(){
		if(instance==null){
			instance = new PnlAguarde();
		}
		return instance;
	}
	public void setNull(){
		instance = null;
	}
	public boolean isAguardando() {
		return ApplicationContext.getInstance().aguardando;
	}
	
	public void show(final String titulo){
		// The flag is checked and set on the UI thread, after any close posted before this call.
		// Calls made while already waiting are ignored.
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!ApplicationContext.getInstance().aguardando){
					ApplicationContext.getInstance().aguardando = true;
					getInstance().textAguarde.setText(titulo);
					// Removing first keeps addView from failing when the panel is still a child of
					// the container.
					ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
					ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
				}
			}
		});
	}
	public void show(){
		show("Aguarde...");
	}

	public void close(){
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ApplicationContext.getInstance().aguardando = false;
				ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
			}
		});
	}
	
	private PnlAguarde(){
		super();
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		quadrado = new RelativeLayout(getContext());
		
		// Black at alpha 180 of 255 dims the screen behind the box.
		this.setBackgroundColor(Color.argb(180, 0, 0, 0));
		quadrado.setBackgroundResource(R.drawable.quadrado_menor);
		textAguarde = new FontFitTextView(getContext());
		textAguarde.setText("Aguarde...");
		// Positions are in fixed design units that LayoutUtils scales; landscape replaces both
		// placements.
		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440,100,20,350));
		textAguarde.setLayoutParams(LayoutUtils.getRelativeLayout(420,100, 30,350));
		if(LayoutUtils.isLandscape()){
			quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440,100,180,190));
			textAguarde.setLayoutParams(LayoutUtils.getRelativeLayout(420,100,190,190));
		}
		textAguarde.setTextColor(PnlMensagem.getInstance().getTextColor());
		textAguarde.setGravity(Gravity.CENTER);
		textAguarde.setTextSize(LayoutUtils.getFonteEscalada(18));
		addView(quadrado);
		addView(textAguarde);
		
		
		
		ProgressBar progressBar = new ProgressBar(getContext());
		int left = 30;
		int top = 360;
		
		if(LayoutUtils.isLandscape()){
			left = 190;
			top = 200;
		}
		
		// Design coordinates are scaled by the width and height factors. The right and bottom
		// margins take whatever is left of the fixed design size after the 80-unit spinner, e.g.
		// left 30 gives a right margin of (larguraFixa - 110) times the width factor.
		int margemLeft = Double.valueOf(LayoutUtils.fatorEscalaLargura * left).intValue();
		int margemTop = Double.valueOf(LayoutUtils.fatorEscalaAltura * top).intValue();
		int margemRight = Double.valueOf((LayoutUtils.larguraFixa - (left + 80)) * LayoutUtils.fatorEscalaLargura).intValue();
		int margemBottom = Double.valueOf((LayoutUtils.alturaFixa - (top + 80)) * LayoutUtils.fatorEscalaAltura).intValue();
		int larguraRelativa = Double.valueOf(80 * LayoutUtils.fatorEscalaLargura).intValue();
		int alturaRelativa = Double.valueOf(80 * LayoutUtils.fatorEscalaAltura).intValue();
		
		
		// Mantém o indicador quadrado usando a menor das duas dimensões
		if (alturaRelativa > larguraRelativa){
			alturaRelativa = larguraRelativa;
		}
		
		
		// Both sides use alturaRelativa, which holds the smaller dimension after the check above.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(alturaRelativa, alturaRelativa);
		params.setMargins(margemLeft, margemTop,margemRight, margemBottom);
		progressBar.setIndeterminate(true);
		progressBar.setLayoutParams(params);
		addView(progressBar);
	}
}
