/*
 * Shows a full-screen popup where the customer picks how to pay on delivery, sees the order total
 * after any payment-method discount, and says how much change is needed. getInstance hands out one
 * shared popup; atualizarDados loads the totals and clears the choice, and show(cardapio) rebuilds
 * the option rows from the menu's payment methods and attaches the popup to the main container.
 * Picking a row applies that method's percent discount and shows the change fields only for method
 * id 1. PROSSEGUIR validates the choice and the change value, then hands off to the online card
 * screen or sends the delivery order, and closes.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.lannovik.model.Cardapio;
import br.com.lannovik.model.Endereco;
import br.com.lannovik.model.FormaPagamento;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitEditText;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Util;
import br.com.sylalix.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PopupFormaPagamento extends PnlAbstractTela {

    /**
     * The shared popup built by getInstance; close, show and showOnly add and remove this
     * reference rather than `this`, so they rely on it pointing at the same object.
     */
    protected static PopupFormaPagamento instance;
    ScrollView listView = new ScrollView(getContext());
    boolean showing = false;
    /**
     * Zero with two decimals and a comma separator; written into the change field whenever it is
     * reset.
     */
    String valorZerado = new DecimalFormat("0.00").format(0.00).replace(".", ",");
    /**
     * Change amount parsed from the change field when PROSSEGUIR is pressed and passed on to the
     * next screen.
     */
    double valor = 0.0;
    /**
     * Discount in currency, not percent, as computed by atualizarDesconto.
     */
    double descontoFormaPagamento = 0.0;
    /**
     * valorTotal is the total shown after the method discount; the next field keeps the total
     * before it, so reselecting a method never stacks discounts.
     */
    double valorTotal = 0.0;
    double valorTotalSemNovosDescontos = 0.0;
    /**
     * Base on which the percent discount is computed: the total minus promotional items.
     */
    double valorSemItensPromocionais = 0.0;
    RelativeLayout quadrado;
    FontFitTextView botaoOk;
    FontFitTextView lblSelecioneOpcao;
    FontFitTextView imgSelecioneOpcao;
    RelativeLayout containerTroco;
    RelativeLayout containerTotal;
    FontFitTextView btnInformacao;
    FontFitTextView lblTotal;
    FontFitTextView lblTroco;
    FontFitTextView txtTotal;
    FontFitEditText txtTroco;
    FontFitTextView txtDesconto;
    CompoundButton semTroco;
    FormaPagamento formaSelecionada;
    Endereco enderecoSelecionado;
    Cardapio cardapio;

    public PopupFormaPagamento() {

        setLayoutParams(LayoutUtils.getLayoutFullScreen());

        quadrado = new RelativeLayout(getContext());

        setBackgroundColor(Color.argb(180, 0, 0, 0));

        botaoOk = new FontFitTextView(getContext());
        botaoOk.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
        botaoOk.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
        botaoOk.setBold();
        botaoOk.setText("PROSSEGUIR");
        botaoOk.setTextSize(LayoutUtils.getFonteEscalada(14));
        botaoOk.setGravity(Gravity.CENTER);

        botaoOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset first so a value parsed on an earlier press cannot leak into this one.
                valor = 0.0;

                if(formaSelecionada == null) {
                    PnlMensagem.getInstance().showMessage("Escolha a forma de pagamento.", PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PnlMensagem.getInstance().close();
                        }
                    });
                    return;
                }

                // Strips "R$" and spaces and turns the comma into a dot, so "R$ 50,00" parses as
                // 50.0; text that still is not a number lands in the catch and aborts.
                try{
                    if(!txtTroco.getText().toString().isEmpty()) {
                        valor = Double.parseDouble(txtTroco.getText().toString().replace(",", ".").replace("R$", "").replace(" ", ""));
                    } else {
                        valor = 0.0;
                    }
                } catch(Exception e) {
                    PnlMensagem.getInstance().showMessage("Troco inválido.", PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PnlMensagem.getInstance().close();
                        }
                    });
                    return;
                }

                // Only for method id 1, a non-empty field and an unchecked "no change" box. With a
                // total of 45.90, "20,00" is rejected as too low, and the reset value "0,00" gives
                // 0.0, which asks the user to enter a change amount. An empty field skips this
                // check.
                if(!txtTroco.getText().toString().isEmpty() && valor < valorTotal && !semTroco.isChecked() && formaSelecionada.getId().longValue() == 1L) {

                    String mensagem = "O valor informado para o troco é menor que o total do pedido.";

                    if(valor == 0.0) {
                        mensagem = "Para pagamentos em dinheiro é necessário informar o valor do troco.";
                    } else if(valor < valorTotal) {
                        mensagem = "O valor informado para o troco é menor que o total do pedido.";
                    }

                    PnlMensagem.getInstance().showMessage(mensagem, PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PnlMensagem.getInstance().close();
                        }
                    });
                    return;
                }

                // Both tokens must be non-empty to go to the online card screen with change,
                // total, discount, tokens and menu. Otherwise the order is sent directly, with
                // null in the last two arguments.
                if(formaSelecionada.getTokenIUGU() != null && !formaSelecionada.getTokenIUGU().isEmpty() && formaSelecionada.getTokenCabecalhoIUGU() != null && !formaSelecionada.getTokenCabecalhoIUGU().isEmpty()) {
                    PnlTelaCartaoOnline.getInstance().setTela();
                    PnlTelaCartaoOnline.getInstance().setDadosAdicionais(valor, valorTotal, descontoFormaPagamento, formaSelecionada.getTokenIUGU(), formaSelecionada.getTokenCabecalhoIUGU(), cardapio);
                } else {
                    PnlTelaRealizarPedidoDelivery.getInstance().enviarPedido(valor, valorTotal, descontoFormaPagamento, null, null);
                }

                // Reached by both branches, so the popup leaves the screen once the next step has
                // been started.
                close();

            }
        });

        lblSelecioneOpcao = new FontFitTextView(getContext());
        lblSelecioneOpcao.setText("Pagar na entrega com:");
        lblSelecioneOpcao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblSelecioneOpcao.setTextSize(LayoutUtils.getFonteEscalada(14));
        lblSelecioneOpcao.setBold();

        imgSelecioneOpcao = new FontFitTextView(getContext());
        imgSelecioneOpcao.setBackgroundResourceToChangeColor(R.drawable.maquina_cartao);

        containerTroco = new RelativeLayout(getContext());
        containerTotal = new RelativeLayout(getContext());
        // An empty listener still makes the bar clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        containerTotal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        containerTotal.setBackgroundColor(Color.argb(255, 240, 240, 240));

        btnInformacao = new FontFitTextView(getContext());
        btnInformacao.setBackgroundResourceToChangeColor(R.drawable.information, Color.BLUE);
        // Stays hidden until atualizarDesconto applies a non-zero discount.
        btnInformacao.setVisibility(View.INVISIBLE);
        btnInformacao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PnlMensagem.getInstance().showMessage("O desconto aplicado não inclui itens promocionais.", PnlMensagem.TIPO_MENSAGEM, null);
            }
        });

        lblTotal = new FontFitTextView(getContext());
        lblTroco = new FontFitTextView(getContext());
        lblTotal.setText("Total");
        lblTroco.setText("Troco para:");
        lblTotal.setTextColor(Color.BLACK);
        lblTroco.setTextColor(Color.BLACK);
        lblTotal.setTextSize(LayoutUtils.getFonteEscalada(14));
        lblTroco.setTextSize(LayoutUtils.getFonteEscalada(14));
        lblTotal.setBold();
        lblTroco.setBold();

        txtTotal = new FontFitTextView(getContext());
        txtTroco = new FontFitEditText(getContext());
        txtDesconto = new FontFitTextView(getContext());

        txtTroco.setBackgroundResource(R.drawable.text_view);
        txtTotal.setSingleLine();
        txtTroco.setSingleLine();
        txtDesconto.setSingleLine();

        txtTotal.setTextColor(Color.BLACK);
        txtTroco.setTextColor(Color.BLACK);
        txtDesconto.setTextColor(Color.RED);

        txtTotal.setTextSize(LayoutUtils.getFonteEscalada(18));
        txtTroco.setTextSize(LayoutUtils.getFonteEscalada(14));
        txtDesconto.setTextSize(LayoutUtils.getFonteEscalada(12));
        // The numeric keyboard allows a sign and a decimal point; the click handler parses
        // whatever text ends up in the field.
        txtTroco.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        semTroco = new CheckBox(getContext());
        semTroco.setTextSize(LayoutUtils.getFonteEscalada(14));
        semTroco.setTextColor(Color.BLACK);
        semTroco.setText("Não preciso de troco");
        semTroco.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches reset the field to zero. When checked, the field is hidden and
                // disabled, so PROSSEGUIR parses 0.0 and the change check is skipped because the
                // box is checked.
                if(semTroco.isChecked()) {
                    txtTroco.setText(valorZerado);
                    txtTroco.setEnabled(false);
                    txtTroco.setVisibility(View.INVISIBLE);
                    lblTroco.setVisibility(View.INVISIBLE);
                } else {
                    txtTroco.setText(valorZerado);
                    txtTroco.setVisibility(View.VISIBLE);
                    lblTroco.setVisibility(View.VISIBLE);
                    txtTroco.setEnabled(true);
                }
            }
        });

        containerTroco.addView(semTroco);
        containerTotal.addView(lblTotal);
        containerTotal.addView(txtTotal);
        containerTotal.addView(txtDesconto);
        containerTroco.addView(lblTroco);
        containerTroco.addView(txtTroco);

        // Hidden until a method with id 1 is selected, through containerTroco(true).
        containerTroco.setVisibility(View.INVISIBLE);

        containerTotal.setLayoutParams(LayoutUtils.getRelativeLayout(480, 80, 0, 720));
        containerTroco.setLayoutParams(LayoutUtils.getRelativeLayout(480, 80, 0, 640));

        containerTroco.setBackgroundColor(Color.WHITE);

        // One app name gets its change texts and background from the app colours. Every other app
        // only tints the checkbox, and only on Lollipop or later, where setButtonTintList exists.
        if(ApplicationContext.getInstance().getAppNome().equals("xtreme_acai")) {
            txtTroco.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            lblTroco.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            semTroco.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            containerTroco.setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            semTroco.setButtonTintList(null);
            semTroco.setButtonTintList(Util.getCorCheckBox("#ffffff"));
        }

        lblTotal.setLayoutParams(LayoutUtils.getRelativeLayout(270, 30, 20, 5));
        lblTroco.setLayoutParams(LayoutUtils.getRelativeLayout(270, 30, 20, 0));
        txtTotal.setLayoutParams(LayoutUtils.getRelativeLayout(120, 40, 20, 32));
        txtDesconto.setLayoutParams(LayoutUtils.getRelativeLayout(135, 40, 80, 0));
        txtTroco.setLayoutParams(LayoutUtils.getRelativeLayout(120, 54, 20, 20));
        semTroco.setLayoutParams(LayoutUtils.getRelativeLayout(260, 43, 130, 25));
        btnInformacao.setLayoutParams(LayoutUtils.getRelativeLayout(25, 25, 215, 40));
        imgSelecioneOpcao.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 30, 30));
        lblSelecioneOpcao.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 70, 36));
        quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
        botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(200, 60, 260, 10));

        // The confirm button and the info icon live inside the total bar, so they are shown and
        // laid out with it.
        containerTotal.addView(botaoOk);
        containerTotal.addView(btnInformacao);
        // Children are drawn in the order they are added, so the total and change bars, added
        // last, sit above the option list.
        addView(quadrado);
        addView(listView);
        addView(lblSelecioneOpcao);
        addView(imgSelecioneOpcao);
        addView(containerTotal);
        addView(containerTroco);
        listView.setLayoutParams(LayoutUtils.getRelativeLayout(440, 620, 20, 82));

    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Drops only the static reference without detaching the view; the next getInstance builds a
     * fresh popup with empty state.
     */
    public void setNull() {
        instance = null;
    }

    /**
     * Run at the start of show and showOnly so the popup is detached before it is added again and
     * is never attached twice.
     */
    public void close() {
        showing = false;
        ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Re-attaches the popup without rebuilding options or resetting totals, selection or the
     * change field, so the previous state is shown as it was left.
     */
    public PopupFormaPagamento showOnly() {
        close();
        showing = true;
        setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());
        ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
        return instance;
    }

    /**
     * Rebuilds the radio rows, so none is checked afterwards. The totals and formaSelecionada are
     * left as they were, and only atualizarDados clears the selection. The change section is
     * hidden and reset each time.
     */
    public PopupFormaPagamento show(Cardapio cardapio) {
        close();
        setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());
        atualizarOpcoes(cardapio.getFormasPagamento());
        ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
        showing = true;
        semTroco.setChecked(false);
        containerTroco(false);
        txtTroco.setEnabled(true);
        this.cardapio = cardapio;
        return instance;
    }

    /**
     * Sets both totals to the same value and derives the discount base. For example, a total of
     * 100 with 30 in promotional items gives a base of 70. It clears the chosen method, the
     * discount label and the "no change" box.
     */
    public void atualizarDados(double total, double frete, double acrescimo, Endereco enderecoSelecionado, double valorItensPromocionais) {
        valorTotal = total;
        valorTotalSemNovosDescontos = total;
        valorSemItensPromocionais = total - valorItensPromocionais;
        this.enderecoSelecionado = enderecoSelecionado;
        formaSelecionada = null;
        txtDesconto.setText("");
        containerValor();
        semTroco.setChecked(false);
        txtTroco.setText(valorZerado);
    }

    /**
     * desconto is a percent. With a base of 70 and 10%, the discount is 7.0 and the total becomes
     * 100 - 7 = 93. The result is clamped at zero, and the label truncates the percent, so 7.5
     * shows "7%".
     */
    public void atualizarDesconto(double desconto) {
        double valor = valorSemItensPromocionais * desconto / 100.0;
        descontoFormaPagamento = valor;
        valorTotal = valorTotalSemNovosDescontos - valor;
        if(valorTotal < 0) {
            valorTotal = 0;
        }
        if(valor == 0.0) {
            txtDesconto.setText("");
            btnInformacao.setVisibility(View.INVISIBLE);
        } else {
            txtDesconto.setText("Desconto de " + String.valueOf((int)desconto) + "% ");
            btnInformacao.setVisibility(View.VISIBLE);
        }
        containerValor();
    }

    /**
     * 93.0 is shown as "R$ 93,00". The change field is also reset here, so any change amount typed
     * before a discount update is lost.
     */
    public void containerValor() {
        txtTotal.setText(new DecimalFormat("R$ 0.00").format(valorTotal).replace(".", ","));
        txtTroco.setText(valorZerado);
    }

    /**
     * Hiding also unchecks the "no change" box. Showing re-enables the field but leaves the
     * checkbox state alone.
     */
    public void containerTroco(boolean visivel) {
        if(visivel) {
            containerTroco.setVisibility(View.VISIBLE);
            txtTroco.setText(valorZerado);
            txtTroco.setVisibility(View.VISIBLE);
            lblTroco.setVisibility(View.VISIBLE);
            txtTroco.setEnabled(true);
        } else {
            containerTroco.setVisibility(View.INVISIBLE);
            txtTroco.setText(valorZerado);
            txtTroco.setVisibility(View.INVISIBLE);
            lblTroco.setVisibility(View.INVISIBLE);
            semTroco.setChecked(false);
        }
    }

    /**
     * Builds one 50-unit row per payment method, stacked by topo (row n starts at 50n), inside a
     * single layout placed in the scroll view. An empty list leaves the scroll view with an empty
     * layout.
     */
    private void atualizarOpcoes(List<FormaPagamento> formasPagamento) {

        listView.removeAllViews();
        RelativeLayout tela = new RelativeLayout(getContext());
        tela.setLayoutParams(LayoutUtils.getRelativeLayout(480, 620, 0, 0));

        int topo = 0;

        // Every row's listener captures this list, which holds only the buttons built in this
        // call. The buttons are not in a RadioGroup, so this list is what keeps only one of them
        // checked.
        final List<CompoundButton> radios = new ArrayList<>();

        for(final FormaPagamento opc : formasPagamento) {

            RelativeLayout container = new RelativeLayout(getContext());
            container.setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());

            final RadioButton componenteOpcao = new RadioButton(getContext());
            componenteOpcao.setTextSize(LayoutUtils.getFonteEscalada(14));
            componenteOpcao.setGravity(Gravity.CENTER_VERTICAL);
            componenteOpcao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            componenteOpcao.setText(opc.getDescricao());
            componenteOpcao.setLayoutParams(LayoutUtils.getRelativeLayout(460, 50, 4, 0));

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                componenteOpcao.setButtonTintList(null);
                componenteOpcao.setButtonTintList(Util.getCorCheckBox(ApplicationContext.getInstance().getAplicativoDados().getCorFundoCardapio()));
            }

            componenteOpcao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks every button and then checks the clicked one, so exactly one stays
                    // checked.
                    for(CompoundButton button : radios) {
                        button.setChecked(false);
                    }
                    componenteOpcao.setChecked(true);
                    formaSelecionada = opc;

                    // A method with no discount goes through atualizarDesconto(0.0), which clears
                    // any discount and label left by an earlier choice.
                    if(formaSelecionada.getDesconto() != null) {
                        atualizarDesconto(formaSelecionada.getDesconto());
                    } else {
                        atualizarDesconto(0.0);
                    }

                    // Id 1 is the only method that opens the change section; any other method
                    // hides it and resets the change to zero.
                    if(formaSelecionada.getId().longValue() == 1L) {
                        containerTroco(true);
                    } else {
                        containerTroco(false);
                    }

                    // The order screen also receives the choice now, before PROSSEGUIR is pressed.
                    PnlTelaRealizarPedidoDelivery.getInstance().setFormaPagamentoSelecionada(formaSelecionada);

                }
            });

            radios.add(componenteOpcao);

            TextView imagemForma = new TextView(getContext());
            imagemForma.setLayoutParams(LayoutUtils.getRelativeLayout(58, 40, 362, 1));

            // The remote image is requested only for a non-empty URL; otherwise the image slot
            // stays blank.
            if(opc.getUrlImagem() != null && !opc.getUrlImagem().isEmpty()) {
                LayoutUtils.setBackgroundResourceWeb(opc.getUrlImagem(), imagemForma);
            }

            imagemForma.setTextColor(Color.rgb(48, 146, 57));
            container.addView(imagemForma);
            container.addView(componenteOpcao);

            container.setLayoutParams(LayoutUtils.getRelativeLayout(480, 50, 0, topo));

            tela.addView(container);
            topo += 50;

        }

        listView.addView(tela);
    }

    /**
     * Creates the popup on the first call, or after setNull, and returns the same object after
     * that.
     */
    public static PopupFormaPagamento getInstance() {
        if(instance == null) {
            instance = new PopupFormaPagamento();
        }
        return instance;
    }
}
