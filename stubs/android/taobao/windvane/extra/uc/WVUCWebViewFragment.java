// Stand-in for the UC web view fragment: with no UC core it falls back to the system WebView of
// the plain fragment.
package android.taobao.windvane.extra.uc;

import android.app.Activity;
import android.taobao.windvane.fragment.WVWebViewFragment;

public class WVUCWebViewFragment extends WVWebViewFragment {

    public WVUCWebViewFragment() {
    }

    public WVUCWebViewFragment(Activity activity) {
        super(activity);
    }

    public void setWebViewClient(WVUCWebViewClient client) {
        super.setWebViewClient(client);
    }

    public void setWebchormeClient(WVUCWebChromeClient client) {
        super.setWebchormeClient(client);
    }
}
