/*
 * Static checks that gate features behind registration. A logged-in client counts as registered;
 * otherwise an email saved in the "appdelivery" preferences does. When neither exists and a
 * message is requested, a confirmation prompt can open the first-access screen. The address check
 * always passes.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.view.View;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlMensagem;

public class Verificacoes {


    public static boolean verificarCadastrado(boolean msg) {

        if (ApplicationContext.getInstance().getClienteLogado() != null) {
            return true;
        }

        // Reads with a default of "", so a missing key and an empty stored email both count as not
        // registered.
        String email = ApplicationContext.getInstance().getActivityPrincipal().getSharedPreferences("appdelivery", Context.MODE_PRIVATE).getString("emailLogado", "");

        // The prompt is optional; the return value is the same whether or not it is shown.
        if (email.equals("") && msg) {
            PnlMensagem.getInstance().showMessage("Você ainda não está cadastrado!\nDeseja fazer isso agora?", PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutUtils.showScreen(PnlTelaPrimeiroAcesso.getInstance());
                }
            });
        }

        return !email.equals("");
    }

    public static boolean verificarEnderecoCadastrado(boolean abrirTelaEndereco) {
        return true;
    }


}
