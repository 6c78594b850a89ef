/*
 * Holds the reply to a reshop flight search as nested get/set beans. msgCode and msgDesc report
 * the outcome, and the three int counts give passengers by type. avRes holds the available flights
 * in three list levels: results, transfers within a result, and MuspAvFlight entries within a
 * transfer. A caller reaches one flight through
 * getAvRes().getAvResults().get(i).getAvTranses().get(j).getAvFlights().get(k). No list is created
 * here, so each level is null until a setter fills it.
 */
package com.norsavan.ui.huankai.model.response;

import com.norsavan.ui.huankai.model.MuspAvFlight;

import java.util.List;

public class ReshopFlightResponse {
    /**
     * msgCode : 200
     * msgDesc : 基本成功,业务有异常信息
     * avRes : {"avResults":[{"avTranses":[{"avFlights":[{"arrTime":"2019-06-29 00:30","avaTables":[{"cabinClass":"Y","flightClass":"T","standardSeat":1},{"cabinClass":"Y","flightClass":"T","standardSeat":2},{"cabinClass":"Y","flightClass":"T","standardSeat":3}],"depTime":"2019-06-28 22:10","flightDate":"2019-06-28","flightNo":"MU2025","lowestPrice":9999,"planeModel":"777-200","sectorType":"string","stopOver":0,"stopStation":"string"}]}]}]}
     * infCnt : 0
     * chdCnt : 0
     * adtCnt : 1
     * flightDate : ["2019-07-01"]
     */

    private String msgCode;
    /**
     * msgCode is kept as a String, so a status such as 200 must be compared as text, not as a
     * number.
     */
    private String msgDesc;
    private AvResBean avRes;
    /**
     * infCnt, chdCnt and adtCnt are primitive ints, so a count that was never set reads 0 instead
     * of null.
     */
    private int infCnt;
    private int chdCnt;
    private int adtCnt;
    /**
     * A list of date strings; this class neither parses nor orders them.
     */
    private List<String> flightDate;

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public AvResBean getAvRes() {
        return avRes;
    }

    public void setAvRes(AvResBean avRes) {
        this.avRes = avRes;
    }

    public int getInfCnt() {
        return infCnt;
    }

    public void setInfCnt(int infCnt) {
        this.infCnt = infCnt;
    }

    public int getChdCnt() {
        return chdCnt;
    }

    public void setChdCnt(int chdCnt) {
        this.chdCnt = chdCnt;
    }

    public int getAdtCnt() {
        return adtCnt;
    }

    public void setAdtCnt(int adtCnt) {
        this.adtCnt = adtCnt;
    }

    public List<String> getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(List<String> flightDate) {
        this.flightDate = flightDate;
    }

    /**
     * The top wrapper of the search result; its only content is the avResults list.
     */
    public static class AvResBean {
        private List<AvResultsBean> avResults;

        public List<AvResultsBean> getAvResults() {
            return avResults;
        }

        public void setAvResults(List<AvResultsBean> avResults) {
            this.avResults = avResults;
        }

        /**
         * Alongside the avTranses list, each result carries an int segSq and two String codes,
         * orgCode and destCode; segSq reads 0 when never set.
         */
        public static class AvResultsBean {
            /**
             * avTranses : [{"avFlights":[{"arrTime":"2019-06-29 00:30","avaTables":[{"cabinClass":"Y","flightClass":"T","standardSeat":1},{"cabinClass":"Y","flightClass":"T","standardSeat":2},{"cabinClass":"Y","flightClass":"T","standardSeat":3}],"depTime":"2019-06-28 22:10","flightDate":"2019-06-28","flightNo":"MU2025","lowestPrice":9999,"planeModel":"777-200","sectorType":"string","stopOver":0,"stopStation":"string"}]}]
             */

            private int segSq;
            private String orgCode;
            private String destCode;
            private List<AvTransesBean> avTranses;

            public int getSegSq() {
                return segSq;
            }

            public void setSegSq(int segSq) {
                this.segSq = segSq;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public void setOrgCode(String orgCode) {
                this.orgCode = orgCode;
            }

            public String getDestCode() {
                return destCode;
            }

            public void setDestCode(String destCode) {
                this.destCode = destCode;
            }

            public List<AvTransesBean> getAvTranses() {
                return avTranses;
            }

            public void setAvTranses(List<AvTransesBean> avTranses) {
                this.avTranses = avTranses;
            }

            /**
             * The innermost wrapper: a list of MuspAvFlight, the same type ChangeRescheduledInfoRQ
             * takes for its old and new flights.
             */
            public static class AvTransesBean {
                private List<MuspAvFlight> avFlights;

                public List<MuspAvFlight> getAvFlights() {
                    return avFlights;
                }

                public void setAvFlights(List<MuspAvFlight> avFlights) {
                    this.avFlights = avFlights;
                }

            }
        }
    }
}
