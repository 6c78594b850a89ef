/*
 * Mounts a WindVane web-view fragment, plain or UC-based, into an activity container and loads a
 * given URI in it. Both public install methods feed one private routine. That routine validates
 * input, can rewrite the URL through the dynamic-redirect SDK and record the mapping on the
 * EmasHybrid singleton, copies the query parameters into the fragment's arguments, attaches the
 * supplied clients and commits the fragment synchronously. The helper holds no state, and its one
 * instance is created lazily through the holder class.
 */
package com.melmeno.hybrid.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;

import com.alibaba.dynamic.DynamicSdk;
import com.melmeno.hybrid.EmasHybrid;

public class EmasHybridWebViewHelper {
    /**
     * The instance lives in the nested holder, so it is built only when this method first runs,
     * and class loading makes that thread-safe.
     */
    public static EmasHybridWebViewHelper getInstance() {
        return EmasHybridWebViewHelperHolder.instance;
    }

    private EmasHybridWebViewHelper() {
    }

    public Fragment installWebView(AppCompatActivity activity
            , Uri uri
            , @IdRes int container
            , WVWebViewClient webViewClient
            , WVWebChromeClient webChromeClient) {
        return getFragment(activity, uri, container, false, webViewClient, webChromeClient, null, null);
    }

    public Fragment installUCWebView(AppCompatActivity activity
            , Uri uri
            , @IdRes int container
            , WVUCWebViewClient webViewClient
            , WVUCWebChromeClient webChromeClient) {
        return getFragment(activity, uri, container, true, null, null, webViewClient, webChromeClient);
    }

    @Nullable
    private Fragment getFragment(AppCompatActivity activity
            , Uri uri
            , @IdRes int container
            , boolean isUseUC
            , WVWebViewClient webViewClient
            , WVWebChromeClient webChromeClient
            , WVUCWebViewClient ucWebViewClient
            , WVUCWebChromeClient ucWebChromeClient) {
        // Returns null rather than throwing, so callers of either install method must check the
        // result.
        if (activity == null) {
            TaoLog.e("EmasHybrid", "invalid fragment activity");
            return null;
        }
        if (uri == null) {
            TaoLog.e("EmasHybrid", "error uri!");
            return null;
        }
        String fixedUrl = uri.toString();
        if (EmasHybrid.getInstance().checkDynamicAvailable()) {
            // redirect is resolved on the url without its query
            String cleanUrl = Uri.parse(fixedUrl).buildUpon().clearQuery().build().toString();
            String redirectedUrl = DynamicSdk.getInstance().redirectUrl(cleanUrl);
            if (!redirectedUrl.equals(cleanUrl)) {
                String replaceUrl = fixedUrl.replace(cleanUrl, redirectedUrl);
                EmasHybrid.getInstance().setDynamicUrlInfoByUrl(replaceUrl
                        , new EmasHybrid.DynamicUrlInfo(fixedUrl, replaceUrl));
                fixedUrl = replaceUrl;
            }
        }

        Fragment fragmentToUse = isUseUC
                ? new WVUCWebViewFragment(activity)
                : new WVWebViewFragment(activity);

        // The query is read from the original uri, not the redirected URL, and its values stay
        // percent-encoded.
        String query = uri.getEncodedQuery();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(query)) {
            String[] paramsAll = query.split("&");
            for (String x : paramsAll) {
                String[] keyValue = x.split("=");
                // Only exact key=value pairs survive: in "a=1&b&c=x=y" just a=1 is copied, while
                // "b" and "c=x=y" are dropped.
                if (keyValue.length == 2) {
                    bundle.putString(keyValue[0], keyValue[1]);
                }
            }
        }
        // Put after the query loop, so a query parameter with this key name cannot override the
        // URL to load.
        bundle.putString(WVWebViewFragment.URL, fixedUrl);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Arguments and clients are set before the fragment is added, so they are in place when
        // the fragment is created.
        fragmentToUse.setArguments(bundle);
        if (isUseUC) {
            ((WVUCWebViewFragment) fragmentToUse).setWebViewClient(ucWebViewClient);
            ((WVUCWebViewFragment) fragmentToUse).setWebchormeClient(ucWebChromeClient);
        } else {
            ((WVWebViewFragment) fragmentToUse).setWebViewClient(webViewClient);
            ((WVWebViewFragment) fragmentToUse).setWebchormeClient(webChromeClient);
        }

        fragmentTransaction.add(container, fragmentToUse);
        fragmentTransaction.commit();
        // Runs the just-committed add at once, so the returned fragment is already attached when
        // this method returns.
        fragmentManager.executePendingTransactions();

        return fragmentToUse;
    }


    private static class EmasHybridWebViewHelperHolder {
        private static EmasHybridWebViewHelper instance = new EmasHybridWebViewHelper();
    }


}
