/*
 * Click listener whose only action is closing the shared PnlMensagem panel, used as a dialog's
 * dismiss action.
 */
package br.com.sylalix;

import android.view.View;

import br.com.lannovik.utils.PnlMensagem;

class FecharMensagemOnClickListener implements View.OnClickListener {

    final ActivityInicial activity;

    FecharMensagemOnClickListener(ActivityInicial activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PnlMensagem.getInstance().close();
    }
}
