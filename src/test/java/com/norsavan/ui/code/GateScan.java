package com.norsavan.ui.code;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;
import com.sql.FlightSqlHelper;
import com.sql.PassInfo;
import com.tallevia.mcki.cki.client.CkiServiceSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the gate-scan tests share: the signed-in app on the gate handheld (brand Android, model
 * i6200: built-in scanner and NFC) against the stand-in server (today's MU5105 SHA-XIY in
 * stubs/server/data.json: QIAN/HUA #1 31A and QIAN/LEI #2 31B on one PNR, FENG/YU #3 32A with an
 * infant, GAO/PENG #4 32B boarded, TANG/LI not checked in; #1 and #4 passed fast security), the scan
 * screen opened as the flight list opens it, and boarding passes read by the scanner.
 */
class GateScan {
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Starts the stand-in server on the app's base URL and signs in as LoginActivity does. */
	static App signIn() throws Exception {
		StandInOnBaseUrl.start();
		App app = (App) RuntimeEnvironment.getApplication();
		app.session = CkiServiceSession.getInstance(app.getServerURL(), true);
		app.session.mockUser("SHA,XIY", "MU,KN");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ShadowBuild.setBrand("Android");
		ShadowBuild.setModel("i6200");
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
		return app;
	}

	/** A stored flight row (what ScanFragment's add button writes). */
	static PassInfo flight(String flightNum) {
		FlightSqlHelper sql = new FlightSqlHelper();
		sql.open(App.getInstance().getSqlHelper());
		PassInfo pi = new PassInfo();
		pi.flightNum = flightNum;
		pi.scanTime = TODAY;
		sql.addAttribute(pi);
		java.util.ArrayList<PassInfo> rows = sql.getInfo(flightNum, TODAY);
		return rows.get(rows.size() - 1);
	}

	/** The scan screen with the extras ScanFragment gives, after its roster request has been answered. */
	static ActivityController<ScanResultListActivity> open(PassInfo flight, boolean resetAble) throws Exception {
		Intent intent = new Intent(App.getInstance(), ScanResultListActivity.class);
		intent.putExtra("flightnum", flight.flightNum);
		intent.putExtra("flight_id", flight.id);
		intent.putExtra("isResetAble", resetAble);
		intent.putExtra("isJINTING", false);
		intent.putExtra("flightDate", flight.scanTime);
		ActivityController<ScanResultListActivity> c = Robolectric.buildActivity(ScanResultListActivity.class, intent)
				.setup();
		idle(1500);
		return c;
	}

	/** Idles the main looper while the other threads (check-in client, loopj, Bluetooth) answer. */
	static void idle(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles until the scanned count shows n. */
	static void awaitScanned(ScanResultListActivity a, int n) throws InterruptedException {
		for (int i = 0; i < 300 && !String.valueOf(n).equals(text(a, R.id.alerady_num)); i++) {
			idle(25);
		}
		if (!String.valueOf(n).equals(text(a, R.id.alerady_num))) {
			fail("scanned " + text(a, R.id.alerady_num) + ", expected " + n);
		}
	}

	/** The text of the reason dialog the screen is showing, or null when none shows. */
	static String reason() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView why = (TextView) d.findViewById(R.id.error_beacause);
			if (why != null && d.isShowing()) {
				return why.getText().toString();
			}
		}
		return null;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView list(ScanResultListActivity a) {
		return (ListView) a.findViewById(R.id.swip_listview);
	}

	/** The built-in scanner reads a code: its service broadcasts it to the registered screen. */
	static void scan(String code) throws InterruptedException {
		Intent read = new Intent("urovo.rcv.message");
		read.putExtra("barocode", code.getBytes());
		read.putExtra("length", code.length());
		App.getInstance().sendBroadcast(read);
		idle(100);
	}

	/** The IATA boarding-pass code of today's flight (what the stand-in prints in field 72). */
	static String pass(String name, String pnr, String flight, String seat, int boardingNo) {
		String day = new SimpleDateFormat("DDD").format(new Date());
		return "M1" + pad(name, 20) + "E" + pad(pnr, 7) + "SHAXIY" + pad(flight.substring(0, 2), 3)
				+ pad(flight.substring(2), 5) + day + "Y" + String.format("%4s", seat).replace(' ', '0')
				+ pad(String.format("%04d", boardingNo), 5) + "100";
	}

	private static String pad(String s, int n) {
		return String.format("%-" + n + "s", s);
	}
}
