/*
 * Calls the vibration module's vibrate and cancel on a test page and reads back what Robolectric's
 * ShadowVibrator recorded. vibrate takes a map with either a duration or a pattern; a pattern list
 * becomes the vibrator's long timings, and repeat true sets the repeat index.
 */
package com.melmeno.weex.vibration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXVibrationModuleTest {

    private WXSDKInstance page;
    private ShadowVibrator vibrator;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        page = WXTestPage.instanceOf(WXTestPage.openPage().get());
        vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void vibratesForADurationOrAPatternAndCancels() {
        page.callModuleMethod("vibration", "vibrate", map("duration", 300));
        assertEquals(300, vibrator.getMilliseconds());

        Map<String, Object> pattern = map("pattern", Arrays.asList(0, 100, 50, 200));
        pattern.put("repeat", true);
        // repeat true maps to repeat index 0, so the pattern restarts from its first timing.
        page.callModuleMethod("vibration", "vibrate", pattern);
        assertArrayEquals(new long[]{0, 100, 50, 200}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());

        page.callModuleMethod("vibration", "cancel");
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void noDurationVibratesHalfASecondAndNoParamsNothing() {
        // An empty map has neither duration nor pattern, and no vibration starts.
        page.callModuleMethod("vibration", "vibrate", new HashMap<String, Object>());
        assertFalse(vibrator.isVibrating());

        // A duration of 0 is replaced by 500 ms.
        page.callModuleMethod("vibration", "vibrate", map("duration", 0));
        assertEquals(500, vibrator.getMilliseconds());
    }

    /**
     * One-entry parameter map; a caller may add keys, as the pattern case adds repeat.
     */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
