/*
 * Runs the email-and-password login screen as a lazily created singleton panel. The Entrar button
 * checks connectivity and the required fields, then fills a reused Cliente with the email and a
 * password hash from Criptografia. It passes that Cliente to PnlTelaMenuLateral.sincronizarDados
 * and shows the waiting panel. The forgot-password link chains dialogs on the shared PnlMensagem
 * instance: an input prompt, a confirmation, then an HTTP request to the cliente/RedefinirSenha
 * endpoint. loginFace asks the Facebook Graph API for profile fields. On a response it builds a
 * Cliente from the returned id, closes the first-access screen, shows the splash screen and
 * synchronizes with the JSON profile.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.Criptografia;
import br.com.lannovik.utils.FontFitEditText;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.R;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PnlLogin extends PnlAbstractTela {

	public static PnlLogin instance;
	Cliente cliente;
	/**
	 * Counts taps on the email label for the test-account shortcut; it goes back to 0 after every
	 * third tap.
	 */
	int toquesContaTeste;

	List<String> permissions = new ArrayList<String>();
	String facebookId = null;

	CustomButton entrarComFacebook;
	FontFitTextView lblSenha;
	FontFitTextView lblEmail;
	FontFitEditText txtSenha;
	FontFitEditText txtEmail;
	FontFitTextView login;
	FontFitTextView esqueciSenha;

	public PnlLogin(){
		super();
		setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager)ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
					// The exception is swallowed, so a background tap does not crash when the
					// keyboard service or the static instance is unavailable.
					imm.hideSoftInputFromWindow(PnlLogin.instance.getWindowToken(), 0);
				} catch (Exception e) {
				}

			}
		});

		// Facebook permission list; only "email" is requested here.
		permissions.add("email");

		Context context = getContext();
		entrarComFacebook = new CustomButton();
		lblSenha = new FontFitTextView(context);
		lblEmail = new FontFitTextView(context);
		lblSenha.setText("Senha");
		lblEmail.setText("Email");

		txtSenha = new FontFitEditText(context);
		txtEmail = new FontFitEditText(context);
		login = new FontFitTextView(context);

		esqueciSenha = new FontFitTextView(context);

		lblEmail.setLayoutParams(LayoutUtils.getRelativeLayout(420, 30, 30,  144));
		txtEmail.setLayoutParams(LayoutUtils.getRelativeLayout(420, 58, 30,  174));
		lblSenha.setLayoutParams(LayoutUtils.getRelativeLayout(420, 30, 30,  242));
		txtSenha.setLayoutParams(LayoutUtils.getRelativeLayout(420, 58, 30,  272));
		esqueciSenha.setLayoutParams(LayoutUtils.getRelativeLayout(420, 30, 30,  330));
		login.setLayoutParams(LayoutUtils.getRelativeLayout(420, 66, 30,  380));

		txtEmail.setBackgroundResource(R.drawable.text_view);
		txtSenha.setBackgroundResource(R.drawable.text_view);

		txtEmail.setSingleLine();
		txtSenha.setSingleLine();

		lblEmail.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtEmail.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblEmail.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblEmail.setBold();
		lblSenha.setBold();
		txtEmail.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtSenha.setTextSize(LayoutUtils.getFonteEscalada(14));

		// Nos apps de teste, três toques no rótulo preenchem a conta de teste
		lblEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shortcut works only when the app package matches one of these two names; in
				// any other build the taps do nothing.
				if(ApplicationContext.getInstance().getPackg().equals("br.com.pelvoria.pendente") || ApplicationContext.getInstance().getPackg().equals("br.com.suamarcaaqui")){
					toquesContaTeste++;
					// On the third tap both fields are filled and the counter restarts, so taps 4,
					// 5 and 6 fill them again.
					if(toquesContaTeste == 3){
						txtEmail.setText("teste@loja.example");
						txtSenha.setText("SENHA_TESTE");
						toquesContaTeste = 0;
					}
				}
			}
		});

		txtEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// The transformation method is what masks the characters on screen; the input type alone
		// does not.
		txtSenha.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		txtSenha.setTransformationMethod(new PasswordTransformationMethod());


		entrarComFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(420, 64, 30,  40));
		entrarComFacebook.setBackgroundResource(R.drawable.bt_facebook);

		login.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		login.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		login.setText("Entrar");
		login.setTextSize(LayoutUtils.getFonteEscalada(26));
		login.setBold();
		login.setGravity(Gravity.CENTER);

		esqueciSenha.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		SpannableString spanString = new SpannableString("Criar conta");
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

		spanString = new SpannableString("Esqueci a senha?");
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		esqueciSenha.setText(spanString);
		esqueciSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
		esqueciSenha.setBold();
		esqueciSenha.setGravity(Gravity.START);

		addView(lblSenha);
		addView(lblEmail);
		addView(txtSenha);
		addView(txtEmail);
		addView(login);
		addView(esqueciSenha);

		entrarComFacebook.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				loginFace(null);
			}  

		});

		login.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager)ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtEmail.getWindowToken(), 0);
				
				// Connectivity is checked first, so no Cliente is built and no wait panel appears
				// when offline.
				if(!isNetworkAvailable()){
					Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "Sem conexão com a Internet", Toast.LENGTH_LONG).show();
					return;
				}

				// Both fields must be non-empty; a field holding only spaces still passes this
				// check.
				if(!(txtEmail.getText().toString().equals("")) && !(txtSenha.getText().toString().equals(""))){


					// The same Cliente object is reused across attempts, with its fields
					// overwritten each time.
					if(cliente == null)
						cliente = new Cliente();

					cliente.setEmail(txtEmail.getText().toString());
					// Only the hash from Criptografia is placed on the Cliente, never the typed
					// password.
					cliente.setHashSenha(Criptografia.getSenhaCripto(txtSenha.getText().toString()));
					cliente.setAtivo(true);
					cliente.setAppNome(ApplicationContext.getInstance().getAppNome());


					PnlTelaMenuLateral.getInstance().sincronizarDados(cliente);

					// The waiting panel opens after sincronizarDados is called; nothing in this
					// listener closes it.
					PnlAguarde.getInstance().show();
				}else{
					// Any message already showing is closed first so that this warning replaces
					// it.
					PnlMensagem.getInstance().close();
					PnlMensagem.getInstance().showMessage("Por favor, informe seu usuário e senha", PnlMensagem.TIPO_MENSAGEM, null);
				}
			}
		});

		esqueciSenha.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listeners below share one watcher instance, so both the cancel path and the
				// submit path can remove exactly the listener added when the dialog opens.
				final PhoneNumberFormattingTextWatcher formatador = new PhoneNumberFormattingTextWatcher();
				OnClickListener onClickNao = new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// PnlMensagem is a singleton, so the input's text, type, watcher and hint
						// are set back to neutral values before closing; otherwise the next dialog
						// would inherit them.
						PnlMensagem.getInstance().getInput().setText("");
						PnlMensagem.getInstance().getInput().setInputType(InputType.TYPE_CLASS_TEXT);
						PnlMensagem.getInstance().getInput().removeTextChangedListener(formatador);
						PnlMensagem.getInstance().getInput().setHint("");
						PnlMensagem.getInstance().close();
					}
				};
				
				OnClickListener onSubmit = new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Submitting an empty input leaves the dialog open and does nothing.
						if(!PnlMensagem.getInstance().getInput().getText().toString().isEmpty()){
							
							// The email is copied before the input is cleared just below; reading
							// it afterwards would give an empty string.
							final String emailInformado = PnlMensagem.getInstance().getInput().getText().toString();
							PnlMensagem.getInstance().getInput().setText("");
							PnlMensagem.getInstance().getInput().setInputType(InputType.TYPE_CLASS_TEXT);
							PnlMensagem.getInstance().getInput().removeTextChangedListener(formatador);
							PnlMensagem.getInstance().getInput().setHint("");
							PnlMensagem.getInstance().close();

							OnClickListener onClickConfirmar  = new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									PnlMensagem.getInstance().close();
									
									Cliente usuario = new Cliente();
									usuario.setEmail(emailInformado);
									// The request body is a Cliente that carries only the email;
									// the post-execute runnable is empty, so nothing is shown when
									// the request completes.
									HttpRequestTask task = HttpRequestTask.getInstance().makeHttpRequestTask(Cliente.class, Sistema.urlBaseWs + "cliente" + "/RedefinirSenha", usuario, "Falha ao obter cliente!", true);
									task.onPostExecute(new Runnable() {
										@Override
										public void run() {
										}
									});
									task.execute();
									
								}
							};
							
							OnClickListener onClickNaoconfirmar = new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									PnlMensagem.getInstance().close();
									
								}
							};
							
							// The confirmation dialog opens only after the input dialog has been
							// reset and closed above.
							PnlMensagem.getInstance().showMessage("Uma nova senha será criada e enviada em seu email. Tem certeza que deseja fazer isso agora?", PnlMensagem.TIPO_CONFIRMACAO, onClickConfirmar, onClickNaoconfirmar);
						}
						
					}
				};
				
				PnlMensagem.getInstance().showMessage("Digite o seu email para recuperarmos sua senha", PnlMensagem.TIPO_INPUT,onSubmit, onClickNao, 1, "");
				// The input is set up after showMessage, and these settings are what the cancel
				// and submit handlers undo.
				PnlMensagem.getInstance().getInput().setInputType(InputType.TYPE_CLASS_TEXT);
				PnlMensagem.getInstance().getInput().addTextChangedListener(formatador);
				PnlMensagem.getInstance().getInput().setHint("email@dominio.com");
				// Relabels the cancel button of the shared dialog for this prompt.
				PnlMensagem.getInstance().botaoCancelar.setText("Cancelar");

			}
		});
	}

	public static void setNull() {
		instance = null;
	}

	/**
	 * Passing resource 0 removes the background images from the panel, the Facebook button, the
	 * login button and both text fields.
	 */
	public void limparImagensMemoria(){
		setBackgroundResource(0);
		entrarComFacebook.setBackgroundResourceToChangeColor(0);
		login.setBackgroundResourceToChangeColor(0);
		txtEmail.setBackgroundResourceToChangeColor(0);
		txtSenha.setBackgroundResourceToChangeColor(0);
	}

	/**
	 * Creates the panel on the first call and returns the same object afterwards; setNull forces a
	 * rebuild.
	 */
	public static PnlLogin getInstance(){

		if(instance == null){
			instance = new PnlLogin();
		}

		return instance;
	}

	/**
	 * Sends an asynchronous GET with the current access token, using fbId as the Graph path; the
	 * Facebook button passes null. The callback below handles the result.
	 */
	public void loginFace(String fbId){

		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), fbId,  null,
				HttpMethod.GET, new GraphRequest.Callback() {  

					public void onCompleted(GraphResponse response) {
						// The waiting panel closes on every completed response, whether it
						// succeeded or not.
						PnlAguarde.getInstance().close();
						// A null response is ignored. A missing "id" in the JSON raises
						// JSONException, which is only printed, so no sync happens.
						if (response != null) {
							try {
								Cliente cliente = new Cliente();
								cliente.setFacebookId(response.getJSONObject().get("id").toString());
								// The first-access screen is closed and the splash screen shown
								// before the sync starts, so the sync runs behind the splash.
								LayoutUtils.closeFullScreen(PnlTelaPrimeiroAcesso.getInstance());                              

								SplashScreen.getInstance().show();
								PnlTelaMenuLateral.getInstance().sincronizarDados(cliente, response.getJSONObject());

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}  
				});  
		Bundle parameters = new Bundle();  
		// Only these profile fields are requested; the whole returned JSON object is passed on to
		// sincronizarDados.
		parameters.putString("fields", "id, name, email, gender, birthday");  
		request.setParameters(parameters);  
		request.executeAsync();


	}

}
