// Stand-in for the EMM push service (not served by any registry): keeps the notification icon the
// app hands it; no push channel is opened.
package org.sytavik.wbpalmstar.platform.push;

public final class PushService {
    public static int pushIconId;

    private PushService() {
    }
}
