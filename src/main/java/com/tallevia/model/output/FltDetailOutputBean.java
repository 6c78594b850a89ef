/*
 * Wraps one FltDetailBean created eagerly, so getFltDetail returns a usable object unless
 * setFltDetail stores null.
 */
package com.tallevia.model.output;

public class FltDetailOutputBean {

    /**
     * 航班信息
     */
    private FltDetailBean fltDetail = new FltDetailBean();

    public FltDetailBean getFltDetail() {
        return fltDetail;
    }

    public void setFltDetail(FltDetailBean fltDetail) {
        this.fltDetail = fltDetail;
    }
}
