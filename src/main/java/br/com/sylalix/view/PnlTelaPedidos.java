package br.com.sylalix.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import br.com.lannovik.model.ItemOpcaoProduto;
import br.com.lannovik.model.ItemPedido;
import br.com.lannovik.model.Pedido;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;

/**
 * Screen panel whose content lives in layoutPrincipal inside listView, with the fixed "Novo
 * Pedido" button below the scroll area.
 */
public class PnlTelaPedidos extends PnlAbstractTela {
    /**
     * Shared panel created lazily by getInstance; setNull clears it so the next getInstance call
     * builds a fresh panel with new views.
     */
    protected static PnlTelaPedidos instance;

    /**
     * These initializers run after the super() call in the constructor, so getContext() returns
     * whatever PnlAbstractTela has set up by then.
     */
    FontFitTextView btnPedir = new FontFitTextView(getContext());
    ScrollView listView = new ScrollView(getContext());
    /**
     * Single child of listView, reused on every rebuild; novoAtualizar and the empty-response
     * branch empty it and re-add it rather than creating a new container.
     */
    RelativeLayout layoutPrincipal = new RelativeLayout(getContext());
    FontFitTextView lblPedidos = new FontFitTextView(getContext());
    /**
     * Null before the first response and after an empty response; novoAtualizar treats null and
     * empty alike and draws only the header and divisor.
     */
    List<Pedido> todosPedidos;

