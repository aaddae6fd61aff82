/*
 * Full-screen order confirmation popup, kept as one shared instance. show() fills the name,
 * address, phone and price lines from a Pedido and the given order value, attaches the shared
 * instance to the main container, and opens a PnlMensagem phone prompt. The prompt's confirm
 * callback writes the phone to the logged client, the order's client and the popup's phone field.
 * The Finalizar button checks the phone field, puts the logged client and the observation on the
 * order, and passes it to PnlTelaRealizarPedidoDelivery.enviarPedidoServidor. The order reaches
 * the button only through show(), so show() must run before Finalizar is tapped.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.lannovik.model.Pedido;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitEditText;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Util;
import br.com.sylalix.R;

import java.text.DecimalFormat;

public class PopupFinalizarPedido extends PnlAbstractTela {
    /**
     * Created lazily by getInstance(). show() and close() add and remove this static reference,
     * not `this`, so they act on the shared popup.
     */
    protected static PopupFinalizarPedido instance;
    /**
     * Set true by show() and false by close(). setShowing changes it without adding or removing
     * the view.
     */
    boolean showing = false;

    RelativeLayout quadrado;
    FontFitTextView lblConfirmacao;
    FontFitTextView lblNome;
    FontFitTextView lblMensagemEntrega;
    FontFitEditText lblTelefone;
    FontFitTextView iconEditTelefone;

    FontFitTextView lblObservacao;
    EditText textObservacao;

    FontFitTextView containerFundo;

    FontFitTextView lblValorProduto;
    FontFitTextView txtValorProduto;

    FontFitTextView lblDescontoAplicado;
    FontFitTextView txtDescontoAplicado;

    FontFitTextView lblTaxaEntrega;
    FontFitTextView txtTaxaEntrega;

    FontFitTextView lblTotal;
    FontFitTextView txtTotal;

    FontFitTextView lblFormaPagamento;
    FontFitTextView txtFormaPagamento;

    FontFitTextView btnFinalizar;



    /**
     * Set by show() and set to null by limparCampos(). The Finalizar handler reads it to attach
     * the client and the observation.
     */
    Pedido pedido;
    // The phone formatter that show() puts on PnlMensagem's input, so the dialog can take it off.
    PhoneNumberFormattingTextWatcher formatadorTelefone;


    /**
     * Builds the popup on the first call and returns the same object afterwards. Field contents
     * therefore stay between showings until limparCampos() clears them.
     */
    public static PopupFinalizarPedido getInstance() {
        if (instance == null)
            instance = new PopupFinalizarPedido();

        return instance;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }


    public PopupFinalizarPedido() {
        super();

        // Consumes clicks so they don't reach the views behind the popup
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
        setLayoutParams(LayoutUtils.getLayoutFullScreen());
        setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());

        quadrado = new RelativeLayout(getContext());

        lblConfirmacao = new FontFitTextView(getContext());
        lblConfirmacao.setLayoutParams(LayoutUtils.getRelativeLayout(480, 90, 00, 20));
        lblConfirmacao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblConfirmacao.setTextSize(LayoutUtils.getFonteEscalada(22));
        lblConfirmacao.setGravity(Gravity.CENTER_HORIZONTAL);
        lblConfirmacao.setText("Confirmação de Dados".toUpperCase());
        lblConfirmacao.setBold();

        lblNome = new FontFitTextView(getContext());
        lblNome.setLayoutParams(LayoutUtils.getRelativeLayout(480, 90, 00, 80));
        lblNome.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblNome.setTextSize(LayoutUtils.getFonteEscalada(20));
        lblNome.setGravity(Gravity.CENTER_HORIZONTAL);
        lblNome.setBold();
        lblNome.setText("");


        lblMensagemEntrega = new FontFitTextView(getContext());
        lblMensagemEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(440, 90, 20, 120));
        lblMensagemEntrega.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
        lblMensagemEntrega.setTextSize(LayoutUtils.getFonteEscalada(16));
        lblMensagemEntrega.setGravity(RelativeLayout.CENTER_HORIZONTAL);
        lblMensagemEntrega.setText("");

        lblTelefone = new FontFitEditText(getContext());
        lblTelefone.setLayoutParams(LayoutUtils.getRelativeLayout(480, 80, 00, 240));
        lblTelefone.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblTelefone.setTextSize(LayoutUtils.getFonteEscalada(18));
        lblTelefone.setGravity(Gravity.CENTER_HORIZONTAL);
        lblTelefone.setText("");
        // This watcher stays on the popup's own phone field for the popup's whole life. The
        // watcher on the PnlMensagem input, by contrast, is added and removed on each show.
        lblTelefone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        lblTelefone.setHint("(XX) 0000-0000");
        lblTelefone.setHintTextColor(Color.GRAY);
        // The phone field is read-only until a tap on it or on the edit icon enables it, focuses
        // it and selects its text.
        lblTelefone.setEnabled(false);
        lblTelefone.setInputType(InputType.TYPE_CLASS_PHONE);
        lblTelefone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lblTelefone.setEnabled(true);
                lblTelefone.requestFocus();
                lblTelefone.selectAll();
            }
        });

        iconEditTelefone = new FontFitTextView(getContext());
        iconEditTelefone.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 420, 250));
        iconEditTelefone.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        iconEditTelefone.setTextSize(LayoutUtils.getFonteEscalada(20));
        iconEditTelefone.setGravity(Gravity.END);
        iconEditTelefone.setBackgroundResource(android.R.drawable.ic_menu_edit);

        // Uses the same enable, focus and select-all steps as the phone field's own click handler,
        // so tapping the icon or the field behaves the same.
        iconEditTelefone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lblTelefone.setEnabled(true);
                lblTelefone.requestFocus();
                lblTelefone.selectAll();
            }
        });

        lblObservacao = new FontFitTextView(getContext());
        lblObservacao.setLayoutParams(LayoutUtils.getRelativeLayout(480, 80, 00, 340));
        lblObservacao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblObservacao.setTextSize(LayoutUtils.getFonteEscalada(18));
        lblObservacao.setText("Observação".toUpperCase());
        lblObservacao.setGravity(Gravity.CENTER_HORIZONTAL);
        lblObservacao.setBold();

        textObservacao = new EditText(getContext());
        textObservacao.setLayoutParams(LayoutUtils.getRelativeLayout(420, 130, 30, 390));
        textObservacao.setTextColor(Color.BLACK);
        textObservacao.setTextSize(LayoutUtils.getFonteEscalada(14));
        textObservacao.setGravity(Gravity.START);
        textObservacao.setSingleLine(false);
        // IME_FLAG_NO_ENTER_ACTION, together with the multi-line input type below, keeps the Enter
        // key inserting line breaks in the observation.
        textObservacao.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        textObservacao.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                InputType.TYPE_CLASS_TEXT);
        textObservacao.setBackgroundResource(android.R.drawable.edit_text);


        containerFundo = new FontFitTextView(getContext());
        containerFundo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 220, 00, 546));
        // Alpha 120 out of 255 gives a semi-transparent light grey band behind the price summary
        // rows.
        containerFundo.setBackgroundColor(Color.argb(120, 229, 229, 229));


        lblValorProduto = new FontFitTextView(getContext());
        lblValorProduto.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, 566));
        lblValorProduto.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblValorProduto.setTextSize(LayoutUtils.getFonteEscalada(16));
        lblValorProduto.setText("Pedido:");
        txtValorProduto = new FontFitTextView(getContext());
        txtValorProduto.setLayoutParams(LayoutUtils.getRelativeLayout(470, 40, 00, 570));
        txtValorProduto.setTextSize(LayoutUtils.getFonteEscalada(14));
        txtValorProduto.setGravity(Gravity.END);
        txtValorProduto.setBold();
        txtValorProduto.setText("");

        lblDescontoAplicado = new FontFitTextView(getContext());
        lblDescontoAplicado.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, 596));
        lblDescontoAplicado.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblDescontoAplicado.setTextSize(LayoutUtils.getFonteEscalada(16));
        lblDescontoAplicado.setText("Desconto Aplicado:");
        txtDescontoAplicado = new FontFitTextView(getContext());
        txtDescontoAplicado.setLayoutParams(LayoutUtils.getRelativeLayout(470, 40, 00, 600));
        txtDescontoAplicado.setTextSize(LayoutUtils.getFonteEscalada(14));
        txtDescontoAplicado.setGravity(Gravity.RIGHT);
        txtDescontoAplicado.setBold();
        txtDescontoAplicado.setText("");

        lblTaxaEntrega = new FontFitTextView(getContext());
        lblTaxaEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, 626));
        lblTaxaEntrega.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblTaxaEntrega.setTextSize(LayoutUtils.getFonteEscalada(16));
        lblTaxaEntrega.setText("Taxa Entrega:");
        txtTaxaEntrega = new FontFitTextView(getContext());
        txtTaxaEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(470, 40, 00, 630));
        txtTaxaEntrega.setTextSize(LayoutUtils.getFonteEscalada(14));
        txtTaxaEntrega.setGravity(Gravity.RIGHT);
        txtTaxaEntrega.setBold();
        txtTaxaEntrega.setText("");

        lblTotal = new FontFitTextView(getContext());
        lblTotal.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, 656));
        lblTotal.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblTotal.setTextSize(LayoutUtils.getFonteEscalada(16));
        lblTotal.setText("Total:");
        txtTotal = new FontFitTextView(getContext());
        txtTotal.setLayoutParams(LayoutUtils.getRelativeLayout(470, 40, 00, 660));
        // The price colour set here on txtValorProduto is replaced by the branch below, which sets
        // the colour of all four value texts.
        txtValorProduto.setTextColor(ApplicationContext.getInstance().getCorPreco());
        txtTotal.setTextSize(LayoutUtils.getFonteEscalada(14));
        txtTotal.setGravity(Gravity.END);
        txtTotal.setBold();
        txtTotal.setText("");

        lblFormaPagamento = new FontFitTextView(getContext());
        lblFormaPagamento.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, 686));
        lblFormaPagamento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        lblFormaPagamento.setTextSize(LayoutUtils.getFonteEscalada(16));
        lblFormaPagamento.setText("Pagamento:");
        txtFormaPagamento = new FontFitTextView(getContext());
        txtFormaPagamento.setLayoutParams(LayoutUtils.getRelativeLayout(470, 40, 00, 690));
        txtFormaPagamento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
        txtFormaPagamento.setTextSize(LayoutUtils.getFonteEscalada(14));
        txtFormaPagamento.setGravity(Gravity.END);
        txtFormaPagamento.setBold();
        txtFormaPagamento.setText("");

        // On a dark app background, the values use the title label colour. Otherwise they use the
        // price colour. The payment description keeps the title colour in both cases.
        if(Util.isCorEscura(ApplicationContext.getInstance().getAplicativoDados().getCorBackground())) {
            txtValorProduto.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            txtDescontoAplicado.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            txtTaxaEntrega.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            txtTotal.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());

        } else {
            txtValorProduto.setTextColor(ApplicationContext.getInstance().getCorPreco());
            txtDescontoAplicado.setTextColor(ApplicationContext.getInstance().getCorPreco());
            txtTaxaEntrega.setTextColor(ApplicationContext.getInstance().getCorPreco());
            txtTotal.setTextColor(ApplicationContext.getInstance().getCorPreco());
        }

        btnFinalizar = new FontFitTextView(getContext());
        btnFinalizar.setLayoutParams(LayoutUtils.getRelativeLayout(480, 66, 0, 736));
        btnFinalizar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
        btnFinalizar.setText("Finalizar".toUpperCase());
        btnFinalizar.setTextSize(LayoutUtils.getFonteEscalada(18));
        btnFinalizar.setBold();
        btnFinalizar.setGravity(Gravity.CENTER);
        btnFinalizar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);

        btnFinalizar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length counts every character in the field, including any the phone
                // formatter inserted. Empty or under 8 characters gives "Telefone Inválido". 8 or
                // 9 characters asks for the area code. 10 or more passes. For example, "1234567"
                // is rejected as invalid and "12345678" gets the area-code message.
                String telefone = lblTelefone.getText().toString();

                if (!telefone.isEmpty()) {
                    if(telefone.length() < 8) {
                        mensagemToast("Telefone Inválido");
                        return;

                    } else if(telefone.length() < 10) {
                        mensagemToast("Insira o DDD correspondente à sua região");
                        return;
                    }

                    // The phone is set on the logged client first, so the client placed on the
                    // order below carries the new number.
                    ApplicationContext.getInstance().getClienteLogado().setTelefone(telefone);

                    pedido.setCliente(ApplicationContext.getInstance().getClienteLogado());

                    // A null Editable is stored as an empty observation.
                    pedido.setObservacao((textObservacao.getText() != null ? textObservacao.getText().toString() : ""));
                    // Sending is delegated. This handler neither closes the popup nor clears its
                    // fields, whatever the result.
                    PnlTelaRealizarPedidoDelivery.getInstance().enviarPedidoServidor(pedido);
                } else {
                    mensagemToast("Telefone Inválido");
                }
            }
        });

        // Children are drawn in the order they are added. The edit icon is added near the end, so
        // it draws over the phone field it overlaps, and the summary rows draw over
        // containerFundo.
        addView(quadrado);
        addView(lblConfirmacao);
        addView(lblNome);
        addView(lblMensagemEntrega);
        addView(lblTelefone);

        addView(lblObservacao);
        addView(textObservacao);

        addView(containerFundo);
        addView(lblValorProduto);
        addView(txtValorProduto);
        addView(lblDescontoAplicado);
        addView(txtDescontoAplicado);
        addView(lblTaxaEntrega);
        addView(txtTaxaEntrega);
        addView(lblTotal);
        addView(txtTotal);
        addView(lblFormaPagamento);
        addView(txtFormaPagamento);
        addView(iconEditTelefone);
        addView(btnFinalizar);
    }

    /**
     * The toast uses the main activity from ApplicationContext rather than this view's context.
     */
    public void mensagemToast(String message) {
        Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(),message, Toast.LENGTH_LONG).show();
    }

    /**
     * Clears the order reference and the text fields. It leaves the delivery address label, the
     * phone field's enabled state and the attached or detached state unchanged.
     */
    public void limparCampos() {
        pedido = null;
        lblNome.setText("");
        lblTelefone.setText("");

        textObservacao.setText("");

        txtValorProduto.setText("");
        txtDescontoAplicado.setText("");
        txtTaxaEntrega.setText("");
        txtTotal.setText("");
        txtFormaPagamento.setText("");
    }

    /**
     * Requires a non-null pedido with a client, address, discount values and payment method,
     * because each is dereferenced below. Returns the shared instance.
     */
    public PopupFinalizarPedido show(Pedido pedido, double valorPedido) {
        // ViewGroup.addView throws if the child already has a parent. Removing the popup first
        // lets show() be called again while it is showing.
        close();
        ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
        showing = true;
        this.pedido = pedido;
        lblNome.setText(pedido.getCliente().getNome());
        lblMensagemEntrega.setText(FormataEndereco.getEnderecoFormatadoV3(pedido.getEnd()));
        lblTelefone.setText(pedido.getCliente().getTelefone());

        // The "0.00" pattern always gives at least one integer digit and exactly two decimals, for
        // example 12.5 becomes "12.50". The decimal separator follows the default locale.
        txtValorProduto.setText("R$ " + new DecimalFormat("0.00")
                .format(valorPedido));

        // The shown discount is the sum of two order discounts, for example 5 plus 2.5 is shown as
        // "-R$ 7.50". The minus sign is only a literal prefix.
        txtDescontoAplicado.setText("-R$ " + new DecimalFormat("0.00")
                .format(pedido.getValorDesconto().doubleValue() + pedido.getDescontoFormaPagamento().doubleValue()));

        txtTaxaEntrega.setText("+R$ " + new DecimalFormat("0.00")
                .format(pedido.getTaxaEntrega()));

        // The total comes from the order as stored. It is not recomputed from the value, discount
        // and fee shown above, so the lines may not add up if the order's figures differ.
        txtTotal.setText("R$ " + new DecimalFormat("0.00")
                .format(pedido.getValorTotal()));

        txtFormaPagamento.setText(pedido.getFormaPagamento().getDescricao());

        // The phone prompt opens straight away over the popup. Its first listener is the confirm
        // action and its second is the cancel action.
        PnlMensagem.getInstance().showMessage("Se precisarmos, o seu telefone é: ", PnlMensagem.TIPO_INPUT, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same empty, under-8 and under-10 length rules as the Finalizar
                // button. On failure the prompt stays open.
                String telefone = PnlMensagem.getInstance().getInput().getText().toString();

                if (!telefone.isEmpty()) {
                    if(telefone.length() < 8) {
                        mensagemToast("Telefone Inválido");
                        return;

                    } else if(telefone.length() < 10) {
                        mensagemToast("Insira o DDD correspondente à sua região");
                        return;
                    }

                    ApplicationContext.getInstance().getClienteLogado().setTelefone(telefone);

                    // The phone is written to both the logged client and the order's client, and
                    // the popup field is updated so Finalizar sees the confirmed number.
                    pedido.getCliente().setTelefone(telefone);

                    lblTelefone.setText(telefone);
                    // The PnlMensagem input is shared. Clearing its text, input type, phone
                    // formatter and hint stops later messages from inheriting the phone setup made
                    // at the end of show().
                    PnlMensagem.getInstance().getInput().setText("");
                    PnlMensagem.getInstance().getInput().setInputType(InputType.TYPE_CLASS_TEXT);
                    PnlMensagem.getInstance().getInput().removeTextChangedListener(formatadorTelefone);
                    PnlMensagem.getInstance().getInput().setHint("");
                    PnlMensagem.getInstance().close();
                } else {
                    mensagemToast("Telefone Inválido");
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel performs the same input reset as confirm but keeps the previous phone
                // number.
                PnlMensagem.getInstance().getInput().setText("");
                PnlMensagem.getInstance().getInput().setInputType(InputType.TYPE_CLASS_TEXT);
                PnlMensagem.getInstance().getInput().removeTextChangedListener(formatadorTelefone);
                PnlMensagem.getInstance().getInput().setHint("");
                PnlMensagem.getInstance().close();
            }
        }, InputType.TYPE_CLASS_NUMBER, "");



        // These steps run after showMessage returns, so the phone input type, formatter, hint and
        // prefilled text apply on top of whatever showMessage set on the input.
        PnlMensagem.getInstance().getInput().setInputType(InputType.TYPE_CLASS_PHONE);
        // A new watcher is made on each show and kept in a field, because
        // removeTextChangedListener only removes the exact instance that was added.
        formatadorTelefone = new PhoneNumberFormattingTextWatcher();
        PnlMensagem.getInstance().getInput().addTextChangedListener(formatadorTelefone);
        PnlMensagem.getInstance().getInput().setHint("(XX) 0000-0000");
        // Prefills the prompt with the order client's current phone, which the watcher added just
        // above can format.
        PnlMensagem.getInstance().getInput().setText(pedido.getCliente().getTelefone());
        // The cancel button's label is set directly through PnlMensagem's public field.
        PnlMensagem.getInstance().botaoCancelar.setText("Cancelar");

        return instance;
    }

    /**
     * Only detaches the popup and clears the flag. Field contents, the order reference and any
     * open PnlMensagem prompt are left as they are.
     */
    public void close() {
        showing = false;
        ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
    }

}
