/*
 * Reports user click events to the TCAgent analytics SDK, using the Context passed to the
 * constructor for every call. userClickInfo2 sends one fixed event carrying the caller's id and
 * name plus a timestamp. userClickInfo parses a JSON event description and appends system details
 * and the device id as extra key/value pairs. It then sends the event and stores it through
 * TalkingDataDb.
 */
package com.obradex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obradex.db.TalkingDataDb;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EUExTalkingData {
	private static final String TAG = "EUExTalkingData";

	// ~ Instance Fields
	// ------------------------------------------------------------------------------------------------------------

	private final Context mContext;

	// ~ Constructors
	// -----------------------------------------------------------------------------------------------------------

	public EUExTalkingData(Context context) {
		mContext = context;
	}

	// ~ Methods
	// ----------------------------------------------------------------------------------------------------------------

	public void userClickInfo2(String sXH, String sEventName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("账户名", "ACCT001");
		map.put("事件ID", sXH);
		map.put("事件名称", sEventName);
		map.put("应用名称", "示例出行");
		// Formatted with the default locale and time zone at call time, with a new formatter built
		// on each call.
		map.put("触发时间", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));

		TCAgent.onEvent(mContext, "示例出行", "示例出行", map);
	}

	/**
	 * Expects params[0] to be JSON for TalkingDataEventVO. An empty array returns at once, and
	 * malformed JSON is caught below and only printed, so nothing is sent or stored.
	 */
	public void userClickInfo(String[] params) {
		if (params.length < 1) {
			return;
		}
		try {
			Gson gson = new Gson();
			TalkingDataEventVO eventModelVO = gson.fromJson(params[0],
					TalkingDataEventVO.class);
			if (eventModelVO == null) {
				return;
			}
			String event_id = eventModelVO.getEvent_id();
			String label = eventModelVO.getLabel();
			List<TalkingDataKvVO> kv_parameter_list = eventModelVO.getKv();

			if (event_id == null || "".equals(event_id)) {
				return;
			}
			// Without a label the event is sent by id alone, with no extra pairs and no database
			// record.
			if (label == null || "".equals(label)) {
				TCAgent.onEvent(mContext, event_id);
				return;
			}

			Map<String, String> map = new HashMap<String, String>();
			// A missing kv list is replaced and set back on the event, so the pairs appended below
			// also reach the record passed to TalkingDataDb.
			if (kv_parameter_list == null) {
				kv_parameter_list = new ArrayList<TalkingDataKvVO>();
				eventModelVO.setKv(kv_parameter_list);
			}

			String systemInfoStr = "版本大小:10.25M";
			systemInfoStr += "|系统版本:Android" + parseStr(Build.VERSION.RELEASE);
			systemInfoStr += "|应用版本:" + getAppVersion();
			systemInfoStr += "|手机信息:" + parseStr(Build.MODEL);
			TalkingDataKvVO systemInfoKvVO = new TalkingDataKvVO();
			systemInfoKvVO.setKey("其他信息");
			systemInfoKvVO.setValue(systemInfoStr);
			kv_parameter_list.add(systemInfoKvVO);

			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = null;
			try {
				// Stays null if reading is refused, so the device id pair below then carries a
				// null value.
				deviceId = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				// API 29+: apps without privileges may not read it.
			}
			System.out.println("唯一设备号:  " + deviceId);

			TalkingDataKvVO deviceIdKvVO = new TalkingDataKvVO();
			deviceIdKvVO.setKey("唯一设备号");
			deviceIdKvVO.setValue(deviceId);
			kv_parameter_list.add(deviceIdKvVO);

			if (kv_parameter_list != null && kv_parameter_list.size() > 0) {
				// Flattening into a HashMap lets a later pair overwrite an earlier one with the
				// same key, so a caller-supplied 其他信息 pair is replaced by the system info string.
				for (TalkingDataKvVO kvVO : kv_parameter_list) {
					map.put(kvVO.getKey(), kvVO.getValue());
				}
			}

			TCAgent.onEvent(mContext, event_id, label, map);
			TalkingDataDb.insertEvent(eventModelVO);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	private String parseStr(String str) {
		if (null == str) {
			return "";
		}
		// Strips every space, so a model name "Pixel 4" becomes "Pixel4".
		return str.replace(" ", "");
	}

	/**
	 * Returns the versionName from the package manager, or an empty string if the package lookup
	 * throws NameNotFoundException.
	 */
	private String getAppVersion() {
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
