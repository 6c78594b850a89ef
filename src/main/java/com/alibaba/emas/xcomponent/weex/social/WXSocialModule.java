/*
 * Bridges Weex JavaScript calls under the module name "xsocial" to the social share and auth
 * services held by the SocialManager singleton. JS platform names are turned into XSocialPlatform
 * values, and back again, through two parallel static arrays. A JS content map becomes share
 * content before it reaches the share service. Each service listener event becomes a string map
 * sent to the JSCallback: "start" uses invokeAndKeepAlive so the same callback can still receive
 * the later complete, error or cancel result through invoke. The services are looked up again on
 * every use, and activity results are passed on to the share service so its flows can finish.
 */
package com.alibaba.emas.xcomponent.weex.social;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.emas.xcomponent.social.SocialManager;
import com.alibaba.emas.xcomponent.social.api.XSocialAuthListener;
import com.alibaba.emas.xcomponent.social.api.XSocialAuthService;
import com.alibaba.emas.xcomponent.social.api.XSocialShareBoardClickListener;
import com.alibaba.emas.xcomponent.social.api.XSocialShareListener;
import com.alibaba.emas.xcomponent.social.api.XSocialShareService;
import com.alibaba.emas.xcomponent.social.model.XSocialPlatform;
import com.alibaba.emas.xcomponent.social.model.XSocialShareContent;
import com.alibaba.emas.xcomponent.social.model.XSocialShareImage;
import com.alibaba.emas.xcomponent.social.model.XSocialShareWeb;
import com.alibaba.emas.xcomponent.utils.XLog;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@WeexModule(name = "xsocial")
@NBSInstrumented
public class WXSocialModule extends WXSDKEngine.DestroyableModule {
    private static final String TAG = "WXSocialModule";

    /**
     * Keys read from the JS share content map; which of them are present decides the content type,
     * as getShareContent shows.
     */
    private static final String IMG = "img";
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String CONTENT = "content";

    /**
     * Keys of the result maps sent back to JS; every result sets STATUS except the share board
     * click, which carries only PLATFORM.
     */
    private static final String STATUS = "status";
    private static final String PLATFORM = "platform";
    private static final String ERR_CODE = "errCode";
    private static final String ERR_MSG = "errMsg";

    /**
     * Request code passed with the storage permission request so that request's answer can be told
     * apart from others.
     */
    private static final int EXTERNAL_STORAGE_REQUEST_CODE = 2;

    /**
     * Index i here matches index i in mPlatformInXSocial, e.g. "qzone" at 3 pairs with QZONE at 3;
     * both getPlatform overloads rely on this, so a new platform must be added at the same index
     * in both arrays.
     */
    private static String[] mPlatformInString = new String[]{"weixin", "weixin_timeline", "qq", "qzone", "weibo"};
    private static XSocialPlatform[] mPlatformInXSocial = new XSocialPlatform[]{XSocialPlatform.WEIXIN, XSocialPlatform.WEIXIN_TIMELINE,
            XSocialPlatform.QQ, XSocialPlatform.QZONE, XSocialPlatform.WEIBO};

    /**
     * An image value starting with this prefix is decoded from the local path after it; any other
     * value is handed on as a string.
     */
    private static final String LOCAL_FILE_SCHEMA = "file://";  //本地图片前缀

