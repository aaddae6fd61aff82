/*
 * Carries a postal-code lookup result: logradouro, bairro, localidade and uf as text, plus a list
 * of Bairro objects. Jackson maps it and ignores any extra JSON properties.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.Bairro;
import br.com.lannovik.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoCep extends DTO {

	private Long id;
	private String logradouro;
	/**
	 * The single bairro text and the bairros list are independent fields; nothing here keeps them
	 * consistent or picks one over the other.
	 */
	private String bairro;
	private String localidade;
	private String uf;
	/**
	 * Null when the JSON has no bairros.
	 */
	private List<Bairro> bairros;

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

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getLocalidade() {
		return localidade;
	}

	public void setLocalidade(String localidade) {
		this.localidade = localidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public List<Bairro> getBairros() {
		return bairros;
	}

	public void setBairros(List<Bairro> bairros) {
		this.bairros = bairros;
	}
}
