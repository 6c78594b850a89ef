/*
 * Each tours-screen operation is picked in the nav bar before imgBtNext_Tour. nav_bo_edit opens
 * the seat map to move the seat and set a member card, nav_bo_abort offloads, nav_bo_recheck
 * reprints, and nav_bo_checkin checks in. Results are confirmed by reopening the tours screen or
 * by reading the printer pages. The last test walks the refusals on the menu page, the tours
 * screen and the seat map.
 */
package com.norsavan.ui.mcki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.norsavan.R;
import com.norsavan.theme.sliding.fragment.MckiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The operations of the tours screen (change, offload, reprint) and its checks, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InterToursActivityTest extends CheckInScreens {

	@Test
	public void changeMovesTheSeatAndSetsTheMemberCard() throws Exception {
		InterToursActivity tours = tours(2, WANG);
		click(tours, R.id.nav_bo_edit);
		click(tours, R.id.imgBtNext_Tour);
		InterSeatsActivity seats = seats(tours);
		// WANG is already checked in, so the change operation opens the seat map on the current
		// seat, 32C.
		assertEquals("32C", text(seats, R.id.tv_seatNo));

		seat(seats, "34C").performClick();
		click(seats, R.id.imgBtClubInput);
		AlertDialog club = dialog();
		((EditText) club.findViewById(R.id.e_input_ffCode)).setText("MU");
		((EditText) club.findViewById(R.id.edit)).setText("610555666777");
		// The card is entered in the imgBtClubInput dialog as an airline code plus a number; after
		// the positive button, both go with the check-in.
		club.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		click(seats, R.id.imgBtNext_seat);
		InterChekInActivity changed = result(seats, InterChekInActivity.class);

		assertEquals("34C", text(changed, R.id.tvSeat_number));
		assertEquals("610555666777", text(changed, R.id.tvRegulars_card_number));
		InterToursActivity again = tours(2, WANG);
		assertEquals("34C", row(again, 0).get("tv_seatnumber"));
		assertEquals("610555666777", row(again, 0).get("tv_ffpnumber"));
	}

	@Test
	public void offloadCancelsTheCheckIn() throws Exception {
		InterToursActivity tours = tours(2, WANG);
		click(tours, R.id.nav_bo_abort);
		click(tours, R.id.imgBtNext_Tour);
		// The only sign of the offload is the alert's message, so the test waits for that text.
		until("the offload", () -> "拉下旅客完成!".equals(dialogMessage()));

		assertEquals("未值机", row(tours(2, WANG), 0).get("tv_tourstat"));
	}

	@Test
	public void reprintPrintsTheStoredBoardingPass() throws Exception {
		InterToursActivity tours = tours(2, WANG);
		click(tours, R.id.nav_bo_recheck);
		click(tours, R.id.imgBtNext_Tour);
		// A reprint goes straight to the printer without the seat map; the success toast may come
		// after the page, hence the second wait.
		until("the printout", () -> pages().size() == 1);

		assertTrue(printed(0), printed(0).contains(" 32C\n"));
		assertTrue(printed(0), printed(0).contains(" 王五  WANG/WU\n"));
		until("the print answer", () -> "打印成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theSecondLegOfAConnectionWaitsForTheFirst() throws Exception {
		InterToursActivity tours = tours(0, CHEN);
		// performItemClick at position 1 selects the second leg without needing a row view.
		list(tours).performItemClick(null, 1, 1);
		click(tours, R.id.imgBtNext_Tour);

		assertEquals("联程航班前段需先值机", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tours).getNextStartedActivity());
	}

	@Test
	public void eachScreenShowsTheMistakeItChecks() throws Exception {
		Activity page = host(new MckiFragment());
		// The page is hosted without a pager; an empty certificate field is refused with a toast
		// and nothing is started.
		click(page, R.id.ImgBtNext_Input);
		assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		Intent unknown = new Intent(app, InterToursActivity.class);
		unknown.putExtra("CertificateType", 1);
		unknown.putExtra("num", "9990000000000");
		start(InterToursActivity.class, unknown);
		until("the answer", () -> dialog() != null);
		// For a certificate the server does not know, the alert's message names the type in
		// brackets, here 1.
		assertTrue(dialogMessage(), dialogMessage().startsWith("未查询到客票 [ 1 ]"));

		InterToursActivity tours = tours(2, ZHANG);
		click(tours, R.id.nav_bo_recheck);
		click(tours, R.id.imgBtNext_Tour);
		// A reprint is refused for a passenger who is not checked in; switching to nav_bo_checkin
		// on the same screen then goes ahead.
		assertEquals("不能选择未值机的行程", ShadowToast.getTextOfLatestToast());
		click(tours, R.id.nav_bo_checkin);
		click(tours, R.id.imgBtNext_Tour);
		InterSeatsActivity seats = seats(tours);
		click(seats, R.id.imgBtNext_seat);
		// Pressing next without a seat only shows a toast and starts nothing.
		assertEquals("请选择座位", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(seats).getNextStartedActivity());
	}
}
