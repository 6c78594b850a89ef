// Stand-in for the card reader vendor's settings store: decode server and paired reader, kept
// in SharedPreferences "solsatec".
package com.solsatec.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
	private SharedPreferences sp;

	public SPUtil(Context context) {
		sp = context.getSharedPreferences("solsatec", Context.MODE_PRIVATE);
	}

	public void putRemoteServer(String ip, int port) {
		sp.edit().putString("remoteIp", ip).putInt("remotePort", port).commit();
	}

	public String getRemoteIp() {
		return sp.getString("remoteIp", "");
	}

	public int getRemotePort() {
		return sp.getInt("remotePort", 0);
	}

	public void putConnBtDevice(String address) {
		sp.edit().putString("btDevice", address).commit();
	}

	public String getBtDeviceAddress() {
		return sp.getString("btDevice", "");
	}
}
