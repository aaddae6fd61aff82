/*
 * Lets a client confirm their email and set a new password, on a shared full-screen panel. The
 * constructor builds a logo, three labelled fields and a button. setCliente chooses the client and
 * clears the fields; it must run before the button is pressed because alterarSenha reads that
 * client's email. alterarSenha validates the input, hashes a new password with Criptografia and
 * posts the client to the web service. On reply it saves the login to shared preferences, makes
 * the returned client the logged one and opens the home screen.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import br.com.sylalix.R;

public class PnlTelaAlterarSenha extends PnlAbstractTela {
    /**
     * The client being edited; setCliente sets it, and a successful post replaces it with the
     * server's reply.
     */
    Cliente cliente;
    FontFitTextView btnAlterar;
    FontFitTextView lblEmail;
    FontFitTextView lblRepetirSenha;
    FontFitTextView lblSenha;
    /**
     * Created lazily by getInstance and cleared by the static setNull.
     */
    protected static PnlTelaAlterarSenha instance;
    FontFitEditText txtEmail;
    FontFitEditText txtRepetirSenha;
    FontFitEditText txtSenha;

    public static void setNull() {
        instance = null;
    }

    public static PnlTelaAlterarSenha getInstance() {
        if (instance == null) {
            instance = new PnlTelaAlterarSenha();
        }
        return instance;
    }

    public PnlTelaAlterarSenha() {
        setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
        // Tapping empty panel area hides the soft keyboard. It uses the static instance's window
        // token, so it relies on this panel being that instance.
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ((InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(PnlTelaAlterarSenha.instance.getWindowToken(), 0);
            }
        });
        FontFitTextView logo = new FontFitTextView(getContext());
        logo.setBackgroundColor(Color.rgb(255, 255, 255));
        logo.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 10));
        // The logo image is loaded from the URL only when the URL is non-null and non-empty;
        // otherwise the view stays a plain white square.
        if (!(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() == null || ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty())) {
            LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), logo);
        }
        this.lblEmail = new FontFitTextView(getContext());
        this.lblRepetirSenha = new FontFitTextView(getContext());
        this.lblSenha = new FontFitTextView(getContext());
        this.txtEmail = new FontFitEditText(getContext());
        this.txtSenha = new FontFitEditText(getContext());
        this.txtRepetirSenha = new FontFitEditText(getContext());
        this.lblEmail.setLayoutParams(LayoutUtils.getRelativeLayout(480, 30, 0, 230));
        this.txtEmail.setLayoutParams(LayoutUtils.getRelativeLayout(220, 54, 130, 270));
        this.lblSenha.setLayoutParams(LayoutUtils.getRelativeLayout(480, 30, 0, 330));
        this.txtSenha.setLayoutParams(LayoutUtils.getRelativeLayout(220, 54, 130, 370));
        this.lblRepetirSenha.setLayoutParams(LayoutUtils.getRelativeLayout(480, 30, 0, 450));
        this.txtRepetirSenha.setLayoutParams(LayoutUtils.getRelativeLayout(220, 54, 130, 490));
        this.btnAlterar = new FontFitTextView(getContext());
        this.btnAlterar.setText("Alterar".toUpperCase());
        this.btnAlterar.setBold();
        this.btnAlterar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
        this.btnAlterar.setTextSize(LayoutUtils.getFonteEscalada(26));
        this.btnAlterar.setGravity(Gravity.CENTER);
        this.btnAlterar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
        this.btnAlterar.setLayoutParams(LayoutUtils.getRelativeLayout(440, 66, 20, 600));
        this.btnAlterar.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PnlTelaAlterarSenha.this.alterarSenha();
            }
        });
        // definirCampos styles the views created just above, so it has to run after they exist.
        definirCampos();
        addView(logo);
        addView(this.lblEmail);
        addView(this.lblRepetirSenha);
        addView(this.lblSenha);
        addView(this.txtEmail);
        addView(this.txtSenha);
        addView(this.txtRepetirSenha);
        addView(this.btnAlterar);
    }

    /**
     * Clearing all three fields keeps text typed for an earlier client from carrying over.
     */
    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
        this.txtEmail.setText("");
        this.txtSenha.setText("");
        this.txtRepetirSenha.setText("");
    }

    public void definirCampos() {
        this.lblEmail.setText("Email".toUpperCase());
        this.lblEmail.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        this.lblEmail.setTextSize(LayoutUtils.getFonteEscalada(14));
        this.lblEmail.setBold();
        this.lblEmail.setGravity(Gravity.CENTER);
        this.lblRepetirSenha.setText("Repetir Senha".toUpperCase());
        this.lblRepetirSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        this.lblRepetirSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
        this.lblRepetirSenha.setBold();
        this.lblRepetirSenha.setGravity(Gravity.CENTER);
        this.lblSenha.setText("Nova Senha".toUpperCase());
        this.lblSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        this.lblSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
        this.lblSenha.setBold();
        this.lblSenha.setGravity(Gravity.CENTER);
        this.txtEmail.setSingleLine();
        this.txtEmail.setTextSize(LayoutUtils.getFonteEscalada(14));
        // Alpha 255 / 2 is 127, giving a half-transparent light grey; the other two fields use the
        // same colour.
        this.txtEmail.setBackgroundColor(Color.argb(255 / 2, 220, 220, 220));
        this.txtEmail.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        this.txtEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.txtSenha.setSingleLine();
        this.txtSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
        this.txtSenha.setBackgroundColor(Color.argb(255 / 2, 220, 220, 220));
        this.txtSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        // The transformation method below masks the typed characters.
        this.txtSenha.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.txtSenha.setTransformationMethod(new PasswordTransformationMethod());
        this.txtRepetirSenha.setSingleLine();
        this.txtRepetirSenha.setTextSize(LayoutUtils.getFonteEscalada(14));
        this.txtRepetirSenha.setBackgroundColor(Color.argb(255 / 2, 220, 220, 220));
        this.txtRepetirSenha.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        this.txtRepetirSenha.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.txtRepetirSenha.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Checks run in this order: network, password length, confirmation, email. A password of 1 to
     * 5 characters gets the minimum-length message; for example, "abc" has length 3, which is
     * neither 0 nor at least 6, so it reaches the final else. An empty password passes the checks
     * and keeps the current hash.
     */
    public void alterarSenha() {
        if (!isNetworkAvailable()) {
            Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "Sem conexão com a Internet", Toast.LENGTH_LONG).show();
        } else if (this.txtSenha.getEditableText().toString().length() <= 0 || this.txtSenha.getText().toString().length() >= 6) {
            // The confirmation is compared only when the new password has 6 or more characters. An
            // empty password skips this check.
            if (this.txtSenha.getEditableText().toString().length() > 0 && this.txtSenha.getText().length() >= 6 && !this.txtSenha.getEditableText().toString().equals(this.txtRepetirSenha.getEditableText().toString())) {
                // Passing null as the listener shows the message without a custom close action.
                PnlMensagem.getInstance().showMessage("Confirmação de senha inválida", PnlMensagem.TIPO_MENSAGEM, null);
            } else if (!this.txtEmail.getEditableText().toString().toLowerCase().equals(this.cliente.getEmail().toLowerCase())) {
                // Both sides are lowercased before the comparison, so differences in letter case
                // alone do not fail the email check.
                PnlMensagem.getInstance().showMessage("O email apresentado está incorreto", PnlMensagem.TIPO_MENSAGEM, null);
            } else {
                // Only a non-empty password replaces the hash, so a submit with empty password
                // fields changes nothing but the active flag.
                if (this.txtSenha.getText().toString().length() > 0) {
                    this.cliente.setHashSenha(Criptografia.getSenhaCripto(this.txtSenha.getText().toString()));
                }
                // The client is marked active before the post, so the server receives it as
                // active.
                this.cliente.setAtivo(true);
                HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Cliente.class, Sistema.urlBaseWs + "cliente/CadastrarUsuario", this.cliente, "Falha ao cadastrar Cliente!", true);
                httpRequestTask.onPostExecute(new Runnable() {
                    public void run() {
                        // The preferences are written from the local cliente before the reply
                        // replaces it, so the stored hash is the one just computed, or the
                        // existing one. A null name is stored as an empty string.
                        SharedPreferences.Editor edit = ApplicationContext.getInstance().getActivityPrincipal().getSharedPreferences("appdelivery", Context.MODE_PRIVATE).edit();
                        edit.putString("nomeLogado", PnlTelaAlterarSenha.this.cliente.getNome() != null ? PnlTelaAlterarSenha.this.cliente.getNome() : "");
                        edit.putString("emailLogado", PnlTelaAlterarSenha.this.cliente.getEmail());
                        edit.putString("senhaLogada", PnlTelaAlterarSenha.this.cliente.getHashSenha());
                        edit.apply();
                        // Closes the registration panel's full-screen view before the home screen
                        // is shown.
                        LayoutUtils.closeFullScreen(PnlTelaCadastro.getInstance());
                        // The reply replaces the local client; it then becomes the logged client
                        // and the side menu is synced with it.
                        PnlTelaAlterarSenha.this.cliente = (Cliente) httpRequestTask.getRetorno();
                        ApplicationContext.getInstance().setClienteLogado(PnlTelaAlterarSenha.this.cliente);
                        PnlTelaMenuLateral.getInstance().sincronizarDados(PnlTelaAlterarSenha.this.cliente);
                        LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
                    }
                });
                // Starts the request; the runnable registered above handles the reply.
                httpRequestTask.execute();
            }
        } else {
            PnlMensagem.getInstance().showMessage("Sua senha deve ter no mínimo 6 caracteres", PnlMensagem.TIPO_MENSAGEM, null);
        }
    }
}
