/*
 * Drives the overbooking compensation screens under Robolectric against an HTTP server on port
 * 8080, started before and stopped after each test. await alternates 100 ms of simulated
 * main-looper time with short real sleeps until a condition from shows, toast or an inline
 * Callable holds. The flight list is reached through the main screen's drawer. The passenger list
 * and order screens are built directly from intents carrying the extras the list screens would
 * pass. order reads the server's record back over HTTP, so tests can check what a button press
 * actually changed.
 */
package com.norsavan.ui.overbooked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.overbooked.fragment.OBCFlightListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Overbooking compensation (超售航班) through its screens against the stand-in server (data.json
 * "claims", claimFlightType CS): flights, a flight's passengers, one passenger's order.
 */
@RunWith(RobolectricTestRunner.class)
public class OBCPassengerListActivityTest {

	@Before
	public void setUp() throws Exception {
		// Port 8080 must match the host used in order and in the pay URL the server is expected to
		// return.
		StandInServer.start(8080);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	static void await(Callable<Boolean> done) throws Exception {
		// done is checked before each round, so a condition that is already true costs no idling;
		// after at most 100 rounds of 100 ms simulated plus 30 ms real time, the final assertion
		// fails.
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		assertTrue("no answer from the stand-in", done.call());
	}

	static Callable<Boolean> shows(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		};
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so a later toast hides an earlier one from
				// this check.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** The order as the stand-in now holds it (its detail call). */
	static JSONObject order(String orderId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/mu_ground/overbookingCompensation/detail").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("userName=&orderId=" + orderId).getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		// The \A delimiter matches only at the start of input, so next returns the whole body as
		// one token; an empty body would make next throw.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The record sits two levels down, under data and then data again; if a level is missing,
		// getJSONObject returns null and the chain fails.
		return JSON.parseObject(body).getJSONObject("data").getJSONObject("data");
	}

	@Test
	public void overbookedFlightsListedAndQueried() throws Exception {
		// the menu page 超售航班, opened from the main screen's drawer (no printer set-up screen over it)
		App.getInstance().getPreUtils().is_check_bluetooth.setValue(false);
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.obc_tx).performClick();
		OBCFlightListFragment page = null;
		// The last OBCFlightListFragment found is kept; if none was added, page stays null and the
		// next line fails.
		for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
			if (f instanceof OBCFlightListFragment) {
				page = (OBCFlightListFragment) f;
			}
		}
		final ListView list = (ListView) page.getView().findViewById(R.id.obc_lv_flight);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2; // today's MU5101 and yesterday's MU583
			}
		});
		((EditText) page.getView().findViewById(R.id.obc_et_input_flight_num)).setText("583");
		// Querying "583" narrows the two flights to one, and tapping that row opens the passenger
		// list with that flight's claim id.
		page.getView().findViewById(R.id.obc_tv_query).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(nav).getNextStartedActivity();
		assertEquals(OBCPassengerListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("CS30002", next.getStringExtra("claimId"));
	}

	@Test
	public void passengersByTabsSearchAndBoardingPass() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Intent intent = new Intent().putExtra("claimId", "CS30001").putExtra("carrier", "MU")
				.putExtra("flightNum", "5101").putExtra("flightDate", today).putExtra("userName", "");
		OBCPassengerListActivity screen = Robolectric.buildActivity(OBCPassengerListActivity.class, intent).setup().get();
		await(shows(screen, R.id.tv_candidate_person, "候补旅客(2)"));
		assertEquals("待补偿旅客(2)", ((TextView) screen.findViewById(R.id.tv_to_be_compensated_person)).getText().toString());
		assertEquals("已补偿旅客(1)", ((TextView) screen.findViewById(R.id.tv_compensated_person)).getText().toString());

		screen.findViewById(R.id.tv_to_be_compensated_person).performClick();
		ListView list = (ListView) screen.findViewById(R.id.obc_passenger_list_view);
		assertEquals(2, list.getAdapter().getCount());
		((EditText) screen.findViewById(R.id.et_real_search)).setText("周"); // the stored name is cipher text
		// The filter applies as soon as the text is set, so the count drops to one with no idling.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0); // an ID-card passenger can't be opened by tapping
		assertEquals("请扫描登机牌或读取身份证", ShadowToast.getTextOfLatestToast());

		String day = String.format("%03d", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		// Both passes share flight, day and seat and differ only in the last field: "099" matches
		// no passenger and gets a toast, while "021" opens order CS3000102 with status 1. The name
		// block is padded to 30 characters, followed by route, carrier, flight, day of year,
		// class, seat and that field.
		screen.returnScanCode(String.format("%-30sSHAPEKMU 05101%sJ%s %s    ", "M1ZHOU/JIE           EKD2M7B", day, "002A", "099"));
		assertEquals("没有查询到相关信息", ShadowToast.getTextOfLatestToast());
		screen.returnScanCode(String.format("%-30sSHAPEKMU 05101%sJ%s %s    ", "M1ZHOU/JIE           EKD2M7B", day, "002A", "021"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OBCInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("CS3000102", next.getStringExtra("orderId"));
		assertEquals(1, next.getIntExtra("order_status", -1));
	}

	/**
	 * Waits for the masked name so the order detail has loaded before a test presses the bottom
	 * button.
	 */
	private OBCInfoActivity info(int status, String orderId, String name) throws Exception {
		Intent intent = new Intent().putExtra("order_status", status).putExtra("userName", "").putExtra("orderId", orderId);
		OBCInfoActivity screen = Robolectric.buildActivity(OBCInfoActivity.class, intent).setup().get();
		await(shows(screen, R.id.tv_passenger_name_info, name));
		return screen;
	}

	@Test
	public void amountChangedShowsThePayCode() throws Exception {
		final OBCInfoActivity screen = info(0, "CS3000104", "陈*");
		assertEquals("护照", ((TextView) screen.findViewById(R.id.tv_id_type_info)).getText().toString());
		EditText amount = (EditText) screen.findViewById(R.id.et_input_money);
		amount.setText("");
		// An empty amount is refused with a toast; entering "150" then turns the button into a
		// revoke button and shows the pay code.
		screen.findViewById(R.id.obc_info_bottom_btn).performClick();
		await(toast("补偿金额不能为空"));

		amount.setText("150");
		screen.findViewById(R.id.obc_info_bottom_btn).performClick();
		await(shows(screen, R.id.obc_info_bottom_btn, "撤销"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_show_compensation_money_qr_code).getVisibility());
		assertEquals("150", ((TextView) screen.findViewById(R.id.tv_show_compensation_money_info)).getText().toString());
		// The server's record, not the screen, proves that the amount and the unpaid state were
		// saved.
		JSONObject order = order("CS3000104");
		assertEquals("150", order.getString("amount"));
		assertEquals("UNPAID", order.getString("orderStatus"));
		assertEquals("http://localhost:8080/claim/pay/CS3000104", order.getString("payUrl"));
	}

	@Test
	public void orderRevokedUnlessAlreadyPaid() throws Exception {
		OBCInfoActivity screen = info(1, "CS3000105", "刘*");
		screen.findViewById(R.id.obc_info_bottom_btn).performClick();
		await(toast("撤销成功"));
		assertEquals("提交", ((TextView) screen.findViewById(R.id.obc_info_bottom_btn)).getText().toString());
		JSONObject order = order("CS3000105");
		assertEquals("REVOKE", order.getString("orderStatus"));
		assertEquals("0", order.getString("amount"));

		// An already paid order cannot be revoked: the toast reports failure and the server keeps
		// SUCCESS.
		screen = info(1, "CS3000103", "徐*"); // already paid
		screen.findViewById(R.id.obc_info_bottom_btn).performClick();
		await(toast("撤销失败"));
		assertEquals("SUCCESS", order("CS3000103").getString("orderStatus"));
	}
}
