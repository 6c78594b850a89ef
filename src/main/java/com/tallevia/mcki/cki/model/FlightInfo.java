/*
 * Mutable holder for one flight record: a flight number, a java.util.Date, departure and
 * destination codes, six tm-prefixed time fields kept as strings, and a status string. Every
 * accessor is a plain get or set with no checks, so nulls and any text pass through unchanged.
 */
package com.tallevia.mcki.cki.model;

import java.util.Date;

public class FlightInfo{

	
    private String			fltNum;

    private Date			fltDate;
    private String			deptCode;
    private String			destCode;
    /**
     * These six tm fields are plain strings, so nothing here parses, orders or compares them as
     * times.
     */
    private String			tmptd;
    private String			tmetd;
    private String			tmatd;
    private String			tmpta;
    private String			tmeta;
    private String			tmata;
    private String			status;

	public String getFltNum() {
		return fltNum;
	}

	public void setFltNum(String fltNum) {
		this.fltNum = fltNum;
	}

	public Date getFltDate() {
		return fltDate;
	}

	/**
	 * The Date reference passed in is stored as is, so later changes to that Date object also show
	 * through getFltDate.
	 */
	public void setFltDate(Date fltDate) {
		this.fltDate = fltDate;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getDestCode() {
		return destCode;
	}

	public void setDestCode(String destCode) {
		this.destCode = destCode;
	}

	public String getTmptd() {
		return tmptd;
	}

	public void setTmptd(String tmptd) {
		this.tmptd = tmptd;
	}

	public String getTmetd() {
		return tmetd;
	}

	public void setTmetd(String tmetd) {
		this.tmetd = tmetd;
	}

	public String getTmatd() {
		return tmatd;
	}

	public void setTmatd(String tmatd) {
		this.tmatd = tmatd;
	}

	public String getTmpta() {
		return tmpta;
	}

	public void setTmpta(String tmpta) {
		this.tmpta = tmpta;
	}

	public String getTmeta() {
		return tmeta;
	}

	public void setTmeta(String tmeta) {
		this.tmeta = tmeta;
	}

	public String getTmata() {
		return tmata;
	}

	public void setTmata(String tmata) {
		this.tmata = tmata;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
