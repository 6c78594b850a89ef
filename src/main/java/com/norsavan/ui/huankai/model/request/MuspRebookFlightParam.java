/*
 * Bundles a rebook request: the change details holding the old and new flight, employee data,
 * passenger data and a sysCode string. Compared with MuspGetReshopFlightParam, it carries
 * ChangeRescheduledInfoRQ in place of RescheduledInfo and adds sysCode. All four members go
 * through plain accessors with no checks, so anything unset stays null.
 */
package com.norsavan.ui.huankai.model.request;

public class MuspRebookFlightParam {
    /**
     * changeRescheduledInfoRQ : {"channelNo":"string","identityNum":"string","mobiles":"string","newFlight":{"arrTime":"string","depTime":"string","flightDate":"string","flightNo":"string","isActiveTime":0,"pnr":"string"},"oldFlight":{"arrTime":"string","depTime":"string","flightDate":"string","flightNo":"string","isActiveTime":0,"pnr":"string"},"ticketNo":"string"}
     * employeeInfo : {"ehrNo":"AA11111","employeeId":111}
     * paxInfo : {"identityNum":"123412341234","psgnName":"string"}
     * sysCode : string
     */

    private ChangeRescheduledInfoRQ changeRescheduledInfoRQ;
    /**
     * The same EmployeeInfo and PaxInfo types as the reshop and ticket parameters, so one instance
     * of each can be set on all three.
     */
    private EmployeeInfo employeeInfo;
    private PaxInfo paxInfo;
    private String sysCode;

    public ChangeRescheduledInfoRQ getChangeRescheduledInfoRQ() {
        return changeRescheduledInfoRQ;
    }

    public void setChangeRescheduledInfoRQ(ChangeRescheduledInfoRQ changeRescheduledInfoRQ) {
        this.changeRescheduledInfoRQ = changeRescheduledInfoRQ;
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
