package br.com.sylalix.view;

import java.text.DecimalFormat;

import br.com.lannovik.model.Endereco;

/**
 * Address texts. Empty parts are left out with their separators, so the pickup pseudo-address
 * (logradouro "Retirar no local" and nothing else) shows just that.
 */
public class FormataEndereco {

	/**
	 * Address list row: the two lines of V3, then the delivery fee when the server sent one (-1
	 * means the establishment does not deliver there).
	 */
	public static String getEnderecoFormatado(Endereco endereco) {
		String texto = getEnderecoFormatadoV3(endereco);
		if (endereco.getTaxaEntrega() != null) {
			if (endereco.getTaxaEntrega() == -1) {
				texto += "\nNão entrega neste endereço";
			} else {
				texto += "\nTaxa de entrega: R$ " + new DecimalFormat("0.00").format(endereco.getTaxaEntrega());
			}
		}
		return texto;
	}

	/**
	 * One line, e.g. "Rua A, 10 - Apto 2 - Centro". The order screen shows it and sends it as the
	 * order's address text.
	 */
	public static String getEnderecoFormatadoV2(Endereco endereco) {
		return juntar(juntar(getRua(endereco), endereco.getComplemento(), " - "), endereco.getBairro(), " - ");
	}

	/**
	 * Two lines, e.g. "Rua A, 10 - Apto 2" and "Centro - Cidade/UF".
	 */
	public static String getEnderecoFormatadoV3(Endereco endereco) {
		String cidade = juntar(endereco.getCidade(), endereco.getUf(), "/");
		return juntar(juntar(getRua(endereco), endereco.getComplemento(), " - "), juntar(endereco.getBairro(), cidade, " - "), "\n");
	}

	static String getRua(Endereco endereco) {
		return juntar(endereco.getLogradouro(), endereco.getNumero(), ", ");
	}

	static String juntar(String a, String b, String separador) {
		if (a == null || a.isEmpty()) {
			return b == null ? "" : b;
		}
		if (b == null || b.isEmpty()) {
			return a;
		}
		return a + separador + b;
	}
}
