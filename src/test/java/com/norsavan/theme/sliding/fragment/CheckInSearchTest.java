package com.norsavan.theme.sliding.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norsavan.R;
import com.norsavan.ui.mcki.CheckInScreens;
import com.norsavan.ui.mcki.InterToursActivity;
import com.tallevia.model.output.PsdpFlightPsgInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The passenger search of the two check-in menu pages (国内值机, 国际值机) leading to the tours
 * screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInSearchTest extends CheckInScreens {

	private static String search(Activity page, int type, String input) throws InterruptedException {
		click(page, type);
		setText(page, R.id.edtInputNums, input);
		click(page, R.id.ImgBtNext_Input);
		return names(tours(page));
	}

	private static void byName(Activity page, String flightNo, String name) {
		click(page, R.id.imgnamecard);
		setText(page, R.id.flight_num_ed, flightNo);
		setText(page, R.id.edtInputNums, name);
		click(page, R.id.ImgBtNext_Input);
	}

	@Test
	public void domesticPageFindsByIdCardTicketPassportAndGroup() throws Exception {
		Activity page = host(new MckiFragment());

		assertEquals("ZHAO/LIU", search(page, R.id.imgBtidcard, ZHAO));
		assertEquals("LI/SI", search(page, R.id.imgBtEtNum, "7812345678902"));
		assertEquals("CHEN/QI,CHEN/QI", search(page, R.id.imgBtidcard, CHEN));
		assertEquals("QIAN/DUO", search(page, R.id.imgTeamNum, "TG5R8M")); // the first ticket of the group
	}

	@Test
	public void internationalPageFindsByPassportTicketAndNameFromThePickList() throws Exception {
		Activity page = host(new InternaFragment());
		assertEquals("CHEN/QI,CHEN/QI", search(page, R.id.imgBtPassport, CHEN));
		assertEquals("CHEN/QI,CHEN/QI", search(page, R.id.imgBtEtNum, "7812345678906"));

		byName(page, "5101", "ZHA");
		ListView found = dialogList();
		assertEquals(2, found.getCount());
		assertEquals("ZHAO", ((PsdpFlightPsgInfo) found.getAdapter().getItem(1)).surName);
		found.performItemClick(null, 1, 1);

		InterToursActivity tours = tours(page);
		assertEquals("ZHAO/LIU", names(tours));
		assertEquals("7812345678904", row(tours, 0).get("tv_tktnumber"));
	}

	@Test
	public void aSingleMatchByNameGoesStraightToTheTours() throws Exception {
		Activity page = host(new MckiFragment());

		byName(page, "5101", "ZHANGSAN");
		until("the answer", () -> shadowOf(page).peekNextStartedActivity() != null);

		Intent sent = shadowOf(page).peekNextStartedActivity();
		assertEquals(4, sent.getIntExtra("CertificateType", 0));
		assertEquals("7812345678901", sent.getStringExtra("tkNo"));
		assertEquals("ZHANG/SAN", names(tours(page)));
	}
}
