/*
 * Holds the app's look and feature settings as sent by the server: twenty strings named as colors,
 * twelve image and web URLs, five screen texts, five acao and four menu strings, a design number
 * and nine on/off flags. The getters return stored values unchanged and each setter replaces one
 * field, so no setting depends on another. The one member with logic of its own is getAppNome,
 * which returns a field inherited from DTO. Unknown JSON keys are ignored, so the server can send
 * more settings than this class declares without failing the parse.
 */
package br.com.sylalix.model;

import br.com.lannovik.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AplicativoDados extends DTO {

	private Long id;
	/**
	 * Named in English unlike its neighbours; the JSON key is textPesquisaColor exactly, so
	 * renaming the field and accessors to match the cor prefix would stop the server's value from
	 * arriving.
	 */
	private String textPesquisaColor;
	/**
	 * All color settings are free strings; nothing here checks their format or supplies a default,
	 * so an absent key leaves null.
	 */
	private String corTextoDestaque;
	private String corBackgroundPrimeiroAcesso;
	private String corBackground;
	private String corBackgroundSplash;
	private String corTitulosLabelPadrao;
	private String corTextoPremio;
	private String corPadrao;
	private String corCabecalho;
	private String corRodape;
	private String corBotoesRodape;
	private String corBotoesCabecalho;
	private String corPadraoSecundaria;
	private String corSubtitulos;
	private String corCategoriaCardapio;
	private String corFundoMenuSelecionado;
	private String corFonteBotoes;
	private String corBarraEndereco;
	private String corFundoCardapio;
	private String corPreco;
	/**
	 * The url fields are stored as text and never resolved or checked here; an absent key leaves
	 * null.
	 */
	private String urlImagemCabecalho;
	private String urlSelo;
	private String urlBotaoCarimbar;
	private String urlImgAindaNaoTemSelo;
	private String urlSplash;
	private String urlImagemComSelo;
	private String urlImagemDelivery;
	private String urlImagemLojas;
	private String urlImgTelaPromocao;
	private String urlImgTelaSelos;
	private String urlRodape;
	/**
	 * Lowercase w after url, so the JSON key is urlwebView; a payload spelling it urlWebView would
	 * not match and, with unknown keys ignored, would be dropped silently.
	 */
	private String urlwebView;
	/**
	 * Screen texts such as fraseTelaPromocao and textoSobre are passed through as received, with
	 * no length limit or formatting applied.
	 */
	private String fraseTelaPromocao;
	private String fraseTelaSelos;
	private String textoConvidarAmigos;
	private String textoPromocaoIndicacao;
	private String textoSobre;
	/**
	 * Plain lowercase fields whose accessors are spelled getACAO1 and setACAO1; with Jackson's
	 * default naming the leading capitals are lowercased, so the JSON key is still acao1 and
	 * matches the field.
	 */
	private String acao1;
	private String acao2;
	private String acao3;
	private String acao4;
	private String acao5;
	/**
	 * Same pattern as the acao fields: getMENU1 through getMENU4 map to the keys menu1 through
	 * menu4 under default naming.
	 */
	private String menu1;
	private String menu2;
	private String menu3;
	private String menu4;
	/**
	 * Boxed Integer, so null means no value was sent; the meaning of each number is not defined in
	 * this class.
	 */
	private Integer design;
	/**
	 * The flags are primitives, so any key the server omits reads as false; omitting
	 * possuiDelivery, for example, is the same as sending false.
	 */
	private boolean apenasDelivery;
	private boolean exibirLogoNaSplash;
	private boolean exibirLupa;
	private boolean exibirDesenvolvidoPor;
	private boolean exibirBotaoCarimbar;
	private boolean exibirMenuSuperior;
	/**
	 * permiteRetiradaBalcao, possuiDelivery and apenasDelivery are independent booleans; the class
	 * does not reject combinations such as apenasDelivery true with possuiDelivery false.
	 */
	private boolean permiteRetiradaBalcao;
	private boolean possuiDelivery;
	/**
	 * Paired with urlwebView by name only; the class does not require a URL when this flag is
	 * true.
	 */
	private boolean webViewNavegador;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getTextPesquisaColor() {
		return textPesquisaColor;
	}

	public void setTextPesquisaColor(String textPesquisaColor) {
		this.textPesquisaColor = textPesquisaColor;
	}

	public String getCorTextoDestaque() {
		return corTextoDestaque;
	}

	public void setCorTextoDestaque(String corTextoDestaque) {
		this.corTextoDestaque = corTextoDestaque;
	}

	public String getCorBackgroundPrimeiroAcesso() {
		return corBackgroundPrimeiroAcesso;
	}

	public void setCorBackgroundPrimeiroAcesso(String corBackgroundPrimeiroAcesso) {
		this.corBackgroundPrimeiroAcesso = corBackgroundPrimeiroAcesso;
	}

	public String getCorBackground() {
		return corBackground;
	}

	public void setCorBackground(String corBackground) {
		this.corBackground = corBackground;
	}

	public String getCorBackgroundSplash() {
		return corBackgroundSplash;
	}

	public void setCorBackgroundSplash(String corBackgroundSplash) {
		this.corBackgroundSplash = corBackgroundSplash;
	}

	public String getCorTitulosLabelPadrao() {
		return corTitulosLabelPadrao;
	}

	public void setCorTitulosLabelPadrao(String corTitulosLabelPadrao) {
		this.corTitulosLabelPadrao = corTitulosLabelPadrao;
	}

	public String getCorTextoPremio() {
		return corTextoPremio;
	}

	public void setCorTextoPremio(String corTextoPremio) {
		this.corTextoPremio = corTextoPremio;
	}

	public String getCorPadrao() {
		return corPadrao;
	}

	public void setCorPadrao(String corPadrao) {
		this.corPadrao = corPadrao;
	}

	public String getCorCabecalho() {
		return corCabecalho;
	}

	public void setCorCabecalho(String corCabecalho) {
		this.corCabecalho = corCabecalho;
	}

	public String getCorRodape() {
		return corRodape;
	}

	public void setCorRodape(String corRodape) {
		this.corRodape = corRodape;
	}

	public String getCorBotoesRodape() {
		return corBotoesRodape;
	}

	public void setCorBotoesRodape(String corBotoesRodape) {
		this.corBotoesRodape = corBotoesRodape;
	}

	public String getCorBotoesCabecalho() {
		return corBotoesCabecalho;
	}

	public void setCorBotoesCabecalho(String corBotoesCabecalho) {
		this.corBotoesCabecalho = corBotoesCabecalho;
	}

	public String getCorPadraoSecundaria() {
		return corPadraoSecundaria;
	}

	public void setCorPadraoSecundaria(String corPadraoSecundaria) {
		this.corPadraoSecundaria = corPadraoSecundaria;
	}

	public String getCorSubtitulos() {
		return corSubtitulos;
	}

	public void setCorSubtitulos(String corSubtitulos) {
		this.corSubtitulos = corSubtitulos;
	}

	public String getCorCategoriaCardapio() {
		return corCategoriaCardapio;
	}

	public void setCorCategoriaCardapio(String corCategoriaCardapio) {
		this.corCategoriaCardapio = corCategoriaCardapio;
	}

	public String getCorFundoMenuSelecionado() {
		return corFundoMenuSelecionado;
	}

	public void setCorFundoMenuSelecionado(String corFundoMenuSelecionado) {
		this.corFundoMenuSelecionado = corFundoMenuSelecionado;
	}

	public String getCorFonteBotoes() {
		return corFonteBotoes;
	}

	public void setCorFonteBotoes(String corFonteBotoes) {
		this.corFonteBotoes = corFonteBotoes;
	}

	public String getCorBarraEndereco() {
		return corBarraEndereco;
	}

	public void setCorBarraEndereco(String corBarraEndereco) {
		this.corBarraEndereco = corBarraEndereco;
	}

	public String getCorFundoCardapio() {
		return corFundoCardapio;
	}

	public void setCorFundoCardapio(String corFundoCardapio) {
		this.corFundoCardapio = corFundoCardapio;
	}

	public String getCorPreco() {
		return corPreco;
	}

	public void setCorPreco(String corPreco) {
		this.corPreco = corPreco;
	}

	public String getUrlImagemCabecalho() {
		return urlImagemCabecalho;
	}

	public void setUrlImagemCabecalho(String urlImagemCabecalho) {
		this.urlImagemCabecalho = urlImagemCabecalho;
	}

	public String getUrlSelo() {
		return urlSelo;
	}

	public void setUrlSelo(String urlSelo) {
		this.urlSelo = urlSelo;
	}

	public String getUrlBotaoCarimbar() {
		return urlBotaoCarimbar;
	}

	public void setUrlBotaoCarimbar(String urlBotaoCarimbar) {
		this.urlBotaoCarimbar = urlBotaoCarimbar;
	}

	public String getUrlImgAindaNaoTemSelo() {
		return urlImgAindaNaoTemSelo;
	}

	public void setUrlImgAindaNaoTemSelo(String urlImgAindaNaoTemSelo) {
		this.urlImgAindaNaoTemSelo = urlImgAindaNaoTemSelo;
	}

	public String getUrlSplash() {
		return urlSplash;
	}

	public void setUrlSplash(String urlSplash) {
		this.urlSplash = urlSplash;
	}

	public String getUrlImagemComSelo() {
		return urlImagemComSelo;
	}

	public void setUrlImagemComSelo(String urlImagemComSelo) {
		this.urlImagemComSelo = urlImagemComSelo;
	}

	public String getUrlImagemDelivery() {
		return urlImagemDelivery;
	}

	public void setUrlImagemDelivery(String urlImagemDelivery) {
		this.urlImagemDelivery = urlImagemDelivery;
	}

	public String getUrlImagemLojas() {
		return urlImagemLojas;
	}

	public void setUrlImagemLojas(String urlImagemLojas) {
		this.urlImagemLojas = urlImagemLojas;
	}

	public String getUrlImgTelaPromocao() {
		return urlImgTelaPromocao;
	}

	public void setUrlImgTelaPromocao(String urlImgTelaPromocao) {
		this.urlImgTelaPromocao = urlImgTelaPromocao;
	}

	public String getUrlImgTelaSelos() {
		return urlImgTelaSelos;
	}

	public void setUrlImgTelaSelos(String urlImgTelaSelos) {
		this.urlImgTelaSelos = urlImgTelaSelos;
	}

	public String getUrlRodape() {
		return urlRodape;
	}

	public void setUrlRodape(String urlRodape) {
		this.urlRodape = urlRodape;
	}

	/**
	 * The getter name decides the JSON key, so renaming it to getUrlWebView would change the key
	 * to urlWebView and the server's urlwebView value would no longer arrive.
	 */
	public String getUrlwebView() {
		return urlwebView;
	}

	public void setUrlwebView(String urlwebView) {
		this.urlwebView = urlwebView;
	}

	public String getFraseTelaPromocao() {
		return fraseTelaPromocao;
	}

	public void setFraseTelaPromocao(String fraseTelaPromocao) {
		this.fraseTelaPromocao = fraseTelaPromocao;
	}

	public String getFraseTelaSelos() {
		return fraseTelaSelos;
	}

	public void setFraseTelaSelos(String fraseTelaSelos) {
		this.fraseTelaSelos = fraseTelaSelos;
	}

	public String getTextoConvidarAmigos() {
		return textoConvidarAmigos;
	}

	public void setTextoConvidarAmigos(String textoConvidarAmigos) {
		this.textoConvidarAmigos = textoConvidarAmigos;
	}

	public String getTextoPromocaoIndicacao() {
		return textoPromocaoIndicacao;
	}

	public void setTextoPromocaoIndicacao(String textoPromocaoIndicacao) {
		this.textoPromocaoIndicacao = textoPromocaoIndicacao;
	}

	public String getTextoSobre() {
		return textoSobre;
	}

	public void setTextoSobre(String textoSobre) {
		this.textoSobre = textoSobre;
	}

	/**
	 * Capitalized accessor name; see the acao fields for how it still maps to the key acao1.
	 * Renaming it to getAcao1 keeps the same JSON key.
	 */
	public String getACAO1() {
		return acao1;
	}

	public void setACAO1(String acao1) {
		this.acao1 = acao1;
	}

	public String getACAO2() {
		return acao2;
	}

	public void setACAO2(String acao2) {
		this.acao2 = acao2;
	}

	public String getACAO3() {
		return acao3;
	}

	public void setACAO3(String acao3) {
		this.acao3 = acao3;
	}

	public String getACAO4() {
		return acao4;
	}

	public void setACAO4(String acao4) {
		this.acao4 = acao4;
	}

	public String getACAO5() {
		return acao5;
	}

	public void setACAO5(String acao5) {
		this.acao5 = acao5;
	}

	/**
	 * Same as getACAO1: default naming turns MENU1 into menu1.
	 */
	public String getMENU1() {
		return menu1;
	}

	public void setMENU1(String menu1) {
		this.menu1 = menu1;
	}

	public String getMENU2() {
		return menu2;
	}

	public void setMENU2(String menu2) {
		this.menu2 = menu2;
	}

	public String getMENU3() {
		return menu3;
	}

	public void setMENU3(String menu3) {
		this.menu3 = menu3;
	}

	public String getMENU4() {
		return menu4;
	}

	public void setMENU4(String menu4) {
		this.menu4 = menu4;
	}

	/**
	 * May return null; unbox only after a null check.
	 */
	public Integer getDesign() {
		return design;
	}

	public void setDesign(Integer design) {
		this.design = design;
	}

	/**
	 * Reads false both when the server sent false and when it sent nothing.
	 */
	public boolean isApenasDelivery() {
		return apenasDelivery;
	}

	public void setApenasDelivery(boolean apenasDelivery) {
		this.apenasDelivery = apenasDelivery;
	}

	public boolean isExibirLogoNaSplash() {
		return exibirLogoNaSplash;
	}

	public void setExibirLogoNaSplash(boolean exibirLogoNaSplash) {
		this.exibirLogoNaSplash = exibirLogoNaSplash;
	}

	public boolean isExibirLupa() {
		return exibirLupa;
	}

	public void setExibirLupa(boolean exibirLupa) {
		this.exibirLupa = exibirLupa;
	}

	public boolean isExibirDesenvolvidoPor() {
		return exibirDesenvolvidoPor;
	}

	public void setExibirDesenvolvidoPor(boolean exibirDesenvolvidoPor) {
		this.exibirDesenvolvidoPor = exibirDesenvolvidoPor;
	}

	public boolean isExibirBotaoCarimbar() {
		return exibirBotaoCarimbar;
	}

	public void setExibirBotaoCarimbar(boolean exibirBotaoCarimbar) {
		this.exibirBotaoCarimbar = exibirBotaoCarimbar;
	}

	public boolean isExibirMenuSuperior() {
		return exibirMenuSuperior;
	}

	public void setExibirMenuSuperior(boolean exibirMenuSuperior) {
		this.exibirMenuSuperior = exibirMenuSuperior;
	}

	public boolean isPermiteRetiradaBalcao() {
		return permiteRetiradaBalcao;
	}

	public void setPermiteRetiradaBalcao(boolean permiteRetiradaBalcao) {
		this.permiteRetiradaBalcao = permiteRetiradaBalcao;
	}

	public boolean isPossuiDelivery() {
		return possuiDelivery;
	}

	public void setPossuiDelivery(boolean possuiDelivery) {
		this.possuiDelivery = possuiDelivery;
	}

	/**
	 * Like the other is accessors, a primitive false when unset; Jackson derives the key
	 * webViewNavegador from the is prefix.
	 */
	public boolean isWebViewNavegador() {
		return webViewNavegador;
	}

	public void setWebViewNavegador(boolean webViewNavegador) {
		this.webViewNavegador = webViewNavegador;
	}

	/**
	 * The name the server sent, not ApplicationContext's as in DTO: the callers copy it into
	 * ApplicationContext.
	 */
	@Override
	public String getAppNome() {
		// appNome is declared nowhere in this class, so this reads the field inherited from DTO,
		// which must be visible to subclasses in other packages.
		return appNome;
	}
}
