/*
 * One line of a Pedido: the Produto, how many, a stored unit value, chosen ItemOpcaoProduto
 * entries and a free-text note.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemPedido extends DTO {

	private Long id;
	private Produto produto;
	/**
	 * Boxed, so an absent quantity reads as null, not zero; no line total is computed from it
	 * here.
	 */
	private Integer quantidade;
	/**
	 * Kept apart from produto.getValor(), so the value recorded with the item stays as set even if
	 * the Produto's valor is later changed.
	 */
	private Double valorProdutoHistorico;
	private List<ItemOpcaoProduto> itensOpcaoProduto;
	private String observacao;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValorProdutoHistorico() {
		return valorProdutoHistorico;
	}

	public void setValorProdutoHistorico(Double valorProdutoHistorico) {
		this.valorProdutoHistorico = valorProdutoHistorico;
	}

	public List<ItemOpcaoProduto> getItensOpcaoProduto() {
		return itensOpcaoProduto;
	}

	public void setItensOpcaoProduto(List<ItemOpcaoProduto> itensOpcaoProduto) {
		this.itensOpcaoProduto = itensOpcaoProduto;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
