/*
 * Builds the app's first-access screen: a full-screen panel offering Facebook login, registration
 * and a way to the normal login panel, kept as one lazily created shared instance. The constructor
 * reads the design code, colours and app name from the shared ApplicationContext and picks one of
 * two layouts. Designs other than DESIGN_SEGUNDO and DESIGN_TERCEIRO are built inline. The other
 * two go through criarTelaParametro2, which then calls definirFacebookButton. Both paths create a
 * Facebook CallbackManager, store it in ApplicationContext and register login callbacks against
 * it; a successful login passes the Facebook user ID to PnlLogin.loginFace, while a cancel or an
 * error shows a PnlMensagem dialog.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlMensagem;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

/**
 * Screen panel whose whole layout is built in the constructor, so every colour, text and position
 * is fixed when getInstance first creates it.
 */
public class PnlTelaPrimeiroAcesso extends PnlAbstractTela {


    /**
     * Shared instance returned by getInstance. The click handlers below read this static field
     * when they run, to close the screen.
     */
    protected static PnlTelaPrimeiroAcesso instance;
    FontFitTextView btnEntrarComoVisitante;
    LoginButton entrarComFacebook3;
    FontFitTextView lblCabecalho, lblLogo;

    /**
     * Drops the shared instance so the next getInstance call builds a new screen, which reads the
     * current ApplicationContext values again.
     */
    public static void setNull() {

        instance = null;
    }

    /**
     * Lazily creates the screen on first use and returns the same object on later calls until
     * setNull clears it. The check and the assignment are not synchronized.
     */
    public static PnlTelaPrimeiroAcesso getInstance() {
        if (instance == null)
            instance = new PnlTelaPrimeiroAcesso();
        return instance;
    }


    /**
     * tapaFacebook is only created and sized in the default-design branch and is never added as a
     * child view; entrarComFacebook is the styled button that the invisible Facebook LoginButton
     * covers in that branch.
     */
    CustomButton tapaFacebook, entrarComFacebook;
    FontFitTextView imagemInferior, lblPrimeiroAcesso, lblOu, lblJaEcadastrado, lblLogin;
    FontFitTextView cadastrar;
    FontFitTextView btnLogin;
    FontFitTextView btnLoginSobreposto;
    /**
     * Design code copied from the application data in the constructor; it decides which of the two
     * layouts is built.
     */
    Integer design;

