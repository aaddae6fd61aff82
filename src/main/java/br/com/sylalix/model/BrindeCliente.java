/*
 * Links one Brinde to one Cliente under its own id, as a Jackson-mapped bean that ignores unknown
 * JSON properties; both references are stored as given, without copying.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BrindeCliente extends DTO {

	private Long id;
	private Brinde brinde;
	private Cliente cliente;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Brinde getBrinde() {
		return brinde;
	}

	public void setBrinde(Brinde brinde) {
		this.brinde = brinde;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
}
