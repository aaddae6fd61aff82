/*
 * Carries a rating of a Pedido by a Cliente: an integer nota, a free-text comentario and a
 * respondido flag. Jackson fills and reads these through the accessors and ignores unknown JSON
 * properties.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.model.DTO;
import br.com.lannovik.model.Pedido;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvaliacaoDelivery extends DTO {

	private Long id;
	private Pedido pedido;
	/**
	 * Boxed, so it stays null when the JSON has no nota, and unboxing it without a check throws.
	 */
	private Integer nota;
	private String comentario;
	private Cliente cliente;
	/**
	 * Primitive, so an absent value reads as false.
	 */
	private boolean respondido;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	public Integer getNota() {
		return nota;
	}

	public void setNota(Integer nota) {
		this.nota = nota;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public boolean isRespondido() {
		return respondido;
	}

	public void setRespondido(boolean respondido) {
		this.respondido = respondido;
	}
}
