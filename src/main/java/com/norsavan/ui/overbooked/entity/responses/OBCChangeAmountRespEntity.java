/*
 * Holds a response in three nested layers: an outer status and message, an inner code and msg, and
 * an innermost record whose fields are named for passenger, flight, claim and payment details. The
 * classes only store values: each setter assigns its argument and each getter returns the stored
 * reference, with no checks, conversion or shared state, so calls may come in any order. Every
 * field of the innermost record except payUrl is declared Object, so a reader must test and cast
 * the runtime type before using it. No toString is declared at any level, so printing an instance
 * shows Object's default class-name-and-hash text rather than the field values.
 */
package com.norsavan.ui.overbooked.entity.responses;

/**
 * @description: OBC算理赔金额结果类
 */
public class OBCChangeAmountRespEntity {


    /**
     * Outer status is a primitive int and reads 0 until setStatus is called, so an unset status
     * cannot be told apart from an assigned status of 0.
     */
    private int status;
    private String message;
    /**
     * Points to the nested DataBean and is null until setData is called, so getData().getCode() on
     * a fresh instance throws NullPointerException.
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
     * Second layer of the response, carrying its own code and msg separate from the outer status
     * and message. It is static, so it can be created without an enclosing
     * OBCChangeAmountRespEntity instance. Another class in this package also declares a nested
     * DataBean, so code that uses both must qualify the name with its outer class.
     */
    public static class DataBean {

        /**
         * Like the outer status, this defaults to 0 when never set, so a caller that gives 0 a
         * meaning must also know whether a value was assigned.
         */
        private int code;
        private String msg;
        /**
         * Innermost record, null until setData is called; setting it again replaces the whole
         * record rather than merging fields.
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
         * Record behind the innermost data reference. Because its fields are Object, a value such
         * as amount has whatever runtime type was assigned. For example, an amount holding the
         * String "120.50" must be parsed before arithmetic, while one holding a Double 120.5 must
         * be cast instead.
         */
        public static class DataDataBean {

            /**
             * Every field below starts as null and stays null until its setter runs, and no field
             * depends on another, so the class accepts a partially filled record.
             */
            private Object paxFirstName;
            private Object paxLastName;
            private Object paxChnName;
            private Object ticketNbr;
            private Object seatNbr;
            private Object carrier;
            private Object flightNo;
            private Object flightDate;
            private Object departCode;
            private Object arrivalCode;
            private Object planDepartTime;
            private Object planArrivalTime;
            private Object estDepartTime;
            private Object estArrivalTime;
            private Object actualDptTime;
            private Object actualArrTime;
            private Object claimType;
            private Object orderStatus;
            private Object payTime;
            private Object amount;
            /**
             * This is the one String field in the record, so getPayUrl can be used without a cast;
             * every other getter in this class returns Object.
             */
            private String payUrl;
            private Object strOrderId;
            private Object mag;
            private Object compensate;
            private Object boardingNbr;
            private Object subClassCd;
            private Object paxType;
            private Object hasInfantInd;
            private Object idType;
            private Object idNbr;
            /**
             * The three fields ending in Cover are stored independently of idNbr, contactPhones
             * and the pax name fields. Setting one member of a pair never updates the other, so a
             * caller must set both when both are needed.
             */
            private Object idNbrCover;
            private Object contactPhones;
            private Object contactPhonesCover;
            private Object paxNameCover;

            /**
             * The getters and setters below follow a different order from the field declarations,
             * but each pair reads or writes only the field of the same name.
             */
            public Object getStrOrderId() {
                return strOrderId;
            }

            public void setStrOrderId(Object strOrderId) {
                this.strOrderId = strOrderId;
            }

            public Object getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(Object orderStatus) {
                this.orderStatus = orderStatus;
            }

            /**
             * Returns amount exactly as assigned, with no rounding or conversion; null here means
             * setAmount was never called or was called with null.
             */
            public Object getAmount() {
                return amount;
            }

            public void setAmount(Object amount) {
                this.amount = amount;
            }

