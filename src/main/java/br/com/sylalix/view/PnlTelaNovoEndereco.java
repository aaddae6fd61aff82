/*
 * Screen for registering or editing a delivery address, starting from an 8-digit CEP. Typing 8
 * digits into cep runs buscarCep, which queries the web service; the reply either opens the bairro
 * popup, and setBairroSelecionado later reveals the address fields, or reveals them at once. The
 * Cadastrar button checks the inputs, fills an Endereco and posts it, then adds the saved address
 * to the logged client and moves to the next screen. retornoCepBuscado, bairroSelecionado and
 * endereco carry state between these steps, and one shared panel is handed out by getInstance.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import br.com.lannovik.model.Bairro;
import br.com.lannovik.model.Endereco;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FadeIn;
import br.com.lannovik.utils.FontFitEditText;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.R;
import br.com.sylalix.model.RetornoCep;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashSet;

/**
 * Single reused panel; its widgets are built once in the constructor, and later calls only change
 * their text, visibility and the lookup state.
 */
public class PnlTelaNovoEndereco extends PnlAbstractTela{

	/**
	 * Created lazily by getInstance and cleared by setNull; the background click listener hides
	 * the keyboard through this field, so it must point at the panel being shown.
	 */
	public static PnlTelaNovoEndereco instance;

	FontFitEditText logradouro;
	FontFitEditText numero;
	FontFitEditText complemento;
	FontFitEditText referencia;
	FontFitTextView lblCep;
	FontFitTextView lblLogradouro;
	FontFitTextView lblNumero;
	FontFitTextView lblComplemento;
	FontFitTextView lblReferencia;
	FontFitTextView cadastrar;
	FontFitEditText cep;
	FontFitTextView textDigiteSeuCep;
	FontFitTextView enderecoBuscado;
	/**
	 * Last usable lookup reply. Null means no valid CEP, and Cadastrar refuses to save. Set in
	 * buscarCep and reset by limpar, by an empty reply, and by any CEP text that is not 8
	 * characters long.
	 */
	RetornoCep retornoCepBuscado;
	/**
	 * Bairro picked in the popup; when set, its name replaces the lookup's bairro on save.
	 */
	Bairro bairroSelecionado;
	boolean editavel;
	/**
	 * Null for a new address, or the address being edited after setDados; Cadastrar fills and
	 * posts this object, then replaces it with the server's reply.
	 */
	Endereco endereco;

	/**
	 * After this, the next getInstance builds a fresh panel with new widgets.
	 */
	public void setNull() {
		instance = null;
	}

	public static PnlTelaNovoEndereco getInstance() {
		if (instance == null)
			instance = new PnlTelaNovoEndereco();
		return instance;
	}

	/**
	 * Resets the form for a new address. Clearing cep also runs its TextWatcher, whose non-8-digit
	 * branch nulls retornoCepBuscado again and hides the remaining fields and labels.
	 */
	public void limpar() {
		endereco=null;
		cep.setText("");
		logradouro.setText("");
		numero.setText("");
		complemento.setText("");
		referencia.setText("");
		retornoCepBuscado = null;
		bairroSelecionado = null;
		enderecoBuscado.setVisibility(View.INVISIBLE);
		logradouro.setVisibility(View.INVISIBLE);
		numero.setVisibility(View.INVISIBLE);
		complemento.setVisibility(View.INVISIBLE);
		lblNumero.setVisibility(View.INVISIBLE);
		lblComplemento.setVisibility(View.INVISIBLE);
		lblReferencia.setVisibility(View.INVISIBLE);
		cep.requestFocus();
		// Focus and keyboard go to cep so the user can type the CEP right away.
		InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(cep, 0);
	}

