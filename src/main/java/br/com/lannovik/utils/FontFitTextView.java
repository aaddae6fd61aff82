/*
 * TextView with the same background recolouring as FontFitEditText, plus a bold setter. Overloads
 * without a colour use ApplicationContext's default colour and changeColor false, while the one
 * taking a colour passes true. For one app name read from ApplicationContext, only the view with
 * id btnTopLogoApp gets a recoloured bitmap, with changeColor forced to false, and every other
 * view takes the plain resource. Any other app name always gets the recoloured bitmap.
 */
package br.com.lannovik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import br.com.lannovik.R;

public class FontFitTextView extends TextView {
    
	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
	public FontFitTextView(Context context) {
        super(context);
		// Only this constructor centres text vertically.
		this.setGravity(Gravity.CENTER_VERTICAL);
    }	
	
	public void setBold() {
		this.setTypeface(Typeface.DEFAULT_BOLD);
	}


	/**
	 * Sets the plain resource when the given app name matches one fixed value; otherwise it
	 * behaves like the one-argument form.
	 */
	public void setBackgroundResourceToChangeColor(int resourceId, String nomeApp) {
		if (nomeApp.equals("acai_concept")) {
			setBackgroundResource(resourceId);
		} else {
			setBackgroundResourceToChangeColor(resourceId, ApplicationContext.getInstance().getCorPadrao(), false);
		}
	}

	public void setBackgroundResourceToChangeColor(int resourceId) {
		setBackgroundResourceToChangeColor(resourceId, ApplicationContext.getInstance().getCorPadrao(), false);		
	}
	
	public void setBackgroundResourceToChangeColor(int resourceId, int replacedColor) {
		setBackgroundResourceToChangeColor(resourceId, replacedColor, true);		
	}
	
	public void setBackgroundResourceToChangeColor(int resourceId,
			int replacedColor, boolean changeColor) {
		if (ApplicationContext.getInstance().getAppNome().equals("cliente_fiel")) {			
			if (this.getId() == R.id.btnTopLogoApp) {
				Bitmap bitmap = LayoutUtils.replaceBitmapColor(resourceId, replacedColor, false);								
				this.setBackground(new BitmapDrawable(this.getResources(), bitmap));
			} else {
				super.setBackgroundResource(resourceId);
			}
		} else {
			Bitmap bitmap = LayoutUtils.replaceBitmapColor(resourceId, replacedColor, changeColor);
			this.setBackground(new BitmapDrawable(this.getResources(), bitmap));
		}
	}

    
}
