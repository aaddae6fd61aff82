/*
 * A full-screen loading panel shown while the app connects, kept as one shared instance that
 * getInstance creates on first use. show() marks it showing, displays it through LayoutUtils and
 * starts a background thread that posts a UI update once a second. Each update animates the dots
 * after the loading label and, on every third tick, rotates the status message. close() and erro()
 * clear the executar flag so the thread stops at its next loop check. erro() also swaps in failure
 * text and reveals the retry button, whose click sets the flag again, asks PnlTelaMenuLateral to
 * retry and calls show() anew.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.R;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SplashScreen extends PnlAbstractTela {

    /**
     * Built lazily by getInstance; setNull drops it so the next getInstance builds a fresh panel.
     */
    public static SplashScreen instance; // Método Singleton

    /**
     * Loop condition of the ticking thread; close and erro set it false, and the retry click sets
     * it true again.
     */
    boolean executar = true;
    /**
     * Generation counter bumped by each show(), so only the thread started by the latest call
     * keeps looping.
     */
    int execucaoAtual = 0;
    public FontFitTextView lblCarregando, lblMensagens;
    public boolean executarLblCarregando = true;
    /**
     * Tick count whose value mod 4 picks the number of dots, e.g. 6 % 4 = 2 gives "Carregando..".
     */
    int contador = 0;
    /**
     * Index into the four status messages, advanced only on ticks where contador reaches a
     * multiple of 3.
     */
    int flagMensagem = 0;
    FontFitTextView btnTentarNovamente = new FontFitTextView(getContext());

    CustomButton btnQuerSerPaceiro = new CustomButton();

    CustomButton btnFacebook = new CustomButton();
    CustomButton btnInsta = new CustomButton();
    CustomButton btnSite = new CustomButton();
    CustomButton btnWhats = new CustomButton();

    /**
     * Set by show and cleared by close; setShowing lets callers override it.
     */
    boolean showing = false;
    FontFitTextView logomarca = new FontFitTextView(getContext());

    public SplashScreen() {


        // A 320x320 logo at offset (80, 100); its image is fetched only when a non-empty URL is
        // configured, otherwise it has no background.
        logomarca.setLayoutParams(LayoutUtils.getRelativeLayout(320, 320, 80, 100));
        if (ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() != null && !ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty()) {
            LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), logomarca);
        }
        this.addView(logomarca);


        // The app named "cliente_fiel" uses the bundled splash drawable. Any other app uses the
        // custom splash image URL when that is enabled, else a solid colour.
        if (!ApplicationContext.getInstance().getAppNome().equals("cliente_fiel")) {
            if (ApplicationContext.getInstance().isSplashImagemPersonalizada()) {
                LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlSplash(), this);
            } else {
                this.setBackgroundColor(ApplicationContext.getInstance().getCorBackgroundSplash());
            }
        } else {
            this.setBackgroundResource(R.drawable.splash);
        }


        // A click listener makes the panel clickable, so taps are consumed here and do not reach
        // views behind the splash.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        Context context = getContext();
        lblCarregando = new FontFitTextView(context);
        lblMensagens = new FontFitTextView(context);

        lblCarregando.setText("Carregando");
        lblCarregando.setGravity(Gravity.CENTER_HORIZONTAL);

        lblMensagens.setText("Conectando ao servidor");
        lblMensagens.setGravity(Gravity.CENTER_HORIZONTAL);

        // Both labels span the 480 width at x 0; the message label is 100 tall so longer text such
        // as the failure notice can wrap.
        lblCarregando.setLayoutParams(LayoutUtils.getRelativeLayout(480, 30, 0, 450));
        lblMensagens.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, 500));

        lblMensagens.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblCarregando.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());

        lblMensagens.setTextSize(LayoutUtils.getFonteEscalada(14));
        lblCarregando.setTextSize(LayoutUtils.getFonteEscalada(14));


        lblMensagens.setBold();
        lblCarregando.setBold();


        this.addView(lblCarregando);
        this.addView(lblMensagens);

        // ------------------------- Tentar NOVAMENTE ---------------------------------
        btnTentarNovamente.setLayoutParams(LayoutUtils.getRelativeLayout(368, 70, 56, 630));
        btnTentarNovamente.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
        btnTentarNovamente.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
        btnTentarNovamente.setText("Tentar Novamente");
        btnTentarNovamente.setTextSize(LayoutUtils.getFonteEscalada(24));
        btnTentarNovamente.setBold();
        btnTentarNovamente.setGravity(Gravity.CENTER);

        btnTentarNovamente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before show(), or the new thread would see false on its first check
                // and exit at once.
                executar = true;
                PnlTelaMenuLateral.getInstance().tentarNovamente();
                show();
                btnTentarNovamente.setVisibility(View.INVISIBLE);
            }
        });

        // Hidden until erro() reveals it.
        btnTentarNovamente.setVisibility(View.INVISIBLE);
        this.addView(btnTentarNovamente);


        // ------------------------- botoes ---------------------------------

        if (ApplicationContext.getInstance().getAplicativoDados().isExibirDesenvolvidoPor()) {

            // Shown only when the app data asks for a developed-by badge; tapping it closes the
            // splash early.
            btnQuerSerPaceiro.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
            btnQuerSerPaceiro.setGravity(Gravity.LEFT);
            btnQuerSerPaceiro.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            btnQuerSerPaceiro.setTextSize(LayoutUtils.getFonteEscalada(14));
            btnQuerSerPaceiro.setLayoutParams(LayoutUtils.getRelativeLayout(320, 78, 80, 702));

            btnQuerSerPaceiro.setBackgroundResource(R.drawable.desenvolvido_por);

            btnQuerSerPaceiro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });

            this.addView(btnQuerSerPaceiro);
        }

    }


    public static void setNull() {
        instance = null;
    }


    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public static SplashScreen getInstance() {///Método Singleton

        if (instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }


    /**
     * Setting resource 0 removes each background drawable, so the splash and logo stay blank until
     * images are set again, for example by building a new instance after setNull.
     */
    public void limparImagensMemoria() {
        setBackgroundResource(0);
        logomarca.setBackgroundResource(0);
        btnFacebook.setBackgroundResource(0);
        btnInsta.setBackgroundResource(0);
        btnSite.setBackgroundResource(0);
        btnWhats.setBackgroundResource(0);
    }


    public void show() {

        showing = true;
        // Passes the static instance, which is this object whenever the panel was obtained through
        // getInstance.
        LayoutUtils.showFullScreen(instance);

        // Each call starts a new ticking thread, and an older one still asleep ends at its next
        // tick. The counters are never reset, so after a retry the dots and messages pick up where
        // they stopped.
        final int execucao = ++execucaoAtual;
        new Thread() {
            public void run() {
                // Runs while executar is true and no later show() has replaced this generation;
                // either condition turning false ends the thread after its current sleep.
                while (executar == true && execucao == execucaoAtual) {

                    // Label changes are posted to the main activity's UI thread because Android
                    // views must be touched there, not from this worker thread.
                    ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (executarLblCarregando) {

                                if (contador % 4 == 0) {
                                    lblCarregando.setText("Carregando");
                                } else if (contador % 4 == 1) {
                                    lblCarregando.setText("Carregando.");
                                } else if (contador % 4 == 2) {
                                    lblCarregando.setText("Carregando..");
                                } else if (contador % 4 == 3) {
                                    lblCarregando.setText("Carregando...");
                                }
                            }

                            // Incremented before the message test, so messages change when
                            // contador becomes 3, 6, 9 and so on. The first change, on the third
                            // tick, replaces the initial "Conectando ao servidor" with
                            // "Sincronizando dados".
                            contador++;

                            if (contador % 3 == 0) {

                                if (flagMensagem % 4 == 0) {
                                    lblMensagens.setText("Sincronizando dados");
                                } else if (flagMensagem % 4 == 1) {
                                    lblMensagens.setText("Carregando dados de promoções");
                                } else if (flagMensagem % 4 == 2) {
                                    lblMensagens.setText("Buscando Estabelecimentos");
                                } else if (flagMensagem % 4 == 3) {
                                    lblMensagens.setText("Conectando ao servidor");
                                }

                                flagMensagem++;
                            }
                        }

                    });

                    try {

                        // One tick per second; an interrupt is logged and the loop simply
                        // continues.
                        sleep(1000);

                    } catch (InterruptedException ex) {
                        Logger.getLogger(SplashScreen.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            }
        }.start();

    }

    public void close() {
        // Hides the panel and stops the ticking, although a thread already asleep still wakes once
        // before it exits.
        LayoutUtils.closeFullScreen(instance);
        executar = false;
        showing = false;
    }

    public void erro() {
        // Stops the animation so the failure text stays put; the label is narrowed to 400 wide at
        // x 40 to centre the longer message.
        executar = false;

        lblCarregando.setGravity(Gravity.CENTER_HORIZONTAL);
        lblCarregando.setLayoutParams(LayoutUtils.getRelativeLayout(400, 30, 40, 450));
        lblCarregando.setText("Falha na Conexão");
        lblMensagens.setText("Não foi possível se conectar. Por favor, verifique sua conexão ou tente novamente em alguns minutos");

        btnTentarNovamente.setVisibility(View.VISIBLE);
    }

}