	/**
	 * Clears the fields tied to the previous CEP, then starts an asynchronous lookup; the result
	 * is handled only in the post-execute runnable, after this method has returned.
	 */
	public void buscarCep() {
		// A bairro picked for an earlier CEP does not belong to the new one.
		bairroSelecionado = null;
		logradouro.setText("");
		numero.setText("");
		complemento.setText("");
		referencia.setText("");
		// An analytics failure is only printed, so the lookup still runs.
		try{
			// Get tracker.
			Tracker t = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());

			t.send(MapBuilder
					.createEvent("&ec",  // Event category (required)
							"Buscar CEP",  // Event action (required)
							"Buscar CEP :"+cep.getText().toString(),   // Event label
							1L)            // Event value
							.build()
					);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// URL is the web service base plus "comum/Cep/" plus the typed text; for cep "12345678" it
		// ends in "comum/Cep/12345678", and the reply is read as a RetornoCep.
		HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(RetornoCep.class, Sistema.urlBaseWs + "comum/Cep/"+this.cep.getText().toString(), "CEP n\u00e3o encontrado!", true);
		httpRequestTask.onPostExecute(new Runnable() {
			@Override
			public void run() {
				RetornoCep object = (RetornoCep)httpRequestTask.getRetorno();
				// Four outcomes: no reply, a reply with neither logradouro nor bairros, a reply
				// with a bairro list, or a reply with one fixed bairro.
				if(object == null)
					PnlMensagem.getInstance().showMessage("CEP n\u00e3o encontrado!", PnlMensagem.TIPO_MENSAGEM, null);
				else 
					if((object.getLogradouro() == null || object.getLogradouro().trim().length() == 0)
							&& (object.getBairros() == null || object.getBairros().isEmpty())){
						PnlMensagem.getInstance().showMessage("CEP n\u00e3o encontrado!", PnlMensagem.TIPO_MENSAGEM, null);
						retornoCepBuscado = null;
						bairroSelecionado = null;
						// Emptying cep runs the watcher with length 0, which hides the address
						// fields and labels.
						cep.setText("");
					}else {
						// Several bairros: the fields stay hidden for now, and
						// setBairroSelecionado reveals them once one is chosen. The street stays
						// editable because the lookup did not fix it.
						if(object.getBairros() != null && !object.getBairros().isEmpty()){
							retornoCepBuscado = object;
							PopupBairro.getInstance().show(object.getBairros());
							logradouro.setEnabled(Boolean.TRUE);
						}else {
							// One fixed bairro: the street comes from the lookup and is locked,
							// and the fields appear at once.
							logradouro.setEnabled(Boolean.FALSE);
							retornoCepBuscado = object;
							enderecoBuscado.setAnimation(FadeIn.anim());
							numero.setAnimation(FadeIn.anim());
							complemento.setAnimation(FadeIn.anim());
							referencia.setAnimation(FadeIn.anim());
							logradouro.setAnimation(FadeIn.anim());
							enderecoBuscado.setVisibility(View.VISIBLE);
							logradouro.setVisibility(View.VISIBLE);
							numero.setVisibility(View.VISIBLE);
							complemento.setVisibility(View.VISIBLE);
							referencia.setVisibility(View.VISIBLE);
							lblLogradouro.setVisibility(View.VISIBLE);
							lblNumero.setVisibility(View.VISIBLE);
							lblComplemento.setVisibility(View.VISIBLE);
							lblReferencia.setVisibility(View.VISIBLE);
							// Builds, for bairro "Centro", localidade "Cidade" and uf "SP", the
							// three lines "Bairro", "Centro", "Cidade, SP".
							enderecoBuscado.setText("Bairro\n"+object.getBairro()+"\n"+object.getLocalidade()+", "+object.getUf());
							// The street is filled only when the lookup returned one, so a missing
							// value leaves the field empty.
							if(retornoCepBuscado.getLogradouro() != null)
								logradouro.setText(retornoCepBuscado.getLogradouro());
						}
					}
			}
		});
		httpRequestTask.execute();
	}

	/**
	 * Edit flow. limpar nulls endereco, so endereco must be assigned after it. buscarCep clears
	 * the typed fields synchronously, so they are refilled after the call. The lookup reply
	 * arrives later and, for a fixed-bairro CEP, writes the street again.
	 */
	public void setDados(Endereco endereco) {

		limpar();
		this.endereco=endereco;
		// An 8-character CEP here also triggers buscarCep through the watcher.
		cep.setText(endereco.getCep());
		buscarCep();
		logradouro.setText(endereco.getLogradouro()+"");
		numero.setText(endereco.getNumero()+"");
		complemento.setText(endereco.getComplemento()+"");
		referencia.setText(endereco.getReferencia()+"");

	}

