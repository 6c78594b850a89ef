/*
 * Walks the irregular-flight compensation screens under Robolectric against an HTTP server on port
 * 8080. openFromMenu reaches the claim flights page through the main screen's drawer. openClaim
 * waits for its single flight and starts the passenger screen from the tapped row's intent, and
 * start returns once the tab counts are loaded. Tests then search, switch tabs, read an ID card
 * from a file named by the idreader.card property, feed boarding passes to returnScanCode, and
 * drive the pay detail screen, whose result is fed back to the passenger screen.
 */
package com.norsavan.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.adapter.ClaimPassengerAdapter;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.theme.sliding.fragment.PFNewFragment;
import com.norsavan.util.IIntent;
import com.norsavan.util.IdUtils;
import com.tallevia.model.payout.model.ClaimFlightInfo;
import com.tallevia.model.payout.model.ClaimPassenger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Irregular-flight compensation (不正常航班补偿) through its screens against the stand-in server
 * (data.json "claims"): the claim flights page, the passengers of a claim, the pay detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOutNewActivityTest {


	@Before
	public void setUp() throws Exception {
		StandInServer.start(8080);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		// The card path is a JVM-wide system property, so it is cleared after each test to keep
		// one test's card from reaching the next.
		System.clearProperty("idreader.card");
	}

	static void await(Callable<Boolean> done) throws Exception {
		// done is checked before each round; up to 100 rounds of 100 ms simulated main-looper time
		// and a 30 ms real sleep run, then the assertion fails.
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		assertTrue("no answer from the stand-in", done.call());
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** The menu page 不正常航班补偿, opened from the main screen's drawer. */
	static PFNewFragment openFromMenu() {
		// no printer set-up screen over the menu
		App.getInstance().getPreUtils().is_check_bluetooth.setValue(false);
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.tickets_tx).performClick();
		// The drawer click adds the page to the activity's fragment manager, where it is looked up
		// by type.
		for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
			if (f instanceof PFNewFragment) {
				return (PFNewFragment) f;
			}
		}
		throw new AssertionError("no PFNewFragment");
	}

	/** The menu page lists the claim flights (when shown) and opens the one tapped. */
	private PayOutNewActivity openClaim() throws Exception {
		final PFNewFragment page = openFromMenu();
		final ListView list = (ListView) page.getView().findViewById(R.id.my_listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		// default range yesterday..today, carrier MU: only yesterday's MU5101 (MU5103 is older, FM9301 another carrier)
		assertEquals(1, list.getAdapter().getCount());
		// The tapped row starts the passenger screen with the flight serialised as JSON under
		// "json".
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
		// yesterday's MU5101 SHA-PEK: 张三 and SMITH 未补偿, 赵六 支付失败, 李四 支付中, 王五 已补偿
		assertEquals("HY20001", new Gson().fromJson(next.getStringExtra("json"), ClaimFlightInfo.class).claimId);
		return start(next);
	}

	private PayOutNewActivity start(Intent intent) throws Exception {
		final PayOutNewActivity screen = Robolectric.buildActivity(PayOutNewActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the paid-tab label shows its count form.
				return text(screen, R.id.already_paid).startsWith("已补偿(");
			}
		});
		return screen;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void claimPassengersByTabSearchAndSyncedPaymentStates() throws Exception {
		final PayOutNewActivity screen = openClaim();
		ClaimPassengerAdapter adapter = (ClaimPassengerAdapter) ((ListView) screen.findViewById(R.id.my_listview)).getAdapter();
		assertEquals("未补偿(3)人", text(screen, R.id.pending_payment));
		assertEquals("补偿中(1)人", text(screen, R.id.to_be_confirmed));
		// The unpaid tab is the default, so the list holds its 3 passengers.
		assertEquals(3, adapter.getCount());

		((EditText) screen.findViewById(R.id.search_edit)).setText("SMITH");
		assertEquals(1, adapter.getCount());
		assertEquals("7812345678907", adapter.getItem(0).ticketNbr);

		screen.findViewById(R.id.to_be_confirmed).performClick();
		assertEquals("李四", adapter.getItem(0).paxChnName);
		// sync: the payment channel confirms 李四's payment
		screen.findViewById(R.id.btn_sync_state).performClick();
		// After the sync, the paying passenger moves to the paid tab, which takes paid to 2 and
		// empties the tab being shown.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen, R.id.already_paid).equals("已补偿(2)人");
			}
		});
		assertEquals("补偿中(0)人", text(screen, R.id.to_be_confirmed));
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void passengerFoundByIdCardOrBoardingPass() throws Exception {
		ShadowBuild.setBrand("qcom");
		ShadowBuild.setModel("i9000S");
		ShadowBuild.setVersionRelease("8.1.0");
		// IdUtils is rebuilt after the Build brand, model and release are set, so the new instance
		// is constructed with those values in place.
		App.getInstance().idUtils = new IdUtils(RuntimeEnvironment.getApplication());
		File card = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card.bin");
		writeCard(card, "张三", "310101198001011234");
		System.setProperty("idreader.card", card.getPath());
		PayOutNewActivity screen = openClaim();

		screen.findViewById(R.id.read_id_textview).performClick(); // powers the reader on
		screen.findViewById(R.id.read_id_textview).performClick(); // reads the card
		final PayOutNewActivity s = screen;
		// The card lookup finishes off the main thread, so the start of the detail screen is
		// awaited.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(s).peekNextStartedActivity() != null;
			}
		});
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(PersionDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("HY2000101", new Gson().fromJson(detail.getStringExtra("persionjson"), ClaimPassenger.class).strOrderId);

		writeCard(card, "孙梅", "610102199106066789"); // not on this flight
		// A single press now reads the new card, because the reader was powered on earlier in the
		// test.
		screen.findViewById(R.id.read_id_textview).performClick();
		await(toast("没有此旅客"));

		// a boarding pass of another flight, then one of this flight (today's day of year)
		screen.returnScanCode(pass("PVGXIYFM 09301", 0, "012C", "008"));
		assertEquals("航班不匹配", ShadowToast.getTextOfLatestToast());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// On the first day of a year, yesterday's day of year belongs to the previous year, which
		// the pass cannot express, so this check is skipped.
		if (yesterday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) { // the pass carries no year
			// Yesterday's day of year with seat 003A and sequence 014 matches a passenger of this
			// claim and opens that passenger's order, HY2000104.
			screen.returnScanCode(pass("SHAPEKMU 05101", -1, "003A", "014"));
			detail = shadowOf(screen).getNextStartedActivity();
			assertEquals("HY2000104", new Gson().fromJson(detail.getStringExtra("persionjson"), ClaimPassenger.class).strOrderId);
		}
	}

	@Test
	public void payPassengerThroughDetailScreen() throws Exception {
		PayOutNewActivity screen = openClaim();
		// the pay way chosen on entry (setupDialog's dialog): bank card
		Dialog choose = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The shown dialogs are searched for the pay-way chooser by its bank-card button; the
			// last match wins.
			if (d.findViewById(R.id.choose_yinhangka) != null) {
				choose = d;
			}
		}
		choose.findViewById(R.id.choose_yinhangka).performClick();
		ListView list = (ListView) screen.findViewById(R.id.my_listview);
		ClaimPassengerAdapter adapter = (ClaimPassengerAdapter) list.getAdapter();
		// Finds the row holding ticket 7812345678907: index 0 or 1 if it is there, otherwise
		// falling back to index 2.
		int smith = adapter.getItem(0).ticketNbr.equals("7812345678907") ? 0 : adapter.getItem(1).ticketNbr.equals("7812345678907") ? 1 : 2;
		list.performItemClick(null, smith, smith);
		Intent open = shadowOf(screen).getNextStartedActivity();
		// Way 2 is what the bank-card choice passes on to the detail screen.
		assertEquals(2, open.getIntExtra("way", -1));

		final PersionDetailNewActivity detail = Robolectric.buildActivity(PersionDetailNewActivity.class, open).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.iv_pay_code).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("补偿金额：400元", text(detail, R.id.pay_account));
		assertEquals("补偿方式：银行卡", text(detail, R.id.pay_way));
		assertEquals("未支付", text(detail, R.id.status));

		// the passenger scans the code and claims the money on the pay link
		ClaimPassenger p = new Gson().fromJson(open.getStringExtra("persionjson"), ClaimPassenger.class);
		// The payment is claimed directly on the server through the pay link, as the passenger
		// would after scanning.
		HttpURLConnection c = (HttpURLConnection) new URL(p.payUrl).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write("payType=CARD&phone=13900000007".getBytes("UTF-8"));
		out.close();
		// Opening the input stream sends the request and waits for the response; HttpURLConnection
		// throws here on an error status, which fails the test.
		InputStream in = c.getInputStream();
		in.close();

		((EditText) detail.findViewById(R.id.phone_edit)).setText("13900000007");
		detail.findViewById(R.id.btn_confirm).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		// Finishing with payResultCode hands back the paying state, the pay type and the
		// passenger's ID number.
		assertEquals(IIntent.payResultCode, shadowOf(detail).getResultCode());
		Intent result = shadowOf(detail).getResultIntent();
		assertEquals("PAIDING", result.getStringExtra("code"));
		assertEquals("CARD", result.getStringExtra("payType"));
		assertEquals(p.idNbr, result.getStringExtra("certificateNumber"));

		// Delivering the result as the passenger screen's activity result moves one passenger from
		// unpaid to paying, so the counts go from 3 and 1 to 2 and 2.
		shadowOf(screen).receiveResult(open, IIntent.payResultCode, result);
		assertEquals("未补偿(2)人", text(screen, R.id.pending_payment));
		assertEquals("补偿中(2)人", text(screen, R.id.to_be_confirmed));
	}

	@Test
	public void confirmationMessageSentFromAnotherTab() throws Exception {
		final PayOutNewActivity screen = openClaim();
		screen.findViewById(R.id.already_paid).performClick();
		ListView list = (ListView) screen.findViewById(R.id.my_listview);
		// The listener is invoked directly with position 0, the first paid passenger.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Dialog send = ShadowDialog.getLatestDialog();
		assertTrue(send.isShowing());
		send.findViewById(R.id.send_msg).performClick();
		await(toast("发送成功"));
	}

	@Test
	public void noClaimFlightForAnUnknownFlightNumber() throws Exception {
		PFNewFragment page = openFromMenu();
		((EditText) page.getView().findViewById(R.id.flight_num_ed)).setText("9999");
		page.getView().findViewById(R.id.btn_setup_textview).performClick();
		// Flight number 9999 has no claim flight, so the query ends in the no-flights toast.
		await(toast("暂无相关航班"));
	}

	/** A printed boarding pass: route+carrier+flight at 30, day of year at 44, seat at 48, sequence at 53. */
	static String pass(String flight, int day, String seat, String seq) {
		// For day -1 and "SHAPEKMU 05101", the code is the 28-character name block padded to 30,
		// the 14-character flight field at 30 to 43, yesterday's day of year at 44, "Y" at 47, the
		// seat at 48, a space, and the sequence from 53.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, day);
		String julian = String.format("%03d", c.get(Calendar.DAY_OF_YEAR));
		return String.format("%-30s%s%sY%s %s%s", "M1PASSENGER/NAME     EABC123", flight, julian, seat, seq, "    ");
	}

	/** The reader stand-in's card file: the 256-byte text block (UTF-16LE fields) and a photo block. */
	static void writeCard(File f, String name, String number) throws Exception {
		// The array holds 256 bytes of text followed by a 1024-byte photo block that stays zero.
		byte[] data = new byte[256 + 1024];
		int[] at = {0, 122};
		int[] len = {30, 36};
		String[] v = {name, number};
		for (int i = 0; i < v.length; i++) {
			StringBuilder s = new StringBuilder(v[i]);
			// Each value is padded with spaces to len/2 characters, since UTF-16LE takes two bytes
			// per character: the name becomes 15 characters filling 30 bytes at offset 0, and the
			// 18-digit number fills exactly 36 bytes at offset 122.
			while (s.length() < len[i] / 2) {
				s.append(' ');
			}
			// Exactly len bytes are copied, so a value longer than its field is cut off, and the
			// rest of the block stays zero.
			System.arraycopy(s.toString().getBytes(Charset.forName("UTF-16LE")), 0, data, at[i], len[i]);
		}
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
	}
}
