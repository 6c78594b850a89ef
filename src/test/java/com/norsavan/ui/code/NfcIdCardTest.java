package com.norsavan.ui.code;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.norsavan.App;
import com.norsavan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NfcIdCardTest {

	@Before
	public void setUp() throws Exception {
		GateScan.signIn();
		ShadowBuild.setBrand("Android");
		ShadowBuild.setModel("i6200");
		shadowOf(App.getInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		System.clearProperty("idreader.card");
	}

	@Test
	public void explore() throws Exception {
		ActivityController<ScanResultListActivity> c = GateScan.open(GateScan.flight("MU5105"), true);
		ScanResultListActivity a = c.get();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		card("钱磊", "310101198612120032");
		Intent tag = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
		tag.putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
		c.newIntent(tag);
		GateScan.idle(500);
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		GateScan.awaitScanned(a, 1);
	}

	/** The card the NFC reader stand-in decodes: the text block (UTF-16LE fields) and an empty photo block. */
	static void card(String name, String number) throws Exception {
		byte[] data = new byte[256 + 1024];
		put(data, 0, name, 15);
		put(data, 122, number, 18);
		File f = File.createTempFile("idcard", ".bin");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		System.setProperty("idreader.card", f.getPath());
	}

	private static void put(byte[] data, int offset, String text, int chars) throws Exception {
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < chars) {
			sb.append(' ');
		}
		byte[] b = sb.toString().getBytes("UTF-16LE");
		System.arraycopy(b, 0, data, offset, b.length);
	}
}
