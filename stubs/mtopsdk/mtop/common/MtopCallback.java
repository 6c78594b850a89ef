// Stand-in for the mobile gateway's listener types.
package mtopsdk.mtop.common;

public interface MtopCallback {

    interface MtopFinishListener extends MtopCallback {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
