/*
 * Lists loyalty stamps one per line, as date and time, two spaces and a kind label; an empty list
 * gives an empty string.
 */
package br.com.lannovik.utils;

import br.com.sylalix.model.SeloFidelidade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FormataSelos {

	
	public static String getSelosFormatados(List<SeloFidelidade> selos) {
		String out = "";
		for (SeloFidelidade seloFidelidade : selos) {

			String impresso = "";
			try {
				
				// Printed stamps read Papel. whatever their status; the others read Digital.
				// unless their status equals one of the two brinde constants.
				if (seloFidelidade.isImpresso())
					impresso = "Papel.";
				else {
					impresso = "Digital.";
					if (seloFidelidade.getStatus().intValue() == SeloFidelidade.SELO_BRINDE_AVALIACAO) {
						impresso = "Sat.";
					} else if (seloFidelidade.getStatus().intValue() == SeloFidelidade.SELO_BRINDE_INDICACAO) {
						impresso = "Cnv.";
					}
				}
				Date d = seloFidelidade.getDataHoraAtribuicaoCartela().getTime();
				SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				out += formatoData.format(d) + "  " + impresso + "\n";
				
			} catch (Exception e) {
				out += "erro";
			}

		}
		return out;
	}
	
}
