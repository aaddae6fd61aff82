/*
 * Drives a step-by-step picker for a product's option groups on an Android screen, one group per
 * step, and ends by handing the finished item to the confirmation screen. atualizadDados starts a
 * new pass for a product, atualizarOpcoes rebuilds the scrolling list for the group at the current
 * level, and the Avançar button checks that level before moving on or finishing. Every selection
 * from any level lives in one shared map keyed by option. Each entry records the level it was
 * chosen on, so the per-level checks and redraws filter the map by that level. btnVoltar steps
 * back one level without clearing earlier entries, so they reappear as selected.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.lannovik.model.GrupoOpcoes;
import br.com.lannovik.model.ItemOpcaoProduto;
import br.com.lannovik.model.ItemPedido;
import br.com.lannovik.model.OpcaoProduto;
import br.com.lannovik.model.Produto;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitEditText;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.KilogramaFormater;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Util;
import br.com.sylalix.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PnlTelaOpcaoProduto extends PnlAbstractTela {

    /**
     * Screen kinds that atualizarOpcoes picks from the options' adicional codes. The kind decides
     * the row widget (radio, checkbox, plus/minus counter or numeric field) and which checks
     * Avançar applies.
     */
    public static final int TELA_OPCAO = 1;
    public static final int TELA_ADICIONAL = 2;
    public static final int TELA_PARAMETRO_QUANTITATIVO = 3;
    public static final int TELA_PARAMETRO_NUMERICO = 4;

    /**
     * Action codes passed to qntProdutoAdicional and qntProdutoQuantitativo: SUBTRAIR removes or
     * decrements an entry, SOMAR adds or increments it.
     */
    static final int SUBTRAIR = 0;
    static final int SOMAR = 1;

    /**
     * Shared panel created lazily by getInstance. The constructor's background click handler reads
     * it for the window token, and setNull drops it so the next getInstance builds a new panel.
     */
    protected static PnlTelaOpcaoProduto instance;

    TextView textoDescricao;
    FontFitTextView textoItens;
    Produto produto;
    ItemPedido itemProduto;

    /**
     * Selected items from every level, keyed by option, so lookups and removals depend on
     * OpcaoProduto's equality. atualizadDados and dadosRepetirPedido replace it, so one of them
     * must run before a level is built.
     */
    Map<OpcaoProduto, ItemOpcaoProduto> mapa;
    List<OpcaoProduto> opcoes = new ArrayList<OpcaoProduto>();
    FontFitTextView lblSelecioneOpcao;
    FontFitTextView avancar;

    /**
     * Scrolling area whose single child atualizarOpcoes replaces for each level.
     */
    ScrollView listView = new ScrollView(getContext());
    /**
     * adicionalOuOpcao holds the kind of the level on display. nivelProfundidadeGrupoOpcoes is
     * both the index into produto.getOpcoes() and the tag compared with each entry's obterTela.
     */
    int adicionalOuOpcao, nivelProfundidadeGrupoOpcoes = 0;

    /**
     * min and max are the limits of the current group, set by atualizarOpcoes; a min of 0 means no
     * minimum. The last two fields are scratch heights that are reset for each option row.
     */
    int max = 0;
    int min = 0;
    int acrescimoConteiner = 0;
    int alturaDescricao = 0;

    public void setNull() {
        instance = null;
    }

    /**
     * Sets the level directly without rebuilding the list; nothing is redrawn until
     * atualizarOpcoes runs.
     */
    public void setNivelProfundidade(int nivel) {
        this.nivelProfundidadeGrupoOpcoes = nivel;
    }

    public PnlTelaOpcaoProduto() {
        setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());

        // Tapping the panel background hides the soft keyboard, which the numeric entry fields can
        // open.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(instance.getWindowToken(), 0);
            }
        });


        Context context = getContext();
        addView(listView);

        lblSelecioneOpcao = new FontFitTextView(context);
        lblSelecioneOpcao.setText("Selecione uma opção");

        avancar = new FontFitTextView(context);

        lblSelecioneOpcao.setLayoutParams(LayoutUtils.getRelativeLayout(420, 30, 30, 4));
        listView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 570, 0, 50));

        lblSelecioneOpcao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblSelecioneOpcao.setTextSize(LayoutUtils.getFonteEscalada(14));

        avancar.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 648));
        avancar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
        avancar.setText("Avançar".toUpperCase());
        avancar.setTextSize(LayoutUtils.getFonteEscalada(22));
        avancar.setBold();
        avancar.setGravity(Gravity.CENTER);
        avancar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);

        addView(lblSelecioneOpcao);
        addView(avancar);


        // Avançar checks the current level, then either builds the next level or, on the last one,
        // finishes the item. Each failed check shows a message and returns, leaving the level and
        // the map unchanged.
        avancar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A single-choice screen cannot go on while nothing at all is selected in the map.
                if (adicionalOuOpcao == TELA_OPCAO) {
                    if (mapa.isEmpty()) {
                        PnlMensagem.getInstance().showMessage("Você precisa escolher uma opção para continuar", PnlMensagem.TIPO_MENSAGEM, null);
                        return;
                    }
                }

                // More levels remain while the index is below the last one. With three groups,
                // levels 0 and 1 advance and level 2 takes the finishing branch. A product with no
                // group list also takes the finishing branch.
                if (produto.getOpcoes() != null && nivelProfundidadeGrupoOpcoes < produto.getOpcoes().size() - 1) {

                    //                    IF PARA VERIFICAR SE OPCAO FOI SELECIONADA CASO SEJA SELECIONADO APENAS UMA OPCAO

                    if (adicionalOuOpcao == TELA_OPCAO) {
                        if (!mapa.isEmpty()) {
                            int qnt = 0;
                            // Only one matching item's quantity is kept here, not a sum. If no
                            // entry carries this level, qnt stays 0 and the step is refused, even
                            // when other levels have entries.
                            for (ItemOpcaoProduto itemOP : mapa.values()) {
                                if (itemOP.obterTela() == nivelProfundidadeGrupoOpcoes) {
                                    qnt = itemOP.getQuantidade();
                                }
                            }
                            if (qnt == 0) {
                                PnlMensagem.getInstance().showMessage("Você precisa escolher uma opção para continuar", PnlMensagem.TIPO_MENSAGEM, null);
                                return;
                            }
                        }
                    }

                    //                    VERIFICAR SE PASSA A QUANTIDADE MAXIMA PARA CASOS NUMERICOS
                    if (adicionalOuOpcao == TELA_PARAMETRO_NUMERICO) {
                        if (!mapa.isEmpty()) {
                            int qnt = 0;
                            for (ItemOpcaoProduto itemOP : mapa.values()) {
                                if (itemOP.obterTela() == nivelProfundidadeGrupoOpcoes) {
                                    qnt += itemOP.getQuantidade();
                                }
                            }
                            if (qnt > max && max != 0) {
                                PnlMensagem.getInstance().showMessage("Você pode selecionar apenas " + max + " itens", PnlMensagem.TIPO_MENSAGEM, null);
                                return;
                            }
                        }
                    }

                    //                    VERIFICA SE A QUANTIDADE É MENOR QUE A QUANTIDADE MINIMA
                    if (!mapa.isEmpty()) {
                        int qnt = 0;
                        for (ItemOpcaoProduto itemOpcaoProduto : mapa.values()) {
                            if (itemOpcaoProduto.obterTela() == nivelProfundidadeGrupoOpcoes) {
                                qnt += itemOpcaoProduto.getQuantidade();
                            }

                        }
                        if (qnt < min) {
                            if (min != 0) {
                                // Picks the singular or plural word for the count.
                                String str2 = (min != 1) ? " opções " : " opção ";
                                PnlMensagem.getInstance().showMessage("Você precisa escolher pelo menos " + min + " " + str2 + " para continuar", PnlMensagem.TIPO_MENSAGEM, null);
                                return;

                            } else {
                                nivelProfundidadeGrupoOpcoes += 1;
                                atualizarOpcoes(produto.getOpcoes().get(nivelProfundidadeGrupoOpcoes), false);
                            }
                        } else {
                            nivelProfundidadeGrupoOpcoes += 1;
                            atualizarOpcoes(produto.getOpcoes().get(nivelProfundidadeGrupoOpcoes), false);
                        }
                    } else {
                        if (min != 0) {
                            PnlMensagem.getInstance().showMessage("Você precisa escolher pelo menos " + min + " opções para continuar", PnlMensagem.TIPO_MENSAGEM, null);
                            return;

                        } else {

                            nivelProfundidadeGrupoOpcoes += 1;

                            atualizarOpcoes(produto.getOpcoes().get(nivelProfundidadeGrupoOpcoes), false);
                        }
                    }
                } else {//                    VERIFICAR SE PASSA A QUANTIDADE MAXIMA PARA ULTIMA TELA DE OPCOES
                    // Applies the same maximum, selection and minimum checks as the branch above,
                    // this time to the last level.
                    if (adicionalOuOpcao == TELA_PARAMETRO_NUMERICO) {
                        if (!mapa.isEmpty()) {
                            int qnt = 0;
                            for (ItemOpcaoProduto itemOP : mapa.values()) {
                                if (nivelProfundidadeGrupoOpcoes == itemOP.obterTela()) {
                                    qnt += itemOP.getQuantidade();
                                }
                            }
                            if (qnt > max && max != 0) {
                                PnlMensagem.getInstance().showMessage("Você pode selecionar apenas " + max + " itens", PnlMensagem.TIPO_MENSAGEM, null);
                                return;
                            }
                        }
                    }

                    if (adicionalOuOpcao == TELA_OPCAO) {
                        if (!mapa.isEmpty()) {
                            int qnt = 0;
                            for (ItemOpcaoProduto itemOP : mapa.values()) {
                                if (itemOP.obterTela() == nivelProfundidadeGrupoOpcoes) {
                                    qnt = itemOP.getQuantidade();
                                }
                            }
                            if (qnt == 0) {
                                PnlMensagem.getInstance().showMessage("Você precisa escolher uma opção para continuar", PnlMensagem.TIPO_MENSAGEM, null);
                                return;
                            }
                        }
                    }

                    if (!mapa.isEmpty()) {
                        int qnt = 0;
                        for (ItemOpcaoProduto itemOpcaoProduto : mapa.values()) {
                            if (itemOpcaoProduto.obterTela() == nivelProfundidadeGrupoOpcoes) {
                                qnt += itemOpcaoProduto.getQuantidade();
                            }

                        }
                        if (qnt < min) {
                            if (min != 0) {
                                String str2 = (min != 1) ? " opções " : " opção ";
                                PnlMensagem.getInstance().showMessage("Você precisa escolher pelo menos " + min + " " + str2 + " para continuar", PnlMensagem.TIPO_MENSAGEM, null);
                                return;

                            } else {
//                                Lista de instancias de ItemOpcaoProduto em ordem inversa.
                                List<ItemOpcaoProduto> dadosAdicionais = new ArrayList<ItemOpcaoProduto>(mapa.values());

                                // The reversal works on HashMap iteration order, which does not
                                // follow the order of selection. The list holds entries from every
                                // level; the item then goes to the confirmation screen's
                                // atualizadDados before that screen is shown.
                                Collections.reverse(dadosAdicionais);
                                itemProduto.setItensOpcaoProduto(dadosAdicionais);
                                PnlTelaConfirmarPedido.getInstance().atualizadDados(itemProduto);
                                LayoutUtils.showScreen(PnlTelaConfirmarPedido.getInstance());
                            }
                        } else {

                            //                                Lista de instancias de ItemOpcaoProduto em ordem inversa.
                            List<ItemOpcaoProduto> dadosAdicionais = new ArrayList<ItemOpcaoProduto>(mapa.values());

                            // Same hand-off as above, reached when this level meets its minimum.
                            Collections.reverse(dadosAdicionais);
                            itemProduto.setItensOpcaoProduto(dadosAdicionais);
                            PnlTelaConfirmarPedido.getInstance().atualizadDados(itemProduto);
                            LayoutUtils.showScreen(PnlTelaConfirmarPedido.getInstance());
                        }
                    } else {
                        if (min != 0) {
                            PnlMensagem.getInstance().showMessage("Você precisa escolher pelo menos " + min + " opções para continuar", PnlMensagem.TIPO_MENSAGEM, null);
                            return;

                        } else {
                            //                                Lista de instancias de ItemOpcaoProduto em ordem inversa.
                            List<ItemOpcaoProduto> dadosAdicionais = new ArrayList<ItemOpcaoProduto>(mapa.values());

                            // Same hand-off, reached with an empty map and no minimum, so the item
                            // gets an empty option list.
                            Collections.reverse(dadosAdicionais);
                            itemProduto.setItensOpcaoProduto(dadosAdicionais);
                            PnlTelaConfirmarPedido.getInstance().atualizadDados(itemProduto);
                            LayoutUtils.showScreen(PnlTelaConfirmarPedido.getInstance());
                        }
                    }
                }
            }
        });
    }

    /**
     * Lazily creates the single shared panel. Callers go through here so that instance is set
     * before the background click handler uses it.
     */
    public static PnlTelaOpcaoProduto getInstance() {
        if (instance == null) {
            instance = new PnlTelaOpcaoProduto();
        }
        return instance;
    }


    //    Metodo utilizado para popular as opcoes ao iniciar uma nova orcao
    public void atualizadDados(Produto produto) {
        // Starts a fresh item with quantity 1, an empty selection map and level 0. It builds the
        // first group only when the product has at least one.
        if (produto != null) {
            this.itemProduto = new ItemPedido();
            this.itemProduto.setQuantidade(1);
            this.itemProduto.setProduto(produto);
            this.mapa = new HashMap<OpcaoProduto, ItemOpcaoProduto>();
            this.opcoes = new ArrayList<OpcaoProduto>();
            this.nivelProfundidadeGrupoOpcoes = 0;
            this.produto = produto;
            if (produto.getOpcoes() != null && produto.getOpcoes().size() > 0) {
                atualizarOpcoes(produto.getOpcoes().get(nivelProfundidadeGrupoOpcoes), false);
            }
        } else {
            // A null product clears the product and the level but keeps the existing map and item.
            this.opcoes = new ArrayList<OpcaoProduto>();
            this.nivelProfundidadeGrupoOpcoes = 0;
            this.produto = null;
            if (produto != null && produto.getOpcoes() != null && produto.getOpcoes().size() > 0) {
                atualizarOpcoes(produto.getOpcoes().get(nivelProfundidadeGrupoOpcoes), false);
            }
        }
    }

    /**
     * Returns false after moving back one level and redrawing it, so the caller stays on this
     * screen. At level 0 it returns true and leaves the decision to the caller. Entries from later
     * levels stay in the map.
     */
    public boolean btnVoltar() {

        if (nivelProfundidadeGrupoOpcoes > 0) {
            nivelProfundidadeGrupoOpcoes -= 1;
            atualizarOpcoes(produto.getOpcoes().get(nivelProfundidadeGrupoOpcoes), true);
            return false;

        } else {
            return true;
        }
    }


    /**
     * Rebuilds the selection map from a previous order's items so a repeated order reopens with
     * them marked, then draws the given group. The level index is not changed here, so a restored
     * entry shows as selected only where its stored level equals the current index. If an option
     * appears twice in the list, the later item replaces the earlier one.
     */
    public void dadosRepetirPedido(ItemPedido itemPedidoParam, GrupoOpcoes opcoesParam, List<ItemOpcaoProduto> listaOpcoes) {
        itemProduto = itemPedidoParam;
        produto = itemPedidoParam.getProduto();
        mapa = new HashMap<>();

        for (ItemOpcaoProduto itemOpcao : listaOpcoes) {
            mapa.put(itemOpcao.getOpcaoProduto(), itemOpcao);
        }

        atualizarOpcoes(opcoesParam, false);
    }

    private void atualizarOpcoes(GrupoOpcoes opcoesParam, boolean voltar) {
        // A missing minimum becomes 0. A missing maximum, or one equal to 99999, becomes 99999999,
        // so the later max comparisons treat both cases alike.
        this.min = (opcoesParam.getQuantidadeMinima() != null) ? opcoesParam.getQuantidadeMinima() : 0;
        if (opcoesParam.getQuantidadeMaxima() != null) {
            this.max = opcoesParam.getQuantidadeMaxima();
            if (this.max == 99999) {
                this.max = 99999999;
            }
        } else {
            this.max = 99999999;
        }
        listView.removeAllViews();
        List<OpcaoProduto> opcoes = opcoesParam.getOpcoes();

        //        Verificar se é adicional ou opção, 1 para opção, 2 para adicional, 3 para adicional quantitativo, 4 para numérico
        adicionalOuOpcao = TELA_OPCAO;

        // Code 1 ends the scan at once as an add-on screen. Codes 2 and 3 keep scanning, so the
        // last of them wins unless a 1 follows. Codes [2,3] give a numeric screen, [3,1] give an
        // add-on screen, and no codes give a single-choice screen.
        for (OpcaoProduto produto : opcoes) {
            if (produto.getAdicional() != null && produto.getAdicional() == 1) {

                adicionalOuOpcao = TELA_ADICIONAL;

                break;
            } else if (produto.getAdicional() != null && produto.getAdicional() == 2) {
                adicionalOuOpcao = TELA_PARAMETRO_QUANTITATIVO;
            } else if (produto.getAdicional() != null && produto.getAdicional() == 3) {
                adicionalOuOpcao = TELA_PARAMETRO_NUMERICO;
            }
        }
        if (adicionalOuOpcao == TELA_OPCAO) {
            lblSelecioneOpcao.setText("Selecione uma opção");
        } else {
            lblSelecioneOpcao.setText("Selecione os adicionais");

        }

        // A non-empty group name replaces the default title.
        if (opcoesParam.getNome() != null && opcoesParam.getNome().length() > 0) {
            lblSelecioneOpcao.setText(opcoesParam.getNome());
        }
        // Rows are stacked by absolute top offsets inside this layout. radios collects the
        // single-choice buttons so that a selection can clear the others.
        RelativeLayout conteiner = new RelativeLayout(getContext());
        final List<CompoundButton> radios = new ArrayList<CompoundButton>();
        final List<CompoundButton> checkBox = new ArrayList<CompoundButton>();

        int AlturaContainer = 0;
        for (int x = 0; x < opcoes.size(); x++) {

            final OpcaoProduto opcao = opcoes.get(x);
            RelativeLayout container = new RelativeLayout(getContext());

            container.setBackgroundResource(R.drawable.quadrado_440x220);
            final CompoundButton componenteOpcao;
            final int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{} // default
            };


            int ajusteLayout = 0;

            // Radios and checkboxes are tinted from the background color on API 21 and later,
            // where setButtonTintList exists.
            if (adicionalOuOpcao == TELA_OPCAO) {
                componenteOpcao = new RadioButton(getContext());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    componenteOpcao.setButtonTintList(null);
                    componenteOpcao.setButtonTintList(Util.getCorCheckBox(ApplicationContext.getInstance().getAplicativoDados().getCorFundoCardapio()));
                }
            } else if (adicionalOuOpcao == TELA_ADICIONAL) {
                componenteOpcao = new CheckBox(getContext());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    componenteOpcao.setButtonTintList(null);
                    componenteOpcao.setButtonTintList(Util.getCorCheckBox(ApplicationContext.getInstance().getAplicativoDados().getCorFundoCardapio()));
                }
            } else if (adicionalOuOpcao == TELA_PARAMETRO_QUANTITATIVO) {
                // Quantitative rows get a minus button, a count label and a plus button. The count
                // starts at 0 and shows the stored quantity only if the entry belongs to this
                // level. The checkbox made here is not added to the row; a separate label shows
                // the name.
                final FontFitTextView lblQuantidade = new FontFitTextView(getContext());

                lblQuantidade.setLayoutParams(LayoutUtils.getRelativeLayout(60, 42, 27, 0));
                lblQuantidade.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
                lblQuantidade.setGravity(Gravity.CENTER);
                lblQuantidade.setBold();
                lblQuantidade.setTextSize(LayoutUtils.getFonteEscalada(14));
                lblQuantidade.setText("0");

                FontFitTextView menosQntt = new FontFitTextView(getContext());
                FontFitTextView maisQntt = new FontFitTextView(getContext());
                componenteOpcao = new CheckBox(getContext());

                if (mapa.get(opcao) != null) {
                    ItemOpcaoProduto itemAb = mapa.get(opcao);
                    if (itemAb.obterTela() == nivelProfundidadeGrupoOpcoes) {
                        if (adicionalOuOpcao == TELA_PARAMETRO_QUANTITATIVO) {
                            lblQuantidade.setText(itemAb.getQuantidade().toString());
                        }
                    }
                }

                // The click reads nivelProfundidadeGrupoOpcoes when it happens, so the level used
                // is whichever one is current at that moment.
                menosQntt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        qntProdutoQuantitativo(opcao, lblQuantidade, nivelProfundidadeGrupoOpcoes, SUBTRAIR);

                    }
                });

                maisQntt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qntProdutoQuantitativo(opcao, lblQuantidade, nivelProfundidadeGrupoOpcoes, SOMAR);
                    }
                });

                maisQntt.setBackgroundResource(R.drawable.bt_mais);
                menosQntt.setBackgroundResource(R.drawable.bt_menos);
                menosQntt.setLayoutParams(LayoutUtils.getRelativeLayout(32, 32, 8, 8));
                maisQntt.setLayoutParams(LayoutUtils.getRelativeLayout(32, 32, 70, 8));

                container.addView(maisQntt);
                container.addView(menosQntt);
                container.addView(lblQuantidade);
                ajusteLayout = 8;

            } else if (adicionalOuOpcao == TELA_PARAMETRO_NUMERICO) {

                // Numeric rows get a number-only text field, filled in with this level's stored
                // quantity. The KilogramaFormater listener receives the level and option as they
                // are now. As with quantitative rows, the checkbox is not added.
                componenteOpcao = new CheckBox(getContext());
                ajusteLayout = 12;
                FontFitEditText valorQnt = new FontFitEditText(getContext());

                valorQnt.setLayoutParams(LayoutUtils.getRelativeLayout(100, 52, 5, 10));
                valorQnt.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());

                valorQnt.setTextSize(LayoutUtils.getFonteEscalada(12));
                valorQnt.setGravity(Gravity.CENTER);
                valorQnt.setHint("0");
                valorQnt.setHintTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
                valorQnt.setBackgroundColor(ApplicationContext.getInstance().getCorPadraoSecundaria());
                valorQnt.setSingleLine();
                valorQnt.setInputType(InputType.TYPE_CLASS_NUMBER);

                if (mapa.get(opcao) != null) {
                    ItemOpcaoProduto itemAb = mapa.get(opcao);
                    if (itemAb.obterTela() == nivelProfundidadeGrupoOpcoes) {
                        if (adicionalOuOpcao == TELA_PARAMETRO_NUMERICO) {
                            valorQnt.setText(String.valueOf(itemAb.getQuantidade()));
                        }
                    }
                }
                valorQnt.addTextChangedListener(new KilogramaFormater(KilogramaFormater.KILOGRAMA, valorQnt, nivelProfundidadeGrupoOpcoes, opcao));
                container.addView(valorQnt);

            } else {
                componenteOpcao = new CheckBox(getContext());

            }

            // Radios and checkboxes start checked when the option has an entry for this level,
            // which restores their state after btnVoltar or a repeated order.
            if (adicionalOuOpcao != TELA_PARAMETRO_QUANTITATIVO && adicionalOuOpcao != TELA_PARAMETRO_NUMERICO) {
                if (mapa.get(opcao) != null) {
                    if (mapa.get(opcao).obterTela() == nivelProfundidadeGrupoOpcoes) {
                        componenteOpcao.setChecked(true);
                    }
                }

            }
            componenteOpcao.setTextSize(LayoutUtils.getFonteEscalada(14));

            componenteOpcao.setGravity(Gravity.CENTER_VERTICAL);
            componenteOpcao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            componenteOpcao.setText(opcao.getNome());
            componenteOpcao.setLayoutParams(LayoutUtils.getRelativeLayout(307, 50, 20, 0));

            // Counter and numeric rows show the name in a separate label, pushed right past their
            // controls by ajusteLayout (8 or 12).
            if (adicionalOuOpcao == TELA_PARAMETRO_QUANTITATIVO || adicionalOuOpcao == TELA_PARAMETRO_NUMERICO) {
//                Ajuste de layout
                textoItens = new FontFitTextView(getContext());

                textoItens.setTextSize(LayoutUtils.getFonteEscalada(14));
                textoItens.setGravity(Gravity.CENTER_VERTICAL);
                textoItens.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
                textoItens.setText(opcao.getNome());
                textoItens.setLayoutParams(LayoutUtils.getRelativeLayout(307, 50, 106 + ajusteLayout, 0));

                container.addView(textoItens);
            } else {
                container.addView(componenteOpcao);

            }
            // Reset for each row, so a row without a description gets the base height of 70.
            acrescimoConteiner = 0;
            alturaDescricao = 0;

            if (opcao.getDescricao() != null && !opcao.getDescricao().isEmpty()) {

                // The description gets one 30-unit line per 26 characters plus one extra line, and
                // the integer division truncates before Math.round. A 60-character text gives
                // 60/26 = 2, then (2+1)*30 = 90, and the row grows by 100. Any text under 26
                // characters gives 60 and a growth of 70.
                alturaDescricao = (opcao.getDescricao().length() < 26) ? 1 : Math.round(opcao.getDescricao().length() / 26);
                alturaDescricao = (alturaDescricao + 1) * 30;

                textoDescricao = new TextView(getContext());

                textoDescricao.setTextSize(LayoutUtils.getFonteEscalada(14));
                textoDescricao.setGravity(Gravity.CENTER_VERTICAL);
                textoDescricao.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
                textoDescricao.setText(opcao.getDescricao());
                textoDescricao.setLayoutParams(LayoutUtils.getRelativeLayout(307, alturaDescricao, 106 + ajusteLayout, 55));
//                Vai Ajustar o conteiner aumentando o tamanho dele para ficar de acordo com a descricao.
                acrescimoConteiner = alturaDescricao + 10;
                container.addView(textoDescricao);
            }
