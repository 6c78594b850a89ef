/*
 * Runs one full update round as a demonstration. The framework starts, a local server offers a
 * bundle patch and a dexpatch, and one server answer carrying both goes to
 * UpdateDataSource.onUpdate. The updaters handle their parts off the main thread. The test
 * therefore waits until both Atlas install lists are filled, then prints the requests the server
 * saw, the installed bundle update, the hot patches and the monitor points.
 */
package com.taobao.update;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.atlas.update.DexPatchUpdater;
import com.taobao.atlas.update.util.PatchInstaller;
import com.taobao.update.adapter.UpdateMonitor;
import com.taobao.update.common.framework.BeanFactory;
import com.taobao.update.datasource.UpdateDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * README example: plays the update server. It starts the framework as the app does, serves a
 * bundle patch and a dexpatch on localhost, hands the server's answer to the data source and
 * prints what the updaters did. Run: mvn -q test -Dtest=UpdateExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateExample {

    @Test
    public void run() throws Exception {
        UpdateTestSupport support = new UpdateTestSupport();
        support.startFramework(RuntimeEnvironment.getApplication());
        String base = support.startServer();
        // Each patch is a zip with one entry: the bundle patch puts it in the folder named after
        // the bundle, the dexpatch at the top level.
        byte[] tpatch = UpdateTestSupport.zip("libcom_norsavan_checkin/classes.dex", "new check-in code");
        byte[] dexpatch = UpdateTestSupport.zip("classes.dex", "fixed seat-map code");
        // These paths must match the URLs written into the answer below, or the server answers
        // 404.
        support.files.put("/patch-main@1.0.tpatch", tpatch);
        support.files.put("/dexpatch-1.0.zip", dexpatch);

        // One bundle patch from base version 1.0 to 1.0.1 plus one dexpatch; md5 and size come
        // from the served bytes, so both updaters' checks pass.
        JSONObject answer = JSON.parseObject("{"
                + "\"dynamic\":{\"bundles\":[{\"version\":\"1.0.1\",\"baseVersion\":\"1.0\",\"url\":\"" + base + "/patch-main@1.0.tpatch\","
                + "\"md5\":\"" + UpdateTestSupport.md5(tpatch) + "\",\"size\":" + tpatch.length + ","
                + "\"updateBundles\":[{\"name\":\"com.norsavan.checkin\",\"unitTag\":\"t1\"}]}]},"
                + "\"dexpatch\":{\"patches\":[{\"patchUrl\":\"" + base + "/dexpatch-1.0.zip\",\"size\":" + dexpatch.length + ","
                + "\"mainVersion\":\"1.0\",\"md5\":\"" + UpdateTestSupport.md5(dexpatch) + "\",\"updateBundles\":["
                + "{\"isMainDex\":false,\"reset\":false,\"name\":\"com.norsavan.seat\",\"unitTag\":\"s\",\"srcUnitTag\":\"s0\",\"dexpatchVersion\":2,\"patchType\":2}]}]}}");
        System.out.println("server answers: " + answer);
        UpdateDataSource.getInstance().onUpdate(answer, false, "mtop");

        // Each check that fails idles the main looper, so work the updaters post there can run
        // before the next check.
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // Both lists are read while holding the DexPatchUpdater class lock.
                synchronized (DexPatchUpdater.class) {
                    return !PatchInstaller.installed.isEmpty() && !DexPatchUpdater.hotInstalled.isEmpty();
                }
            }
        });
        System.out.println("files fetched: " + support.hits);
        // get(0) cannot fail here, because the wait only ended once this list was non-empty.
        System.out.println("bundle update installed by Atlas: " + JSON.toJSONString(PatchInstaller.installed.get(0).updateBundles));
        System.out.println("hot patches installed by Atlas: " + DexPatchUpdater.hotInstalled);
        for (String point : BeanFactory.getInstance(UpdateMonitor.class).points) {
            System.out.println("monitor: " + point);
        }
        support.stopServer();
    }
}
