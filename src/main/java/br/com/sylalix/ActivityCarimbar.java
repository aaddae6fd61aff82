/*
 * Handles the result of a QR code scan started through the zxing integrator and routes table codes
 * to the ordering screens. After a fixed prefix is stripped, a scan starting with "Mesa;" is
 * parsed into table number, establishment id and check digit. The digit is verified, and the
 * establishment is compared with the one whose menu PnlCardapio holds. A valid code for the open
 * menu stores the table number on the PnlTelaConfirmarPedido singleton, and other scans go to
 * PnlTelaInicial.carimbar.
 */
package br.com.sylalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlMensagem;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlTelaConfirmarPedido;
import br.com.sylalix.view.PnlTelaInicial;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

public class ActivityCarimbar extends Activity  {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title feature must be requested before any content is attached to the window, so it
        // comes right after super.onCreate; no content view is set here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println(" #################### onActivityResult ####################");
        // Only successful scans under the integrator's request code are handled; a cancelled scan
        // shows nothing.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String codigoMesaRetornando = intent.getStringExtra("SCAN_RESULT");
            codigoMesaRetornando = codigoMesaRetornando.replace("market://details?id=br.com.sylalix&", "");
            if (codigoMesaRetornando.startsWith("Mesa;")) {
                codigoMesaRetornando = codigoMesaRetornando.replace("Mesa;","");
                // split takes a regex, hence the escaped semicolon; "Mesa;5;3;10" leaves "5;3;10",
                // which yields three fields.
                String[] value = codigoMesaRetornando.split("\\;");
                
                // At least three fields must follow the prefix, and the first two must parse as
                // Long; any other code is reported as not valid below.
                Long numMesa = 0L;
                Long idEstabelecimento = 0L;
                String codigoInformado = "";
                
                // sum is assigned only after all three fields are read, so it stays 0 whenever
                // parsing fails.
                Long sum = 0L;
                boolean numerico = true;
                try {
                    numMesa = Long.parseLong(value[0]);
                    idEstabelecimento = Long.parseLong(value[1]);
                    codigoInformado = value[2];
                    sum = numMesa+idEstabelecimento;
                } catch (Exception exc) {
                    // This catches a non-numeric field and also a code with fewer than three
                    // fields (index out of range), and either one rejects the code below.
                    numerico = false;
                }
                
                // Dígito verificador: (sum² + 17·sum) mod 100, com mínimo de dois dígitos
                long a = sum;
                a = a*a;
                long b = 17*sum;
                long c = a+b;
                // For table 5 and establishment 3, sum is 8, 64 + 136 = 200 and 200 % 100 = 0,
                // which becomes 10 below, so the expected code is "Mesa;5;3;10"; for non-negative
                // sums, results 0 to 9 map to 10 to 19.
                long r = c%100;

                if (r < 10) {
                    r = r +10;
                }
                
                String codigoVerificador = "" + r;

                // The third field is compared as text with the decimal form of r.
                if (numerico == false || !codigoInformado.equals(codigoVerificador)) {
                    PnlMensagem.getInstance().showMessage("O código informado não é válido", PnlMensagem.TIPO_MENSAGEM, 
                    new View.OnClickListener() {
                        public void onClick(View e) {
                            PnlMensagem.getInstance().close();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View e) {
                            PnlMensagem.getInstance().close();
                        }
                    }, -1, true);
                } else if (PnlCardapio.getInstance().estabelecimento == null) {
                    // With no menu open, the start screen lists establishments and opens the
                    // scanned one's menu; the table number is not stored on this path.
                    PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_ESTABELECIMENTOS);
                    LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
                    PnlTelaInicial.getInstance(false).abrirCardapio(idEstabelecimento);
                } else if (idEstabelecimento.equals(PnlCardapio.getInstance().estabelecimento.getId())) {
                    PnlMensagem.getInstance().showMessage("Mesa localizada!\nSeu pedido será encaminhado.", PnlMensagem.TIPO_MENSAGEM,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View e) {
                            PnlMensagem.getInstance().close();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View e) {
                            PnlMensagem.getInstance().close();
                        }
                    }, -1, true);
                    PnlTelaConfirmarPedido.getInstance().numMesa = numMesa;
                    PnlTelaConfirmarPedido.getInstance().ultimoIdEstabelecimeto = idEstabelecimento;
                } else if (PnlTelaConfirmarPedido.getInstance().ultimoIdEstabelecimeto != -1) {
                    PnlMensagem.getInstance().showMessage("O código informado não pertence ao cardápio desejado", PnlMensagem.TIPO_MENSAGEM, 
                    new View.OnClickListener() {
                        public void onClick(View e) {
                            PnlTelaConfirmarPedido.getInstance().ultimoIdEstabelecimeto = -1L;
                            PnlMensagem.getInstance().close();
                        }
                    });
                }
            } else {
                // Scans without the table prefix go to carimbar unchanged, apart from the stripped
                // prefix.
                PnlTelaInicial.getInstance(false).carimbar(codigoMesaRetornando);
            }
        }
    }
}
