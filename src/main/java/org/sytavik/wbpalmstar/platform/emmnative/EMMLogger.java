/*
 * Writes log lines to logcat when logEnabled is set, and appends them to a monthly text file on
 * external storage when fileLogEnabled is set. writeLogFile always echoes the message through info
 * first. It then returns early when file logging is off, the message is empty, or storage is not
 * mounted.
 */
package org.sytavik.wbpalmstar.platform.emmnative;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Native SDK 输出Log的类
 */
public final class EMMLogger {
	static boolean logEnabled = true;
    static boolean fileLogEnabled = true;

    public static void writeLogFile(String log){
        info("emmNativeLog", log);
        if(!fileLogEnabled){
            return;
        }
        if (TextUtils.isEmpty(log)) {
            return;
        }

        // File output is skipped unless external storage is mounted for reading and writing.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }

        // The "/mnt" prefix is removed from the storage path, and logs go into a widgetone/log/
        // folder beneath it, which is created when missing.
        String pathStr = Environment.getExternalStorageDirectory()
                .getAbsolutePath().replace("/mnt", "")
                + File.separator;
        pathStr += "widgetone/log/";
        File path = new File(pathStr);

        if (!path.exists()) {
            path.mkdirs();
        }

        String fileStr = "emm_native_log_";
        Time time = new Time();
        time.setToNow();
        int y = time.year;
        // Time.month is zero-based, so adding one gives calendar numbering. Each month gets its
        // own file, named emm_native_log_<year>_<month>.txt with no zero padding.
        int m = time.month + 1;
        fileStr += y + "_" + m;
        fileStr += ".txt";
        File file = new File(pathStr + fileStr);


        BufferedWriter fis = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // The writer opens in append mode, so entries pile up across calls in that month's
            // file.
            fis = new BufferedWriter(new FileWriter(file, true));
            time = new Time();
            time.setToNow();
            int year = time.year;
            int month = time.month + 1;
            int day = time.monthDay;
            int min = time.minute;
            int hour = time.hour;
            int sec = time.second;
            // Each entry is a carriage return, a timestamp of unpadded fields (minute 5 is written
            // as 5, not 05), another carriage return, and then the message. No newline is written.
            String logDetail = "\r" + year + "-" + month + "-" + day + " "
                    + hour + ":" + min + ":" + sec + "\r" + log;
            fis.write(logDetail);
            fis.flush();
        } catch (Exception e) {
            // Write failures are printed and dropped, and the caller never sees them.
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

	public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, msg);
        }
	}

	public static void error(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, msg);
        }
	}

	public static void debug(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        }
	}
}
