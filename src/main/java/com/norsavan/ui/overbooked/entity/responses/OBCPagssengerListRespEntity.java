/*
 * Holds the result of a passenger-list request as a three-level bean: an outer envelope with
 * status, message and data, an inner DataBean with its own code, msg and a list, and one
 * DataDataBean per list entry carrying order, claim, passenger, contact and flight fields. Nothing
 * here computes anything. Every member is a plain field with a getter and setter, plus a toString
 * on the entry type. Callers fill the object top-down and read it by chaining getData().getData()
 * down to the list. Each level implements Serializable, so the whole tree can go through Java
 * serialization together.
 */
package com.norsavan.ui.overbooked.entity.responses;

import java.io.Serializable;
import java.util.List;

public class OBCPagssengerListRespEntity implements Serializable {

    /**
     * The outer status and message are separate from the inner code and msg in DataBean, and
     * nothing here checks that they agree, so callers must decide which pair to trust. An int that
     * is never set reads 0.
     */
    private int status;
    private String message;
    /**
     * Stays null until setData is called, so getData().getData() throws NullPointerException on a
     * response without a body unless each level is checked first.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Second level of the response, nested static so it needs no outer instance; its code and msg
     * mirror the envelope's status and message one level down.
     */
    public static class DataBean implements Serializable {

        private int code;
        private String msg;
        /**
         * The list may be null or empty; only the reference is stored, so changes made through
         * getData() show up in this object. Java serialization also needs the list's runtime class
         * to be serializable.
         */
        private List<DataDataBean> data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<DataDataBean> getData() {
            return data;
        }

        public void setData(List<DataDataBean> data) {
            this.data = data;
        }

        /**
         * One passenger order row. Most values are kept as String or Object exactly as set, with
         * no parsing, validation or defaults beyond null, and selectType is the only int.
         */
        public static class DataDataBean implements Serializable {

            private String strOrderId;//订单id
            private String orderStatus;//订单状态
            /**
             * The compensation amount is text, so any sum or comparison needs the caller to parse
             * it, and that parse fails on a null, blank or non-numeric value.
             */
            private String amount;//赔偿金额
            private String claimType;//赔偿类型
            /**
             * Fields typed Object, such as this one, keep whatever value was assigned, so readers
             * must check the type or call toString themselves before using it as a date, name or
             * number.
             */
            private Object payTime;//支付日期
            private String paxType;//乘客类型
            private Object seatNbr;//座位号
            private String subClassCd;//舱位
            private String hasInfantInd;//是否携带婴儿
            private String idType;//证件类型
            private String idNbr;//证件号
            private Object paxFirstName;//乘客名
            private Object paxLastName;//乘客姓
            private String paxChnName;//乘客中文名称
            private String ticketNbr;//机票号
            private String boardingNbr;//登机号
            private Object contactPhones;//联系电话
            private Object payUrl;//支付链接
            private Object carrier;//航空公司
            private Object flightNo;//航班号
            private Object flightDate;//航班日期
            private String departCode;//出发机场
            private String arrivalCode;//抵达机场
            /**
             * idNbrCover is a field of its own, separate from idNbr. Setting one never changes the
             * other, so code that updates an id has to set both itself.
             */
            private String idNbrCover;//证件号
            private Object contactPhonesCover;//联系号码
            private String paxNameCover;//乘客名
            private String compensate;//补偿
            /**
             * mag has no declared type or comment; it is only stored, returned and printed by
             * toString.
             */
            private Object mag;
            /**
             * The only primitive field in the row. It reads 0 until setSelectType is called, and
             * it is the one field here without a getter paired to a server-side comment.
             */
            private int selectType;

            @Override
            public String toString() {
                // Builds the text by plain concatenation. String fields are wrapped in single
                // quotes and Object fields are not, and a null prints as the word null. For
                // example, strOrderId "A1" with payTime null gives "strOrderId='A1',
                // payTime=null". selectType is printed first. Both idNbr and idNbrCover, and both
                // contactPhones and contactPhonesCover, appear in full.
                return "DataDataBean{" +
                        "selectType=" + selectType +
                        ", strOrderId='" + strOrderId + '\'' +
                        ", orderStatus='" + orderStatus + '\'' +
                        ", amount='" + amount + '\'' +
                        ", claimType='" + claimType + '\'' +
                        ", payTime=" + payTime +
                        ", paxType='" + paxType + '\'' +
                        ", seatNbr=" + seatNbr +
                        ", subClassCd='" + subClassCd + '\'' +
                        ", hasInfantInd='" + hasInfantInd + '\'' +
                        ", idType='" + idType + '\'' +
                        ", idNbr='" + idNbr + '\'' +
                        ", paxFirstName=" + paxFirstName +
                        ", paxLastName=" + paxLastName +
                        ", paxChnName='" + paxChnName + '\'' +
                        ", ticketNbr='" + ticketNbr + '\'' +
                        ", boardingNbr='" + boardingNbr + '\'' +
                        ", contactPhones=" + contactPhones +
                        ", payUrl=" + payUrl +
                        ", carrier=" + carrier +
                        ", flightNo=" + flightNo +
                        ", flightDate=" + flightDate +
                        ", departCode='" + departCode + '\'' +
                        ", arrivalCode='" + arrivalCode + '\'' +
                        ", idNbrCover='" + idNbrCover + '\'' +
                        ", contactPhonesCover=" + contactPhonesCover +
                        ", paxNameCover='" + paxNameCover + '\'' +
                        ", compensate='" + compensate + '\'' +
                        ", mag=" + mag +
                        '}';
            }

