/*
 * Carries a full order as JSON-mapped state: the customer, establishment and supplier, when it was
 * placed, a numeric status, its ItemPedido lines, payment, address, monetary amounts and notes.
 * Each amount is stored as given; no total, discount or change is computed here. Nested objects
 * are held by reference, so a Cliente passed to setCliente is the same instance other holders see.
 * A Pedido can also appear inside SylaLix as pedidoParaAvaliar.
 */
package br.com.lannovik.model;

import br.com.sylalix.model.Estabelecimento;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Pedido extends DTO {

	private Long id;
	private Cliente cliente;
	private Estabelecimento estabelecimento;
	private Fornecedor fornecedor;
	/**
	 * A java.util.Calendar; with Jackson's default settings it is written as a millisecond
	 * timestamp number rather than a date string.
	 */
	private Calendar dataRealizacao;
	/**
	 * Boxed Integer status code; the meaning of each number is not defined in this class, and
	 * StatusPedido carries the same pair of id and status.
	 */
	private Integer status;
	private List<ItemPedido> itens;
	private FormaPagamento formaPagamento;
	/**
	 * Two address fields coexist: endereco as text and end as an Endereco, and neither setter
	 * updates the other, so code that changes one must change the other itself.
	 */
	private String endereco;
	private Endereco end;
	/**
	 * Stored as given; changing itens, taxaEntrega or any discount does not recompute it.
	 */
	private Double valorTotal;
	/**
	 * desconto holds a CupomDesconto object, while valorDesconto and descontoFormaPagamento are
	 * separate amounts; none is derived from the others here.
	 */
	private CupomDesconto desconto;
	private Double valorDesconto;
	private Double descontoFormaPagamento;
	private Double taxaEntrega;
	private Double troco;
	private String observacao;
	/**
	 * Kept as text, not a number, so it is passed through unparsed.
	 */
	private String minutosPrevisaoEntrega;
	private Long idCartelaCompleta;
	private String tokenCartaoCredito;
	private String cpfTitular;
	private Long idAvaliacao;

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

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Calendar getDataRealizacao() {
		return dataRealizacao;
	}

	public void setDataRealizacao(Calendar dataRealizacao) {
		this.dataRealizacao = dataRealizacao;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Returns the stored list, not a copy.
	 */
	public List<ItemPedido> getItens() {
		return itens;
	}

	public void setItens(List<ItemPedido> itens) {
		this.itens = itens;
	}

	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public Endereco getEnd() {
		return end;
	}

	public void setEnd(Endereco end) {
		this.end = end;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public CupomDesconto getDesconto() {
		return desconto;
	}

	public void setDesconto(CupomDesconto desconto) {
		this.desconto = desconto;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getDescontoFormaPagamento() {
		return descontoFormaPagamento;
	}

	public void setDescontoFormaPagamento(Double descontoFormaPagamento) {
		this.descontoFormaPagamento = descontoFormaPagamento;
	}

	public Double getTaxaEntrega() {
		return taxaEntrega;
	}

	public void setTaxaEntrega(Double taxaEntrega) {
		this.taxaEntrega = taxaEntrega;
	}

	public Double getTroco() {
		return troco;
	}

	public void setTroco(Double troco) {
		this.troco = troco;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getMinutosPrevisaoEntrega() {
		return minutosPrevisaoEntrega;
	}

	public void setMinutosPrevisaoEntrega(String minutosPrevisaoEntrega) {
		this.minutosPrevisaoEntrega = minutosPrevisaoEntrega;
	}

	public Long getIdCartelaCompleta() {
		return idCartelaCompleta;
	}

	public void setIdCartelaCompleta(Long idCartelaCompleta) {
		this.idCartelaCompleta = idCartelaCompleta;
	}

	public String getTokenCartaoCredito() {
		return tokenCartaoCredito;
	}

	public void setTokenCartaoCredito(String tokenCartaoCredito) {
		this.tokenCartaoCredito = tokenCartaoCredito;
	}

	public String getCpfTitular() {
		return cpfTitular;
	}

	public void setCpfTitular(String cpfTitular) {
		this.cpfTitular = cpfTitular;
	}

	public Long getIdAvaliacao() {
		return idAvaliacao;
	}

	public void setIdAvaliacao(Long idAvaliacao) {
		this.idAvaliacao = idAvaliacao;
	}
}
