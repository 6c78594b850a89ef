/*
 * Serves as the Gson target for a reply holding an int error code, its message and a list of
 * FltInfoList segment records. fltInfoList is null when the key is absent.
 */
package com.tallevia.model.edit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RbDetrResponseMcki implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("errorCodeM")
    public int errorCodeM;
    @SerializedName("errorMsgM")
    public String errorMsgM;
    @SerializedName("fltInfoList")
    public List<FltInfoList> fltInfoList;

}
