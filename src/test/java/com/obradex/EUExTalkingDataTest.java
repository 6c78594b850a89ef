/*
 * Checks that EUExTalkingData.userClickInfo stores a click event, parsed from a JSON string, in
 * the database reached through TalkingDataDb. setUp initializes xUtils as the app does and deletes
 * every stored event, so each test starts with an empty event table. The first test reads the rows
 * back with raw SQL: one event row with its id and label, and three key/value rows linked by the
 * event id. Those three are the passed pair plus two that the code adds about the app and the
 * device. The second test sends JSON lacking a field and a non-JSON string, and expects nothing
 * stored.
 */
package com.obradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.database.Cursor;

import com.obradex.db.TalkingDataDb;
import com.obradex.db.TalkingDataEventInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EUExTalkingDataTest {

    @Before
    public void setUp() {
        x.Ext.init((Application) RuntimeEnvironment.getApplication()); // as App.onCreate does
        TalkingDataDb.delEventInfoList(TalkingDataDb.findAllEvent()); // the DbManager is static
    }

    @Test
    public void clickIsStoredWithItsParametersAndTheDeviceInfo() throws Exception {
        // API 29+: an app may not read the device id
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With this permission denied the device id cannot be read, yet the kv check below still
        // expects the device-id key to be present.
        shadowOf(tm).setReadPhoneStatePermission(false);
        new EUExTalkingData(RuntimeEnvironment.getApplication()).userClickInfo(new String[] {
                "{\"event_id\":\"Login\",\"label\":\"登录\",\"kv\":[{\"key\":\"账户名\",\"value\":\"ACCT001\"}]}"});

        // The event row keeps event_id in the eventId column and label in the label column.
        Cursor cursor = TalkingDataDb.db.execQuery("SELECT eventId, label FROM talkingDataEventInfo");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Login", cursor.getString(0));
        assertEquals("登录", cursor.getString(1));
        cursor.close();

        List<TalkingDataEventInfo> events = TalkingDataDb.findAllEvent();
        Map<String, String> kv = new HashMap<String, String>();
        // Key/value rows are tied to their event through talkingDataEventInfoId, taken from the
        // single event found above.
        Cursor kvCursor = TalkingDataDb.db.execQuery(
                "SELECT key, value FROM talkingDataKvInfo WHERE talkingDataEventInfoId = '" + events.get(0).getId() + "'");
        while (kvCursor.moveToNext()) {
            kv.put(kvCursor.getString(0), kvCursor.getString(1));
        }
        kvCursor.close();
        assertEquals("ACCT001", kv.get("账户名"));
        // The added 其他信息 entry starts with a fixed version-size text followed by the system
        // version; the message argument shows the actual value if the check fails.
        assertTrue(kv.get("其他信息"), kv.get("其他信息").startsWith("版本大小:10.25M|系统版本:Android"));
        assertTrue(kv.containsKey("唯一设备号"));
        // Three rows, the passed key and the two added ones, read again through the entity's own
        // lookup.
        assertEquals(3, events.get(0).getTalkingDataKvInfoList(TalkingDataDb.db).size());
    }

    @Test
    public void clickWithoutLabelOrEventIdIsNotStored() {
        EUExTalkingData talkingData = new EUExTalkingData(RuntimeEnvironment.getApplication());
        talkingData.userClickInfo(new String[] {"{\"event_id\":\"Login\"}"});
        talkingData.userClickInfo(new String[] {"{\"label\":\"登录\"}"});
        talkingData.userClickInfo(new String[] {"not json"});
        List<TalkingDataEventInfo> events = TalkingDataDb.findAllEvent();
        // The check accepts either null or an empty list from findAllEvent when no event was
        // stored.
        assertTrue(events == null || events.isEmpty());
    }
}
