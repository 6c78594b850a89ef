/*
 * Pairs an interface name with FlightsParamBean conditions, in the same name/info shape used for
 * the claimInfo request.
 */
package com.norsavan.ui.pay.request;

import com.norsavan.ui.pay.model.FlightsParamBean;

/**
 * 补偿接口请求 claimInfo：航班查询，name 为接口名，info 为条件。
 */
public class FlightsRequestBean {

    private String name;
    private FlightsParamBean info;

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(FlightsParamBean info) {
        this.info = info;
    }
}
