/*
 * Gson target for a server record: each public field is bound to the JSON key named in its
 * @SerializedName, so a field can be renamed freely but the annotation value must match the
 * server's key exactly. Every value is a String, and a key absent from the response leaves its
 * field null.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

/**
 * Description:
 *  定义一个Bean类 相应于服务器返回的SYPR字段
 */
public class SyprBean {
	
	/**
	 * The key is spelled bordingTime here; the annotation, not the field name, must follow the
	 * server's spelling.
	 */
	@SerializedName("bordingTime")
	//值机开始时间
	public String bordingTime;
	
	@SerializedName("arriveAirport")
	//到达城市名称
	public String arriveAirport;
	
	@SerializedName("pstCkiStatus")
	//marke off信息
	public String pstCkiStatus;
	
	@SerializedName("psrEnName")
	//乘机人英文名
	public String psrEnName;
	
	@SerializedName("groupNumber")
	//集体票数量
	public String groupNumber;
	
	@SerializedName("groupCode")
	//代码名
	public String groupCode;
	
	@SerializedName("asrSeat")
	//操作结果返回的SSR信息
	public String asrSeat;

	@SerializedName("schDeptTime")
	//计划起飞时间 即此次航班的起飞时间
	public String schDeptTime;

	@SerializedName("planeType")
	//飞机型号
	public String planeType;

	@SerializedName("deptAirport")
	//出发港名字
	public String deptAirport;

	@SerializedName("psrName")
	//乘机人中文名
	public String psrName;

	@SerializedName("boardingGateNumber")
	//登机口代码
	public String boardingGateNumber;

	@SerializedName("FFPAirlineCode")
	//贵宾卡航空公司代码
	public String FFPAirlineCode;
	
	@SerializedName("FFPCardNumber")
	//贵宾卡
	public String FFPCardNumber;
	
	/**
	 * The Java field is HostNbr but the key is hostNbr; only the annotation makes the lowercase
	 * key map onto it.
	 */
	@SerializedName("hostNbr")
	//交易号
	public String HostNbr;

	@SerializedName("groupName")
	//集体票名字
	public String groupName;

	@SerializedName("cabinType")
	//舱位等级
	public String cabinType;

	@SerializedName("isFlightOpened")
	//航班状态
	public String isFlightOpened;
	
	@SerializedName("sequenceNumber")
	//序列号
	public String sequenceNumber;
	
	@SerializedName("tkNo")
	public String tkNo;
	
	@SerializedName("infantName")
	public String infantName;
	
	@SerializedName("infantEtNumber")
	public String infantEtNumber;
	
	@SerializedName("trIndex")
	//PNR关联索引ID
	public String trIndex;
	
}
