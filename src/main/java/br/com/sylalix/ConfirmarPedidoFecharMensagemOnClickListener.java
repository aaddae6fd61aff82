/*
 * Click listener for a PnlMensagem dialog that sets the confirm-order screen's last establishment
 * id to -1L, then closes the shared message panel.
 */
package br.com.sylalix;

import android.view.View;

import br.com.lannovik.utils.PnlMensagem;
import br.com.sylalix.view.PnlTelaConfirmarPedido;

class ConfirmarPedidoFecharMensagemOnClickListener implements View.OnClickListener {

    final ActivityInicial activity;

    ConfirmarPedidoFecharMensagemOnClickListener(ActivityInicial activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PnlTelaConfirmarPedido.getInstance().ultimoIdEstabelecimeto = -1L;
        PnlMensagem.getInstance().close();
    }
}
