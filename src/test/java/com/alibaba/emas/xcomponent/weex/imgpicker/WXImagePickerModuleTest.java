/*
 * Drives the "image-picker" Weex module of a test page under Robolectric. setUp opens the page and
 * registers a fake gallery that resolves the pick intent. Each test calls "pick" with a callback
 * id. It then answers the started activity or the permission request by hand through the
 * activity's shadow, and reads what the module stored under that id. A success carries status
 * "success" and a data map with the uri and the size as a string. A failure carries status "fail"
 * and a plain message string as data.
 */
package com.alibaba.emas.xcomponent.weex.imgpicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.obradex.android.weex.WXActivity;
import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXImagePickerModuleTest {

    /**
     * The shadow of this activity records started activities and permission requests, which the
     * tests then answer themselves.
     */
    private WXActivity activity;
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        activity = WXTestPage.openPage().get();
        page = WXTestPage.instanceOf(activity);
        // a gallery app that answers ACTION_PICK
        ResolveInfo gallery = new ResolveInfo();
        // The shadow package manager resolves the intent only when activityInfo has a package and
        // a class name. The intent is registered with exactly ACTION_PICK and the external images
        // URI, so an intent with that action and data finds this activity.
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }

    @Test
    public void thePickedImageComesBackFromTheGallery() throws Exception {
        // The permission is granted first, so pick can start the gallery without first waiting on
        // a permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(activity.getCacheDir(), "bag.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // 1234 zero bytes give a file of known length, which the test expects back as the string
        // "1234" under fileSize.
        out.write(new byte[1234]);
        out.close();

        page.callModuleMethod("image-picker", "pick", options("library"), "picked");
        // This returns the started pick intent with its request code. receiveResult routes the
        // answer back to the activity with that same code, which is how the module's result
        // handling is reached.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Map result = (Map) page.getCallbackResults("picked").get(0);
        assertEquals("success", result.get("status"));
        assertEquals("file://" + photo.getPath(), ((Map) result.get("data")).get("uri"));
        assertEquals("1234", ((Map) result.get("data")).get("fileSize"));
    }

    @Test
    public void aCancelledPickADeniedPermissionAndNoCameraFail() {
        // The three failure cases share one page, and each uses its own callback id so the asserts
        // at the end can tell them apart.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page.callModuleMethod("image-picker", "pick", options("library"), "cancelled");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_CANCELED with no data intent stands for the user backing out of the gallery.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page.callModuleMethod("image-picker", "pick", options("library"), "denied");
        // With the permission denied, the module is expected to request it. Robolectric does not
        // answer permission prompts, so the test replays a denial with the request code taken from
        // the last request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        // Both FEATURE_CAMERA and FEATURE_CAMERA_ANY are turned off, so neither feature check
        // reports a camera.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        page.callModuleMethod("image-picker", "pick", options("camera"), "noCamera");

        assertFailed("cancelled", "pick failed");
        assertFailed("denied", "permission denied");
        assertFailed("noCamera", "camera not available");
    }

    /**
     * Reads the first result under callbackId and expects status "fail" with the message itself as
     * data.
     */
    private void assertFailed(String callbackId, String message) {
        Map result = (Map) page.getCallbackResults(callbackId).get(0);
        assertEquals("fail", result.get("status"));
        assertEquals(message, result.get("data"));
    }

    /**
     * Only "type" is set, to "library" or "camera" in these tests.
     */
    private static Map<String, Object> options(String type) {
        Map<String, Object> options = new HashMap<>();
        options.put("type", type);
        return options;
    }
}