//            Os RadioButtons da tela de opção são guardados para desmarcar os demais ao selecionar um deles
            if (adicionalOuOpcao == TELA_OPCAO) {
                radios.add(componenteOpcao);
            } else if (adicionalOuOpcao == TELA_ADICIONAL) {
                checkBox.add(componenteOpcao);

            } else if (adicionalOuOpcao == TELA_PARAMETRO_QUANTITATIVO) {
                checkBox.add(componenteOpcao);

            } else if (adicionalOuOpcao == TELA_PARAMETRO_NUMERICO) {

            }

            // Single-choice clicks go through selecaoTelaOpcao. Other rows use the checkbox's new
            // state, already toggled when the listener runs, to add or remove the entry.
            componenteOpcao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adicionalOuOpcao == TELA_OPCAO) {
                        selecaoTelaOpcao(opcao, opcoes, radios, componenteOpcao, nivelProfundidadeGrupoOpcoes);
                    } else {
                        if (componenteOpcao.isChecked()) {
                            qntProdutoAdicional(opcao, componenteOpcao, nivelProfundidadeGrupoOpcoes, SOMAR);
                        } else {
                            qntProdutoAdicional(opcao, componenteOpcao, nivelProfundidadeGrupoOpcoes, SUBTRAIR);
                        }
                    }
                }
            });

