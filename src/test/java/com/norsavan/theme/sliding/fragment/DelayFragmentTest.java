/*
 * Drives the delay-certificate page at menu slot 5. StandInOnBaseUrl starts the StandInServer
 * before each test, and StandInServer.stop ends it after. A search fills the flight list, and each
 * print button confirms a dialog whose pages are collected in zpSDK_2.PAGES. The first test checks
 * the shown times, the record numbers that rise with each certificate, both printed languages and
 * the record the server keeps. The second checks the messages for a missing ID number and an
 * unknown passenger.
 */
package com.norsavan.theme.sliding.fragment;

import static com.norsavan.theme.sliding.fragment.GroundServicePages.open;
import static com.norsavan.theme.sliding.fragment.GroundServicePages.page;
import static com.norsavan.theme.sliding.fragment.GroundServicePages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import server.StandInServer;
import zpSDK.zpSDK.zpSDK_2;

/**
 * 航班信息打印: a passenger's flight found by flight, date and ID number, a record number from the
 * stand-in server for each certificate, and the certificate on the label printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayFragmentTest {

	/** ZHANG/SAN on today's MU5101 SHA-PEK, planned 08:30, left 09:55 (weather). */
	static final String ZHANG = "310101198001011234";

	private View screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		StandInOnBaseUrl.start();
		// zpSDK_2.PAGES is static and collects one entry per printed page, so it is emptied before
		// each test; otherwise the size checks would also count pages printed by earlier tests.
		zpSDK_2.PAGES.clear();
		// the printer chosen earlier in the device settings; the main menu takes it up on start
		App.getInstance().getPreUtils().printer.setValue("00:11:22:33:44:55");
		screen = page(open(5), DelayFragment.class).getView();
		// Idling three seconds runs the tasks the main menu posts with a delay after start, so the
		// page is settled before the list is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		list = (ListView) screen.findViewById(R.id.delay_listview);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Types the flight and ID number and presses search, then waits until the list has rows or a
	 * toast appears, whichever answer the page gives; with neither, waitFor gives up after 200
	 * tries of 25 ms, about five seconds.
	 */
	private void search(String flight, String id) throws Exception {
		((EditText) screen.findViewById(R.id.flight_number)).setText(flight);
		((EditText) screen.findViewById(R.id.id_no_edit)).setText(id);
		// Cleared first so that a toast from an earlier search cannot end the wait at once.
		ShadowToast.reset();
		screen.findViewById(R.id.seach_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() > 0 || ShadowToast.getLatestToast() != null);
	}

	/**
	 * Presses a print button on a row, waits for the confirm dialog to show and confirms it; the
	 * half second of idling lets the print and its toast run before the next step.
	 */
	private void print(View row, int button) throws Exception {
		row.findViewById(button).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Joins a printed page's items with line breaks so that a whole page can be searched as one
	 * string.
	 */
	private static String text(List<String> page) {
		StringBuilder sb = new StringBuilder();
		for (String item : page) {
			sb.append(item).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void delayCertificateIsNumberedAndPrintedInChineseAndEnglish() throws Exception {
		search("5101", ZHANG);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("MU5101", ((TextView) row.findViewById(R.id.list_planemsg2)).getText().toString());
		assertEquals("08:30", ((TextView) row.findViewById(R.id.list_plan_time)).getText().toString());
		assertEquals("09:55", ((TextView) row.findViewById(R.id.list_act_time)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.print_relative).getVisibility());

		// English first: the record-number request then carries the English text
		print(row, R.id.print_btnEn);
		print(row, R.id.print_btn);

		assertEquals(2, zpSDK_2.PAGES.size());
		// A record number is today's date as yyyyMMdd followed by a four-digit count, so the first
		// number issued today ends in 0001 and the second in 0002.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String en = text(zpSDK_2.PAGES.get(0));
		assertTrue(en, en.contains("(No." + today + "0001)"));
		assertTrue(en, en.contains("Certification of flight delay/cancellation"));
		// Each page item starts with "text" and three more fields; dropping a line break together
		// with that prefix rejoins wrapped lines, with a space for English and with nothing for
		// the Chinese check further down.
		assertTrue(en, en.replaceAll("\ntext \\S+ \\S+ \\S+ ", " ").contains("delayed due to weather"));
		// the record numbers go up: the Chinese certificate gets the next one
		String zh = text(zpSDK_2.PAGES.get(1));
		assertTrue(zh, zh.contains("(编号:" + today + "0002)"));
		assertTrue(zh, zh.contains("航班延误/取消证明"));
		assertTrue(zh, zh.replaceAll("\ntext \\S+ \\S+ \\S+ ", "").contains("因天气原因延误，实际09:55起飞"));
		assertEquals("打印成功!", ShadowToast.getTextOfLatestToast());
		// the server keeps the Chinese text under the number it issued
		JSONObject issued = StandInServer.state.getJSONObject("delayRecords").getJSONArray("issued").getJSONObject(1);
		assertEquals(today + "0002", issued.getString("recordNo"));
		assertTrue(issued.getString("businessContent"), issued.getString("businessContent").contains("因天气原因延误"));
	}

	@Test
	public void mistakesShowTheirMessages() throws Exception {
		// An empty ID number is refused with a toast before any request is sent.
		search("5101", "");
		assertEquals("请输入证件号", ShadowToast.getTextOfLatestToast());
		search("5101", "110101190001010000");
		assertEquals("未查询到旅客航班信息", ShadowToast.getTextOfLatestToast());
		// When no passenger is found, the list is hidden and nothing reaches the printer.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, zpSDK_2.PAGES.size());
	}
}
