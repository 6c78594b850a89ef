/*
 * Pairs an interface name with CheckOrdersParamBean conditions, following the same name/info shape
 * that getDetail sends as claimInfo JSON.
 */
package com.norsavan.ui.pay.request;

import com.norsavan.ui.pay.model.CheckOrdersParamBean;

/**
 * 补偿接口请求 claimInfo：同步状态，name 为接口名，info 为条件。
 */
public class CheckOrdersRequestBean {

    private String name;
    private CheckOrdersParamBean info;

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(CheckOrdersParamBean info) {
        this.info = info;
    }
}
