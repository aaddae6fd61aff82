/*
 * Represents a Cliente's loyalty card for one PromocaoFidelidade: the SeloFidelidade stamps
 * collected so far, a status code, expiry and redemption data, and the attached Brinde. It is a
 * Jackson-mapped bean, so each field is set from the matching JSON property and unknown properties
 * are ignored.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartelaCliente extends DTO {

	private Long id;
	private Cliente cliente;
	private PromocaoFidelidade promocaoFidelidade;
	/**
	 * setSelos keeps the list passed in, so changes made through getSelos reach every holder of
	 * this card; the list is null when the JSON omits it.
	 */
	private List<SeloFidelidade> selos;
	private int status;
	/**
	 * Expiry is kept as unparsed text, while dataResgate is a Calendar.
	 */
	private String dataValidade;
	private Calendar dataResgate;
	private Integer diasExpiracao;
	private Brinde brinde;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public PromocaoFidelidade getPromocaoFidelidade() {
		return promocaoFidelidade;
	}

	public void setPromocaoFidelidade(PromocaoFidelidade promocaoFidelidade) {
		this.promocaoFidelidade = promocaoFidelidade;
	}

	public List<SeloFidelidade> getSelos() {
		return selos;
	}

	public void setSelos(List<SeloFidelidade> selos) {
		this.selos = selos;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(String dataValidade) {
		this.dataValidade = dataValidade;
	}

	public Calendar getDataResgate() {
		return dataResgate;
	}

	public void setDataResgate(Calendar dataResgate) {
		this.dataResgate = dataResgate;
	}

	public Integer getDiasExpiracao() {
		return diasExpiracao;
	}

	public void setDiasExpiracao(Integer diasExpiracao) {
		this.diasExpiracao = diasExpiracao;
	}

	public Brinde getBrinde() {
		return brinde;
	}

	public void setBrinde(Brinde brinde) {
		this.brinde = brinde;
	}
}
