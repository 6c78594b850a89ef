/*
 * Gson mapping of one flight record. Its keys mix camelCase, upper snake case and order_no, and
 * each annotation repeats its field name so the key survives renames.
 */
package com.tallevia.model.payout;

import com.google.gson.annotations.SerializedName;

public class FlightInfo {

    /**
     * 航班号
     */
    @SerializedName("flightNo")
    public String flightNo;

    /**
     * 飞机尾号
     */
    @SerializedName("TAIL_NO")
    public String TAIL_NO;

    /**
     * 航班日期
     */
    @SerializedName("flightDate")
    public String flightDate;

    /**
     * 始发站+终点站两字码
     */
    @SerializedName("publishInfo")
    public String publishInfo;

    /**
     * 机型
     */
    @SerializedName("AC_TYPE")
    public String AC_TYPE;

    /**
     * 计划起飞时间
     */
    @SerializedName("planDeptTime")
    public String planDeptTime;

    /**
     * 计划到达时间
     */
    @SerializedName("planArrivTime")
    public String planArrivTime;

    /**
     * 实际起飞时间
     */
    @SerializedName("prdtDeptTime")
    public String prdtDeptTime;

    /**
     * 实际到达时间
     */
    @SerializedName("prdtArrivTime")
    public String prdtArrivTime;

    /**
     * 始发站
     */
    @SerializedName("deptPort")
    public String deptPort;

    /**
     * 终点站
     */
    @SerializedName("arrivPort")
    public String arrivPort;

	/**
	 * The count is kept as a String, so callers must parse it and handle null or non-numeric text.
	 */
	@SerializedName("compensationCount")
	public String compensationCount;

	/**
	 * Upper-case keys such as this one and TAIL_NO must match case exactly, since Gson's name
	 * matching is case-sensitive.
	 */
	@SerializedName("RES_PAX")
	public String RES_PAX;

	@SerializedName("flightCarrier")
	public String flightCarrier;

	@SerializedName("order_no")
	public String order_no;

}
