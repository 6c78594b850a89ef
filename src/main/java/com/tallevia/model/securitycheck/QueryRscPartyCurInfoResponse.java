/*
 * Wraps a response whose JSON key is the Java keyword return. Gson maps that list of
 * QueryRscPartyCurInfoBean onto data_return, which stays null if the key is absent.
 */
package com.tallevia.model.securitycheck;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryRscPartyCurInfoResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("return")
    public List<QueryRscPartyCurInfoBean> data_return;

    public List<QueryRscPartyCurInfoBean> getData_return() {
        return data_return;
    }

    public void setData_return(List<QueryRscPartyCurInfoBean> data_return) {
        this.data_return = data_return;
    }
}
