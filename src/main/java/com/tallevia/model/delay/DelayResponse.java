/*
 * Serializable response with an error code, an error message and a nested flight result.
 */
package com.tallevia.model.delay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 按证件号查询航班动态的应答：错误码（"0" 成功）、错误信息和旅客航班信息
 */
public class DelayResponse implements Serializable {
    /**
     * Each serialized name equals its field name, so the JSON keys and the Java fields match.
     */
    @SerializedName("errorCode")
    public String errorCode;
    @SerializedName("errorMsg")
    public String errorMsg;
    @SerializedName("flightFSInfoResponse")
    public GetFlightFSInfoResponse flightFSInfoResponse;

    public GetFlightFSInfoResponse getFlightFSInfoResponse() {
        return flightFSInfoResponse;
    }
}
