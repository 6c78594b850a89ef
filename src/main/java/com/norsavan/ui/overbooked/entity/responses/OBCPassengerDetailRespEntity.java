/*
 * Holds the result of a single-passenger detail request with the same envelope shape as the list
 * response: outer status, message and data, then an inner code, msg and one DataDataBean rather
 * than a list. The row adds planned and estimated departure and arrival times and has no
 * flightDate or selectType. Several fields are typed differently from the list row, such as
 * strOrderId as Object and seatNbr, payUrl, carrier and flightNo as String. Every member is a
 * plain getter or setter with no logic. None of these classes implements Serializable and none
 * overrides toString.
 */
package com.norsavan.ui.overbooked.entity.responses;

public class OBCPassengerDetailRespEntity {

    /**
     * Outer result pair. The inner DataBean has its own code and msg that are not checked against
     * these. An int that is never set reads 0.
     */
    private int status;
    private String message;
    /**
     * Null until set, so reading the row through getData().getData() needs a null check at each
     * level.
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
     * Inner level of the detail response. It holds a single row, so code written for the list
     * response's getData() list does not fit here without change.
     */
    public static class DataBean {

        private int code;
        private String msg;
        /**
         * At most one passenger row. A missing row is simply null; there is no empty placeholder.
         */
        private DataDataBean data;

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

        public DataDataBean getData() {
            return data;
        }

        public void setData(DataDataBean data) {
            this.data = data;
        }

        /**
         * Detail row for one passenger. Values are stored exactly as assigned, with no conversion,
         * trimming or validation.
         */
        public static class DataDataBean {

            /**
             * Typed Object here but String in the list row, so copying between the two needs an
             * explicit conversion, for example String.valueOf, which turns null into the text
             * null.
             */
            private Object strOrderId;
            private String orderStatus;
            private String amount;
            private String claimType;
            private Object payTime;
            private String paxType;
            /**
             * A String here, while the list row keeps seatNbr, payUrl, carrier and flightNo as
             * Object, so values taken from one row type cannot be assigned straight to the other.
             */
            private String seatNbr;
            private String subClassCd;
            private String hasInfantInd;
            private String idType;
            private String idNbr;
            private Object paxFirstName;
            private Object paxLastName;
            private String paxChnName;
            private String ticketNbr;
            private String boardingNbr;
            private Object contactPhones;
            private String payUrl;
            private String carrier;
            private String flightNo;
            /**
             * The planned and estimated times are plain text. Any comparison, such as working out
             * a delay, needs the caller to parse both values with a matching format.
             */
            private String planDepartTime;
            private String planArrivalTime;
            private String estDepartTime;
            private String estArrivalTime;
            private String departCode;
            private String arrivalCode;
            private String idNbrCover;
            private Object contactPhonesCover;
            private String paxNameCover;
            private String compensate;
            /**
             * Untyped and without a comment, like its counterpart in the list row; it is only
             * stored and returned.
             */
            private Object mag;

            /**
             * Returns the Object as stored, so callers comparing order ids must handle a
             * non-String or null value.
             */
            public Object getStrOrderId() {
                return strOrderId;
            }

            public void setStrOrderId(Object strOrderId) {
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

            public String getSeatNbr() {
                return seatNbr;
            }

            public void setSeatNbr(String seatNbr) {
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

            public String getPayUrl() {
                return payUrl;
            }

            public void setPayUrl(String payUrl) {
                this.payUrl = payUrl;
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

            /**
             * Returns the raw text, which may be null if it was never set.
             */
            public String getPlanDepartTime() {
                return planDepartTime;
            }

            public void setPlanDepartTime(String planDepartTime) {
                this.planDepartTime = planDepartTime;
            }

            public String getPlanArrivalTime() {
                return planArrivalTime;
            }

            public void setPlanArrivalTime(String planArrivalTime) {
                this.planArrivalTime = planArrivalTime;
            }

            /**
             * The estimated times are kept apart from the planned ones. Setting one pair never
             * updates the other.
             */
            public String getEstDepartTime() {
                return estDepartTime;
            }

            public void setEstDepartTime(String estDepartTime) {
                this.estDepartTime = estDepartTime;
            }

            public String getEstArrivalTime() {
                return estArrivalTime;
            }

            public void setEstArrivalTime(String estArrivalTime) {
                this.estArrivalTime = estArrivalTime;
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
             * Returns the stored value unchanged, which may be null.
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
