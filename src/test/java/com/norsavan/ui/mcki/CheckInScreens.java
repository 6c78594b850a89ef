package com.norsavan.ui.mcki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.util.IIntent;
import com.tallevia.mcki.cki.client.CkiServiceSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.StandInServer;
import zpSDK.zpSDK.zpSDK_2;

/**
 * What the check-in screen tests share: the stand-in server on the app's base URL, the session
 * LoginActivity makes after sign-in, a paired printer, and the steps a user takes between the
 * screens (start the next screen from the intent the last one sent, wait for the server, pick a
 * seat on the map).
 */
public abstract class CheckInScreens {

	/** ZHANG/SAN on today's MU5101 SHA-PEK, not checked in. */
	protected static final String ZHANG = "310101198001011234";
	/** ZHAO/LIU on the same flight with an infant, not checked in. */
	protected static final String ZHAO = "310101199205055678";
	/** WANG/WU on the same flight, checked in on 32C with boarding number 1. */
	protected static final String WANG = "310101197803033456";
	/** CHEN/QI's passport: SHA-PEK today, connecting to MU583 PEK-LAX. */
	protected static final String CHEN = "E12345678";
	protected static final String PRINTER = "00:11:22:33:44:55";

	protected App app;

	@Before
	public void startServer() throws Exception {
		for (int i = 0; ; i++) { // the port may still be held by another run on this machine
			try {
				StandInServer.start(8080);
				break;
			} catch (java.net.BindException e) {
				if (i == 600) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		app = (App) RuntimeEnvironment.getApplication();
		app.session = CkiServiceSession.getInstance(app.getServerURL(), true);
		app.session.mockUser("SHA,XIY", "MU,KN");
		App.choice_index = 0;
		App.mSelectedPrinterAddress = PRINTER;
		App.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		IIntent.getInstance().replaceExtras((android.os.Bundle) null);
		zpSDK_2.PAGES.clear();
		android.device.PrinterManager.PAGES.clear();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	protected interface Check {
		boolean done();
	}

	/** Lets the main looper and the clock run until check is true (answers come on other threads). */
	protected static void until(String what, Check check) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			idle();
			if (check.done()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("waited in vain for " + what);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent the screen sent last, copied (the app reuses one shared Intent). */
	protected static Intent sent(Activity from, Class<? extends Activity> to) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return new Intent(intent);
	}

	/** Starts the screen the last one asked for, with the extras it was given. */
	protected static <T extends Activity> T next(Activity from, Class<T> to) {
		return start(to, sent(from, to));
	}

	/** A menu page hosted the way the pager hosts it. */
	protected static FragmentActivity host(Fragment page) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return activity;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void setText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String dialogMessage() {
		return dialog() == null ? "" : String.valueOf(shadowOf(dialog()).getMessage());
	}

	/** The list (my_listview) of the dialog on screen, once one with a list is showing. */
	protected static ListView dialogList() throws InterruptedException {
		until("a list dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.my_listview) != null);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_listview);
	}

	/** The tours screen for a certificate as the menu pages start it, once its list is there. */
	protected InterToursActivity tours(int type, String number) throws InterruptedException {
		Intent intent = new Intent(app, InterToursActivity.class);
		intent.putExtra("CertificateType", type);
		intent.putExtra("num", number);
		return listed(start(InterToursActivity.class, intent));
	}

	/** The tours screen a menu page started, once its list is there. */
	protected static InterToursActivity tours(Activity page) throws InterruptedException {
		return listed(next(page, InterToursActivity.class));
	}

	private static InterToursActivity listed(InterToursActivity tours) throws InterruptedException {
		until("the tours", () -> list(tours).getChildCount() > 0);
		return tours;
	}

	/** The passengers' names on the tours screen, one a row. */
	protected static String names(InterToursActivity tours) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list(tours).getCount(); i++) {
			sb.append(i > 0 ? "," : "").append(row(tours, i).get("tv_name"));
		}
		return sb.toString();
	}

	protected static ListView list(InterToursActivity tours) {
		return (ListView) tours.findViewById(R.id.lv_tours_inter);
	}

	@SuppressWarnings("unchecked")
	protected static Map<String, Object> row(InterToursActivity tours, int position) {
		return (Map<String, Object>) list(tours).getAdapter().getItem(position);
	}

	/** The seat screen once its seat map has arrived. */
	protected static InterSeatsActivity seats(Activity from) throws InterruptedException {
		final InterSeatsActivity seats = next(from, InterSeatsActivity.class);
		until("the seat map", () -> ((ListView) seats.findViewById(R.id.lv_seats)).getChildCount() > 0);
		return seats;
	}

	/** The button of a seat on the map, scrolling the map until its row is drawn. */
	protected static View seat(Activity seats, String seatNo) {
		ListView map = (ListView) seats.findViewById(R.id.lv_seats);
		for (int p = 0; p < map.getCount(); p++) {
			map.setSelection(p);
			idle();
			TextView label = find(map, seatNo);
			if (label != null) {
				return ((ViewGroup) label.getParent()).getChildAt(0);
			}
		}
		fail("no seat " + seatNo);
		return null;
	}

	private static TextView find(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The check-in result screen once the server has answered. */
	protected static <T extends Activity> T result(Activity from, Class<T> screen) throws InterruptedException {
		final T done = next(from, screen);
		until("the check-in answer", () -> "办理成功".equals(text(done, R.id.handle_status)));
		return done;
	}

	/** Everything the printer stand-in printed, one page a string. */
	protected static String printed(int page) {
		StringBuilder sb = new StringBuilder();
		for (String line : zpSDK_2.PAGES.get(page)) {
			sb.append(line).append('\n');
		}
		return sb.toString();
	}

	protected static List<List<String>> pages() {
		return zpSDK_2.PAGES;
	}
}
