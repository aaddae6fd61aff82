package br.com.sylalix.view;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;

/**
 * Clickable text view built on the main activity, so it can be created without a Context (as
 * fields of the panels are).
 */
public class CustomButton extends FontFitTextView {

	public CustomButton() {
		super(ApplicationContext.getInstance().getActivityPrincipal());
	}
}
