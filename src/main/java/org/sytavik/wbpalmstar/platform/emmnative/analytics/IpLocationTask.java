/*
 * Fetches an HTTP response on a background thread, joins the country, region and city of its
 * "data" object with commas, and stores the result through EmmUtils under the given key; on any
 * failure nothing is stored.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;
import org.sytavik.wbpalmstar.platform.emmnative.EMMLogger;

final class IpLocationTask extends AsyncTask {
  private final Context context;
  private final String  key;

  IpLocationTask(Context context, String key) {
    this.context = context;
    this.key = key;
  }

  private
  Void lookupLocation() {
    try {
      String response = HttpUtil.get("", context);
      EMMLogger.writeLogFile("IPLocation result: " + response);

      JSONObject obj = new JSONObject(response).getJSONObject("data");
      // optString gives an empty string for an absent field, so a response with only country "X"
      // yields "X,,".
      String address = obj.optString("country") + "," + obj.optString("region") + "," + obj.optString("city");

      EMMLogger.writeLogFile("IPLocation address: " + address);
      EmmUtils.setAddressAnalytics(context, key, address);
      return null;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  protected final
  Object doInBackground(Object... params) {
    // Params are ignored and the result is always null.
    return lookupLocation();
  }
}
