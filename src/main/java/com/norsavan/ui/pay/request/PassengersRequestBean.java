/*
 * Pairs an interface name with PassengersParamBean conditions, in the same name/info shape used
 * for the claimInfo request.
 */
package com.norsavan.ui.pay.request;

import com.norsavan.ui.pay.model.PassengersParamBean;

/**
 * 补偿接口请求 claimInfo：旅客查询，name 为接口名，info 为条件。
 */
public class PassengersRequestBean {

    private String name;
    private PassengersParamBean info;

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(PassengersParamBean info) {
        this.info = info;
    }
}
