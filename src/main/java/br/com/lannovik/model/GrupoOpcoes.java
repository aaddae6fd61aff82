/*
 * Groups OpcaoProduto choices under a name with minimum and maximum counts; a Produto holds a list
 * of these groups.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GrupoOpcoes extends DTO {

	private Long id;
	private String nome;
	/**
	 * Both bounds are boxed and may be null, and nothing here checks that quantidadeMinima is at
	 * most quantidadeMaxima or that the opcoes list size falls between them.
	 */
	private Integer quantidadeMinima;
	private Integer quantidadeMaxima;
	private List<OpcaoProduto> opcoes;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getQuantidadeMinima() {
		return quantidadeMinima;
	}

	public void setQuantidadeMinima(Integer quantidadeMinima) {
		this.quantidadeMinima = quantidadeMinima;
	}

	public Integer getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	public void setQuantidadeMaxima(Integer quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

	public List<OpcaoProduto> getOpcoes() {
		return opcoes;
	}

	public void setOpcoes(List<OpcaoProduto> opcoes) {
		this.opcoes = opcoes;
	}
}
