/*
 * Exercises the pattern-lock module's set, auth, change and isSet methods through a test page.
 * Each set, auth or change starts PatternLockAuthActivity; nextScreen picks up that start and
 * builds the screen from the same intent, and patterns are then fed straight to the screen's
 * onComplete. Page callbacks are read only after idle drains the main looper. Within a test, state
 * carries over: the pattern saved by set is the one that later auth and change screens check
 * against.
 */
package com.melmeno.weex.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.emas.xcomponent.patternlock.PatternLockAuthActivity;
import com.alibaba.emas.xcomponent.patternlock.R;
import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXPatternLockModuleTest {

    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        page = WXTestPage.instanceOf(WXTestPage.openPage().get());
    }

    @Test
    public void setThenAuthThroughTheLockScreen() {
        // isSet returns its answer directly rather than through a callback; nothing has been saved
        // yet.
        assertEquals(false, page.callModuleMethod("pattern-lock", "isSet"));

        page.callModuleMethod("pattern-lock", "set", "setOk", "setErr");
        PatternLockAuthActivity screen = nextScreen();
        // The same pattern twice: the first draw enters it, the second confirms it.
        screen.onComplete("01258");
        screen.onComplete("01258");
        idle();

        assertEquals(1, page.getCallbackResults("setOk").size());
        assertTrue(screen.isFinishing());
        assertEquals(true, page.callModuleMethod("pattern-lock", "isSet"));

        page.callModuleMethod("pattern-lock", "auth", false, "authOk", "authErr");
        screen = nextScreen();
        screen.onComplete("0124");
        // After one wrong pattern the message is formatted with 4; in the last test the fifth
        // wrong pattern in a row ends the auth.
        assertEquals(screen.getString(R.string.patternlock_validate_fail_times, 4), text(screen, R.id.errorToast));
        screen.onComplete("01258");
        idle();

        assertEquals(1, page.getCallbackResults("authOk").size());
        assertTrue(page.getCallbackResults("authErr").isEmpty());
    }

    @Test
    public void aShortOrUnmatchedPatternIsNotSaved() {
        page.callModuleMethod("pattern-lock", "set", "setOk", "setErr");
        PatternLockAuthActivity screen = nextScreen();

        // A three-character pattern is rejected as too short and not kept, so 0124 below becomes
        // the first entry and 0125 the mismatching confirmation.
        screen.onComplete("012");
        assertEquals(screen.getString(R.string.patternlock_set_too_short), text(screen, R.id.errorToast));
        screen.onComplete("0124");
        screen.onComplete("0125");
        assertEquals(screen.getString(R.string.patternlock_set_not_match), text(screen, R.id.errorToast));
        // Closing the screen with no confirmed pattern fails the set once and leaves nothing
        // saved.
        screen.findViewById(R.id.close).performClick();
        idle();

        assertEquals(1, page.getCallbackResults("setErr").size());
        assertEquals(false, page.callModuleMethod("pattern-lock", "isSet"));
    }

    @Test
    public void fiveWrongPatternsFailTheAuthAndCancellingAChangeFailsIt() {
        page.callModuleMethod("pattern-lock", "set", "setOk", "setErr");
        PatternLockAuthActivity screen = nextScreen();
        screen.onComplete("01258");
        screen.onComplete("01258");

        // With true as the first argument the auth screen hides its close button, so it can't be
        // dismissed through that button.
        page.callModuleMethod("pattern-lock", "auth", true, "authOk", "authErr");
        screen = nextScreen();
        assertEquals(View.GONE, screen.findViewById(R.id.close).getVisibility());
        // Five wrong patterns in a row fail the auth and finish the screen.
        for (int i = 0; i < 5; i++) {
            screen.onComplete("3456");
        }
        idle();
        assertEquals(1, page.getCallbackResults("authErr").size());
        assertTrue(screen.isFinishing());

        // change takes only an error callback; closing its screen calls that callback and not the
        // setErr of the earlier set.
        page.callModuleMethod("pattern-lock", "change", "changeErr");
        screen = nextScreen();
        screen.findViewById(R.id.close).performClick();
        idle();
        assertEquals(1, page.getCallbackResults("changeErr").size());
        assertTrue(page.getCallbackResults("setErr").isEmpty());
    }

    /**
     * Takes the activity start the module requested from the application shadow, checks that it
     * targets the lock screen, and builds that screen from the same intent so its extras reach it.
     */
    private static PatternLockAuthActivity nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PatternLockAuthActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PatternLockAuthActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's current text, here the error toast line.
     */
    private static String text(PatternLockAuthActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
