// Stand-in for the UC web core's WebView: no UC core is present, so the core type is always the
// system one (2; the UC core would be 3).
package com.uc.webview.export;

public class WebView {
    public static final int CORE_TYPE_SYSTEM = 2;

    public static int getCoreType() {
        return CORE_TYPE_SYSTEM;
    }
}
