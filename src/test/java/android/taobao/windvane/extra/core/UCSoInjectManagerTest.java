/*
 * Checks that injecting on a plain Robolectric application changes nothing: injectInner reports
 * false and the native library directory named by the core startup is never created.
 */
package android.taobao.windvane.extra.core;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.taobao.windvane.extra.uc.UCCoreStartup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UCSoInjectManagerTest {

    @Test
    public void aClassLoaderWithoutANativePathListIsLeftAloneAndNoDirIsMade() {
        Application app = RuntimeEnvironment.getApplication();
        // The path is computed before injecting, so the assertion checks the directory that inject
        // would use.
        File soDir = new File(UCCoreStartup.getInstance().ucCoreSoDirPath(app));

        UCSoInjectManager.getInstance().inject(app);

        assertFalse(UCSoInjectManager.getInstance().injectInner(app));
        assertFalse(soDir.exists());
    }
}
