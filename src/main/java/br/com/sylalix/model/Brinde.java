/*
 * Describes a gift offered by an Estabelecimento, with a titulo, a descricao and an image URL.
 * Jackson maps it to and from JSON through the accessors and ignores unknown properties.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Brinde extends DTO {

	private Long id;
	private String titulo;
	private String descricao;
	/**
	 * Held as plain text; nothing here checks that it is a valid URL.
	 */
	private String urlImagem;
	private Estabelecimento estabelecimento;

	/**
	 * Overrides the id accessors declared by DTO.
	 */
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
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

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}
}
