/*
 * EditText whose background can be drawn from a drawable resource with its colour swapped through
 * LayoutUtils.replaceBitmapColor. The two shorter overloads feed the three-argument one. Without a
 * colour it uses ApplicationContext's default colour with changeColor false, and with a colour it
 * passes changeColor true. When ApplicationContext reports one particular app name, the resource
 * is set as it is and no bitmap is built.
 */
package br.com.lannovik.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class FontFitEditText extends EditText {
	
	public FontFitEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FontFitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FontFitEditText(Context context) {
		super(context);
		// Only the code-built constructor centres text vertically; the XML constructors leave
		// gravity to the attributes.
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setBackgroundResourceToChangeColor(int resourceId) {
		setBackgroundResourceToChangeColor(resourceId, ApplicationContext.getInstance().getCorPadrao(), false);		
	}
	
	public void setBackgroundResourceToChangeColor(int resourceId,
			int replacedColor) {
		setBackgroundResourceToChangeColor(resourceId, replacedColor, true);		
	}
	
	public void setBackgroundResourceToChangeColor(int resourceId,
			int replacedColor, boolean changeColor) {
		
		if (ApplicationContext.getInstance().getAppNome().equals("cliente_fiel")) {			
			super.setBackgroundResource(resourceId);
		} else {
			Bitmap bitmap = LayoutUtils.replaceBitmapColor(resourceId, replacedColor, changeColor);
			this.setBackground(new BitmapDrawable(this.getResources(), bitmap));
		}
	}
		
	
	/**
	 * Decodes a resource as a mutable Bitmap so its pixels can be changed afterwards; it returns
	 * whatever BitmapFactory gives, which is null if the resource cannot be decoded.
	 */
	public static Bitmap getMutableBitmap(Resources res, int resourceId){
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inMutable = true;

		Bitmap resourceBitMap = BitmapFactory.decodeResource(res, resourceId, myOptions);
		
		return resourceBitMap;
	}
}