    /**
     * Builds the layout used for DESIGN_SEGUNDO and DESIGN_TERCEIRO. The column runs top to
     * bottom: logo, "Primeiro Acesso?" label, Facebook button, register button, "Já sou
     * Cadastrado" label, a second Facebook button and the LOGIN button. Each wide control uses a
     * width and left offset that leave equal margins in a 480-wide row, for example 300 + 90 + 90
     * or 460 + 10 + 10.
     */
    public void criarTelaParametro2() {
        // A black header strip that is created and added but kept INVISIBLE in this design.
        lblCabecalho = new FontFitTextView(getContext());
        lblCabecalho.setBackgroundColor(Color.BLACK);
        lblCabecalho.setLayoutParams(LayoutUtils.getRelativeLayout(480, 50, 0, 0));
        lblCabecalho.setVisibility(View.INVISIBLE);

        lblLogo = new FontFitTextView(getContext());
        // The logo only gets layout params when the splash logo is enabled. Its image is loaded
        // from the web only when the URL is non-null and non-empty, so an empty URL leaves the
        // view blank.
        if (ApplicationContext.getInstance().isExibirLogoNaSplash()) {
            lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(250, 250, 115, 63));
            if (ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() != null && !ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty())
                LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), lblLogo);
        }

        lblPrimeiroAcesso = new FontFitTextView(getContext());
        lblPrimeiroAcesso.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, 324));
        lblPrimeiroAcesso.setText("Primeiro Acesso?");
        lblPrimeiroAcesso.setTextSize(LayoutUtils.getFonteEscalada(20));
        lblPrimeiroAcesso.setGravity(Gravity.CENTER);

        // This CustomButton is configured here but not added to the panel in this layout; only the
        // LoginButtons below are added.
        entrarComFacebook = new CustomButton();
        entrarComFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(250, 328, 115, 404));
        entrarComFacebook.setText("   Entrar com");
        entrarComFacebook.setTextColor(Color.WHITE);
        entrarComFacebook.setTextSize(LayoutUtils.getFonteEscalada(18));
        entrarComFacebook.setGravity(Gravity.CENTER_VERTICAL);
        // One SpannableString is shared as text, content description and hint by both Facebook
        // LoginButtons in this layout.
        SpannableString spannable = new SpannableString("Facebook Login");
        // First Facebook LoginButton, placed under the "Primeiro Acesso?" label. It is stored in
        // the field declared further down, which definirFacebookButton reads.
        entrarComFacebook2 = new LoginButton(getContext());
        entrarComFacebook2.setLayoutParams(LayoutUtils.getRelativeLayout(300, 328, 90, 404));
        entrarComFacebook2.setText(spannable);
        entrarComFacebook2.setContentDescription(spannable);
        entrarComFacebook2.setHint(spannable);
        entrarComFacebook2.setTextSize(LayoutUtils.getFonteEscalada(14));
        // Opens the waiting panel on tap. Each of the Facebook callbacks registered in
        // definirFacebookButton closes it again, whether login succeeds, is cancelled or fails.
        entrarComFacebook2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PnlAguarde.getInstance().show();
            }
        });

        // Register button tinted with the default colour through
        // setBackgroundResourceToChangeColor. The app-specific check further down may re-tint it.
        cadastrar = new FontFitTextView(getContext());
        cadastrar.setText("OU CADASTRE-SE");
        cadastrar.setLayoutParams(LayoutUtils.getRelativeLayout(300, 41, 90, 455));
        cadastrar.setTextColor(Color.WHITE);
        cadastrar.setTextSize(LayoutUtils.getFonteEscalada(14));
        cadastrar.setGravity(Gravity.CENTER);
        cadastrar.setBackgroundResourceToChangeColor(R.drawable.quadrado_azul, ApplicationContext.getInstance().getCorPadrao());
        // Closes this full-screen panel, asks PnlTelaCadastro to refresh its data and only then
        // shows it, so the registration screen is updated before it appears.
        cadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtils.closeFullScreen(instance);
                PnlTelaCadastro.getInstance().atualizadDados();
                LayoutUtils.showScreen(PnlTelaCadastro.getInstance());
            }
        });

        lblOu = new FontFitTextView(getContext());
        lblOu.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, 526));
        lblOu.setText("Já sou Cadastrado");
        lblOu.setTextSize(LayoutUtils.getFonteEscalada(20));
        lblOu.setGravity(Gravity.CENTER);

        // Both labels start in the highlight text colour. The check below swaps them to the
        // footer-button colour when that highlight colour is the same value as this screen's
        // background colour, unless that background value is -2; this keeps the labels from
        // matching the background.
        lblPrimeiroAcesso.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
        lblOu.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
        if ((ApplicationContext.getInstance().getCorTextoDestaque() == ApplicationContext.getInstance().getCorBackgroundPrimeiroAcesso()) && ApplicationContext.getInstance().getCorBackgroundPrimeiroAcesso() != -2) {
            lblPrimeiroAcesso.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
            lblOu.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        }
        // This app name overrides the register button tint set above with the search-text colour,
        // so this line must stay after the first setBackgroundResourceToChangeColor call.
        if (ApplicationContext.getInstance().getAppNome().equals("xaxa_burguer"))
            cadastrar.setBackgroundResourceToChangeColor(R.drawable.quadrado_azul, ApplicationContext.getInstance().getTextPesquisaColor());

        // Second Facebook LoginButton under the "Já sou Cadastrado" label, 202 units below the
        // first (606 versus 404). It gets the same permissions and callbacks in
        // definirFacebookButton.
        entrarComFacebook3 = new LoginButton(getContext());
        entrarComFacebook3.setLayoutParams(LayoutUtils.getRelativeLayout(300, 328, 90, 606));

        entrarComFacebook3.setText(spannable);
        entrarComFacebook3.setContentDescription(spannable);
        entrarComFacebook3.setHint(spannable);
        entrarComFacebook3.setTextSize(LayoutUtils.getFonteEscalada(14));
        // Same waiting-panel behaviour as the first LoginButton; the callbacks close the panel.
        entrarComFacebook3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PnlAguarde.getInstance().show();
            }
        });
        // LOGIN button tinted with the secondary default colour; its tap closes this screen and
        // shows PnlLogin.
        btnLogin = new FontFitTextView(getContext());
        btnLogin.setText("LOGIN");
        btnLogin.setLayoutParams(LayoutUtils.getRelativeLayout(300, 41, 90, 657));
        btnLogin.setTextColor(Color.WHITE);
        btnLogin.setTextSize(LayoutUtils.getFonteEscalada(14));
        btnLogin.setGravity(Gravity.CENTER);
        btnLogin.setBackgroundResourceToChangeColor(R.drawable.quadrado_azul, ApplicationContext.getInstance().getCorPadraoSecundaria());
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtils.closeFullScreen(instance);
                LayoutUtils.showScreen(PnlLogin.getInstance());
            }
        });

        // Must run after both LoginButtons exist, because definirFacebookButton dereferences
        // entrarComFacebook2 and entrarComFacebook3.
        definirFacebookButton();

        // Views are added in this order, so later views are drawn above earlier ones. The second
        // Facebook button and LOGIN come last.
        addView(lblLogo);
        addView(lblCabecalho);
        addView(lblPrimeiroAcesso);
        addView(cadastrar);
        addView(lblOu);
        addView(entrarComFacebook2);
        addView(entrarComFacebook3);
        addView(btnLogin);
    }

    /**
     * Wires both Facebook LoginButtons of the criarTelaParametro2 layout. It requires
     * entrarComFacebook2 and entrarComFacebook3 to be non-null. In the default-design layout
     * entrarComFacebook3 is never created, so this method is only usable after
     * criarTelaParametro2.
     */
    public void definirFacebookButton() {
        // Each call creates a new CallbackManager and replaces the one held by ApplicationContext.
        callbackManager = CallbackManager.Factory.create();
        // The manager must be stored before the registerCallback calls, because both registrations
        // read it back from ApplicationContext rather than from the local field.
        ApplicationContext.getInstance().setCallbackManager(callbackManager);

        // Both buttons ask for the public_profile and email read permissions.
        entrarComFacebook2
                .setReadPermissions("public_profile", "email");
        // Callback for the first button. The second button below registers an identical set of
        // handlers on the same manager.
        entrarComFacebook2.registerCallback(
                ApplicationContext.getInstance().getCallbackManager(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The waiting panel opened by the button tap is closed before the Facebook
                        // user ID from the access token is handed to PnlLogin.loginFace.
                        PnlAguarde.getInstance().close();
                        PnlLogin.getInstance().loginFace(
                                loginResult.getAccessToken().getUserId());
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login closes the waiting panel and shows a message whose
                        // button only closes the message; the user stays on this screen.
                        PnlAguarde.getInstance().close();
                        PnlMensagem.getInstance().showMessage(
                                "Solicitação Cancelada",
                                PnlMensagem.TIPO_MENSAGEM,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PnlMensagem.getInstance().close();
                                    }
                                });
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // On an error, any current Facebook session is logged out first. The
                        // waiting panel is then closed and an error message is shown. When no
                        // access token exists, the logout is skipped.
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                        PnlAguarde.getInstance().close();
                        PnlMensagem.getInstance().showMessage(
                                "O Facebook apresentou um erro!",
                                PnlMensagem.TIPO_MENSAGEM,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PnlMensagem.getInstance().close();
                                    }
                                });

                    }

                });

        // Same permissions and handlers as the first button, registered on the same
        // CallbackManager, so both buttons lead to the same outcomes.
        entrarComFacebook3
                .setReadPermissions("public_profile", "email");
        entrarComFacebook3.registerCallback(
                ApplicationContext.getInstance().getCallbackManager(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        PnlAguarde.getInstance().close();
                        PnlLogin.getInstance().loginFace(
                                loginResult.getAccessToken().getUserId());
                    }

                    @Override
                    public void onCancel() {
                        PnlAguarde.getInstance().close();
                        PnlMensagem.getInstance().showMessage(
                                "Solicitação Cancelada",
                                PnlMensagem.TIPO_MENSAGEM,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PnlMensagem.getInstance().close();
                                    }
                                });
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                        PnlAguarde.getInstance().close();
                        PnlMensagem.getInstance().showMessage(
                                "O Facebook apresentou um erro!",
                                PnlMensagem.TIPO_MENSAGEM,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PnlMensagem.getInstance().close();
                                    }
                                });

                    }

                });
    }

    /**
     * Facebook LoginButton used by both layouts. Each layout creates and configures it
     * differently.
     */
    LoginButton entrarComFacebook2;

    /**
     * Last CallbackManager created by this screen; the same object is also stored in
     * ApplicationContext.
     */
    private CallbackManager callbackManager;

    /**
     * Sets full-screen layout params, then sets the background and builds the controls. A
     * non-empty splash URL loads a web image as the background. Otherwise the first-access
     * background colour is used.
     */
    public PnlTelaPrimeiroAcesso() {
        setLayoutParams(LayoutUtils.getLayoutFullScreen());
        // The design code comes from the application data in ApplicationContext. It must be read
        // before the branch below, which compares it with the ActivityInicial design constants.
        design = ApplicationContext.getInstance().getAplicativoDados().getDesign();
        if (ApplicationContext.getInstance().getUrlSplash() != null && !ApplicationContext.getInstance().getUrlSplash().isEmpty()) {

            LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlSplash(), PnlTelaPrimeiroAcesso.this);
        } else {
            setBackgroundColor(ApplicationContext.getInstance().getCorBackgroundPrimeiroAcesso());
        }
        // Any design other than DESIGN_SEGUNDO and DESIGN_TERCEIRO is built inline here. Those two
        // designs fall through to criarTelaParametro2.
        if ((design != ActivityInicial.DESIGN_SEGUNDO) && (design != ActivityInicial.DESIGN_TERCEIRO)) {


            lblCabecalho = new FontFitTextView(getContext());
            lblLogo = new FontFitTextView(getContext());
            imagemInferior = new FontFitTextView(getContext());
            lblPrimeiroAcesso = new FontFitTextView(getContext());
            lblOu = new FontFitTextView(getContext());
            lblJaEcadastrado = new FontFitTextView(getContext());
            lblLogin = new FontFitTextView(getContext());
            imagemInferior = new FontFitTextView(getContext());
            lblPrimeiroAcesso.setText("Primeiro Acesso?");
            // Vertical anchor for the middle controls. The label sits at topo + 168, the Facebook
            // buttons at topo + 240, "Ou" at topo + 322 and the register button at topo + 380.
            // With the default 140 the label lands at 308 and the register button at 520.
            int topo = 140;
            // For this app the block moves down to topo 250 (label at 418, register button at 630)
            // and the "Primeiro Acesso?" text is blanked.
            if (ApplicationContext.getInstance().getAppNome().equals("rede_gourmet")) {
                topo = 250;
                lblPrimeiroAcesso.setText("");
            }
            // For this app the block moves up to topo 80 (label at 248). The app also gets its own
            // header and bottom images, and the header grows to 224 high.
            if (ApplicationContext.getInstance().getAppNome().equals("acai_com")) {
                topo = 80;
                imagemInferior.setBackgroundResource(R.drawable.imagem_inferior_primeiroacesso);
                lblCabecalho.setBackgroundResource(R.drawable.cabecalho_acai);
                lblCabecalho.setLayoutParams(LayoutUtils.getRelativeLayout(480, 224, 0, 0));

            }
            // The logo here is 300×300 at left 90, larger than the 250×250 logo in the other
            // layout. The web image is loaded only for a non-empty URL.
            if (ApplicationContext.getInstance().isExibirLogoNaSplash()) {
                lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(300, 300, 90, 20));
                if (ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() != null && !ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty())
                    LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), lblLogo);
            }


            // Positions are computed from topo, so the app-specific cases above must set topo
            // before these lines.
            lblPrimeiroAcesso.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, topo + 168));
            lblOu.setLayoutParams(LayoutUtils.getRelativeLayout(280, 50, 100, topo + 322));
            imagemInferior.setLayoutParams(LayoutUtils.getRelativeLayout(480, 265, 0, 465));

            tapaFacebook = new CustomButton();
            tapaFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 0, topo + 240));
            tapaFacebook.setBackgroundColor(Color.GREEN);

            entrarComFacebook = new CustomButton();
            entrarComFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(280, 82, 100, topo + 240));
            entrarComFacebook.setText("   Entrar com");
            entrarComFacebook.setTextColor(Color.WHITE);
            entrarComFacebook.setTextSize(LayoutUtils.getFonteEscalada(20));
            entrarComFacebook.setGravity(Gravity.CENTER_VERTICAL);
            entrarComFacebook.setBackgroundResource(R.drawable.bt_login_facebook);

            // Facebook LoginButton laid over entrarComFacebook. It starts at the same top, topo +
            // 240, and is 480×164, wider and taller than the styled 280×82 button. It is added
            // after that button, so it is drawn above it.
            entrarComFacebook2 = new LoginButton(getContext());
            entrarComFacebook2.setLayoutParams(LayoutUtils.getRelativeLayout(480, 164, 70, topo + 240));
            entrarComFacebook2.setText("");
            entrarComFacebook2.setContentDescription("Login Facebook");
            entrarComFacebook2.setRotation(180);
            // Color.alpha(9) takes the top byte of 9, which is 0, so the text colour and the
            // background colour below are both 0. That makes them fully transparent, so the styled
            // entrarComFacebook underneath shows through.
            entrarComFacebook2.setTextColor(Color.alpha(9));
            entrarComFacebook2.setTextSize(LayoutUtils.getFonteEscalada(35));
            entrarComFacebook2.setBackgroundColor(Color.alpha(9));
            // The tap opens the waiting panel. Every callback registered below closes it.
            entrarComFacebook2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PnlAguarde.getInstance().show();
                }
            });
            entrarComFacebook2.setGravity(Gravity.CENTER_VERTICAL);

            // Same manager setup as definirFacebookButton: the manager is stored in
            // ApplicationContext before registerCallback reads it back from there.
            callbackManager = CallbackManager.Factory.create();
            ApplicationContext.getInstance().setCallbackManager(callbackManager);

            entrarComFacebook2
                    .setReadPermissions("public_profile", "email");
            // These handlers match the ones in definirFacebookButton. Success passes the user ID
            // to PnlLogin.loginFace. Cancel and error show a message; an error also logs out any
            // current Facebook session.
            entrarComFacebook2.registerCallback(
                    ApplicationContext.getInstance().getCallbackManager(),
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            PnlAguarde.getInstance().close();
                            PnlLogin.getInstance().loginFace(
                                    loginResult.getAccessToken().getUserId());
                        }

                        @Override
                        public void onCancel() {
                            PnlAguarde.getInstance().close();
                            PnlMensagem.getInstance().showMessage(
                                    "Solicitação Cancelada",
                                    PnlMensagem.TIPO_MENSAGEM,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PnlMensagem.getInstance().close();
                                        }
                                    });
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                            PnlAguarde.getInstance().close();
                            PnlMensagem.getInstance().showMessage(
                                    "O Facebook apresentou um erro!",
                                    PnlMensagem.TIPO_MENSAGEM,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PnlMensagem.getInstance().close();
                                        }
                                    });

                        }

                    });
            // Register button placed at topo + 380, below the "Ou" label.
            cadastrar = new FontFitTextView(getContext());
            cadastrar.setLayoutParams(LayoutUtils.getRelativeLayout(280, 82, 100, topo + 380));


            lblPrimeiroAcesso.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
            lblPrimeiroAcesso.setTextSize(LayoutUtils.getFonteEscalada(26));
            lblPrimeiroAcesso.setGravity(Gravity.CENTER);

            lblOu.setText("Ou");
            lblOu.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
            lblOu.setTextSize(LayoutUtils.getFonteEscalada(22));
            lblOu.setGravity(Gravity.CENTER);


            cadastrar.setText("   Cadastre-se");
            cadastrar.setTextColor(Color.WHITE);
            cadastrar.setTextSize(LayoutUtils.getFonteEscalada(20));
            cadastrar.setGravity(Gravity.CENTER_VERTICAL);
            // Background drawable set through the one-argument setBackgroundResourceToChangeColor,
            // without the tint colour the other layout passes.
            cadastrar.setBackgroundResourceToChangeColor(R.drawable.bt_cadastre_se);

            // The "Já possui cadastro?" and "Login" labels share the footer row at 730 with
            // btnLogin and btnLoginSobreposto. The labels are added later, so their text is drawn
            // on top of those buttons.
            lblLogin = new FontFitTextView(getContext());
            lblLogin.setLayoutParams(LayoutUtils.getRelativeLayout(140, 70, 340, 730));
            lblLogin.setText("Login");
            lblLogin.setTextColor(Color.WHITE);
            lblLogin.setTextSize(LayoutUtils.getFonteEscalada(20));
            lblLogin.setGravity(Gravity.CENTER);

            lblJaEcadastrado = new FontFitTextView(getContext());
            lblJaEcadastrado.setLayoutParams(LayoutUtils.getRelativeLayout(340, 70, 0, 730));
            lblJaEcadastrado.setText("Já possui cadastro?");
            lblJaEcadastrado.setTextColor(Color.WHITE);
            lblJaEcadastrado.setTextSize(LayoutUtils.getFonteEscalada(20));
            lblJaEcadastrado.setGravity(Gravity.CENTER);

            // These two app names use the HWT Artz font on all four labels, and their headline
            // becomes "VAMOS COMEÇAR?". That replaces the earlier text, including the blank set
            // for rede_gourmet. Every other app gets Pacifico on the headline and "Ou" only.
            if (ApplicationContext.getInstance().getAppNome().equals("acai_concept") || ApplicationContext.getInstance().getAppNome().equals("liquigas")) {
                Typeface typeFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/HWT Artz W00 Regular 2.ttf");
                lblPrimeiroAcesso.setTypeface(typeFont);
                lblOu.setTypeface(typeFont);
                lblJaEcadastrado.setTypeface(typeFont);
                lblLogin.setTypeface(typeFont);
                lblPrimeiroAcesso.setText("VAMOS COMEÇAR?");
            } else {
                Typeface typeFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Pacifico.ttf");
                lblPrimeiroAcesso.setTypeface(typeFont);
                lblOu.setTypeface(typeFont);
            }
            btnLogin = new FontFitTextView(getContext());
            btnLogin.setLayoutParams(LayoutUtils.getRelativeLayout(480, 70, 0, 730));

            // Same colour-clash rule as in criarTelaParametro2: if the highlight colour equals the
            // background value and that value is not -2, the labels switch to the footer-button
            // colour.
            if ((ApplicationContext.getInstance().getCorTextoDestaque() == ApplicationContext.getInstance().getCorBackgroundPrimeiroAcesso()) && ApplicationContext.getInstance().getCorBackgroundPrimeiroAcesso() != -2) {
                lblPrimeiroAcesso.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
                lblOu.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
            }
            // The footer login button takes the label-title colour for this one app and the
            // default colour for every other app.
            if (ApplicationContext.getInstance().getAppNome().equals("the_gourmet_tea"))
                btnLogin.setBackgroundColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            else
                btnLogin.setBackgroundColor(ApplicationContext.getInstance().getCorPadrao());
            btnLogin.setTextColor(Color.WHITE);
            btnLogin.setTextSize(LayoutUtils.getFonteEscalada(12));
            btnLogin.setBold();
            btnLogin.setGravity(Gravity.CENTER);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutUtils.closeFullScreen(instance);
                    LayoutUtils.showScreen(PnlLogin.getInstance());
                }
            });

            // Second login button at the same 480×70 position as btnLogin, with a tinted drawable.
            // It is added after btnLogin, so it covers it, and both open PnlLogin.
            btnLoginSobreposto = new FontFitTextView(getContext());
            btnLoginSobreposto.setLayoutParams(LayoutUtils.getRelativeLayout(480, 70, 0, 730));
            btnLoginSobreposto.setBackgroundResourceToChangeColor(R.drawable.bt_ja_cadastrado, ApplicationContext.getInstance().getCorPadraoSecundaria());
            btnLoginSobreposto.setTextColor(Color.WHITE);
            btnLoginSobreposto.setTextSize(LayoutUtils.getFonteEscalada(12));
            btnLoginSobreposto.setBold();
            btnLoginSobreposto.setGravity(Gravity.CENTER);
            btnLoginSobreposto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutUtils.closeFullScreen(instance);
                    LayoutUtils.showScreen(PnlLogin.getInstance());
                }
            });

            // This app hides the logo, gives the overlay button its own 210-high image starting at
            // 590 and moves both footer labels into that image, at 630 and 670.
            if (ApplicationContext.getInstance().getAppNome().equals("acai_com")) {
                lblLogo.setVisibility(INVISIBLE);
                btnLoginSobreposto.setBackgroundResource(R.drawable.bt_ja_cadastrado_acai);
                btnLoginSobreposto.setLayoutParams(LayoutUtils.getRelativeLayout(480, 210, 0, 590));
                lblJaEcadastrado.setLayoutParams(LayoutUtils.getRelativeLayout(300, 40, 180, 630));
                lblJaEcadastrado.setTextColor(ApplicationContext.getInstance().getCorTextoPremio());
                lblJaEcadastrado.setBold();
                lblLogin.setLayoutParams(LayoutUtils.getRelativeLayout(120, 40, 260, 670));
                lblLogin.setBackgroundResource(R.drawable.text_view_ondas);
                lblLogin.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                lblLogin.setBold();
                lblLogin.setText("LOGIN");
            }

            // Same registration flow as the other layout: close this screen, refresh
            // PnlTelaCadastro, then show it.
            cadastrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutUtils.closeFullScreen(instance);
                    PnlTelaCadastro.getInstance().atualizadDados();
                    LayoutUtils.showScreen(PnlTelaCadastro.getInstance());
                }
            });

            // The add order sets which views are drawn on top. The header and bottom image go
            // first, then the two login buttons, then the labels over them. entrarComFacebook2
            // comes after entrarComFacebook so the transparent LoginButton lies above the styled
            // one.
            addView(lblCabecalho);
            addView(imagemInferior);
            addView(btnLogin);
            addView(btnLoginSobreposto);
            addView(lblLogo);
            addView(lblPrimeiroAcesso);
            addView(lblOu);
            addView(lblLogin);
            addView(lblJaEcadastrado);
            addView(entrarComFacebook);
            addView(entrarComFacebook2);
            addView(cadastrar);
        } else {
            // Builds the DESIGN_SEGUNDO / DESIGN_TERCEIRO layout, which also registers its own
            // Facebook callbacks through definirFacebookButton.
            criarTelaParametro2();
        }
    }

}
