/*
 * Creates progressbar components on a test page and checks the Android ProgressBar each one hosts.
 * Attributes given at creation and later through updateProperties drive the same host view:
 * progress switches it to determinate mode and sets its value, indeterminate switches it to
 * spinning, and color tints whichever drawable the current mode shows.
 */
package com.melmeno.weex.progressbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.widget.ProgressBar;

import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXProgressBarComponentTest {

    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        page = WXTestPage.instanceOf(WXTestPage.openPage().get());
    }

    @Test
    public void showsTheProgressOrSpinsWhenIndeterminate() {
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("color", "#f00");
        // 0.456 comes out as 45 and not 46: the fraction is scaled to 0..100 and cut off, not
        // rounded.
        attrs.put("progress", 0.456);
        WXProgressBarComponent component = (WXProgressBarComponent) page.createComponent("progressbar", attrs);
        ProgressBar bar = component.getHostView();

        assertFalse(bar.isIndeterminate());
        assertEquals(45, bar.getProgress());

        // indeterminate is passed as a string, and "true" turns spinning on.
        component.updateProperties(Collections.<String, Object>singletonMap("indeterminate", "true"));
        assertTrue(bar.isIndeterminate());
        // Setting progress ends the spin, and 1.3 is capped at 100.
        component.updateProperties(Collections.<String, Object>singletonMap("progress", 1.3));
        assertFalse(bar.isIndeterminate());
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void theColorTintsTheBarShownAfterEachModeChange() {
        WXProgressBarComponent component = (WXProgressBarComponent) page.createComponent("progressbar",
                Collections.<String, Object>singletonMap("color", "#f00"));
        ProgressBar bar = component.getHostView();

        // The color given at creation shows on the indeterminate drawable once that mode is on, as
        // a red SRC_IN filter.
        component.updateProperties(Collections.<String, Object>singletonMap("indeterminate", "true"));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN),
                bar.getIndeterminateDrawable().getColorFilter());
        // The new color is set while the bar still spins; it must then appear on the progress
        // layer of the determinate drawable once progress switches modes.
        component.updateProperties(Collections.<String, Object>singletonMap("color", "#0f0"));
        component.updateProperties(Collections.<String, Object>singletonMap("progress", 0.5));
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN),
                ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).getColorFilter());
    }
}
