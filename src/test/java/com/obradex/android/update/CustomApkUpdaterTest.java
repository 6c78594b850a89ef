/*
 * Drives the app-update flow under Robolectric. UpdateTestSupport serves the apk bytes from a
 * local HTTP server, a JSON update offer is pushed into UpdateDataSource, and the tests answer the
 * prompt dialogs by tapping their buttons. With remind strategy 2, the flow runs through a prompt,
 * a progress dialog and an install dialog, and ends in an ACTION_VIEW intent on a content URI.
 * With strategy 1, the download ends in a notification whose tap installs. A wrong md5 gives a
 * refusal toast, or a notification with no content intent, and no installer start. setUp must run
 * before offer, because base holds the server's address.
 */
package com.obradex.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obradex.android.widget.dialog.ProgressDialog;
import com.taobao.update.UpdateTestSupport;
import com.taobao.update.datasource.UpdateDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomApkUpdaterTest {
    /**
     * Shared helper that holds the framework start, the HTTP server, its served files by path and
     * the host activity.
     */
    private final UpdateTestSupport support = new UpdateTestSupport();
    private Application app;
    private String base;
    /**
     * The 65536-byte payload served as the apk; its md5 and its length feed the offer.
     */
    private final byte[] apk = new byte[64 * 1024];

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        support.startFramework(app);
        base = support.startServer();
        // Served at the same path that the offer's url points to.
        support.files.put("/app-1.1.apk", apk);
        // Set up through its full lifecycle; the md5 test checks it for started activities.
        support.host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so each one is stopped here.
        support.stopServer();
    }

    /**
     * Builds the offer as JSON text and hands it to onUpdate with false and "mtop". The offer
     * holds version 1.1, the url base + /app-1.1.apk, the given md5, size apk.length, the given
     * remindStrategy and remindCount 3.
     */
    private void offer(String md5, int remindStrategy) {
        UpdateDataSource.getInstance().onUpdate(JSON.parseObject("{\"main\":{\"version\":\"1.1\",\"url\":\"" + base + "/app-1.1.apk\","
                + "\"md5\":\"" + md5 + "\",\"size\":" + apk.length + ",\"remindStrategy\":" + remindStrategy + ",\"remindCount\":3,\"info\":\"新的值机流程\"}}"), false, "mtop");
    }

    /**
     * Reads the message view that both prompt dialogs use.
     */
    private String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.update_message)).getText().toString();
    }

    @Test
    public void promptsDownloadsWithProgressChecksAndStartsTheInstaller() throws Exception {
        // The correct md5 with strategy 2, which the cancel-button check below shows is the forced
        // variant.
        offer(UpdateTestSupport.md5(apk), 2);
        Dialog dialog = support.prompt();
        assertEquals("发现新版本 1.1\n新的值机流程", message(dialog));
        // A forced update cannot be put off.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_button_cancel).getVisibility());
        support.tap(dialog, R.id.update_button_accept);

        // The second prompt is the install question, shown once the download has finished.
        dialog = support.prompt();
        assertEquals("新版本已下载完成，是否立即安装？", message(dialog));
        // The dialog shown just before the current one must be the download progress dialog.
        assertTrue(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2) instanceof ProgressDialog);
        support.tap(dialog, R.id.update_button_accept);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI under the update provider's authority, and its path
        // ends in apkupdate/version/file name.
        assertEquals("com.norsavan.update.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/apkupdate/1.1/app-1.1.apk"));
    }

    @Test
    public void refusesADownloadWhoseMd5DoesNotMatch() throws Exception {
        // A well-formed md5 that differs from the served payload's.
        offer("0123456789abcdef0123456789abcdef", 2);
        support.tap(support.prompt(), R.id.update_button_accept);
        // Polls until a toast appears, because the download and the check finish after the tap
        // returns.
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("安装包校验失败，请重新下载", ShadowToast.getTextOfLatestToast());
        // When the check fails, no activity may be started from the host.
        assertEquals(null, shadowOf(support.host.get()).getNextStartedActivity());
    }

    /** Notified after the download (remind strategy 1): a tap on the notification installs. */
    @Test
    public void aDefaultUpdateOffersTheInstallInANotificationAfterItsDownload() throws Exception {
        offer(UpdateTestSupport.md5(apk), 1);
        support.tap(support.prompt(), R.id.update_button_accept);
        Notification done = notification("新版本已下载完成，是否立即安装？");
        // Sending the content intent stands in for the user tapping the notification.
        done.contentIntent.send();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/apkupdate/1.1/app-1.1.apk"));
    }

    @Test
    public void aDefaultUpdateWithAWrongMd5NotifiesTheRefusalInsteadOfTheInstall() throws Exception {
        offer("0123456789abcdef0123456789abcdef", 1);
        support.tap(support.prompt(), R.id.update_button_accept);
        // The refusal notification carries no content intent, so tapping it starts nothing.
        assertEquals(null, notification("安装包校验失败，请重新下载").contentIntent);
    }

    /** Waits until the update notification carries the title, and returns it. */
    private Notification notification(final String title) throws Exception {
        // Polls until exactly one notification is posted and its title matches, so the same
        // notification showing an earlier title is waited out.
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(manager).size() == 1
                        && title.equals(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
            }
        });
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
