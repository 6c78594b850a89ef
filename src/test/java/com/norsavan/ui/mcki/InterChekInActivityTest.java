/*
 * Runs check-in through the screens that CheckInScreens chains: tours list, seat map, check-in
 * result, then printing. Printed output is read back from the static PAGES lists of the printer
 * classes, which the base class clears before each test. The handheld slip is read from the "SPRT"
 * extra of the started service. Tests end by reopening the tours screen, so what the screens show
 * is checked against what the server stored.
 */
package com.norsavan.ui.mcki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.device.PrinterManager;
import android.widget.EditText;

import com.norsavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * Check-in to the boarding pass: a passenger with an infant, and a connecting itinerary checked
 * through to its second flight, against the stand-in server and the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InterChekInActivityTest extends CheckInScreens {

	@Test
	public void checkInWithAnInfantShowsAndPrintsBothPasses() throws Exception {
		InterToursActivity tours = tours(2, ZHAO);
		click(tours, R.id.imgBtNext_Tour);
		InterSeatsActivity seats = seats(tours);
		seat(seats, "33B").performClick();
		click(seats, R.id.imgBtNext_seat);
		// For a passenger travelling with an infant, confirming the seat first opens a dialog for
		// the infant's name; result() then waits until handle_status reads 办理成功.
		Dialog infant = ShadowDialog.getLatestDialog();
		((EditText) infant.findViewById(R.id.baby_name_text)).setText("ZHAOXIAOBAO");
		infant.findViewById(R.id.sure).performClick();
		InterChekInActivity checkIn = result(seats, InterChekInActivity.class);

		assertEquals("赵六", text(checkIn, R.id.tvName));
		assertEquals("MU5101", text(checkIn, R.id.tvFilght_number));
		assertEquals("33B", text(checkIn, R.id.tvSeat_number));
		assertEquals("北京", text(checkIn, R.id.tvArrival_city));
		assertEquals("12", text(checkIn, R.id.tvGate));
		assertTrue(text(checkIn, R.id.tvInf_info), text(checkIn, R.id.tvInf_info).contains("ZHAOXIAOBAO"));

		click(checkIn, R.id.imagBtPrint);
		// Printing counts as done only when two pages exist and the activity is finishing, not on
		// the page count alone.
		until("the printout", () -> pages().size() == 2 && checkIn.isFinishing());
		assertTrue(printed(0), printed(0).contains(" 赵六  ZHAO/LIU\n")); // the infant's pass, then the adult's
		// The first page has no 2D code text for the adult, so the adult's code appears only on
		// page 1.
		assertFalse(printed(0), printed(0).contains(" M1ZHAO/LIU"));
		assertTrue(printed(1), printed(1).contains(" 33B\n"));
		assertTrue(printed(1), printed(1).contains(" M1ZHAO/LIU")); // the adult's own 2D code
		// The reopened tours screen shows the stored status 已值机.
		assertEquals("已值机", row(tours(2, ZHAO), 0).get("tv_tourstat"));
	}

	@Test
	public void theHandheldSlipShowsGateAndBoardingNumber() throws Exception {
		InterToursActivity tours = tours(2, ZHANG);
		click(tours, R.id.imgBtNext_Tour);
		InterSeatsActivity seats = seats(tours);
		seat(seats, "33C").performClick();
		click(seats, R.id.imgBtNext_seat);
		InterChekInActivity checkIn = result(seats, InterChekInActivity.class);

		click(checkIn, R.id.qrcodeBtPrint); // the handheld's own printer: the slip's text
		// qrcodeBtPrint starts a service instead of using the Bluetooth printer; its SPRT extra
		// carries the slip text with CRLF line ends.
		String slip = shadowOf(app).getNextStartedService().getStringExtra("SPRT");
		assertTrue(slip, slip.contains("登机口 : 12 - 登机号 : 3\r\n"));
	}

	@Test
	public void printAfterAFailedCheckInPrintsNothing() throws Exception {
		InterToursActivity tours = tours(2, ZHANG);
		click(tours, R.id.imgBtNext_Tour);
		InterSeatsActivity seats = seats(tours);
		seat(seats, "33C").performClick();
		// The server is stopped after the seat is picked, so the check-in request fails and the
		// result screen opens without an answer.
		StandInServer.stop();
		click(seats, R.id.imgBtNext_seat);
		InterChekInActivity checkIn = next(seats, InterChekInActivity.class);
		// The real sleep lets the failed request's thread finish before idle() runs the callbacks
		// it posted.
		Thread.sleep(1000);
		idle();

		List<Throwable> crashes = new ArrayList<>();
		// Exceptions on background threads do not fail a test by themselves, so a default handler
		// collects them; the finally block removes it again so later tests are not affected.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			checkIn.findViewById(R.id.imagBtPrint).performClick();
			Thread.sleep(500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		// Comparing against "[]" puts any crash's message into the failure text.
		assertEquals("[]", crashes.toString());
		assertTrue(pages().isEmpty());
	}

	@Test
	public void aConnectionIsCheckedThroughToTheSecondFlight() throws Exception {
		InterToursActivity tours = tours(0, CHEN);
		click(tours, R.id.imgBtNext_Tour);
		InterSeatsActivity seats = seats(tours);
		seat(seats, "33C").performClick();
		click(seats, R.id.imgBtNext_seat);
		InterChekInActivity first = next(seats, InterChekInActivity.class);
		// The first flight's result screen starts the onward seat map by itself, so a pending
		// started activity is the sign that the first check-in is done.
		until("the first flight's check-in", () -> shadowOf(first).peekNextStartedActivity() != null);
		InterSeatsActivity onward = seats(first);
		seat(onward, "42A").performClick();
		click(onward, R.id.imgBtNext_seat);
		// The through check-in shows both flights; fields ending in 2 hold the second flight.
		InterChekInLCActivity through = result(onward, InterChekInLCActivity.class);

		assertEquals("MU5101", text(through, R.id.tvFilght_number));
		assertEquals("33C", text(through, R.id.tvSeat_number));
		assertEquals("MU583", text(through, R.id.tvFilght_number2));
		assertEquals("42A", text(through, R.id.tvSeat_number2));
		click(through, R.id.qrcodeBtPrint); // the handheld's own printer: one 2D code a pass
		// The handheld path writes to PrinterManager.PAGES one page per pass, so two passes give
		// two pages.
		assertEquals(2, PrinterManager.PAGES.size());
		assertTrue(PrinterManager.PAGES.get(1).toString(), PrinterManager.PAGES.get(1).toString().contains("M1CHEN/QI"));
		InterToursActivity again = tours(0, CHEN);
		// Row 1 of the reopened tours screen is the onward flight, now stored with seat 42A.
		assertEquals("42A", row(again, 1).get("tv_seatnumber"));
		assertEquals("已值机", row(again, 1).get("tv_tourstat"));
	}
}
