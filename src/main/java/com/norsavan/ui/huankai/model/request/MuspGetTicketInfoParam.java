/*
 * Bundles what a ticket lookup sends: a certificate record, employee data, passenger data and a
 * sysCode string. It is a plain get/set bean with no checks, so any part left unset stays null.
 */
package com.norsavan.ui.huankai.model.request;

import com.norsavan.ui.huankai.model.CertInfo;

public class MuspGetTicketInfoParam {
    /**
     * certInfo : {"certNum":"0000000000000000","infoType":1}
     * employeeInfo : {"ehrNo":"AA11111","employeeId":2222}
     * paxInfo : {"identityNum":"000000000000000000","psgnName":"张三"}
     * sysCode : string
     */

    private CertInfo certInfo;
    private EmployeeInfo employeeInfo;
    private PaxInfo paxInfo;
    /**
     * sysCode is free text with no typed structure, unlike the nested objects; the reshop
     * parameter has no such field.
     */
    private String sysCode;

    public CertInfo getCertInfo() {
        return certInfo;
    }

    public void setCertInfo(CertInfo certInfo) {
        this.certInfo = certInfo;
    }

    public EmployeeInfo getEmployeeInfo() {
        return employeeInfo;
    }

    public void setEmployeeInfo(EmployeeInfo employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    public PaxInfo getPaxInfo() {
        return paxInfo;
    }

    public void setPaxInfo(PaxInfo paxInfo) {
        this.paxInfo = paxInfo;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }
}
