/*
 * Serializable value holder for one material row in a sortable list: a selection flag, a
 * sort-letter key and six material fields kept as strings, each read and written only through its
 * own getter and setter. No validation or conversion happens here, so quantity fields stay text
 * and may be null until set.
 */
package com.norsavan.attr.srolllistview;

import java.io.Serializable;

public class AddSortModel implements Serializable{

	/**
	 * Starts false, so a newly built row is unselected until setSelect is called.
	 */
	private boolean isSelect = false;
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * No constructor assigns this, so it stays null until setSortLetters runs.
	 */
	private String sortLetters;
	private String MATCODE;	//	物料编码
	private String MATNAME;	//	物料名称
	private String MATUNIT;	//	包装单位
	private String MATNUM;   	//	数量
	private String PACKNUM; 	//	包装数量
	private String MATTYPENAME; //   物料类别
	
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getMATCODE() {
		return MATCODE;
	}

	public void setMATCODE(String mATCODE) {
		MATCODE = mATCODE;
	}

	public String getMATNAME() {
		return MATNAME;
	}

	public void setMATNAME(String mATNAME) {
		MATNAME = mATNAME;
	}

	public String getMATUNIT() {
		return MATUNIT;
	}

	public void setMATUNIT(String mATUNIT) {
		MATUNIT = mATUNIT;
	}

	public String getMATNUM() {
		return MATNUM;
	}

	public void setMATNUM(String mATNUM) {
		MATNUM = mATNUM;
	}

	public String getPACKNUM() {
		return PACKNUM;
	}

	public void setPACKNUM(String pACKNUM) {
		PACKNUM = pACKNUM;
	}

	public String getMATTYPENAME() {
		return MATTYPENAME;
	}

	public void setMATTYPENAME(String mATTYPENAME) {
		MATTYPENAME = mATTYPENAME;
	}
}
