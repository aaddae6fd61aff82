/*
 * Shows an image in a dimmed full-screen overlay held as a singleton: a square frame, the image
 * view and a cancel icon over a translucent black backdrop. The show overloads take the image from
 * a view's background, an ImageView's drawable or a web URL. They then attach the overlay to the
 * main container on the UI thread. close detaches it, and a tap anywhere on the overlay calls
 * close. The showing flag is set at call time, before the posted UI work runs.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.R;

public class PnlImagem extends PnlAbstractTela {
	
	private static PnlImagem instance;
	boolean showing = false;
	RelativeLayout quadrado;
	TextView lblLogo;
	FontFitTextView lblCancel;
	
	private PnlImagem(){
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				close();
			}
		});
		
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		// An alpha of 180 out of 255 puts roughly 70% black over the screen behind the image.
		setBackgroundColor(Color.argb(180, 0, 0, 0));

		quadrado = new RelativeLayout(getContext());
		quadrado.setBackgroundResource(R.drawable.quadrado_menor);
		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(345, 345, 67, 227));
		
		lblLogo = new TextView(getContext());
		lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(320, 320, 80, 240));
		
		lblCancel = new FontFitTextView(getContext());		
		lblCancel.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 50, 210));
		lblCancel.setBackgroundResourceToChangeColor(R.drawable.cancel, ApplicationContext.getInstance().getTextPesquisaColor(), false);
		
		addView(quadrado);
		addView(lblLogo);
		addView(lblCancel);
	}
	
	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public static PnlImagem getInstance(){
		if(instance == null){
			instance = new PnlImagem();
		}
		
		return instance;
	}

	public void setNull() {
		instance = null;
	}
	
	public void show(){
		showing = true;
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Removing first means repeated show calls never add a view that already has a
				// parent, which addView rejects.
				ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
				ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
			}
		});
	}
	public void show(final View imagem){
		showing = true;
		// With a null view nothing is posted, yet showing is still left true.
		if(imagem != null)
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				lblLogo.setBackgroundDrawable(null);
				lblLogo.setBackgroundDrawable(imagem.getBackground());
				// show() posts another runnable, so the overlay is attached on a later pass of the
				// UI thread, after the drawable has been set.
				show();
			}
		});
		
		
	}
	public void show(final ImageView imagem){
		showing = true;
		if(imagem != null)
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				lblLogo.setBackgroundDrawable(imagem.getDrawable());
				show();
			}
		});
		
		
	}
	
	public void show(final String urlImagem){
		showing = true;
		// An empty URL skips the display but still marks showing true; a null URL throws at
		// isEmpty.
		if(!urlImagem.isEmpty())
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				lblLogo.setBackgroundDrawable(null);
				LayoutUtils.setBackgroundResourceWeb(urlImagem, lblLogo);
				show();
			}
		});
		
		
	}
	
	public void close(){
		showing = false;
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
			}
		});
	}
	
}
