/*
 * Lists the logged client's saved addresses, fetched from the web service on each atualizar call,
 * under a fixed button for adding a new address. Tapping an address makes it the main address,
 * then returns to the delivery order when that order has items, or to the start screen otherwise.
 * With editavel true, each row also gets delete and edit buttons. A confirmed delete saves the
 * address as inactive and calls atualizar again to reload the list. getInstance hands out one
 * shared instance, and setNull discards it so the next call builds a new one.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import br.com.lannovik.model.ClienteEstabelecimento;
import br.com.lannovik.model.Endereco;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.R;

import org.springframework.http.ResponseEntity;

/**
 * Tela que lista os endereços salvos.
 */
public class PnlTelaEnderecos extends PnlAbstractTela {
    protected static PnlTelaEnderecos instance;
    boolean editavel;
    FontFitTextView novo = new FontFitTextView(getContext());
    boolean abriuTela = false;
    ScrollView listView = new ScrollView(getContext());
    /**
     * Running height of the list, reset by each atualizar and grown by 120 per address; the list
     * layout's height is taken from it.
     */
    int y = 0;

    public PnlTelaEnderecos() {

        this.setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
        // The list starts at y 120, below the new-address button, and only atualizar attaches it
        // to the screen.
        listView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 732, 0, 120));

        novo.setLayoutParams(LayoutUtils.getRelativeLayout(296, 52, 92, 16));
        novo.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
        novo.setText("Novo Endereço".toUpperCase());
        novo.setTextSize(LayoutUtils.getFonteEscalada(22));
        novo.setBold();
        novo.setGravity(Gravity.CENTER);
        novo.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
        // Calls limpar on the form before showing it, unlike the edit button below, which fills
        // the form through setDados.
        novo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PnlTelaNovoEndereco.getInstance().limpar();
                LayoutUtils.showScreen(PnlTelaNovoEndereco.getInstance());
            }
        });
        this.addView(novo);
    }

    /**
     * Drops the shared instance, so the next getInstance call runs the constructor again.
     */
    public void setNull() {
        instance = null;
    }

    public static PnlTelaEnderecos getInstance() {
        if (instance == null) instance = new PnlTelaEnderecos();
        return instance;
    }

    /**
     * Rebuilds the screen from scratch, keeping only the button and an emptied list. The list is
     * filled when the request returns, so it stays blank until then.
     */
    public void atualizar(boolean editavel) {
        this.editavel = editavel;
        this.abriuTela = true;
        this.removeAllViews();
        this.addView(novo);
        this.listView.removeAllViews();
        this.removeView(listView);
        this.addView(listView);
        ClienteEstabelecimento clienteEstabelecimento = new ClienteEstabelecimento();
        clienteEstabelecimento.setIdCliente(ApplicationContext.getInstance().getClienteLogado().getId());

        // The establishment id is added only when the menu screen has an establishment chosen;
        // otherwise the request carries just the client id.
        if(PnlCardapio.getInstance().estabelecimento != null) {
            clienteEstabelecimento.setIdEstabelecimento(PnlCardapio.getInstance().estabelecimento.getId());
        }

        this.y = 0;
        final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Endereco[].class, Sistema.urlBaseWs + "cliente/ObterEnderecosComTaxaEntrega", clienteEstabelecimento, "Falha ao buscar endereços cadastrados", true);

        httpRequestTask.onPostExecute(new Runnable() {
            @Override
            public void run() {
                RelativeLayout layout = new RelativeLayout(getContext());

                // The result is a ResponseEntity whose body is the address array. Each address
                // becomes one 116-high row, placed every 120 units at y = i*120.
                ResponseEntity<Endereco[]> response = (ResponseEntity<Endereco[]>) httpRequestTask.getRetorno();
                Endereco[] enderecos = response.getBody();
                for (int i = 0; i < enderecos.length; i++) {

                    final Endereco fEndereco = enderecos[i];
                    FontFitTextView endereco = new FontFitTextView(getContext());
                    endereco.setLayoutParams(LayoutUtils.getRelativeLayout(440, 116, 20, (i * 120) + 0));
                    // Rows are painted in the address bar color, so when the title color equals it
                    // the text switches to white to stay visible.
                    if(ApplicationContext.getInstance().getCorTitulosLabelPadrao() == ApplicationContext.getInstance().getCorBarraEndereco() ) {
                        endereco.setTextColor(Color.WHITE);
                    }
                    else {
                        endereco.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
                    }
                    endereco.setBackgroundResourceToChangeColor(R.drawable.box_meus_enderecos, ApplicationContext.getInstance().getCorBarraEndereco());
                    endereco.setGravity(Gravity.CENTER_VERTICAL);
                    endereco.setTextSize(LayoutUtils.getFonteEscalada(14));
                    // Scaled padding of 78 on each side keeps the text off both ends of the row,
                    // where the edit and delete buttons sit on the right at x 412.
                    endereco.setPadding(LayoutUtils.getLarguraEscalada(78), 0, LayoutUtils.getLarguraEscalada(78), 0);
                    endereco.setText(FormataEndereco.getEnderecoFormatado(fEndereco));
                    layout.addView(endereco);
                    y += 120;
                    endereco.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With items in the delivery order, a fee of -1 marks an address this
                            // establishment does not deliver to, and the choice is refused with a
                            // message. Otherwise the address becomes the main one and the order's
                            // address, the start screen is relisted in delivery mode, and the
                            // delivery screen opens.
                            if(PnlTelaRealizarPedidoDelivery.getInstance().itens.size()>0){
                                if (fEndereco.getTaxaEntrega().doubleValue() == -1) {
                                    PnlMensagem.getInstance().showMessage("Este estabelecimento não entrega neste endereço", PnlMensagem.TIPO_MENSAGEM, null);
                                } else {
                                    ApplicationContext.getInstance().setEnderecoPrincipal(fEndereco);
                                    PnlTelaRealizarPedidoDelivery.getInstance().setEndereco(fEndereco);
                                    PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_DELIVERY);
                                    LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
                                }
                            }else{
                                // Without order items, the address only becomes the main one, and
                                // the start screen is reloaded in delivery mode and shown.
                                ApplicationContext.getInstance().setEnderecoPrincipal(fEndereco);
                                PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_DELIVERY);
                                LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
                                }//else utilizado para quando a tela de pedidos delivery não é utilizada
                        }//OnClick atualizar endereco
                    });
                    if (editavel) {
                        FontFitTextView botaoLixo = new FontFitTextView(getContext());
                        botaoLixo.setBackgroundResourceToChangeColor(R.drawable.bt_lixo, ApplicationContext.getInstance().getCorTitulosLabelPadrao());
                        // The delete button sits at row offset 70 and the edit button at offset
                        // 10, both at x 412. For the third address (i 2) they land at y 310 and
                        // 250.
                        botaoLixo.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 412, (i * 120) + 70));
                        layout.addView(botaoLixo);
                        botaoLixo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion asks for confirmation first. Confirming closes the
                                // message, sets ativo to false and the client id, and saves the
                                // address through the same endpoint used to register addresses.
                                PnlMensagem.getInstance().showMessage("Tem certeza que deseja excluir?", PnlMensagem.TIPO_CONFIRMACAO, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PnlMensagem.getInstance().close();
                                        fEndereco.setAtivo(false);
                                        fEndereco.setIdCliente(ApplicationContext.getInstance().getClienteLogado().getId());
                                        HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Endereco.class, Sistema.urlBaseWs + "cliente/CadastrarEnderecoCliente", fEndereco, "Falha ao remover endereço", true);
                                        httpRequestTask.onPostExecute(new Runnable() {
                                            @Override
                                            public void run() {
                                                PnlMensagem.getInstance().close();
                                                // After the save, the list reloads with editing on,
                                                // so the removed address disappears.
                                                atualizar(true);
                                            }
                                        });
                                        httpRequestTask.execute();
                                    }
                                });
                            }
                        });

                        FontFitTextView botaoLapis = new FontFitTextView(getContext());
                        botaoLapis.setBackgroundResourceToChangeColor(R.drawable.bt_editar, ApplicationContext.getInstance().getCorTitulosLabelPadrao());
                        botaoLapis.setRotation(-90);
                        botaoLapis.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 412, (i * 120) + 10));
                        layout.addView(botaoLapis);
                        botaoLapis.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Fills the form with this address instead of clearing it, so the
                                // same screen serves for editing.
                                PnlTelaNovoEndereco.getInstance().setDados(fEndereco);
                                LayoutUtils.showScreen(PnlTelaNovoEndereco.getInstance());
                            }
                        });
                    }
                }
                // The layout height is y plus 30 of bottom space: three addresses give 360 + 30 =
                // 390, and an empty list gives 30.
                layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, y + 30, 0, 0));

               listView.addView(layout);
            }//onPostExecute
        });//httpRequestTask
        httpRequestTask.setForList(true);
        httpRequestTask.execute();
    }
}
