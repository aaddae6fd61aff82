/*
 * Holds a menu deserialized from JSON: lists of CategoriaProduto, Endereco and FormaPagamento, a
 * free-text informacao, and several discount and order-limit amounts. Nothing here computes with
 * those amounts; they are stored as received and read back through plain accessors. Unknown keys
 * are skipped instead of failing the parse.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Cardapio extends DTO {

	private Long id;
	private List<CategoriaProduto> categorias;
	private List<Endereco> enderecos;
	private List<FormaPagamento> formasPagamento;
	/**
	 * Both discount forms are boxed, so either can be null when the JSON omits it; check before
	 * unboxing or a NullPointerException follows.
	 */
	private Double valorDesconto;
	private Double percentualDesconto;
	/**
	 * Unlike the Double fields, this and maximoDesconto are primitives: an absent key leaves 0.0,
	 * so zero cannot be told apart from absent.
	 */
	private double valorMinimoPedido;
	private double maximoDesconto;
	private Double maximoPedidoComDesconto;
	private Long idCartelaCompleta;
	private String informacao;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by every holder of this
	 * Cardapio.
	 */
	public List<CategoriaProduto> getCategorias() {
		return categorias;
	}

	public void setCategorias(List<CategoriaProduto> categorias) {
		this.categorias = categorias;
	}

	public List<Endereco> getEnderecos() {
		return enderecos;
	}

	public void setEnderecos(List<Endereco> enderecos) {
		this.enderecos = enderecos;
	}

	public List<FormaPagamento> getFormasPagamento() {
		return formasPagamento;
	}

	public void setFormasPagamento(List<FormaPagamento> formasPagamento) {
		this.formasPagamento = formasPagamento;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(Double percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public double getValorMinimoPedido() {
		return valorMinimoPedido;
	}

	public void setValorMinimoPedido(double valorMinimoPedido) {
		this.valorMinimoPedido = valorMinimoPedido;
	}

	public double getMaximoDesconto() {
		return maximoDesconto;
	}

	public void setMaximoDesconto(double maximoDesconto) {
		this.maximoDesconto = maximoDesconto;
	}

	public Double getMaximoPedidoComDesconto() {
		return maximoPedidoComDesconto;
	}

	public void setMaximoPedidoComDesconto(Double maximoPedidoComDesconto) {
		this.maximoPedidoComDesconto = maximoPedidoComDesconto;
	}

	public Long getIdCartelaCompleta() {
		return idCartelaCompleta;
	}

	public void setIdCartelaCompleta(Long idCartelaCompleta) {
		this.idCartelaCompleta = idCartelaCompleta;
	}

	public String getInformacao() {
		return informacao;
	}

	public void setInformacao(String informacao) {
		this.informacao = informacao;
	}
}