    public PnlTelaPedidos() {
        super();
        setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
        // As used throughout, the four numbers are width, height, left and top on a 480-wide grid:
        // the list fills the top 640 units and the button sits below it at top 640, 72 high.
        listView.setLayoutParams(LayoutUtils.getRelativeLayout(480,640,0,0));

        btnPedir.setLayoutParams(LayoutUtils.getRelativeLayout(460,72,10,640));
        btnPedir.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
        btnPedir.setTextSize(LayoutUtils.getFonteEscalada(20));
        btnPedir.setBold();
        btnPedir.setGravity(Gravity.CENTER);
        btnPedir.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
        btnPedir.setText("Novo Pedido".toUpperCase());

        btnPedir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new order by opening the initial screen in its delivery listing mode.
                PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_DELIVERY);
            }
        });

        // Only the button and the scroll view are attached here; the list content is added later
        // by novoAtualizar or the empty-response branch.
        this.addView(btnPedir);
        this.addView(listView);
    }

    public void novoAtualizar(){
        // Clearing both containers first keeps repeated calls from stacking duplicate cards, and
        // detaches layoutPrincipal so it has no parent when it is added back to listView at the
        // end.
        listView.removeAllViews();
        listView.removeView(layoutPrincipal);
        layoutPrincipal.removeAllViews();

        lblPedidos.setText("Pedidos".toUpperCase());
        lblPedidos.setGravity(Gravity.CENTER);
        lblPedidos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
        lblPedidos.setTextSize(LayoutUtils.getFonteEscalada(20));
        lblPedidos.setBold();
        lblPedidos.setLayoutParams(LayoutUtils.getRelativeLayout(480,65,0,10));
        layoutPrincipal.addView(lblPedidos);

        FontFitTextView divisor = new FontFitTextView(getContext());
        divisor.setBackgroundResource(android.R.drawable.bottom_bar);;
        divisor.setGravity(Gravity.CENTER);
        divisor.setLayoutParams(LayoutUtils.getRelativeLayout(480,4,0,70));
        layoutPrincipal.addView(divisor);

        // Running top of the next card inside layoutPrincipal: it starts at 85, below the title
        // (top 10, 65 high) and the divisor at 70, and grows by each card's height.
        int height = 85;
        if(todosPedidos != null && !todosPedidos.isEmpty()) {
            for (final Pedido pedido : todosPedidos) {
                RelativeLayout layout = new RelativeLayout(getContext());

                // getStatusPedidoTexto always returns a one-entry map, so the first entry is the
                // only one: its key is the badge drawable and its value is the badge text.
                Map.Entry<Integer, String> statusPedido = getStatusPedidoTexto(pedido.getStatus()).entrySet().iterator().next();

                FontFitTextView lblDadosPedido = new FontFitTextView(getContext());
                lblDadosPedido.setTextSize(LayoutUtils.getFonteEscalada(18));
                lblDadosPedido.setBold();
                lblDadosPedido.setGravity(Gravity.START);
                lblDadosPedido.setText("Dados do Pedido:");
                lblDadosPedido.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                lblDadosPedido.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, 0));
                layout.addView(lblDadosPedido);

                // Vertical offset inside this card only; it restarts at 0 for every order and ends
                // as the card's height.
                int y = 0;
                FontFitTextView lblStatus = new FontFitTextView(getContext());
                lblStatus.setTextSize(LayoutUtils.getFonteEscalada(16));
                lblStatus.setGravity(Gravity.CENTER);
                lblStatus.setText(statusPedido.getValue());
                lblStatus.setLayoutParams(LayoutUtils.getRelativeLayout(240, 40, 240, y));
                lblStatus.setTextColor(Color.WHITE);
                lblStatus.setBold();
                lblStatus.setBackgroundResource(statusPedido.getKey());
                layout.addView(lblStatus);
                // "ACEITO" shrinks the badge to 120 wide at left 350, so it still ends at 470.
                // Texts longer than 20 characters get a 70-high badge and push the rows down 40
                // more: "CANCELADO PELO CLIENTE" (22 characters) moves y from 0 to 90 instead of
                // 50, while "AGUARDANDO ACEITACAO" is exactly 20 and keeps the normal size.
                if(lblStatus.getText().equals("ACEITO")) {
                    lblStatus.setLayoutParams(LayoutUtils.getRelativeLayout(120, 40, 350, y));
                }else if(lblStatus.getText().length() > 20){
                    lblStatus.setLayoutParams(LayoutUtils.getRelativeLayout(240, 70, 240, y));
                    y+=40;
                }
                y+=50;

                FontFitTextView lblNumeroPedido = new FontFitTextView(getContext());
                lblNumeroPedido.setTextSize(LayoutUtils.getFonteEscalada(16));
                lblNumeroPedido.setGravity(Gravity.START);
                lblNumeroPedido.setText("Nº do Pedido:");
                lblNumeroPedido.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                lblNumeroPedido.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                layout.addView(lblNumeroPedido);

                // Label and value share the same 460x40 rectangle; START gravity on the label and
                // END gravity on the value put them at the two ends of one row.
                FontFitTextView lblIdPedido = new FontFitTextView(getContext());
                lblIdPedido.setTextSize(LayoutUtils.getFonteEscalada(16));
                lblIdPedido.setGravity(Gravity.END);
                lblIdPedido.setText("#" + pedido.getId());
                lblIdPedido.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                lblIdPedido.setBold();
                lblIdPedido.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                layout.addView(lblIdPedido);
                y+=35;

                FontFitTextView lblPagamento = new FontFitTextView(getContext());
                lblPagamento.setTextSize(LayoutUtils.getFonteEscalada(16));
                lblPagamento.setGravity(Gravity.START);
                lblPagamento.setText("Pagamento:");
                lblPagamento.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                lblPagamento.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                layout.addView(lblPagamento);
                FontFitTextView lblFormaPagamento = new FontFitTextView(getContext());
                lblFormaPagamento.setTextSize(LayoutUtils.getFonteEscalada(16));
                lblFormaPagamento.setGravity(Gravity.END);
                // An order without a payment method shows "----" instead of a description.
                lblFormaPagamento.setText(pedido.getFormaPagamento() != null ? pedido.getFormaPagamento().getDescricao() : "----");
                lblFormaPagamento.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                lblFormaPagamento.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                lblFormaPagamento.setBold();
                layout.addView(lblFormaPagamento);
                y+=35;

                // Formats as day/month/year hours:minutes in 24-hour time.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                FontFitTextView lblDataPedido = new FontFitTextView(getContext());
                lblDataPedido.setTextSize(LayoutUtils.getFonteEscalada(16));
                lblDataPedido.setGravity(Gravity.START);
                lblDataPedido.setText("Data do Pedido:");
                lblDataPedido.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                lblDataPedido.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                layout.addView(lblDataPedido);
                FontFitTextView lblDataValor = new FontFitTextView(getContext());
                lblDataValor.setTextSize(LayoutUtils.getFonteEscalada(16));
                lblDataValor.setGravity(Gravity.END);
                lblDataValor.setText(df.format(pedido.getDataRealizacao().getTime()));
                lblDataValor.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                lblDataValor.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                lblDataValor.setBold();
                layout.addView(lblDataValor);
                y+=35;

                FontFitTextView lblValorTotal = new FontFitTextView(getContext());
                lblValorTotal.setTextSize(LayoutUtils.getFonteEscalada(16));
                lblValorTotal.setGravity(Gravity.START);
                lblValorTotal.setText("Valor Total:");
                lblValorTotal.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                lblValorTotal.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                layout.addView(lblValorTotal);
                FontFitTextView lblValor = new FontFitTextView(getContext());
                lblValor.setTextSize(LayoutUtils.getFonteEscalada(16));
                lblValor.setGravity(Gravity.END);
                // "0.00" gives two decimals and no grouping; the dot is then swapped for a comma,
                // so 25.5 shows as "R$ 25,50" and 1234.5 as "R$ 1234,50". Under a default locale
                // that already uses a comma, the replace changes nothing.
                lblValor.setText("R$ " + new DecimalFormat("0.00").format(pedido.getValorTotal()).replace(".", ","));
                lblValor.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                lblValor.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                lblValor.setBold();
                layout.addView(lblValor);
                y+=55;

                FontFitTextView lblProdutos = new FontFitTextView(getContext());
                lblProdutos.setTextSize(LayoutUtils.getFonteEscalada(18));
                lblProdutos.setBold();
                lblProdutos.setGravity(Gravity.START);
                lblProdutos.setText("Produtos");
                lblProdutos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                lblProdutos.setLayoutParams(LayoutUtils.getRelativeLayout(460, 65, 10, y));
                lblProdutos.setLines(1);
                layout.addView(lblProdutos);
                y+=55;

                // Each item takes one row. Each option whose name is not blank first moves y down
                // 35, and the item then adds 40: an item at y=265 with two named options puts them
                // at 300 and 335 and leaves y at 375.
                for (ItemPedido itemPedido : pedido.getItens()) {
                    FontFitTextView lblItemPedido = new FontFitTextView(getContext());
                    lblItemPedido.setTextSize(LayoutUtils.getFonteEscalada(16));
                    lblItemPedido.setGravity(Gravity.START);
                    lblItemPedido.setText(itemPedido.getQuantidade() + " x " + itemPedido.getProduto().getNome());
                    lblItemPedido.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                    lblItemPedido.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                    lblItemPedido.setLines(1);
                    layout.addView(lblItemPedido);

                    for (ItemOpcaoProduto itemOpcaoProduto : itemPedido.getItensOpcaoProduto()) {
                        // Only spaces are stripped for this test, so a name made of spaces alone
                        // is skipped, while one made of tabs is still drawn.
                        if(!itemOpcaoProduto.getOpcaoProduto().getNome().replace(" ","").isEmpty()) {
                            y += 35;
                            FontFitTextView lblOpcaoProduto = new FontFitTextView(getContext());
                            lblOpcaoProduto.setTextSize(LayoutUtils.getFonteEscalada(16));
                            lblOpcaoProduto.setGravity(Gravity.START);
                            // The leading tab indents the option under its item.
                            lblOpcaoProduto.setText("\t" + itemOpcaoProduto.getQuantidade() + " x " + itemOpcaoProduto.getOpcaoProduto().getNome());
                            lblOpcaoProduto.setLayoutParams(LayoutUtils.getRelativeLayout(460, 40, 10, y));
                            lblOpcaoProduto.setLines(1);
                            lblOpcaoProduto.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            layout.addView(lblOpcaoProduto);
                        }
                    }
                    y+=40;
                }

                // The extra 45 separates the last item row from the two action buttons, which
                // share one row.
                y += 45;
                final FontFitTextView lblAvaliar = new FontFitTextView(getContext());
                lblAvaliar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
                lblAvaliar.setText("Avaliar");
                lblAvaliar.setTextSize(LayoutUtils.getFonteEscalada(14));
                lblAvaliar.setBold();
                lblAvaliar.setGravity(Gravity.CENTER);
                lblAvaliar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
                lblAvaliar.setLayoutParams(LayoutUtils.getRelativeLayout(160,40,40,y));
                lblAvaliar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirmation dialog: "Sim" loads this order into the rating screen,
                        // shows that screen and closes the dialog, while "Não" only closes it. The
                        // button texts are set after showMessage, so they replace whatever labels
                        // the dialog has at that point.
                        PnlMensagem.getInstance().showMessage("Deseja avaliar o pedido #"+pedido.getId()+"?", PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PnlTelaAvaliarPedido.getInstance().setDados(pedido);
                                LayoutUtils.showScreen(PnlTelaAvaliarPedido.getInstance());
                                PnlMensagem.getInstance().close();
                            }
                        },new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PnlMensagem.getInstance().close();
                            }
                        });

                        PnlMensagem.getInstance().botaoOk.setText("Sim");
                        PnlMensagem.getInstance().botaoCancelar.setText("Não");
                    }
                });
                // Already rated orders show a plain, non-clickable label
                if(pedido.getIdAvaliacao() != null){
                    lblAvaliar.setBackground(null);
                    lblAvaliar.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                    lblAvaliar.setText("Avaliado");
                    lblAvaliar.setBold();
                    lblAvaliar.setOnClickListener(null);
                }
                layout.addView(lblAvaliar);

                final FontFitTextView lblRepetirPedido = new FontFitTextView(getContext());
                lblRepetirPedido.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
                lblRepetirPedido.setText("Repetir Pedido");
                lblRepetirPedido.setTextSize(LayoutUtils.getFonteEscalada(14));
                lblRepetirPedido.setBold();
                lblRepetirPedido.setGravity(Gravity.CENTER);
                lblRepetirPedido.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
                lblRepetirPedido.setLayoutParams(LayoutUtils.getRelativeLayout(160,40,280,y));
                lblRepetirPedido.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PnlMensagem.getInstance().showMessage("Deseja repetir o pedido #"+pedido.getId()+"?", PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The ordering flag and the establishment are set on the menu
                                // panel before getCardapioRecente receives the order to repeat.
                                PnlCardapio.getInstance().setFazendoPedido(true);
                                PnlCardapio.getInstance().setEstabelecimento(pedido.getEstabelecimento());
                                PnlCardapio.getInstance().getCardapioRecente(pedido);
                                PnlMensagem.getInstance().close();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PnlMensagem.getInstance().close();
                            }
                        });
                        // Set after showMessage for the same reason as in the rating dialog above.
                        PnlMensagem.getInstance().botaoOk.setText("Sim");
                        PnlMensagem.getInstance().botaoCancelar.setText("Não");
                    }
                });
                layout.addView(lblRepetirPedido);
                // Moves past the 40-high button row before drawing the card's bottom divisor.
                y+=45;

                FontFitTextView divisor2 = new FontFitTextView(getContext());
                divisor2.setBackgroundResource(android.R.drawable.bottom_bar);;
                divisor2.setGravity(Gravity.CENTER);
                divisor2.setLayoutParams(LayoutUtils.getRelativeLayout(480,4,0,y));
                layout.addView(divisor2);

                // Final card height. One order with a short status and one item without options
                // gives rows at 50, 85, 120, 155, "Produtos" at 210, the item at 265, buttons at
                // 350 and the divisor at 395, so y ends at 410.
                y+=15;

                // The card is placed at the running top, and height then grows by its size. With
                // the 410-high example above, the first card sits at 85 and the next one starts at
                // 495.
                layout.setLayoutParams(LayoutUtils.getRelativeLayout(480,y,0,height));
                layoutPrincipal.addView(layout);
                height+=y;
            }
        }

        // The container's height is the sum of header and cards, so the ScrollView can scroll
        // through every card.
        layoutPrincipal.setLayoutParams(LayoutUtils.getRelativeLayout(480,height,0,0));
        listView.addView(layoutPrincipal);
    }

    /**
     * Fetches the orders, then redraws the list from the callback. The callback and the list flag
     * are registered before execute so they are already in place when the task runs.
     */
    public void requestPedidos() {
        final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance()
                .makeHttpRequestTask(Pedido[].class, Sistema.urlBaseWs+"cliente/BuscarPedidosCliente", ApplicationContext.getInstance().getClienteLogado(), "Falha ao listar pedidos!", true);

        httpRequestTask.onPostExecute(new Runnable() {
            @Override
            public void run() {
                // The task's result is stored untyped, so it is cast back to the Pedido[] response
                // requested above.
                ResponseEntity<Pedido[]> retorno = (ResponseEntity<Pedido[]>) httpRequestTask.getRetorno();

                // An empty response replaces the list with a placeholder image and phrase instead
                // of calling novoAtualizar.
                if(retorno.getBody().length == 0){

                    // Clearing the stored list keeps a later novoAtualizar from redrawing orders
                    // from an earlier response.
                    todosPedidos = null;
                    listView.removeAllViews();
                    listView.removeView(layoutPrincipal);
                    layoutPrincipal.removeAllViews();

                    FontFitTextView imgSemPedido = new FontFitTextView(getContext());
                    // The image is loaded only when its URL is set; otherwise the 200x200 view
                    // stays empty but still holds its space, centred by its left of 140 (140 + 200
                    // + 140 = 480).
                    if(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() != null && !ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty()) {
                        LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), imgSemPedido);
                    }

                    FontFitTextView lblSemPedido = new FontFitTextView(getContext());
                    // The font is loaded from the app assets each time this branch runs.
                    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Pacifico.ttf");
                    lblSemPedido.setTypeface(font);
                    lblSemPedido.setText(R.string.frase_sem_pedidos);
                    lblSemPedido.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                    lblSemPedido.setTextSize(LayoutUtils.getFonteEscalada(24));
                    lblSemPedido.setGravity(Gravity.CENTER);
                    imgSemPedido.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 60));
                    lblSemPedido.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, 270));
                    layoutPrincipal.addView(imgSemPedido);
                    layoutPrincipal.addView(lblSemPedido);
                    listView.addView(layoutPrincipal);
                    return;
                }else{
                    // A new list is built on every response, so orders from earlier responses
                    // never carry over.
                    todosPedidos = new ArrayList<>();
                    for (int i = 0; i < retorno.getBody().length; i++) {
                        Pedido pedido = retorno.getBody()[i];
                        // Orders whose client id differs from the logged client's id are dropped,
                        // so the screen shows only that client's orders.
                        if(pedido.getCliente().getId().equals(ApplicationContext.getInstance().getClienteLogado().getId()))
                            todosPedidos.add(pedido);
                    }
                    novoAtualizar();
                }
            }
        });
        httpRequestTask.setForList(true);
        httpRequestTask.execute();
    }

    /**
     * Every refresh goes through the network request; to redraw from the stored list alone, call
     * novoAtualizar.
     */
    public void atualizar(){
        requestPedidos();
    }

    // Returns a single entry: background drawable of the status badge -> status label
    public Map<Integer,String> getStatusPedidoTexto(int status){
        Map<Integer,String> retorno = new HashMap<>();
        // Codes 1 and 2 give the same green "ACEITO" badge, which novoAtualizar narrows. Code 5
        // and any code not listed fall to the default, a grey badge with empty text that stays at
        // the full 240 width.
        switch (status){
            case -5:
                retorno.put(R.drawable.quadrado_vermelho,"FALHA PAGAMENTO");
                break;
            case -4:
                retorno.put(R.drawable.quadrado_cinza,"EXPIRADO");
                break;
            case -3:
                retorno.put(R.drawable.quadrado_cinza,"NÃO ENTRGUE");
                break;
            case -2:
                retorno.put(R.drawable.quadrado_vermelho,"CANCELADO PELO CLIENTE");
                break;
            case -1:
                retorno.put(R.drawable.quadrado_vermelho,"CANCELADO PELO ESTABELECIMENTO");
                break;
            case 0:
                retorno.put(R.drawable.quadrado_azul,"AGUARDANDO ACEITACAO");
                break;
            case 1:
                retorno.put(R.drawable.quadrado_verde,"ACEITO");
                break;
            case 2:
                retorno.put(R.drawable.quadrado_verde,"ACEITO");
                break;
            case 3:
                retorno.put(R.drawable.quadrado_azul,"SAIU PARA ENTREGA");
                break;
            case 4:
                retorno.put(R.drawable.quadrado_verde,"ENTREGUE");
                break;
            case 6:
                retorno.put(R.drawable.quadrado_verde,"PRONTO");
                break;
            case 7:
                retorno.put(R.drawable.quadrado_azul,"EM PRODUÇÂO");
                break;
            case 8:
                retorno.put(R.drawable.quadrado_cinza,"REEMBOLSADA");
                break;
            default:
                retorno.put(R.drawable.quadrado_cinza,"");
                break;
        }
        return retorno;
    }

    /**
     * Only the static reference is cleared; this panel object and its views stay as they are, and
     * getInstance builds a new panel next time.
     */
    public void setNull(){
        instance = null;
    }

    /**
     * Returns the shared panel, creating it on the first call or after setNull.
     */
    public static PnlTelaPedidos getInstance() {
        if (instance == null) {
            instance = new PnlTelaPedidos();
        }
        return instance;
    }
}
