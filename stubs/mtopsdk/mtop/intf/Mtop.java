// Stand-in for the mobile gateway client: no gateway is reachable from here, so each request
// answers as a network failure (see MtopResponse); it records the requests it is handed.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Mtop {
    private static final Mtop INSTANCE = new Mtop();

    public final List<Object> requests = new CopyOnWriteArrayList<>();

    public static Mtop instance(Context context) {
        return INSTANCE;
    }

    public MtopBuilder build(Object request, String ttid) {
        requests.add(request);
        return new MtopBuilder();
    }
}
