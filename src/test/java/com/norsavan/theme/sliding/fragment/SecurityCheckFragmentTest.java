/*
 * Tests the security-check booking page at menu slot 8 against the StandInServer, started before
 * each test and stopped after. show opens a fresh main menu and waits for the day's periods, so
 * calling it again reads whatever the server changed. Scans go through the page's camera button:
 * the test builds CaptureActivity with the code as an extra and hands its result back to the main
 * menu, and awaitAnswer then waits for a toast or the result dialog. Booking QR codes are Base64
 * JSON, boarding passes are built for today, and the current half-hour period is worked out from
 * the clock.
 */
package com.norsavan.theme.sliding.fragment;

import static com.norsavan.theme.sliding.fragment.GroundServicePages.open;
import static com.norsavan.theme.sliding.fragment.GroundServicePages.page;
import static com.norsavan.theme.sliding.fragment.GroundServicePages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;
import com.norsavan.adapter.SecurityCheckAdapter;
import com.norsavan.theme.sliding.NavActivity;
import com.tallevia.model.securitycheck.SecurityCheckBean;
import com.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import server.StandInServer;

/**
 * 预约安检 against the stand-in server's booking service: the periods of a day with their bookings
 * and limits, a changed limit, the freeze record of an ID number, a booking QR code and quick
 * bookings from scanned boarding passes (through the camera scanner stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckFragmentTest {

	/** LI/SI, booked today for MU5101; WANG/WU, booked too but frozen. */
	static final String LI = "310101198502022345";
	static final String WANG = "310101197803033456";

	private NavActivity nav;
	private SecurityCheckFragment page;
	/**
	 * Today in yyyy-MM-dd, sent as updatedTime when a test changes a period's limit.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() throws Exception {
		StandInOnBaseUrl.start();
		show();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Each call replaces nav and page, so later text lookups read the newly loaded page.
	 */
	private void show() throws Exception {
		nav = open(8);
		page = page(nav, SecurityCheckFragment.class);
		final ListView list = (ListView) page.getView().findViewById(R.id.my_pulllistview);
		waitFor(() -> list.getAdapter().getCount() > 0);
	}

	private String text(int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/**
	 * Ends on any toast, or on a showing dialog that has the result title; && binds tighter than
	 * ||, so the dialog half counts as one condition.
	 */
	private void awaitAnswer() throws Exception {
		waitFor(() -> ShadowToast.getLatestToast() != null
				|| ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure3_title) != null && ShadowDialog.getLatestDialog().isShowing());
	}

	/** The camera scanner hands the code back to the page. */
	private void scan(String code) throws Exception {
		// Cleared so that a toast from an earlier scan cannot end the wait.
		ShadowToast.reset();
		page.getView().findViewById(R.id.btn_setup).performClick();
		Intent camera = shadowOf(nav).getNextStartedActivity();
		// Only created, not started; its result code and intent are read right after create and
		// passed to the main menu as the camera's answer.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
				new Intent(camera).putExtra(CaptureActivity.ResultValue.BARCODE.name(), code)).create().get();
		shadowOf(nav).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		awaitAnswer();
	}

	/** Today's boarding pass (IATA BCBP) for MU5101 SHA-PEK with the given boarding number. */
	private static String boardingPass(int boardingNumber) {
		// The day of the year is padded to three digits, so day 45 gives "045"; the name is padded
		// to 20 characters and the boarding number to four digits, so 7 gives "0007".
		String day = String.format("%03d", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		return "M1" + String.format("%-20s", "PASSENGER/TEST") + "EHZK3P9 SHAPEKMU 5101 " + day + "Y035A"
				+ String.format("%04d", boardingNumber) + " 100";
	}

	private static String currentPeriod() {
		Calendar now = Calendar.getInstance();
		// Names the half-hour period the way the page does: 7:45 gives "7.5" and 14:10 gives "14".
		return now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) >= 30 ? ".5" : "");
	}

	@Test
	public void periodsOfTheDayAndAChangedLimit() throws Exception {
		ListView list = (ListView) page.getView().findViewById(R.id.my_pulllistview);
		// Forty-eight half-hour periods cover the day, so index 15 is "7.5", the period from 7:30.
		assertEquals(48, list.getAdapter().getCount());
		SecurityCheckBean early = (SecurityCheckBean) list.getAdapter().getItem(15);
		assertEquals("7.5", early.getPeriod());
		assertEquals("2", early.getCurrentnum());
		assertEquals("150", ((SecurityCheckBean) list.getAdapter().getItem(16)).getLimitnum());
		assertEquals(SecurityCheckAdapter.periodToTime(currentPeriod()), text(R.id.tv_currentappointment));

		page.getView().findViewById(R.id.rl_currentappointment_limitnum).performClick();
		ListView limits = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_listview);
		// Picks the fifth limit in the dialog for the current period; the reloaded page must then
		// show 250.
		limits.performItemClick(limits.getAdapter().getView(4, null, limits), 4, 4);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("时段数据更新成功", ShadowToast.getTextOfLatestToast());

		// Reloading from the server proves the limit was stored, not only shown on the page.
		show();
		assertEquals("250", text(R.id.tv_currentappointment_limitnum));
	}

	@Test
	public void freezeRecordByIdNumber() throws Exception {
		// A search with an empty field is refused with a toast before any request is sent.
		page.getView().findViewById(R.id.bt_search).performClick();
		assertEquals("请输入证件号", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		((EditText) page.getView().findViewById(R.id.et_num)).setText(WANG);
		page.getView().findViewById(R.id.bt_search).performClick();
		awaitAnswer();
		// WANG is frozen, so the answer is a dialog giving the reason rather than a toast.
		assertEquals("冻结原因", dialogText(R.id.tv_sure3_title));
		assertEquals("30天内3次预约未到", dialogText(R.id.tv_sure3_content));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure3_confirm).performClick();

		ShadowToast.reset();
		((EditText) page.getView().findViewById(R.id.et_num)).setText(LI);
		page.getView().findViewById(R.id.bt_search).performClick();
		awaitAnswer();
		assertEquals("无冻结信息", ShadowToast.getTextOfLatestToast());
	}

	private static String qr(String idNbr) {
		String json = "{\"carrierCd\":\"MU\",\"fltNbr\":\"5101\",\"fltDt\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
				+ "\",\"ffpNbr\":\"\",\"idNbr\":\"" + idNbr + "\",\"idType\":\"NI\"}";
		// NO_WRAP keeps the Base64 on a single line, the way a scanned code arrives.
		return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
	}

	@Test
	public void bookingQrCodesAreChecked() throws Exception {
		scan(qr(LI));
		assertEquals("预检成功", ShadowToast.getTextOfLatestToast());

		scan(qr(WANG));
		assertEquals("失败", dialogText(R.id.tv_sure3_title));
		// The content begins with other text, so only the reason at its end is checked.
		assertTrue(dialogText(R.id.tv_sure3_content), dialogText(R.id.tv_sure3_content).endsWith("失败原因: 预约资格已冻结：30天内3次预约未到"));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure3_confirm).performClick();

		scan(qr("110101190001010000"));
		// An ID number with no booking gets a dialog saying so.
		assertEquals("无预约信息", dialogText(R.id.tv_sure3_content));
	}

	@Test
	public void quickBookingFromABoardingPass() throws Exception {
		// The bookings already counted for the current period, read before the scan.
		int booked = Integer.parseInt(text(R.id.tv_currentappointment_currentnum));
		scan(boardingPass(7));
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

		show();
		// A fresh load from the server shows that the scan added exactly one booking.
		assertEquals(booked + 1, Integer.parseInt(text(R.id.tv_currentappointment_currentnum)));
	}

	@Test
	public void aFullPeriodRefusesABooking() throws Exception {
		int booked = Integer.parseInt(text(R.id.tv_currentappointment_currentnum));
		// Sets the current period's limit to one more than its bookings by posting a form straight
		// to the server; setDoOutput makes the request a POST.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/rsc/updateRscParam").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("updatedTime=" + today + "&airportCd=SHA&resPeriod=" + currentPeriod() + "&paxLimit=" + (booked + 1)).getBytes());
		out.close();
		// Reading the response code sends the request and waits for it, so the new limit is in
		// place before scanning.
		assertEquals(200, c.getResponseCode());

		scan(boardingPass(8));
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		scan(boardingPass(9));
		// The previous booking filled the period, so this one is refused.
		assertEquals("预检失败", ShadowToast.getTextOfLatestToast());
	}
}
