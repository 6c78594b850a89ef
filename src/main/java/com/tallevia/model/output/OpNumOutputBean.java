/*
 * Holds one opNum string, starting empty; clear() resets it to empty.
 */
package com.tallevia.model.output;

public class OpNumOutputBean {
	String opNum = "";

	public String getOpNum() {
		return opNum;
	}

	public void setOpNum(final String opNum) {
		this.opNum = opNum;
	}

	public void clear() {
		opNum = "";
	}
}
