/*
 * Binds the result of a record request from JSON: an error code and message, plus a business type,
 * its content, a record number and its creation time, all as strings. Gson fills the fields by
 * reflection, whatever their access modifier. The class declares a fixed serialVersionUID, so Java
 * serialization stays compatible across field changes that the serialization rules treat as
 * compatible.
 */
package com.tallevia.model.delay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordResponse implements Serializable {
    /**
     * Fixed at 1L, so Java serialization does not derive an ID from the class shape. Gson skips
     * static fields by default, so this value never shows up in the JSON.
     */
    private static final long serialVersionUID = 1L;
    /**
     * This field is private while the others are public. Gson binds it all the same, but outside
     * code can reach it only through its getter and setter.
     */
    @SerializedName("errorCodeM")
    private String errorCodeM;//错误信息编码（英文版本）
    @SerializedName("errorMsgM")
    public String errorMsgM;
    @SerializedName("businessType")
    public String businessType;//服务类型
    @SerializedName("businessContent")
    public String businessContent;//服务内容
    @SerializedName("recordNo")
    public String recordNo;//记录编号
    @SerializedName("recordNoCreateTime")
    public String recordNoCreateTime;//生成时间
    
    public String getErrorCodeM() {
        return errorCodeM;
    }
    public void setErrorCodeM(String errorCodeM) {
        this.errorCodeM = errorCodeM;
    }
    public String getErrorMsgM() {
        return errorMsgM;
    }
    public void setErrorMsgM(String errorMsgM) {
        this.errorMsgM = errorMsgM;
    }
    public String getBusinessType() {
        return businessType;
    }
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
    public String getBusinessContent() {
        return businessContent;
    }
    public void setBusinessContent(String businessContent) {
        this.businessContent = businessContent;
    }
    public String getRecordNo() {
        return recordNo;
    }
    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }
    public String getRecordNoCreateTime() {
        return recordNoCreateTime;
    }
    public void setRecordNoCreateTime(String recordNoCreateTime) {
        this.recordNoCreateTime = recordNoCreateTime;
    }
    /**
     * Static accessor that returns the constant above. It is not tied to any instance and plays no
     * part in JSON binding.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
}
