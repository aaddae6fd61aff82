/*
 * A single TextWatcher, added in the constructor, rewrites the field after each change. While it
 * writes, it detaches itself so its own setText does not trigger it again.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.lannovik.utils.FontFitEditText;

/**
 * Text field that keeps a CPF in the form 000.000.000-00 while it is typed or set.
 */
public class CpfEditText extends FontFitEditText {

	public CpfEditText(Context context) {
		super(context);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps at most eleven digits, e.g. "123456789012" becomes "12345678901", which
				// the loop below turns into "123.456.789-01".
				String digitos = s.toString().replaceAll("[^0-9]", "");
				if (digitos.length() > 11) {
					digitos = digitos.substring(0, 11);
				}
				StringBuilder cpf = new StringBuilder();
				for (int i = 0; i < digitos.length(); i++) {
					if (i == 3 || i == 6) {
						cpf.append('.');
					} else if (i == 9) {
						cpf.append('-');
					}
					cpf.append(digitos.charAt(i));
				}
				// Rewrites only when the text differs, then moves the cursor to the end of the new
				// text.
				if (!cpf.toString().equals(s.toString())) {
					removeTextChangedListener(this);
					setText(cpf.toString());
					setSelection(cpf.length());
					addTextChangedListener(this);
				}
			}
		});
	}
}
