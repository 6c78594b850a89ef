/*
 * Drives Weex modules through a test page: each test calls a module method by name with a callback
 * id, then reads the answers stored under that id with getCallbackResults. Robolectric shadows
 * control the system services the modules use: notification state, granted permissions, the media
 * store (through MediaProvider) and the accelerometer. The main looper is idled wherever a test
 * needs queued main-thread work to run before its asserts. setUp starts the app and opens a fresh
 * page before each test.
 */
package com.alibaba.emas.xcomponent.weex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.obradex.android.weex.WXActivity;
import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XComponentModulesTest {

    private WXActivity activity;
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        activity = WXTestPage.openPage().get();
        page = WXTestPage.instanceOf(activity);
    }

    @Test
    public void notificationStateAndSettings() {
        page.callModuleMethod("xsystem-notify", "isNotifyOpen", "open");
        // Notifications are turned off between the two queries, so the first reports them open and
        // the second closed.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        page.callModuleMethod("xsystem-notify", "isNotifyOpen", "closed");
        page.callModuleMethod("xsystem-notify", "goToSetting");

        // isOpen comes back as the string "true" or "false", not as a boolean.
        assertEquals("true", ((Map) page.getCallbackResults("open").get(0)).get("isOpen"));
        assertEquals("false", ((Map) page.getCallbackResults("closed").get(0)).get("isOpen"));
        // The settings screen is started from the application, so the started intent is read from
        // the application's shadow.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void generatesACodeImageFileOfTheGivenSize() {
        // Granting storage up front lets generate write its file without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        page.callModuleMethod("xcode-generator", "generate", code("qr_code", "MU5101/12A", 300, 100), "qr");
        page.callModuleMethod("xcode-generator", "generate", code("code_128", "MU5101", 400, 120), "bar");

        // The QR code is asked for at 300 by 100 but comes out 300 by 300, while the code 128 bar
        // code keeps its 400 by 120.
        assertEquals(300, size(page.getCallbackResults("qr").get(0))[0]);
        assertEquals(300, size(page.getCallbackResults("qr").get(0))[1]);
        assertEquals(400, size(page.getCallbackResults("bar").get(0))[0]);
        assertEquals(120, size(page.getCallbackResults("bar").get(0))[1]);
    }

    @Test
    public void noCodeOrNoStoragePermissionGivesAnError() {
        page.callModuleMethod("xcode-generator", "generate", code("qr_code", "MU5101", 300, 300), "denied");
        // Without the permission, the first generate waits for a permissions answer; a denial
        // delivered to the activity makes its callback report "permission denied".
        activity.onRequestPermissionsResult(14001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling the main looper runs any work queued by the denial before the permission is
        // granted.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted, an empty code string gives a result of "error".
        page.callModuleMethod("xcode-generator", "generate", code("qr_code", "", 300, 300), "empty");

        assertEquals("permission denied", ((Map) page.getCallbackResults("denied").get(0)).get("data"));
        assertEquals("error", ((Map) page.getCallbackResults("empty").get(0)).get("result"));
    }

    @Test
    public void reportsEveryNewScreenshot() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering MediaProvider under the media store authority makes the listener's queries
        // resolve to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

        page.callModuleMethod("xscreenshot", "startListen", "shot");
        screenshot("/sdcard/Pictures/Screenshots/Screenshot_1.png");
        screenshot("/sdcard/Pictures/Screenshots/Screenshot_2.png");
        page.callModuleMethod("xscreenshot", "endListen");
        screenshot("/sdcard/Pictures/Screenshots/Screenshot_3.png");

        // Only the two shots taken between startListen and endListen are reported; the third comes
        // after endListen.
        assertEquals(2, page.getCallbackResults("shot").size());
        assertEquals("file:///sdcard/Pictures/Screenshots/Screenshot_2.png", ((Map) page.getCallbackResults("shot").get(1)).get("url"));
    }

    @Test
    public void reportsEveryShake() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before startShakeDetect so the module has a sensor to
        // register on.
        shadowSensors.addSensor(accelerometer);

        page.callModuleMethod("xshake-detect", "startShakeDetect", "shake");
        // Ten still samples and one bump are no shake.
        for (int i = 0; i <= 10; i++) {
            // Samples are 30 ms apart: x is 0 for ten samples, then 30 once.
            sample(shadowSensors, accelerometer, 1000 + i * 30, i < 10 ? 0f : 30f);
        }
        assertEquals(0, page.getCallbackResults("shake").size());
        shake(shadowSensors, accelerometer, 2000);
        // Real time passes between the two shakes, as well as the three seconds of sensor time,
        // before the second shake is sent.
        Thread.sleep(600);
        shake(shadowSensors, accelerometer, 5000);
        page.callModuleMethod("xshake-detect", "stopShakeDetect");

        assertEquals(2, page.getCallbackResults("shake").size());
        // stopShakeDetect leaves no listener registered with the sensor manager.
        assertTrue(shadowSensors.getListeners().isEmpty());
    }

    private static void shake(ShadowSensorManager sensors, Sensor accelerometer, long start) {
        // Five samples with x at 30, 30 ms apart, starting at start, covering 120 ms.
        for (int i = 0; i < 5; i++) {
            sample(sensors, accelerometer, start + i * 30, 30f);
        }
    }

    /** One accelerometer sample at the given millisecond; sensor timestamps are nanoseconds. */
    private static void sample(ShadowSensorManager sensors, Sensor accelerometer, long millis, float x) {
        // Only x changes from sample to sample; y stays 5 and z stays 9.8.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer)
                .setTimestamp(millis * 1000000L)
                .setValues(new float[]{x, 5f, 9.8f})
                .build());
    }

    private void screenshot(String path) {
        // The static path is set before the change is announced, so the listener's next query
        // returns it.
        MediaProvider.path = path;
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Idling delivers the content observer's change callback before the next screenshot or the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Object> code(String format, String code, int width, int height) {
        Map<String, Object> options = new HashMap<>();
        options.put("format", format);
        options.put("code", code);
        options.put("width", width);
        options.put("height", height);
        return options;
    }

    /**
     * Checks for success and a non-empty file, then decodes only the image bounds with
     * inJustDecodeBounds, giving width and height without loading the pixels.
     */
    private static int[] size(Object answer) {
        Map result = (Map) answer;
        assertEquals("success", result.get("result"));
        File file = new File((String) result.get("data"));
        assertTrue(file.length() > 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The media store as the screenshot listener queries it: its newest image.
     */
    public static class MediaProvider extends ContentProvider {

        /**
         * Static, so the test and the provider instance that Robolectric creates see the same
         * value.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // One row whose values are matched to the caller's projection by position: the path,
            // the current time, then two 100s; MatrixCursor rejects a row whose length differs
            // from the column count.
            cursor.addRow(new Object[]{path, System.currentTimeMillis(), 100, 100});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
