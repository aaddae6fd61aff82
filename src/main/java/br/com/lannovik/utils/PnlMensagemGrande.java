/*
 * Shows a dimmed full-screen overlay with a box of styled text and an OK button, attached to the
 * app's main container through one lazily created static instance. One showMessage form puts the
 * text inside a scroll view in a tall box. The other hides the scroll view and puts the text
 * straight into novoTexto in a shorter box. Both call close first, which detaches the instance and
 * clears showing, then re-add it and set showing.
 */
package br.com.lannovik.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import br.com.sylalix.R;

@SuppressLint("ClickableViewAccessibility")
public class PnlMensagemGrande extends PnlAbstractTela {
	/**
	 * Static, so the value is shared by every panel, but it is only applied to texto and novoTexto
	 * in the constructor; a later setTextColor changes panels built afterwards.
	 */
	private static int textColor = Color.BLACK;
	public FontFitTextView texto;
	boolean showing = false;
	public FontFitTextView botaoOk;

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public void setTextColor(int textColor) {
		PnlMensagemGrande.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public FontFitTextView novoTexto;

	RelativeLayout quadrado;
	ScrollView scroller;
	
    protected static PnlMensagemGrande instance;
    
    /**
     * Metodo Construtor da Classe
     */
    public PnlMensagemGrande(){
    	// An empty listener makes the overlay clickable, so taps on the dark area are consumed
    	// instead of reaching views below.
    	this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        //Define o Layout com Full Parametro
        this.setLayoutParams(LayoutUtils.getLayoutFullScreen());

        quadrado = new RelativeLayout(getContext());
        quadrado.setBackgroundResource(R.drawable.quadrado);

        this.setBackgroundColor(Color.argb(180, 0, 0, 0));
        
        //Instancia os componentes
        texto = new FontFitTextView(getContext());
        botaoOk = new FontFitTextView(getContext());

        // Tall layout as (width, height, x, y): the box spans 20–770, the scroller 30–680 and OK
        // 690–760, 10 above the box bottom.
        quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 750, 20, 20));
        
        scroller = new ScrollView(getContext());
        

        
        novoTexto = new FontFitTextView(getContext());
        scroller.setLayoutParams(LayoutUtils.getRelativeLayout(420, 650, 30, 30));
        botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 690));
        
        //Configura o botao Ok
        botaoOk.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
        botaoOk.setTextColor(Color.WHITE);
        botaoOk.setText("OK");
        botaoOk.setTextSize(LayoutUtils.getFonteEscalada(26));
        botaoOk.setGravity(Gravity.CENTER);

        //Configura a mensagem
        texto.setTextColor(textColor);
        texto.setGravity(Gravity.LEFT);
        texto.setTextSize(LayoutUtils.getFonteEscalada(16));
        texto.setMovementMethod(new ScrollingMovementMethod());
        
        novoTexto.setTextColor(textColor);
        novoTexto.setGravity(Gravity.LEFT);
        novoTexto.setTextSize(LayoutUtils.getFonteEscalada(16));
        novoTexto.setMovementMethod(new ScrollingMovementMethod());
        
        //Adiciona os componentes
        addView(quadrado);
        // Only texto sits in the ScrollView; novoTexto is a direct child, so it is used by the
        // short mode, which hides the scroller.
        scroller.addView(texto);
        addView(novoTexto);
        addView(scroller);
        addView(botaoOk);
        
        botaoOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
    }

    public void setNull(){
    	instance = null;
    }
    
	/**
	 * Each showMessage calls this before adding the instance, since adding a view that already has
	 * a parent throws IllegalStateException.
	 */
	public void close() {
		this.showing = false;
		ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
	}

	/**
	 * Short mode: the box spans 212–587 and OK spans 497–567, 20 above the box bottom. The scroll
	 * view is hidden, so it does not take the touches meant for novoTexto.
	 */
	public PnlMensagemGrande showMessage(Spanned preenchido, Integer novoTexto4){
		close();

		
		botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 497));
		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 375, 20, 212));
		novoTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 283, 40, 232));
		scroller.setVisibility(View.GONE);
		
		// Clears the hidden long-mode text so it does not linger for a later call.
		texto.setText("");
		novoTexto.setText(preenchido);
		
		//Adiciona o componente no container principal
		ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
		
		this.showing = true;
		
		return instance;
	}
	
	public PnlMensagemGrande showMessage(Spanned preenchido){
		close();
		
		// novoTexto stays visible with its short-mode position, so it is emptied rather than
		// hidden to keep it from drawing over the scroller.
		novoTexto.setText("");
		texto.setText(preenchido);
		scroller.setVisibility(View.VISIBLE);
		
		// Restores the tall box and OK position, which the short mode moves.
		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 750, 20, 20));
		botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 690));
		
		//Adiciona o componente no container principal
		ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
		
		this.showing = true;
		
		return instance;
	}
	
	
    /**
     * Built on first use; after setNull the next call builds a fresh panel.
     */
    public static PnlMensagemGrande getInstance(){
        if(instance == null){
        	instance = new PnlMensagemGrande();
        }

        return instance;
    }
	
	
}
