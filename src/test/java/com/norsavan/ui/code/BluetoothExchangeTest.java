package com.norsavan.ui.code;

import static com.norsavan.ui.code.GateScan.awaitScanned;
import static com.norsavan.ui.code.GateScan.idle;
import static com.norsavan.ui.code.GateScan.list;
import static com.norsavan.ui.code.GateScan.pass;
import static com.norsavan.ui.code.GateScan.scan;
import static com.norsavan.ui.code.GateScan.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;

import com.norsavan.R;
import com.norsavan.attr.bluetooth.DeviceListActivity;
import com.sql.PassInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import server.StandInServer;

/**
 * Two gate handsets scanning the same flight exchange their scanned lists over Bluetooth
 * (BluetoothChatService, picked through DeviceListActivity). Both run in this one host, which has
 * one Bluetooth adapter and no radio: the test hands handset A's listening socket the incoming
 * connection and carries the bytes between the two sockets (see air). Each handset has its own
 * flight row here because they share this host's database.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothExchangeTest {

	private final List<Thread> air = new ArrayList<Thread>();
	private final List<ActivityController<ScanResultListActivity>> handsets = new ArrayList<ActivityController<ScanResultListActivity>>();

	@Before
	public void setUp() throws Exception {
		GateScan.signIn();
	}

	@After
	public void tearDown() throws Exception {
		for (Thread t : air) {
			t.interrupt();
		}
		// Both handsets leave the screen; their links end (and say so) here, not in the next test.
		for (ActivityController<ScanResultListActivity> h : handsets) {
			Thread link = ReflectionHelpers.getField(ReflectionHelpers.getField(h.get(), "mChatService"), "mConnectedThread");
			h.destroy();
			if (link != null) {
				link.join(5000);
			}
		}
		idle(100);
		StandInServer.stop();
	}

	@Test
	public void aScannedListGoesToTheOtherHandset() throws Exception {
		ScanResultListActivity b = handset();
		scan(pass("QIAN/HUA", "MX5A01", "MU5105", "31A", 1));
		scan(pass("QIAN/LEI", "MX5A01", "MU5105", "31B", 2));
		awaitScanned(b, 2);
		ScanResultListActivity a = handset();
		assertEquals("listen", text(a, R.id.status));

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice handsetA = adapter.getRemoteDevice("00:11:22:33:44:01");
		shadowOf(handsetA).setName("handset A");
		BluetoothDevice handsetB = adapter.getRemoteDevice("00:11:22:33:44:02");
		shadowOf(handsetB).setName("handset B");
		shadowOf(adapter).setBondedDevices(Collections.singleton(handsetA));

		// B: 匹配 → pick handset A among the paired devices
		b.findViewById(R.id.navigation_match).performClick();
		Intent pick = shadowOf(b).getNextStartedActivity();
		DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
		shadowOf((ListView) devices.findViewById(R.id.paired_devices)).performItemClick(0);
		shadowOf(b).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
		// A's listening socket takes B's call
		Object accept = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mChatService"), "mSecureAcceptThread");
		BluetoothServerSocket listening = ReflectionHelpers.getField(accept, "mmServerSocket");
		BluetoothSocket atA = shadowOf(listening).deviceConnected(handsetB);
		BluetoothSocket atB = handsetA.createRfcommSocketToServiceRecord(UUID.randomUUID());
		air(atB, atA);
		air(atA, atB);
		idle(500);
		assertEquals("已连接到 handset A", text(b, R.id.status));
		assertEquals("已连接到 handset B", text(a, R.id.status));

		b.findViewById(R.id.navigation_send).performClick();
		awaitScanned(a, 2);
		PassInfo hua = (PassInfo) list(a).getAdapter().getItem(0);
		assertEquals(1, hua.bdNum);
		assertEquals("31A", hua.seatnum);
		assertEquals("MX5A01", hua.pnr);
		assertEquals(2, ((PassInfo) list(a).getAdapter().getItem(1)).bdNum);
	}

	private ScanResultListActivity handset() throws Exception {
		handsets.add(GateScan.open(GateScan.flight("MU5105"), true));
		return handsets.get(handsets.size() - 1).get();
	}

	/** Carries what one socket sends to the other socket's input (the radio link the host lacks). */
	private void air(final BluetoothSocket from, final BluetoothSocket to) {
		Thread t = new Thread() {
			public void run() {
				try {
					InputStream in = shadowOf(from).getOutputStreamSink();
					OutputStream out = shadowOf(to).getInputStreamFeeder();
					byte[] buf = new byte[4096];
					while (!isInterrupted()) {
						// available() and not a blocking read: the pipe's writers come and go
						int n = Math.min(in.available(), buf.length);
						if (n > 0) {
							out.write(buf, 0, in.read(buf, 0, n));
							out.flush();
						} else {
							Thread.sleep(10);
						}
					}
				} catch (Exception e) {
					// interrupted at the end of the test
				}
			}
		};
		t.setDaemon(true);
		t.start();
		air.add(t);
	}
}
