/*
 * Checks the passenger lookup by ID number from menu slot 9, with the StandInServer started before
 * each test and stopped after. The page starts InformationActivity with the number as the "num"
 * extra. Robolectric records started activities without launching them, so the test builds that
 * activity from the recorded intent itself. The activity then fills its header fields and one list
 * row per trip, or shows an alert when the number is unknown. The tests cover a passenger with one
 * trip, a passenger with two coupons and an unknown number.
 */
package com.norsavan.theme.sliding.fragment;

import static com.norsavan.theme.sliding.fragment.GroundServicePages.open;
import static com.norsavan.theme.sliding.fragment.GroundServicePages.page;
import static com.norsavan.theme.sliding.fragment.GroundServicePages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.information.InformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/**
 * 旅客信息查询: an ID number typed on the menu page opens InformationActivity, which shows the
 * passenger and the trips the stand-in server's departure service has for that number.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

	/**
	 * The main menu is kept so that a second search within one test reuses the same page.
	 */
	private NavActivity nav;

	@Before
	public void setUp() throws Exception {
		StandInOnBaseUrl.start();
		nav = open(9);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Checks that the started intent targets InformationActivity and carries the typed number,
	 * then returns the built activity once it shows rows or an alert dialog.
	 */
	private InformationActivity search(String number) throws Exception {
		View screen = page(nav, InformationFragment.class).getView();
		((EditText) screen.findViewById(R.id.ed_search_id_number)).setText(number);
		screen.findViewById(R.id.bt_search_confirm).performClick();
		Intent next = shadowOf(nav).getNextStartedActivity();
		assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(number, next.getStringExtra("num"));
		final InformationActivity info = Robolectric.buildActivity(InformationActivity.class, next).setup().get();
		final ListView list = (ListView) info.findViewById(R.id.list_traveller_info);
		waitFor(() -> list.getAdapter().getCount() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
		return info;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void passengerAndTripsByIdNumber() throws Exception {
		InformationActivity info = search("310101197803033456");
		assertEquals("王五", text(info.getWindow().getDecorView(), R.id.tv_traveller_name_cn));
		assertEquals("WU/WANG", text(info.getWindow().getDecorView(), R.id.tv_traveller_name_en));
		assertEquals("NI", text(info.getWindow().getDecorView(), R.id.tv_traveller_id_type));
		ListView list = (ListView) info.findViewById(R.id.list_traveller_info);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("MU5101", text(row, R.id.tv_flight_number));
		assertEquals("7812345678903", text(row, R.id.tv_ticket));
		assertEquals("32C", text(row, R.id.tv_seat_number));
		// The status text joins a Chinese label with the status value as received.
		assertEquals("已值机：ACCEPTED", text(row, R.id.tv_check_in_status));
		assertEquals("1", text(row, R.id.tv_boarding_number));
		assertEquals("SHA", text(row, R.id.tv_dept));
		assertEquals("PEK", text(row, R.id.tv_arriv));
	}

	@Test
	public void tripsOfAPassengerWithSeveralCouponsAndAnUnknownNumber() throws Exception {
		// CHEN/QI: SHA-PEK-LAX, two coupons, the answer is a list
		ListView list = (ListView) search("E12345678").findViewById(R.id.list_traveller_info);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second coupon, the MU583 leg, which is not yet checked in.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("MU583", text(row, R.id.tv_flight_number));
		assertEquals("未值机", text(row, R.id.tv_check_in_status));

		// The same main menu page is searched again; the wait ends on the alert because no rows
		// come back.
		search("110101190001010000");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An unknown number gives an alert with the not-found message and the code -1 in brackets.
		assertEquals("未查询到旅客离港信息[-1]", shadowOf(dialog).getMessage().toString());
	}
}
