/*
 * Runs the audio-recorder module through prepare, start and stop on a test page. prepare takes an
 * options map and the callback id rec, and each later state, including errors from start, arrives
 * on rec as a map with status and data entries, read by the status and data helpers. The
 * microphone permission is either granted on the application shadow first or answered through the
 * activity, and prepare must succeed before start is legal.
 */
package com.melmeno.weex.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obradex.android.weex.WXActivity;
import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXAudioRecorderModuleTest {

    private WXActivity activity;
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        activity = WXTestPage.openPage().get();
        page = WXTestPage.instanceOf(activity);
    }

    @Test
    public void preparesRecordsAndStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // Default options record to a .3gp file under the app's files directory.
        page.callModuleMethod("audio-recorder", "prepare", new HashMap<String, Object>(), "rec");
        page.callModuleMethod("audio-recorder", "start");
        page.callModuleMethod("audio-recorder", "stop");

        List<Object> states = page.getCallbackResults("rec");
        assertEquals("begin", status(states, 0));
        String uri = (String) data(states, 0).get("uri");
        assertTrue(uri.startsWith(activity.getFilesDir().getPath()) && uri.endsWith(".3gp"));
        // Each state repeats the same uri, so begin, recording and ended can be matched to one
        // file.
        assertEquals("recording", status(states, 1));
        assertEquals(uri, data(states, 1).get("uri"));
        assertEquals("ended", status(states, 2));
        assertEquals(uri, data(states, 2).get("uri"));

        // After stop the recorder is no longer prepared, so a second start reports
        // illegal_state:not prepared as the fourth result on rec.
        page.callModuleMethod("audio-recorder", "start");
        assertEquals("illegal_state:not prepared", data(page.getCallbackResults("rec"), 3).get("message"));
    }

    @Test
    public void theOptionsPickFormatAndChannels() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Map<String, Object> options = new HashMap<>();
        // With aac_adts output and aac encoding the first result's uri ends in .aac instead of
        // .3gp.
        options.put("outputFormat", "aac_adts");
        options.put("encoding", "aac");
        options.put("channels", 6);

        page.callModuleMethod("audio-recorder", "prepare", options, "rec");

        assertTrue(((String) data(page.getCallbackResults("rec"), 0).get("uri")).endsWith(".aac"));
    }

    @Test
    public void aDeniedMicrophoneFailsThePrepare() {
        // Nothing is granted up front, so prepare asks the activity; the denial is fed back with
        // that request's own code.
        page.callModuleMethod("audio-recorder", "prepare", new HashMap<String, Object>(), "rec");
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // The failure arrives as status fail with message permission_denied.
        assertEquals("fail", status(page.getCallbackResults("rec"), 0));
        assertEquals("permission_denied", data(page.getCallbackResults("rec"), 0).get("message"));
    }

    /**
     * Status string of the i-th result on rec.
     */
    private static String status(List<Object> states, int i) {
        return (String) ((Map) states.get(i)).get("status");
    }

    /**
     * data map of the i-th result on rec.
     */
    private static Map data(List<Object> states, int i) {
        return (Map) ((Map) states.get(i)).get("data");
    }
}
