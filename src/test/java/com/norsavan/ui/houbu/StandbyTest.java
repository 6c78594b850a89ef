package com.norsavan.ui.houbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;
import com.norsavan.theme.sliding.fragment.HoubuFragment;
import com.norsavan.ui.ShengcangDetailActivity;
import com.tallevia.mcki.cki.client.CkiServiceSession;
import com.tallevia.model.output.MckiListItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * The standby screens (旅客候补): the entry page in a plain host and the list, started directly
 * since no menu reaches them, against the stand-in
 * server (stubs/server/data.json: 钱八 and 周杰 wait for today's MU5101 SHA-PEK).
 */
@RunWith(RobolectricTestRunner.class)
public class StandbyTest {

	@Before
	public void setUp() throws Exception {
		StandInOnBaseUrl.start();
		// what LoginActivity does after sign-in
		App app = (App) RuntimeEnvironment.getApplication();
		// The session must exist before any screen is built, since every request below goes
		// through it.
		app.session = CkiServiceSession.getInstance(app.getServerURL(), true);
		app.session.mockUser("SHA,XIY", "MU,KN");
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Same polling as the ticket-change tests: up to 400 rounds of idling the main looper with 25
	 * ms sleeps, about 10 seconds, then the test fails.
	 */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("no answer");
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose whole text matches,
	 * or null when none does.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The standby list of today's SHA-PEK flights in the given cabins, as the list screen shows it. */
	static ListView standbyList(Activity list, String... cabins) throws Exception {
		((EditText) list.findViewById(R.id.oriEng)).setText("SHA");
		((EditText) list.findViewById(R.id.desEng)).setText("PEK");
		((CheckBox) list.findViewById(R.id.sub_y)).setChecked(false);
		// sub_y is unchecked first so that only the cabins passed stay checked; any value other
		// than "Y" checks sub_j.
		for (String cabin : cabins) {
			((CheckBox) list.findViewById(cabin.equals("Y") ? R.id.sub_y : R.id.sub_j)).setChecked(true);
		}
		final ListView rows = (ListView) list.findViewById(R.id.my_listview);
		final int toasts = ShadowToast.shownToastCount();
		withText(list.getWindow().getDecorView(), "刷新").performClick();
		// Three ways out because an empty result shows an alert dialog instead of rows; any alert
		// dialog already recorded also ends the wait.
		idleUntil(() -> rows.getAdapter().getCount() > 0 || ShadowToast.shownToastCount() > toasts
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		return rows;
	}

	@Test
	public void listsTheStandbyPassengersInOrderAndOpensOne() throws Exception {
		HouBuListActivity list = Robolectric.buildActivity(HouBuListActivity.class).setup().get();
		ListView rows = standbyList(list, "Y", "J");
		// Two rows for Y and J together; the member with seqIndex 1 comes first even though the
		// other one has waited longer.
		assertEquals(2, rows.getAdapter().getCount());
		// the platinum member goes before the one who has waited longer
		MckiListItemBean first = (MckiListItemBean) rows.getAdapter().getItem(0);
		assertEquals("周杰", first.paxname);
		assertEquals(1, first.seqIndex);
		assertEquals("钱八", ((MckiListItemBean) rows.getAdapter().getItem(1)).paxname);

		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ShengcangDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is the shared one, told by the isHouBu extra that it shows a standby
		// passenger.
		assertTrue(detail.getBooleanExtra("isHouBu", false));

		ShengcangDetailActivity shown = Robolectric.buildActivity(ShengcangDetailActivity.class, detail).setup().get();
		assertEquals("周杰", shown.getTitle().toString());
		// The ID number is shown masked, keeping its first four and last four characters.
		assertEquals("6101**********7890", ((TextView) shown.findViewById(R.id.idcardum)).getText().toString());
		assertEquals("SHA", ((TextView) shown.findViewById(R.id.oriEng)).getText().toString());
		assertEquals("2020-01-01 07:05:00", ((TextView) shown.findViewById(R.id.waitTime)).getText().toString());
	}

	@Test
	public void onlyTheChosenCabinsAreListedAndAnEmptyListIsAnError() throws Exception {
		ListView rows = standbyList(Robolectric.buildActivity(HouBuListActivity.class).setup().get(), "Y");
		// With only Y checked, just the Y-cabin passenger remains.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("钱八", ((MckiListItemBean) rows.getAdapter().getItem(0)).paxname);

		HouBuListActivity list = Robolectric.buildActivity(HouBuListActivity.class).setup().get();
		((EditText) list.findViewById(R.id.flightNo)).setText("5101");
		((TextView) list.findViewById(R.id.depDt)).setText("2020-01-01");
		rows = standbyList(list, "Y", "J");
		assertEquals(0, rows.getAdapter().getCount());
		// Flight 5101 on 2020-01-01 is not found, so no rows appear and the reason comes as an
		// alert dialog.
		assertEquals("未查询到航班", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** The entry page, in a plain host since no menu reaches it; adds a passenger to the standby list. */
	static View addToStandby(String name, String id) throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HoubuFragment page = new HoubuFragment();
		// commitNow attaches the fragment at once, so getView() below already returns its layout.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		View v = page.getView();
		((EditText) v.findViewById(R.id.paxname)).setText(name);
		((EditText) v.findViewById(R.id.idNum)).setText(id);
		((EditText) v.findViewById(R.id.flightNo)).setText("5101");
		((EditText) v.findViewById(R.id.desEng)).setText("PEK");
		final int toasts = ShadowToast.shownToastCount();
		final android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		v.findViewById(R.id.ImgBtNext_Input).performClick();
		// Ends on a new toast, which success gives, or on a dialog other than the one seen before,
		// which a refusal gives.
		idleUntil(() -> ShadowToast.shownToastCount() > toasts || ShadowAlertDialog.getLatestAlertDialog() != before);
		return v;
	}

	@Test
	public void aPassengerAddedToStandbyJoinsTheListOnce() throws Exception {
		// ZHANG/SAN, Y cabin, no card: after the two already waiting
		addToStandby("张三", "310101198001011234");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		ListView rows = standbyList(Robolectric.buildActivity(HouBuListActivity.class).setup().get(), "Y", "J");
		// The new passenger is third, after the two already waiting, and is in cabin Y.
		assertEquals(3, rows.getAdapter().getCount());
		MckiListItemBean added = (MckiListItemBean) rows.getAdapter().getItem(2);
		assertEquals("张三", added.paxname);
		assertEquals("Y", added.subClasslv);

		addToStandby("张三", "310101198001011234");
		// The second add of the same passenger is refused with a dialog.
		assertEquals("该旅客已在候补名单中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
