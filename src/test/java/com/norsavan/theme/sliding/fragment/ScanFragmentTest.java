/*
 * Tests the flight-scan page, which starts no server; flights added by carrier and number are
 * stored per date through FlightSqlHelper and listed on the page. The first test adds a flight and
 * is refused a same-day duplicate. It then adds the same flight for tomorrow through the date
 * picker, opens a row's gate scan and the history, and deletes a row by long press, checking the
 * list and the database together. The second test checks that, after returning from a gate scan,
 * the list still shows only the carrier chosen in the spinner.
 */
package com.norsavan.theme.sliding.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.code.CalanderScanActivity;
import com.norsavan.ui.code.ScanResultListActivity;
import com.sql.FlightSqlHelper;
import com.sql.PassInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** Menu page 航班扫描: the local list of flights to scan, per date. */
@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

	@Test
	public void keepsTheFlightsToScanPerDate() throws Exception {
		// no printer check on start (it would open the printer settings)
		App.getInstance().getPreUtils().is_check_bluetooth.setValue(false);
		// Built directly rather than through GroundServicePages.open, so the main menu opens on
		// the saved start page and the scan page is reached through its get_info control.
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.get_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View page = GroundServicePages.page(nav, ScanFragment.class).getView();
		ListView flights = (ListView) page.findViewById(R.id.add_flight_listview);
		TextView date = (TextView) page.findViewById(R.id.tv_flight_date);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		// The date field starts on today in yyyy-MM-dd, the same form later sent as the flightDate
		// extra.
		assertEquals(today, date.getText().toString());

		((EditText) page.findViewById(R.id.flight_num_edit)).setText("5105");
		page.findViewById(R.id.add_flight_num).performClick();
		// The second press with the same number and date is refused, so only one row is stored for
		// today.
		page.findViewById(R.id.add_flight_num).performClick();
		assertEquals("当天已添加该航班", ShadowToast.getTextOfLatestToast());
		// the same flight on another day is a flight of its own
		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar.MONTH is zero-based, like the month DatePickerDialog.updateDate takes, so it is
		// passed unchanged.
		picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		page.findViewById(R.id.add_flight_num).performClick();
		// A separate FlightSqlHelper opened on the app's database reads the stored rows; two means
		// today's MU5105 and tomorrow's.
		FlightSqlHelper sql = new FlightSqlHelper();
		sql.open(App.getInstance().getSqlHelper());
		assertEquals(2, sql.getCount());
		assertEquals(2, flights.getAdapter().getCount());

		// a row opens its gate scan; the title bar opens the history
		View row = flights.getAdapter().getView(0, null, flights);
		// The shown number is the spinner's carrier, MU here, followed by the typed 5105.
		assertEquals("MU5105", ((TextView) row.findViewById(R.id.add_flight_num)).getText().toString());
		row.findViewById(R.id.quanbu_btn).performClick();
		Intent scan = shadowOf(nav).getNextStartedActivity();
		assertEquals(ScanResultListActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("MU5105", scan.getStringExtra("flightnum"));
		// Row 0 is today's flight, so its date extra is today.
		assertEquals(today, scan.getStringExtra("flightDate"));
		assertTrue(scan.getBooleanExtra("isResetAble", false));
		page.findViewById(R.id.btn_setup).performClick();
		assertEquals(CalanderScanActivity.class.getName(),
				shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

		// long press → 删除
		flights.getOnItemLongClickListener().onItemLongClick(flights, row, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.del_flight_item).performClick();
		assertEquals(1, flights.getAdapter().getCount());
		assertEquals(1, sql.getCount());
	}

	@Test
	public void backFromAGateScanTheListKeepsTheChosenCarrier() throws Exception {
		App.getInstance().getPreUtils().is_check_bluetooth.setValue(false);
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.get_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View page = GroundServicePages.page(nav, ScanFragment.class).getView();
		ListView flights = (ListView) page.findViewById(R.id.add_flight_listview);
		((EditText) page.findViewById(R.id.flight_num_edit)).setText("5105");
		page.findViewById(R.id.add_flight_num).performClick();
		// FM
		((Spinner) page.findViewById(R.id.flight_num_title)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) page.findViewById(R.id.flight_num_edit)).setText("9301");
		page.findViewById(R.id.add_flight_num).performClick();
		// Only flights of the chosen carrier are listed, so the MU5105 row is hidden and the count
		// is 1.
		assertEquals(1, flights.getAdapter().getCount());

		flights.getAdapter().getView(0, null, flights).findViewById(R.id.quanbu_btn).performClick();
		Intent scan = shadowOf(nav).getNextStartedActivity();
		// Hands RESULT_OK back as if the gate scan had finished; a second of idling lets the page
		// handle it, after which the list must still hold only FM9301.
		shadowOf(nav).receiveResult(scan, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, flights.getAdapter().getCount());
		assertEquals("FM9301", ((PassInfo) flights.getAdapter().getItem(0)).flightNum);
	}
}
