/*
 * Public static entry points for the pattern lock. set, auth and change each open
 * PatternLockAuthActivity with a mode number and a forced flag, and the activity may still switch
 * that mode. isSet and showLine read and write stored settings through PatternLockSession without
 * opening any screen.
 */
package com.alibaba.emas.xcomponent.patternlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * API操作入口
 *
 */
public final class PatternLock {

  /**
   * 启动设置密码的界面。
   *
   * @param context
   */
  public static void set(@NonNull final Context context) {
    if (context != null) {
      start(context, 1, false);
    }
  }

  /**
   * 返回当前的密码是否已设置
   *
   * @param context
   */
  public static boolean isSet(@NonNull final Context context) {
    if (context != null) {
      return PatternLockSession.isPatternSet(context);
    }
    return false;
  }

  /**
   * 启动验证密码的界面。
   *
   * @param context
   */
  public static void auth(@NonNull final Context context, boolean enforced) {
    if (context != null) {
      start(context, 2, enforced);
    }
  }

  /**
   * 启动修改密码的界面。
   *
   * @param context
   */
  public static void change(@NonNull final Context context) {
    if (context != null) {
      start(context, 3, false);
    }
  }

  /**
   * 设置是否显示手势密码连线
   *
   * @param show
   */
  public static void showLine(@NonNull final Context context, boolean show) {
    if (context != null) {
      PatternLockSession.setLineVisible(context, show);
    }
  }

  // authType: 1 设置密码，2 验证密码，3 修改密码
  private static void start(@NonNull final Context context, int authType, boolean enforced) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, PatternLockAuthActivity.class);
    // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not
    // an Activity, such as an application context or a service.
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // These two extras are the only inputs handleIntent reads. It falls back to mode 2 and not
    // forced when they are absent.
    intent.putExtra(PatternLockAuthActivity.KEY_AUTH_TYPE, authType);
    intent.putExtra(PatternLockAuthActivity.KEY_FORCE, enforced);
    context.startActivity(intent);
  }
}
