/*
 * Checks the package-helper module's isAppInstalled and openApp, both called with a map whose name
 * entry holds a package name. The app's own package serves as the installed app and an unknown
 * name as a missing one. setUp clears the recorded activity starts after opening the page, so
 * getNextStartedActivity sees only what openApp starts.
 */
package com.melmeno.weex.pkginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXPackageHelperModuleTest {

    private Activity activity;
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        activity = WXTestPage.openPage().get();
        page = WXTestPage.instanceOf(activity);
        // Opening the test page is itself an activity start; clearing drops it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void findsAndOpensAnInstalledApp() {
        assertEquals(true, page.callModuleMethod("package-helper", "isAppInstalled", name(activity.getPackageName())));

        page.callModuleMethod("package-helper", "openApp", name(activity.getPackageName()));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // openApp launches with ACTION_MAIN, aimed at the named package.
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(activity.getPackageName(), started.getComponent().getPackageName());
    }

    @Test
    public void anUnknownOrMissingNameIsNotInstalledAndOpensNothing() {
        assertEquals(false, page.callModuleMethod("package-helper", "isAppInstalled", name("com.example.absent")));
        // A map with no name entry is also reported as not installed.
        assertEquals(false, page.callModuleMethod("package-helper", "isAppInstalled", Collections.emptyMap()));

        page.callModuleMethod("package-helper", "openApp", name("com.example.absent"));

        // null here means openApp started no activity for the unknown name.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Builds the one-entry parameter map that both module methods read.
     */
    private static Map<String, Object> name(String packageName) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", packageName);
        return params;
    }
}
