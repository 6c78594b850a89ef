// Stand-in for the mobile gateway's finish event.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent {
    public MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse response) {
        mtopResponse = response;
    }
}
