/*
 * Carries results from the account manager back to registered EMMListener objects on the handler's
 * thread. postResult wraps a result string in a Message whose what code names the operation. For
 * data-request codes it replaces an empty result with a failure JSON, then queues the message.
 * handleMessage maps the code to one listener callback and calls it on every listener in EMMMgr's
 * list. Because the no-argument Handler constructor binds to the looper of the constructing
 * thread, callbacks run on the thread that created the EMMMgr.
 */
package org.sytavik.wbpalmstar.platform.emmnative;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * @Description: EMM回调接口的统一Handler
 */
public final class EMMCallbackHandler extends Handler {

    /**
     * Owner whose listenerList is read on every dispatch; the handler keeps no listeners of its
     * own.
     */
    final EMMMgr manager;

    public EMMCallbackHandler(EMMMgr manager) {
        this.manager = manager;
    }

    /**
     * Builds {"status":"fail","info":...} with a network-error message. Code 1 gets an empty
     * string instead, so cbGetLoginProperty sees "" rather than the failure object. The incoming
     * result is returned only if building the JSON throws.
     */
    private final static String failureJson(String result, Message msg) {

        if (msg.what == 1) {
            return "";
        }
        String jsonString = null;
        JSONStringer json = new JSONStringer();
        try {
            jsonString = json.object().key("status")
                    .value("fail")
                    .key("info")
                    .value("无法连接至服务器，请检查网络").endObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
        return jsonString;
    }

    public final void postResult(String json, int type) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = json;
        boolean isCheck = false;
        // Codes 0 and 10 to 13 pass through unchanged even when empty, and every other code is
        // checked. Example: postResult(null, 3) delivers the failure JSON to cbLogin, while
        // postResult("", 11) delivers "" to cbGetAccessToken.
        switch (type) {
            case 0:
            case 10:
            case 11:
            case 12:
            case 13:
                isCheck = false;
                break;

            default:
                isCheck = true;
                break;
        }
        // 如果是数据请求，代理端返回值为空，判断网络异常
        if (isCheck && TextUtils.isEmpty(json)) {
            json = failureJson(json, msg);
            msg.obj = json;
        }
        sendMessage(msg);
    }

    @Override
    public final void handleMessage(Message msg) {
        // A null obj stays null, so callbacks for codes that skip the empty check may receive
        // null.
        String mResult = null;
        if (msg.obj != null) {
            mResult = (String) msg.obj;
        }

        switch (msg.what) {
            case 0:
                // Code 0 carries no payload; listeners are only told that reporting started.
                EMMLogger.info(EMMMgr.TAG, "start report success!");
                // Listeners are called in registration order, because registerListener appends to
                // the list.
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbStartReportCompleted();
                }
                break;

            case 1:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbGetLoginProperty(mResult);
                }
                break;

            case 2:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbRegist(mResult);
                }
                break;

            case 3:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbLogin(mResult);
                }
                break;
            case 4:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbSsoLogin(mResult);
                }
                break;
            case 5:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbBindUserRelation(mResult);
                }
                break;

            case 6:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbValidateCode(mResult);
                }
                break;

            case 7:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbBoundOtherInfo(mResult);
                }
                break;

            case 8:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbValidateBindCode(mResult);
                }
                break;

            case 9:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbLogout(mResult);
                }
                break;

            case 11:
                for (int i = 0; i < manager.listenerList.size(); i++) {
                    EMMListener listener = (EMMListener) manager.listenerList
                            .get(i);
                    listener.cbGetAccessToken(mResult);
                }
                break;

            // Codes 10, 12 and 13, and any unknown code, are accepted by postResult but reach no
            // listener.
            default:
                break;
        }
    }
}
