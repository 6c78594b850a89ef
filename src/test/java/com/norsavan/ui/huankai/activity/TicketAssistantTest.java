/*
 * Exercises the ticket-assistant flow against StandInServer. search() opens the menu page from
 * NavActivity's drawer entry and submits a ticket number. flightScreen() follows the search into
 * the order list and taps the change action on the first row. searchOn() picks a date in the
 * calendar dialog and lists that day's flights, and rebook() confirms the first flight. Every test
 * starts with a fresh server on port 8080 and a mocked session, then checks screens, toasts and,
 * through checkInTours, the itinerary the server stored.
 */
package com.norsavan.ui.huankai.activity;

import static com.norsavan.ui.edit.TicketChangeTest.checkInTours;
import static com.norsavan.ui.edit.TicketChangeTest.clickRow;
import static com.norsavan.ui.edit.TicketChangeTest.idleUntil;
import static com.norsavan.ui.edit.TicketChangeTest.nextStarted;
import static com.norsavan.ui.edit.TicketChangeTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.theme.sliding.fragment.HuankaiFragment;
import com.tallevia.mcki.cki.client.CkiServiceSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import server.StandInServer;

/**
 * 客票助手 from the main menu against the stand-in server (stubs/server/data.json): look up a ticket,
 * pick a new date in the calendar, list that day's flights, rebook, back to the menu; and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketAssistantTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start(8080);
		App app = (App) RuntimeEnvironment.getApplication();
		// The session is created against app.getServerURL(), so the server must already be
		// listening before any request is sent.
		app.session = CkiServiceSession.getInstance(app.getServerURL(), true);
		app.session.mockUser("SHA,XIY", "MU,KN");
	}

	@After
	public void tearDown() {
		// Stopping the server after each test frees port 8080 for the next setUp.
		StandInServer.stop();
	}

	/** The menu page 客票助手 (drawer entry) with the ticket number typed and searched. */
	static HuankaiFragment search(String ticket) {
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		// Clicking houbu_tx adds the page, and the loop finds it by type rather than by tag or
		// position.
		nav.findViewById(R.id.houbu_tx).performClick();
		for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
			if (f instanceof HuankaiFragment) {
				((EditText) f.getView().findViewById(R.id.et_input)).setText(ticket);
				f.getView().findViewById(R.id.bt_search_confirm).performClick();
				return (HuankaiFragment) f;
			}
		}
		// Reached only when no fragment of that type was added, so broken drawer wiring fails here
		// with a clear message.
		throw new AssertionError("no HuankaiFragment");
	}

	/** The order list of the ticket, then 改签 on its row: the flight change screen. */
	static ModifyPsrFlightActivity flightScreen(String ticket) throws Exception {
		Intent orders = nextStarted(search(ticket).getActivity());
		PsrOrderListActivity list = Robolectric.buildActivity(PsrOrderListActivity.class, orders).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.order_list);
		// The row is inflated directly through getView(0, ...), so the test needs no layout pass;
		// its ticket number must match the one searched.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(ticket, ((TextView) row.findViewById(R.id.tv_ticket_no)).getText().toString());
		row.findViewById(R.id.tv_change_ticket).performClick();
		return Robolectric.buildActivity(ModifyPsrFlightActivity.class, nextStarted(list)).setup().get();
	}

	/** Opens the calendar and taps the day, then searches that day's flights. */
	static ListView searchOn(ModifyPsrFlightActivity screen, Calendar day) throws Exception {
		screen.findViewById(R.id.img_calendar).performClick();
		Dialog calendar = ShadowDialog.getLatestDialog();
		ListView months = (ListView) calendar.findViewById(R.id.list);
		// Page 0 is the current month and page 1 the next; when tomorrow falls on the first of the
		// next month, page 1 is used. Only these two pages are reachable.
		int month = day.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) ? 0 : 1;
		GridView grid = (GridView) months.getAdapter().getView(month, null, months).findViewById(R.id.grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_date);
			// The first cell whose text equals the day of the month, for example "15", is tapped,
			// and the loop stops there.
			if (cell.getText().toString().equals(day.get(Calendar.DATE) + "")) {
				cell.performClick();
				break;
			}
		}
		// The header must show the chosen day in yyyy年M月d日 form, which proves the tap reached the
		// screen before the search.
		assertEquals(new SimpleDateFormat("yyyy年M月d日").format(day.getTime()),
				((TextView) screen.findViewById(R.id.tv_flight_date)).getText().toString());
		final ListView flights = (ListView) screen.findViewById(R.id.flight_list);
		screen.findViewById(R.id.bt_search).performClick();
		// Flights arrive off the main thread, so idleUntil runs the looper until rows appear.
		idleUntil(() -> flights.getAdapter().getCount() > 0);
		return flights;
	}

	/** Picks the flight and confirms in the sheet that compares it with the booked one. */
	static void rebook(ListView flights) {
		// Tapping the row opens the comparison sheet, and its bt_modify_confirm commits the
		// rebooking.
		clickRow(flights, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_modify_confirm).performClick();
	}

	@Test
	public void rebooksATicketOnAnotherDay() throws Exception {
		// ZHAO/LIU is on today's MU5101; tomorrow's MU5101 has seats
		ModifyPsrFlightActivity screen = flightScreen("7812345678904");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		ListView flights = searchOn(screen, tomorrow);
		assertEquals(1, flights.getAdapter().getCount());
		View row = flights.getAdapter().getView(0, null, flights);
		assertEquals("MU5101", ((TextView) row.findViewById(R.id.tv_flight_num)).getText().toString());

		rebook(flights);
		Intent done = nextStarted(screen);
		assertEquals("航班改期", done.getStringExtra("title"));
		ModifySuccessActivity success = Robolectric.buildActivity(ModifySuccessActivity.class, done).setup().get();
		success.findViewById(R.id.bt_back).performClick();
		// The success screen's back button must lead to NavActivity.
		assertEquals(NavActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());

		// The rebooking is checked against server data, not just the screen: the date becomes
		// tomorrow in yyyyMMdd form, and the flight id holds the number without the airline
		// prefix.
		Map<String, Object> tour = checkInTours("310101199205055678").get(0);
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime()), tour.get("tv_flightdate"));
		assertEquals("5101", tour.get("tv_flightid"));
	}

	@Test
	public void searchWithoutTheCalendarListsTheBookedDay() throws Exception {
		// an earlier screen picked tomorrow; WANG/WU's own day is today, when MU5103 flies later
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Tomorrow is searched on one ticket's screen first. If the date carried over, the second
		// search, made without the calendar, would list tomorrow instead of that ticket's booked
		// day.
		searchOn(flightScreen("7812345678904"), tomorrow);
		ModifyPsrFlightActivity screen = flightScreen("7812345678903");
		final ListView flights = (ListView) screen.findViewById(R.id.flight_list);
		screen.findViewById(R.id.bt_search).performClick();
		idleUntil(() -> flights.getAdapter().getCount() > 0);
		View row = flights.getAdapter().getView(0, null, flights);
		assertEquals("MU5103", ((TextView) row.findViewById(R.id.tv_flight_num)).getText().toString());
	}

	@Test
	public void emptyOrUnknownTicketNumberIsRefused() throws Exception {
		// The toast count is read first. The empty search adds one toast, so toastAfter(toasts +
		// 1) waits for the next toast, the one from the unknown ticket.
		int toasts = ShadowToast.shownToastCount();
		search("");
		assertEquals("请输入客票号", ShadowToast.getTextOfLatestToast());

		HuankaiFragment page = search("7812345670000");
		assertEquals("获取客票信息失败", toastAfter(toasts + 1));
		// A failed lookup must not open the order list.
		assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
	}

	@Test
	public void checkedInPassengerIsNotRebooked() throws Exception {
		// WANG/WU is checked in on today's MU5101; MU5103 flies later today
		ModifyPsrFlightActivity screen = flightScreen("7812345678903");
		ListView flights = searchOn(screen, Calendar.getInstance());
		int toasts = ShadowToast.shownToastCount();

		rebook(flights);

		// The server refuses to rebook a checked-in passenger, so the screen shows a toast and
		// stays open.
		assertEquals("航班改期失败", toastAfter(toasts));
		assertNull(shadowOf(screen).getNextStartedActivity());
		Map<String, Object> tour = checkInTours("310101197803033456").get(0);
		assertEquals("5101", tour.get("tv_flightid"));
		// The stored tour keeps its flight id and a tourStat of 2.
		assertEquals(2, tour.get("tourStat"));
	}
}
