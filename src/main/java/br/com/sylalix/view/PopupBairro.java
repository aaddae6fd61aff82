/*
 * Shows a modal popup that lists neighbourhoods as radio buttons. show closes any earlier display,
 * rebuilds the option list and then attaches the shared instance to the main container. Tapping an
 * option unchecks the others, saves the choice and passes it straight to PnlTelaNovoEndereco. The
 * OK button only calls close, which detaches the instance. The popup's state lives in the static
 * instance, which getInstance creates lazily and setNull clears, so the next call builds a fresh
 * popup.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import br.com.lannovik.model.Bairro;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.R;

import java.util.ArrayList;
import java.util.List;

public class PopupBairro extends PnlAbstractTela {

	/**
	 * This is the object that getInstance returns. show and close add and remove this reference,
	 * not this object.
	 */
	protected static PopupBairro instance;
	FontFitTextView lblSelecioneOpcao;
	RelativeLayout quadrado;
	ScrollView listView = new ScrollView(getContext());
	public FontFitTextView botaoOk;

	Bairro bairroSelecionado;
	/**
	 * Set to true by show and cleared by close, so it tells whether the popup is attached to the
	 * main container.
	 */
	boolean showing = false;

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public PopupBairro() {
		// The empty listener makes the full-screen backdrop take taps, so views underneath the
		// popup do not get them.
		this.setOnClickListener(new OnClickListener() {
			// Nao faz nada
			@Override
			public void onClick(View v) {
			}
		});
		this.setLayoutParams(LayoutUtils.getLayoutFullScreen());
		quadrado = new RelativeLayout(getContext());
		quadrado.setBackgroundResource(R.drawable.quadrado);

		// An alpha of 180 out of 255 dims the screen behind the popup but leaves it visible.
		this.setBackgroundColor(Color.argb(180, 0, 0, 0));

		botaoOk = new FontFitTextView(getContext());

		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 750, 20, 20));
		botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 690));
		botaoOk.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		botaoOk.setTextColor(Color.WHITE);
		botaoOk.setText("OK");
		botaoOk.setTextSize(LayoutUtils.getFonteEscalada(26));
		botaoOk.setGravity(Gravity.CENTER);
		botaoOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});

		lblSelecioneOpcao = new FontFitTextView(getContext());

		lblSelecioneOpcao.setText("Selecione seu bairro");
		lblSelecioneOpcao.setTextColor(Color.BLACK);
		lblSelecioneOpcao.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblSelecioneOpcao.setBold();
		lblSelecioneOpcao.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 70, 36));

		// Views added later are drawn on top of earlier ones, so the OK button, the list and the
		// title appear over the background box.
		this.addView(quadrado);
		this.addView(botaoOk);
		this.addView(listView);
		this.addView(lblSelecioneOpcao);

		listView.setLayoutParams(LayoutUtils.getRelativeLayout(440, 620, 20, 82));
	}

	public void setNull() {
		instance = null;
	}

	public void close() {
		showing = false;
		ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
	}

	public PopupBairro show(List<Bairro> values) {
		// Closing first detaches the instance if it is already shown. Without this, a second show
		// would add a view that already has a parent, and Android throws on that.
		close();
		atualizarOpcoes(values);

		ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
		showing = true;
		return instance;
	}

	/**
	 * Recria a lista de bairros exibida como opcoes
	 * 
	 * @param values
	 */
	private void atualizarOpcoes(List<Bairro> values) {
		// Removes the previous list so that repeated show calls replace the options instead of
		// stacking them.
		listView.removeAllViews();

		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 620, 0, 0));
		// Running vertical offset for the rows. Each row is 50 high, so the third row starts at
		// 100.
		int altura = 0;
		final List<CompoundButton> radios = new ArrayList<CompoundButton>();
		for (final Bairro opc : values) {
			RelativeLayout layItemOpcoes = new RelativeLayout(getContext());
			final RadioButton componenteOpcao = new RadioButton(getContext());

			componenteOpcao.setTextSize(LayoutUtils.getFonteEscalada(14));
			componenteOpcao.setGravity(Gravity.CENTER_VERTICAL);
			componenteOpcao.setTextColor(Color.BLACK);
			componenteOpcao.setText(opc.getNome());
			componenteOpcao.setLayoutParams(LayoutUtils.getRelativeLayout(460, 50, 4, 0));
			componenteOpcao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The buttons are not in a RadioGroup, so only one can be checked because the
					// code does it by hand: uncheck every option, then check the one that was
					// tapped.
					for (CompoundButton radioButton : radios) {
						radioButton.setChecked(false);
					}
					componenteOpcao.setChecked(true);
					bairroSelecionado = opc;

					// The choice is sent to the address screen on every tap, so closing with OK
					// needs no further step to keep it.
					PnlTelaNovoEndereco.getInstance().setBairroSelecionado(bairroSelecionado);
				}
			});
			radios.add(componenteOpcao);
			layItemOpcoes.addView(componenteOpcao);
			layItemOpcoes.setLayoutParams(LayoutUtils.getRelativeLayout(480, 50, 0, altura));
			layout.addView(layItemOpcoes);
			altura += 50;
		}

		// Adds 30 below the last row. With three options the content height becomes 150 + 30 =
		// 180, which replaces the 620 set earlier, so the ScrollView only scrolls when the rows
		// are taller than its own 620.
		altura += 30;
		layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, altura, 0, 0));
		listView.addView(layout);
	}

	public static PopupBairro getInstance() {
		if (instance == null) {
			instance = new PopupBairro();
		}
		return instance;
	}
}
