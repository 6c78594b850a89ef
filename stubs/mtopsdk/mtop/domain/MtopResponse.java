// Stand-in for the mobile gateway's answer: with no gateway reachable every answer is a network
// failure with an empty body.
package mtopsdk.mtop.domain;

public class MtopResponse {
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";

    private final String retCode;
    private final byte[] bytedata;

    public MtopResponse(String retCode, byte[] bytedata) {
        this.retCode = retCode;
        this.bytedata = bytedata;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }

    public byte[] getBytedata() {
        return bytedata;
    }
}
