/*
 * Tests the settings page at menu slot 7 and where its choices take effect, with the StandInServer
 * started before each test and stopped after. Choices land in the shared PreUtils values, which
 * the next NavActivity reads at start. The tests cover the start page, the beep setting and
 * switches with the ringtone picker, sizes taken from PackageStats, and deleting the database
 * file. They also cover the ID reader's serial-port screen, and the printer choice with a test
 * print counted in zpSDK_2.PAGES.
 */
package com.norsavan.theme.sliding.fragment;

import static com.norsavan.theme.sliding.fragment.GroundServicePages.open;
import static com.norsavan.theme.sliding.fragment.GroundServicePages.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.InterDeviceSetActivity;
import com.norsavan.ui.set.SerialPortFinder;
import com.norsavan.ui.set.SerialPortPreferences;
import com.norsavan.util.PreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import server.StandInServer;
import zpSDK.zpSDK.zpSDK_2;

/**
 * 设置: what the settings page saves and where it is used (the main menu's start page, the scan
 * beep, the ID reader's serial port), the app's sizes, clearing the scan database, and the printer
 * chosen and tried in the device settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SetFragmentTest {

	/**
	 * The app's single PreUtils; a value written through one activity is read by the next one
	 * built in the same test.
	 */
	private final PreUtils prefs = App.getInstance().getPreUtils();

	@Before
	public void setUp() throws Exception {
		// the menu pages beside this one talk to the back end
		StandInOnBaseUrl.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private View settings() {
		return page(open(7), SetFragment.class).getView();
	}

	@Test
	public void startPageIsSavedAndTheMainMenuOpensOnItNextStart() {
		((Spinner) settings().findViewById(R.id.switch_intop)).setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, (int) prefs.mcki_top.getValue());

		NavActivity next = Robolectric.buildActivity(NavActivity.class).setup().get();
		// The next main menu opens on pager item 9, and page fails unless InformationFragment is
		// among its fragments.
		assertEquals(9, ((ViewPager) next.findViewById(R.id.pager)).getCurrentItem());
		page(next, InformationFragment.class);
	}

	@Test
	public void beepSwitchesAndVersionAreSaved() {
		NavActivity nav = open(7);
		View screen = page(nav, SetFragment.class).getView();
		((Spinner) screen.findViewById(R.id.switch_scanSDK)).setSelection(2);
		// the switches start on
		screen.findViewById(R.id.is_check_bluetooth).performClick();
		screen.findViewById(R.id.uplod_log).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, (int) prefs.scanSoundTime_pre.getValue());
		assertFalse(prefs.is_check_bluetooth.getValue());
		assertFalse(prefs.upload_log.getValue());
		// auto_flight is never clicked, so it stays on.
		assertTrue(prefs.auto_flight.getValue());

		screen.findViewById(R.id.scansound_linear).performClick();
		Intent picker = shadowOf(nav).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri sound = Uri.parse("content://media/internal/audio/media/12");
		// The URI picked in the ringtone picker comes back as a result extra and is saved as its
		// string.
		shadowOf(nav).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
		assertEquals(sound.toString(), prefs.scanSound_pre.getValue());

		assertEquals("版本号:1.0", ((TextView) screen.findViewById(R.id.tv_set_versioncode)).getText().toString());
	}

	@Test
	public void sizesAndClearingTheScanDatabase() throws Exception {
		Context app = App.getInstance();
		PackageStats stats = new PackageStats("com.norsavan");
		// 1536 bytes is 1536/1024 = 1.5 KB and 3*1024*1024 bytes is 3.0 MB, the sizes the page
		// must print.
		stats.cacheSize = 1536;
		stats.dataSize = 3 * 1024 * 1024;
		shadowOf(app.getPackageManager()).addPackage(app.getPackageManager().getPackageInfo("com.norsavan", 0), stats);
		// getWritableDatabase creates the file if needed, so the file is known to exist before
		// clearing.
		File db = new File(App.getInstance().getSqlHelper().getWritableDatabase().getPath());
		assertTrue(db.exists());

		View screen = settings();
		assertEquals("1.5KB", ((TextView) screen.findViewById(R.id.tv_cache_size)).getText().toString());
		assertEquals("3.0MB", ((TextView) screen.findViewById(R.id.tv_data_size)).getText().toString());
		screen.findViewById(R.id.cleardata_linear).performClick();
		// Clearing deletes the database file itself, not only its rows.
		assertFalse(db.exists());
		assertEquals("本地数据库内容已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serialPortOfTheIdReader() {
		NavActivity nav = open(7);
		page(nav, SetFragment.class).getView().findViewById(R.id.id_linear).performClick();
		Intent next = shadowOf(nav).getNextStartedActivity();
		SerialPortPreferences screen = Robolectric.buildActivity(SerialPortPreferences.class, next).setup().get();

		ListPreference devices = (ListPreference) screen.findPreference("DEVICE");
		// The device choices are the paths SerialPortFinder reports, in the same order.
		assertArrayEquals(new SerialPortFinder().getAllDevicesPath(), devices.getEntryValues());
		ListPreference baud = (ListPreference) screen.findPreference("BAUDRATE");
		assertEquals(7, baud.getEntries().length);
		// the user opens 波特率 and picks 9600
		ListView list = screen.getListView();
		// Item 1 of the preference list is BAUDRATE; clicking it opens its choice dialog, whose
		// entry 0 is 9600.
		screen.getPreferenceScreen().onItemClick(list, null, 1, 1);
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		// the list closes its dialog through a runnable posted on the dialog's window
		baud.getDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9600", baud.getSummary());
		// where the ID reader (IdUtils) reads its port settings
		assertEquals("9600", App.getInstance().getSharedPreferences("com.norsavan_preferences", Context.MODE_PRIVATE)
				.getString("BAUDRATE", ""));
	}

	@Test
	public void printerIsChosenAndTried() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		// One enabled adapter with a single bonded printer at a known address, so the chooser
		// lists exactly one device.
		shadowOf(bt).setEnabled(true);
		BluetoothDevice printer = bt.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("QR-386A");
		shadowOf(bt).setBondedDevices(Collections.singleton(printer));
		// Emptied so that only this test's test print is counted.
		zpSDK_2.PAGES.clear();

		// no printer saved yet: two seconds after start the main menu opens the device settings
		NavActivity nav = open(7);
		// Three seconds covers the two-second delay before the main menu starts the device
		// settings.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(nav).getNextStartedActivity();
		assertEquals(InterDeviceSetActivity.class.getName(), next.getComponent().getClassName());
		InterDeviceSetActivity choose = Robolectric.buildActivity(InterDeviceSetActivity.class, next).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.lvPrinter);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// OK saves the chosen device's address and shows its name in a toast.
		choose.findViewById(R.id.btOk).performClick();
		assertEquals("打印机：QR-386A", ShadowToast.getTextOfLatestToast());
		assertEquals("00:11:22:33:44:55", prefs.printer.getValue());

		// Built without an intent, this screen uses the printer saved by the choice above, and its
		// test button prints one page and reports success.
		InterDeviceSetActivity test = Robolectric.buildActivity(InterDeviceSetActivity.class).setup().get();
		test.findViewById(R.id.btTest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, zpSDK_2.PAGES.size());
		assertEquals("打印成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void okWithoutPickingAPrinterKeepsTheSavedOne() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(true);
		BluetoothDevice printer = bt.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("QR-386A");
		shadowOf(bt).setBondedDevices(Collections.singleton(printer));
		// saved in an earlier run; the main menu reads it at start
		prefs.printer.setValue("00:11:22:33:44:55");
		prefs.printerName.setValue("QR-386A");
		open(7);

		InterDeviceSetActivity choose = Robolectric.buildActivity(InterDeviceSetActivity.class).setup().get();
		// Nothing is picked, so OK keeps the printer already saved and reports it.
		choose.findViewById(R.id.btOk).performClick();
		assertEquals("打印机：QR-386A", ShadowToast.getTextOfLatestToast());
		assertEquals("00:11:22:33:44:55", prefs.printer.getValue());
	}
}
