/*
 * Scans one boarding pass onto a stored MU5105 flight through GateScan, then walks the scan
 * history: the calendar grid, the day's flight list, the read-only scan list opened from it, and a
 * delete from the day's list. The deletion is checked in the database itself through
 * FlightSqlHelper and PassSqlHelper, both for the flight row and for its scanned passengers.
 */
package com.norsavan.ui.code;

import static com.norsavan.ui.code.GateScan.TODAY;
import static com.norsavan.ui.code.GateScan.awaitScanned;
import static com.norsavan.ui.code.GateScan.pass;
import static com.norsavan.ui.code.GateScan.scan;
import static com.norsavan.ui.code.GateScan.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.sql.FlightSqlHelper;
import com.sql.PassInfo;
import com.sql.PassSqlHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The scan history: days with scans, the flights of a day, their read-only list, deleting a flight. */
@RunWith(RobolectricTestRunner.class)
public class CalanderScanActivityTest {

	/**
	 * GateScan.signIn starts the server and sets up the handheld before the test.
	 */
	@Before
	public void setUp() throws Exception {
		GateScan.signIn();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void theHistoryOpensADaysFlightsAndDeletesOne() throws Exception {
		PassInfo flight = GateScan.flight("MU5105");
		ScanResultListActivity gate = GateScan.open(flight, true).get();
		scan(pass("QIAN/HUA", "MX5A01", "MU5105", "31A", 1));
		awaitScanned(gate, 1);
		gate.finish();

		CalanderScanActivity calendar = Robolectric.buildActivity(CalanderScanActivity.class).setup().get();
		GridView days = (GridView) calendar.findViewById(R.id.calendar_grid);
		int today = -1;
		// Grid items are compared with TODAY as strings and the last match is kept; the grid must
		// hold a TODAY cell for getView below.
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			if (TODAY.equals(days.getAdapter().getItem(i))) {
				today = i;
			}
		}
		TextView cell = (TextView) days.getAdapter().getView(today, null, days);
		// Today's cell, which holds the scan made above, is drawn in white.
		assertEquals(Color.WHITE, cell.getCurrentTextColor());
		shadowOf(days).performItemClick(today);
		Intent dayIntent = shadowOf(calendar).getNextStartedActivity();
		assertEquals(TODAY, dayIntent.getStringExtra("date"));

		CanendarDetailActivity day = Robolectric.buildActivity(CanendarDetailActivity.class, dayIntent).setup().get();
		ListView flights = (ListView) day.findViewById(R.id.add_flight_listview);
		assertEquals(1, flights.getAdapter().getCount());
		TextView count = (TextView) flights.getAdapter().getView(0, null, flights).findViewById(R.id.persion_count);
		// The one flight carries QIAN/HUA's single scan, so its count row shows 1.
		assertEquals("人数:1", count.getText().toString());

		shadowOf(flights).performItemClick(0);
		Intent listIntent = shadowOf(day).getNextStartedActivity();
		// Opened from the history, the list gets isResetAble false; the default of true makes the
		// assertion fail when the extra is missing.
		assertFalse(listIntent.getBooleanExtra("isResetAble", true));
		ScanResultListActivity readOnly = Robolectric.buildActivity(ScanResultListActivity.class, listIntent).setup()
				.get();
		// 700 ms of idling lets the list screen load its stored scans before the count is read.
		GateScan.idle(700);
		assertEquals("1", text(readOnly, R.id.alerady_num));

		// long press → 删除
		flights.getOnItemLongClickListener().onItemLongClick(flights, null, 0, 0);
		// The long-press handler is called directly and shows a dialog whose del_flight_item view
		// performs the delete.
		Dialog delete = ShadowDialog.getLatestDialog();
		assertTrue(delete.isShowing());
		delete.findViewById(R.id.del_flight_item).performClick();
		assertEquals(0, flights.getAdapter().getCount());
		FlightSqlHelper flightSql = new FlightSqlHelper();
		flightSql.open(App.getInstance().getSqlHelper());
		// Both tables are checked: the flight query for "MU" and today comes back empty, and no
		// passenger rows remain under the deleted flight's id.
		assertTrue(flightSql.getInfo("MU", TODAY).isEmpty());
		PassSqlHelper passSql = new PassSqlHelper();
		passSql.open(App.getInstance().getSqlHelper());
		assertTrue(passSql.getInfo(flight.id, false).isEmpty());
	}
}