            public Object getClaimType() {
                return claimType;
            }

            public void setClaimType(Object claimType) {
                this.claimType = claimType;
            }

            public Object getPayTime() {
                return payTime;
            }

            public void setPayTime(Object payTime) {
                this.payTime = payTime;
            }

            public Object getPaxType() {
                return paxType;
            }

            public void setPaxType(Object paxType) {
                this.paxType = paxType;
            }

            public Object getSeatNbr() {
                return seatNbr;
            }

            public void setSeatNbr(Object seatNbr) {
                this.seatNbr = seatNbr;
            }

            public Object getSubClassCd() {
                return subClassCd;
            }

            public void setSubClassCd(Object subClassCd) {
                this.subClassCd = subClassCd;
            }

            public Object getHasInfantInd() {
                return hasInfantInd;
            }

            public void setHasInfantInd(Object hasInfantInd) {
                this.hasInfantInd = hasInfantInd;
            }

            public Object getIdType() {
                return idType;
            }

            public void setIdType(Object idType) {
                this.idType = idType;
            }

            public Object getIdNbr() {
                return idNbr;
            }

            public void setIdNbr(Object idNbr) {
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

            public Object getPaxChnName() {
                return paxChnName;
            }

            public void setPaxChnName(Object paxChnName) {
                this.paxChnName = paxChnName;
            }

            public Object getTicketNbr() {
                return ticketNbr;
            }

            public void setTicketNbr(Object ticketNbr) {
                this.ticketNbr = ticketNbr;
            }

            public Object getBoardingNbr() {
                return boardingNbr;
            }

            public void setBoardingNbr(Object boardingNbr) {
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

            public Object getDepartCode() {
                return departCode;
            }

            public void setDepartCode(Object departCode) {
                this.departCode = departCode;
            }

            public Object getArrivalCode() {
                return arrivalCode;
            }

            public void setArrivalCode(Object arrivalCode) {
                this.arrivalCode = arrivalCode;
            }

            public Object getIdNbrCover() {
                return idNbrCover;
            }

            public void setIdNbrCover(Object idNbrCover) {
                this.idNbrCover = idNbrCover;
            }

            public Object getContactPhonesCover() {
                return contactPhonesCover;
            }

            public void setContactPhonesCover(Object contactPhonesCover) {
                this.contactPhonesCover = contactPhonesCover;
            }

            public Object getPaxNameCover() {
                return paxNameCover;
            }

            public void setPaxNameCover(Object paxNameCover) {
                this.paxNameCover = paxNameCover;
            }

            public Object getPlanDepartTime() {
                return planDepartTime;
            }

            public void setPlanDepartTime(Object planDepartTime) {
                this.planDepartTime = planDepartTime;
            }

            public Object getPlanArrivalTime() {
                return planArrivalTime;
            }

            public void setPlanArrivalTime(Object planArrivalTime) {
                this.planArrivalTime = planArrivalTime;
            }

            public Object getEstDepartTime() {
                return estDepartTime;
            }

            public void setEstDepartTime(Object estDepartTime) {
                this.estDepartTime = estDepartTime;
            }

            public Object getEstArrivalTime() {
                return estArrivalTime;
            }

            public void setEstArrivalTime(Object estArrivalTime) {
                this.estArrivalTime = estArrivalTime;
            }

            public Object getActualDptTime() {
                return actualDptTime;
            }

            public void setActualDptTime(Object actualDptTime) {
                this.actualDptTime = actualDptTime;
            }

            public Object getActualArrTime() {
                return actualArrTime;
            }

            public void setActualArrTime(Object actualArrTime) {
                this.actualArrTime = actualArrTime;
            }

            /**
             * compensate and mag, like the other Object fields, take any value, and nothing here
             * checks them against amount or orderStatus.
             */
            public Object getCompensate() {
                return compensate;
            }

            public void setCompensate(Object compensate) {
                this.compensate = compensate;
            }

            public Object getMag() {
                return mag;
            }

            public void setMag(Object mag) {
                this.mag = mag;
            }
        }
    }
}
