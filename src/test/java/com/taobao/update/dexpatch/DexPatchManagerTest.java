/*
 * Tests DexPatchManager with a served dexpatch zip, either through UpdateDataSource or by calling
 * onUpdate directly; the listener from setUp writes each outcome to result. One patch carries two
 * bundles, one with patchType 2 and one with patchType 1. The first test shows the first bundle
 * lands in hotInstalled and the second in coldInstalled, and that an urgent patch asks to restart.
 * The other tests check an md5 mismatch and the cap on tries of the same failing patch. setUp
 * clears both static install maps, which outlive a test.
 */
package com.taobao.update.dexpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Process;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.atlas.update.DexPatchUpdater;
import com.taobao.update.UpdateTestSupport;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DexPatchManagerTest {
    private final UpdateTestSupport support = new UpdateTestSupport();
    private String base;
    private byte[] patch;
    /**
     * Written by the listener on the patch thread and read by the test thread inside await.
     */
    private volatile String result;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.startFramework(app);
        base = support.startServer();
        patch = UpdateTestSupport.zip("classes.dex", "patched dex");
        support.files.put("/dexpatch-1.0.zip", patch);
        DexPatchUpdater.hotInstalled.clear();
        DexPatchUpdater.coldInstalled.clear();
        DexPatchManager.getInstance().patchProcessListener(new UpdateListener.PatchListener() {
            public void patchStart() {
            }

            public void patchSuccess() {
                result = "success";
            }

            public void patchFailed(String msg) {
                result = "failed: " + msg;
            }

            public void hasPatched(boolean patched) {
                // hasPatched writes its own value, so a flow that ends there cannot pass as
                // success.
                result = "hot only";
            }
        });
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    /**
     * size is always patch.length, even when path names a file the server does not have.
     */
    private JSONObject patches(String path, String md5) {
        return JSON.parseObject("{\"patches\":[{\"patchUrl\":\"" + base + path + "\",\"size\":" + patch.length
                + ",\"mainVersion\":\"1.0\",\"md5\":\"" + md5 + "\",\"updateBundles\":["
                + "{\"isMainDex\":false,\"reset\":false,\"name\":\"com.norsavan.checkin\",\"unitTag\":\"a\",\"srcUnitTag\":\"a0\",\"dexpatchVersion\":3,\"patchType\":2},"
                + "{\"isMainDex\":false,\"reset\":false,\"name\":\"com.norsavan.seat\",\"unitTag\":\"b\",\"srcUnitTag\":\"b0\",\"dexpatchVersion\":3,\"patchType\":1}]}]}");
    }

    @Test
    public void installsTheHotAndTheColdPartThenAsksToRestart() throws Exception {
        support.host = Robolectric.buildActivity(Activity.class).setup();
        JSONObject answer = new JSONObject();
        JSONObject dexpatch = patches("/dexpatch-1.0.zip", UpdateTestSupport.md5(patch));
        // Only the first patch object gets urgent, which makes the flow open the restart prompt.
        dexpatch.getJSONArray("patches").getJSONObject(0).put("urgent", true);
        answer.put("dexpatch", dexpatch);
        UpdateDataSource.getInstance().onUpdate(answer, false, "mtop");

        // The cold part takes effect at the next start, so an urgent patch asks to restart.
        Dialog alert = support.prompt();
        assertEquals("DexPatch完成，是否立即重启生效？", ((TextView) alert.findViewById(com.obradex.android.update.R.id.update_message)).getText().toString());
        // The patch has already been reported as a success by the time the prompt shows.
        assertEquals("success", result);
        // The stored value is the dexpatchVersion of 3 from the list, held as a Long.
        assertEquals(Long.valueOf(3), DexPatchUpdater.hotInstalled.get("com.norsavan.checkin"));
        assertEquals(Long.valueOf(3), DexPatchUpdater.coldInstalled.get("com.norsavan.seat"));
        assertFalse(DexPatchUpdater.hotInstalled.containsKey("com.norsavan.seat"));
        // Unlike the bundle restart, the kill happens later, so the test waits for it after the
        // tap.
        support.tap(alert, com.obradex.android.update.R.id.update_button_accept);
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowProcess.wasKilled(Process.myPid());
            }
        });
    }

    @Test
    public void refusesAPatchWhoseMd5DoesNotMatch() throws Exception {
        // No wait follows, so the mismatch has to be reported before onUpdate returns.
        DexPatchManager.getInstance().onUpdate(false, patches("/dexpatch-1.0.zip", "0123456789abcdef0123456789abcdef"), "mtop");
        assertEquals("failed: download fail: md5 mismatch", result);
        assertTrue(DexPatchUpdater.hotInstalled.isEmpty());
    }

    @Test
    public void triesTheSamePatchFourTimesAtMost() throws Exception {
        // Six tries of one patch: tries 0 to 3 report the 404, while tries 4 and 5 report nothing
        // and result stays null.
        for (int i = 0; i < 6; i++) {
            result = null;
            DexPatchManager.getInstance().onUpdate(false, patches("/missing.zip", "00000000000000000000000000000001"), "mtop");
            assertEquals(i < 4 ? "failed: http 404" : null, result);
        }
        // Another patch starts its own count.
        DexPatchManager.getInstance().onUpdate(false, patches("/missing.zip", "00000000000000000000000000000002"), "mtop");
        assertEquals("failed: http 404", result);
    }
}
