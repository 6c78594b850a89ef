/*
 * Callbacks for EMM results: one signals that the startup report finished, and each of the others
 * passes the raw result string of a login, registration, binding, validation, logout or token
 * call.
 */
package org.sytavik.wbpalmstar.platform.emmnative;

/**
 * EMM 回调接口，结果由 EMMCallbackHandler 在主线程分发。
 */
public interface EMMListener {
    void cbStartReportCompleted();

    void cbGetLoginProperty(String returnStr);

    void cbRegist(String returnStr);

    void cbLogin(String returnStr);

    void cbSsoLogin(String returnStr);

    void cbBindUserRelation(String returnStr);

    void cbValidateCode(String returnStr);

    void cbBoundOtherInfo(String returnStr);

    void cbValidateBindCode(String returnStr);

    void cbLogout(String returnStr);

    void cbGetAccessToken(String returnStr);
}
