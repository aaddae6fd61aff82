/*
 * Describes one payment option: a description, an optional discount, an image URL and two token
 * strings, all carried as received from JSON.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FormaPagamento extends DTO {

	private Long id;
	private String descricao;
	/**
	 * Boxed, so null is possible; whether it is an amount or a rate is not defined by this class.
	 */
	private Double desconto;
	private String urlImagem;
	/**
	 * tokenIUGU and tokenCabecalhoIUGU are separate strings; neither is built from the other.
	 */
	private String tokenIUGU;
	private String tokenCabecalhoIUGU;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public String getUrlImagem() {
		return urlImagem;
	}

	public void setUrlImagem(String urlImagem) {
		this.urlImagem = urlImagem;
	}

	public String getTokenIUGU() {
		return tokenIUGU;
	}

	public void setTokenIUGU(String tokenIUGU) {
		this.tokenIUGU = tokenIUGU;
	}

	public String getTokenCabecalhoIUGU() {
		return tokenCabecalhoIUGU;
	}

	public void setTokenCabecalhoIUGU(String tokenCabecalhoIUGU) {
		this.tokenCabecalhoIUGU = tokenCabecalhoIUGU;
	}
}
