/*
 * Holds one passenger's check-in record as private string fields with getter and setter pairs,
 * mapped to and from JSON by Gson through each field's SerializedName key, and PsrDetailOutputBean
 * keeps a Vector of these records. Most field names start with a capital while most JSON keys
 * start lower case, so the key, not the field name, is what the JSON must use; PNR, PSPTInfo,
 * FFPCardNumber, FFPCardType and FFPAirlineCode keep capitals in their keys. Every field is a
 * String, so flags, counts and times arrive as text and are never parsed here.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务结果2 
 * @ClassName: PRPsrBean
 */
public class PRPsrBean implements Serializable {
	
	/**
	 * Gson matches the key passengerName, not the field name PassengerName; renaming the field
	 * keeps JSON working, changing the annotation does not.
	 */
	@SerializedName("passengerName") 
	private String PassengerName; 			//姓名
	@SerializedName("passengerChnName")
	private String PassengerChnName;        //中文姓名
	@SerializedName("psptType")
	private String psptType;				//证件类别
	@SerializedName("psptNumber")
	private String psptNumber;          	//证件号码
	/**
	 * Key PSPTInfo is case-sensitive in JSON and is separate from psptType and psptNumber, which
	 * are read from their own keys.
	 */
	@SerializedName("PSPTInfo")
	private String PSPTInfo;          		//证件信息
	@SerializedName("passengerStatus")
	private String PassengerStatus; 		//是否已值机
	/**
	 * The JSON key is upper case PNR; a lower case pnr key would be ignored and leave this null.
	 */
	@SerializedName("PNR")
	private String PNR; 					//编码
	/**
	 * Marketing and operating flight numbers come from separate keys, so a record without the
	 * operationFltNumber key leaves OperationFltNumber null.
	 */
	@SerializedName("marketingFltNumber") 
	private String MarketingFltNumber;      //航班号
	@SerializedName("operationFltNumber")
	private String OperationFltNumber;  	//共享航班号，如有
	@SerializedName("dcsClass")
	private String DcsClass;  				//舱位
	@SerializedName("marketingFareClass")
	private String MarketingFareClass;  	//销售舱位
	/**
	 * The annotation line carries the note about preselected seats; SeatNumber is text in the 10B
	 * form, while asrSeat holds a seat confirmed separately.
	 */
	@SerializedName("seatNumber")			//预选座位（不是实际登机座位）
	private String SeatNumber;  			//座位（10B,不是10号B）
	@SerializedName("FFPCardNumber") 
	private String FFPCardNumber;  			//CZ卡号

