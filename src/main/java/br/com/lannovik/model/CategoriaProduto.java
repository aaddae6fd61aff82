/*
 * Groups a named product category, its image URL and its Produto list, and can be copied with
 * clone.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoriaProduto extends DTO implements Cloneable {

	private Long id;
	private String nome;
	private String urlImagemCategoria;
	private List<Produto> produtos;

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

	public String getUrlImagemCategoria() {
		return urlImagemCategoria;
	}

	public void setUrlImagemCategoria(String urlImagemCategoria) {
		this.urlImagemCategoria = urlImagemCategoria;
	}

	public List<Produto> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<Produto> produtos) {
		this.produtos = produtos;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone and this object share one produtos list:
	 * adding to or removing from either changes both. The checked exception is rethrown unchecked
	 * so callers need no try block.
	 */
	@Override
	public CategoriaProduto clone() {
		try {
			return (CategoriaProduto) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
