/*
 * Holds the user id, operation type, date range and IP for an operation-count query; it offers
 * only getters, so its methods cannot change these values.
 */
package com.tallevia.model.input;

/**
 * 工号操作量查询请求参数
 */
public class OpNumInputBean {

	private String userId;
	private String opType;
	private String startDate;
	private String endDate;
	private String opIp;

	public String getUserId() {
		return userId;
	}

	public String getOpType() {
		return opType;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getOpIp() {
		return opIp;
	}
}
