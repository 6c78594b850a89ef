/*
 * Robolectric tests for UpdateSettingsActivity. Each test opens the screen from an Intent that
 * carries a deploy URL as its data and a target version as an extra. UpdateTestSupport starts the
 * update framework before each test. open() blocks until a toast appears, so the assertions see
 * the screen after its first lookup has reported. The tests check the preference summaries, a
 * local deploy through a chain of confirm dialogs against a server that UpdateTestSupport runs,
 * and the two options-menu actions, each of which is expected to end by killing the process.
 */
package com.taobao.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.taobao.atlas.versionInfo.BaselineInfoManager;
import android.view.Menu;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.taobao.atlas.update.util.PatchInstaller;
import com.taobao.update.UpdateTestSupport;
import com.taobao.updateTest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateSettingsActivityTest {
    private final UpdateTestSupport support = new UpdateTestSupport();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        support.startFramework(app);
    }

    private UpdateSettingsActivity open() throws Exception {
        return open("http://127.0.0.1:1/deploy?sourceVersion=1.0.1");
    }

    /** Opens the screen as a scanned deploy code would: the deploy URL and the target version. */
    private UpdateSettingsActivity open(String url) throws Exception {
        Intent intent = new Intent(app, UpdateSettingsActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("targetversion", "1.0.1");
        ActivityController<UpdateSettingsActivity> controller = Robolectric.buildActivity(UpdateSettingsActivity.class, intent).setup();
        support.host = controller;
        final UpdateSettingsActivity activity = controller.get();
        // Polls until any toast exists. The first test shows that without an update server this
        // toast reports that no online data was found.
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return activity;
    }

    @Test
    public void showsTheVersionsAndOffersTheScannedDeploy() throws Exception {
        UpdateSettingsActivity activity = open();
        PreferenceFragment fragment = activity.settingsFragment;
        assertEquals("本地部署，升级到版本：1.0.1", fragment.findPreference("local_update").getSummary().toString());
        assertEquals("基线版本号：1.0 | 部署版本号：1.0", fragment.findPreference("update_state").getSummary().toString());
        // No update server answers here, so there is no online version to pick.
        assertEquals("未获取到线上动态部署数据", ShadowToast.getTextOfLatestToast());
        // With no online version found, the online-version entry cannot be picked.
        assertFalse(fragment.findPreference("onLineUpdateEntries").isSelectable());
    }

    @Test
    public void deploysFromTheScannedUrlAfterTwoConfirms() throws Exception {
        String base = support.startServer();
        // The patch is a zip with one entry. Its exact MD5 and byte length go into the deploy
        // JSON, so the downloaded file matches what the JSON promises.
        byte[] patch = UpdateTestSupport.zip("libcom_norsavan_checkin/classes.dex", "dex");
        support.files.put("/patch-main@1.0.tpatch", patch);
        support.files.put("/deploy", ("{\"data\":{\"dynamic\":{\"bundles\":[{\"version\":\"1.0.1\",\"baseVersion\":\"1.0\",\"url\":\"" + base
                + "/patch-main@1.0.tpatch\",\"md5\":\"" + UpdateTestSupport.md5(patch) + "\",\"size\":" + patch.length
                + ",\"updateBundles\":[{\"name\":\"com.norsavan.checkin\"}]}]}}}").getBytes("UTF-8"));
        // installed is a static list shared by every test, so it is emptied first to make get(0)
        // below refer to this deploy.
        synchronized (PatchInstaller.installed) {
            PatchInstaller.installed.clear();
        }
        UpdateSettingsActivity activity = open(base + "/deploy?sourceVersion=1.0.1");
        Preference local = activity.settingsFragment.findPreference("local_update");
        local.performClick(activity.settingsFragment.getPreferenceScreen());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The expected message carries the URL with sourceVersion 1.0, even though the screen was
        // opened with 1.0.1.
        assertEquals("准备动态部署到开发版本：1.0.1,url：" + base + "/deploy?sourceVersion=1.0", textOf(confirm, R.id.update_message));
        confirm.findViewById(R.id.update_button_accept).performClick();

        // The second and third dialogs are fetched through support.prompt() and read with ids from
        // the update library's R, not this module's.
        Dialog ask = support.prompt();
        assertEquals("当前版本号：1.0，需要安装版本为1.0.1的动态部署吗？", textOf(ask, com.obradex.android.update.R.id.update_message));
        support.tap(ask, com.obradex.android.update.R.id.update_button_accept);

        Dialog done = support.prompt();
        assertEquals("动态部署成功，请杀死进程生效", textOf(done, com.obradex.android.update.R.id.update_message));
        assertEquals("com.norsavan.checkin", PatchInstaller.installed.get(0).updateBundles.get(0).name);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the install notification under id 1123 with the given content text.
        assertEquals("安装 | 安装bundle成功", shadowOf(shadowOf(notifications).getNotification(1123)).getContentText().toString());
        support.tap(done, com.obradex.android.update.R.id.update_button_accept);
        // ShadowProcess records the kill instead of ending the test JVM, so wasKilled can be
        // checked afterwards.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        support.stopServer();
    }

    private static String textOf(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void rollsBackAndRestartsFromTheMenu() throws Exception {
        UpdateSettingsActivity activity = open();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Item 1 is expected to be the rollback entry. invoke() runs the item's action as a menu
        // tap would.
        assertEquals("回滚", menu.getItem(1).getTitle().toString());
        ((MenuItemImpl) menu.getItem(1)).invoke();
        // The rollback counter on BaselineInfoManager is expected to rise to exactly 1.
        assertEquals(1, BaselineInfoManager.instance().rollbacks);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backToTheContainerVersionClearsTheDeployedBundles() throws Exception {
        UpdateSettingsActivity activity = open();
        File storage = new File(app.getFilesDir(), "storage");
        // The storage folder is created first, so its removal by menu item 0 can be observed.
        storage.mkdirs();
        ((MenuItemImpl) shadowOf(activity).getOptionsMenu().getItem(0)).invoke();
        assertFalse(storage.exists());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
