/*
 * Holds notice and button texts picked once when the class loads: a Chinese default locale gets
 * the Chinese set, and any other locale gets English.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import java.util.Locale;

public final class NetworkMessages {
  /**
   * Final, so each branch of the static block must assign it exactly once.
   */
  public static final String limitNotice;
  public static String networkError;
  public static String offlineNotice;
  public static String exitLabel;
  public static String continueLabel;
  public static String restartLabel;
  public static String noticeTitle;
  public static String networkErrorMessage;

  static {
    Locale locale = Locale.getDefault();
    // Locale.equals compares language, country and variant exactly, and several of these constants
    // are the same locale, so only zh, zh_CN and zh_TW match; zh_HK, for example, gets English.
    // Later locale changes are not seen.
    boolean chinese = locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE) || locale.equals(Locale.TAIWAN) ||
            locale.equals(Locale.TRADITIONAL_CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE) ||
            locale.equals(Locale.PRC);

    if (chinese) {
      networkError = "";
      offlineNotice = "您的应用只能访问离线资源";
      exitLabel = "";
      continueLabel = "";
      restartLabel = "";
      noticeTitle = "";
      networkErrorMessage = "";
      limitNotice = "您的应用功能将会受到限制";
    } else {
      networkError = "network error";
      offlineNotice = "Your Application Can Only Access The Offline Resources!";
      exitLabel = "Exit";
      continueLabel = "Continue";
      restartLabel = "Restart";
      noticeTitle = "NOTICE";
      networkErrorMessage = "Network Error or Server Error,Please Check Your Network and Server!";
      limitNotice = "Your Application\'s Function Will Be Limited!";
    }
  }
}
