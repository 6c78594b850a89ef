/*
 * Tests downloading bundles that are not shipped in the apk. Each test adds entries to Atlas's
 * bundle list whose URL points at the local server, and the server sends the app's built resource
 * package as the bundle archive. The cases cover silent download of high-priority bundles on wifi
 * at init, a confirm dialog before a download that then opens the target screen, an install with
 * progress callbacks, and the error reported without a network. Success is read from
 * Atlas.getInstance().installed, which is keyed by the package inside the archive.
 */
package com.taobao.update.lightapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.bundleInfo.BundleListing;
import android.taobao.atlas.framework.Atlas;
import android.view.View;
import android.widget.TextView;

import com.taobao.update.UpdateTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightApkTest {
    private final UpdateTestSupport support = new UpdateTestSupport();
    private Application app;
    private String base;
    private byte[] bundleApk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        support.startFramework(app);
        base = support.startServer();
        // A bundle archive is an apk; the app's own resource package (package com.norsavan) serves as one.
        bundleApk = Files.readAllBytes(new File("target/resources.ap_").toPath());
        support.files.put("/bundles/checkin.so", bundleApk);
        // Wifi is set here so every test starts from a network that allows downloads.
        UpdateTestSupport.setWifi(app, true);
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    /**
     * md5 and size are taken from the served bytes so the download checks pass; internal entries
     * in these tests have no URL.
     */
    private void list(String pkgName, String url, boolean internal) throws Exception {
        BundleListing.BundleInfo info = new BundleListing.BundleInfo();
        info.name = "值机";
        info.pkgName = pkgName;
        info.url = url;
        info.md5 = UpdateTestSupport.md5(bundleApk);
        info.size = bundleApk.length;
        info.unique_tag = "t1";
        info.isInternal = internal;
        AtlasBundleInfoManager.instance().getBundleInfo().getBundles().put(pkgName, info);
    }

    @Test
    public void downloadsAndInstallsTheListedBundlesSilentlyOnWifi() throws Exception {
        list("com.norsavan.checkin", base + "/bundles/checkin.so", false);
        list("com.norsavan.main", null, true);
        // This preference names the bundles init downloads without asking.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("HIGH_PRIORITY_BUNDLES_FORDOWNLOAD", "com.norsavan.checkin").commit();

        new LightApkUpdater().init();
        // Moving the main looper's clock 10 s ahead runs tasks that init posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (Atlas.getInstance()) {
                    return !Atlas.getInstance().installed.isEmpty();
                }
            }
        });
        // The key is the package inside the archive, not the listed name, because the archive is
        // the app's own resource package.
        assertEquals("[com.norsavan]", Atlas.getInstance().installed.keySet().toString());
        // The downloaded file must be removed from lightapk once it is installed.
        assertFalse(new File(app.getFilesDir(), "lightapk/com_norsavan_checkin.so").exists());
    }

    @Test
    public void asksBeforeDownloadingABundleThenOpensIt() throws Exception {
        list("com.norsavan.checkin", base + "/bundles/checkin.so", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("norsavan://checkin"));
        // A bundle missing from the list gets no dialog at all.
        new BundleDownloadManager(target, "com.norsavan.unlisted").showConfirmDialog(null); // nothing to ask for
        assertNull(ShadowDialog.getLatestDialog());

        new BundleDownloadManager(target, "com.norsavan.checkin").showConfirmDialog(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(R.id.title);
        assertEquals("资源包:值机", title.getText().toString());
        // Clicking this button starts the download; the negative button is hidden from then on.
        dialog.findViewById(R.id.position).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.negative).getVisibility());

        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // The dialog closes once the download and install are done, which ends the wait.
                return !dialog.isShowing();
            }
        });
        assertTrue(Atlas.getInstance().installed.containsKey("com.norsavan"));
        // After the install the original intent is started from the activity.
        assertEquals(target, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installsOneBundleWithoutAskingAndReportsProgress() throws Exception {
        list("com.norsavan.checkin", base + "/bundles/checkin.so", false);
        final List<String> calls = new ArrayList<String>();
        BundleDownloadManager.create().install("com.norsavan.checkin", new BundleDownloadManager.InstallCallback() {
            public void onSuccess() {
                calls.add("success");
            }

            public void onProgress(Integer percent) {
                calls.add(String.valueOf(percent));
            }

            public void onError(String msg) {
                calls.add("error " + msg);
            }
        });
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return calls.contains("success") || calls.toString().contains("error");
            }
        });
        // The last two callbacks must be progress 100 and then success.
        assertEquals("success", calls.get(calls.size() - 1));
        assertEquals("100", calls.get(calls.size() - 2));
        assertTrue(Atlas.getInstance().installed.containsKey("com.norsavan"));
    }

    @Test
    public void saysTheNetworkIsDownWithoutANetwork() throws Exception {
        list("com.norsavan.checkin", base + "/bundles/checkin.so", false);
        // A null active network means no connection at all.
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The flow returns its context right away with a null callback, so no wait is needed.
        LightApkContext context = new LightApkInstallFlow().install("com.norsavan.checkin", null);
        assertFalse(context.success);
        // -22 is the code this flow sets when there is no network.
        assertEquals(-22, context.errorCode);
        assertEquals("网络连接不通畅", context.errorMsg);
    }
}
