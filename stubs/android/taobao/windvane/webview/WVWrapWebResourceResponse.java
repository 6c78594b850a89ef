// Stand-in for the web container's resource answer: mime type, encoding, stream and headers.
package android.taobao.windvane.webview;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WVWrapWebResourceResponse {
    public String mMimeType;
    public String mEncoding;
    public InputStream mInputStream;
    public Map<String, String> mHeaders;

    public WVWrapWebResourceResponse(String mimeType, String encoding, InputStream inputStream, Map<String, String> headers) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mInputStream = inputStream;
        mHeaders = headers != null ? new HashMap<>(headers) : new HashMap<String, String>();
    }
}
