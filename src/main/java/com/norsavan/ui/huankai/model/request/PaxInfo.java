/*
 * Holds one passenger's certificate number and certificate type, each set through its own setter.
 */
package com.norsavan.ui.huankai.model.request;

/**
 * 旅客证件：号码和类型（TKT 为票号）。
 */
public class PaxInfo {

    private String certNo;
    private String certType;

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }
}
