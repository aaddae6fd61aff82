/*
 * Shows a form where the logged-in client recommends an establishment by name, owner, address and
 * phone, then sends it to the server. The screen is a lazily built shared instance; tapping its
 * background hides the soft keyboard, and atualizadDados empties the four fields for reuse. The
 * Indicar button runs cadastrar, which checks the network, requires a name and an address, builds
 * an IndicacaoEstabelecimento and posts it. The server's message is then shown and, once
 * confirmed, the app returns to the initial screen.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.graphics.Color;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.model.DTO;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitEditText;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.R;
import br.com.sylalix.model.IndicacaoEstabelecimento;

public class PnlTelaCadastroEstabelecimento extends PnlAbstractTela {

	/**
	 * Shared instance from getInstance; it also supplies the window token when the keyboard is
	 * hidden.
	 */
	protected static PnlTelaCadastroEstabelecimento	instance;

	FontFitTextView								lblIndicar;
	FontFitTextView								lblEndereco;
	FontFitTextView								lblNome;
	FontFitTextView								lblTelefone;
	FontFitTextView								lblProprietario;	

	FontFitEditText								txtEndereco;
	FontFitEditText								txtNome;
	FontFitEditText								txtTelefone;
	FontFitEditText								txtProprietario;		
		
	FontFitTextView								cadastrar;

	public void setNull() {
		instance = null;
	}

	public static PnlTelaCadastroEstabelecimento getInstance() {
		if (instance == null) {
			instance = new PnlTelaCadastroEstabelecimento();
		}
		return instance;
	}

	/**
	 * Empties every input; cadastrar does not clear them, so without this call the form keeps its
	 * earlier text between visits.
	 */
	public void atualizadDados() {
		txtNome.setText("");
		txtProprietario.setText("");
		txtEndereco.setText("");
		txtTelefone.setText("");
	}

	public PnlTelaCadastroEstabelecimento() {

		// Taps on empty parts of the form close the soft keyboard through the main activity's
		// InputMethodManager.
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(PnlTelaCadastroEstabelecimento.instance.getWindowToken(), 0);
			}
		});

		setBackgroundColor(Color.WHITE);
		Context context = getContext();
		lblIndicar = new FontFitTextView(context);

		lblEndereco = new FontFitTextView(context);
		lblNome = new FontFitTextView(context);
		lblTelefone = new FontFitTextView(context);
		lblProprietario = new FontFitTextView(context);

		lblIndicar.setText("Dados do estabelecimento:");

		lblNome.setText("Nome");
		lblEndereco.setText("Endereço");
		lblTelefone.setText("Telefone");
		lblProprietario.setText("Proprietário");		


		txtEndereco = new FontFitEditText(context);
		txtNome = new FontFitEditText(context);
		txtTelefone = new FontFitEditText(context);
		txtProprietario = new FontFitEditText(context);		
		

		cadastrar = new FontFitTextView(context);
		

		lblIndicar.setLayoutParams(LayoutUtils.getRelativeLayout(420, 100, 30, 20));

		// On screen the order is name, address, owner and then phone, each label 30 units above
		// its field; the order of the addView calls below does not change this placement.
		lblNome.setLayoutParams(LayoutUtils.getRelativeLayout(420, 30, 30, 120));
		txtNome.setLayoutParams(LayoutUtils.getRelativeLayout(420, 58, 30, 150));

		lblEndereco.setLayoutParams(LayoutUtils.getRelativeLayout(420, 30, 30, 220));
		txtEndereco.setLayoutParams(LayoutUtils.getRelativeLayout(420, 58, 30, 250));
		

		// Phone label and field are half width (210), unlike the 420-wide fields above.
		lblTelefone.setLayoutParams(LayoutUtils.getRelativeLayout(210, 30, 30, 420));
		txtTelefone.setLayoutParams(LayoutUtils.getRelativeLayout(210, 58, 30, 450));
	
		lblProprietario.setLayoutParams(LayoutUtils.getRelativeLayout(200, 30, 30, 320));
		txtProprietario.setLayoutParams(LayoutUtils.getRelativeLayout(420, 58, 30, 350));

		txtNome.setBackgroundResource(R.drawable.text_view);
		
		txtProprietario.setBackgroundResource(R.drawable.text_view);
		txtEndereco.setBackgroundResource(R.drawable.text_view);
		txtTelefone.setBackgroundResource(R.drawable.text_view);

		txtNome.setSingleLine();
		
		txtProprietario.setSingleLine();
		txtEndereco.setSingleLine();
		txtTelefone.setSingleLine();

		// Formats digits into the device locale's phone pattern as they are typed.
		txtTelefone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		lblIndicar.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());

		lblNome.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());		
		lblProprietario.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblEndereco.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblTelefone.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		
		txtNome.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());		
		txtProprietario.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtEndereco.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtTelefone.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());		

		lblIndicar.setTextSize(LayoutUtils.getFonteEscalada(22));
		lblNome.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblProprietario.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblEndereco.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblTelefone.setTextSize(LayoutUtils.getFonteEscalada(14));		

		lblIndicar.setBold();

		lblNome.setBold();
		lblProprietario.setBold();
		lblEndereco.setBold();
		lblTelefone.setBold();		
	

		txtNome.setTextSize(LayoutUtils.getFonteEscalada(14));
		
		txtProprietario.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtEndereco.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtTelefone.setTextSize(LayoutUtils.getFonteEscalada(14));

		// Only the phone field gets the phone keyboard; the other fields keep the default text
		// input.
		txtTelefone.setInputType(InputType.TYPE_CLASS_PHONE);

		cadastrar.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 600));
		cadastrar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		cadastrar.setText("Indicar");
		cadastrar.setTextSize(LayoutUtils.getFonteEscalada(26));
		cadastrar.setBold();
		cadastrar.setGravity(Gravity.CENTER);
		cadastrar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);

		addView(lblIndicar);
		addView(lblNome);
		addView(lblProprietario);
		addView(lblEndereco);

		addView(lblTelefone);
		addView(txtNome);
		addView(txtProprietario);
		addView(txtEndereco);
		addView(txtTelefone);

		addView(cadastrar);

		cadastrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PnlTelaCadastroEstabelecimento.this.cadastrar();
			}
		});

	}

	/**
	 * Submits the recommendation; nothing is sent when offline or when the name or the address is
	 * empty.
	 */
	public void cadastrar() {

		// Stops early with a toast when offline, before any field is checked.
		if (!isNetworkAvailable()) {
			Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "Sem conexão com a Internet", 5).show();
			return;
		}

		// Only the address and the name are required, so owner and phone may be empty. Text made
		// only of spaces counts as filled, because the raw text is compared with the empty string.
		if (txtEndereco.getText().toString().equals("") || txtNome.getText().toString().equals("")) {
			PnlMensagem.getInstance().showMessage("Por favor, preencha todos os campos corretamente", PnlMensagem.TIPO_MENSAGEM, null);
		}else{
			final IndicacaoEstabelecimento estabelecimento = new IndicacaoEstabelecimento();

			estabelecimento.setNome(txtNome.getText().toString());
			estabelecimento.setProprietario(txtProprietario.getText().toString());
			estabelecimento.setEndereco(txtEndereco.getText().toString());
			estabelecimento.setTelefone(txtTelefone.getText().toString());
			// Attaches the logged-in client to the recommendation.
			estabelecimento.setCliente(ApplicationContext.getInstance().getClienteLogado());
	
			// Posts to cliente/IndicarEstabelecimento; the callback below reads the reply only as
			// a DTO, for its message.
			final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Cliente.class, Sistema.urlBaseWs + "cliente/IndicarEstabelecimento", estabelecimento, "Falha ao cadastrar estabelecimento!", true);
	
			httpRequestTask.onPostExecute(new Runnable() {
	
				@Override
				public void run() {
					DTO retorno = (DTO) httpRequestTask.getRetorno();
	
					PnlMensagem.getInstance().showMessage(retorno.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							PnlMensagem.getInstance().close();
							// Confirming closes the dialog and returns to the initial screen; the
							// fields keep what was typed until atualizadDados runs.
							LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
							
						}
					});
				}
	
			});
			// Callbacks are registered before execute, so they are in place when the reply
			// arrives.
			httpRequestTask.execute();
		}

	}

}
