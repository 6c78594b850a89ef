/*
 * Starts a command, writes "exit" to its stdin and waits for it to end; the status is true unless
 * a step throws.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.util.Log;

import java.io.DataOutputStream;

public final class RootChecker {
  static boolean enabled = true;

  // Runs a command and treats a failure to run it as "not rooted".
  public static synchronized boolean getRootStatus() {
    Log.i("emmlog_Native", "getRootStatus");
    // Only the catch sets this false, so a command that runs but exits with an error code still
    // yields true.
    boolean rooted = true;
    Process process = null;
    DataOutputStream dataOutputStream = null;

    try {
      process = Runtime.getRuntime().exec("");
      dataOutputStream = new DataOutputStream(process.getOutputStream());
      dataOutputStream.writeBytes("exit\n");
      dataOutputStream.flush();
      process.waitFor();
    } catch (Exception e) {
      rooted = false;
      Log.w("*** DEBUG ***", "Unexpected error - Here is what I know: " + e.getMessage());
    } finally {
      // Runs on every path; an error while cleaning up is printed and leaves the result unchanged.
      try {
        if (dataOutputStream != null) {
          dataOutputStream.close();
        }
        if (process != null) {
          process.destroy();
        }
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
    Log.i("emmlog_Native", "rootStatus is " + rooted);
    return rooted;
  }
}
