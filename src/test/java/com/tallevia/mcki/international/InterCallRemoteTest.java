/*
 * Tests that run InterCallRemote's asynchronous check-in calls against a local HTTP server,
 * restarted before each test, through a CkiServiceSession pointed at it. Each call reports by
 * sending a Message to a main-looper Handler, which keeps a copy of every message in replies.
 * next() pumps the looper until a copy arrives. The helpers do what the screens do: tours() loads
 * a passenger's tours into InterToursDataManage with the first one selected, seatMap() indexes the
 * seat map by seat number, and checkIn() writes a seat into the first tour and calls ckin. The
 * assertions cover message codes, error data and server state that carries over from one call to
 * the next.
 */
package com.tallevia.mcki.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norsavan.App;
import com.norsavan.util.InterToursDataManage;
import com.tallevia.mcki.cki.client.CkiServiceSession;
import com.tallevia.mcki.utils.Constants;
import com.tallevia.model.bean.SeatInfo;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.BoardingCard;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.PUOutputBean;
import com.tallevia.model.output.ReprintOutputBean;
import com.tallevia.model.output.SeatMapOutputBean;
import com.tallevia.model.output.SeatRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/**
 * The check-in calls of the tours screen, through InterCallRemote and CkiServiceSession, against the
 * stand-in server started here (stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class InterCallRemoteTest {

	/** ZHAO/LIU, with an infant, on today's MU5101 SHA-PEK, not checked in. */
	static final String ZHAO = "310101199205055678";
	/** ZHANG/SAN on the same flight, not checked in. */
	static final String ZHANG = "310101198001011234";
	/** WANG/WU on the same flight, checked in on 32C with boarding number 1. */
	static final String WANG = "310101197803033456";

	private InterCallRemote call;
	/**
	 * The Looper recycles a Message once handleMessage returns, so the handler stores a copy from
	 * Message.obtain(msg), not the message itself.
	 */
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		// start(0) lets the server pick a free port and returns it, and the service URL below is
		// built on that port.
		int port = StandInServer.start(0);
		App app = (App) RuntimeEnvironment.getApplication();
		// What LoginActivity does after sign-in, on the test server's port.
		app.session = CkiServiceSession.getInstance(
				"http://localhost:" + port + "/gcki_service/services/GeneralCkiService/", true);
		app.session.mockUser("SHA,XIY", "MU,KN");
		call = new InterCallRemote(app);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The next message the calls send to the handler, idling the main looper until it arrives. */
	private Message next() throws InterruptedException {
		// Pumps the looper at most 400 times, sleeping 25 ms only while nothing has arrived, which
		// gives the background call about 10 seconds before the test fails.
		for (int i = 0; i < 400 && replies.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (replies.isEmpty()) {
				Thread.sleep(25);
			}
		}
		if (replies.isEmpty()) {
			fail("no answer");
		}
		// Takes the oldest reply, so a call that sends several messages is read in order, as the
		// reprint test does with 13 and then 21.
		return replies.remove(0);
	}

	/** Looks up the tours by NI number and keeps them as the tours screen does, first tour selected. */
	private List<Map<String, Object>> tours(String certificate) throws InterruptedException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		call.getToursData(certificate, 2, rows, handler, new DetrOutPutBean());
		assertEquals(11, next().what);
		// The later calls that take no row list, such as modifyCheckIn, abortProgress and
		// rePrintCheckIn, are used in these tests right after this backup and selected index are
		// set.
		InterToursDataManage.setToursDataBackup(rows);
		InterToursDataManage.mSelectedIndex = 0;
		return rows;
	}

	private Map<String, SeatInfo> seatMap() throws InterruptedException {
		return seatMap(new SeatMapOutputBean());
	}

	/** The seat map of the selected tour, by seat number, as the seats screen gets it. */
	private Map<String, SeatInfo> seatMap(SeatMapOutputBean map) throws InterruptedException {
		List<List<SeatInfo>> seatData = new ArrayList<List<SeatInfo>>();
		call.getSeatMap(0, handler, seatData, map);
		assertEquals(13, next().what);
		Map<String, SeatInfo> seats = new HashMap<String, SeatInfo>();
		for (List<SeatInfo> row : seatData) {
			for (SeatInfo seat : row) {
				// Keyed by seat number alone, so a later seat with the same number would replace
				// an earlier one.
				seats.put(seat.getData().getSeatNo(), seat);
			}
		}
		return seats;
	}

	private char type(Map<String, SeatInfo> seats, String seat) {
		// Throws NullPointerException if the seat is not in the map.
		return seats.get(seat).getData().getSeatType();
	}

	private AcceptPsrOutputBean checkIn(String seat) throws InterruptedException {
		InterToursDataManage.getToursDataBackup().get(0).put("tv_seatnumber", seat);
		AcceptPsrOutputBean result = new AcceptPsrOutputBean();
		call.ckin(0, handler, result);
		Message msg = next();
		// The server's error text is the assertion message, so a refused check-in shows why it was
		// refused.
		assertEquals(msg.getData().getString("errorMsg"), 15, msg.what);
		return result;
	}

	@Test
	public void findsTheToursOfAConnectingItinerary() throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		call.getToursData("E12345678", 0, rows, handler, new DetrOutPutBean());

		assertEquals(11, next().what);
		assertEquals(2, rows.size());
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals("7812345678906", rows.get(0).get("tv_tktnumber"));
		assertEquals("5101", rows.get(0).get("tv_flightid"));
		assertEquals(today, rows.get(0).get("tv_flightdate"));
		assertEquals("583", rows.get(1).get("tv_flightid"));
		// In these tests, tourStat 1 marks a tour that is not checked in and 2 one that is:
		// check-in moves it to 2 and offload back to 1.
		assertEquals(1, rows.get(1).get("tourStat"));
		AcceptPsrInputBean accept = (AcceptPsrInputBean) rows.get(1).get("AcceptPsrInputBean");
		assertEquals("CHEN/QI", accept.getPassengerName());
		assertEquals("PEK", accept.getFromCity());
		assertEquals("2", accept.getTourIndex());
	}

	@Test
	public void seatMapShowsTakenLockedAndExitRows() throws Exception {
		tours(ZHAO);
		SeatMapOutputBean map = new SeatMapOutputBean();

		Map<String, SeatInfo> seats = seatMap(map);

		// Seats taken by a checked-in passenger read '.', and a free seat reads '*', as the
		// check-in and offload tests confirm.
		assertEquals('.', type(seats, "32C"));
		assertEquals('.', type(seats, "31D"));
		assertEquals('C', type(seats, "31A"));
		assertEquals('X', type(seats, "40E"));
		assertEquals('*', type(seats, "33B"));
		for (SeatRow row : map.getSeatRows()) {
			// Only row 35 carries the emergency-exit flag "Y". Every other row must read "N".
			assertEquals(row.getRow() == 35 ? "Y" : "N", row.getEmergencyExit());
		}
	}

	@Test
	public void checkInTakesTheSeatAndReturnsTheBoardingPass() throws Exception {
		List<Map<String, Object>> rows = tours(ZHAO);

		BoardingCard card = checkIn("33B").getBoardingCard(0);

		assertEquals("33B", card.getSeatNumber());
		assertEquals("3", card.getBoardingNumber());
		assertEquals("ZHAO/LIU", card.getPsrEngName());
		assertEquals("5101", card.getFltNumber());
		assertEquals("北京", card.getArriveCityChnName());
		assertEquals("ZHAO/XIAOBAO", card.getInfantName());
		assertEquals(2, rows.get(0).get("tourStat"));
		assertEquals('.', type(seatMap(), "33B"));
		// A fresh lookup returns 33B, so the seat is stored on the server and not only in the
		// local row.
		assertEquals("33B", tours(ZHAO).get(0).get("tv_seatnumber"));
	}

	@Test
	public void checkInMarksItsOwnTourWhenAnotherIsSelectedMeanwhile() throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		call.getToursData("E12345678", 0, rows, handler, new DetrOutPutBean());
		assertEquals(11, next().what);
		InterToursDataManage.setToursDataBackup(rows);
		rows.get(0).put("tv_seatnumber", "33B");

		call.ckin(0, handler, new AcceptPsrOutputBean());
		// The agent taps the second tour while the check-in of the first is running.
		InterToursDataManage.mSelectedIndex = 1;

		// ckin started with index 0 before the selection moved to 1. The expected statuses show
		// that it marks the tour it was given, not the one selected when the reply arrives.
		assertEquals(15, next().what);
		assertEquals(2, rows.get(0).get("tourStat"));
		assertEquals(1, rows.get(1).get("tourStat"));
	}

	@Test
	public void changesTheSeatOfACheckedInPassenger() throws Exception {
		tours(WANG).get(0).put("tv_seatnumber", "34C");
		PUOutputBean result = new PUOutputBean();

		call.modifyCheckIn(handler, result);

		assertEquals(17, next().what);
		assertEquals("34C", result.getBoardingCard(0).getSeatNumber());
		// The seat changes to 34C but the boarding number stays "1". The seat map then shows the
		// old seat freed and the new one taken.
		assertEquals("1", result.getBoardingCard(0).getBoardingNumber());
		Map<String, SeatInfo> seats = seatMap();
		assertEquals('*', type(seats, "32C"));
		assertEquals('.', type(seats, "34C"));
	}

	@Test
	public void offloadFreesTheSeat() throws Exception {
		List<Map<String, Object>> rows = tours(WANG);

		call.abortProgress(handler);

		assertEquals(19, next().what);
		assertEquals(1, rows.get(0).get("tourStat"));
		// A second lookup also reads 1, so the offload reached the server as well as the local
		// row.
		assertEquals(1, tours(WANG).get(0).get("tourStat"));
		assertEquals('*', type(seatMap(), "32C"));
	}

	@Test
	public void reprintReturnsTheStoredBoardingPass() throws Exception {
		tours(WANG);
		ReprintOutputBean result = new ReprintOutputBean();

		call.rePrintCheckIn(handler, result);

		// Reprint sends two messages to the handler, 13 first and then 21, and next() takes them
		// in that order.
		assertEquals(13, next().what);
		assertEquals(21, next().what);
		assertEquals("32C", result.getBoardingCard(0).getSeatNumber());
		assertEquals("1", result.getBoardingCard(0).getBoardingNumber());
		assertEquals("王五", result.getBoardingCard(0).getPsrChnName());
	}

	@Test
	public void unknownCertificateGetsTheServersMessage() throws Exception {
		call.getToursData("9990000000000", 1, new ArrayList<Map<String, Object>>(), handler, new DetrOutPutBean());

		Message msg = next();
		assertEquals(22, msg.what);
		// The error code is stored as a long in the message's data Bundle, so it is read with
		// getLong.
		assertEquals(1, msg.getData().getLong("errorCode"));
		assertEquals("未查询到客票", msg.getData().getString("errorMsg"));
	}

	@Test
	public void aSeatTakenByAnotherPassengerIsRefused() throws Exception {
		tours(ZHANG);
		// A second passenger takes 33B first, so the request below for that seat must be refused.
		checkIn("33B");
		tours(ZHAO).get(0).put("tv_seatnumber", "33B");

		call.ckin(0, handler, new AcceptPsrOutputBean());

		Message msg = next();
		assertEquals(22, msg.what);
		assertEquals(5, msg.getData().getLong("errorCode"));
		assertEquals("座位已被占用", msg.getData().getString("errorMsg"));
		// A new lookup shows the refused passenger still at status 1 on the server.
		assertEquals(1, tours(ZHAO).get(0).get("tourStat"));
	}

	@Test
	public void serverDownIsReportedAsAConnectionError() throws Exception {
		tours(ZHAO).get(0).put("tv_seatnumber", "33B");
		StandInServer.stop();

		call.ckin(0, handler, new AcceptPsrOutputBean());
		Message ckin = next();
		call.getToursData(ZHAO, 2, new ArrayList<Map<String, Object>>(), handler, new DetrOutPutBean());
		Message detr = next();

		// With the server stopped, ckin reports error code 3 with the common service message. The
		// lookup's message starts with a fixed prefix, because the rest of it may vary.
		assertEquals(22, ckin.what);
		assertEquals(3, ckin.getData().getLong("errorCode"));
		assertEquals(22, detr.what);
		assertTrue(detr.getData().getString("errorMsg").startsWith("连接服务器超时"));
		assertEquals(Constants.ERROR_COMMON_SERVICE_MSG, ckin.getData().getString("errorMsg"));
	}
}
