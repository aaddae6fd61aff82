/*
 * Holds the data of one establishment: contact and social links, descriptive texts, average price
 * and rating, menu type, payment methods, delivery options, the ids of served addresses and four
 * status flags. It is a passive bean with no logic. Jackson derives each JSON key from the getter
 * and setter names, fills fields from matching properties and ignores unknown ones. Fields absent
 * from the JSON keep Java defaults: null for objects and boxed numbers, false for booleans.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.DTO;
import br.com.lannovik.model.FormaPagamento;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Estabelecimento extends DTO {

	private Long id;
	private String nome;
	private String endereco;
	private String categoria;
	private String descricaoEstabelecimento;
	private String horariosAtendidos;
	/**
	 * Delivery time, opening time and distance arrive as ready-made text, so nothing here can
	 * compare or sort them numerically.
	 */
	private String tempoEntregaTexto;
	private String abreAs;
	private String distancia;
	private String telefone;
	private String urlLogo;
	private String urlPromocao;
	/**
	 * The lowercase i and f are part of the JSON keys urlinstagram and urlfacebook, which Jackson
	 * takes from getUrlinstagram and getUrlfacebook; renaming these accessors changes the keys the
	 * server must send.
	 */
	private String urlinstagram;
	private String urlfacebook;
	private String urlSite;
	private String imagemDescricaoPromocao;
	/**
	 * Boxed Doubles: null means the value was absent, so format or compare them only after a null
	 * check.
	 */
	private Double precoMedio;
	private Double mediaNotaAvaliacaoEstabelecimento;
	/**
	 * Boxed, so an absent menu type is null rather than 0.
	 */
	private Integer tipoCardapio;
	/**
	 * The setters keep the list instances passed in without copying, so a caller that changes a
	 * list returned by a getter changes this object too.
	 */
	private List<FormaPagamento> formasPagamento;
	private List<String> opcoesEntrega;
	/**
	 * Plain Long ids, not address objects, so checking whether an address is served means
	 * comparing ids.
	 */
	private List<Long> idsEnderecosAtendidos;
	/**
	 * Primitive booleans: a flag missing from the JSON reads as false, which cannot be told apart
	 * from an explicit false.
	 */
	private boolean naoAtendido;
	private boolean online;
	private boolean possuiEntrega;
	private boolean possuiPedidoMesa;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getDescricaoEstabelecimento() {
		return descricaoEstabelecimento;
	}

	public void setDescricaoEstabelecimento(String descricaoEstabelecimento) {
		this.descricaoEstabelecimento = descricaoEstabelecimento;
	}

	public String getHorariosAtendidos() {
		return horariosAtendidos;
	}

	public void setHorariosAtendidos(String horariosAtendidos) {
		this.horariosAtendidos = horariosAtendidos;
	}

	public String getTempoEntregaTexto() {
		return tempoEntregaTexto;
	}

	public void setTempoEntregaTexto(String tempoEntregaTexto) {
		this.tempoEntregaTexto = tempoEntregaTexto;
	}

	public String getAbreAs() {
		return abreAs;
	}

	public void setAbreAs(String abreAs) {
		this.abreAs = abreAs;
	}

	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getUrlLogo() {
		return urlLogo;
	}

	public void setUrlLogo(String urlLogo) {
		this.urlLogo = urlLogo;
	}

	public String getUrlPromocao() {
		return urlPromocao;
	}

	public void setUrlPromocao(String urlPromocao) {
		this.urlPromocao = urlPromocao;
	}

	public String getUrlinstagram() {
		return urlinstagram;
	}

	public void setUrlinstagram(String urlinstagram) {
		this.urlinstagram = urlinstagram;
	}

	public String getUrlfacebook() {
		return urlfacebook;
	}

	public void setUrlfacebook(String urlfacebook) {
		this.urlfacebook = urlfacebook;
	}

	public String getUrlSite() {
		return urlSite;
	}

	public void setUrlSite(String urlSite) {
		this.urlSite = urlSite;
	}

	public String getImagemDescricaoPromocao() {
		return imagemDescricaoPromocao;
	}

	public void setImagemDescricaoPromocao(String imagemDescricaoPromocao) {
		this.imagemDescricaoPromocao = imagemDescricaoPromocao;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	public Double getMediaNotaAvaliacaoEstabelecimento() {
		return mediaNotaAvaliacaoEstabelecimento;
	}

	public void setMediaNotaAvaliacaoEstabelecimento(Double mediaNotaAvaliacaoEstabelecimento) {
		this.mediaNotaAvaliacaoEstabelecimento = mediaNotaAvaliacaoEstabelecimento;
	}

	public Integer getTipoCardapio() {
		return tipoCardapio;
	}

	public void setTipoCardapio(Integer tipoCardapio) {
		this.tipoCardapio = tipoCardapio;
	}

	public List<FormaPagamento> getFormasPagamento() {
		return formasPagamento;
	}

	public void setFormasPagamento(List<FormaPagamento> formasPagamento) {
		this.formasPagamento = formasPagamento;
	}

	public List<String> getOpcoesEntrega() {
		return opcoesEntrega;
	}

	public void setOpcoesEntrega(List<String> opcoesEntrega) {
		this.opcoesEntrega = opcoesEntrega;
	}

	public List<Long> getIdsEnderecosAtendidos() {
		return idsEnderecosAtendidos;
	}

	public void setIdsEnderecosAtendidos(List<Long> idsEnderecosAtendidos) {
		this.idsEnderecosAtendidos = idsEnderecosAtendidos;
	}

	/**
	 * Jackson strips the is prefix, so the JSON key is naoAtendido; the same holds for online,
	 * possuiEntrega and possuiPedidoMesa.
	 */
	public boolean isNaoAtendido() {
		return naoAtendido;
	}

	public void setNaoAtendido(boolean naoAtendido) {
		this.naoAtendido = naoAtendido;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isPossuiEntrega() {
		return possuiEntrega;
	}

	public void setPossuiEntrega(boolean possuiEntrega) {
		this.possuiEntrega = possuiEntrega;
	}

	public boolean isPossuiPedidoMesa() {
		return possuiPedidoMesa;
	}

	public void setPossuiPedidoMesa(boolean possuiPedidoMesa) {
		this.possuiPedidoMesa = possuiPedidoMesa;
	}
}
