/*
 * Shows a satisfaction survey for one establishment as a shared full-screen panel with a title
 * bar, a scrolling list of questions and a send button. setEstabelecimento stores the
 * establishment and calls atualizar. atualizar fetches the questionnaire from the web service and,
 * when the reply arrives, rebuilds the answer objects and lays out one block per question: five
 * star buttons for type 1 and a text box for type 2. Star clicks and typing write straight into
 * the shared RespostaPergunta objects. The send button attaches that list to respostaQuestionario,
 * posts it, shows the server's message and returns to the home screen.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.R;
import br.com.sylalix.model.Estabelecimento;
import br.com.sylalix.model.Pergunta;
import br.com.sylalix.model.Questionario;
import br.com.sylalix.model.RespostaPergunta;
import br.com.sylalix.model.RespostaQuestionario;

import java.util.ArrayList;
import java.util.List;

public class PnlPesquisaSatisfacao extends PnlAbstractTela {
    /**
     * Created lazily by getInstance; setNull clears it so the next getInstance builds a new panel.
     */
    protected static PnlPesquisaSatisfacao instance;
    Estabelecimento estabelecimento;
    FontFitTextView btnEnviar;
    ScrollView listView;
    /**
     * Answer posted by the send button; atualizar replaces it each time a questionnaire loads and
     * fills in client, questionnaire and establishment.
     */
    RespostaQuestionario respostaQuestionario;
    /**
     * Holds one entry per question, in the questionnaire's order, including questions whose type
     * is neither 1 nor 2; it is attached to respostaQuestionario only when sending.
     */
    List<RespostaPergunta> respostaPerguntas;

    public void setNull() {
        instance = null;
    }

    public static PnlPesquisaSatisfacao getInstance() {
        if (instance == null) {
            instance = new PnlPesquisaSatisfacao();
        }
        return instance;
    }

    /**
     * Builds only the fixed parts. The scroll view is sized here but added in atualizar, so it is
     * added after the button and the title and is drawn above them.
     */
    public PnlPesquisaSatisfacao() {
        this.btnEnviar = new FontFitTextView(getContext());
        this.listView = new ScrollView(getContext());
        this.respostaQuestionario = new RespostaQuestionario();
        this.respostaPerguntas = new ArrayList();
        setLayoutParams(LayoutUtils.getLayoutFullScreen());
        this.btnEnviar.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 648));
        this.btnEnviar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
        this.btnEnviar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
        this.btnEnviar.setText("Enviar");
        this.btnEnviar.setTextSize(LayoutUtils.getFonteEscalada(26));
        this.btnEnviar.setBold();
        this.btnEnviar.setGravity(Gravity.CENTER);
        this.btnEnviar.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The post is attempted only when both Verificacoes checks pass; otherwise the
                // click has no effect here.
                if (Verificacoes.verificarCadastrado(true) && Verificacoes.verificarEnderecoCadastrado(true)) {
                    // The list is attached at send time because atualizar sets respostas to null;
                    // without this step the post would carry no answers.
                    PnlPesquisaSatisfacao.this.respostaQuestionario.setRespostas(PnlPesquisaSatisfacao.this.respostaPerguntas);
                    // The reply is parsed as a RespostaQuestionario, and its getMensagem text is
                    // what the user sees after sending.
                    HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(RespostaQuestionario.class, Sistema.urlBaseWs + "avaliacao/FormularioRespostaAtualizado", PnlPesquisaSatisfacao.this.respostaQuestionario, "Falha ao enviar formulário!", true);
                    httpRequestTask.onPostExecute(new Runnable() {
                        public void run() {
                            // The first listener closes the message and opens the home screen; the
                            // second listener does nothing.
                            PnlMensagem.getInstance().showMessage(((RespostaQuestionario) httpRequestTask.getRetorno()).getMensagem(), PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
                                public void onClick(View view) {
                                    PnlMensagem.getInstance().close();
                                    LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
                                }
                            }, new OnClickListener() {
                                public void onClick(View view) {
                                }
                            }, -1, true);
                        }
                    });
                    httpRequestTask.execute();
                }
            }
        });
        this.listView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 590, 0, 50));
        addView(this.btnEnviar);
        FontFitTextView lblTitulo = new FontFitTextView(getContext());
        lblTitulo.setBackgroundColor(ApplicationContext.getInstance().getCorTextoDestaque());
        lblTitulo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 50, 0, 0));
        lblTitulo.setTextColor(Color.rgb(255, 255, 255));
        lblTitulo.setText("Dê sua nota para:");
        lblTitulo.setTextSize(LayoutUtils.getFonteEscalada(20));
        lblTitulo.setBold();
        lblTitulo.setGravity(Gravity.CENTER);
        addView(lblTitulo);
    }

    /**
     * Reads this.estabelecimento, so setEstabelecimento must have stored it first. Removing
     * listView and adding it again lets the method run repeatedly without adding a view that
     * already has a parent, which Android rejects.
     */
    public void atualizar() {
        this.listView.removeAllViews();
        removeView(this.listView);
        addView(this.listView);
        setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
        // The request body is a separate Estabelecimento that carries only the id and a token, not
        // the stored object.
        Estabelecimento estabelecimento = new Estabelecimento();
        estabelecimento.setId(this.estabelecimento.getId());
        estabelecimento.setToken("API_TOKEN_PLACEHOLDER");
        HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Questionario.class, Sistema.urlBaseWs + "avaliacao/Questionario", estabelecimento, "Falha ao obter cliente!", true);
        httpRequestTask.onPostExecute(new Runnable() {
            public void run() {
                final Questionario questionario = (Questionario) httpRequestTask.getRetorno();
                // When the reply has no questionnaire, the else branch shows a notice and returns
                // to the home screen.
                if (questionario != null) {
                    // New answer objects are created on every load, so answers typed for an
                    // earlier questionnaire are dropped.
                    PnlPesquisaSatisfacao.this.respostaQuestionario = new RespostaQuestionario();
                    PnlPesquisaSatisfacao.this.respostaQuestionario.setCliente(ApplicationContext.getInstance().getClienteLogado());
                    PnlPesquisaSatisfacao.this.respostaPerguntas = new ArrayList();
                    PnlPesquisaSatisfacao.this.respostaQuestionario.setRespostas(null);
                    PnlPesquisaSatisfacao.this.respostaQuestionario.setQuestionario(questionario);
                    PnlPesquisaSatisfacao.this.respostaQuestionario.setEstabelecimento(PnlPesquisaSatisfacao.this.estabelecimento);
                    final List<Pergunta> perguntas = questionario.getPerguntas();
                    RelativeLayout layout = new RelativeLayout(PnlPesquisaSatisfacao.this.getContext());
                    // posicao counts every question and each block is placed at posicao * 110. For
                    // example, the third question starts at 220, and a question of any other type
                    // leaves its 110 slot empty.
                    int posicao = 0;
                    for (final Pergunta pergunta : perguntas) {
                        final RespostaPergunta respostaPergunta = new RespostaPergunta();
                        respostaPergunta.setPergunta(pergunta);
                        // The entry is added before the type check, so index i of
                        // respostaPerguntas always matches question i.
                        PnlPesquisaSatisfacao.this.respostaPerguntas.add(respostaPergunta);
                        if (pergunta.getTipo().intValue() == 1) {
                            // Captured so that the star listeners can tell whether this is the
                            // last question.
                            final int posicaoPergunta = posicao;
                            final RelativeLayout layoutPergunta = new RelativeLayout(PnlPesquisaSatisfacao.this.getContext());
                            layoutPergunta.setLayoutParams(LayoutUtils.getRelativeLayout(480, 110, 0, posicao * 110));
                            layoutPergunta.setBackgroundResource(R.drawable.quadrado_440x220);
                            TextView lblPergunta = new TextView(PnlPesquisaSatisfacao.this.getContext());
                            lblPergunta.setLayoutParams(LayoutUtils.getRelativeLayout(440, 50, 20, 6));
                            lblPergunta.setTextSize(LayoutUtils.getFonteEscalada(20));
                            lblPergunta.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            lblPergunta.setGravity(Gravity.CENTER_HORIZONTAL);
                            lblPergunta.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            lblPergunta.setText(pergunta.getDescricao());
                            layoutPergunta.addView(lblPergunta);
                            // Each star is stored here as the loop creates it, so the array is
                            // full before any click can run the listener that reads it.
                            final TextView[] botoes = new TextView[5];
                            for (int estrela = 0; estrela < 5; estrela++) {
                                // nota is the 0-based star index, so the Likert value that is sent
                                // ranges from 0 to 4.
                                final int nota = estrela;
                                final TextView btnAval = new TextView(PnlPesquisaSatisfacao.this.getContext());
                                btnAval.setBackgroundResource(R.drawable.estrelavazia);
                                // The horizontal argument steps by 70: stars 0 to 4 get 65, 135,
                                // 205, 275 and 345.
                                btnAval.setLayoutParams(LayoutUtils.getRelativeLayout(54, 50, (70 * estrela) + 65, 56));
                                layoutPergunta.addView(btnAval);
                                // Clicking star 2, for example, sets Likert 2, then fills stars 0
                                // to 2 and empties stars 3 and 4.
                                OnClickListener listener = new OnClickListener() {
                                    public void onClick(View view) {
                                        respostaPergunta.setLikert(nota);
                                        // The redraw is posted to the main activity's UI thread.
                                        ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                                            public void run() {
                                                // preenche as estrelas até a nota escolhida
                                                for (int indice = 0; indice < botoes.length; indice++) {
                                                    TextView botao = botoes[indice];
                                                    if (indice <= nota) {
                                                        botao.setBackgroundResource(R.drawable.estrelacheia);
                                                    } else {
                                                        botao.setBackgroundResource(R.drawable.estrelavazia);
                                                    }
                                                }
                                                // Moves focus onto the clicked star, away from any
                                                // text box that had it.
                                                btnAval.requestFocus();
                                                // The keyboard is hidden unless this is the last
                                                // question. With three questions, stars at positions
                                                // 0 and 1 hide it, while position 2 leaves it open.
                                                if (posicaoPergunta != perguntas.size() - 1) {
                                                    ((InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(PnlPesquisaSatisfacao.instance.getWindowToken(), 0);
                                                }
                                            }
                                        });
                                    }
                                };
                                btnAval.setOnClickListener(listener);
                                botoes[estrela] = btnAval;
                            }
                            layout.addView(layoutPergunta);
                        } else if (pergunta.getTipo().intValue() == 2) {
                            RelativeLayout layoutPergunta = new RelativeLayout(PnlPesquisaSatisfacao.this.getContext());
                            // A text block is 190 tall: the label sits at the top and the edit box
                            // at offset 66.
                            layoutPergunta.setLayoutParams(LayoutUtils.getRelativeLayout(480, 190, 0, posicao * 110));
                            layoutPergunta.setBackgroundResource(R.drawable.quadrado_440x220);
                            TextView lblPergunta = new TextView(PnlPesquisaSatisfacao.this.getContext());
                            final EditText editSugestao = new EditText(PnlPesquisaSatisfacao.this.getContext());
                            lblPergunta.setLayoutParams(LayoutUtils.getRelativeLayout(440, 60, 20, 6));
                            lblPergunta.setTextSize(LayoutUtils.getFonteEscalada(16));
                            lblPergunta.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            lblPergunta.setGravity(Gravity.CENTER_VERTICAL);
                            lblPergunta.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            lblPergunta.setText(pergunta.getDescricao());
                            layoutPergunta.addView(lblPergunta);
                            editSugestao.setBackgroundColor(Color.rgb(204, 204, 204));
                            editSugestao.setLayoutParams(LayoutUtils.getRelativeLayout(440, 100, 20, 66));
                            editSugestao.setTextColor(Color.rgb(0, 0, 0));
                            editSugestao.setTextSize(LayoutUtils.getFonteEscalada(14));
                            editSugestao.addTextChangedListener(new TextWatcher() {
                                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                }

                                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                }

                                // Each change copies the whole text, so respostaTexto always
                                // matches the box; a box that is never touched leaves it unset.
                                public void afterTextChanged(Editable editable) {
                                    respostaPergunta.setRespostaTexto(editSugestao.getText().toString());
                                }
                            });
                            layoutPergunta.addView(editSugestao);
                            layout.addView(layoutPergunta);
                        }
                        posicao++;
                    }
                    // Every block goes inside a single RelativeLayout because a ScrollView hosts
                    // only one direct child.
                    PnlPesquisaSatisfacao.this.listView.addView(layout);
                } else {
                    PnlMensagem.getInstance().showMessage("Este estabelecimento ainda não possui questionário", PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
                        public void onClick(View view) {
                            PnlMensagem.getInstance().close();
                            LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
                        }
                    });
                }
            }
        });
        httpRequestTask.execute();
    }

    /**
     * Package-private entry point: it stores the establishment and immediately starts a new fetch
     * through atualizar.
     */
    void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
        atualizar();
    }
}
