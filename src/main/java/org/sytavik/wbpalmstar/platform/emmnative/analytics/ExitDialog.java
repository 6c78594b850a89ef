/*
 * Full-screen, untitled dialog that ends the app from the back key: pressing back is swallowed,
 * and releasing it kills the current process.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;

public final class ExitDialog extends Dialog {
  public ExitDialog(Context context) {
    super(context, android.R.style.Theme);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The context must be an Activity, or this cast throws ClassCastException.
    setOwnerActivity((Activity) context);
  }

  @Override
  public
  final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    // Consuming the press stops the default handling that would dismiss the dialog before the
    // release reaches onKeyUp.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, keyEvent);
  }

  // Releasing the back key terminates the whole app process.
  @Override
  public
  final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyUp(keyCode, keyEvent);
    }
    Process.killProcess(Process.myPid());
    return true;
  }
}
