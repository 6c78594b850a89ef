/*
 * Checks the seat map's handling of occupied, group-locked, releasable-locked and exit-row seats
 * through the shared tours, seats and check-in steps. An exit-row seat must print its notice page
 * before the boarding pass. A separate test builds ClubinfoEditDialog directly on a bare activity.
 */
package com.norsavan.ui.mcki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.norsavan.R;
import com.norsavan.attr.dialog.ClubinfoEditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The seat map of the check-in flow (tours, seats, check-in) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InterSeatsActivityTest extends CheckInScreens {

	@Test
	public void onlyFreeSeatsAndConfirmedLockedSeatsCanBeTaken() throws Exception {
		InterToursActivity tours = tours(2, ZHANG);
		click(tours, R.id.imgBtNext_Tour);
		InterSeatsActivity seats = seats(tours);

		// An occupied seat's button is not clickable at all, while locked seats answer with a
		// dialog.
		assertFalse(seat(seats, "32C").isClickable()); // WANG/WU sits there
		seat(seats, "40E").performClick(); // group lock
		idle();
		// A group-locked seat shows hint_x_lock and leaves tv_seatNo empty; a releasable lock
		// shows hint_c_lock, and the seat is taken only after the positive button.
		assertEquals(app.getString(R.string.hint_x_lock), dialogMessage());
		assertEquals("", text(seats, R.id.tv_seatNo));
		seat(seats, "31A").performClick(); // locked, may be released
		idle();
		assertEquals(app.getString(R.string.hint_c_lock), dialogMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("31A", text(seats, R.id.tv_seatNo));

		click(seats, R.id.imgBtNext_seat);
		InterChekInActivity checkIn = result(seats, InterChekInActivity.class);

		assertEquals("31A", text(checkIn, R.id.tvSeat_number));
		// The reopened tours screen reads the seat back from the server.
		assertEquals("31A", row(tours(2, ZHANG), 0).get("tv_seatnumber"));
	}

	@Test
	public void anExitRowSeatWarnsAndPrintsTheExitNotice() throws Exception {
		InterToursActivity tours = tours(2, ZHANG);
		click(tours, R.id.imgBtNext_Tour);
		InterSeatsActivity seats = seats(tours);

		seat(seats, "35A").performClick();
		idle();
		// The exit-row warning appears on selection, but the seat stays chosen.
		assertEquals(app.getString(R.string.Warning_exit_info), dialogMessage());
		click(seats, R.id.imgBtNext_seat);
		InterChekInActivity checkIn = result(seats, InterChekInActivity.class);
		click(checkIn, R.id.imagBtPrint);
		// An exit-row check-in prints two pages, the notice first and then the pass.
		until("the printout", () -> pages().size() == 2);

		assertTrue(printed(0), printed(0).contains("紧急出口座位须知"));
		assertTrue(printed(1), printed(1).contains(" 35A\n"));
		assertTrue(printed(1), printed(1).contains(" 张三  ZHANG/SAN\n"));
	}

	@Test
	public void theClubCardDialogShowsTheCardsAddedToIt() {
		ClubinfoEditDialog dlg = new ClubinfoEditDialog(Robolectric.buildActivity(Activity.class).setup().get());
		dlg.addCard(R.drawable.card_id_icon);
		// addCard adds one view to layout_cards for each card, so one card gives one child.
		assertEquals(1, ((LinearLayout) dlg.show().findViewById(R.id.layout_cards)).getChildCount());
	}
}
