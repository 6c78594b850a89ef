/*
 * Built in PersionDetailNewActivity.getDetail with name "detail". Gson then turns it into the
 * claimInfo form field.
 */
package com.norsavan.ui.pay.request;

import com.norsavan.ui.pay.model.DetailParamBean;

/**
 * 补偿接口请求 claimInfo：详情查询，name 为接口名，info 为条件。
 */
public class DetailRequestBean {

    private String name;
    private DetailParamBean info;

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(DetailParamBean info) {
        this.info = info;
    }
}
