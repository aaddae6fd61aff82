/*
 * Aggregates one response around a customer: the Cliente, a Localizacao, a contact phone,
 * Notificacao entries with an unseen count, CartelaCliente, Estabelecimento and Brinde lists,
 * category names and one Pedido to rate. It is a container only; each list and value is stored and
 * returned as received.
 */
package br.com.lannovik.model;

import br.com.sylalix.model.Brinde;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.Estabelecimento;
import br.com.sylalix.model.Localizacao;
import br.com.sylalix.model.Notificacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SylaLix extends DTO {

	private Long id;
	private Cliente cliente;
	private Localizacao localizacao;
	private String telefoneContato;
	private List<Notificacao> notificacoes;
	/**
	 * Held apart from notificacoes, so it is not recomputed when that list changes and can
	 * disagree with it.
	 */
	private Integer totalNotificacoesNaoVistas;
	private List<CartelaCliente> cartelas;
	private List<Estabelecimento> estabelecimentos;
	private List<Brinde> brindes;
	/**
	 * Plain strings here, unlike Cardapio, whose categorias list holds CategoriaProduto objects.
	 */
	private List<String> categorias;
	/**
	 * A whole nested Pedido, which brings its own Cliente, items and amounts into the same JSON;
	 * null when absent.
	 */
	private Pedido pedidoParaAvaliar;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Localizacao getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(Localizacao localizacao) {
		this.localizacao = localizacao;
	}

	public String getTelefoneContato() {
		return telefoneContato;
	}

	public void setTelefoneContato(String telefoneContato) {
		this.telefoneContato = telefoneContato;
	}

	/**
	 * Returns the stored list itself; callers that modify it change this object.
	 */
	public List<Notificacao> getNotificacoes() {
		return notificacoes;
	}

	public void setNotificacoes(List<Notificacao> notificacoes) {
		this.notificacoes = notificacoes;
	}

	public Integer getTotalNotificacoesNaoVistas() {
		return totalNotificacoesNaoVistas;
	}

	public void setTotalNotificacoesNaoVistas(Integer totalNotificacoesNaoVistas) {
		this.totalNotificacoesNaoVistas = totalNotificacoesNaoVistas;
	}

	public List<CartelaCliente> getCartelas() {
		return cartelas;
	}

	public void setCartelas(List<CartelaCliente> cartelas) {
		this.cartelas = cartelas;
	}

	public List<Estabelecimento> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<Estabelecimento> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public List<Brinde> getBrindes() {
		return brindes;
	}

	public void setBrindes(List<Brinde> brindes) {
		this.brindes = brindes;
	}

	public List<String> getCategorias() {
		return categorias;
	}

	public void setCategorias(List<String> categorias) {
		this.categorias = categorias;
	}

	public Pedido getPedidoParaAvaliar() {
		return pedidoParaAvaliar;
	}

	public void setPedidoParaAvaliar(Pedido pedidoParaAvaliar) {
		this.pedidoParaAvaliar = pedidoParaAvaliar;
	}
}
