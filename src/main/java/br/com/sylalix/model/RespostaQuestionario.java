/*
 * Collects one Cliente's answers to a Questionario about an Estabelecimento as a list of
 * RespostaPergunta, each of which names its own Pergunta. It is a Jackson-mapped bean that ignores
 * unknown JSON properties.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RespostaQuestionario extends DTO {

	private Long id;
	private Cliente cliente;
	private Questionario questionario;
	private Estabelecimento estabelecimento;
	/**
	 * No check ties these answers to the questionario's perguntas; the list is stored as passed
	 * and is null when absent.
	 */
	private List<RespostaPergunta> respostas;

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

	public Questionario getQuestionario() {
		return questionario;
	}

	public void setQuestionario(Questionario questionario) {
		this.questionario = questionario;
	}

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public List<RespostaPergunta> getRespostas() {
		return respostas;
	}

	public void setRespostas(List<RespostaPergunta> respostas) {
		this.respostas = respostas;
	}
}
