// Stand-in for the web container's web view fragment: a system WebView with the container's
// clients and the JS bridge, loading the url from the arguments (key URL).
package android.taobao.windvane.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WVWebViewFragment extends Fragment {
    public static final String URL = "url";

    private WVWebViewClient webViewClient;
    private WVWebChromeClient webChromeClient;
    private WebView webView;

    public WVWebViewFragment() {
    }

    public WVWebViewFragment(Activity activity) {
    }

    public void setWebViewClient(WVWebViewClient client) {
        webViewClient = client;
    }

    public void setWebchormeClient(WVWebChromeClient client) {
        webChromeClient = client;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient != null ? webViewClient : new WVWebViewClient(getActivity()));
        WVWebChromeClient chrome = webChromeClient != null ? webChromeClient : new WVWebChromeClient();
        chrome.attach(webView);
        webView.setWebChromeClient(chrome);
        webView.addJavascriptInterface(new WVJsBridge(getActivity(), webView), WVJsBridge.NAME);
        String url = getArguments() != null ? getArguments().getString(URL) : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
