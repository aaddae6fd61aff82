/*
 * Describes one loyalty stamp by its codigo, an impresso flag, a status code and the time it was
 * assigned to a card, as a Jackson-mapped bean.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeloFidelidade extends DTO {

	/**
	 * Values of status for a stamp given as a gift for a survey or for a referral; any other
	 * status is an ordinary stamp.
	 */
	public static final int SELO_BRINDE_AVALIACAO = 1;
	/**
	 * Compile-time constants are inlined into the classes that use them, so changing a value means
	 * rebuilding those classes.
	 */
	public static final int SELO_BRINDE_INDICACAO = 2;

	private Long id;
	private String codigo;
	private boolean impresso;
	/**
	 * Boxed and possibly null; comparing it with == against an int constant unboxes it and throws
	 * when it is null.
	 */
	private Integer status;
	private Calendar dataHoraAtribuicaoCartela;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public boolean isImpresso() {
		return impresso;
	}

	public void setImpresso(boolean impresso) {
		this.impresso = impresso;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Calendar getDataHoraAtribuicaoCartela() {
		return dataHoraAtribuicaoCartela;
	}

	public void setDataHoraAtribuicaoCartela(Calendar dataHoraAtribuicaoCartela) {
		this.dataHoraAtribuicaoCartela = dataHoraAtribuicaoCartela;
	}
}
