/*
 * Creates a web component with a data attribute and checks that its HTML string is loaded into the
 * hosted WebView through loadDataWithBaseURL, with an HTML mime type that carries a UTF-8 charset.
 */
package com.melmeno.weex.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXBoatWebTest {

    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        page = WXTestPage.instanceOf(WXTestPage.openPage().get());
    }

    @Test
    public void theDataAttributeIsShownAsHtml() {
        WXBoatWeb web = (WXBoatWeb) page.createComponent("web",
                Collections.<String, Object>singletonMap("data", "<p>MU5101 boarding</p>"));
        // The host view is a container, and the WebView is its first child.
        WebView view = (WebView) web.getHostView().getChildAt(0);

        assertEquals("<p>MU5101 boarding</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        // The charset is part of the mime type string itself.
        assertEquals("text/html; charset=utf-8", shadowOf(view).getLastLoadDataWithBaseURL().mimeType);
    }
}
