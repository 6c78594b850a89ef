/*
 * Tests the bundle updater through UpdateDataSource. Each test sends a dynamic section with one
 * bundle patch or a rollback, then waits until the listener set in setUp writes success or the
 * failure message into result. The cases cover a normal install followed by the kill alarm in the
 * background, an urgent patch that asks for a restart, rollback to the baseline, a wrong md5, too
 * little disk space and the wifi-only strategy. setUp serves one small tpatch archive and clears
 * PatchInstaller.installed so each test sees only its own install.
 */
package com.taobao.update.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.taobao.atlas.versionInfo.BaselineInfoManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.atlas.update.model.UpdateInfo;
import com.taobao.atlas.update.util.PatchInstaller;
import com.taobao.atlas.update.util.PatchMerger;
import com.taobao.update.UpdateTestSupport;
import com.taobao.update.bundle.stat.UpdateTimings;
import com.taobao.update.common.framework.UpdateRuntime;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleUpdaterTest {
    private final UpdateTestSupport support = new UpdateTestSupport();
    private Application app;
    private String base;
    /**
     * Written by the listener on the updater's thread and read by the test thread inside await.
     */
    private volatile String result;
    private byte[] patch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        support.startFramework(app);
        base = support.startServer();
        patch = UpdateTestSupport.zip("libcom_norsavan_checkin/classes.dex", "dex");
        support.files.put("/patch-main@1.0.tpatch", patch);
        // The static list survives between tests, so it is cleared while holding its own lock.
        synchronized (PatchInstaller.installed) {
            PatchInstaller.installed.clear();
        }
        // Only the end of a flow is recorded; patchStart and hasPatched leave result unchanged.
        support.bundleUpdater.patchProcessListener(new UpdateListener.PatchListener() {
            public void patchStart() {
            }

            public void patchSuccess() {
                result = "success";
            }

            public void patchFailed(String msg) {
                result = "failed: " + msg;
            }

            public void hasPatched(boolean patched) {
            }
        });
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    /**
     * Relies on result being null on entry, as it is in a fresh test instance; a test that calls
     * this twice must reset it in between.
     */
    private String dynamic(String bundle) throws Exception {
        send(bundle);
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return result != null;
            }
        });
        return result;
    }

    private void send(String bundle) {
        // Wraps one bundle object as {"dynamic":{"bundles":[...]}}, the same shape the rollback
        // test sends with a flag instead.
        UpdateDataSource.getInstance().onUpdate(JSON.parseObject("{\"dynamic\":{\"bundles\":[" + bundle + "]}}"), false, "mtop");
    }

    /**
     * strategy becomes updateStrategy; these tests use 0 and 4, and with 4 the wifi test shows the
     * update waiting for wifi.
     */
    private String bundle(String md5, long size, int strategy) {
        return "{\"version\":\"1.0.1\",\"baseVersion\":\"1.0\",\"url\":\"" + base + "/patch-main@1.0.tpatch\",\"md5\":\"" + md5
                + "\",\"size\":" + size + ",\"updateStrategy\":" + strategy
                + ",\"updateBundles\":[{\"name\":\"com.norsavan.checkin\",\"unitTag\":\"t1\"}]}";
    }

    @Test
    public void deploysThePatchAndExitsInTheBackground() throws Exception {
        // A started activity is needed so the later pause and stop can count as the app going to
        // the background.
        support.host = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("success", dynamic(bundle(UpdateTestSupport.md5(patch), patch.length, 0)));

        assertTrue(UpdateRuntime.sBundleUpdateSuccess);
        // The last merge entry names the patch file and the version step, 1.0 to 1.0.1.
        assertEquals("patch-main@1.0.tpatch 1.0->1.0.1", PatchMerger.merged.get(PatchMerger.merged.size() - 1));
        UpdateInfo installed = PatchInstaller.installed.get(0);
        assertEquals("com.norsavan.checkin", installed.updateBundles.get(0).name);
        // The work folder has to lie inside the app's private files folder.
        assertTrue(installed.workDir.getPath().startsWith(app.getFilesDir().getPath()));
        assertFalse(app.getSharedPreferences("update_local_data", Context.MODE_PRIVATE).getString("bundleupdatetimeline", "").isEmpty());

        // In the background the app arms the kill alarm, and its broadcast ends the process.
        support.host.pause().stop();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // The alarm is not fired on its own under Robolectric, so its broadcast is handed to the
        // receiver directly.
        new BundleInstalledExitAppReceiver().onReceive(app, new Intent(BundleInstalledExitAppReceiver.ACTION));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void anUrgentPatchAsksToRestartTheApp() throws Exception {
        support.host = Robolectric.buildActivity(Activity.class).setup();
        // The replace puts urgent and urgentInfo in front of the version key of the same bundle
        // object.
        send(bundle(UpdateTestSupport.md5(patch), patch.length, 0).replace("{\"version\"", "{\"urgent\":true,\"urgentInfo\":\"值机模块已修复，重启后生效\",\"version\""));
        Dialog alert = support.prompt();
        assertEquals("值机模块已修复，重启后生效", ((TextView) alert.findViewById(com.obradex.android.update.R.id.update_message)).getText().toString());
        assertEquals("重启进行修复", ((TextView) alert.findViewById(com.obradex.android.update.R.id.update_button_accept)).getText().toString());
        support.tap(alert, com.obradex.android.update.R.id.update_button_accept);
        // Accepting ends the process at once; the patch result and the timeline are checked only
        // afterwards.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return result != null;
            }
        });
        String timeline = app.getSharedPreferences("update_local_data", Context.MODE_PRIVATE).getString("bundleupdatetimeline", "");
        // The saved timeline must record when the app was killed, as a value above 0.
        assertTrue(JSON.parseObject(timeline, UpdateTimings.class).killAppTime > 0);
    }

    @Test
    public void rollsBackToTheBaseline() throws Exception {
        // A rollback needs no server file; only the flag is sent.
        UpdateDataSource.getInstance().onUpdate(JSON.parseObject("{\"dynamic\":{\"rollback\":true}}"), false, "mtop");
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return result != null;
            }
        });
        assertEquals("success", result);
        // Exactly one rollback, so the request is handled once.
        assertEquals(1, BaselineInfoManager.instance().rollbacks);
    }

    @Test
    public void refusesAPatchWhoseMd5DoesNotMatch() throws Exception {
        // The failure message must be the updater's md5-mismatch text, and nothing may be
        // installed.
        assertEquals("failed: md5校验失败", dynamic(bundle("0123456789abcdef0123456789abcdef", patch.length, 0)));
        assertTrue(PatchInstaller.installed.isEmpty());
    }

    @Test
    public void refusesWhenNoDiskHasRoomForThePatch() throws Exception {
        // Marking external storage as mounted makes it one of the disks checked. Long.MAX_VALUE /
        // 4 bytes fit on neither disk, and the space check ends the flow before the empty md5
        // matters.
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        assertEquals("failed: " + app.getString(R.string.update_no_sdcard_space), dynamic(bundle("", Long.MAX_VALUE / 4, 0)));
    }

    @Test
    public void wifiOnlyStrategyWaitsForWifi() throws Exception {
        UpdateTestSupport.setWifi(app, false);
        assertEquals("failed: 不满足网络条件", dynamic(bundle(UpdateTestSupport.md5(patch), patch.length, 4)));
        // Cleared so that dynamic waits for the second outcome instead of returning the first one
        // again.
        result = null;
        UpdateTestSupport.setWifi(app, true);
        assertEquals("success", dynamic(bundle(UpdateTestSupport.md5(patch), patch.length, 4)));
    }
}
