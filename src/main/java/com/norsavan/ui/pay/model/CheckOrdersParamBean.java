/*
 * Holds the claim id and user name for syncing compensation order status.
 */
package com.norsavan.ui.pay.model;

/**
 * 同步补偿单状态的条件（name 为 checkOrders）。
 */
public class CheckOrdersParamBean {

    private String claimId;
    private String userName;

    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
