/*
 * Robolectric test of the experiment values: it writes a multi_process file into the experiment
 * folder, turns the experiment switch on and reads keys back through the singleton manager. Only
 * key,value lines count, so a line with three fields or with an empty value falls back to the
 * default. The switch is reset in finally, and once it is off the same key returns its default.
 */
package android.taobao.windvane.experiment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.file.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WVExperimentManagerTest {

    @Test
    public void valuesComeFromTheExperimentFileAndMalformedLinesAreDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalConfig.context = app;
        File file = new File(FileManager.createFolder(app, "windvane/experiment"), "multi_process");
        FileWriter writer = new FileWriter(file);
        // Three lines: a valid pair, one with three fields and one with an empty value.
        writer.write("ucGpuMulti,2\nrenderMulti,1,3\nempty,\n");
        writer.close();
        WVConfigManager.getInstance().getCommonConfigData().openExperiment = true;
        try {
            WVExperimentManager manager = WVExperimentManager.getInstance();

            assertEquals("2", manager.getStringDataByKey("ucGpuMulti", "0"));
            assertEquals("0", manager.getStringDataByKey("renderMulti", "0"));
            assertEquals("0", manager.getStringDataByKey("empty", "0"));
        } finally {
            WVConfigManager.getInstance().getCommonConfigData().openExperiment = false;
        }
        // Same singleton, now with the switch off, so the switch is checked on each lookup and not
        // only when the values are loaded.
        assertEquals("0", WVExperimentManager.getInstance().getStringDataByKey("ucGpuMulti", "0"));
    }
}
