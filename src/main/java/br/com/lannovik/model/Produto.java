/*
 * Describes one catalog product: name, description, image URL, current and former values, flags
 * for promotion and notes, and its GrupoOpcoes list. It also keeps a link to its CategoriaProduto
 * that is set and read through non-bean methods.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Produto extends DTO {

	private Long id;
	private String nome;
	private String descricao;
	private String urlImagem;
	private Double valor;
	/**
	 * valor and valorDe are independent boxed amounts; promocional is not derived from comparing
	 * them.
	 */
	private Double valorDe;
	private boolean promocional;
	private boolean permiteObservacao;
	private List<GrupoOpcoes> opcoes;
	private CategoriaProduto categoria;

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

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUrlImagem() {
		return urlImagem;
	}

	public void setUrlImagem(String urlImagem) {
		this.urlImagem = urlImagem;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getValorDe() {
		return valorDe;
	}

	public void setValorDe(Double valorDe) {
		this.valorDe = valorDe;
	}

	public boolean isPromocional() {
		return promocional;
	}

	public void setPromocional(boolean promocional) {
		this.promocional = promocional;
	}

	public boolean isPermiteObservacao() {
		return permiteObservacao;
	}

	public void setPermiteObservacao(boolean permiteObservacao) {
		this.permiteObservacao = permiteObservacao;
	}

	public List<GrupoOpcoes> getOpcoes() {
		return opcoes;
	}

	public void setOpcoes(List<GrupoOpcoes> opcoes) {
		this.opcoes = opcoes;
	}

	/**
	 * Named outside the get/set pattern, so Jackson sees no categoria property: the link is
	 * neither written nor read as JSON. Serializing a CategoriaProduto therefore does not loop
	 * back from each Produto to its category.
	 */
	public void definirCategoria(CategoriaProduto categoria) {
		this.categoria = categoria;
	}

	public CategoriaProduto obterCategoria() {
		return categoria;
	}
}
