// Stand-in for the web container's event bus: hands each event to the forward listeners, then to
// the backward ones, until one handles it.
package android.taobao.windvane.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVEventService {
    public static final int WV_FORWARD_EVENT = 1;
    public static final int WV_BACKWARD_EVENT = 2;

    private static final WVEventService INSTANCE = new WVEventService();
    private final List<WVEventListener> forward = new CopyOnWriteArrayList<>();
    private final List<WVEventListener> backward = new CopyOnWriteArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public void addEventListener(WVEventListener listener, int type) {
        List<WVEventListener> list = type == WV_FORWARD_EVENT ? forward : backward;
        if (listener != null) {
            list.add(listener);
        }
    }

    public WVEventResult onEvent(int id) {
        return onEvent(id, null);
    }

    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        for (List<WVEventListener> list : new List[]{forward, backward}) {
            for (WVEventListener listener : list) {
                WVEventResult result = listener.onEvent(id, context, params);
                if (result != null && result.isSuccess) {
                    return result;
                }
            }
        }
        return new WVEventResult(false);
    }
}
