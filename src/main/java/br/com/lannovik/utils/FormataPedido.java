/*
 * Turns an order into six text lines: date and time, quantity, address, payment description,
 * supplier line and status label.
 */
package br.com.lannovik.utils;

import br.com.lannovik.model.Fornecedor;
import br.com.lannovik.model.ItemPedido;
import br.com.lannovik.model.Pedido;

import java.text.SimpleDateFormat;

public class FormataPedido {

	
	
	/**
	 * Lines are joined with '\n' in a fixed order, and a missing part stays as an empty line. The
	 * order needs at least one item, because only the first item's quantity is shown, and a
	 * non-null payment method.
	 */
	public static String getPedidoFormatadoSimples(Pedido p, boolean semFornecedor) {
		String fornComEnter = "";
		String dataFormatada = "";
		
		Fornecedor f = p.getFornecedor();		
		// The supplier name plus a fixed phone line is added only when semFornecedor is true and
		// the name is set.
		if (semFornecedor && f != null && f.getNome() != null)
			fornComEnter = f.getNome() + "\n(00) 5555 0100";				
		
		if (p.getDataRealizacao() != null) {
			SimpleDateFormat formatoData;
			formatoData = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			
			dataFormatada = formatoData.format(p.getDataRealizacao().getTime());
		}
		
		String status = "";
		// Codes 1 and 2 both read ACEITO; any code not listed leaves the status line empty.
		switch (p.getStatus()) {
		case 0:
			status = "AGUARDANDO ACEITACAO";			
			break;
		case 1:			
			status = "ACEITO";
			break;				
		case 2:
			status = "ACEITO";
			break;
		//pedido expirou
		case -4:
			status = "EXPIRADO";
			break;
		case -2:
			status = "CANCELADO";
			break;
		}
		
		String qtdStr = "" + ((ItemPedido) p.getItens().toArray()[0]).getQuantidade();
		String formaPagamento = "" + p.getFormaPagamento().getDescricao();
		
		String pedido = dataFormatada + "\n" +
						"Qtd:  " + qtdStr + "\n" +
						p.getEndereco() + "\n" +
						formaPagamento + "\n" +
						fornComEnter + "\n" +
						status;

		
		return pedido;
	}
		
}
