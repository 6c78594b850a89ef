/*
 * Tests the native library updater two ways. End to end, an asset list carrying this run's server
 * address drives init() to fetch the library. Directly, NativeLibUpdateFlower.excute runs on a
 * context built by hand. setUp starts the framework and a local file server that serves fixed
 * bytes under /libs/libocr.so, and tearDown stops the server. The first test checks which version
 * folders remain and how often the library was requested; the second checks that the md5 check
 * keeps a matching download and refuses a wrong one.
 */
package com.taobao.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.taobao.update.model.NativeLibInfo;
import com.taobao.update.updater.NativeLibUpdateFlower;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeLibUpdaterTest {
    private final UpdateTestSupport support = new UpdateTestSupport();
    private Application app;
    private String base;
    /**
     * Bytes the server hands out for the library; md5(lib) is the digest the matching list
     * carries, so the served file and the expected digest always agree.
     */
    private final byte[] lib = "ELF native code".getBytes();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        support.startFramework(app);
        // The port is picked fresh for each run, so every JSON list that names a URL must be built
        // at run time from base.
        base = support.startServer();
        support.files.put("/libs/libocr.so", lib);
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    /**
     * Builds a one-entry list in the shape NativeLibInfo parses: a URL on this run's server, the
     * given md5 and a path inside the apk. With md5(lib) the download passes the check; any other
     * 32-digit hex value fails it.
     */
    private String list(String md5) {
        return "[{\"url\":\"" + base + "/libs/libocr.so\",\"md5\":\"" + md5 + "\",\"path\":\"lib/armeabi/libocr.so\"}]";
    }

    @Test
    public void fetchesTheLibrariesOfTheAssetListAndDropsThemWhenTheyCannotBeLoaded() throws Exception {
        // The build ships nativeInfo-<version>.json in the apk's assets; here an asset package
        // added to the app's AssetManager carries it, with this run's server address.
        File assets = new File(app.getCacheDir(), "native-assets.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(assets));
        // The entry must sit under assets/ for the archive's file to show up as the asset
        // nativeInfo-1.0.json.
        zip.putNextEntry(new ZipEntry("assets/nativeInfo-1.0.json"));
        zip.write(list(UpdateTestSupport.md5(lib)).getBytes("UTF-8"));
        zip.close();
        // addAssetPath is not public API, so it is called by reflection; afterwards
        // app.getAssets() also reads from the archive just written.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), assets.getAbsolutePath());
        // Folder of an older version; the wait below only ends once the updater has deleted it.
        final File old = new File(app.getFilesDir(), "nativeLib-0.9");
        old.mkdirs();

        new NativeLibUpdater(app).init();
        // The condition needs the library to have been requested, the old folder removed and the
        // new version's folder gone again after the failed install.
        UpdateTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return support.hits.containsKey("/libs/libocr.so") && !old.exists()
                        && !new File(app.getFilesDir(), "nativeLib-1.0").exists();
            }
        });
        // This host's class loader has no native path list, so the install step fails, the
        // download is removed and the next move to the background tries again.
        assertEquals(Integer.valueOf(1), support.hits.get("/libs/libocr.so"));
    }

    @Test
    public void keepsADownloadWhoseMd5MatchesAndRefusesOneThatDoesNot() throws Exception {
        // A hand-built context skips reading the asset list; downLoadPath is the folder the flower
        // downloads into.
        NativeLibUpdateContext good = new NativeLibUpdateContext();
        good.context = app;
        good.libInfos = JSON.parseArray(list(UpdateTestSupport.md5(lib)), NativeLibInfo.class);
        good.downLoadPath = new File(app.getFilesDir(), "nativeLib-1.0").getAbsolutePath();
        // No wait follows, so excute must have downloaded and checked the file by the time it
        // returns.
        new NativeLibUpdateFlower().excute(good);
        assertTrue(good.libInfos.get(0).localFile.exists());
        assertEquals(0, good.errorCode);

        NativeLibUpdateContext bad = new NativeLibUpdateContext();
        bad.context = app;
        bad.libInfos = JSON.parseArray(list("0123456789abcdef0123456789abcdef"), NativeLibInfo.class);
        // A second folder keeps the refused download apart from the file kept above.
        bad.downLoadPath = new File(app.getFilesDir(), "nativeLib-1.1").getAbsolutePath();
        new NativeLibUpdateFlower().excute(bad);
        assertFalse(bad.success);
        // -150 is the error code the flower sets when the digest does not match.
        assertEquals(-150, bad.errorCode);
    }
}
