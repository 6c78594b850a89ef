/*
 * Tests the "fingerprint" Weex module against Robolectric's FingerprintManager shadow. setUp
 * extracts it from the page activity's system service, so each test can set hardware and enrolment
 * itself. isSupport and isUserSet return booleans directly, while auth answers later through the
 * "ok" or "err" callback id.
 */
package com.melmeno.weex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;

import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXFingerprintModuleTest {

    private WXSDKInstance page;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        Activity activity = WXTestPage.openPage().get();
        page = WXTestPage.instanceOf(activity);
        sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
    }

    @Test
    public void anEnrolledFingerprintAuthenticates() {
        // With hardware present and one fingerprint enrolled, both checks are expected to be true.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        assertEquals(true, page.callModuleMethod("fingerprint", "isSupport"));
        assertEquals(true, page.callModuleMethod("fingerprint", "isUserSet"));
        page.callModuleMethod("fingerprint", "auth", "ok", "err");
        // This fires the pending authentication's success, which must produce exactly one "ok"
        // result and no "err" result.
        sensor.authenticationSucceeds();

        assertEquals(1, page.getCallbackResults("ok").size());
        assertTrue(page.getCallbackResults("err").isEmpty());
    }

    @Test
    public void withoutHardwareOrEnrolledFingerprintAuthFails() {
        // Until hardware is set, the shadow reports none and isSupport is false.
        assertEquals(false, page.callModuleMethod("fingerprint", "isSupport"));

        sensor.setIsHardwareDetected(true);
        // With hardware present but nothing enrolled, isUserSet is false. auth is then expected to
        // answer "err" with the plain string "no fingerprint enrolled".
        assertFalse((Boolean) page.callModuleMethod("fingerprint", "isUserSet"));
        page.callModuleMethod("fingerprint", "auth", "ok", "err");

        assertEquals("no fingerprint enrolled", page.getCallbackResults("err").get(0));
        assertTrue(page.getCallbackResults("ok").isEmpty());
    }
}
