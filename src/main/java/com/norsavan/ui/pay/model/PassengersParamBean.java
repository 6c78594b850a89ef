/*
 * Holds the claim id and user name for listing the passengers of a compensation flight.
 */
package com.norsavan.ui.pay.model;

/**
 * 补偿航班的旅客查询条件（name 为 passengers）。
 */
public class PassengersParamBean {

    private String claimId;
    private String userName;

    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
