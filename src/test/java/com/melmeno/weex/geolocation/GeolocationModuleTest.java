/*
 * Drives the geolocation module through a test page's callModuleMethod and checks the results
 * collected for each callback id with getCallbackResults. Location fixes come from Robolectric's
 * ShadowLocationManager: fix pushes one GPS location and drains the main looper, so any listener
 * the module registered runs before the next step. Permissions are either granted up front on the
 * application shadow or answered through the activity's onRequestPermissionsResult. setUp opens
 * the page and turns the network provider off, so the GPS provider's state alone decides each
 * case.
 */
package com.melmeno.weex.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeolocationModuleTest {

    /**
     * Both location permissions, granted together or answered together; their order matches the
     * two-element result arrays passed in thePermissionIsAskedThroughThePage.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private WXActivity activity;
    private WXSDKInstance page;
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        WXTestPage.startApp();
        activity = WXTestPage.openPage().get();
        page = WXTestPage.instanceOf(activity);
        // The shadow of the activity's own LocationManager, so enabled providers and simulated
        // fixes reach the same service the module queries.
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    @Test
    public void currentPositionAndWatchUntilCleared() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // A one-off request and a watch are both open when the first fix arrives, yet pos must get
        // only that fix: a current-position request answers once.
        page.callModuleMethod("geolocation", "getCurrentPosition", "pos", "err", "{\"enableHighAccuracy\":true}");
        page.callModuleMethod("geolocation", "watchPosition", "watch", "err", "{}");
        fix(31.1443, 121.8083);
        fix(31.1500, 121.8100);
        // After clearWatch the third fix, at 31.2000, must not reach watch, which is why watch
        // ends with two results and not three.
        page.callModuleMethod("geolocation", "clearWatch", "watch");
        fix(31.2000, 121.9000);
        page.callModuleMethod("geolocation", "isLocationEnabled", "enabled");

        assertEquals(1, page.getCallbackResults("pos").size());
        Map coords = (Map) ((Map) page.getCallbackResults("pos").get(0)).get("coords");
        assertEquals(31.1443, (Double) coords.get("latitude"), 1e-6);
        assertEquals(2, page.getCallbackResults("watch").size());
        // Watch results carry their callback id as watchId, the same id that clearWatch takes.
        assertEquals("watch", ((Map) page.getCallbackResults("watch").get(1)).get("watchId"));
        assertEquals(true, page.getCallbackResults("enabled").get(0));
        assertTrue(page.getCallbackResults("err").isEmpty());
    }

    @Test
    public void thePermissionIsAskedThroughThePage() {
        // No permission is granted, so the module has to ask through the activity; the request
        // code comes from the shadow's last request, so the denial is matched to that request.
        page.callModuleMethod("geolocation", "getCurrentPosition", "pos", "err", "{}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Idling runs whatever the module posted to the main looper after the result, before the
        // error is read.
        shadowOf(Looper.getMainLooper()).idle();

        // A denial is reported as errorCode 90001 on the error callback.
        assertEquals(90001, ((Map) page.getCallbackResults("err").get(0)).get("errorCode"));

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A second request with GPS on, answered with request code 18 after granting; the one
        // result on pos afterwards comes from this call, since the denied first call gave none.
        page.callModuleMethod("geolocation", "getCurrentPosition", "pos", "err2", "{}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(18, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        fix(31.1443, 121.8083);

        assertEquals(1, page.getCallbackResults("pos").size());
    }

    @Test
    public void noProviderOrNoFixInTimeIsAnError() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        // GPS is off here and the network provider was turned off in setUp, so no provider is left
        // and off gets errorCode 90002.
        page.callModuleMethod("geolocation", "getCurrentPosition", "pos", "off", "{}");
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The 50 ms timeout runs out while the looper idles for 100 ms with no fix, so late gets
        // errorCode 90003 and pos stays empty.
        page.callModuleMethod("geolocation", "getCurrentPosition", "pos", "late", "{\"timeout\":50}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(90002, ((Map) page.getCallbackResults("off").get(0)).get("errorCode"));
        assertEquals(90003, ((Map) page.getCallbackResults("late").get(0)).get("errorCode"));
        assertTrue(page.getCallbackResults("pos").isEmpty());
    }

    /**
     * Builds a GPS fix stamped with the current time, delivers it, then drains the main looper so
     * module callbacks run before the caller goes on.
     */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        locations.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
