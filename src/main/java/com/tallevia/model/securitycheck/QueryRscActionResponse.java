/*
 * Wraps a response whose JSON key is return, a reserved word in Java. The list of
 * QueryRscActionBean under that key is therefore mapped onto the field data_return, which stays
 * null if the key is absent.
 */
package com.tallevia.model.securitycheck;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryRscActionResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("return")
    public List<QueryRscActionBean> data_return;

    public List<QueryRscActionBean> getData_return() {
        return data_return;
    }

    public void setData_return(List<QueryRscActionBean> data_return) {
        this.data_return = data_return;
    }
}
