/*
 * Records an establishment referral made by a Cliente: the establishment's nome, owner, endereco
 * and telefone as free text, plus the referring client. Jackson maps it through its accessors and
 * skips unknown JSON properties.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IndicacaoEstabelecimento extends DTO {

	private Long id;
	private String nome;
	private String proprietario;
	/**
	 * Address and phone are single unvalidated strings, not split into parts and not checked for
	 * format.
	 */
	private String endereco;
	private String telefone;
	/**
	 * The referring client, stored by reference.
	 */
	private Cliente cliente;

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

	public String getProprietario() {
		return proprietario;
	}

	public void setProprietario(String proprietario) {
		this.proprietario = proprietario;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
}
