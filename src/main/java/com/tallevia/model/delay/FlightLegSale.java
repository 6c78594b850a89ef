/*
 * Holds one entry of the flightFSList in GetFlightFSInfoResponse as a flat set of String fields,
 * each tied by Gson's @SerializedName to a fixed JSON key, with a plain getter and setter for each
 * field. Gson fills the fields directly by reflection, so the accessors serve other code and take
 * no part in parsing. Nothing here parses, converts, validates or cross-checks a value: times,
 * codes, flags and remarks are kept exactly as the payload's text. A key missing from the JSON
 * leaves its field null.
 */
package com.tallevia.model.delay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping any field changes it, and instances serialized before such a change
 * can no longer be read back.
 */
public class FlightLegSale implements Serializable {
  
    /**
     * Gson matches keys case-sensitively, so the payload key must be exactly legid. A key such as
     * legId would be skipped and leave this field null.
     */
    @SerializedName("legid")
    private String legId;
    /**
     * The date comes in three forms, each read from its own key into its own field. No code here
     * derives the Loc or Utc value from flightDate or from the time zones, so each one is null
     * unless the payload sends it.
     */
    @SerializedName("flightdate")
    private String flightDate;
    @SerializedName("flightdateloc")
    private String flightDateLoc;
    @SerializedName("flightdateutc")
    private String flightDateUtc;
    @SerializedName("carrier")
    private String carrier;
    /**
     * Kept separate from carrier and from flightNoDisp. Nothing here builds flightNoDisp out of
     * carrier and flightNo, so all three must come from the payload.
     */
    @SerializedName("flightno")
    private String flightNo;
    @SerializedName("flightnodisp")
    private String flightNoDisp;
    @SerializedName("tailno")
    private String tailNo;
    @SerializedName("actype")
    private String acType;
    /**
     * The upper-case 3CODE and 4CODE suffixes are part of the key and must match the JSON letter
     * for letter.
     */
    @SerializedName("plandeptairport3CODE")
    private String planDeptAirport3CODE;//航班计划出发3位机场CODE
    @SerializedName("plandeptairport4CODE")
    private String planDeptAirport4CODE;//航班计划出发4位机场CODE
    /**
     * Stored as plain text; no lookup from the 3CODE or 4CODE values fills it in.
     */
    @SerializedName("plandeptairportzhs")
    private String planDeptAirportZhs;//航班计划出发中文名Sharp
    @SerializedName("planarrairport3CODE")
    private String planArrAirport3CODE;//航班计划到达3位机场CODE
    @SerializedName("planarrairport4CODE")
    private String planArrAirport4CODE;//航班计划到达4位机场CODE
    @SerializedName("planarrairportzhs")
    private String planArrAirportZhs;//航班计划到达中文名Sharp
    /**
     * The dept and arr airport fields are declared beside the plandept and planarr ones and filled
     * from different keys. Nothing here compares the two sets, so any difference between them only
     * shows when a caller compares the fields itself.
     */
    @SerializedName("deptairport3CODE")
    private String deptAirport3CODE;
    @SerializedName("deptairport4CODE")
    private String deptAirport4CODE;
    @SerializedName("deptairportzhs")
    private String deptAirportZhs;
    @SerializedName("arrairport3CODE")
    private String arrAirport3CODE;
    @SerializedName("arrairport4CODE")
    private String arrAirport4CODE;
    @SerializedName("arrairportzhs")
    private String arrAirportZhs;
    /**
     * Read as text like every other field, with no format or range check.
     */
    @SerializedName("deptacloc")
    private String deptAcLoc;
    @SerializedName("arracloc")
    private String arrAcLoc;
    /**
     * The time is kept as a string with no imposed format. A caller that orders or subtracts times
     * must parse them itself and handle null or empty values.
     */
    @SerializedName("plandepttime")
    private String planDeptTime;//航班计划起飞时间
    @SerializedName("plandepttimeutc")
    private String planDeptTimeUtc;
    @SerializedName("plandepttimeloc")
    private String planDeptTimeLoc;
    @SerializedName("planarrtime")
    private String planArrTime;//航班计划到达时间
    @SerializedName("planarrtimeutc")
    private String planArrTimeUtc;
    @SerializedName("planarrtimeloc")
    private String planArrTimeLoc;
    /**
     * These keys come in loc-then-utc order while the plan keys come in utc-then-loc order.
     * Declaration order has no effect on how Gson binds keys to fields.
     */
    @SerializedName("estdepttime")
    private String estDeptTime;
    @SerializedName("estdepttimeloc")
    private String estDeptTimeLoc;
    @SerializedName("estdepttimeutc")
    private String estDeptTimeUtc;
    @SerializedName("estarrtime")
    private String estArrTime;
    @SerializedName("estarrtimeloc")
    private String estArrTimeLoc;
    @SerializedName("estarrtimeutc")
    private String estArrTimeUtc;
    /**
     * Gson leaves these fields null when the keys are absent. A null here is therefore
     * indistinguishable from a payload that sent JSON null.
     */
    @SerializedName("realdepttime")
    private String realDeptTime;
    @SerializedName("realdepttimeloc")
    private String realDeptTimeLoc;
    @SerializedName("realdepttimeutc")
    private String realDeptTimeUtc;
    @SerializedName("realarrtime")
    private String realArrTime;
    @SerializedName("realarrtimeloc")
    private String realArrTimeLoc;
    @SerializedName("realarrtimeutc")
    private String realArrTimeUtc;
    /**
     * Typed as String rather than boolean, so whatever values the payload uses are kept as they
     * are. Callers must compare the strings and cannot rely on a true or false conversion.
     */
    @SerializedName("cabinclose")
    private String cabinClose;
    @SerializedName("cargoclose")
    private String cargoClose;
    /**
     * Held apart from cabinClose. The two fields are filled from separate keys, and no link
     * between them is enforced.
     */
    @SerializedName("cabclosetime")
    private String cabCloseTime;
    @SerializedName("blockofftime")
    private String blockOffTime;
    /**
     * Kept as raw text, with no numeric or boolean interpretation.
     */
    @SerializedName("bggwait")
    private String bggWait;
    /**
     * Only a departure gate is declared. No arrival gate field exists to bind a matching key to.
     */
    @SerializedName("deptgate")
    private String deptGate;
    @SerializedName("deptterminal")
    private String deptTerminal;
    @SerializedName("arrterminal")
    private String arrTerminal;
    @SerializedName("checkin")
    private String checkIn;
    /**
     * Any string is accepted. There is no enum or whitelist, so an unexpected value passes through
     * unchanged.
     */
    @SerializedName("intordom")
    private String intOrDom;
    @SerializedName("fltprop")
    private String fltProp;
    /**
     * Stored as text only. No ordering or freshness check uses it in this class.
     */
    @SerializedName("timestamp")
    private String timeStamp;
    /**
     * Status and both remark fields are separate strings. Nothing here keeps them consistent with
     * one another or with the time fields.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("statusremark")
    private String statusRemark;
    @SerializedName("delayremark")
    private String delayRemark;
    @SerializedName("abndesc")
    private String abnDesc;
    /**
     * Unlike most keys, this key and the next are camelCase. Renaming the JSON key to all lower
     * case would leave the field null.
     */
    @SerializedName("abnDescShort")
    private String abnDescShort;
    @SerializedName("abnDescShortEn")
    private String abnDescShortEn;
    @SerializedName("lineid")
    private String lineId;
    /**
     * Not used here to convert between the Loc and Utc fields. Each stays whatever the payload
     * sent.
     */
    @SerializedName("depttimezone")
    private String deptTimeZone;//出发地时区
    @SerializedName("arrtimezone")
    private String arrTimeZone;//到达地时区
    @SerializedName("delayFlag")//延误鉴定卡标识
    private String delayFlag;
    /**
     * The Chinese and English descriptions are filled independently, so either can be null while
     * the other is set. Nothing falls back from one to the other.
     */
    @SerializedName("delayCertDesc")//延误鉴定卡描述
    private String delayCertDesc;
    @SerializedName("delayCertDescEn")//延误鉴定卡描述英文
    private String delayCertDescEn;
    
