/*
 * Checks the passenger search on the domestic and international check-in pages of NavActivity
 * against the local server. menu opens the menu on the requested drawer entry and returns that
 * page's view; search and byName fill the page's fields and press next, and helpers from
 * CheckInScreens wait for the tours screen and read its passenger names. The tests cover search by
 * ID card, ticket, passport, group and name, the pick list shown for several name matches, and an
 * answer that arrives after the menu is gone.
 */
package com.norsavan.theme.sliding.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.mcki.CheckInScreens;
import com.norsavan.ui.mcki.InterInfoSureActivity;
import com.norsavan.ui.mcki.InterToursActivity;
import com.tallevia.model.output.PsdpFlightPsgInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The passenger search of the two check-in pages of the main menu (国内值机, 国际值机) leading to
 * the tours screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInSearchTest extends CheckInScreens {

	/**
	 * Kept so a test can destroy the menu activity while an answer is still pending.
	 */
	private ActivityController<NavActivity> navigation;
	private NavActivity nav;

	/** The main menu, on the domestic page; no reader or printer set-up on the way. */
	private View menu(int drawerEntry) {
		App.getInstance().getPreUtils().is_check_bluetooth.setValue(false);
		navigation = Robolectric.buildActivity(NavActivity.class).setup();
		nav = navigation.get();
		nav.findViewById(drawerEntry).performClick();
		idle();
		// The domestic entry is pager position 0; the other entry used here, the international
		// one, is position 1.
		int position = drawerEntry == R.id.mcki_tx ? 0 : 1;
		return nav.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
				.getView();
	}

	private static void click(View page, int id) {
		page.findViewById(id).performClick();
		idle();
	}

	private static void type(View page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	/**
	 * Chooses the search type, types the number and returns the names on the tours screen that the
	 * answer opens.
	 */
	private String search(View page, int type, String input) throws InterruptedException {
		click(page, type);
		type(page, R.id.edtInputNums, input);
		click(page, R.id.ImgBtNext_Input);
		return names(tours(nav));
	}

	/**
	 * Name search also needs the flight number; it doesn't wait for the answer, so callers wait or
	 * read the pick list themselves.
	 */
	private static void byName(View page, String flightNo, String name) {
		click(page, R.id.imgnamecard);
		type(page, R.id.flight_num_ed, flightNo);
		type(page, R.id.edtInputNums, name);
		click(page, R.id.ImgBtNext_Input);
	}

	@Test
	public void domesticPageFindsByIdCardTicketPassportAndGroup() throws Exception {
		View page = menu(R.id.mcki_tx);

		assertEquals("ZHAO/LIU", search(page, R.id.imgBtidcard, ZHAO));
		assertEquals("LI/SI", search(page, R.id.imgBtEtNum, "7812345678902"));
		// This ID card matches two tours, so the name appears twice.
		assertEquals("CHEN/QI,CHEN/QI", search(page, R.id.imgBtidcard, CHEN));
		assertEquals("QIAN/DUO", search(page, R.id.imgTeamNum, "TG5R8M")); // the first ticket of the group
	}

	@Test
	public void internationalPageFindsByPassportTicketAndNameFromThePickList() throws Exception {
		View page = menu(R.id.international_mcki_tx);
		assertEquals("CHEN/QI,CHEN/QI", search(page, R.id.imgBtPassport, CHEN));
		assertEquals("CHEN/QI,CHEN/QI", search(page, R.id.imgBtEtNum, "7812345678906"));

		// ZHA matches two passengers, so a pick list opens instead of the tours screen, with ZHAO
		// at index 1.
		byName(page, "5101", "ZHA");
		ListView found = dialogList();
		assertEquals(2, found.getCount());
		assertEquals("ZHAO", ((PsdpFlightPsgInfo) found.getAdapter().getItem(1)).surName);
		// Clicking position 1 picks ZHAO and opens the tours screen for that passenger.
		found.performItemClick(null, 1, 1);

		InterToursActivity tours = tours(nav);
		assertEquals("ZHAO/LIU", names(tours));
		assertEquals("7812345678904", row(tours, 0).get("tv_tktnumber"));
		click(tours, R.id.imgBtNext_Tour); // the international page goes on to the passport data
		assertEquals(InterInfoSureActivity.class.getName(), shadowOf(tours).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSingleMatchByNameGoesStraightToTheTours() throws Exception {
		View page = menu(R.id.mcki_tx);

		byName(page, "5101", "ZHANGSAN");
		// The answer comes asynchronously, so the test polls until an activity start is recorded.
		until("the answer", () -> shadowOf(nav).peekNextStartedActivity() != null);

		Intent sent = shadowOf(nav).peekNextStartedActivity();
		// A single match starts the tours screen directly, passing CertificateType 4 and the
		// matched ticket number.
		assertEquals(4, sent.getIntExtra("CertificateType", 0));
		assertEquals("7812345678901", sent.getStringExtra("tkNo"));
		assertEquals("ZHANG/SAN", names(tours(nav)));
	}

	@Test
	public void anAnswerAfterThePageIsLeftIsDropped() throws Exception {
		View page = menu(R.id.international_mcki_tx);
		click(page, R.id.imgnamecard);
		type(page, R.id.flight_num_ed, "5101");
		type(page, R.id.edtInputNums, "ZHANGSAN");
		// Pressed without idling, so the request is still out when the activity is destroyed.
		page.findViewById(R.id.ImgBtNext_Input).performClick();
		navigation.destroy();
		// One second lets the answer arrive; idling then runs whatever it posted, and no screen
		// may start from the destroyed menu.
		Thread.sleep(1000);
		idle();
		assertNull(shadowOf(nav).peekNextStartedActivity());
	}
}
