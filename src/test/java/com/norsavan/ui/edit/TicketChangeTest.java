package com.norsavan.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.theme.sliding.fragment.EditFragment;
import com.tallevia.mcki.cki.client.CkiServiceSession;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.model.edit.FltInfoList;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.DetrOutPutBean;
import com.norsavan.util.InterToursDataManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * 旅客退改签 from the main menu against the stand-in server (stubs/server/data.json): find the
 * ticket, cancel its check-in, pick another flight, submit with a phone number; and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketChangeTest {

	/** WANG/WU on today's MU5101 SHA-PEK, checked in on 32C, not boarded. */
	static final String WANG = "310101197803033456";

	/**
	 * Holds copies of the messages ckin sends to handler; Message.obtain(msg) copies each one
	 * because the looper recycles the original once handleMessage returns.
	 */
	private final List<Message> replies = new ArrayList<Message>();
	/**
	 * Bound to the main looper, so replies only fill while idleUntil idles that looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		// Started before the session is built, so the session is created while the server is
		// already listening.
		StandInServer.start(8080);
		App app = (App) RuntimeEnvironment.getApplication();
		app.session = CkiServiceSession.getInstance(app.getServerURL(), true);
		app.session.mockUser("SHA,XIY", "MU,KN");
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Idles the main looper (the HTTP answers arrive on other threads) until done says so. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// Up to 400 rounds with a 25 ms sleep between them, about 10 seconds, before the test
		// fails; the condition is checked right after each idle, so an answer already queued
		// returns without sleeping.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("no answer");
	}

	public static Intent nextStarted(final Activity activity) throws Exception {
		// Peeks without consuming, then takes the Intent, which removes it so a later call on the
		// same activity waits for the next start.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	public static String toastAfter(final int before) throws Exception {
		// The caller passes the toast count from before its action, so an earlier toast with the
		// same text cannot satisfy the wait.
		idleUntil(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The menu page of this job: the drawer entry 旅客退改签 on the main screen. */
	static EditFragment openFromMenu() {
		// setup() runs create, start and resume; clicking the edit entry adds the EditFragment,
		// which is then found by scanning the attached fragments.
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.edit).performClick();
		for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
			if (f instanceof EditFragment) {
				return (EditFragment) f;
			}
		}
		throw new AssertionError("no EditFragment");
	}

	static Intent search(String number) throws Exception {
		EditFragment page = openFromMenu();
		((EditText) page.getView().findViewById(R.id.edit_num)).setText(number);
		page.getView().findViewById(R.id.edit_submit).performClick();
		// Returns the Intent the search started; callers build EditListActivity from it.
		return nextStarted(page.getActivity());
	}

	/** The dialog the check-in answer brings up (not the progress dialog, not the one before). */
	static AlertDialog answerDialog(final AlertDialog before) throws Exception {
		// ProgressDialog is a subclass of AlertDialog, so it is excluded or the wait would end
		// while the request is still running; passing null accepts any non-progress dialog.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void clickRow(ListView list, int position) {
		// Builds a fresh row view for the click and uses the position as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The tours of the passenger as the check-in screens get them. */
	public static List<Map<String, Object>> checkInTours(String cert) throws Exception {
		final List<Message> answers = new ArrayList<Message>();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		new InterCallRemote(RuntimeEnvironment.getApplication()).getToursData(cert, 2, rows,
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						answers.add(Message.obtain(msg));
					}
				}, new DetrOutPutBean());
		// Only the first answer is checked: it must carry what 11, after which rows holds what the
		// call put into it.
		idleUntil(() -> !answers.isEmpty());
		assertEquals(11, answers.get(0).what);
		return rows;
	}

	@Test
	public void changesACheckedInTicketToAnotherFlight() throws Exception {
		Intent found = search(WANG);
		assertEquals(EditListActivity.class.getName(), found.getComponent().getClassName());

		EditListActivity list = Robolectric.buildActivity(EditListActivity.class, found).setup().get();
		clickRow((ListView) list.findViewById(R.id.listview), 0);
		// The first dialog after the row click must mention seat 32C; its negative button cancels
		// the check-in and leads to the next screen.
		AlertDialog ask = answerDialog(null);
		assertTrue(shadowOf(ask).getMessage().toString().contains("32C"));
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent edit = nextStarted(list);
		assertEquals("取消值机成功", ShadowToast.getTextOfLatestToast());

		EditActivity change = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		final ListView flights = (ListView) change.findViewById(R.id.listview);
		// The flight list arrives from the server, so the adapter stays null until then.
		idleUntil(() -> flights.getAdapter() != null);
		assertEquals(1, flights.getAdapter().getCount());
		clickRow(flights, 0);
		Dialog sure = null;
		// Keeps the last showing dialog that has a phone field, which is the submit dialog opened
		// by the row click.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.phone_text) != null) {
				sure = d;
			}
		}
		((EditText) sure.findViewById(R.id.phone_text)).setText("13900000003");
		sure.findViewById(R.id.sure).performClick();
		Intent done = nextStarted(change);

		EditSuccessActivity success = Robolectric.buildActivity(EditSuccessActivity.class, done).setup().get();
		assertEquals("MU5103", ((TextView) success.findViewById(R.id.edit_list_top_fly_no)).getText().toString());
		assertEquals("上海虹桥", ((TextView) success.findViewById(R.id.edit_list_top_start_text)).getText().toString());
		// at check-in the ticket is now on MU5103, not checked in
		Map<String, Object> tour = checkInTours(WANG).get(0);
		assertEquals("5103", tour.get("tv_flightid"));
		assertEquals(1, tour.get("tourStat"));
	}

	@Test
	public void ticketsThatCannotChangeShowTheReasonWithoutCancelOffer() throws Exception {
		// HE/LING has boarded; XU/LEI's ticket is refunded
		for (String[] c : new String[][] { { "310101199004044567", "旅客已登机，不能改签" },
				{ "7812345678912", "客票状态为REFUNDED，不能改签" } }) {
			EditListActivity list = Robolectric.buildActivity(EditListActivity.class, search(c[0])).setup().get();
			// Taken before the click so that the dialog left from the previous loop round cannot
			// satisfy answerDialog.
			final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			clickRow((ListView) list.findViewById(R.id.listview), 0);
			AlertDialog shown = answerDialog(before);
			assertEquals(c[1], shadowOf(shown).getMessage().toString());
			// A hidden negative button means no cancel-check-in offer is shown with the reason.
			assertEquals(View.GONE, shown.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		}
	}

	@Test
	public void emptyOrUnknownNumberFindsNoTicket() throws Exception {
		for (String number : new String[] { "", "7812345670000" }) {
			EditListActivity list = Robolectric.buildActivity(EditListActivity.class, search(number)).setup().get();
			assertEquals("暂无可改签航班", ShadowToast.getTextOfLatestToast());
			// The adapter is never set when no ticket is found, so it stays null.
			assertNull(((ListView) list.findViewById(R.id.listview)).getAdapter());
		}
	}

	/** The change screen for the first segment of the ticket, as the list opens it for an open ticket. */
	private EditActivity changeScreen(String number) throws Exception {
		EditListActivity list = Robolectric.buildActivity(EditListActivity.class, search(number)).setup().get();
		clickRow((ListView) list.findViewById(R.id.listview), 0);
		// Taken without polling: for an open ticket the list starts the change screen within the
		// click itself.
		return Robolectric.buildActivity(EditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	@Test
	public void noOtherFlightOnTheDayShowsNoFlights() throws Exception {
		// SUN/MEI is on tomorrow's MU5101, the only SHA-PEK flight that day
		int toasts = ShadowToast.shownToastCount();
		EditActivity change = changeScreen("7812345678909");

		assertEquals("本航班暂无可改签航班", toastAfter(toasts));
		assertEquals(0, ((ListView) change.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void submitNeedsAPhoneAndAPassengerNotCheckedInMeanwhile() throws Exception {
		// ZHANG/SAN's ticket is open, so the list goes straight to the change screen
		EditActivity change = changeScreen("7812345678901");
		final ListView flights = (ListView) change.findViewById(R.id.listview);
		idleUntil(() -> flights.getAdapter() != null);
		clickRow(flights, 0);
		Dialog sure = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.phone_text) != null) {
				sure = d;
			}
		}
		// With the phone field still empty the toast appears during the click, so it is checked at
		// once.
		sure.findViewById(R.id.sure).performClick();
		assertEquals("输入手机号码", ShadowToast.getTextOfLatestToast());

		// the counter checks him in before the change is sent
		List<Map<String, Object>> tours = checkInTours("310101198001011234");
		// The tours go into InterToursDataManage's shared static state with index 0 selected and
		// the seat set on that row before ckin is called with index 0.
		InterToursDataManage.setToursDataBackup(tours);
		InterToursDataManage.mSelectedIndex = 0;
		tours.get(0).put("tv_seatnumber", "33B");
		new InterCallRemote(RuntimeEnvironment.getApplication()).ckin(0, handler, new AcceptPsrOutputBean());
		idleUntil(() -> !replies.isEmpty());
		// A reply with what 15 is required before the change is tried again.
		assertEquals(15, replies.remove(0).what);

		int toasts = ShadowToast.shownToastCount();
		clickRow(flights, 0);
		clickRow(flights, 0);
		((EditText) sure.findViewById(R.id.phone_text)).setText("13900000001");
		sure.findViewById(R.id.sure).performClick();
		assertEquals("旅客已值机，请先取消值机", toastAfter(toasts));
		// No screen was started, and the flight read back below is still 5101, so the refused
		// change left the ticket as it was.
		assertNull(shadowOf(change).getNextStartedActivity());
		assertEquals("5101", checkInTours("310101198001011234").get(0).get("tv_flightid"));
	}
}
