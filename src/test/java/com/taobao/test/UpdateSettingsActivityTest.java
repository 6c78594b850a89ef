package com.taobao.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.preference.PreferenceFragment;
import android.taobao.atlas.versionInfo.BaselineInfoManager;
import android.view.Menu;

import com.android.internal.view.menu.MenuItemImpl;
import com.taobao.update.UpdateTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        Intent intent = new Intent(app, UpdateSettingsActivity.class);
        intent.setData(Uri.parse("http://127.0.0.1:1/deploy?sourceVersion=1.0.1"));
        intent.putExtra("targetversion", "1.0.1");
        final UpdateSettingsActivity activity = Robolectric.buildActivity(UpdateSettingsActivity.class, intent).setup().get();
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
        assertFalse(fragment.findPreference("onLineUpdateEntries").isSelectable());
    }

    @Test
    public void rollsBackAndRestartsFromTheMenu() throws Exception {
        UpdateSettingsActivity activity = open();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals("回滚", menu.getItem(1).getTitle().toString());
        ((MenuItemImpl) menu.getItem(1)).invoke();
        assertEquals(1, BaselineInfoManager.instance().rollbacks);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backToTheContainerVersionClearsTheDeployedBundles() throws Exception {
        UpdateSettingsActivity activity = open();
        File storage = new File(app.getFilesDir(), "storage");
        storage.mkdirs();
        ((MenuItemImpl) shadowOf(activity).getOptionsMenu().getItem(0)).invoke();
        assertFalse(storage.exists());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
