/*
 * Two Robolectric tests drive the singleton facade and read the results straight from the
 * analytics singleton's fields and its default tracker's sent list. One shows that app version,
 * channel, login and a hit reach the SDK unchanged; the other shows that an empty key and secret,
 * a blank user id and an empty hit are all dropped.
 */
package com.alibaba.android.emas.man;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmasManServiceImplTest {

    @Test
    public void facadeCallsReachTheAnalyticsSdk() {
        EmasManServiceImpl man = EmasManServiceImpl.getInstance();
        UTAnalytics ut = UTAnalytics.getInstance();
        // Both singletons live across tests, so the sent list is emptied first.
        ut.getDefaultTracker().sent.clear();

        man.setAppVersion("1.0");
        man.setChannel("0000");
        man.userLogin("agent07", "10086");
        Map<String, String> hit = new HashMap<>();
        hit.put("page", "checkin");
        man.send(hit);

        assertEquals("1.0", ut.appVersion);
        assertEquals("0000", ut.channel);
        assertEquals("agent07", ut.userNick);
        assertEquals("10086", ut.userId);
        assertEquals(Collections.singletonList(hit), ut.getDefaultTracker().sent);
    }

    @Test
    public void invalidArgumentsNeverReachTheAnalyticsSdk() {
        EmasManServiceImpl man = EmasManServiceImpl.getInstance();
        UTAnalytics ut = UTAnalytics.getInstance();
        ut.getDefaultTracker().sent.clear();
        // Clears the application and account that the other test may have set, since the test
        // order is not fixed.
        ut.setAppApplicationInstance(null, null);
        ut.updateUserAccount(null, null);

        // no app key/secret is configured in this app, so init leaves analytics unconfigured
        man.init(RuntimeEnvironment.getApplication(), "", "");
        // A user id of a single space counts as blank, so the account stays null.
        man.userLogin("agent07", " ");
        man.send(new HashMap<String, String>());

        assertNull(ut.application);
        assertNull(ut.userId);
        assertEquals(0, ut.getDefaultTracker().sent.size());
    }
}
