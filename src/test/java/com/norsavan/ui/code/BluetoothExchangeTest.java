package com.norsavan.ui.code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.attr.bluetooth.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BluetoothExchangeTest {

	@Before
	public void setUp() throws Exception {
		GateScan.signIn();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void explore() throws Exception {
		ScanResultListActivity a = GateScan.open(GateScan.flight("MU5105"), true).get();
		ScanResultListActivity b = GateScan.open(GateScan.flight("MU5105"), true).get();
		System.out.println("A status " + GateScan.text(a, R.id.status) + " B status " + GateScan.text(b, R.id.status));

		BluetoothDevice handsetA = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
		shadowOf(handsetA).setName("handset A");
		BluetoothDevice handsetB = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");
		shadowOf(handsetB).setName("handset B");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(handsetA));

		b.findViewById(R.id.navigation_match).performClick();
		Intent pick = shadowOf(b).getNextStartedActivity();
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
		ListView paired = (ListView) list.findViewById(R.id.paired_devices);
		System.out.println("paired rows " + paired.getAdapter().getCount() + " " + paired.getAdapter().getItem(0));
		shadowOf(paired).performItemClick(0);
		Intent result = shadowOf(list).getResultIntent();
		System.out.println("result " + shadowOf(list).getResultCode() + " " + result.getExtras());
		shadowOf(b).receiveResult(pick, shadowOf(list).getResultCode(), result);
		GateScan.idle(500);
		System.out.println("B status " + GateScan.text(b, R.id.status));

		Object service = ReflectionHelpers.getField(a, "mChatService");
		Object accept = ReflectionHelpers.getField(service, "mSecureAcceptThread");
		BluetoothServerSocket server = ReflectionHelpers.getField(accept, "mmServerSocket");
		BluetoothSocket atA = shadowOf(server).deviceConnected(handsetB);
		BluetoothSocket atB = handsetA.createRfcommSocketToServiceRecord(UUID.randomUUID());
		air(atB, atA);
		air(atA, atB);
		GateScan.idle(500);
		System.out.println("A status " + GateScan.text(a, R.id.status) + " B status " + GateScan.text(b, R.id.status));

		b.returnScanCode(GateScan.pass("QIAN/HUA", "MX5A01", "MU5105", "31A", 1));
		GateScan.idle(1000);
		System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			android.widget.TextView tv = (android.widget.TextView) d.findViewById(R.id.error_beacause);
			System.out.println("dialog " + d.isShowing() + " " + (tv == null ? "" : tv.getText()));
		}
		System.out.println("b scanned " + GateScan.text(b, R.id.alerady_num) + " a " + GateScan.text(a, R.id.alerady_num));
		a.findViewById(R.id.btn_up_info).performClick();
		b.findViewById(R.id.navigation_send).performClick();
		GateScan.idle(2000);
		System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		System.out.println("states " + ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(a, "mChatService"), "getState") + " " + ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(b, "mChatService"), "getState"));
		GateScan.awaitScanned(a, 1);
		System.out.println("A rows " + GateScan.list(a).getAdapter().getCount());
	}

	/** Carries what one handset's socket sends to the other's (the radio link the host lacks). */
	static void air(final BluetoothSocket from, final BluetoothSocket to) {
		Thread t = new Thread() {
			public void run() {
				try {
					InputStream in = shadowOf(from).getOutputStreamSink();
					OutputStream out = shadowOf(to).getInputStreamFeeder();
					byte[] buf = new byte[4096];
					while (!isInterrupted()) {
						int n = in.available();
						if (n > 0) {
							n = in.read(buf, 0, Math.min(n, buf.length));
							out.write(buf, 0, n);
							out.flush();
							System.out.println("air " + n + " bytes " + getName());
						} else {
							Thread.sleep(10);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