//            ---------------PREÇO-----------------

            TextView preco = new TextView(getContext());
            preco.setLayoutParams(LayoutUtils.getRelativeLayout(100, 50, 362, 0));
            preco.setTextSize(LayoutUtils.getFonteEscalada(14));
            preco.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            preco.setTextColor(ApplicationContext.getInstance().getCorPreco());
            // A null or zero value shows no price. Otherwise the value is formatted with pattern
            // 0.00 in the default locale, so 3.5 shows as 3.50 or 3,50.
            if (opcao.getValor() != null && opcao.getValor() != 0d) {
                preco.setText("R$ " + (new DecimalFormat("0.00")).format(opcao.getValor()));
            }

            container.addView(preco);

            // Each row is placed at the running height. With no descriptions, rows sit at 0, 70
            // and 140, and the total becomes 210.
            container.setLayoutParams(LayoutUtils.getRelativeLayout(480, 70 + acrescimoConteiner, 0, AlturaContainer));
            conteiner.addView(container);
            AlturaContainer += (70 + acrescimoConteiner);
        }

        // The inner layout gets the summed height so the scroll view can scroll it. The three
        // scroll calls then bring the list back to the top for the new level.
        conteiner.setLayoutParams(LayoutUtils.getRelativeLayout(480, AlturaContainer, 0, 0));

        listView.addView(conteiner);
        listView.scrollTo(0, 0);
        listView.pageScroll(ScrollView.FOCUS_UP);
        listView.smoothScrollTo(0, 0);
    }

    /**
     * Stores a typed quantity. It creates an entry tagged with the level when none exists and qnt
     * is not zero, removes the entry when qnt is 0, and otherwise overwrites the quantity. An
     * existing entry keeps its original level tag and price. No maximum is applied here; Avançar
     * checks it on numeric screens.
     */
    public void qntProdutoNumerico(OpcaoProduto opcao, int tela, int qnt) {
        System.out.println("QNTT" + qnt);
        if (mapa.get(opcao) == null) {
            if (qnt != 0) {
                ItemOpcaoProduto itemAb = new ItemOpcaoProduto();
                itemAb.setOpcaoProduto(opcao);
                itemAb.setQuantidade(qnt);
                itemAb.setValorHistorico(opcao.getValor());
                itemAb.definirTela(tela);
                mapa.put(opcao, itemAb);
            }
        } else {

            ItemOpcaoProduto itemAux = mapa.get(opcao);
            if (qnt == 0) {
                mapa.remove(opcao);
            } else {
                itemAux.setQuantidade(qnt);
            }
        }
    }


    /*
     * 	Ao somar, adiciona o adicional ao mapa com quantidade 1 caso ainda não exista, desde que a
     * 	quantidade máxima da tela não tenha sido atingida. Ao subtrair, remove o adicional do mapa.
     * */
    public void qntProdutoAdicional(final OpcaoProduto opcao, final CompoundButton componenteOpcao, final int tela, int acao) {

        ItemOpcaoProduto itemAvulso;

        switch (acao) {
            case SUBTRAIR:
                // Unchecking removes the whole entry; entries made by this method always carry
                // quantity 1.
                if (mapa.get(opcao) != null) {
                    mapa.remove(opcao);
                }
                break;

            case SOMAR:
                // The maximum counts only entries on this level. With max 2 and two boxes already
                // checked, a third click unchecks the box again and shows a message.
                if (!mapa.isEmpty()) {
                    int qnt = 0;
                    for (ItemOpcaoProduto item : mapa.values()) {
                        if (tela == item.obterTela()) {
                            qnt += item.getQuantidade();
                        }
                    }
                    if (qnt >= max) {
                        componenteOpcao.setChecked(false);
                        PnlMensagem.getInstance().showMessage("Você já selecionou a quantidade máxima", PnlMensagem.TIPO_MENSAGEM, null);
                        return;
                    }
                }

                // An existing entry is left as it is, so adding it again does not raise its
                // quantity.
                if (mapa.get(opcao) == null) {
                    itemAvulso = new ItemOpcaoProduto();
                    itemAvulso.setOpcaoProduto(opcao);
                    itemAvulso.setQuantidade(1);
                    itemAvulso.setValorHistorico(opcao.getValor());
                    itemAvulso.definirTela(tela);
                    mapa.put(opcao, itemAvulso);
                }
                break;
        }
    }

    /*
     * 	Verificar se o produto tem quantidade e colocando no mapa de necessário, caso já exista o produto
     * 	na lista de Ingredientes, apenas irá somar+1 passado pelo parâmetro, caso não exista o ingrediente
     * 	será adicionado na lista.
     * */
    public void qntProdutoQuantitativo(OpcaoProduto opcao, FontFitTextView textView, int tela, int acao) {

        ItemOpcaoProduto itemAvulso;

        switch (acao) {
            // The decrement stops at 0, and the entry is dropped once it reaches 0, so this method
            // leaves no zero-quantity counters in the map.
            case SUBTRAIR:
                if (mapa.get(opcao) != null) {
                    itemAvulso = mapa.get(opcao);
                    if (itemAvulso.getQuantidade() > 0) {
                        itemAvulso.setQuantidade(itemAvulso.getQuantidade() - 1);
                    }
                    textView.setText(itemAvulso.getQuantidade().toString());
                    if (itemAvulso.getQuantidade() == 0) {
                        mapa.remove(opcao);
                    }
                }
                break;

            case SOMAR:
                int qnt = 0;

                // The total of all counters on this level must be below max before one more is
                // added. With max 3 and counters of 2 and 1, plus is refused and the label stays
                // unchanged.
                if (!mapa.isEmpty()) {
                    for (ItemOpcaoProduto item : mapa.values()) {
                        if (tela == item.obterTela()) {
                            qnt += item.getQuantidade();
                        }
                    }
                    if (qnt >= max) {
                        PnlMensagem.getInstance().showMessage("Você já selecionou a quantidade máxima", PnlMensagem.TIPO_MENSAGEM, null);
                        return;

                    }
                }

                // The first press creates the entry at 1 and later presses add 1 to it; the label
                // is refreshed either way.
                if (mapa.get(opcao) == null) {

                    itemAvulso = new ItemOpcaoProduto();
                    itemAvulso.setOpcaoProduto(opcao);
                    itemAvulso.setQuantidade(1);
                    itemAvulso.setValorHistorico(opcao.getValor());
                    itemAvulso.definirTela(tela);
                    mapa.put(opcao, itemAvulso);
                    textView.setText(itemAvulso.getQuantidade().toString());
                } else {
                    itemAvulso = mapa.get(opcao);
                    itemAvulso.setQuantidade(itemAvulso.getQuantidade() + 1);
                    textView.setText(itemAvulso.getQuantidade().toString());
                }
                break;
        }
    }


    /*
     * Marca apenas a opção escolhida e substitui no mapa a opção selecionada anteriormente na mesma tela.
     * */

    public void selecaoTelaOpcao(final OpcaoProduto opcao, List<OpcaoProduto> opcoes, List<CompoundButton> radios, CompoundButton radio, int tela) {

        // Clearing every radio first leaves only the clicked one checked on screen.
        for (CompoundButton radioButton : radios) {
            radioButton.setChecked(false);
        }

        radio.setChecked(true);

        if (!mapa.isEmpty()) {
            // If no item belongs to this screen, opcaoAnterior stays a new blank instance and the remove
            // targets that instead of an earlier choice.
            OpcaoProduto opcaoAnterior = new OpcaoProduto();
            for (ItemOpcaoProduto item : mapa.values()) {
                if (tela == item.obterTela()) {
                    opcaoAnterior = item.getOpcaoProduto();
                }
            }
            // The previous choice for this level is removed before the new one is stored. Clicking
            // the current choice again removes it and recreates it with quantity 1.
            mapa.remove(opcaoAnterior);
        }

        // The new entry is tagged with the level and keeps the option's price at the moment of
        // selection.
        if (mapa.get(opcao) == null) {
            ItemOpcaoProduto itemAvulso = new ItemOpcaoProduto();
            itemAvulso.setOpcaoProduto(opcao);
            itemAvulso.setQuantidade(1);
            itemAvulso.setValorHistorico(opcao.getValor());
            itemAvulso.definirTela(tela);
            mapa.put(opcao, itemAvulso);
        }
    }
}
