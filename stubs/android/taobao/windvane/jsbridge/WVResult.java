// Stand-in for the web container's plug-in answer: a return code and data fields, sent to the page as JSON.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String RET_NO_METHOD = "HY_NO_HANDLER";

    private String ret;
    private final JSONObject data = new JSONObject();

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void addData(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public String toJsonString() {
        try {
            JSONObject json = new JSONObject(data.toString());
            json.put("ret", ret);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    String getResult() {
        return ret;
    }
}
