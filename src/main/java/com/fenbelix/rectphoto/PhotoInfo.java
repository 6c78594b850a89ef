/*
 * Holds the bitmap cut from one scan together with the document information read from it, as two
 * plain fields with getters and setters and no validation.
 */
package com.fenbelix.rectphoto;

import android.graphics.Bitmap;

/**
 * 当次扫描切割的照片与证件信息。
 */

public class PhotoInfo {

    private Bitmap bitmapInfo;
    private String idInfo;

    public Bitmap getBitmapInfo() {
        return bitmapInfo;
    }
    public void setBitmapInfo(Bitmap bitmapInfo) {
        this.bitmapInfo = bitmapInfo;
    }

    /**
     * 获取当次扫描的证件信息
     *
     * @return 证件信息
     */
    public String getIdInfo() {
        return idInfo;
    }

    /**
     * 设置本次扫描的证件信息
     *
     * @param idInfo 证件信息
     */
    public void setIdInfo(String idInfo) {
        this.idInfo = idInfo;
    }
}
