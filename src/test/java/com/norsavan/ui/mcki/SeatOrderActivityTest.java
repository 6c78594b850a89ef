/*
 * Exercises the paid-seat screen under Robolectric while it talks to a server that setUp starts
 * and tearDown stops, so each test waits by draining the main looper and sleeping until a
 * condition holds. open builds the screen from the intent that order assembles and returns once
 * the seat is shown or the screen is closing. Tests check the box, press confirm and pass a code
 * to returnScanCode. They then read toasts, the next started activity, or a second open of the
 * same order, which sees what the first run changed on the server.
 */
package com.norsavan.ui.mcki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * The paid-seat screen, started with an order number as the check-in flow would, against the
 * stand-in server (stubs/server/data.json: order SO20001, seat 33C for 50 CNY, not paid).
 * The scanner hands the passenger's payment code to returnScanCode.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatOrderActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInOnBaseUrl.start();
		// the handset's id, sent with each payment
		Application app = RuntimeEnvironment.getApplication();
		// Reading the device id needs READ_PHONE_STATE, so the permission is granted before the id
		// is set.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Each of at most 400 rounds runs the due main-looper tasks, checks done, then sleeps 25 ms so
	 * network threads can post their results; about ten seconds without success fails with "no
	 * answer".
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

	static Intent order(String number) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatOrderActivity.class);
		// These are the extras a check-in flow passes: order number, tour index 0, operation 1 and
		// islc false; operation 1 is later expected to reach the check-in screen.
		intent.putExtra("ordernum", number);
		intent.putExtra("selTourIndex", 0);
		intent.putExtra("currentOper", 1);
		intent.putExtra("islc", false);
		return intent;
	}

	/** The order screen once its details have arrived. */
	static SeatOrderActivity open(String number) throws Exception {
		final SeatOrderActivity screen = Robolectric.buildActivity(SeatOrderActivity.class, order(number)).setup().get();
		// && binds before ||, so this stops on a non-empty seat number or on a finishing screen,
		// which is how an unknown, paid or cancelled order ends.
		idleUntil(() -> screen.findViewById(R.id.tvSeatNo) != null
				&& ((TextView) screen.findViewById(R.id.tvSeatNo)).getText().length() > 0 || screen.isFinishing());
		return screen;
	}

	@Test
	public void paysTheSeatWithTheScannedCodeAndGoesOnToCheckIn() throws Exception {
		final SeatOrderActivity screen = open("SO20001");
		assertEquals("33C", ((TextView) screen.findViewById(R.id.tvSeatNo)).getText().toString());
		assertEquals("50.0  (CNY)", ((TextView) screen.findViewById(R.id.tvSeatPrice)).getText().toString());

		// With the agreement box unchecked, confirm is refused with a toast, so the box must be
		// set before the second press counts.
		screen.findViewById(R.id.confirm).performClick();
		assertEquals("协议未勾选", ShadowToast.getTextOfLatestToast());
		((CheckBox) screen.findViewById(R.id.regulation)).setChecked(true);
		screen.findViewById(R.id.confirm).performClick();
		screen.returnScanCode("134567890123456789");

		// The payment answer may arrive off the main thread, so the started activity is awaited
		// before getNextStartedActivity consumes it.
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(InterChekInActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("currentOper", 0));
		// showedToast matches any toast shown so far, not only the latest, so the order-update and
		// payment toasts can be checked in either order.
		idleUntil(() -> ShadowToast.showedToast("订单支付信息更新成功"));
		assertTrue(ShadowToast.showedToast("支付成功"));

		// the order is issued now: it can no longer be paid
		assertTrue(open("SO20001").isFinishing());
		assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBadPaymentCodeCancelsTheOrder() throws Exception {
		final SeatOrderActivity screen = open("SO20001");
		((CheckBox) screen.findViewById(R.id.regulation)).setChecked(true);
		screen.findViewById(R.id.confirm).performClick();
		// The server refuses this short code: failure, cancellation and nothing-to-revoke toasts
		// follow, and no check-in screen is started.
		screen.returnScanCode("9912");

		idleUntil(() -> ShadowToast.showedToast("未支付订单取消成功"));
		assertTrue(ShadowToast.showedToast("支付失败"));
		// nothing was taken, so there is nothing to revoke
		assertTrue(ShadowToast.showedToast("无可撤销交易"));
		assertTrue(shadowOf(screen).peekNextStartedActivity() == null);

		assertTrue(open("SO20001").isFinishing());
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnknownOrderClosesTheScreen() throws Exception {
		assertTrue(open("SO99999").isFinishing());
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSecondConfirmDoesNotSpeedUpTheCountdown() throws Exception {
		final SeatOrderActivity screen = open("SO20001");
		((CheckBox) screen.findViewById(R.id.regulation)).setChecked(true);
		screen.findViewById(R.id.confirm).performClick();
		screen.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// After one simulated second a single 12-second countdown reads 11; a second timer started
		// by the repeated press would push it lower.
		assertEquals("11", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.watting_time)).getText().toString());
	}

	@Test
	public void aCodeScannedAfterTheCountdownPaysNothing() throws Exception {
		final SeatOrderActivity screen = open("SO20001");
		((CheckBox) screen.findViewById(R.id.regulation)).setChecked(true);
		screen.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13)); // the 12 seconds to show the code are over
		screen.returnScanCode("134567890123456789");
		// This is a fixed wait rather than idleUntil, because the expected outcome is that nothing
		// happens and idleUntil would fail.
		for (int i = 0; i < 80; i++) { // time for a payment to reach the server, were one sent
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}

		assertFalse(ShadowToast.showedToast("支付成功"));
		assertFalse(open("SO20001").isFinishing()); // the order is still unpaid
	}
}
