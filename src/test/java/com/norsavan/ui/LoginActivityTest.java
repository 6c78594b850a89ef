/*
 * Starts LoginActivity against the server started by StandInOnBaseUrl, types a user and password,
 * presses the login button and polls the main looper until a result shows. A right password leads
 * to NavActivity and stores the airport and user name in App's preferences, while a wrong one
 * leaves an AlertDialog with the server's message and starts nothing. The third test only waits
 * for a log line from the screen's start-up callbacks.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import com.norsavan.StandInOnBaseUrl;

import server.StandInServer;

/**
 * Log in on the launcher screen against the stand-in sign-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each test gets a freshly started server, stopped again in stopServer.
     */
    @Before
    public void startServer() throws Exception {
        StandInOnBaseUrl.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void rightPasswordOpensTheMainMenu() throws Exception {
        final LoginActivity login = logIn("10001", "123456");
        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                // peekNextStartedActivity leaves the intent in place and returns null until the
                // activity has started one, which keeps waitFor polling.
                return shadowOf(login).peekNextStartedActivity();
            }
        });
        assertEquals(NavActivity.class.getName(), next.getComponent().getClassName());
        // the user's airport and name are kept for the other screens
        assertEquals("PVG", App.getInstance().getPreUtils().airport.getValue());
        assertEquals("10001", App.getInstance().getPreUtils().username.getValue());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        final LoginActivity login = logIn("10001", "654321");
        AlertDialog dialog = waitFor(new Callable<AlertDialog>() {
            public AlertDialog call() {
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        });
        // The dialog's message view is the platform's android.R.id.message, and its text is
        // compared whole, bracketed suffix included.
        assertEquals("用户名或密码错误[1]", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void theEmmStartOnTheLoginScreenReachesItsReportCallback() throws Exception {
        // No credentials are typed; setup alone runs the screen's start-up work.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // cbStartReportCompleted asks for the login form; its answer is the next callback
        waitFor(new Callable<Object>() {
            public Object call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    // ShadowLog keeps every Log call of the run, so the search passes once any
                    // message ends with the callback's name.
                    if (item.msg.endsWith("cbGetLoginProperty")) {
                        return item;
                    }
                }
                // Returning null tells waitFor to keep polling.
                return null;
            }
        });
    }

    private LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Idles the main looper until the server's answer has produced a result. */
    static <T> T waitFor(Callable<T> result) throws Exception {
        // The deadline is in real time: each round idles the looper, checks the result and sleeps
        // 20 ms, so at most about 750 rounds fit in the 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = result.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(20);
        }
        fail("no answer from the stand-in server");
        // fail always throws, so this return only satisfies Java's rule that the method return a
        // value.
        return null;
    }
}
