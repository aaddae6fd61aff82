/*
 * Discount coupon data: a code, creation and expiry dates, a minimum order value, a fixed and a
 * percentage discount, a used flag and a client id. It extends DTO, so it inherits the message,
 * error, token and version fields along with DTO's id-based equality.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Calendar;

/**
 * Unknown JSON properties are skipped instead of making Jackson deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CupomDesconto extends DTO{

    /**
     * DTO's equals and hashCode call this getter, so two coupons with the same id compare equal
     * whatever their other fields hold.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Double getValorPedidoMinimo() {
        return valorPedidoMinimo;
    }

    public void setValorPedidoMinimo(Double valorPedidoMinimo) {
        this.valorPedidoMinimo = valorPedidoMinimo;
    }

    public Integer getValorDescontoPercentual() {
        return valorDescontoPercentual;
    }

    public void setValorDescontoPercentual(Integer valorDescontoPercentual) {
        this.valorDescontoPercentual = valorDescontoPercentual;
    }

    public boolean isJaUtilizado() {
        return jaUtilizado;
    }

    public void setJaUtilizado(boolean jaUtilizado) {
        this.jaUtilizado = jaUtilizado;
    }

    /**
     * The fields have package access, so classes in this package can read and write them without
     * the accessors.
     */
    Long id;
    String codigoCupom;
    Calendar dataCriacao;
    Calendar dataValidade;
    Double valorPedidoMinimo;
    Integer valorDesconto;
    Integer valorDescontoPercentual;
    /**
     * A primitive boolean, so a new coupon starts as false, while the boxed numeric fields start
     * as null.
     */
    boolean jaUtilizado;
    Long idCliente;

    public String getCodigoCupom() {
        return codigoCupom;
    }

    public void setCodigoCupom(String codigoCupom) {
        this.codigoCupom = codigoCupom;
    }

    public Calendar getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Calendar dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public Calendar getDataValidade() {
        return dataValidade;
    }

    public void setDataValidade(Calendar dataValidade) {
        this.dataValidade = dataValidade;
    }

    public Integer getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Integer valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }


}
