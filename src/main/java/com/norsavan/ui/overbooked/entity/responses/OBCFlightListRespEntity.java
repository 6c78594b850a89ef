/*
 * Holds a response in three nested layers: an outer status and message, an inner code and msg, and
 * a list of records whose fields are named for flights, claims and seat quantities. Values go in
 * only through setters and come out through getters, which assign and return references unchanged,
 * so there is no shared state and no required call order. Each level overrides toString, and each
 * outer text embeds the inner one. Printing the outer object calls DataBean.toString, whose List
 * calls each DataDateBean.toString in turn, so one line shows every field. Nothing is validated,
 * so null references, empty lists and zero quantities all pass through as they are.
 */
package com.norsavan.ui.overbooked.entity.responses;

import java.util.List;

/**
 * @description: OBC航班列表
 */
public class OBCFlightListRespEntity {


    /**
     * Built by string concatenation, so a null message prints as message='null' and a null data
     * prints as data=null. For status 1, message "ok" and no data, the result is
     * OBCFlightListRespEntity{status=1, message='ok', data=null}.
     */
    @Override
    public String toString() {
        return "OBCFlightListRespEntity{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * These fields are declared after toString, which Java allows because methods see fields
     * regardless of declaration order, so moving toString does not change behaviour. status is a
     * primitive and reads 0 until set.
     */
    private int status;
    private String message;
    /**
     * Null until setData runs. toString handles that case, but getData().getData() on a fresh
     * instance throws NullPointerException.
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
     * Second layer, with its own code and msg alongside a list of records. It is static, so it can
     * be created without an outer instance. Its simple name matches the nested DataBean of another
     * class in this package, so code that uses both must qualify it.
     */
    public static class DataBean {

        private int code;
        private String msg;
        /**
         * The list is stored and returned as the same reference, so adding or removing elements
         * through getData changes this object's contents. Null and an empty list are different
         * states, and only an empty list can be iterated without a null check.
         */
        private List<DataDateBean> data;

        /**
         * Prints data through List.toString, which wraps the elements in brackets and calls each
         * element's toString. A list of two records gives data=[DataDateBean{...},
         * DataDateBean{...}], and an empty list gives data=[].
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", data=" + data +
                    '}';
        }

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

        public List<DataDateBean> getData() {
            return data;
        }

        public void setData(List<DataDateBean> data) {
            this.data = data;
        }

        /**
         * One record in the list. Most of its fields are Strings, a few are Object and must be
         * type-checked before use, and claimNum, flightId and the six cetQty and bkdQty fields are
         * ints that default to 0.
         */
        public static class DataDateBean {

            private String claimId;
            private String carrier;
            private String flightNo;
            private String flightDate;
            private String departCode;
            private String arrivalCode;
            /**
             * flightStatus, delayReson, applyType, claimNo, hasRealClaim and flightSwitch are
             * declared Object, so their runtime type depends on what was assigned. Compare them
             * with equals or check instanceof rather than assuming a String or Boolean.
             */
            private Object flightStatus;
            private String claimType;
            private String actualDepartCode;
            private String actualArrivalCode;
            private String acType;
            private String acNo;
            private String flightCompany;
            private String flightType;
            /**
             * delay is stored as text, so any arithmetic on it needs parsing first, and a null or
             * unparseable value would fail at that point rather than here.
             */
            private String delay;
            private Object delayReson;
            private String companyCode;
            private Object applyType;
            private Object claimNo;
            /**
             * claimNum is a primitive int, unlike claimNo above, which is Object; an unset
             * claimNum reads 0.
             */
            private int claimNum;
            private String flightCompanyCode;
            private String claimSite;
            private String claimCompanyCode;
            private String claimCompanyName;
            private Object hasRealClaim;
            private String claimSiteFs;
            private String claimReson;
            /**
             * The planned, estimated and actual times are all plain Strings. This class does not
             * parse or compare them, so any ordering check, such as planned before actual, must be
             * done by the caller on parsed values.
             */
            private String planDepartTime;
            private String planArrivalTime;
            private String estDepartTime;
            private String estArrivalTime;
            private String actualDptTime;
            private String actualArrTime;
            private String costDeptId;
            private String costDeptName;
            private Object flightSwitch;
            /**
             * bckCount is a String while the neighbouring quantity fields are ints, so it cannot
             * be summed with them without parsing.
             */
            private String bckCount;
            private int flightId;
            /**
             * The six cetQty and bkdQty ints end in F, C or Y and default to 0. Because 0 can also
             * be assigned, a record whose setters never ran looks the same as one filled with
             * zeros.
             */
            private int cetQtyF;
            private int cetQtyC;
            private int cetQtyY;
            private int bkdQtyF;
            private int bkdQtyC;
            private int bkdQtyY;

            /**
             * Lists every field in declaration order, so a new field must also be added here to
             * appear in the printed text. Most String fields are wrapped in single quotes, while
             * Object and int values are not, so null prints as 'null' for quoted fields and as
             * null for the rest. For example, a record with only flightNo "A100" set prints
             * flightNo='A100', claimNum=0 and flightId=0.
             */
            @Override
            public String toString() {
                return "DataDateBean{" +
                        "claimId=" + claimId +
                        ", carrier='" + carrier + '\'' +
                        ", flightNo='" + flightNo + '\'' +
                        ", flightDate='" + flightDate + '\'' +
                        ", departCode='" + departCode + '\'' +
                        ", arrivalCode='" + arrivalCode + '\'' +
                        ", flightStatus=" + flightStatus +
                        ", claimType='" + claimType + '\'' +
                        ", actualDepartCode='" + actualDepartCode + '\'' +
                        ", actualArrivalCode='" + actualArrivalCode + '\'' +
                        ", acType='" + acType + '\'' +
                        ", acNo='" + acNo + '\'' +
                        ", flightCompany='" + flightCompany + '\'' +
                        ", flightType='" + flightType + '\'' +
                        ", delay='" + delay + '\'' +
                        ", delayReson=" + delayReson +
                        ", companyCode='" + companyCode + '\'' +
                        ", applyType=" + applyType +
                        ", claimNo=" + claimNo +
                        ", claimNum=" + claimNum +
                        ", flightCompanyCode='" + flightCompanyCode + '\'' +
                        ", claimSite='" + claimSite + '\'' +
                        ", claimCompanyCode='" + claimCompanyCode + '\'' +
                        ", claimCompanyName='" + claimCompanyName + '\'' +
                        ", hasRealClaim=" + hasRealClaim +
                        ", claimSiteFs='" + claimSiteFs + '\'' +
                        ", claimReson='" + claimReson + '\'' +
                        ", planDepartTime='" + planDepartTime + '\'' +
                        ", planArrivalTime='" + planArrivalTime + '\'' +
                        ", estDepartTime='" + estDepartTime + '\'' +
                        ", estArrivalTime='" + estArrivalTime + '\'' +
                        ", actualDptTime=" + actualDptTime +
                        ", actualArrTime=" + actualArrTime +
                        ", costDeptId='" + costDeptId + '\'' +
                        ", costDeptName='" + costDeptName + '\'' +
                        ", flightSwitch=" + flightSwitch +
                        ", bckCount='" + bckCount + '\'' +
                        ", flightId=" + flightId +
                        ", cetQtyF=" + cetQtyF +
                        ", cetQtyC=" + cetQtyC +
                        ", cetQtyY=" + cetQtyY +
                        ", bkdQtyF=" + bkdQtyF +
                        ", bkdQtyC=" + bkdQtyC +
                        ", bkdQtyY=" + bkdQtyY +
                        '}';
            }

            /**
             * Each accessor pair below reads or writes only its same-named field, with no
             * validation, trimming or defaulting, and every setter for a reference-typed field
             * accepts null.
             */
            public String getClaimId() {
                return claimId;
            }

            public void setClaimId(String claimId) {
                this.claimId = claimId;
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

            public String getFlightDate() {
                return flightDate;
            }

            public void setFlightDate(String flightDate) {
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

            public Object getFlightStatus() {
                return flightStatus;
            }

            public void setFlightStatus(Object flightStatus) {
                this.flightStatus = flightStatus;
            }

            public String getClaimType() {
                return claimType;
            }

            public void setClaimType(String claimType) {
                this.claimType = claimType;
            }

            public String getActualDepartCode() {
                return actualDepartCode;
            }

            public void setActualDepartCode(String actualDepartCode) {
                this.actualDepartCode = actualDepartCode;
            }

            public String getActualArrivalCode() {
                return actualArrivalCode;
            }

            public void setActualArrivalCode(String actualArrivalCode) {
                this.actualArrivalCode = actualArrivalCode;
            }

            public String getAcType() {
                return acType;
            }

            public void setAcType(String acType) {
                this.acType = acType;
            }

            public String getAcNo() {
                return acNo;
            }

            public void setAcNo(String acNo) {
                this.acNo = acNo;
            }

            public String getFlightCompany() {
                return flightCompany;
            }

            public void setFlightCompany(String flightCompany) {
                this.flightCompany = flightCompany;
            }

            public String getFlightType() {
                return flightType;
            }

            public void setFlightType(String flightType) {
                this.flightType = flightType;
            }

            public String getDelay() {
                return delay;
            }

            public void setDelay(String delay) {
                this.delay = delay;
            }

            public Object getDelayReson() {
                return delayReson;
            }

            public void setDelayReson(Object delayReson) {
                this.delayReson = delayReson;
            }

            public String getCompanyCode() {
                return companyCode;
            }

            public void setCompanyCode(String companyCode) {
                this.companyCode = companyCode;
            }

            public Object getApplyType() {
                return applyType;
            }

            public void setApplyType(Object applyType) {
                this.applyType = applyType;
            }

            public Object getClaimNo() {
                return claimNo;
            }

            public void setClaimNo(Object claimNo) {
                this.claimNo = claimNo;
            }

            /**
             * getClaimNum and the other int getters never return null, so callers cannot use them
             * to detect a missing value.
             */
            public int getClaimNum() {
                return claimNum;
            }

            public void setClaimNum(int claimNum) {
                this.claimNum = claimNum;
            }

            public String getFlightCompanyCode() {
                return flightCompanyCode;
            }

            public void setFlightCompanyCode(String flightCompanyCode) {
                this.flightCompanyCode = flightCompanyCode;
            }

            public String getClaimSite() {
                return claimSite;
            }

            public void setClaimSite(String claimSite) {
                this.claimSite = claimSite;
            }

            public String getClaimCompanyCode() {
                return claimCompanyCode;
            }

            public void setClaimCompanyCode(String claimCompanyCode) {
                this.claimCompanyCode = claimCompanyCode;
            }

            public String getClaimCompanyName() {
                return claimCompanyName;
            }

            public void setClaimCompanyName(String claimCompanyName) {
                this.claimCompanyName = claimCompanyName;
            }

            public Object getHasRealClaim() {
                return hasRealClaim;
            }

            public void setHasRealClaim(Object hasRealClaim) {
                this.hasRealClaim = hasRealClaim;
            }

            public String getClaimSiteFs() {
                return claimSiteFs;
            }

            public void setClaimSiteFs(String claimSiteFs) {
                this.claimSiteFs = claimSiteFs;
            }

            public String getClaimReson() {
                return claimReson;
            }

            public void setClaimReson(String claimReson) {
                this.claimReson = claimReson;
            }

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

            public String getActualDptTime() {
                return actualDptTime;
            }

            public void setActualDptTime(String actualDptTime) {
                this.actualDptTime = actualDptTime;
            }

            public String getActualArrTime() {
                return actualArrTime;
            }

            public void setActualArrTime(String actualArrTime) {
                this.actualArrTime = actualArrTime;
            }

            public String getCostDeptId() {
                return costDeptId;
            }

            public void setCostDeptId(String costDeptId) {
                this.costDeptId = costDeptId;
            }

            public String getCostDeptName() {
                return costDeptName;
            }

            public void setCostDeptName(String costDeptName) {
                this.costDeptName = costDeptName;
            }

            public Object getFlightSwitch() {
                return flightSwitch;
            }

            public void setFlightSwitch(Object flightSwitch) {
                this.flightSwitch = flightSwitch;
            }

            public String getBckCount() {
                return bckCount;
            }

            public void setBckCount(String bckCount) {
                this.bckCount = bckCount;
            }

            /**
             * flightId is an int, so it cannot hold a value beyond Integer.MAX_VALUE, and the
             * quantity fields that follow share the same 32-bit range.
             */
            public int getFlightId() {
                return flightId;
            }

            public void setFlightId(int flightId) {
                this.flightId = flightId;
            }

            public int getCetQtyF() {
                return cetQtyF;
            }

            public void setCetQtyF(int cetQtyF) {
                this.cetQtyF = cetQtyF;
            }

            public int getCetQtyC() {
                return cetQtyC;
            }

            public void setCetQtyC(int cetQtyC) {
                this.cetQtyC = cetQtyC;
            }

            public int getCetQtyY() {
                return cetQtyY;
            }

            public void setCetQtyY(int cetQtyY) {
                this.cetQtyY = cetQtyY;
            }

            public int getBkdQtyF() {
                return bkdQtyF;
            }

            public void setBkdQtyF(int bkdQtyF) {
                this.bkdQtyF = bkdQtyF;
            }

            public int getBkdQtyC() {
                return bkdQtyC;
            }

            public void setBkdQtyC(int bkdQtyC) {
                this.bkdQtyC = bkdQtyC;
            }

            public int getBkdQtyY() {
                return bkdQtyY;
            }

            public void setBkdQtyY(int bkdQtyY) {
                this.bkdQtyY = bkdQtyY;
            }
        }
    }

}
