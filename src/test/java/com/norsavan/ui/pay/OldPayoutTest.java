/*
 * Tests the older compensation screens: a delayed-flight page hosted in a bare FragmentActivity
 * and the passenger list it opens, against a server started for each test. idleUntil advances the
 * main looper 50 ms per round and sleeps between rounds until a condition holds. flights runs a
 * query and waits for either rows or a new toast, and passengers waits for the list to fill.
 * boardingPass builds the fixed-width bar code handed to returnScanCode.
 */
package com.norsavan.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;
import com.norsavan.theme.sliding.fragment.PFFragment;
import com.tallevia.model.payout.FlightInfo;
import com.tallevia.model.payout.PayoutInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * The older compensation screens: the delayed-flight page (in a plain host, since no menu reaches it)
 * and the passenger list of a flight, against the stand-in server (stubs/server/data.json: order
 * PF20001 on today's MU5101, seven passengers, WANG/WU paid, HE/LING being paid by WeChat).
 */
@RunWith(RobolectricTestRunner.class)
public class OldPayoutTest {

	@Before
	public void setUp() throws Exception {
		StandInOnBaseUrl.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			// Up to 400 rounds of 50 ms simulated time and a 25 ms sleep run, about 20 simulated
			// and 10 real seconds, before the test fails with "no answer".
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("no answer");
	}

	/** The delayed-flight page after 查询 with the given date range (yyyy-MM-dd, null keeps the default). */
	static FragmentActivity flights(String from, String to) throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PFFragment page = new PFFragment();
		// commitNow adds the fragment synchronously, so getView is ready on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		if (from != null) {
			((TextView) page.getView().findViewById(R.id.start_date)).setText(from);
			((TextView) page.getView().findViewById(R.id.end_date)).setText(to);
		}
		// The toast count is taken before the query, so an empty result, which shows a toast and
		// no rows, still ends the wait.
		final int toasts = ShadowToast.shownToastCount();
		final ListView list = (ListView) page.getView().findViewById(R.id.my_listview);
		page.getView().findViewById(R.id.btn_setup_textview).performClick();
		idleUntil(() -> list.getAdapter().getCount() > 0 || ShadowToast.shownToastCount() > toasts);
		return host;
	}

	/** The passenger list of the flight, once loaded. */
	static PayOutActivity passengers(Intent flight) throws Exception {
		final PayOutActivity screen = Robolectric.buildActivity(PayOutActivity.class, flight).setup().get();
		idleUntil(() -> ((ListView) screen.findViewById(R.id.my_listview)).getAdapter().getCount() > 0);
		return screen;
	}

	static String text(PayOutActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A boarding pass bar code as the scanner reads it: from-city, carrier, flight, seat, boarding number. */
	static String boardingPass(String flight, String seat, String boardingNo) {
		String day = String.format("%03d", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		// For "MU5101", seat "032C" and number "1", the code is the 28-character name block padded
		// to 30, "SHAPEK", "MU " padded to three, "05101", today's day of year, "Y", "032C", a
		// space, "001" and four spaces.
		return String.format("%-30sSHAPEK%-3s%5s%sY%4s %03d%s", "M1WANG/WU            EHZK3P3", flight.substring(0, 2),
				"0" + flight.substring(2), day, seat, Integer.parseInt(boardingNo), "    ");
	}

	@Test
	public void listsTheFlightsPassengersByStateAndOpensOneByBoardingPass() throws Exception {
		FragmentActivity host = flights(null, null);
		ListView list = (ListView) host.findViewById(R.id.my_listview);
		// The default date range gives one flight; its 7 passengers match the tab counts below, 5
		// + 1 + 1.
		assertEquals(1, list.getAdapter().getCount());
		FlightInfo flight = (FlightInfo) list.getAdapter().getItem(0);
		assertEquals("MU5101", flight.flightCarrier + flight.flightNo);
		assertEquals("7", flight.RES_PAX);
		assertEquals("1", flight.compensationCount);
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(PayOutActivity.class.getName(), open.getComponent().getClassName());

		PayOutActivity screen = passengers(open);
		assertEquals("未补偿(5)人", text(screen, R.id.pending_payment));
		assertEquals("补偿中(1)人", text(screen, R.id.to_be_confirmed));
		assertEquals("已补偿(1)人", text(screen, R.id.already_paid));
		ListView pax = (ListView) screen.findViewById(R.id.my_listview);
		// The unpaid tab is shown first, so the list holds the 5 unpaid passengers.
		assertEquals(5, pax.getAdapter().getCount());

		// search by PNR
		((EditText) screen.findViewById(R.id.search_edit)).setText("HZK3P1");
		assertEquals(1, pax.getAdapter().getCount());
		assertEquals("ZHANG", ((PayoutInfo) pax.getAdapter().getItem(0)).paxLastName);
		// an 18-digit ID card: the detail for the ID card way
		pax.performItemClick(null, 0, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(PersionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("way", -1));

		screen.findViewById(R.id.already_paid).performClick();
		assertEquals("WANG", ((PayoutInfo) pax.getAdapter().getItem(0)).paxLastName);
		// WANG/WU's boarding pass (seat 32C, boarding number 1)
		screen.returnScanCode(boardingPass("MU5101", "032C", "1"));
		// The scanned seat and boarding number identify the passenger, and the detail screen
		// receives that passenger as JSON under "persionjson".
		detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(PersionDetailActivity.class.getName(), detail.getComponent().getClassName());
		PayoutInfo wang = new Gson().fromJson(detail.getStringExtra("persionjson"), PayoutInfo.class);
		assertEquals("7812345678903", wang.ticketNbr);
		assertEquals("0", wang.status);
	}

	@Test
	public void boardingPassesOfOtherFlightsOrPassengersAreRefused() throws Exception {
		FragmentActivity host = flights(null, null);
		((ListView) host.findViewById(R.id.my_listview)).performItemClick(null, 0, 0);
		PayOutActivity screen = passengers(shadowOf(host).getNextStartedActivity());

		// Only the flight number differs from a valid pass, and that alone gets the scan refused.
		screen.returnScanCode(boardingPass("MU5103", "032C", "1"));
		assertEquals("航班不匹配", ShadowToast.getTextOfLatestToast());
		// The flight is right, but seat 040A with boarding number 9 belongs to nobody on it.
		screen.returnScanCode(boardingPass("MU5101", "040A", "9"));
		assertEquals("没有此旅客", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void noDelayedFlightInTheRange() throws Exception {
		// This range has no delayed flight, so flights returns on the toast rather than on rows.
		FragmentActivity host = flights("2020-01-01", "2020-01-02");
		assertEquals("暂无相关航班", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) host.findViewById(R.id.my_listview)).getAdapter().getCount());
	}
}
