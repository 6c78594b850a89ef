/*
 * Holds a service result as an error code and message, with 0 and an empty string as the defaults.
 */
package com.tallevia.model.bean;

/**
 * 服务调用结果：错误码（0 为成功）和错误信息
 * <p>
 * 以 Gson 转成 json 传给界面，字段名即 json 的键
 */
public class ResultBean {

	/**
	 * With these defaults, a bean made with the no-argument constructor reports success and an
	 * empty message.
	 */
	private long errorCode = 0;
	private String errorMsg = "";

	public ResultBean() {
	}

	public ResultBean(long errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public long getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
