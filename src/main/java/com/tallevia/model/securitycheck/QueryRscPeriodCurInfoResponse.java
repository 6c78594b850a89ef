/*
 * Wraps the period query response. Its JSON list under the key return, a Java keyword, is mapped
 * onto data_return as SecurityCheckBean records, and stays null when absent.
 */
package com.tallevia.model.securitycheck;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryRscPeriodCurInfoResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("return")
    public List<SecurityCheckBean> data_return;

    public List<SecurityCheckBean> getData_return() {
        return data_return;
    }

    public void setData_return(List<SecurityCheckBean> data_return) {
        this.data_return = data_return;
    }

}
