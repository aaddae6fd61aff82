/*
 * One answer to a Pergunta, with an Integer likert value and a respostaTexto; it has no id and no
 * DTO base, and this class does not require either answer field to be set.
 */
package br.com.sylalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RespostaPergunta {

	private Pergunta pergunta;
	private Integer likert;
	private String respostaTexto;

	public Pergunta getPergunta() {
		return pergunta;
	}

	public void setPergunta(Pergunta pergunta) {
		this.pergunta = pergunta;
	}

	public Integer getLikert() {
		return likert;
	}

	public void setLikert(Integer likert) {
		this.likert = likert;
	}

	public String getRespostaTexto() {
		return respostaTexto;
	}

	public void setRespostaTexto(String respostaTexto) {
		this.respostaTexto = respostaTexto;
	}
}