            /**
             * Returns the stored int unchanged; there is no range check in either direction.
             */
            public int getSelectType() {
                return selectType;
            }

            public void setSelectType(int selectType) {
                this.selectType = selectType;
            }

            public String getStrOrderId() {
                return strOrderId;
            }

            public void setStrOrderId(String strOrderId) {
                this.strOrderId = strOrderId;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getClaimType() {
                return claimType;
            }

            public void setClaimType(String claimType) {
                this.claimType = claimType;
            }

            public Object getPayTime() {
                return payTime;
            }

            public void setPayTime(Object payTime) {
                this.payTime = payTime;
            }

            public String getPaxType() {
                return paxType;
            }

            public void setPaxType(String paxType) {
                this.paxType = paxType;
            }

            public Object getSeatNbr() {
                return seatNbr;
            }

            public void setSeatNbr(Object seatNbr) {
                this.seatNbr = seatNbr;
            }

            public String getSubClassCd() {
                return subClassCd;
            }

            public void setSubClassCd(String subClassCd) {
                this.subClassCd = subClassCd;
            }

            public String getHasInfantInd() {
                return hasInfantInd;
            }

            public void setHasInfantInd(String hasInfantInd) {
                this.hasInfantInd = hasInfantInd;
            }

            public String getIdType() {
                return idType;
            }

            public void setIdType(String idType) {
                this.idType = idType;
            }

            public String getIdNbr() {
                return idNbr;
            }

            public void setIdNbr(String idNbr) {
                this.idNbr = idNbr;
            }

            public Object getPaxFirstName() {
                return paxFirstName;
            }

            public void setPaxFirstName(Object paxFirstName) {
                this.paxFirstName = paxFirstName;
            }

            public Object getPaxLastName() {
                return paxLastName;
            }

            public void setPaxLastName(Object paxLastName) {
                this.paxLastName = paxLastName;
            }

            public String getPaxChnName() {
                return paxChnName;
            }

            public void setPaxChnName(String paxChnName) {
                this.paxChnName = paxChnName;
            }

            public String getTicketNbr() {
                return ticketNbr;
            }

            public void setTicketNbr(String ticketNbr) {
                this.ticketNbr = ticketNbr;
            }

            public String getBoardingNbr() {
                return boardingNbr;
            }

            public void setBoardingNbr(String boardingNbr) {
                this.boardingNbr = boardingNbr;
            }

            public Object getContactPhones() {
                return contactPhones;
            }

            public void setContactPhones(Object contactPhones) {
                this.contactPhones = contactPhones;
            }

            public Object getPayUrl() {
                return payUrl;
            }

            public void setPayUrl(Object payUrl) {
                this.payUrl = payUrl;
            }

            public Object getCarrier() {
                return carrier;
            }

            public void setCarrier(Object carrier) {
                this.carrier = carrier;
            }

            public Object getFlightNo() {
                return flightNo;
            }

            public void setFlightNo(Object flightNo) {
                this.flightNo = flightNo;
            }

            public Object getFlightDate() {
                return flightDate;
            }

            public void setFlightDate(Object flightDate) {
                this.flightDate = flightDate;
            }

            public String getDepartCode() {
                return departCode;
            }

            public void setDepartCode(String departCode) {
                this.departCode = departCode;
            }

            public String getArrivalCode() {
                return arrivalCode;
            }

            public void setArrivalCode(String arrivalCode) {
                this.arrivalCode = arrivalCode;
            }

            /**
             * Returns only the cover variant; the plain idNbr is reached through its own getter.
             */
            public String getIdNbrCover() {
                return idNbrCover;
            }

            public void setIdNbrCover(String idNbrCover) {
                this.idNbrCover = idNbrCover;
            }

            public Object getContactPhonesCover() {
                return contactPhonesCover;
            }

            public void setContactPhonesCover(Object contactPhonesCover) {
                this.contactPhonesCover = contactPhonesCover;
            }

            public String getPaxNameCover() {
                return paxNameCover;
            }

            public void setPaxNameCover(String paxNameCover) {
                this.paxNameCover = paxNameCover;
            }

            public String getCompensate() {
                return compensate;
            }

            public void setCompensate(String compensate) {
                this.compensate = compensate;
            }

            /**
             * Returns the untyped mag value as stored, which may be null.
             */
            public Object getMag() {
                return mag;
            }

            public void setMag(Object mag) {
                this.mag = mag;
            }
        }
    }
}
