/*
 * Static helpers for the analytics agent. They gather device and environment facts (MAC address,
 * device and subscriber ids, CPU and system serials, network type, operator, screen size, time
 * zone) and hash them with MD5 into cached or report tokens. Update replies are parsed into
 * ReportResponse. saveReportInfo stores the report message, url and disable lists in a
 * SharedPreferences file and updates the static AnalysisAgent.widgetData. writeLog appends
 * timestamped lines to a monthly file on external storage while logEnabled is set.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.platform.emmnative.EMMLogger;
import org.sytavik.wbpalmstar.platform.emmnative.WWidgetData;

@NBSInstrumented
public final class EmmUtils {
   /**
    * Read only by writeLog; when false, writeLog still logs through EMMLogger but skips the file.
    */
   private static boolean logEnabled = true;

   /**
    * Builds "year-month-day hour:minute:second" from local time. Time.month counts from 0, hence
    * the +1, and no field is zero-padded, so minute 5 prints as "5", not "05".
    */
   public static String formatNow() {
      Time time = new Time();
      time.setToNow();
      int year = time.year;
      int month = time.month + 1;
      int monthDay = time.monthDay;
      int minute = time.minute;
      int hour = time.hour;
      int second = time.second;
      StringBuilder builder = new StringBuilder(String.valueOf(year));
      builder = builder.append("-").append(month).append("-").append(monthDay).append(" ");
      builder = builder.append(hour).append(":").append(minute).append(":");
      return builder.append(second).toString();
   }

   /**
    * Returns the versionName of this app's own package, or null after printing the stack trace if
    * the lookup throws.
    */
   public static String getVersionName(Context context) {
      PackageManager packageManager = context.getPackageManager();
      try {
         return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
         return null;
      }
   }

   /**
    * An empty or null appId reads the preferences file "app", otherwise "saveData" plus appId. An
    * unset value gives an empty string.
    */
   public static String getAddressAnalytics(Context context, String appId) {
      String fileName = TextUtils.isEmpty(appId) ? "app" : "saveData" + appId;
      return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString("addressAnalytics", "");
   }

   // Device token: MD5 of MAC address, device id, CPU serial and seed, cached in preferences.
   public static String getSoftToken(Context context, String seed, String fileName) {
      SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
      String savedToken = preferences.getString("softToken", null);
      // A stored token is returned unchanged, so the parts are read and hashed only on the first
      // call for a given preferences file.
      if(savedToken != null) {
         return savedToken;
      } else {
         String[] parts = new String[4];
         // An exception stops filling at that point, so later entries, seed included, stay null.
         // md5Hex hashes null entries as empty text, so a token is still produced and cached.
         try {
            parts[0] = getMacAddress(context);
            parts[1] = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            parts[2] = readCpuSerial();
            parts[3] = seed;
         } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
         }

         String token = md5Hex(parts);
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString("softToken", token);
         // commit writes synchronously, so the token is on disk before it is returned.
         editor.commit();
         return token;
      }
   }

   /**
    * Logs both values, then returns the MD5 hex of them joined by a colon; "a" and "b" hash the
    * text "a:b".
    */
   public static String getReportToken(String first, String second) {
      EMMLogger.info("report", first + " " + second);
      String joined = first + ":" + second;
      return md5Hex(joined);
   }

   /**
    * Joins entries as key:value pairs separated by commas in the map's key iteration order, so
    * {a=1, b=2} gives "a:1,b:2". A null or empty map gives an empty string.
    */
   public static String mapToString(Map data) {
	   String paramsString = "";
	   Iterator iterator;
	   if (data != null) {
		   iterator = data.keySet().iterator();

		   while (iterator.hasNext()) {
			   Object key = iterator.next();
			   if ("".equals(paramsString)) {
				   paramsString = key + ":" + data.get(key);
			   } else {
				   paramsString = paramsString + "," + key + ":" + data.get(key);
			   }
		   }
	   }
	   return paramsString;
   }

   /**
    * Feeds each string's bytes into one MD5 digest in order, treating null entries as empty, and
    * returns 32 lowercase hex characters. A null or empty array, or a missing MD5 provider, gives
    * null.
    */
   private static String md5Hex(String... seedSeq) {
      if(seedSeq != null && seedSeq.length != 0) {
         try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            int count = seedSeq.length;

            for(int index = 0; index < count; ++index) {
               String seed = seedSeq[index];
               if(seed == null) {
                  seed = "";
               }

               digest.update(seed.getBytes());
            }

            byte[] hash = digest.digest();
            StringBuffer hex = new StringBuffer();

            for(int index = 0; index < hash.length; ++index) {
               // Masking with 255 turns the signed byte into 0..255. Values under 16 get a leading
               // zero so every byte takes two characters; 10 becomes "0a".
               int value = hash[index] & 255;
               if(value < 16) {
                  hex.append("0");
               }

               hex.append(Integer.toHexString(value));
            }

            return hex.toString();
         } catch (NoSuchAlgorithmException e) {
			 ThrowableExtension.printStackTrace(e);
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Absent keys read as empty strings through optString, and malformed JSON gives null.
    */
   public static ReportResponse parseUpdateInfo(String json) {
      try {
         JSONObject object = NBSJSONObjectInstrumentation.init(json);
         String status = object.optString("status");
         String info = object.optString("info");
         String reportMethod = object.optString("reportMethod");
         String pushMes = object.optString("pushMes");
         String mySpaceStatus = object.optString("mySpaceStatus");
         String mySpaceMoreApp = object.optString("mySpaceMoreApp");
         String widgetStatus = object.optString("widgetStatus");
         String widgetAdStatus = object.optString("widgetAdStatus");
         String appParam = object.optString("appParam");
         String eraseData = object.optString("eraseData");
         String newAppUrl = object.optString("newAppUrl");
         String pkgType = object.optString("pkgType");
         String authType = object.optString("authType");
         String widgetPlugins = object.optString("widgetPlugins");
         String widgetWnds = object.optString("widgetWnds");
         String forceUpdate = object.optString("forceUpdate");
         String needConfirm = object.optString("needConfirm");
         // Without an explicit value, confirmation is needed only when the update is not forced.
         if(TextUtils.isEmpty(needConfirm)) {
            needConfirm = "false";
            if("false".equalsIgnoreCase(forceUpdate)) {
               needConfirm = "true";
            }
         }

         String auditType = object.optString("auditType");
         String updateHints = object.optString("updateHints");
         String closeHints = object.optString("closeHints");
         // Constructor arguments are positional and not in the order they were read: pushMes comes
         // before widgetStatus and reportMethod. A change here must follow the constructor's
         // parameter order.
         ReportResponse response = new ReportResponse(status, info, pushMes, widgetStatus, reportMethod,
				 mySpaceStatus, mySpaceMoreApp, widgetAdStatus, appParam, eraseData, newAppUrl, pkgType, authType, widgetPlugins,
				 widgetWnds, needConfirm, forceUpdate, auditType, updateHints, closeHints);
         return response;
      } catch (JSONException e) {
		  ThrowableExtension.printStackTrace(e);
         return null;
      }
   }

   /**
    * Persists the report message and url first. Then it applies the response's disable lists to
    * the shared AnalysisAgent.widgetData and saves their raw text in the same preferences file.
    */
   public static void saveReportInfo(Context context, ReportResponse response,
         String reportMsg, String reportUrl, WWidgetData widgetData) {
      // Widget type 0 uses the plain "saveData" file. Any other type appends appId, the same name
      // getAddressAnalytics uses for a non-empty appId.
      String fileName = "saveData" + widgetData.appId;
      if(widgetData.widgetType == 0) {
         fileName = "saveData";
      }

      SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("reportMsg", reportMsg);
      editor.putString("reportUrl", reportUrl);
      editor.commit();

      String[] windows;
      StringBuilder popWindows;
      StringBuilder plainWindows;
      int windowCount;

         // disablePlugins must be a JSON array of objects with a "name" field. A parse error is
         // swallowed, yet the raw text is still saved. Because the array is sized up front,
         // entries after a failing element stay null.
         if(!TextUtils.isEmpty(response.disablePlugins)) {
            try {
				JSONArray plugins = NBSJSONArrayInstrumentation.init(response.disablePlugins);
				AnalysisAgent.widgetData.disabledPlugins = new String[plugins.length()];
				for (int index = 0; index < plugins.length(); ++index) {
					AnalysisAgent.widgetData.disabledPlugins[index] = plugins.getJSONObject(index).getString("name");
				}
			} catch (Exception e) {
            }

            SharedPreferences.Editor pluginsEditor = preferences.edit();
            pluginsEditor.putString("disablePlugins", response.disablePlugins);
            pluginsEditor.commit();
		 }

      // disableWindows is comma-separated text; the raw value is saved unchanged after the split.
      if(!TextUtils.isEmpty(response.disableWindows)) {
         windows = response.disableWindows.split(",");
         popWindows = new StringBuilder();
         plainWindows = new StringBuilder();
         windowCount = windows.length;

         // Entries containing ':' are collected separately with the colons removed.
         for(int index = 0; index < windowCount; ++index) {
            String window = windows[index];
            if(window.contains(":")) {
               popWindows.append(window.replaceAll(":", ""));
               popWindows.append(",");
            } else {
               plainWindows.append(window);
               plainWindows.append(",");
            }
         }

         // split drops trailing empty strings, so "a,b:,c" yields disabledWindows {"a","c"} and
         // disabledPopWindows {"b"}. A list that ends up empty keeps whatever value widgetData
         // already held.
         if(plainWindows.length() > 0) {
            AnalysisAgent.widgetData.disabledWindows = plainWindows.toString().split(",");
         }

         if(popWindows.length() > 0) {
            AnalysisAgent.widgetData.disabledPopWindows = popWindows.toString().split(",");
         }

         SharedPreferences.Editor windowsEditor = preferences.edit();
         windowsEditor.putString("disableWindows", response.disableWindows);
         windowsEditor.commit();
      }

   }

   // Deletes the tree below file, skipping the path skipPath and keeping the path keepPath itself.
   public static void deleteRecursive(File file, String keepPath, String skipPath) {
      if(file.exists()) {
         if(file.isFile()) {
            file.delete();
         } else if(file.isDirectory()) {
            // A child is passed over only when its getPath equals skipPath exactly, so the string
            // must match the form listFiles produces.
            File[] children = file.listFiles();

            for(int index = 0; index < children.length; ++index) {
               if(!skipPath.equals(children[index].getPath())) {
                  deleteRecursive(children[index], keepPath, skipPath);
               }
            }
         }

         // Runs after the children because File.delete removes a directory only once it is empty.
         // A directory that still holds a skipped entry stays in place.
         if(!keepPath.equals(file.getPath())) {
            file.delete();
         }
      }

   }

   /**
    * Reads the ro.serialno property by reflection on SystemProperties.get and prints it to
    * standard output. Any failure leaves null.
    */
   public static String getSerialNumber() {
      String text = null;
      Class<?> clazz = null;
      try {
         clazz = Class.forName("android.os.SystemProperties");
         Method getMethod = clazz.getMethod("get", String.class);
         text = (String) getMethod.invoke(clazz, "ro.serialno");
         System.out.println(text);
      } catch (Exception e) {
      }
      return text;
   }
   
   /**
    * Returns "GPRS" or "3G" for the listed mobile subtypes and "WIFI" for Wi-Fi. It gives null for
    * a null context, no available active network, other mobile subtypes such as LTE, or a
    * SecurityException.
    */
   public static String getNetworkType(Context context) {
      if(context == null) {
         return null;
      } else {
         try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager != null) {
               NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
               if(networkInfo != null && networkInfo.isAvailable()) {
                  // Any connection type other than mobile and Wi-Fi gives null.
                  switch(networkInfo.getType()) {
                  case ConnectivityManager.TYPE_MOBILE:
                     switch(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                     case TelephonyManager.NETWORK_TYPE_GPRS:
                     case TelephonyManager.NETWORK_TYPE_EDGE:
                     case TelephonyManager.NETWORK_TYPE_CDMA:
                     case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "GPRS";
                     case TelephonyManager.NETWORK_TYPE_UMTS:
                     case TelephonyManager.NETWORK_TYPE_EVDO_0:
                     case TelephonyManager.NETWORK_TYPE_EVDO_A:
                     case TelephonyManager.NETWORK_TYPE_HSDPA:
                     case TelephonyManager.NETWORK_TYPE_HSUPA:
                     case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "3G";
                     default:
                        return null;
                     }
                  case ConnectivityManager.TYPE_WIFI:
                     return "WIFI";
                  default:
                     return null;
                  }
               }
            }
         } catch (SecurityException e) {
         }

         return null;
      }
   }

   /**
    * Current time in milliseconds, as text (session id, view and event times).
    */
   public static String getCurrentTime() {
      return String.valueOf(System.currentTimeMillis());
   }

   /**
    * The device id, or null where the app may not read it (API 29+ without privileges).
    */
   public static String getDeviceId(Context context) {
      try {
         return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      } catch (SecurityException e) {
         return null;
      }
   }

   /**
    * The SIM's subscriber id, or null where the app may not read it.
    */
   public static String getSubscriberId(Context context) {
      try {
         return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
      } catch (SecurityException e) {
         return null;
      }
   }

   /**
    * The default time zone's id, e.g. "Asia/Shanghai".
    */
   public static String getTimeZone() {
      return java.util.TimeZone.getDefault().getID();
   }

   /**
    * Uses the same file-name rule and key that getAddressAnalytics reads, committing
    * synchronously.
    */
   public static void setAddressAnalytics(Context context, String appId, String address) {
      String fileName = TextUtils.isEmpty(appId) ? "app" : "saveData" + appId;
      SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("addressAnalytics", address);
      editor.commit();
   }

   /**
    * Always logs through EMMLogger. A file line is appended only when logging is enabled, the
    * message is non-empty and external storage is mounted.
    */
   public static void writeLog(String message) {
      EMMLogger.info("emmAnalytics_Native", message);
      if(logEnabled) {
         if(!TextUtils.isEmpty(message) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Removing "/mnt" turns a path such as /mnt/sdcard into /sdcard. Logs go under
            // widgetone/log/ there, and the directory is created when missing.
            String rootPath = storagePath.replace("/mnt", "");
            StringBuilder builder = new StringBuilder(String.valueOf(rootPath));
            char separator = File.separatorChar;
            builder = builder.append(separator).append("widgetone/");
            String logDirPath = builder.append("log/").toString();
            File logDir = new File(logDirPath);
            if(!logDir.exists()) {
               logDir.mkdirs();
            }

            Time time = new Time();
            time.setToNow();
            int year = time.year;
            int month = time.month + 1;
            // One file per month: month 3 gives emm_log_<year>_3.txt, so entries from the same
            // month collect in one file.
            String fileName = "emm_log_" + year + "_" + month;
            builder = new StringBuilder(String.valueOf(fileName));
            StringBuilder nameBuilder = builder.append(".").append("txt");
            fileName = nameBuilder.toString();
            builder = new StringBuilder(String.valueOf(logDirPath));
            builder = builder.append(fileName);
            String logFilePath = builder.toString();
            File logFile = new File(logFilePath);

            try {
               if(!logFile.exists()) {
                  logFile.createNewFile();
               }

               // Append mode keeps earlier entries. Each entry is a carriage return, the formatNow
               // timestamp, another carriage return and the message. Any I/O error is only
               // printed.
               BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true));
               try {
               StringBuilder lineBuilder = new StringBuilder("\r");
               String line = formatNow();
               line = lineBuilder.append(line).append("\r").append(message).toString();
               writer.write(line);
               writer.flush();
               } finally {
               writer.close();
               }
            } catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
            }
         }

      }
   }

   /**
    * Runs cat on the wlan0 address file and returns the first output line trimmed. With no output
    * or an IOException it returns an empty string, so it never returns null.
    */
   private static String readWlanMac() {
      String line = "";
      String command = "cat /sys/class/net/wlan0/address ";

      try {
         Process process = Runtime.getRuntime().exec(command);
         InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
         LineNumberReader reader = new LineNumberReader(streamReader);
         try {

         String readLine;
         // If the first read returns null, line becomes null and the next pass returns an empty
         // string. A non-null line ends the loop.
         do {
            if(line == null) {
               return "";
            }

            readLine = reader.readLine();
            line = readLine;
         } while(readLine == null);

         readLine = readLine.trim();
         return readLine;
         } finally {
            // Runs on every path, including the early returns, so the reader is closed and the
            // process destroyed.
            reader.close();
            process.destroy();
         }
      } catch (IOException e) {
		  ThrowableExtension.printStackTrace(e);
         return "";
      }
   }

   /**
    * Formats width*height in pixels from the display metrics, for example 1080*1920. A null
    * context gives null.
    */
   public static String getScreenResolution(Context context) {
      if(context == null) {
         return null;
      } else {
         DisplayMetrics metrics = context.getResources().getDisplayMetrics();
         StringBuilder builder = new StringBuilder(String.valueOf(metrics.widthPixels));
         StringBuilder withSeparator = builder.append("*");
         String height = metrics.heightPixels + "";
         return withSeparator.append(height).toString();
      }
   }

   /**
    * Scans cat /proc/cpuinfo for the first line containing "Serial" and returns the text after its
    * first colon, trimmed; "Serial : 00ab" gives "00ab". End of output or an IOException gives a
    * fixed fallback string.
    */
   private static String readCpuSerial() {
      String command = "cat /proc/cpuinfo";

      try {
         Process process = Runtime.getRuntime().exec(command);
         InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
         LineNumberReader reader = new LineNumberReader(streamReader);
         try {
         String line = "";

         String result;
         String value;
         do {
            if(line == null) {
               result = "0000000000000000";
               return result;
            }

            line = reader.readLine();
            if(line == null) {
               result = "0000000000000000";
               return result;
            }
         } while(line.indexOf("Serial") < 0);

         String delimiter = ":";
         // With no colon, indexOf gives -1, so start is 0 and the whole line is returned trimmed.
         int start = line.indexOf(delimiter) + 1;
         int end = line.length();
         value = line.substring(start, end);
         result = value.trim();
         return result;
         } finally {
            reader.close();
            process.destroy();
         }
      } catch (IOException e) {
		  ThrowableExtension.printStackTrace(e);
      }
      return "0000000000000000";
   }
   
   /**
    * Takes the MAC from the Wi-Fi connection info and falls back to readWlanMac when that throws
    * or yields null. Since readWlanMac never returns null, neither does this method.
    */
   public static String getMacAddress(Context context) {
      String macAddress = null;

      try {
         WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
         WifiInfo wifiInfo = wifiManager.getConnectionInfo();
         macAddress = wifiInfo.getMacAddress();
      } catch (Exception e) {
		  ThrowableExtension.printStackTrace(e);
         macAddress = null;
      }

      if(macAddress == null) {
         macAddress = readWlanMac();
      }

      return macAddress;
   }
   
   public static String getOperatorName(Context context) {
      String operatorName = "unKnown";
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      // Without a ready SIM, "unKnown" is returned.
      if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
         String networkOperator = telephonyManager.getNetworkOperator();
         // Codes 46000 and 46002 share one fixed name, and 46001 and 46003 each get their own. Any
         // other code uses the SIM's operator name.
         if(!networkOperator.equals("46000") && !networkOperator.equals("46002")) {
            if(networkOperator.equals("46001")) {
               operatorName = "中国联通";
            } else if(networkOperator.equals("46003")) {
               operatorName = "中国电信";
            } else {
               operatorName = telephonyManager.getSimOperatorName();
            }
         } else {
            operatorName = "中国移动";
         }
      }

      return operatorName;
   }
}
