/*
 * Follows an international passenger from the tours screen into passport details.
 * InterInfoSureActivity loads the data, and ContryMapActivity returns a nationality through an
 * activity result. The document check's list dialog must read 校验通过, and confirming saves the data
 * and moves on to seats. The test then reopens the passport screen with the same intent to see the
 * saved nationality, and finishes the connecting check-in.
 */
package com.norsavan.ui.mcki;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.attr.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The passport (API) data of an international passenger: shown, nationality picked from the
 * country list, checked by the document check and saved, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InterInfoSureActivityTest extends CheckInScreens {

	private InterInfoSureActivity passport(Intent intent) throws InterruptedException {
		InterInfoSureActivity info = start(InterInfoSureActivity.class, intent);
		// The first-name field showing CHEN is the sign that the server's passport answer arrived,
		// so this helper only works for the CHEN certificate.
		until("the passport data", () -> "CHEN".equals(text(info, R.id.passengerfirstname)));
		return info;
	}

	@Test
	public void passportDataIsCheckedAndSavedWithTheNationalityPicked() throws Exception {
		// With choice_index 1, the tours screen sends the passenger to the passport screen instead
		// of the seat map, as sent() asserts.
		App.choice_index = 1; // the international page
		InterToursActivity tours = tours(0, CHEN);
		click(tours, R.id.imgBtNext_Tour);
		Intent toInfo = sent(tours, InterInfoSureActivity.class);
		InterInfoSureActivity info = passport(toInfo);
		assertEquals("E12345678", text(info, R.id.passengercertnum));
		assertEquals("2030-06-06", text(info, R.id.passengerctvalidate));
		assertEquals("Z中国", text(info, R.id.passengernative));

		click(info, R.id.contry_choice);
		Intent toCountries = sent(info, ContryMapActivity.class);
		ContryMapActivity countries = start(ContryMapActivity.class, toCountries);
		SideBar letters = (SideBar) countries.findViewById(R.id.sideBar);
		long now = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5,
				letters.getHeight() * 12.5f / 26, 0)); // M
		idle();
		ListView list = (ListView) countries.findViewById(R.id.city_list);
		// After the jump, the first visible row is the M header, so m + 1 is the first country
		// under it.
		int m = list.getFirstVisiblePosition();
		assertEquals("M", list.getAdapter().getItem(m));
		assertEquals("M美国", list.getAdapter().getItem(m + 1));
		list.performItemClick(list.getChildAt(1), m + 1, m + 1);
		// The click only sets ContryMapActivity's result; Robolectric does not deliver it, so
		// receiveResult passes it to the passport screen.
		shadowOf(info).receiveResult(toCountries, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
		assertEquals("M美国", text(info, R.id.passengernative));

		click(info, R.id.imgBtNext_InfoSure);
		assertEquals("校验通过", dialogList().getAdapter().getItem(0));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The save counts as done once the screen launches its next activity.
		until("the saved data", () -> shadowOf(info).peekNextStartedActivity() != null);

		// Reusing toInfo opens a fresh passport screen that reloads from the server, so the
		// nationality must have been stored.
		assertEquals("M美国", text(passport(toInfo), R.id.passengernative));
		// a connecting itinerary goes on from the first flight's check-in to the second's
		InterSeatsActivity seats = seats(info);
		seat(seats, "33C").performClick();
		click(seats, R.id.imgBtNext_seat);
		InterChekInActivity first = next(seats, InterChekInActivity.class);
		until("the first flight's check-in", () -> shadowOf(first).peekNextStartedActivity() != null);
		InterSeatsActivity onward = seats(first);
		seat(onward, "42A").performClick();
		click(onward, R.id.imgBtNext_seat);
		assertEquals("MU583", text(result(onward, InterChekInLCActivity.class), R.id.tvFilght_number2));
	}
}
