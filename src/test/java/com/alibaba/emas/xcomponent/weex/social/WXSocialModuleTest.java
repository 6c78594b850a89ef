/*
 * Checks the "xsocial" Weex module on a page where no share platform has been set up. Every async
 * call is expected to answer status "fail" with errMsg "init error". The exception is a share to
 * the platform name "line", which gets "invalid platform" instead. isAuthorized returns its answer
 * directly, false here, with no callback. Each async call passes its callback id last, and
 * assertFail reads the first result stored under that id.
 */
package com.alibaba.emas.xcomponent.weex.social;

import static org.junit.Assert.assertEquals;

import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXSocialModuleTest {

    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        page = WXTestPage.instanceOf(WXTestPage.openPage().get());
    }

    @Test
    public void withNoSocialPlatformRegisteredEveryCallAnswersInitError() {
        Map<String, Object> content = new HashMap<>();
        content.put("url", "https://example.com/flight/MU5101");
        content.put("title", "MU5101");

        page.callModuleMethod("xsocial", "share", "weixin", content, "share");
        // Even without init, this platform name is expected to give "invalid platform" rather than
        // "init error".
        page.callModuleMethod("xsocial", "share", "line", content, "unknown");
        page.callModuleMethod("xsocial", "showShareBoard", Arrays.asList("qq", "weibo"), "board");
        page.callModuleMethod("xsocial", "authorize", "weixin", "auth");
        page.callModuleMethod("xsocial", "revokeAuthorize", "weixin", "revoke");

        assertEquals(false, page.callModuleMethod("xsocial", "isAuthorized", "weixin"));
        assertFail("share", "init error");
        assertFail("unknown", "invalid platform");
        assertFail("board", "init error");
        assertFail("auth", "init error");
        assertFail("revoke", "init error");
    }

    /**
     * Failures from this module carry their message under "errMsg", not under "data" as the image
     * picker's do.
     */
    private void assertFail(String callbackId, String message) {
        Map result = (Map) page.getCallbackResults(callbackId).get(0);
        assertEquals("fail", result.get("status"));
        assertEquals(message, result.get("errMsg"));
    }
}
