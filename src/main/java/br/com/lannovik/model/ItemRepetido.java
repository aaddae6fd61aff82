/*
 * Bundles values under one object without an id: a level number, grupoOriginal, a new ItemPedido
 * with its ItemOpcaoProduto list, a message and a Produto. Unlike most classes in this package it
 * does not extend DTO.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemRepetido {

	/**
	 * Primitive int, so it reads 0 when never set or absent from JSON.
	 */
	private int nivel;
	private GrupoOpcoes grupoOriginal;
	/**
	 * novoItemPedido and novoItemOpcaoProdutoList are separate references; setting one does not
	 * update the other's items.
	 */
	private ItemPedido novoItemPedido;
	private List<ItemOpcaoProduto> novoItemOpcaoProdutoList;
	private String mensagem;
	private Produto meuProduto;

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public GrupoOpcoes getGrupoOriginal() {
		return grupoOriginal;
	}

	public void setGrupoOriginal(GrupoOpcoes grupoOriginal) {
		this.grupoOriginal = grupoOriginal;
	}

	public ItemPedido getNovoItemPedido() {
		return novoItemPedido;
	}

	public void setNovoItemPedido(ItemPedido novoItemPedido) {
		this.novoItemPedido = novoItemPedido;
	}

	public List<ItemOpcaoProduto> getNovoItemOpcaoProdutoList() {
		return novoItemOpcaoProdutoList;
	}

	public void setNovoItemOpcaoProdutoList(List<ItemOpcaoProduto> novoItemOpcaoProdutoList) {
		this.novoItemOpcaoProdutoList = novoItemOpcaoProdutoList;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Produto getMeuProduto() {
		return meuProduto;
	}

	public void setMeuProduto(Produto meuProduto) {
		this.meuProduto = meuProduto;
	}
}