	/**
	 * asrSeat comes from its own key and is not derived from SeatNumber, so both may be set with
	 * different seats.
	 */
	@SerializedName("asrSeat")
	private String asrSeat;  				//ASR确认过的座位
	@SerializedName("FFPCardType")
	private String FFPCardType;  			//其他南航卡等级
	@SerializedName("specialFood")
	private String SpecialFood;  			//食品种类  TTL LST S10  S20  S99...
	/**
	 * Flag fields such as IsStretcher, IsJumpSeat, IsUM and IsExtraSeat are strings, so callers
	 * must compare their text; their values are not checked here.
	 */
	@SerializedName("isStretcher")
	private String IsStretcher; 	 		//担架标记
	@SerializedName("isJumpSeat")
	private String IsJumpSeat;  			//折叠座椅标记
	/**
	 * GroupNumber is a count kept as text; parse it before doing arithmetic.
	 */
	@SerializedName("groupNumber")
	private String GroupNumber;  			//旅行团人数
	@SerializedName("groupName")
	private String GroupName;  				//旅行团名称
	@SerializedName("isUM")
	private String IsUM;  					//是否UM
	@SerializedName("isExtraSeat")
	private String IsExtraSeat;  			//是否允许占用紧急出口
	@SerializedName("extraSeatNumber")
	private String ExtraSeatNumber;  		//占用紧急出口旅客身高
	@SerializedName("infantName")
	private String InfantName;  			//婴儿姓名
	/**
	 * infantEtNumber and infEtNo are read from different keys and are never kept in step; one may
	 * be set while the other stays null.
	 */
	@SerializedName("infantEtNumber")
	private String infantEtNumber;          //婴儿的客票号
	@SerializedName("infIndex")
	private String infIndex;                //婴儿序号
	@SerializedName("infEtNo")
	private String infEtNo;                 //婴儿的票号
	/**
	 * ToCity is kept as given; nothing here checks it against OutBoundInfo or InBoundInfo.
	 */
	@SerializedName("toCity")
	private String ToCity;  				//目的地
	@SerializedName("FFPAirlineCode")
	private String FFPAirlineCode; 			
	@SerializedName("ckiPid")
	private String CkiPid;  				
	@SerializedName("ckiTime")
	private String CkiTime;  				
	@SerializedName("boardingNumber")
	private String BoardingNumber; 			//可能含有序号
	@SerializedName("boardingTime")
	private String boardingTime;			//登机时间
	@SerializedName("boardingGateNumber")
	private String boardingGateNumber;		//登机口
	@SerializedName("departureTime")
	private String departureTime;			//起飞时间
	@SerializedName("arrivalTime")
	private String arrivalTime;				//到达时间
	@SerializedName("agentID")
	private String AgentID;  				//代理号
	@SerializedName("hostNbr")
	private String HostNbr;  				//联程航班序号
	@SerializedName("additionalInfo")
	private String AdditionalInfo;  		//备用项
	@SerializedName("outBoundInfo")
	private String OutBoundInfo;  			//航段
	@SerializedName("inBoundInfo")
	private String InBoundInfo;  			//航段
	@SerializedName("tktNumber")
	private String tktNumber;				//票号
	@SerializedName("contactInfo")
	private String contactInfo;			//联系方式
	@SerializedName("infInfo")
	private String infInfo;			//婴儿信息
	/**
	 * Setters whose field starts with a capital assign without this because the parameter name
	 * differs only in case; giving a parameter the exact field name would make the assignment
	 * write to itself and leave the field unchanged.
	 */
	public String getAdditionalInfo() {
		return AdditionalInfo;
	}
	public void setAdditionalInfo(String additionalInfo) {
		AdditionalInfo = additionalInfo;
	}
	/**
	 * Each accessor only reads or writes its field; no trimming, checks or defaults are applied,
	 * so a null from JSON comes back as null.
	 */
	public String getAgentID() {
		return AgentID;
	}
	public void setAgentID(String agentID) {
		AgentID = agentID;
	}
	public String getBoardingNumber() {
		return BoardingNumber;
	}
	public void setBoardingNumber(String boardingNumber) {
		BoardingNumber = boardingNumber;
	}
	public String getCkiPid() {
		return CkiPid;
	}
	public void setCkiPid(String ckiPid) {
		CkiPid = ckiPid;
	}
	public String getCkiTime() {
		return CkiTime;
	}
	public void setCkiTime(String ckiTime) {
		CkiTime = ckiTime;
	}
	public String getDcsClass() {
		return DcsClass;
	}
	public void setDcsClass(String dcsClass) {
		DcsClass = dcsClass;
	}
	public String getExtraSeatNumber() {
		return ExtraSeatNumber;
	}
	public void setExtraSeatNumber(String extraSeatNumber) {
		ExtraSeatNumber = extraSeatNumber;
	}
	public String getFFPAirlineCode() {
		return FFPAirlineCode;
	}
	public void setFFPAirlineCode(String fFPAirlineCode) {
		FFPAirlineCode = fFPAirlineCode;
	}
	public String getFFPCardNumber() {
		return FFPCardNumber;
	}
	public void setFFPCardNumber(String fFPCardNumber) {
		FFPCardNumber = fFPCardNumber;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getGroupNumber() {
		return GroupNumber;
	}
	public void setGroupNumber(String groupNumber) {
		GroupNumber = groupNumber;
	}
	public String getInBoundInfo() {
		return InBoundInfo;
	}
	public void setInBoundInfo(String inBoundInfo) {
		InBoundInfo = inBoundInfo;
	}
	public String getInfantName() {
		return InfantName;
	}
	public void setInfantName(String infantName) {
		InfantName = infantName;
	}
	public String getIsExtraSeat() {
		return IsExtraSeat;
	}
	public void setIsExtraSeat(String isExtraSeat) {
		IsExtraSeat = isExtraSeat;
	}
	public String getIsJumpSeat() {
		return IsJumpSeat;
	}
	public void setIsJumpSeat(String isJumpSeat) {
		IsJumpSeat = isJumpSeat;
	}
	public String getIsStretcher() {
		return IsStretcher;
	}
	public void setIsStretcher(String isStretcher) {
		IsStretcher = isStretcher;
	}
	public String getIsUM() {
		return IsUM;
	}
	public void setIsUM(String isUM) {
		IsUM = isUM;
	}
	public String getMarketingFareClass() {
		return MarketingFareClass;
	}
	public void setMarketingFareClass(String marketingFareClass) {
		MarketingFareClass = marketingFareClass;
	}
	public String getMarketingFltNumber() {
		return MarketingFltNumber;
	}
	public void setMarketingFltNumber(String marketingFltNumber) {
		MarketingFltNumber = marketingFltNumber;
	}
	public String getOperationFltNumber() {
		return OperationFltNumber;
	}
	public void setOperationFltNumber(String operationFltNumber) {
		OperationFltNumber = operationFltNumber;
	}
	public String getOutBoundInfo() {
		return OutBoundInfo;
	}
	public void setOutBoundInfo(String outBoundInfo) {
		OutBoundInfo = outBoundInfo;
	}
	public String getPassengerChnName() {
		return PassengerChnName;
	}
	public void setPassengerChnName(String passengerChnName) {
		PassengerChnName = passengerChnName;
	}
	public String getPassengerName() {
		return PassengerName;
	}
	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}
	public String getPassengerStatus() {
		return PassengerStatus;
	}
	public void setPassengerStatus(String passengerStatus) {
		PassengerStatus = passengerStatus;
	}
	/**
	 * getPNR and setPNR keep the upper case name, matching both the PNR field and its key.
	 */
	public String getPNR() {
		return PNR;
	}
	public void setPNR(String pNR) {
		PNR = pNR;
	}
	public String getPSPTInfo() {
		return PSPTInfo;
	}
	public void setPSPTInfo(String pSPTInfo) {
		PSPTInfo = pSPTInfo;
	}
	public String getSeatNumber() {
		return SeatNumber;
	}
	public void setSeatNumber(String seatNumber) {
		SeatNumber = seatNumber;
	}
	public String getSpecialFood() {
		return SpecialFood;
	}
	public void setSpecialFood(String specialFood) {
		SpecialFood = specialFood;
	}
	public String getToCity() {
		return ToCity;
	}
	public void setToCity(String toCity) {
		ToCity = toCity;
	}
	public String getHostNbr() {
		return HostNbr;
	}
	public void setHostNbr(String hostNbr) {
		HostNbr = hostNbr;
	}
	public String getFFPCardType() {
		return FFPCardType;
	}
	public void setFFPCardType(String fFPCardType) {
		FFPCardType = fFPCardType;
	}
	/**
	 * From here on the fields have lower case names, so the setters use this to tell the field
	 * from the parameter.
	 */
	public String getContactInfo() {
		return contactInfo;
	}
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
	public String getPsptType() {
		return psptType;
	}
	public void setPsptType(String psptType) {
		this.psptType = psptType;
	}
	public String getPsptNumber() {
		return psptNumber;
	}
	public void setPsptNumber(String psptNumber) {
		this.psptNumber = psptNumber;
	}
	public String getTktNumber() {
		return tktNumber;
	}
	public void setTktNumber(String tktNumber) {
		this.tktNumber = tktNumber;
	}
	public String getBoardingGateNumber() {
		return boardingGateNumber;
	}
	public void setBoardingGateNumber(String boardingGateNumber) {
		this.boardingGateNumber = boardingGateNumber;
	}
	public String getBoardingTime() {
		return boardingTime;
	}
	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public String getInfantEtNumber() {
		return infantEtNumber;
	}
	public void setInfantEtNumber(String infantEtNumber) {
		this.infantEtNumber = infantEtNumber;
	}
	public String getAsrSeat() {
		return asrSeat;
	}
	public void setAsrSeat(String asrSeat) {
		this.asrSeat = asrSeat;
	}
	public String getInfEtNo() {
		return infEtNo;
	}
	public void setInfEtNo(String infEtNo) {
		this.infEtNo = infEtNo;
	}
	public String getInfIndex() {
		return infIndex;
	}
	public void setInfIndex(String infIndex) {
		this.infIndex = infIndex;
	}
	/**
	 * infInfo is a separate text field from InfantName, infIndex and the infant ticket fields;
	 * setting one does not fill the others.
	 */
	public String getInfInfo() {
		return infInfo;
	}
	public void setInfInfo(String infInfo) {
		this.infInfo = infInfo;
	} 
	
}
