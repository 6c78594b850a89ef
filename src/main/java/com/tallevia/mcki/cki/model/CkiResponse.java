/*
 * Holds the result of one call to the check-in service: a result code, a result text, and two
 * further codes stored exactly as given.
 */
package com.tallevia.mcki.cki.model;

/**
 * 值机服务调用结果：结果码、结果报文、凭证、事务号
 */
public class CkiResponse {

	/** "0" 表示调用成功，其他为错误码 */
	private String resultCode;
	/** 服务返回的报文，出错时为错误信息 */
	private String resultList;
	/**
	 * Neither of these two fields is read or checked anywhere in this class.
	 */
	private String sessionCode;
	private String txnCode;

	/**
	 * Leaves all four fields null until their setters run.
	 */
	public CkiResponse() {
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultList() {
		return resultList;
	}

	public void setResultList(String resultList) {
		this.resultList = resultList;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getTxnCode() {
		return txnCode;
	}

	public void setTxnCode(String txnCode) {
		this.txnCode = txnCode;
	}
}
