/*
 * Holds one address from JSON: street, number, complement, reference, district, city, state and
 * postal code as text, plus delivery fee amounts, an active flag and the owning customer's id. It
 * is reused by Cardapio's list, Cliente's set and Pedido's end field.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Endereco extends DTO {

	private Long id;
	private String logradouro;
	private String numero;
	private String complemento;
	private String referencia;
	/**
	 * A plain string, not a Bairro object; nothing here ties the two types together.
	 */
	private String bairro;
	private String cidade;
	private String uf;
	private String cep;
	/**
	 * Both amounts are boxed and may be null; no rule here compares an order total against
	 * minimoEntregaGratis or waives taxaEntrega.
	 */
	private Double taxaEntrega;
	private Double minimoEntregaGratis;
	/**
	 * Defaults to false when the key is absent, as with Cliente.ativo.
	 */
	private boolean ativo;
	/**
	 * Only the id is stored, not a Cliente, which keeps Cliente-to-Endereco serialization from
	 * cycling.
	 */
	private Long idCliente;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public Double getTaxaEntrega() {
		return taxaEntrega;
	}

	public void setTaxaEntrega(Double taxaEntrega) {
		this.taxaEntrega = taxaEntrega;
	}

	public Double getMinimoEntregaGratis() {
		return minimoEntregaGratis;
	}

	public void setMinimoEntregaGratis(Double minimoEntregaGratis) {
		this.minimoEntregaGratis = minimoEntregaGratis;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public Long getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}
}
