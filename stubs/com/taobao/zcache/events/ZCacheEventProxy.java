// Stand-in for the offline-package engine's event bus: hands each event to every receiver.
package com.taobao.zcache.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZCacheEventProxy {
    private static final ZCacheEventProxy INSTANCE = new ZCacheEventProxy();
    private final List<ZCacheEventReceiver> receivers = new CopyOnWriteArrayList<>();

    public interface ZCacheEventReceiver {
        void onReceiveEvent(int eventId, Object... params);
    }

    public static ZCacheEventProxy getInstance() {
        return INSTANCE;
    }

    public void addZCacheEventReceiver(ZCacheEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void sendEvent(int eventId, Object... params) {
        for (ZCacheEventReceiver receiver : receivers) {
            receiver.onReceiveEvent(eventId, params);
        }
    }
}
