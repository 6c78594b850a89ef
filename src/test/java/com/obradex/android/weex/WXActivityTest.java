/*
 * Tests how WXActivity opens a Weex bundle named in intent extras. Each test resets and starts the
 * app's parts, opens the activity, and polls the main looper until mWXView holds an engine view or
 * an ErrorView. The render data wraps the page data under param_ as an object, array or string,
 * and the render options carry a muweex map with viewport and env. A bundle that cannot be read
 * shows an ErrorView, whose retry button reloads once the file exists.
 */
package com.obradex.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obradex.android.basic.ErrorView;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because ApplicationContext must be initialized again for each
        // new Application.
        WXTestPage.startApp();
    }

    @Test
    public void opensTheBundleWithViewportEnvAndPageData() throws Exception {
        String url = WXTestPage.writeBundle();
        final ActivityController<WXActivity> controller = WXTestPage.open(url, "{\"flight\":\"MU5101\"}");
        WXTestPage.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A child in mWXView means the engine has rendered something.
                return controller.get().mWXView.getChildCount() > 0;
            }
        });
        WXSDKInstance instance = WXTestPage.instanceOf(controller.get());

        assertEquals(url, instance.getBundleUrl());
        assertEquals("MU5101", JSON.parseObject(instance.getRenderData()).getJSONObject("param_").getString("flight"));
        Map muweex = (Map) instance.getRenderOptions().get("muweex");
        WXViewport viewport = (WXViewport) muweex.get("viewport");
        DisplayMetrics metrics = controller.get().getResources().getDisplayMetrics();
        // The virtual width is the screen width in dp, doubled: 1080 px at density 3.0 gives 1080
        // * 2 / 3.0 = 720.
        assertEquals((int) (metrics.widthPixels * 2 / metrics.density), viewport.getVirtualWidth());
        assertEquals(viewport.getVirtualWidth(), instance.getInstanceViewPortWidth());
        // Theme colors are passed as strings starting with #.
        assertTrue(((Map) ((Map) muweex.get("env")).get("theme")).get("colorPrimary").toString().startsWith("#"));
        // the engine's (empty) view is shown, no error
        assertNull(findError(controller.get().mWXView));
        assertEquals(View.VISIBLE, controller.get().mContentLayout.getVisibility());

        // Pause, then stop, so the instance receives the lifecycle events checked below.
        controller.pause().stop();
        List<String> events = instance.getReceivedEvents();
        assertTrue(events.contains("VIEWPORT_STARTED_EVENT"));
        // VIEWPORT_STOPPED_EVENT must reach the page before onActivityStop.
        assertTrue(events.indexOf("VIEWPORT_STOPPED_EVENT") < events.indexOf("onActivityStop"));
    }

    @Test
    public void pageDataThatIsNoJsonObjectIsSentAsListOrText() throws Exception {
        String url = WXTestPage.writeBundle();
        // Each render opens its own activity on the same bundle.
        WXSDKInstance list = render(url, "[1,2]");
        WXSDKInstance text = render(url, "MU5101");

        // Array data stays an array under param_, and plain text stays a string.
        assertEquals(2, JSON.parseObject(list.getRenderData()).getJSONArray("param_").size());
        assertEquals("MU5101", JSON.parseObject(text.getRenderData()).getString("param_"));
    }

    @Test
    public void aBundleThatCannotBeReadShowsTheErrorViewAndRetryReloads() throws Exception {
        // The file is not written yet, so the first load fails.
        File bundle = new File(RuntimeEnvironment.getApplication().getCacheDir(), "later.js");
        final ActivityController<WXActivity> controller = WXTestPage.open(bundle.toURI().toString(), null);
        WXTestPage.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findError(controller.get().mWXView) != null;
            }
        });

        // Writing the file only after the error view shows lets the retry succeed.
        FileOutputStream out = new FileOutputStream(bundle);
        out.write("// page".getBytes("UTF-8"));
        out.close();
        findError(controller.get().mWXView).findViewById(com.obradex.android.basic.R.id.btn_retry).performClick();
        WXTestPage.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The error view is gone once the reload has replaced it.
                return findError(controller.get().mWXView) == null;
            }
        });
        assertNotNull(WXTestPage.instanceOf(controller.get()));
    }

    private WXSDKInstance render(String url, String data) throws Exception {
        final ActivityController<WXActivity> controller = WXTestPage.open(url, data);
        WXTestPage.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.get().mWXView.getChildCount() > 0;
            }
        });
        return WXTestPage.instanceOf(controller.get());
    }

    /**
     * Searches only direct children and returns the first ErrorView, or null.
     */
    private static ErrorView findError(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ErrorView) {
                return (ErrorView) group.getChildAt(i);
            }
        }
        return null;
    }
}
