/*
 * Mutable holder for establishment search criteria: text, payment forms, delivery options,
 * delivery time, price, distance and rating. It has no constructor or defaults, so every field
 * starts as null until its setter is called. Callers should treat a null field as not set.
 */
package br.com.lannovik.model;

import java.util.List;

public class FiltroEstabelecimento {
   private String texto;
    /**
     * Each setter stores the list reference it is given, so later changes to that list are visible
     * through this filter.
     */
    private List<FormaPagamento> formaPagamento;
    private List<String> opcaoEntrega;
    private Integer tempoEntrega;

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    /**
     * These fields are declared after the first methods, but they belong to the same object and
     * have the getters and setters below.
     */
    private Double preco;
    private Integer distancia;
    private Integer avaliacao;

    public List<FormaPagamento> getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(List<FormaPagamento> formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public List<String> getOpcaoEntrega() {
        return opcaoEntrega;
    }

    public void setOpcaoEntrega(List<String> opcaoEntrega) {
        this.opcaoEntrega = opcaoEntrega;
    }

    public Integer getTempoEntrega() {
        return tempoEntrega;
    }

    public void setTempoEntrega(Integer tempoEntrega) {
        this.tempoEntrega = tempoEntrega;
    }

    public Double getPreco() {
        return preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    public Integer getDistancia() {
        return distancia;
    }

    public void setDistancia(Integer distancia) {
        this.distancia = distancia;
    }

    public Integer getAvaliacao() {
        return avaliacao;
    }

    public void setAvaliacao(Integer avaliacao) {
        this.avaliacao = avaliacao;
    }
}
