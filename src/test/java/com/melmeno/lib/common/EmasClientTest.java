/*
 * Checks that EmasClient.init loads its options, channel id "0000" and a single auto-start service
 * class. It also checks that init runs only once: getInstance and a second init both return the
 * first instance.
 */
package com.melmeno.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmasClientTest {

    @Test
    public void initReadsTheOptionsFromTheAssetFileOnce() {
        Application app = RuntimeEnvironment.getApplication();
        EmasClient client = EmasClient.init(app);

        assertEquals("0000", client.getOptions().ChannelId);
        assertEquals(Collections.singletonList("com.alibaba.android.emas.man.EmasManServiceImpl"),
                client.getOptions().AutoStartSdks);
        assertSame(client, EmasClient.getInstance());
        assertSame(client, EmasClient.init(app));
    }
}