	public PnlTelaNovoEndereco(){
		this.setBackgroundColor(ApplicationContext.getInstance().getCorBackground());

		FontFitTextView titulo = new FontFitTextView(getContext());
		titulo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 80, 0, 0));
		titulo.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		titulo.setTextSize(LayoutUtils.getFonteEscalada(28));
		titulo.setTypeface(Typeface.DEFAULT_BOLD);
		titulo.setText("Novo Endere\u00e7o".toUpperCase());
		titulo.setGravity(Gravity.CENTER);
		addView(titulo);
		// Tapping the panel background hides the keyboard.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(instance.getWindowToken(), 0);
			}
		});
		lblCep = new FontFitTextView(getContext());
		lblLogradouro = new FontFitTextView(getContext());
		lblNumero = new FontFitTextView(getContext());
		lblComplemento = new FontFitTextView(getContext());
		lblReferencia = new FontFitTextView(getContext());

		lblCep.setText("Digite seu CEP para cadastrar um novo endere\u00e7o.");
		lblLogradouro.setText("Rua/Av.:");
		lblNumero.setText("N\u00famero:");
		lblComplemento.setText("Complemento:");
		lblReferencia.setText("Refer\u00eancia:");

		lblCep.setLayoutParams(LayoutUtils.getRelativeLayout(340, 100, 70, 80));
		lblCep.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblCep.setGravity(Gravity.CENTER);
		lblCep.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblCep.setTypeface(Typeface.DEFAULT_BOLD);

		lblLogradouro.setLayoutParams(LayoutUtils.getRelativeLayout(240, 25, 40, 360));
		lblLogradouro.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblLogradouro.setGravity(Gravity.LEFT);
		lblLogradouro.setTextSize(LayoutUtils.getFonteEscalada(12));
		lblLogradouro.setTypeface(Typeface.DEFAULT_BOLD);

		lblNumero.setLayoutParams(LayoutUtils.getRelativeLayout(190, 25, 40, 448));
		lblNumero.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblNumero.setGravity(Gravity.LEFT);
		lblNumero.setTextSize(LayoutUtils.getFonteEscalada(12));
		lblNumero.setTypeface(Typeface.DEFAULT_BOLD);

		lblComplemento.setLayoutParams(LayoutUtils.getRelativeLayout(190, 25, 250, 448));
		lblComplemento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblComplemento.setGravity(Gravity.LEFT);
		lblComplemento.setTextSize(LayoutUtils.getFonteEscalada(12));
		lblComplemento.setTypeface(Typeface.DEFAULT_BOLD);

		lblReferencia.setLayoutParams(LayoutUtils.getRelativeLayout(400, 25, 40, 546));
		lblReferencia.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblReferencia.setGravity(Gravity.LEFT);
		lblReferencia.setTextSize(LayoutUtils.getFonteEscalada(12));
		lblReferencia.setTypeface(Typeface.DEFAULT_BOLD);

		cep = new FontFitEditText(getContext());
		enderecoBuscado = new FontFitTextView(getContext());

		logradouro = new FontFitEditText(getContext());
		numero = new FontFitEditText(getContext());
		complemento = new FontFitEditText(getContext());
		referencia = new FontFitEditText(getContext());

		// Numeric keypad for the CEP; the watcher below reacts to each change.
		cep.setLayoutParams(LayoutUtils.getRelativeLayout(400,58, 40, 168));
		cep.setSingleLine();
		cep.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		cep.setBackgroundResource(R.drawable.text_view);
		cep.setTextSize(LayoutUtils.getFonteEscalada(16));
		cep.setInputType(InputType.TYPE_CLASS_NUMBER);
		cep.setGravity(Gravity.CENTER);
		cep.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// a complete CEP has 8 digits
				if(cep.getText().toString().length() == 8){
					InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cep.getWindowToken(), 0);
					buscarCep();
				}else {
					// Any other length, for example one digit deleted from a full CEP, discards
					// the lookup and hides the address fields until a full CEP is looked up again.
					retornoCepBuscado = null;
					enderecoBuscado.setVisibility(View.INVISIBLE);
					logradouro.setVisibility(View.INVISIBLE);
					numero.setVisibility(View.INVISIBLE);
					complemento.setVisibility(View.INVISIBLE);
					referencia.setVisibility(View.INVISIBLE);
					lblLogradouro.setVisibility(View.INVISIBLE);
					lblNumero.setVisibility(View.INVISIBLE);
					lblComplemento.setVisibility(View.INVISIBLE);
					lblReferencia.setVisibility(View.INVISIBLE);
				}

			}
		});

		enderecoBuscado.setLayoutParams(LayoutUtils.getRelativeLayout(400, 130, 40, 234));
		enderecoBuscado.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		enderecoBuscado.setTextSize(LayoutUtils.getFonteEscalada(14));
		enderecoBuscado.setTypeface(Typeface.DEFAULT_BOLD);
		enderecoBuscado.setGravity(Gravity.CENTER_VERTICAL);

		logradouro.setLayoutParams(LayoutUtils.getRelativeLayout(400, 58, 40, 380));
		logradouro.setSingleLine();
		logradouro.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		logradouro.setBackgroundResource(R.drawable.text_view);
		logradouro.setTextSize(LayoutUtils.getFonteEscalada(12));


		numero.setLayoutParams(LayoutUtils.getRelativeLayout(190, 58, 40, 478));
		numero.setSingleLine();
		numero.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		numero.setBackgroundResource(R.drawable.text_view);
		numero.setTextSize(LayoutUtils.getFonteEscalada(12));
		numero.setInputType(InputType.TYPE_CLASS_NUMBER);

		complemento.setLayoutParams(LayoutUtils.getRelativeLayout(190, 58, 250, 478));
		complemento.setSingleLine();
		complemento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		complemento.setBackgroundResource(R.drawable.text_view);
		complemento.setTextSize(LayoutUtils.getFonteEscalada(12));

		referencia.setLayoutParams(LayoutUtils.getRelativeLayout(400, 58, 40, 576));
		referencia.setSingleLine();
		referencia.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		referencia.setBackgroundResource(R.drawable.text_view);
		referencia.setTextSize(LayoutUtils.getFonteEscalada(12));

		addView(cep);
		addView(enderecoBuscado);
		addView(logradouro);
		addView(numero);
		addView(complemento);
		addView(referencia);
		addView(lblCep);
		addView(lblLogradouro);
		addView(lblNumero);
		addView(lblComplemento);
		addView(lblReferencia);

		complemento.setHint("Casa ou apto");
		complemento.setHintTextColor(Color.LTGRAY);
		referencia.setHint("Pr\u00f3ximo a... / Rua principal, etc");
		referencia.setHintTextColor(Color.LTGRAY);

		// Address fields start hidden; only a successful lookup or a bairro choice shows them.
		enderecoBuscado.setVisibility(View.INVISIBLE);
		logradouro.setVisibility(View.INVISIBLE);
		numero.setVisibility(View.INVISIBLE);
		complemento.setVisibility(View.INVISIBLE);
		referencia.setVisibility(View.INVISIBLE);
		lblNumero.setVisibility(View.INVISIBLE);
		lblLogradouro.setVisibility(View.INVISIBLE);
		lblComplemento.setVisibility(View.INVISIBLE);
		lblReferencia.setVisibility(View.INVISIBLE);


		// Runs on both gaining and losing focus, and removes the text "Número" if the field holds
		// exactly that.
		numero.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(numero.getText().toString().equals("N\u00famero"))
					numero.setText("");
			}
		});
		// Same as above for the exact text "Complemento".
		complemento.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(complemento.getText().toString().equals("Complemento"))
					complemento.setText("");
			}
		});

		cadastrar = new FontFitTextView(getContext());
		cadastrar.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 648));
		cadastrar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		cadastrar.setText("Cadastrar".toUpperCase());
		cadastrar.setTextSize(LayoutUtils.getFonteEscalada(26));
		cadastrar.setBold();
		cadastrar.setGravity(Gravity.CENTER);
		cadastrar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		addView(cadastrar);

		// Saves the address after validation, through an asynchronous request.
		cadastrar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in this order and stop at the first failure: CEP (with its lookup
				// result), number, number length, reference. A number longer than 7 characters is
				// rejected; 7 is accepted.
				if(cep.getText().toString().equals("") || retornoCepBuscado == null)
					Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "Informe seu CEP", Toast.LENGTH_SHORT).show();
				else if(numero.getText().toString().equals(""))
					Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "\u00c9 necess\u00e1rio informar o n\u00famero", Toast.LENGTH_SHORT).show();
				else if(numero.getText().toString().length() > 7)
					Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "O n\u00famero da resid\u00eancia \u00e9 inv\u00e1lido", Toast.LENGTH_SHORT).show();
				else if(referencia.getText().toString().equals(""))
					Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "Por favor, informe uma refer\u00eancia para seu endere\u00e7o!\n", Toast.LENGTH_SHORT).show();
				else {
					// A leftover "Complemento" text is not saved as data.
					if(complemento.getText().toString().equals("Complemento"))
						complemento.setText("");
					// When editing, the object from setDados is reused, so any properties this
					// method does not set keep their values.
					if(endereco==null){
						endereco = new Endereco();
					}
					endereco.setCep(cep.getText().toString());
					endereco.setCidade(retornoCepBuscado.getLocalidade());
					endereco.setComplemento(complemento.getText().toString());
					endereco.setReferencia(referencia.getText().toString());
					endereco.setLogradouro(logradouro.getText().toString());
					endereco.setNumero(numero.getText().toString());
					endereco.setUf(retornoCepBuscado.getUf());
					// A bairro chosen in the popup takes priority over the bairro returned by the
					// lookup.
					if(bairroSelecionado == null)
						endereco.setBairro(retornoCepBuscado.getBairro());
					else 
						endereco.setBairro(bairroSelecionado.getNome());

					// Ties the address to the logged-in client's id.
					endereco.setIdCliente(ApplicationContext.getInstance().getClienteLogado().getId());

					// Sends endereco to "cliente/CadastrarEnderecoCliente" and reads the reply as
					// an Endereco.
					final HttpRequestTask  httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Endereco.class, Sistema.urlBaseWs + "cliente/CadastrarEnderecoCliente", endereco, "Falha ao cadastrar endere\u00e7o",true);
					httpRequestTask.onPostExecute(new Runnable() {
						@Override
						public void run() {
							// With no reply the address is not saved: the typed one stays for
							// another try.
							if(httpRequestTask.getRetorno() == null){
								PnlMensagem.getInstance().showMessage("Falha ao cadastrar endere\u00e7o", PnlMensagem.TIPO_MENSAGEM, null);
								return;
							}
							// The server's copy replaces the local object, so later steps use what
							// was stored.
							endereco = (Endereco) httpRequestTask.getRetorno();
							// The client's address set is created on first use; since it is a
							// HashSet, repeated additions depend on Endereco's equals and
							// hashCode.
							if(ApplicationContext.getInstance().getClienteLogado().getEnderecos() == null)
								ApplicationContext.getInstance().getClienteLogado().setEnderecos(new HashSet<Endereco>());
							ApplicationContext.getInstance().getClienteLogado().getEnderecos().add(endereco);

							// Shows the reply's own message; the next screen is chosen only when
							// the user dismisses it.
							PnlMensagem.getInstance().showMessage(endereco.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									PnlMensagem.getInstance().close();

									// With no items in the delivery order, the new address becomes
									// the main one and the side menu is synced; otherwise the app
									// returns to the refreshed address list.
									if(PnlTelaRealizarPedidoDelivery.getInstance().itens.isEmpty()){
										ApplicationContext.getInstance().setEnderecoPrincipal(endereco);

										PnlTelaMenuLateral.getInstance().sincronizarDados(ApplicationContext.getInstance().getClienteLogado());
									}else {
										PnlTelaEnderecos.getInstance().atualizar(Boolean.FALSE);
										LayoutUtils.showScreen(PnlTelaEnderecos.getInstance());
									}
								}
							});
						}
					});
					httpRequestTask.execute();
				}
			}
		});
	}

	/**
	 * Called with the chosen bairro after a multi-bairro lookup. It needs retornoCepBuscado to be
	 * set, which buscarCep does before opening the popup, because city and UF come from that
	 * reply. For bairro "Jardim", localidade "Cidade" and uf "SP", the text shows "Bairro",
	 * "Jardim", "Cidade, SP".
	 */
	void setBairroSelecionado(Bairro bairro) {
		bairroSelecionado = bairro;
		enderecoBuscado.setAnimation(FadeIn.anim());
		numero.setAnimation(FadeIn.anim());
		complemento.setAnimation(FadeIn.anim());
		referencia.setAnimation(FadeIn.anim());
		logradouro.setAnimation(FadeIn.anim());
		enderecoBuscado.setVisibility(View.VISIBLE);
		logradouro.setVisibility(View.VISIBLE);
		numero.setVisibility(View.VISIBLE);
		complemento.setVisibility(View.VISIBLE);
		referencia.setVisibility(View.VISIBLE);
		lblLogradouro.setVisibility(View.VISIBLE);
		lblNumero.setVisibility(View.VISIBLE);
		lblComplemento.setVisibility(View.VISIBLE);
		lblReferencia.setVisibility(View.VISIBLE);
		enderecoBuscado.setText("Bairro\n"+bairro.getNome()+"\n"+retornoCepBuscado.getLocalidade()+", "+retornoCepBuscado.getUf());
	}

}
