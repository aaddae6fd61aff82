/*
 * Holds card holder and card fields, all as strings, serialized under underscore keys such as
 * first_name and verification_value that the accessor names reproduce.
 */
package br.com.lannovik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {

	private String first_name;
	private String last_name;
	/**
	 * month and year are strings, so a value such as 05 keeps its leading zero; nothing checks
	 * that they form a valid or future date.
	 */
	private String month;
	private String year;
	private String verification_value;
	private String number;

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getVerification_value() {
		return verification_value;
	}

	public void setVerification_value(String verification_value) {
		this.verification_value = verification_value;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
