/*
 * Mirrors a reply nested as Service, which holds a Header with Service_SN and a Body with a
 * message code, class, message text and a list of Tsdata records. Gson matches the unannotated
 * fields by their exact names, so the capitalized Service, Header and Body must keep their case. A
 * caller reaches the records through getService().getBody().getBusData(), and any level may be
 * null when its key is missing.
 */
package com.tallevia.model.bean;

import com.google.gson.annotations.SerializedName;
import com.tallevia.model.departure.Tsdata;

import java.util.List;

/*
 * 通过航班信息查询旅客信息
 */
public class FindPassengersByFlightInfoResp {

    private ServiceBean Service;

    public ServiceBean getService() {
        return Service;
    }

    public void setService(ServiceBean Service) {
        this.Service = Service;
    }

    public static class ServiceBean {

        private HeaderBean Header;
        private BodyBean Body;

        public HeaderBean getHeader() {
            return Header;
        }

        public void setHeader(HeaderBean Header) {
            this.Header = Header;
        }

        public BodyBean getBody() {
            return Body;
        }

        public void setBody(BodyBean Body) {
            this.Body = Body;
        }

        public static class HeaderBean {

            private String Service_SN;

            public String getService_SN() {
                return Service_SN;
            }

            public void setService_SN(String Service_SN) {
                this.Service_SN = Service_SN;
            }
        }

        public static class BodyBean {

            private String messageCode;
            /**
             * class is a Java keyword, so the JSON key is mapped onto classX by the annotation.
             */
            @SerializedName("class")
            private String classX;
            private String messageStr;
            /**
             * Deserialized as Tsdata elements through the generic type, and null when the key is
             * absent.
             */
            private List<Tsdata> busData;

            public String getMessageCode() {
                return messageCode;
            }

            public void setMessageCode(String messageCode) {
                this.messageCode = messageCode;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            public String getMessageStr() {
                return messageStr;
            }

            public void setMessageStr(String messageStr) {
                this.messageStr = messageStr;
            }

            public List<Tsdata> getBusData() {
                return busData;
            }

            public void setBusData(List<Tsdata> busData) {
                this.busData = busData;
            }

        }
    }
}
