/*
 * Checks under Robolectric that initialising the hybrid SDK with ZCache enabled makes the Mtop
 * manager the active config channel, and that its pulls are limited by the update interval. Within
 * the interval, a forced request pulls but a non-forced request and a page-finish event do not.
 * With a zero interval, a non-forced request pulls with the CUSTOM source. The manager is a shared
 * singleton whose pulls list records the source of each pull, so the test clears that list and
 * reads it only after the background work has settled.
 */
package com.taobao.zcache.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.melmeno.hybrid.EmasHybrid;
import com.norsavan.util.ConstantsAPI;
import com.taobao.zcache.config.managers.MtopConfigManager;
import com.taobao.zcache.events.ZCacheEventProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZCacheConfigManagerTest {

    @After
    public void tearDown() {
        // Both objects are shared singletons, so the enable flag and the 300000 ms interval are
        // restored here to keep them out of other tests.
        EmasHybrid.getInstance().setZcacheEnable(false);
        MtopConfigManager.getInstance().setUpdateInterval(5 * 60 * 1000);
    }

    /** Waits for the pulls that the manager runs on a background task. */
    private static List<BaseConfigManager.ZCacheConfigUpdateFromType> pullsAfter(int count) throws InterruptedException {
        List<BaseConfigManager.ZCacheConfigUpdateFromType> pulls = MtopConfigManager.getInstance().pulls;
        // Polls up to 100 times at 20 ms, about two seconds, and stops early once count pulls are
        // recorded.
        for (int i = 0; i < 100 && pulls.size() < count; i++) {
            Thread.sleep(20);
        }
        // The extra wait gives an unexpected further pull time to land, so the exact-list
        // assertion can catch it.
        Thread.sleep(50);
        return pulls;
    }

    @Test
    public void hybridInitPicksTheMtopChannelWhichPullsOnlyOnceAnIntervalUnlessForced() throws Exception {
        // Resets the init flag so init runs here even if an earlier test already initialised the
        // singleton.
        EmasHybrid.getInstance().isInit().set(false);
        EmasHybrid.getInstance().setZcacheEnable(true).setAppKey(ConstantsAPI.appKey).setAppVersion("1.0")
                .init(RuntimeEnvironment.getApplication());
        MtopConfigManager mtop = MtopConfigManager.getInstance();
        assertSame(mtop, ZCacheConfigManager.getConfigManager());
        // Drops the pulls made during init, so only the requests below are counted.
        mtop.pulls.clear();

        ZCacheConfigManager.updateConfig(true);
        ZCacheConfigManager.updateConfig(false);
        // a page finish (event 1002) also asks for a pull
        ZCacheEventProxy.getInstance().sendEvent(1002);
        assertEquals(Arrays.asList(BaseConfigManager.ZCacheConfigUpdateFromType.FORCE), pullsAfter(1));

        // A zero interval means no later request is throttled.
        mtop.setUpdateInterval(0);
        ZCacheConfigManager.updateConfig(false);
        assertEquals(BaseConfigManager.ZCacheConfigUpdateFromType.CUSTOM, pullsAfter(2).get(1));
    }
}
