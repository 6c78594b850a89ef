/*
 * Serializable holder for infant details sent with a check-in, all kept as plain strings.
 */
package com.tallevia.mcki.cki.model;

import java.io.Serializable;

/**
 * 值机时携带的婴儿信息：姓名、婴儿客票号、航段序号
 */
public class InfInfoBean implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String info;
	private String etNo;
	private String index;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getEtNo() {
		return etNo;
	}

	public void setEtNo(String etNo) {
		this.etNo = etNo;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
