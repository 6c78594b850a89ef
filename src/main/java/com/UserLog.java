/*
 * Appends one line per call to scan_log.txt in external storage, but only while the app's
 * upload_log preference is on. Each call opens the file in append mode, writes the line and closes
 * it again.
 */
package com;

import android.os.Environment;
import android.util.Log;

import com.norsavan.App;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 扫描日志：设置里“上传日志”打开时，每条追加一行到存储卡的 scan_log.txt（设置页可清除）。
 */
public class UserLog {

	/**
	 * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
	 * instance.
	 */
	private static UserLog instance;

	public static synchronized UserLog getInstance() {
		if (instance == null) {
			instance = new UserLog();
		}
		return instance;
	}

	/**
	 * Synchronized so lines from different threads are appended whole and in call order on this
	 * instance.
	 */
	public synchronized void writeLog(String log) {
		// If no App instance exists, the preference is not consulted and the line is written
		// anyway.
		if (App.getInstance() != null && !App.getInstance().getPreUtils().upload_log.getValue()) {
			return;
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), "scan_log.txt"), true);
			writer.write(log + "\n");
		} catch (IOException e) {
			Log.e("UserLog", "writeLog: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}
}
