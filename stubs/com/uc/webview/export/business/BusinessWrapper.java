// Stand-in for the UC web core's thin-integration entry: starts a setup task.
package com.uc.webview.export.business;

import com.uc.webview.export.utility.SetupTask;

public class BusinessWrapper {

    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }
}
