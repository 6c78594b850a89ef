/*
 * Builds the ResultBean that reports a failure. It either copies the code and message as given, or
 * normalizes them from the message text. A lazily created single instance keeps one ResultBean
 * that every call overwrites and returns, so an earlier result changes on the next call.
 */
package com.tallevia.model;

import com.tallevia.mcki.utils.Constants;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.bean.ResultBean;

public class ErrorResult {

    private ResultBean bean;

    private static ErrorResult instance;

    public static synchronized ErrorResult getInstance() {
        if (instance == null) {
            instance = new ErrorResult();
        }
        return instance;
    }

    public ResultBean result(int code, String msg, boolean outErrorCode) {
        if (bean == null) {
            bean = new ResultBean();
        }

        if (outErrorCode) {
            bean.setErrorCode(code);
            bean.setErrorMsg(msg);
        } else {
            if (code == 1 && StringUtil.isNullOrBlank(msg)) {
                bean.setErrorCode(Constants.ERROR_COMMON_CONNECT_FAIL);
                bean.setErrorMsg(Constants.ERROR_COMMON_CONNECT_FAIL_MSG);
            } else {
                // Prefer the "errorCodeM" value embedded in the message, if present
                try {
                    // For a message like {"errorCodeM":205,"x":1} this yields "205". With no such
                    // key the [1] index throws, and the catch keeps the given code.
                    String codeText = msg.split("\"errorCodeM\":")[1].split(",")[0].toString();
                    code = Integer.parseInt(codeText);
                } catch (Exception e) {
                }
                bean.setErrorCode(code);
                bean.setErrorMsg(StringUtil.replace(msg));
                // A cleaned message that is blank falls back to the connect-failure message with
                // the second failure code.
                if (StringUtil.isNullOrBlank(StringUtil.replace(msg))) {
                    bean.setErrorCode(Constants.ERROR_COMMON_CONNECT_FAIL2);
                    bean.setErrorMsg(Constants.ERROR_COMMON_CONNECT_FAIL_MSG);
                }
            }
        }
        return this.bean;
    }

}
