/*
 * Exercises the bag screens: BagFragment in a bare FragmentActivity against the server started by
 * StandInOnBaseUrl, and BagDealActivity and UpingActivity on their own with no server. Scans are
 * sent as broadcasts, and the tests poll the main looper until the page's text fields change, then
 * check the server's own JSON state through container. The sorting test walks pick, load into a
 * container, query and return in one sequence, each step relying on what the one before left on
 * the page and on the server.
 */
package com.norsavan.ui.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;
import com.norsavan.theme.sliding.fragment.BagFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * The bag screens, started directly since no menu reaches them (the sorting page in a plain host),
 * the sorting page against the stand-in server (stubs/server/data.json bags: 3781738492, 3781738493
 * and 3781738494 on today's MU5101 from SHA, 3781738493 loaded). The handset's scanner service
 * delivers each scan as a com.android.scancontext broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class BagScreensTest {

	/**
	 * The server is stopped after each test, including the two that never start it.
	 */
	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Up to 400 rounds of 50 ms looper time plus 25 ms of real sleep, then the test fails.
	 */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("no answer");
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static void scan(FragmentActivity host, String bagNo) {
		// The page's receiver reads the code from the Scan_context extra; delivery runs on the
		// main looper, which the callers then idle.
		host.sendBroadcast(new Intent("com.android.scancontext").putExtra("Scan_context", bagNo));
	}

	static String container(String bagNo) {
		// Looks the bag up in the server's live state and returns its containerNo, or null when no
		// bag has that number.
		for (Object bag : StandInServer.state.getJSONArray("bags")) {
			if (((JSONObject) bag).getString("bagNo").equals(bagNo)) {
				return ((JSONObject) bag).getString("containerNo");
			}
		}
		return null;
	}

	@Test
	public void sortsLoadsListsAndUnloadsBagsByScan() throws Exception {
		StandInOnBaseUrl.start();
		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BagFragment fragment = new BagFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		final View page = fragment.getView();
		// The latest toast is already the page's scanner-service notice, raised while it was being
		// created and before any scan.
		assertEquals("未检测到扫描服务", ShadowToast.getTextOfLatestToast());

		// pick: each scanned bag and its flights; an unknown bag fails
		scan(host, "3781738494");
		idleUntil(() -> text(page, R.id.bag_no_edit).equals("3781738494"));
		assertEquals("", text(page, R.id.bag_in_one_text));
		// 3781738499 is not among the bags in data.json, so the pick result turns to the failure
		// text.
		scan(host, "3781738499");
		idleUntil(() -> text(page, R.id.bag_pick_result_text).equals("分拣失败"));
		scan(host, "3781738492");
		idleUntil(() -> text(page, R.id.bag_pick_result_text).equals("分拣成功"));
		assertEquals("3781738492", text(page, R.id.bag_no_edit));
		assertEquals("MU2101", text(page, R.id.bag_in_one_text));
		assertEquals("MU5101", text(page, R.id.bag_out_one_text));
		// The date field is compared with today formatted as yyyy-MM-dd, as the bags in data.json
		// are on today's flight.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(page, R.id.bag_flight_date_text));

		// a container typed and confirmed: the bag goes into it
		page.findViewById(R.id.bag_container_edit_text).performClick();
		// The click opens the container input dialog, which is then the latest dialog shown.
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.bag_container_input_edit)).setText("TEST001");
		input.findViewById(R.id.bag_container_input_ok).performClick();
		// After the container is confirmed, OK sends the load, and the return panel fills with the
		// bag, its flight and destination.
		page.findViewById(R.id.bag_ok_btn).performClick();
		idleUntil(() -> text(page, R.id.bag_return_status_text).equals("通过"));
		assertEquals("3781738492", text(page, R.id.bag_return_no_edit));
		assertEquals("MU5101", text(page, R.id.bag_return_flight_no));
		assertEquals("PEK", text(page, R.id.bag_return_dest_text));
		// The server's state, not only the page, shows the bag in TEST001.
		assertEquals("TEST001", container("3781738492"));

		// query: every bag of the scanned bag's flight, two of three loaded
		page.findViewById(R.id.bag_query_btn).performClick();
		scan(host, "3781738494");
		idleUntil(() -> text(page, R.id.bag_query_num_text).length() > 0);
		// 3781738493 was loaded in the data and 3781738492 went into TEST001 above, while
		// 3781738494 never did, giving 2 of 3 and three rows in the list.
		assertEquals("2/3", text(page, R.id.bag_query_num_text));
		assertEquals(3, ((ListView) page.findViewById(R.id.my_listview)).getAdapter().getCount());

		// return: the bag is taken out again
		page.findViewById(R.id.bag_return_btn).performClick();
		((TextView) page.findViewById(R.id.bag_return_status_text)).setText("");
		// The status is cleared first because the load step left the same text there, so the wait
		// below would otherwise end at once.
		scan(host, "3781738492");
		idleUntil(() -> text(page, R.id.bag_return_status_text).equals("通过"));
		// After the return the containerNo is an empty string, not null, since the bag is still
		// found.
		assertEquals("", container("3781738492"));

		page.findViewById(R.id.btn_setup_textview).performClick();
		// getNextStartedActivity consumes the intent the setup button started.
		assertEquals(UpingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bagDealTakesAContainerFromTheHistoryAndLocksItOnSearch() {
		BagDealActivity screen = Robolectric.buildActivity(BagDealActivity.class).setup().get();
		// BagDealActivity shows a notice dialog on start, dismissed before the screen is used.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(notice).getMessage().toString().startsWith("该页面只做静态风格展示"));
		notice.dismiss();

		EditText container = (EditText) screen.findViewById(R.id.container_edit);
		screen.findViewById(R.id.bag_search).performClick();
		// Searching with no container typed only raises a toast.
		assertEquals("请输入容器", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.bag_container).performClick();
		Dialog history = ShadowDialog.getLatestDialog();
		ListView items = (ListView) history.findViewById(R.id.my_listview);
		assertEquals(5, items.getAdapter().getCount());
		// Position 1 picks the second of the five history rows, whose text goes into the container
		// field.
		items.performItemClick(null, 1, 1);
		assertEquals("item2", container.getText().toString());
		assertFalse(history.isShowing());

		screen.findViewById(R.id.bag_search).performClick();
		assertEquals("该按钮模拟扫描完成", ShadowToast.getTextOfLatestToast());
		// A search with a container set locks that field by disabling it.
		assertFalse(container.isEnabled());

		screen.findViewById(R.id.bag_bgn2).performClick();
		// bag_bgn2 swaps the shown panel from bag_item1 to bag_item2.
		assertEquals(View.GONE, screen.findViewById(R.id.bag_item1).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bag_item2).getVisibility());
	}

	@Test
	public void uploadListShowsItsRows() {
		UpingActivity screen = Robolectric.buildActivity(UpingActivity.class).setup().get();
		assertEquals("上传中", screen.getTitle().toString());
		// The screen needs no server and fills its ten rows on its own.
		assertEquals(10, ((ListView) screen.findViewById(R.id.my_listview)).getAdapter().getCount());
	}
}