    /**
     * Every accessor in this class returns the stored reference as it is, and every setter
     * overwrites it without any check. Null is accepted and returned unchanged.
     */
    public String getLegId() {
        return legId;
    }
    public void setLegId(String legId) {
        this.legId = legId;
    }
    public String getFlightDate() {
        return flightDate;
    }
    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }
    public String getFlightDateLoc() {
        return flightDateLoc;
    }
    public void setFlightDateLoc(String flightDateLoc) {
        this.flightDateLoc = flightDateLoc;
    }
    public String getFlightDateUtc() {
        return flightDateUtc;
    }
    public void setFlightDateUtc(String flightDateUtc) {
        this.flightDateUtc = flightDateUtc;
    }
    public String getCarrier() {
        return carrier;
    }
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
    public String getFlightNo() {
        return flightNo;
    }
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }
    public String getFlightNoDisp() {
        return flightNoDisp;
    }
    public void setFlightNoDisp(String flightNoDisp) {
        this.flightNoDisp = flightNoDisp;
    }
    public String getTailNo() {
        return tailNo;
    }
    public void setTailNo(String tailNo) {
        this.tailNo = tailNo;
    }
    public String getAcType() {
        return acType;
    }
    public void setAcType(String acType) {
        this.acType = acType;
    }
    public String getPlanDeptAirport3CODE() {
        return planDeptAirport3CODE;
    }
    public void setPlanDeptAirport3CODE(String planDeptAirport3CODE) {
        this.planDeptAirport3CODE = planDeptAirport3CODE;
    }
    public String getPlanDeptAirport4CODE() {
        return planDeptAirport4CODE;
    }
    public void setPlanDeptAirport4CODE(String planDeptAirport4CODE) {
        this.planDeptAirport4CODE = planDeptAirport4CODE;
    }
    public String getPlanDeptAirportZhs() {
        return planDeptAirportZhs;
    }
    public void setPlanDeptAirportZhs(String planDeptAirportZhs) {
        this.planDeptAirportZhs = planDeptAirportZhs;
    }
    public String getPlanArrAirport3CODE() {
        return planArrAirport3CODE;
    }
    public void setPlanArrAirport3CODE(String planArrAirport3CODE) {
        this.planArrAirport3CODE = planArrAirport3CODE;
    }
    public String getPlanArrAirport4CODE() {
        return planArrAirport4CODE;
    }
    public void setPlanArrAirport4CODE(String planArrAirport4CODE) {
        this.planArrAirport4CODE = planArrAirport4CODE;
    }
    public String getPlanArrAirportZhs() {
        return planArrAirportZhs;
    }
    public void setPlanArrAirportZhs(String planArrAirportZhs) {
        this.planArrAirportZhs = planArrAirportZhs;
    }
    public String getDeptAirport3CODE() {
        return deptAirport3CODE;
    }
    public void setDeptAirport3CODE(String deptAirport3CODE) {
        this.deptAirport3CODE = deptAirport3CODE;
    }
    public String getDeptAirport4CODE() {
        return deptAirport4CODE;
    }
    public void setDeptAirport4CODE(String deptAirport4CODE) {
        this.deptAirport4CODE = deptAirport4CODE;
    }
    public String getDeptAirportZhs() {
        return deptAirportZhs;
    }
    public void setDeptAirportZhs(String deptAirportZhs) {
        this.deptAirportZhs = deptAirportZhs;
    }
    public String getArrAirport3CODE() {
        return arrAirport3CODE;
    }
    public void setArrAirport3CODE(String arrAirport3CODE) {
        this.arrAirport3CODE = arrAirport3CODE;
    }
    public String getArrAirport4CODE() {
        return arrAirport4CODE;
    }
    public void setArrAirport4CODE(String arrAirport4CODE) {
        this.arrAirport4CODE = arrAirport4CODE;
    }
    public String getArrAirportZhs() {
        return arrAirportZhs;
    }
    public void setArrAirportZhs(String arrAirportZhs) {
        this.arrAirportZhs = arrAirportZhs;
    }
   
    
    /**
     * The time-zone accessors sit apart from the field order. Their placement has no effect on
     * behaviour.
     */
    public String getDeptTimeZone() {
        return deptTimeZone;
    }
    public void setDeptTimeZone(String deptTimeZone) {
        this.deptTimeZone = deptTimeZone;
    }
    public String getArrTimeZone() {
        return arrTimeZone;
    }
    public void setArrTimeZone(String arrTimeZone) {
        this.arrTimeZone = arrTimeZone;
    }
    /**
     * Returns the raw text, with no parsing and no time-zone adjustment using deptTimeZone.
     */
    public String getPlanDeptTime() {
        return planDeptTime;
    }
    public void setPlanDeptTime(String planDeptTime) {
        this.planDeptTime = planDeptTime;
    }
    public String getPlanDeptTimeLoc() {
        return planDeptTimeLoc;
    }
    public void setPlanDeptTimeLoc(String planDeptTimeLoc) {
        this.planDeptTimeLoc = planDeptTimeLoc;
    }
    public String getPlanDeptTimeUtc() {
        return planDeptTimeUtc;
    }
    public void setPlanDeptTimeUtc(String planDeptTimeUtc) {
        this.planDeptTimeUtc = planDeptTimeUtc;
    }
    public String getPlanArrTime() {
        return planArrTime;
    }
    public void setPlanArrTime(String planArrTime) {
        this.planArrTime = planArrTime;
    }
    public String getPlanArrTimeLoc() {
        return planArrTimeLoc;
    }
    public void setPlanArrTimeLoc(String planArrTimeLoc) {
        this.planArrTimeLoc = planArrTimeLoc;
    }
    public String getPlanArrTimeUtc() {
        return planArrTimeUtc;
    }
    public void setPlanArrTimeUtc(String planArrTimeUtc) {
        this.planArrTimeUtc = planArrTimeUtc;
    }
    public String getEstDeptTime() {
        return estDeptTime;
    }
    public void setEstDeptTime(String estDeptTime) {
        this.estDeptTime = estDeptTime;
    }
    public String getEstDeptTimeLoc() {
        return estDeptTimeLoc;
    }
    public void setEstDeptTimeLoc(String estDeptTimeLoc) {
        this.estDeptTimeLoc = estDeptTimeLoc;
    }
    public String getEstDeptTimeUtc() {
        return estDeptTimeUtc;
    }
    public void setEstDeptTimeUtc(String estDeptTimeUtc) {
        this.estDeptTimeUtc = estDeptTimeUtc;
    }
    public String getEstArrTime() {
        return estArrTime;
    }
    public void setEstArrTime(String estArrTime) {
        this.estArrTime = estArrTime;
    }
    public String getEstArrTimeLoc() {
        return estArrTimeLoc;
    }
    public void setEstArrTimeLoc(String estArrTimeLoc) {
        this.estArrTimeLoc = estArrTimeLoc;
    }
    public String getEstArrTimeUtc() {
        return estArrTimeUtc;
    }
    public void setEstArrTimeUtc(String estArrTimeUtc) {
        this.estArrTimeUtc = estArrTimeUtc;
    }
    public String getRealDeptTime() {
        return realDeptTime;
    }
    public void setRealDeptTime(String realDeptTime) {
        this.realDeptTime = realDeptTime;
    }
    public String getRealDeptTimeLoc() {
        return realDeptTimeLoc;
    }
    public void setRealDeptTimeLoc(String realDeptTimeLoc) {
        this.realDeptTimeLoc = realDeptTimeLoc;
    }
    public String getRealDeptTimeUtc() {
        return realDeptTimeUtc;
    }
    public void setRealDeptTimeUtc(String realDeptTimeUtc) {
        this.realDeptTimeUtc = realDeptTimeUtc;
    }
    public String getRealArrTime() {
        return realArrTime;
    }
    public void setRealArrTime(String realArrTime) {
        this.realArrTime = realArrTime;
    }
    public String getRealArrTimeLoc() {
        return realArrTimeLoc;
    }
    public void setRealArrTimeLoc(String realArrTimeLoc) {
        this.realArrTimeLoc = realArrTimeLoc;
    }
    public String getRealArrTimeUtc() {
        return realArrTimeUtc;
    }
    public void setRealArrTimeUtc(String realArrTimeUtc) {
        this.realArrTimeUtc = realArrTimeUtc;
    }
    public String getCabinClose() {
        return cabinClose;
    }
    public void setCabinClose(String cabinClose) {
        this.cabinClose = cabinClose;
    }
    public String getCargoClose() {
        return cargoClose;
    }
    public void setCargoClose(String cargoClose) {
        this.cargoClose = cargoClose;
    }
    public String getCabCloseTime() {
        return cabCloseTime;
    }
    public void setCabCloseTime(String cabCloseTime) {
        this.cabCloseTime = cabCloseTime;
    }
    public String getBlockOffTime() {
        return blockOffTime;
    }
    public void setBlockOffTime(String blockOffTime) {
        this.blockOffTime = blockOffTime;
    }
    public String getBggWait() {
        return bggWait;
    }
    public void setBggWait(String bggWait) {
        this.bggWait = bggWait;
    }
    public String getDeptGate() {
        return deptGate;
    }
    public void setDeptGate(String deptGate) {
        this.deptGate = deptGate;
    }
    /**
     * Returns the checkIn string as received, not a derived state.
     */
    public String getCheckIn() {
        return checkIn;
    }
    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }
    public String getDeptAcLoc() {
        return deptAcLoc;
    }
    public void setDeptAcLoc(String deptAcLoc) {
        this.deptAcLoc = deptAcLoc;
    }
    public String getArrAcLoc() {
        return arrAcLoc;
    }
    public void setArrAcLoc(String arrAcLoc) {
        this.arrAcLoc = arrAcLoc;
    }
   
    /**
     * Terminal accessors return the payload text. A missing terminal key yields null, not an empty
     * string.
     */
    public String getDeptTerminal() {
        return deptTerminal;
    }
    public void setDeptTerminal(String deptTerminal) {
        this.deptTerminal = deptTerminal;
    }
    public String getArrTerminal() {
        return arrTerminal;
    }
    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }
    public String getIntOrDom() {
        return intOrDom;
    }
    public void setIntOrDom(String intOrDom) {
        this.intOrDom = intOrDom;
    }
    public String getFltProp() {
        return fltProp;
    }
    public void setFltProp(String fltProp) {
        this.fltProp = fltProp;
    }
   
    /**
     * Returns the timestamp text unchanged. Any comparison between records must parse it outside
     * this class.
     */
    public String getTimeStamp() {
        return timeStamp;
    }
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
    public String getLineId() {
        return lineId;
    }
    public void setLineId(String lineId) {
        this.lineId = lineId;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatusRemark() {
        return statusRemark;
    }
    public void setStatusRemark(String statusRemark) {
        this.statusRemark = statusRemark;
    }
    public String getDelayRemark() {
        return delayRemark;
    }
    public void setDelayRemark(String delayRemark) {
        this.delayRemark = delayRemark;
    }
    public String getAbnDesc() {
        return abnDesc;
    }
    public void setAbnDesc(String abnDesc) {
        this.abnDesc = abnDesc;
    }
    public String getAbnDescShort() {
        return abnDescShort;
    }
    public void setAbnDescShort(String abnDescShort) {
        this.abnDescShort = abnDescShort;
    }
    public String getAbnDescShortEn() {
        return abnDescShortEn;
    }
    public void setAbnDescShortEn(String abnDescShortEn) {
        this.abnDescShortEn = abnDescShortEn;
    }
    /**
     * The flag is returned as raw text, so callers must test its value themselves. A null means
     * the delayFlag key was absent or null.
     */
    public String getDelayFlag() {
        return delayFlag;
    }
    public void setDelayFlag(String delayFlag) {
        this.delayFlag = delayFlag;
    }
    public String getDelayCertDesc() {
        return delayCertDesc;
    }
    public void setDelayCertDesc(String delayCertDesc) {
        this.delayCertDesc = delayCertDesc;
    }
    /**
     * Can be null even when delayCertDesc is set, since the two come from separate keys.
     */
    public String getDelayCertDescEn() {
        return delayCertDescEn;
    }
    public void setDelayCertDescEn(String delayCertDescEn) {
        this.delayCertDescEn = delayCertDescEn;
    }
   
}
