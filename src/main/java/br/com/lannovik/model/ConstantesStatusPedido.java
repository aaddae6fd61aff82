/*
 * Integer codes for an order's status. The six codes from -1 to -6 are negative and the nine codes
 * from 0 to 8 are not, so a sign test separates the two groups. The numbers are fixed values, so
 * changing one changes what every stored or exchanged code means.
 */
package br.com.lannovik.model;

public class ConstantesStatusPedido {
    public static final int STATUS_CANCELADO_PELO_DISTRIBUIDOR = -1;
    public static final int STATUS_CANCELADO_PELO_CLIENTE = -2;
    public static final int STATUS_NÃO_ENTREGUE = -3;
    public static final int STATUS_EXPIRADO = -4;
    public static final int STATUS_FALHA_PAGAMENTO = -5;
    public static final int STATUS_FALHA_ESTORNO = -6;

    public static final int STATUS_AGUARDANDO_ACEITACAO = 0;
    public static final int STATUS_ACEITO = 1;
    public static final int STATUS_CCONFIRMACAO_VISUALIZADA = 2;
    public static final int STATUS_EM_ENTREGA = 3;
    public static final int STATUS_ENTREGUE = 4;
    public static final int STATUS_PAGO = 5;
    public static final int STATUS_PRONTO = 6;
    public static final int STATUS_EM_PRODUCAO = 7;
    public static final int STATUS_REEMBOLSADA = 8;


}
