/*
 * Builds a customer sign-up and profile-edit screen and drives it through three shared fields:
 * cliente, facebookId and strCodigoIndicacao. The constructor lays out name, email, phone, CPF,
 * birth date, sex and password inputs in a scroll view, and wires the submit button to
 * cadastrar(). atualizadDados() switches modes: with a logged-in customer it fetches that record
 * and replaces the password rows; without one it clears the form and shows the sign-up password
 * rows. entrarFacebook() fills the form from a Facebook profile. cadastrar() validates the form,
 * posts the Cliente, saves login data to shared preferences and opens the home screen.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.Criptografia;
import br.com.lannovik.utils.FontFitEditText;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.lannovik.utils.Util;
import br.com.sylalix.R;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PnlTelaCadastro extends PnlAbstractTela {
	
	/**
	 * Lazily created shared screen; getInstance() builds it on first use, and setNull() drops it
	 * so the next getInstance() builds a fresh form.
	 */
	public static PnlTelaCadastro  instance;
	List<String>                   permissions = new ArrayList<>();
	/**
	 * Non-empty when the form came from a Facebook profile or a loaded customer has one.
	 * cadastrar() then skips the password rules and sends "facebook" as the password hash.
	 */
	String                         facebookId = null;
	Cliente                        cliente;
	FontFitTextView                cadastrar;

	/**
	 * Referral code typed in the referral dialog. atualizadDados() resets it to empty for a new
	 * sign-up, and cadastrar() copies it into the Cliente.
	 */
	String strCodigoIndicacao;
	
	/**
	 * Underlined "has a referral code?" link. atualizadDados() and entrarFacebook() add it to the
	 * layout; the constructor does not.
	 */
	FontFitTextView codigoIndicacaoAmigo = new FontFitTextView(getContext());
	
	FontFitTextView textTaparCamposSenha, lblSenha, lblSenhaAtual, lblConfirmaSenha, lblEmail, lblCPF, 
			lblNome, lblTelefone, lblDataNascimento, lblSexo;
	CompoundButton sexoM;
	CompoundButton sexoF;
	FontFitEditText txtSenha, txtSenhaAtual, txtConfirmaSenha, txtEmail;
	CpfEditText txtCPF;
	FontFitEditText txtNome;
	FontFitEditText txtTelefone;
	FontFitEditText txtDataNascimento;
	FontFitTextView btnAlterarSenha;
	
	ScrollView                     scroll = new ScrollView(getContext());
	RelativeLayout                 layout = new RelativeLayout(getContext());
	/**
	 * Vertical offset added to every password row position, so the whole password block moves by
	 * changing this one value.
	 */
	int                            deslocamento = 35;
	
	/**
	 * Last text the birth-date watcher wrote itself. Comparing against it lets the watcher ignore
	 * the change caused by its own setText.
	 */
	private String current = "";
	/**
	 * Mask whose letters fill the positions not yet typed. It holds no digits, so the next edit
	 * strips those letters out again.
	 */
	private String ddmmyyyy = "DDMMAAAA";
	/**
	 * Reused only to find the number of days in the typed month and year when clamping the day.
	 */
	private Calendar cal = Calendar.getInstance();
	
	public static void setNull(){
		instance = null;
	}
	
	public static PnlTelaCadastro getInstance(){
		if (instance == null) instance = new PnlTelaCadastro();
		return instance;
	}
	
	public PnlTelaCadastro() {
		
		codigoIndicacaoAmigo.setLayoutParams(LayoutUtils.getRelativeLayout(240, 30, 235, 6));
		codigoIndicacaoAmigo.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		SpannableString spanString = new SpannableString("Possui c\u00f3digo de indica\u00e7\u00e3o?");
	    spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		codigoIndicacaoAmigo.setText(spanString);
		
		codigoIndicacaoAmigo.setTextSize(LayoutUtils.getFonteEscalada(11));
		codigoIndicacaoAmigo.setBold();
		codigoIndicacaoAmigo.setGravity(Gravity.RIGHT);
		codigoIndicacaoAmigo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens an input dialog. The first listener closes it, stores the typed code and
				// shows that code in place of the link text. The second listener only closes it.
				PnlMensagem.getInstance().showMessage("Foi indicado por algu\u00e9m? Insira o c\u00f3digo de indica\u00e7\u00e3o:", PnlMensagem.TIPO_INPUT, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PnlMensagem.getInstance().close();
						strCodigoIndicacao = PnlMensagem.getInstance().getInput().getText().toString();
						codigoIndicacaoAmigo.setText(strCodigoIndicacao);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PnlMensagem.getInstance().close();
					}
				}, 1);
				PnlMensagem.getInstance().botaoCancelar.setText("Cancelar");
			}
		});
		
		
		setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
		
		// A tap on any empty area of the screen hides the soft keyboard. txtNome's token is used
		// only because every field shares the same window.
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtNome.getWindowToken(), 0);
				
			}
		});

		permissions.add("email");

		Context context = getContext();
		// Every widget is created with the same context before any of them is sized, styled or
		// added.
		textTaparCamposSenha = new FontFitTextView(context);
		lblSenha = new FontFitTextView(context);
		lblSenhaAtual = new FontFitTextView(context);
		lblConfirmaSenha = new FontFitTextView(context);
		lblEmail = new FontFitTextView(context);
		lblCPF = new FontFitTextView(context);
		lblNome = new FontFitTextView(context);
		lblTelefone = new FontFitTextView(context);
		lblDataNascimento = new FontFitTextView(context);
		lblSexo = new FontFitTextView(context);
		sexoM = new RadioButton(context);
		sexoF = new RadioButton(context);
		sexoM.setTextSize(LayoutUtils.getFonteEscalada(14));
		sexoM.setGravity(Gravity.CENTER_VERTICAL);
		sexoM.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		sexoM.setText("Masculino");
		sexoF.setTextSize(LayoutUtils.getFonteEscalada(14));
		sexoF.setGravity(Gravity.CENTER_VERTICAL);
		sexoF.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		sexoF.setText("Feminino");
		
		lblNome.setText("Nome");
		lblSexo.setText("Sexo");
		lblSenhaAtual.setText("Senha Atual");
		lblSenha.setText("Senha");
		lblConfirmaSenha.setText("Confirmar Senha");
		lblEmail.setText("Email");
		lblCPF.setText("CPF (Opcional)");
		lblTelefone.setText("Telefone");
		lblDataNascimento.setText("Nascimento");
		txtSenha = new FontFitEditText(context);
		txtSenhaAtual = new FontFitEditText(context);
		txtConfirmaSenha = new FontFitEditText(context);
		txtEmail = new FontFitEditText(context);
		txtCPF = new CpfEditText(context);
		txtNome = new FontFitEditText(context);
		txtTelefone = new FontFitEditText(context);
		txtDataNascimento = new FontFitEditText(context);
		cadastrar = new FontFitTextView(context);

		// PositionAndSize
		textTaparCamposSenha.setLayoutParams(LayoutUtils.getRelativeLayout(480, 308, 0, 318));
		// This cover view uses the screen background colour, and its empty click listener consumes
		// taps. Any views beneath it therefore cannot be seen or touched while it is in the
		// layout.
		textTaparCamposSenha.setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
		textTaparCamposSenha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		lblNome.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, 0));
		txtNome.setLayoutParams(LayoutUtils.getRelativeLayout(440, 54, 20, 26));
		
		lblEmail.setLayoutParams(LayoutUtils.getRelativeLayout(270, 30, 20, 100));
		txtEmail.setLayoutParams(LayoutUtils.getRelativeLayout(270, 54, 20, 126));
		
		lblTelefone.setLayoutParams(LayoutUtils.getRelativeLayout(150, 30, 310, 100));
		txtTelefone.setLayoutParams(LayoutUtils.getRelativeLayout(150, 54, 310, 126));
		
		lblCPF.setLayoutParams(LayoutUtils.getRelativeLayout(270, 30, 20, 200));
		txtCPF.setLayoutParams(LayoutUtils.getRelativeLayout(270, 54, 20, 226));
		
		lblDataNascimento.setLayoutParams(LayoutUtils.getRelativeLayout(150, 30, 310, 200));
		txtDataNascimento.setLayoutParams(LayoutUtils.getRelativeLayout(150, 54, 310, 226));
		
		lblSexo.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, 297));
		sexoM.setLayoutParams(LayoutUtils.getRelativeLayout(200, 50, 60, 290));
		sexoF.setLayoutParams(LayoutUtils.getRelativeLayout(200, 50, 270, 290));
		
		// The two sex buttons are not in a RadioGroup, so each click clears the other button by
		// hand to keep them mutually exclusive.
		sexoM.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sexoF.setChecked(false);
			}
		});
		sexoF.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sexoM.setChecked(false);
			}
		});
		
		//Mudar cor RadioGroup
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sexoF.setButtonTintList(null);
			sexoF.setButtonTintList(Util.getCorCheckBox(ApplicationContext.getInstance().getAplicativoDados().getCorBackground()));
			sexoM.setButtonTintList(null);
			sexoM.setButtonTintList(Util.getCorCheckBox(ApplicationContext.getInstance().getAplicativoDados().getCorBackground()));
		}
		
		// Password rows sit below the sex row at deslocamento plus 320, 420 and 520; each field is
		// 26 below its label. With deslocamento 35 the labels land at 355, 455 and 555.
		lblSenhaAtual.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, deslocamento+320));
		txtSenhaAtual.setLayoutParams(LayoutUtils.getRelativeLayout(440, 54, 20, deslocamento+346));

		lblSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, deslocamento+420));
		txtSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 54, 20, deslocamento+446));

		lblConfirmaSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, deslocamento+520));
		txtConfirmaSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 54, 20, deslocamento+546));

		// The "acai_com" app uses a different field background; every other app name gets the
		// default one.
		if(ApplicationContext.getInstance().getAppNome().equals("acai_com")){
			txtNome.setBackgroundResource(R.drawable.text_view_ondas);
			txtEmail.setBackgroundResource(R.drawable.text_view_ondas);
			txtCPF.setBackgroundResource(R.drawable.text_view_ondas);
			txtTelefone.setBackgroundResource(R.drawable.text_view_ondas);
			txtDataNascimento.setBackgroundResource(R.drawable.text_view_ondas);
			txtSenhaAtual.setBackgroundResource(R.drawable.text_view_ondas);
			txtSenha.setBackgroundResource(R.drawable.text_view_ondas);
			txtConfirmaSenha.setBackgroundResource(R.drawable.text_view_ondas);
		}else{
			txtNome.setBackgroundResource(R.drawable.text_view);
			txtEmail.setBackgroundResource(R.drawable.text_view);
			txtCPF.setBackgroundResource(R.drawable.text_view);
			txtTelefone.setBackgroundResource(R.drawable.text_view);
			txtDataNascimento.setBackgroundResource(R.drawable.text_view);
			txtSenhaAtual.setBackgroundResource(R.drawable.text_view);
			txtSenha.setBackgroundResource(R.drawable.text_view);
			txtConfirmaSenha.setBackgroundResource(R.drawable.text_view);
		}
		
		txtNome.setSingleLine();
		txtEmail.setSingleLine();
		txtCPF.setSingleLine();
		txtTelefone.setSingleLine();
		// Formats phone digits as they are typed, using the device locale's phone pattern.
		txtTelefone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());	
		txtDataNascimento.setSingleLine();
		txtSenhaAtual.setSingleLine();
		txtSenha.setSingleLine();
		txtConfirmaSenha.setSingleLine();
		lblNome.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblSexo.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblEmail.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblCPF.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblTelefone.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblDataNascimento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblSenhaAtual.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblConfirmaSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtNome.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtEmail.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtCPF.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtTelefone.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtDataNascimento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtSenhaAtual.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtConfirmaSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		
		//TextSize
		lblNome.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblEmail.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblSexo.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblCPF.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblTelefone.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblDataNascimento.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblSenhaAtual.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblConfirmaSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblNome.setBold();
		lblSexo.setBold();
		lblEmail.setBold();
		lblCPF.setBold();
		lblTelefone.setBold();
		lblDataNascimento.setBold();
		lblSenhaAtual.setBold();
		lblSenha.setBold();
		lblConfirmaSenha.setBold();
		txtNome.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtEmail.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtCPF.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtTelefone.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtDataNascimento.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtSenhaAtual.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtConfirmaSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
		
		// The second setFilters call replaces the filter array set by the first.
		txtNome.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		txtNome.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
		txtEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		txtTelefone.setInputType(InputType.TYPE_CLASS_PHONE);
		txtCPF.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_NORMAL);
		txtDataNascimento.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_NORMAL);
		// Turns the digits typed into the birth-date field into a DD/MM/AAAA mask. The watcher
		// rewrites the whole text and places the cursor after the last real digit.
		txtDataNascimento.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Only digits and dots are kept, so the slashes and mask letters from the
                    // previous pass are dropped.
                    String clean = s.toString().replaceAll("[^\\d.]", "");
                    String cleanC = current.replaceAll("[^\\d.]", "");

                    // The cursor goes after the last typed digit, plus one for each slash already
                    // passed. The loop adds one at 2 digits and another at 4. Example: typing "1"
                    // then "2" gives clean "12", sel 2+1=3, and the text "12/MM/AAAA" with the
                    // cursor after the first slash.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    // Fix para caso de Backspace, evita que o cursor v\u00e1 adiante
                    if (clean.equals(cleanC)){
                        sel--;
                    }

                    // Fewer than 8 digits are padded with the rest of the mask. Example: "1"
                    // becomes "1DMMAAAA", shown as "1D/MM/AAAA".
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        // DD
                        int day  = Integer.parseInt(clean.substring(0,2));
                        // MM
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        // YYYY
                        int year = Integer.parseInt(clean.substring(4,8));

                        // When all 8 digits are present, the date is clamped. Example: "15132020"
                        // has month 13, which becomes 12, so the text is "15/12/2020". A year
                        // outside 1900 to 2100 is pinned to the nearest bound.
                        if(mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon-1);

                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ajusta para o ultimo dia correto do respectivo mes
                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    // current must be set before setText, because setText fires this watcher again
                    // and the equality check at the top has to stop that second pass.
                    current = clean;
                    txtDataNascimento.setText(current);
                    // The cursor is clamped to the text length, so setSelection never goes past
                    // the end of the field.
                    txtDataNascimento.setSelection(sel < current.length() ? sel : current.length());
                }
            }
        });
		txtSenhaAtual.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		txtSenhaAtual.setTransformationMethod(new PasswordTransformationMethod());
		txtSenha.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		txtSenha.setTransformationMethod(new PasswordTransformationMethod());
		txtConfirmaSenha.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		txtConfirmaSenha.setTransformationMethod(new PasswordTransformationMethod());

		// The submit button is added to this panel directly rather than to the scrolled layout, so
		// it stays in place while the form scrolls.
		cadastrar.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 648));
		cadastrar.setTextColor(ApplicationContext.getInstance()
				.getCorFonteBotoes());
		cadastrar.setText("Cadastrar");
		cadastrar.setTextSize(LayoutUtils.getFonteEscalada(26));
		cadastrar.setBold();
		cadastrar.setGravity(Gravity.CENTER);
		cadastrar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		
		layout.addView(lblNome);
		layout.addView(lblSenhaAtual);
		layout.addView(lblSenha);
		layout.addView(lblConfirmaSenha);
		layout.addView(lblEmail);
		layout.addView(lblSexo);
		layout.addView(lblCPF);
		layout.addView(lblTelefone);
		layout.addView(lblDataNascimento);
		layout.addView(txtNome);
		layout.addView(txtSenhaAtual);
		layout.addView(txtSenha);
		layout.addView(txtConfirmaSenha);
		layout.addView(txtEmail);
		layout.addView(txtCPF);
		layout.addView(txtTelefone);
		layout.addView(txtDataNascimento);
		layout.addView(sexoM);
		layout.addView(sexoF);
		
		addView(cadastrar);
		
		layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 0));
		scroll.setLayoutParams(LayoutUtils.getRelativeLayout(480, 660, 0, 0));
		scroll.addView(layout);
		addView(scroll);

		// Fixed ids are assigned so the keyboard's next action can chain name, email, phone, CPF,
		// birth date, password and confirmation.
		txtNome.setId(111);
		txtEmail.setId(222);
		txtTelefone.setId(333);
		txtCPF.setId(444);
		txtDataNascimento.setId(555);
		txtSenha.setId(666);
		txtNome.setNextFocusDownId(txtEmail.getId());
		txtEmail.setNextFocusDownId(txtTelefone.getId());
		txtTelefone.setNextFocusDownId(txtCPF.getId());
		txtCPF.setNextFocusDownId(txtDataNascimento.getId());
		txtDataNascimento.setNextFocusDownId(txtSenha.getId());
		txtSenha.setNextFocusDownId(txtConfirmaSenha.getId());

		
		cadastrar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// For the "clube_das_tintas" app a two-button prompt labelled "Pintor" and
				// "Cliente" comes first. Both buttons run cadastrar(): one closes the prompt
				// before it, the other after it.
				if (ApplicationContext.getInstance().getAppNome().equals("clube_das_tintas")) {
					PnlMensagem.getInstance().showMessage("Para finalizar seu cadastro, informe-nos qual seu perfil para cadastrado na promo\u00e7\u00e3o:",
							PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									PnlMensagem.getInstance().close();
									cadastrar(); 
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									cadastrar();
									PnlMensagem.getInstance().close();
								}
							}, "Pintor", "Cliente");
				} else {
					cadastrar();
				}
			}
		});
	}

	/**
	 * Call before showing the screen, because it decides which password rows and buttons exist.
	 */
	public void atualizadDados() {

		// Edit mode. The logged-in customer is posted to the service, and the form is filled only
		// in the post-execute callback, once the response has arrived.
		if (ApplicationContext.getInstance().getClienteLogado() != null) {

			HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Cliente.class, Sistema.urlBaseWs + "cliente/ObterCliente", ApplicationContext.getInstance().getClienteLogado(), "Falha ao obter cliente!", true);
			httpRequestTask.onPostExecute(new Runnable() {
				public void run() {
					// The fetched record replaces cliente. Its id later makes cadastrar() treat
					// the password as optional.
					cliente = (Cliente) httpRequestTask.getRetorno();
					cadastrar.setText("Alterar".toUpperCase());
					txtNome.setText(cliente.getNome());
					txtEmail.setText(cliente.getEmail());
					txtCPF.setText(cliente.getCpf());
					txtTelefone.setText(cliente.getTelefone());
					txtDataNascimento.setText(cliente.getDataNascimentoTexto());
					txtSenha.setText("");
					txtConfirmaSenha.setText("");
					txtSenhaAtual.setText("");
					
					// Sex 1 checks the male button and any other non-null value checks the female
					// one. A null sex leaves both buttons as they were.
					if(cliente.getSexo() != null){
						if(cliente.getSexo() == 1){
							sexoM.setChecked(true);
							sexoF.setChecked(false);
						}else{
							sexoM.setChecked(false);
							sexoF.setChecked(true);
						}
					}
					
					facebookId = cliente.getFacebookId();
					// Every password row is removed in both branches below. Customers without a
					// Facebook id get a separate "Alterar Senha" button that opens
					// PnlTelaAlterarSenha for this cliente.
					layout.removeView(lblSenhaAtual);
					layout.removeView(txtSenhaAtual);
					lblSenha.setText("Nova Senha");
					lblSenhaAtual.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, deslocamento+320));
					txtSenhaAtual.setLayoutParams(LayoutUtils.getRelativeLayout(440, 54, 20, deslocamento+346));
					lblSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, deslocamento+420));
					txtSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 54, 20, deslocamento+446));
					lblConfirmaSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, deslocamento+520));
					txtConfirmaSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 54, 20, deslocamento+546));
					codigoIndicacaoAmigo.setVisibility(View.INVISIBLE);
					
					// The change-password button is rebuilt on each load, so the previous instance
					// is removed first to avoid stacking two copies.
					layout.removeView(btnAlterarSenha);
					btnAlterarSenha = new FontFitTextView(getContext());
					btnAlterarSenha.setLayoutParams(LayoutUtils.getRelativeLayout(230, 66, 125, 660-210));
					btnAlterarSenha.setText("Alterar Senha".toUpperCase());
					btnAlterarSenha.setBold();
					btnAlterarSenha.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
					btnAlterarSenha.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
					btnAlterarSenha.setTextSize(LayoutUtils.getFonteEscalada(18));
					btnAlterarSenha.setGravity(Gravity.CENTER);
					
					btnAlterarSenha.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							PnlTelaAlterarSenha.getInstance().setCliente(cliente);
							LayoutUtils.showScreen(PnlTelaAlterarSenha.getInstance());
						}
					});
					
					// A Facebook-linked account gets no password controls at all, not even the
					// change-password button.
					if (facebookId != null && !facebookId.equals("")) {
						layout.removeView(textTaparCamposSenha);
						layout.removeView(txtSenha);
						layout.removeView(txtConfirmaSenha);
						layout.removeView(txtSenhaAtual);
						layout.removeView(lblSenha);
						layout.removeView(lblConfirmaSenha);
						layout.removeView(lblSenhaAtual);
					} else {
						layout.removeView(textTaparCamposSenha);
						layout.removeView(txtSenha);
						layout.removeView(txtConfirmaSenha);
						layout.removeView(txtSenhaAtual);
						layout.removeView(lblSenha);
						layout.removeView(lblConfirmaSenha);
						layout.removeView(lblSenhaAtual);
	                    // Removing before adding keeps exactly one copy. Android's addView rejects
	                    // a view that already has a parent.
	                    layout.removeView(btnAlterarSenha);
	                    layout.addView(btnAlterarSenha);
					}
				}
			});
			httpRequestTask.execute();
		} else {
			
			// Sign-up mode: the form, the referral link and the mode fields are cleared, so data
			// from a previous customer cannot leak into a new sign-up.
			SpannableString spanString = new SpannableString("Possui c\u00f3digo de indica\u00e7\u00e3o?");
		    spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
			codigoIndicacaoAmigo.setText(spanString);
			codigoIndicacaoAmigo.setVisibility(View.VISIBLE);
			
			strCodigoIndicacao = "";
			
			cliente = null;
			txtNome.setText("");
			txtEmail.setText("");
			txtCPF.setText("");
			cadastrar.setText("Cadastrar");
			txtTelefone.setText("");
			txtDataNascimento.setText("");
			txtSenha.setText("");
			txtConfirmaSenha.setText("");
			txtSenhaAtual.setText("");
			facebookId = null;			
			layout.removeView(textTaparCamposSenha);
			lblSenha.setText("Senha");
			// The current-password row is left out of the layout. The password and confirmation
			// rows are re-added once each, in the same remove-then-add order.
			layout.removeView(lblSenhaAtual);
			layout.removeView(txtSenhaAtual);
			layout.removeView(txtSenha);
			layout.removeView(txtConfirmaSenha);
			layout.addView(txtSenha);
			layout.removeView(lblSenha);
			layout.removeView(lblConfirmaSenha);
			layout.removeView(lblSenhaAtual);
			layout.removeView(codigoIndicacaoAmigo);
			layout.addView(lblSenha);
			layout.addView(lblConfirmaSenha);
			layout.addView(txtConfirmaSenha);
			layout.addView(codigoIndicacaoAmigo);
			// With no current-password row, the password rows move up one slot. With deslocamento
			// 35 the password label is at 355 and the field at 381. The referral link sits below
			// the confirmation field at 35+446+49+15 = 545.
			lblSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, deslocamento+320));
			txtSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 54, 20, deslocamento+346));
			lblConfirmaSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 30, 20, deslocamento+420));
			txtConfirmaSenha.setLayoutParams(LayoutUtils.getRelativeLayout(440, 54, 20, deslocamento+446));
			codigoIndicacaoAmigo.setLayoutParams(LayoutUtils.getRelativeLayout(240, 30, 235, deslocamento+446+49+15));
		}
	}

	/**
	 * Validates in a fixed order and stops at the first failure, showing one message: no network,
	 * empty name or email, missing password, short password, confirmation mismatch.
	 */
	public void cadastrar() {
		
		if (!isNetworkAvailable()) { 
			Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "Sem conex\u00e3o com a Internet", Toast.LENGTH_LONG).show();
			return; 
		}
		
		// A password is required only for a new, non-Facebook sign-up. That means cliente is null
		// or has no id, and facebookId is empty.
		boolean precisaSenha = true;
		if ((cliente != null && cliente.getId() != null) ||
				(facebookId != null && !facebookId.equals(""))) {
			precisaSenha = false;
		}
		if (txtEmail.getText().toString().equals("")
				|| txtNome.getText().toString().equals("")) {
			PnlMensagem
					.getInstance()
					.showMessage(
							"Por favor, preencha todos os campos corretamente",
							PnlMensagem.TIPO_MENSAGEM, null);
		} else if (precisaSenha
				&& txtSenha.getText().toString().equals("")) {
			PnlMensagem.getInstance().showMessage("Informe uma senha",
					PnlMensagem.TIPO_MENSAGEM, null);
		} else if ((precisaSenha || txtSenha.getEditableText()
				.toString().length() > 0)
				&& (facebookId == null || facebookId.equals(""))
				&& txtSenha.getText().toString().length() < 6
				&& (cliente == null || cliente.getId() == null)) {
			PnlMensagem.getInstance().showMessage(
					"Sua senha deve ter no m\u00ednimo 6 caracteres",
					PnlMensagem.TIPO_MENSAGEM, null);
		} else if ((precisaSenha || txtSenha.getEditableText()
				.toString().length() > 0)
				&& (facebookId == null || facebookId.equals(""))
				&& (txtSenha.getText().length() >= 6)
				&& (!txtSenha.getEditableText().toString()
						.equals(txtConfirmaSenha.getEditableText()
								.toString()))) {
			PnlMensagem.getInstance().showMessage("Confirma\u00e7\u00e3o de senha inv\u00e1lida",
					PnlMensagem.TIPO_MENSAGEM, null);
		} else {
			// An existing cliente is updated in place, which keeps its id and any fields this form
			// does not edit.
			if (cliente == null) {
				cliente = new Cliente();
			}
			
			cliente.setCodigoAmigo(strCodigoIndicacao);
			cliente.setFacebookId(facebookId);
			cliente.setNome(txtNome.getText().toString());
			cliente.setTelefone(txtTelefone.getText().toString());
			// An unfinished date still shows the mask's letters (DD/MM/AAAA) and is sent empty.
			cliente.setDataNascimentoTexto(txtDataNascimento.getText().toString().matches("\\d{2}/\\d{2}/\\d{4}") ? txtDataNascimento.getText().toString() : "");
			cliente.setCpf(txtCPF.getText().toString());
			cliente.setEmail(txtEmail.getText().toString());
			cliente.setAppNome(ApplicationContext.getInstance().getAppNome());
			cliente.setPlataforma(ApplicationContext.getInstance().getAppNome());
			
			// Male sends 1 and female sends 2. With neither checked, the sex value already on
			// cliente is left as it was.
			if (sexoM.isChecked() || sexoF.isChecked()){
				if(sexoM.isChecked()){
					cliente.setSexo(1);
				}else{
					cliente.setSexo(2);
				}
			}

			// For a non-Facebook user, a hash is set only when a password was typed. An empty
			// password field leaves the existing hash on cliente as it was.
			if (facebookId != null && !facebookId.isEmpty()) {
				cliente.setHashSenha("facebook");
			} else {
				if (txtSenha.getText().toString().length()
						> 0) {
					cliente.setHashSenha(Criptografia
							.getSenhaCripto(txtSenha
									.getText().toString()));
				}
			}

			cliente.setAtivo(true);

			HttpRequestTask httpRequestTask = HttpRequestTask
					.getInstance().makeHttpRequestTask(Cliente.class,
							Sistema.urlBaseWs
									+ "cliente/CadastrarUsuario", cliente,
							"Falha ao cadastrar Cliente!", true);
			httpRequestTask.onPostExecute(new Runnable() {
				public void run() {

					// The saved login comes from the object that was sent, including the hashed
					// password. This runs before cliente is replaced by the service's response.
					SharedPreferences.Editor meuLogin = ApplicationContext
							.getInstance().getActivityPrincipal()
							.getSharedPreferences("appdelivery", Context.MODE_PRIVATE).edit();
					meuLogin.putString("nomeLogado",
							cliente.getNome() != null ? cliente.getNome()
									: "");
					meuLogin.putString("emailLogado", cliente.getEmail());
					meuLogin.putString("senhaLogada", cliente.getHashSenha());

					if (facebookId != null) {
						meuLogin.putString("facebookId", facebookId);
					}
					meuLogin.apply();
					LayoutUtils
							.closeFullScreen(PnlTelaCadastro.getInstance());
					// The response becomes both this screen's cliente and the logged-in customer.
					// The side menu is synchronised from it before the home screen opens.
					cliente = (Cliente) httpRequestTask.getRetorno();
					ApplicationContext.getInstance().setClienteLogado(
							cliente);
					PnlTelaMenuLateral.getInstance().sincronizarDados(PnlTelaCadastro.this.cliente);
					LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
				}
			});
			httpRequestTask.execute();
		}
	}

	/**
	 * Prefills the form from a Facebook user JSON object. The password rows are removed first, so
	 * cadastrar() will not ask for a password.
	 */
	void entrarFacebook(JSONObject user) {
		System.out.println("########### ENTRAR FACEBOOK ###############");
		layout.removeView(textTaparCamposSenha);
		layout.removeView(txtSenhaAtual);
		layout.removeView(txtSenha);
		layout.removeView(txtConfirmaSenha);
		layout.removeView(lblSenha);
		layout.removeView(lblConfirmaSenha);
		layout.removeView(lblSenhaAtual);
		layout.removeView(codigoIndicacaoAmigo);
		layout.addView(codigoIndicacaoAmigo);
		SpannableString spanString = new SpannableString("Possui c\u00f3digo de indica\u00e7\u00e3o?");
	    spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		codigoIndicacaoAmigo.setText(spanString);
		codigoIndicacaoAmigo.setVisibility(View.VISIBLE);
		// With the password rows gone, the referral link moves up to just below the sex row.
		codigoIndicacaoAmigo.setLayoutParams(LayoutUtils.getRelativeLayout(240, 30, 235, 335+7));
		try {
			// A missing "name" or "id" key makes JSONObject.get throw. Control then skips to the
			// outer catch, which offers manual sign-up.
			txtNome.setText(user.get("name").toString());
			String email = "";
			facebookId = user.get("id").toString();
			// A missing email is tolerated: the inner catch leaves the email as an empty string.
			// cadastrar() then stops at the empty-email check until the user types one.
			try {
				email = user.get("email").toString();
				Toast.makeText(ApplicationContext.getInstance()
						.getActivityPrincipal(), "email: " + email,
						Toast.LENGTH_LONG);
			} catch (Exception e) {
			}
			txtEmail.setText(email);

			// Facebook "male" maps to the male button and "female" to the female button. Any other
			// value, or a missing key, leaves both unchecked.
			try {
				sexoM.setChecked(false);
				sexoF.setChecked(false);
				if (user.get("gender") != null
						&& user.get("gender").toString().equals("male")) {
					sexoM.setChecked(true);
					sexoF.setChecked(false);
				} else if (user.get("gender") != null
						&& user.get("gender").toString().equals("female")) {
					sexoM.setChecked(false);
					sexoF.setChecked(true);
				} else {
					sexoM.setChecked(false);
					sexoF.setChecked(false);
				}
			} catch (Exception e) {
			}
			// The form is shown or submitted from here only when the platform is "Cliente Fiel".
			// For "clube_das_tintas" it goes straight to the profile prompt and then cadastrar().
			if (ApplicationContext.getInstance().getPlataforma().equals("Cliente Fiel")) {
				if (ApplicationContext.getInstance().getAppNome().equals("clube_das_tintas")) {
					PnlMensagem.getInstance().showMessage("Para finalizar seu cadastro, informe-nos qual seu perfil para cadastrado na promo\u00e7\u00e3o:",
							PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									PnlMensagem.getInstance().close();
									cadastrar();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									cadastrar();
									PnlMensagem.getInstance().close();
								}
							}, "Pintor", "Cliente");
				} else {
					LayoutUtils.showScreen(PnlTelaCadastro.this);
				}
			}
		} catch (Exception e) {
			PnlMensagem.getInstance().showMessage(
					"N\u00e3o \u00e9 poss\u00edvel fazer seu cadastro via Facebook.\n" +
							"Voc\u00ea precisa fazer seu cadastro manualmente", PnlMensagem.TIPO_MENSAGEM,
					new View.OnClickListener() {
						// Logs out of Facebook if a session exists, then closes this screen and
						// the first-access screen. It resets the form to sign-up mode through
						// atualizadDados() and shows it again for manual entry.
						public void onClick(View v) {
							if (AccessToken.getCurrentAccessToken() != null) {
								LoginManager.getInstance().logOut();
							}
							LayoutUtils.closeFullScreen(instance);
							LayoutUtils
									.closeFullScreen(PnlTelaPrimeiroAcesso
											.getInstance());

							PnlTelaCadastro.getInstance()
									.atualizadDados();

							LayoutUtils
									.showScreen(PnlTelaCadastro.getInstance());
							PnlMensagem.getInstance().close();
						}
					});
		}
	}

}
