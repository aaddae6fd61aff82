/*
 * Describes one selectable option inside a GrupoOpcoes: name, description, a boxed valor, an
 * Integer adicional and a considerarMaiorValor flag.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OpcaoProduto extends DTO {

	private Long id;
	private String nome;
	private String descricao;
	/**
	 * May be null when the JSON omits it; callers must check before doing arithmetic with it.
	 */
	private Double valor;
	private Integer adicional;
	/**
	 * Primitive, so it is false unless the JSON sets it true.
	 */
	private boolean considerarMaiorValor;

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

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Integer getAdicional() {
		return adicional;
	}

	public void setAdicional(Integer adicional) {
		this.adicional = adicional;
	}

	public boolean isConsiderarMaiorValor() {
		return considerarMaiorValor;
	}

	public void setConsiderarMaiorValor(boolean considerarMaiorValor) {
		this.considerarMaiorValor = considerarMaiorValor;
	}
}
