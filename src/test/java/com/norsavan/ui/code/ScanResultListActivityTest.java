package com.norsavan.ui.code;

import static com.norsavan.ui.code.GateScan.awaitScanned;
import static com.norsavan.ui.code.GateScan.idle;
import static com.norsavan.ui.code.GateScan.list;
import static com.norsavan.ui.code.GateScan.pass;
import static com.norsavan.ui.code.GateScan.reason;
import static com.norsavan.ui.code.GateScan.scan;
import static com.norsavan.ui.code.GateScan.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.norsavan.R;
import com.norsavan.util.FinalAsyncHttpClient;
import com.sql.PassInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * The gate scan of one flight (ScanResultListActivity) against the roster the stand-in check-in
 * service gives, and the rules a scan rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultListActivityTest {

	private PassInfo flight;

	@Before
	public void setUp() throws Exception {
		GateScan.signIn();
		flight = GateScan.flight("MU5105");
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The manual input dialog: the boarding number and seat typed at the gate, then confirmed. */
	private static void type(ScanResultListActivity a, String boardingNo, String seat) throws Exception {
		a.findViewById(R.id.navigation_tight_text).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.xuhao)).setText(boardingNo);
		((EditText) input.findViewById(R.id.zuowei)).setText(seat);
		input.findViewById(R.id.sure_scan_input).performClick();
	}

	private static View row(ScanResultListActivity a, int position) {
		ListView list = list(a);
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(ScanResultListActivity a, int position, int id) {
		return ((android.widget.TextView) row(a, position).findViewById(id)).getText().toString();
	}

	@Test
	public void scansPassengersAgainstTheRosterAndShowsTheTabs() throws Exception {
		ScanResultListActivity a = GateScan.open(flight, true).get();
		assertEquals("5", text(a, R.id.un_alerady_num));
		assertEquals("0", text(a, R.id.alerady_num));

		// typed at the gate: the fast-security pass time comes from the stand-in
		type(a, "4", "32B");
		awaitScanned(a, 1);
		assertEquals("004", rowText(a, 0, R.id.code_item_num));
		assertEquals("手动添加", rowText(a, 0, R.id.code_item_flight_num));
		assertEquals("已登机", rowText(a, 0, R.id.boarding));
		assertEquals("是", rowText(a, 0, R.id.tv_fsc_pass));

		// read by the scanner: no pass time asked for, none carried over from #4
		scan(pass("QIAN/LEI", "MX5A01", "MU5105", "31B", 2));
		awaitScanned(a, 2);
		assertEquals("002", rowText(a, 0, R.id.code_item_num));
		assertEquals("扫描录入", rowText(a, 0, R.id.code_item_flight_num));
		assertEquals("31B", rowText(a, 0, R.id.true_seat));
		assertEquals("未登机", rowText(a, 0, R.id.boarding));
		assertEquals("否", rowText(a, 0, R.id.tv_fsc_pass));
		assertEquals("3", text(a, R.id.un_alerady_num));

		// roster tab: the passengers not scanned yet, the infant on a row of its own
		a.findViewById(R.id.btn_get_info).performClick();
		ListAdapter roster = list(a).getAdapter();
		assertEquals(3, roster.getCount());
		assertEquals("INF", ((PassInfo) roster.getItem(2)).seatnum);
		assertEquals("婴儿", rowText(a, 2, R.id.gender));

		// QIAN/HUA's companion on the same PNR shows, already scanned
		row(a, 0).findViewById(R.id.holder).performClick();
		ListView companions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_listview);
		String seen = "";
		for (int i = 0; i < companions.getAdapter().getCount(); i++) {
			PassInfo p = (PassInfo) companions.getAdapter().getItem(i);
			seen += p.bdNum + ":" + p.scan_status + " ";
		}
		assertEquals("1:2 2:0 ", seen);

		// pulled-down tab: #2 pulled down by hand leaves the scanned list
		a.findViewById(R.id.btn_down_info).performClick();
		type(a, "2", "31B");
		awaitScanned(a, 1);
		assertEquals("1", text(a, R.id.down_num));
		assertEquals(1, list(a).getAdapter().getCount());
		assertEquals(2, ((PassInfo) list(a).getAdapter().getItem(0)).bdNum);
	}

	@Test
	public void aScanReadWhileATypedNumberIsLookedUpKeepsBoth() throws Exception {
		ScanResultListActivity a = GateScan.open(flight, true).get();
		// the fast-security lookup for the typed number is sent only after the scanner has read
		AsyncHttpClient http = FinalAsyncHttpClient.getInstence();
		ExecutorService pool = http.getThreadPool();
		ExecutorService held = Executors.newSingleThreadExecutor();
		final CountDownLatch read = new CountDownLatch(1);
		held.submit(new Callable<Object>() {
			public Object call() throws Exception {
				return read.await(10, TimeUnit.SECONDS);
			}
		});
		http.setThreadPool(held);
		try {
			type(a, "4", "32B");
			scan(pass("QIAN/LEI", "MX5A01", "MU5105", "31B", 2));
			read.countDown();
			awaitScanned(a, 2);
		} finally {
			http.setThreadPool(pool);
			held.shutdown();
		}
		String seen = "";
		for (int i = 0; i < 2; i++) {
			PassInfo p = (PassInfo) list(a).getAdapter().getItem(i);
			seen += p.bdNum + ":" + p.seatnum + ":" + p.scan_type + " ";
		}
		assertTrue(seen, seen.contains("4:32B:1 ") && seen.contains("2:31B:0 "));
	}

	@Test
	public void aRepeatedScanOrPullDownIsWarnedAndNotStored() throws Exception {
		ScanResultListActivity a = GateScan.open(flight, true).get();
		scan(pass("QIAN/LEI", "MX5A01", "MU5105", "31B", 2));
		awaitScanned(a, 1);

		scan(pass("QIAN/LEI", "MX5A01", "MU5105", "31B", 2));
		idle(300);
		assertEquals("该序号已添加", reason());
		assertEquals("1", text(a, R.id.alerady_num));

		a.findViewById(R.id.btn_down_info).performClick();
		type(a, "3", "32A");
		idle(1000);
		assertEquals("该旅客未扫描，不能拉下", reason());
		type(a, "2", "31B");
		awaitScanned(a, 0);
		type(a, "2", "31B");
		idle(1000);
		assertEquals("该旅客已拉下", reason());
		assertEquals("1", text(a, R.id.down_num));
		// a boarding number that is no number is asked for again
		type(a, "2B", "31B");
		idle(300);
		assertEquals("请输入序号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPassengerOffTheRosterIsFlagged() throws Exception {
		ScanResultListActivity a = GateScan.open(flight, true).get();

		// a pass for another flight is refused
		scan(pass("ZHANG/SAN", "HZK3P1", "MU5101", "33B", 3));
		idle(300);
		assertTrue(reason().startsWith("不是本航班"));
		assertEquals("0", text(a, R.id.alerady_num));

		// a pass for this flight with a number the roster lacks is kept, marked not checked in
		scan(pass("WU/MING", "ZZ9Z99", "MU5105", "40A", 9));
		awaitScanned(a, 1);
		assertEquals("未值机", rowText(a, 0, R.id.boarding));
		assertEquals("", rowText(a, 0, R.id.true_seat));
		assertEquals("5", text(a, R.id.un_alerady_num));
	}

	@Test
	public void aListThatCannotBeResetTakesNoScans() throws Exception {
		ScanResultListActivity a = GateScan.open(flight, false).get();

		assertNull(a.findViewById(R.id.navigation_tight_text));
		scan(pass("QIAN/HUA", "MX5A01", "MU5105", "31A", 1));
		idle(500);
		assertEquals("0", text(a, R.id.alerady_num));
		assertNull(reason());
		// nor a list that another handset sends, here one of another flight
		PassInfo other = new PassInfo();
		other.flightNum = "MU5101";
		other.bdNum = 3;
		Handler screen = ReflectionHelpers.getField(a, "mHandler");
		screen.obtainMessage(ScanResultListActivity.MESSAGE_READ, 0, 1, new ArrayList<PassInfo>(Arrays.asList(other))).sendToTarget();
		idle(300);
		assertEquals("0", text(a, R.id.alerady_num));
		// no roster was asked for
		a.findViewById(R.id.btn_get_info).performClick();
		idle(500);
		assertEquals("旅客信息暂未同步", text(a, R.id.show_info));
		assertTrue(list(a).getAdapter().isEmpty());
		// back to the pulled-down and scanned tabs, which have no manual button here
		a.findViewById(R.id.btn_down_info).performClick();
		a.findViewById(R.id.btn_up_info).performClick();
		assertTrue(list(a).getAdapter().isEmpty());
	}
}
