/*
 * Reformats a quantity field as kilograms with three decimal places while the user types, and
 * reports the value as a whole number of thousandths. Android calls onTextChanged first, which
 * builds the formatted text, and then afterTextChanged, which writes that text back and passes the
 * parsed number, through chamar, to the product-option screen for this option and nesting level.
 */
package br.com.lannovik.utils;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.lannovik.model.OpcaoProduto;
import br.com.sylalix.view.PnlTelaOpcaoProduto;

public class KilogramaFormater implements TextWatcher {

    /**
     * Holds the formatted text from onTextChanged until afterTextChanged writes it; empty input
     * leaves it empty.
     */
    private String textoRetorno = "";
    private FontFitEditText txtQuantidade;
    private String virgula = ",";
    private OpcaoProduto opcao;
    private int nivelProfundidadeGrupoOpcoes;
    public static String KILOGRAMA = "KILO";
    public static String GRAMA = "GRAMA";

    public KilogramaFormater(String unidade, FontFitEditText txtQuantidade, int nivelProfundidadeGrupoOpcoes, OpcaoProduto opcao) {
        super();
        this.txtQuantidade = txtQuantidade;
        this.opcao = opcao;
        this.nivelProfundidadeGrupoOpcoes = nivelProfundidadeGrupoOpcoes;

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {

        textoRetorno = cs.toString();

        if (textoRetorno.isEmpty()) {
            return;
        }

        // Keeps only the digits and shows them with three decimal places (e.g. "5" -> "0,005")
        textoRetorno = textoRetorno.toLowerCase().replace(",", "").replace(".", "").replace(" ", "").replace("kg", "").replace("k", "").replace("g", "").trim().replaceFirst("^0+(?=.)", "");
        int tam = textoRetorno.length();

        // Happens when only separators or unit letters were typed, such as "kg".
        if(tam == 0){
            textoRetorno = "";
        }

        else if (tam >= 4) {
            // For example, "12345" becomes "12,345".
            textoRetorno = textoRetorno.substring(0, tam - 3) + virgula + textoRetorno.substring(tam - 3);
        } else if (tam == 3) {
            textoRetorno = "0" + virgula + textoRetorno;
        } else if (tam == 2) {
            textoRetorno = "0" + virgula + "0" + textoRetorno;
        } else if (tam == 1) {
            textoRetorno = "0" + virgula + "0" + "0" + textoRetorno;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Detached so that setText does not re-enter this watcher and loop.
        txtQuantidade.removeTextChangedListener(this);
        txtQuantidade.setText(textoRetorno);
        chamar();

        txtQuantidade.addTextChangedListener(this);
        int tam = textoRetorno.length();
        // Puts the cursor at the end so the next digit is appended.
        txtQuantidade.setSelection(tam);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void chamar(){

        double numero = 0.0;

        // Removing the comma turns the displayed kilos back into thousandths, so "1,250" parses as
        // 1250.
        String limpar = textoRetorno.toLowerCase().replace(" ", "").replace(".", "").replace(",", "").replace("kg", "").replace("g", "").trim();

            try {
                if(!limpar.isEmpty()){
                    numero = Double.parseDouble(limpar);
                }
            }catch (NumberFormatException e){
                // Clears the field and shows a message; numero stays 0.
                txtQuantidade.setText("");
                PnlMensagem.getInstance().showMessage("Número Inválido",PnlMensagem.TIPO_MENSAGEM, null);
            }

        System.out.println("Numero Aqui: " + numero);
        PnlTelaOpcaoProduto.getInstance().qntProdutoNumerico(opcao, nivelProfundidadeGrupoOpcoes, (int)numero);

    }

}
