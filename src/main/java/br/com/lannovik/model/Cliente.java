/*
 * Holds a customer record mapped from JSON: identity and contact strings, a password hash, device
 * and platform codes, referral and coupon codes, an active flag and a set of Endereco. Every field
 * is stored and returned as is; no value is validated, normalized or derived here. The birth date
 * stays text in dataNascimentoTexto and is never parsed by this class.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Cliente extends DTO {

	private Long id;
	private String nome;
	private String email;
	/**
	 * Holds whatever hash string is supplied; this class neither computes nor compares hashes.
	 */
	private String hashSenha;
	private String facebookId;
	private String telefone;
	private String cpf;
	private String dataNascimentoTexto;
	/**
	 * Boxed Integer, so null means the value was not sent; the meaning of each number is not
	 * defined here.
	 */
	private Integer sexo;
	private String codigoAmigo;
	private String plataforma;
	private String codigoDispositivo;
	private String codigoCupomDesconto;
	/**
	 * Primitive, so a JSON object without ativo deserializes as an inactive customer.
	 */
	private boolean ativo;
	/**
	 * Each Endereco points back only through its idCliente number, so serializing a Cliente with
	 * its addresses does not recurse.
	 */
	private Set<Endereco> enderecos;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHashSenha() {
		return hashSenha;
	}

	public void setHashSenha(String hashSenha) {
		this.hashSenha = hashSenha;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getDataNascimentoTexto() {
		return dataNascimentoTexto;
	}

	public void setDataNascimentoTexto(String dataNascimentoTexto) {
		this.dataNascimentoTexto = dataNascimentoTexto;
	}

	public Integer getSexo() {
		return sexo;
	}

	public void setSexo(Integer sexo) {
		this.sexo = sexo;
	}

	public String getCodigoAmigo() {
		return codigoAmigo;
	}

	public void setCodigoAmigo(String codigoAmigo) {
		this.codigoAmigo = codigoAmigo;
	}

	public String getPlataforma() {
		return plataforma;
	}

	public void setPlataforma(String plataforma) {
		this.plataforma = plataforma;
	}

	public String getCodigoDispositivo() {
		return codigoDispositivo;
	}

	public void setCodigoDispositivo(String codigoDispositivo) {
		this.codigoDispositivo = codigoDispositivo;
	}

	public String getCodigoCupomDesconto() {
		return codigoCupomDesconto;
	}

	public void setCodigoCupomDesconto(String codigoCupomDesconto) {
		this.codigoCupomDesconto = codigoCupomDesconto;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public Set<Endereco> getEnderecos() {
		return enderecos;
	}

	public void setEnderecos(Set<Endereco> enderecos) {
		this.enderecos = enderecos;
	}
}
