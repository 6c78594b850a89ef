/*
 * Top-level response that binds three passenger fields and a list of FlightLegSale entries from
 * JSON through Gson's @SerializedName keys. The fields are public and also have getters and
 * setters, so code may read them either way.
 */
package com.tallevia.model.delay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, any change to the fields changes the derived one.
 * Serializing an instance also requires the list implementation and every element in it to be
 * Serializable.
 */
public class GetFlightFSInfoResponse implements Serializable {
    @SerializedName("psrName")
    public  String psrName;
    @SerializedName("psrEnName")
    public String psrEnName;
    @SerializedName("certNo")
    public String certNo;
    /**
     * Gson builds this list from the JSON array, using an ArrayList for a List field by default.
     * If the key is absent it stays null rather than empty, so callers must check for null before
     * iterating.
     */
    @SerializedName("flightFSList")
    public  List<FlightLegSale> flightFSList;
    
    
    public String getPsrName() {
        return psrName;
    }
    public void setPsrName(String psrName) {
        this.psrName = psrName;
    }
    public String getPsrEnName() {
        return psrEnName;
    }
    public void setPsrEnName(String psrEnName) {
        this.psrEnName = psrEnName;
    }
    public String getCertNo() {
        return certNo;
    }
    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }
    public List<FlightLegSale> getFlightFSList() {
        return flightFSList;
    }
    public void setFlightFSList(List<FlightLegSale> flightFSList) {
        this.flightFSList = flightFSList;
    }
    
    
}
