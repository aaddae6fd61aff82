/*
 * Spinner that, when tapped, opens an AlertDialog listing its adapter's items in place of the
 * spinner's own dropdown. Picking an item sets the spinner's selection and closes the dialog. The
 * dialog is built on the main activity taken from ApplicationContext, so that activity must be
 * available whenever the spinner is clicked.
 */
package br.com.lannovik.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.Spinner;

public class DialogSpinner extends Spinner {

	public DialogSpinner(Context context) {
		super(context);
	}

	@Override
	public boolean performClick() {

		new AlertDialog.Builder(
				ApplicationContext.getInstance().getActivityPrincipal())
				.setAdapter((ListAdapter) getAdapter(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setSelection(which);

								dialog.dismiss();
							}
						}).create().show();

		return true;
	}
}