    /**
     * 分享
     * @param inPlatform 分享所使用的平台
     * @param content 待分享内容
     * @param callback 回调结果给js
     */
    @JSMethod
    public void share(String inPlatform, Map<String, String> content, @Nullable final JSCallback callback) {
        // The platform is checked before the service here, so an unknown name reports "invalid
        // platform" even when no share service is registered.
        if (getPlatform(inPlatform) == null) {
            if (callback != null) {
                Map<String, String> result = new HashMap<String, String>();
                result.put(STATUS, "fail");
                result.put(ERR_MSG, "invalid platform");
                callback.invoke(result);
            }
            return;
        }

        // Null when SocialManager has no share service registered, which is reported to JS as
        // "init error".
        if (getShareService() == null) {
            if (callback != null) {
                Map<String, String> result = new HashMap<String, String>();
                result.put(STATUS, "fail");
                result.put(ERR_MSG, "init error");
                callback.invoke(result);
            }
            return;
        }

        requestExternalStoragePermission();

        // The Weex instance context is cast to Activity, so this needs the page to be hosted in an
        // Activity; the content is built here, before the service call starts.
        getShareService().share((Activity) mWXSDKInstance.getContext(), getPlatform(inPlatform), getShareContent(content), new XSocialShareListener() {
            @Override
            public void onStart(XSocialPlatform platform) {
                Map<String, String> result = new HashMap<String, String>();
                if (callback != null) {
                    result.put(STATUS, "start");
                    result.put(PLATFORM, getPlatform(platform));
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onComplete(XSocialPlatform platform) {
                Map<String, String> result = new HashMap<String, String>();
                if (callback != null) {
                    result.put(STATUS, "complete");
                    result.put(PLATFORM, getPlatform(platform));
                    callback.invoke(result);
                }
            }

            @Override
            public void onError(XSocialPlatform platform, Throwable error) {
                Map<String, String> result = new HashMap<String, String>();
                if (callback != null) {
                    result.put(STATUS, "error");
                    result.put(PLATFORM, getPlatform(platform));
                    if (error != null) {
                        result.put(ERR_MSG, error.getMessage());
                    }
                    callback.invoke(result);
                }
            }

            @Override
            public void onCancel(XSocialPlatform platform) {
                Map<String, String> result = new HashMap<String, String>();
                if (callback != null) {
                    result.put(STATUS, "cancel");
                    result.put(PLATFORM, getPlatform(platform));
                    callback.invoke(result);
                }
            }
        });

    }

    /**
     * 显示分享框
     * @param inPlatforms 所显示的分享平台
     * @param callback 回调选择结果给js
     */
    @JSMethod
    public void showShareBoard(List<String> inPlatforms, @Nullable final JSCallback callback) {
        // Each name is mapped in order, so the list has as many entries as the input, with null
        // for any name not in the table; a null or empty input gives an empty list.
        List<XSocialPlatform> displays = new ArrayList<XSocialPlatform>();
        if (inPlatforms != null) {
            for (int i = 0; i < inPlatforms.size(); i++) {
                displays.add(getPlatform(inPlatforms.get(i)));
            }
        }

        // The display list is built before the service check, so it is discarded when the service
        // is missing.
        if (getShareService() == null) {
            if (callback != null) {
                Map<String, String> result = new HashMap<String, String>();
                result.put(STATUS, "fail");
                result.put(ERR_MSG, "init error");
                callback.invoke(result);
            }
            return;
        }

        // The third argument is passed as null; a click reports the chosen platform back as its JS
        // name through the one-shot invoke.
        getShareService().showShareBoard((Activity) mWXSDKInstance.getContext(), displays, null, new XSocialShareBoardClickListener() {
            @Override
            public void onShareBoardClicked(XSocialPlatform xSocialPlatform) {
                if (callback != null) {
                    Map<String, String> result = new HashMap<String, String>();
                    result.put(PLATFORM, getPlatform(xSocialPlatform));
                    callback.invoke(result);
                }
            }
        });
    }

    /**
     * 是否已授权
     * @param inPlatform 查询指定平台是否已授权
     * @return 是否授权
     */
    @JSMethod
    public boolean isAuthorized(String inPlatform) {
        // Unknown platform names, or no auth service registered, answer false.
        if (getPlatform(inPlatform) != null && getAuthService() != null) {
            return getAuthService().isAuthrized((Activity) mWXSDKInstance.getContext(), getPlatform(inPlatform));
        }

        return false;
    }

    /**
     * 授权
     * @param inPlatform 指定授权平台
     * @param callback 回调执行结果给js
     */
    @JSMethod(uiThread = true)
    public void authorize(String inPlatform, @Nullable final JSCallback callback) {

        // The service is checked before the platform here, the reverse of share; a missing service
        // is reported as "init error".
        if (getAuthService() == null) {
            if (callback != null) {
                Map<String, String> result = new HashMap<String, String>();
                result.put(STATUS, "fail");
                result.put(ERR_MSG, "init error");
                callback.invoke(result);
            }
            return;
        }

        // Only a name found in the platform table reaches the auth service; for any other name the
        // method returns without invoking the callback.
        if (getPlatform(inPlatform) != null) {
            // Authorization is done through getPlatformInfo, whose completion map is passed on to
            // JS.
            getAuthService().getPlatformInfo((Activity) mWXSDKInstance.getContext(), getPlatform(inPlatform), new XSocialAuthListener() {
                @Override
                public void onStart(XSocialPlatform xSocialPlatform) {
                    if (callback != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put(STATUS, "start");
                        result.put(PLATFORM, getPlatform(xSocialPlatform));
                        callback.invokeAndKeepAlive(result);
                    }
                }

                @Override
                public void onComplete(XSocialPlatform xSocialPlatform, int action, Map<String, String> map) {
                    if (callback != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put(STATUS, "complete");
                        result.put(PLATFORM, getPlatform(xSocialPlatform));
                        if (map != null) {
                            Set<String> keys = map.keySet();
                            for (String key : keys) {
                                result.put(key, map.get(key));
                            }
                        }
                        callback.invoke(result);
                    }
                }

                @Override
                public void onError(XSocialPlatform xSocialPlatform, int action, Throwable error) {
                    if (callback != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put(STATUS, "error");
                        result.put(PLATFORM, getPlatform(xSocialPlatform));
                        // The int action is sent as text, e.g. 2 becomes "2", under ERR_CODE.
                        result.put(ERR_CODE, String.valueOf(action));
                        if (error != null) {
                            result.put(ERR_MSG, error.getMessage());
                        }
                        callback.invoke(result);
                    }
                }

                @Override
                public void onCancel(XSocialPlatform xSocialPlatform, int action) {
                    if (callback != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put(STATUS, "cancel");
                        result.put(PLATFORM, getPlatform(xSocialPlatform));
                        // Cancel also carries the action code, which the share listener's cancel
                        // does not.
                        result.put(ERR_CODE, String.valueOf(action));
                        callback.invoke(result);
                    }
                }
            });

        }
    }

    /**
     * 取消授权
     * @param inPlatform 指定平台
     * @param callback 回调取消授权结果
     */
    @JSMethod(uiThread = true)
    public void revokeAuthorize(String inPlatform, @Nullable final JSCallback callback) {
        // Same checks and callback shape as authorize, but the call is revokeAuthorize; an unknown
        // platform name likewise invokes no callback.
        if (getAuthService() == null) {
            if (callback != null) {
                Map<String, String> result = new HashMap<String, String>();
                result.put(STATUS, "fail");
                result.put(ERR_MSG, "init error");
                callback.invoke(result);
            }
            return;
        }

        if (getPlatform(inPlatform) != null) {
            getAuthService().revokeAuthorize((Activity) mWXSDKInstance.getContext(), getPlatform(inPlatform), new XSocialAuthListener() {
                @Override
                public void onStart(XSocialPlatform xSocialPlatform) {
                    if (callback != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put(STATUS, "start");
                        result.put(PLATFORM, getPlatform(xSocialPlatform));
                        callback.invokeAndKeepAlive(result);
                    }
                }

                @Override
                public void onComplete(XSocialPlatform xSocialPlatform, int action, Map<String, String> map) {
                    if (callback != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put(STATUS, "complete");
                        result.put(PLATFORM, getPlatform(xSocialPlatform));
                        if (map != null) {
                            Set<String> keys = map.keySet();
                            for (String key : keys) {
                                result.put(key, map.get(key));
                            }
                        }
                        callback.invoke(result);
                    }
                }

                @Override
                public void onError(XSocialPlatform xSocialPlatform, int action, Throwable error) {
                    if (callback != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put(STATUS, "error");
                        result.put(PLATFORM, getPlatform(xSocialPlatform));
                        result.put(ERR_CODE, String.valueOf(action));
                        if (error != null) {
                            result.put(ERR_MSG, error.getMessage());
                        }
                        callback.invoke(result);
                    }
                }

                @Override
                public void onCancel(XSocialPlatform xSocialPlatform, int action) {
                    if (callback != null) {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put(STATUS, "cancel");
                        result.put(PLATFORM, getPlatform(xSocialPlatform));
                        result.put(ERR_CODE, String.valueOf(action));
                        callback.invoke(result);
                    }
                }
            });
        }
    }

    /**
     * Nothing to release: the module keeps no instance state, only static lookup tables.
     */
    @Override
    public void destroy() {

    }

    /**
     * Fetched on each call rather than cached, so a service registered with SocialManager after
     * this module is created is still found.
     */
    private XSocialShareService getShareService() {
        return SocialManager.getInstance().getShareService();
    }

    private XSocialAuthService getAuthService() {
        return SocialManager.getInstance().getAuthService();
    }

    /**
     * Linear search by index; the loop is bounded by mPlatformInXSocial, and equals is called on
     * the table string, so a null name simply matches nothing and yields null. Example: "weibo"
     * matches index 4 and returns WEIBO.
     */
    private XSocialPlatform getPlatform(String platform) {
        for (int i = 0; i < mPlatformInXSocial.length; i++) {
            if (mPlatformInString[i].equals(platform)) {
                return mPlatformInXSocial[i];
            }
        }

        return null;
    }

    /**
     * Reverse of the lookup above; a value not in the table, or null, gives null, which is then
     * put into the result map as the PLATFORM value.
     */
    private String getPlatform(XSocialPlatform socialPlatform) {
        for (int i = 0; i < mPlatformInXSocial.length; i++) {
            if (mPlatformInXSocial[i].equals(socialPlatform)) {
                return mPlatformInString[i];
            }
        }

        return null;
    }

    /**
     * URL takes priority: with a URL key a web share is built from URL, TITLE, IMG and CONTENT;
     * otherwise an IMG key gives an image-only share; a null map or neither key gives a builder
     * with nothing set. containsKey is used, so a key mapped to null still selects its branch.
     */
    private XSocialShareContent getShareContent(Map<String, String> content) {
        XSocialShareContent.Builder builder = new XSocialShareContent.Builder();
        if (content != null) {
            if (content.containsKey(URL)) {
                builder.shareWeb(new XSocialShareWeb(content.get(URL), content.get(TITLE), getShareImage(content.get(IMG)), content.get(CONTENT)));
            } else if(content.containsKey(IMG)) {
                builder.shareImage(getShareImage(content.get(IMG)));
            }
        }

        return builder.build();
    }

    private XSocialShareImage getShareImage(String img) {
        if (TextUtils.isEmpty(img)) {
            return null;
        }

        if (img.startsWith(LOCAL_FILE_SCHEMA)) {
            // The decode call wraps BitmapFactory.decodeFile, which returns null when the file
            // cannot be decoded; the Bitmap is wrapped without a null check.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(img.substring(LOCAL_FILE_SCHEMA.length()));
            return new XSocialShareImage(bitmap);
        } else {
            return new XSocialShareImage(img);
        }
    }

    /**
     * Returns true only when read access is already granted; when it is not, it either shows a
     * toast or starts the system request, and returns false in both cases.
     */
    private boolean requestExternalStoragePermission() {
        boolean hasPermission = true;
        int hasStoragePermission = ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // Asks for read access to external storage, the kind of permission needed to decode a
        // local image path.
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            XLog.e(TAG, "no permission");
            hasPermission = false;

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mWXSDKInstance.getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                // Tell the user the storage permission is needed
                Toast.makeText(mWXSDKInstance.getContext(), "请先申请READ_EXTERNAL_STORAGE权限",  Toast.LENGTH_SHORT).show();

            } else {
                // The request is asynchronous; its answer arrives later through the platform's
                // permission callback and is not awaited here.
                ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_REQUEST_CODE);
            }

        }

        return hasPermission;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The superclass runs first; the result is then forwarded so a share flow that was started
        // for a result can receive its answer. This step is skipped when no share service is
        // registered.
        super.onActivityResult(requestCode, resultCode, data);
        if (getShareService() != null) {
            getShareService().onActivityResult((Activity) mWXSDKInstance.getContext(), requestCode, resultCode, data);
        }
    }

}
