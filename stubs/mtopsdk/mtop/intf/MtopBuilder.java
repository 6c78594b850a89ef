// Stand-in for the mobile gateway's request builder: every request ends as a network failure.
package mtopsdk.mtop.intf;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBuilder {
    private MtopCallback.MtopFinishListener listener;

    public MtopBuilder addListener(MtopCallback.MtopFinishListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopResponse syncRequest() {
        return new MtopResponse(MtopResponse.NETWORK_ERROR, new byte[0]);
    }

    public void asyncRequest() {
        if (listener != null) {
            listener.onFinished(new MtopFinishEvent(syncRequest()), null);
        }
    }
}
