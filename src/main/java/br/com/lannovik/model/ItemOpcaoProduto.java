/*
 * One chosen option of a product, with a quantity, a screen number and a historical value.
 * Equality and hashing depend only on the option it holds. Because hashCode reads the option's id,
 * an option with a non-null id must be set before the item goes into a hash set or map.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemOpcaoProduto {
    private Long id;
    private OpcaoProduto opcaoProduto;
    /**
     * Both start at 0 rather than null.
     */
    private Integer quantidade = 0;
    private Integer tela = 0;
    private Double valorHistorico;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public OpcaoProduto getOpcaoProduto() {
        return opcaoProduto;
    }

    public void setOpcaoProduto(OpcaoProduto opcaoProduto) {
        this.opcaoProduto = opcaoProduto;
    }

    public Double getValorHistorico() {
        return valorHistorico;
    }

    public void setValorHistorico(Double valorHistorico) {
        this.valorHistorico = valorHistorico;
    }

    public Integer getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Integer quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * These accessors do not follow the get/set naming pattern, so Jackson does not treat the
     * private tela field as a property by default.
     */
    public Integer obterTela() {
        return tela;
    }

    public void definirTela(Integer tela) {
        this.tela = tela;
    }

    // Two items are equal when they reference the same product option instance
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemOpcaoProduto)) {
            return false;
        }
        ItemOpcaoProduto itemObj = (ItemOpcaoProduto) obj;

        // This compares references. Two items whose options are both null are equal.
        if (itemObj.opcaoProduto == this.opcaoProduto)
            return true;

        return false;
    }

    @Override
    public int hashCode() {

        // Parses the option id's text as an int, so an id of 42 gives 42. A null option or id
        // throws NullPointerException, and an id outside the int range throws
        // NumberFormatException.
        return Integer.valueOf(opcaoProduto.getId().toString());
    }

}
