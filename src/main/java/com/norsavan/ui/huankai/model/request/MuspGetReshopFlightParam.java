/*
 * Groups the three parts of a reshop flight query into one bean: employee data, passenger data and
 * the rescheduling details. Each part is built separately and set here. Nothing is checked or
 * defaulted, so a part left unset stays null.
 */
package com.norsavan.ui.huankai.model.request;

import com.norsavan.ui.huankai.model.RescheduledInfo;

public class MuspGetReshopFlightParam {
    /**
     * employeeInfo : {"ehrNo":"AA11111","employeeId":2222}
     * paxInfo : {"identityNum":"000000000000000000","psgnName":"张三"}
     * rescheduledInfoRQ : {"cabinCode":"Y","channelNo":"Chanel","identityNum":"000000000000000000","mobiles":"13800000000","pnrCode":"GTVJGH","ticketNo":"1231278492742","ticketType":"string"}
     */
    private EmployeeInfo employeeInfo;
    private PaxInfo paxInfo;
    /**
     * Typed RescheduledInfo, rather than the ChangeRescheduledInfoRQ that the rebook parameter
     * carries.
     */
    private RescheduledInfo rescheduledInfoRQ;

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

    public RescheduledInfo getRescheduledInfoRQ() {
        return rescheduledInfoRQ;
    }

    public void setRescheduledInfoRQ(RescheduledInfo rescheduledInfoRQ) {
        this.rescheduledInfoRQ = rescheduledInfoRQ;
    }
}
