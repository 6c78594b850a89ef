/*
 * Holds one bank record as plain strings: name, type, account, account prefix and two lengths. The
 * public constants give the matching column keys, with ID mapped to "_id". The class is
 * Serializable so a record can be passed as one object. Every value, lengths included, is kept as
 * a String, so callers must parse the lengths themselves.
 */
package com.norsavan.ui.pay;

import java.io.Serializable;

public class BankInfo implements Serializable {

	// 表字段
	public static final String ID = "_id";
	public static final String BANKNAME = "bankName";
	
	public static final String BANKTYPE = "bankType";
	public static final String BANKACCOUNT = "bankAccount";
	public static final String BANKACCOUNTPRE = "bankAccountPre";
	public static final String BANKACCOUNTPRELEN = "bankAccountPreLen";
	public static final String BANKACCOUNTLEN = "bankAccountLen";
	
	/**
	 * Fixed at 1, so changing the fields without changing this value can make older serialized
	 * forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String bankName;
	
	/**
	 * The setters store any string without checks, so null, empty or non-numeric lengths are kept
	 * as given.
	 */
	private String bankAccountLen;
	private String bankAccount;
	private String bankAccountPre;
	private String bankAccountPreLen;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	
	
	public String getBankAccountLen() {
		return bankAccountLen;
	}
	public void setBankAccountLen(String bankAccountLen) {
		this.bankAccountLen = bankAccountLen;
	}
	public String getBankAccount() {
		return bankAccount;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	public String getBankAccountPre() {
		return bankAccountPre;
	}
	public void setBankAccountPre(String bankAccountPre) {
		this.bankAccountPre = bankAccountPre;
	}
	public String getBankAccountPreLen() {
		return bankAccountPreLen;
	}
	public void setBankAccountPreLen(String bankAccountPreLen) {
		this.bankAccountPreLen = bankAccountPreLen;
	}
	public String getBankType() {
		return bankType;
	}
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	private String bankType;
	
	

}
