/*
 * Defines a loyalty promotion of an Estabelecimento: the premio text, the quantidadeNecessaria
 * count and a Regulamento holding the rules text. It is a Jackson-mapped bean, and unknown JSON
 * properties are ignored.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromocaoFidelidade extends DTO {

	private Long id;
	private String premio;
	/**
	 * Boxed, so it is null when absent; nothing here checks that it is positive or compares it
	 * with a card's stamp count.
	 */
	private Integer quantidadeNecessaria;
	private Estabelecimento estabelecimento;
	private Regulamento regulamento;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getPremio() {
		return premio;
	}

	public void setPremio(String premio) {
		this.premio = premio;
	}

	public Integer getQuantidadeNecessaria() {
		return quantidadeNecessaria;
	}

	public void setQuantidadeNecessaria(Integer quantidadeNecessaria) {
		this.quantidadeNecessaria = quantidadeNecessaria;
	}

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public Regulamento getRegulamento() {
		return regulamento;
	}

	public void setRegulamento(Regulamento regulamento) {
		this.regulamento = regulamento;
	}
}
