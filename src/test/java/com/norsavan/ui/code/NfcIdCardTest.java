package com.norsavan.ui.code;

import static com.norsavan.ui.code.GateScan.awaitScanned;
import static com.norsavan.ui.code.GateScan.idle;
import static com.norsavan.ui.code.GateScan.list;
import static com.norsavan.ui.code.GateScan.reason;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.sql.PassInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/**
 * An ID card laid on the gate handheld's NFC reader (the reader stand-in decodes the card file the
 * test hands it): the number is looked up in the flight's passenger list, or by number at the
 * departure service, and the passenger is scanned with the fast-security pass time.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcIdCardTest {

	private ActivityController<ScanResultListActivity> screen;

	@Before
	public void setUp() throws Exception {
		GateScan.signIn();
		screen = GateScan.open(GateScan.flight("MU5105"), true);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		System.clearProperty("idreader.card");
	}

	/** The card lies on the reader: the system hands the tag to the screen in front. */
	private void read(String name, String number) throws Exception {
		byte[] data = new byte[256 + 1024];
		put(data, 0, name, 15);
		put(data, 122, number, 18);
		File f = File.createTempFile("idcard", ".bin");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		System.setProperty("idreader.card", f.getPath());
		Intent tag = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
		tag.putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
		screen.newIntent(tag);
		idle(300);
	}

	private static void put(byte[] data, int offset, String text, int chars) throws Exception {
		byte[] b = String.format("%-" + chars + "s", text).getBytes("UTF-16LE");
		System.arraycopy(b, 0, data, offset, b.length);
	}

	@Test
	public void anIdCardScansThePassengerOfTheFlightList() throws Exception {
		ScanResultListActivity a = screen.get();

		read("钱华", "310101198811110021");
		assertEquals("读卡成功", ShadowToast.getTextOfLatestToast());
		awaitScanned(a, 1);
		PassInfo scanned = (PassInfo) list(a).getAdapter().getItem(0);
		assertEquals(1, scanned.bdNum);
		assertEquals("31A", scanned.seatnum);
		assertEquals("07:41", scanned.passTime);

		// booked but not checked in: no boarding number to scan
		read("唐丽", "310101199409090065");
		idle(500);
		assertEquals("旅客未值机，缺少登机序号", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list(a).getAdapter().getCount());
	}

	@Test
	public void aCardNotOnTheListIsLookedUpByNumber() throws Exception {
		ScanResultListActivity a = screen.get();

		// ZHANG/SAN travels on MU5101: the departure service finds him there
		read("张三", "310101198001011234");
		idle(1500);
		assertTrue(reason().startsWith("不是本航班"));
		assertEquals(0, list(a).getAdapter().getCount());
	}
}
