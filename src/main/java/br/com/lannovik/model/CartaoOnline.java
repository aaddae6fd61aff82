/*
 * Bundles account_id, method, a test flag and a nested Data object, mapped to and from JSON.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartaoOnline {

	/**
	 * Accessors keep the underscore, so Jackson's JSON key is account_id; renaming them changes
	 * the wire format.
	 */
	private String account_id;
	private String method;
	private boolean test;
	private Data data;

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
