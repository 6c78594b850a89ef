// Part of the stand-in back end (see StandInServer): the departure-control state of data.json
// (stations, flights with their seat layouts, tickets with coupons and check-in records) and the
// rules that change it: accepting a passenger onto a seat, moving the seat, offloading, and the
// boarding stream computed for each check-in.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Departure {

	static final String OPEN = "OPEN FOR USE";
	static final String CHECKED_IN = "CHECKED IN";

	/** 拒绝一个请求：错误码和中文原因 */
	static class Refused extends Exception {
		final int code;

		Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	final JSONObject state;

	Departure(JSONObject state) {
		this.state = state;
	}

	static String s(JSONObject o, String key) {
		String v = o == null ? null : o.getString(key);
		return v == null ? "" : v;
	}

	/** 只留数字：20240501、2024-05-01 都成 20240501 */
	static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	/** 航班号去掉航空公司和前导 0：MU05101、5101 都成 5101 */
	static String flightNo(String s) {
		String d = digits(s).replaceAll("^0+", "");
		return d;
	}

	/** 数据里的日期是相对今天的天数 day，此处换成 yyyyMMdd 等格式 */
	static String date(JSONObject o, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, o.getIntValue("day"));
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
	}

	static String date(JSONObject o) {
		return date(o, "yyyyMMdd");
	}

	JSONArray list(String key) {
		JSONArray a = state.getJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	JSONObject station(String code) {
		for (int i = 0; i < list("stations").size(); i++) {
			JSONObject st = list("stations").getJSONObject(i);
			if (code.equals(st.getString("stationCode"))) {
				return st;
			}
		}
		return new JSONObject();
	}

	JSONObject flight(String carrier, String number, String date) {
		for (int i = 0; i < list("flights").size(); i++) {
			JSONObject f = list("flights").getJSONObject(i);
			if (f.getString("carrier").equals(carrier) && f.getString("flightNo").equals(flightNo(number))
					&& date(f).equals(digits(date))) {
				return f;
			}
		}
		return null;
	}

	/** 航段所在的航班，coupon.flight 如 MU5101 */
	JSONObject flightOf(JSONObject coupon) {
		String f = coupon.getString("flight");
		return flight(f.substring(0, 2), f.substring(2), date(coupon));
	}

	JSONObject ticket(String tktNumber) {
		String tkt = digits(tktNumber);
		for (int i = 0; i < list("tickets").size(); i++) {
			JSONObject t = list("tickets").getJSONObject(i);
			if (t.getString("tktNumber").equals(tkt)) {
				return t;
			}
		}
		return null;
	}

	/** 按证件号（身份证、护照）找客票 */
	List<JSONObject> ticketsByCert(String certNo) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < list("tickets").size(); i++) {
			JSONObject t = list("tickets").getJSONObject(i);
			if (t.getString("certNo").equalsIgnoreCase(certNo.trim())) {
				found.add(t);
			}
		}
		return found;
	}

	/** 按订座记录编号找客票（团队） */
	List<JSONObject> ticketsByPnr(String pnr) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < list("tickets").size(); i++) {
			JSONObject t = list("tickets").getJSONObject(i);
			if (t.getString("pnr").equalsIgnoreCase(pnr.trim())) {
				found.add(t);
			}
		}
		return found;
	}

	static JSONObject coupon(JSONObject ticket, String tourIndex) {
		JSONArray coupons = ticket.getJSONArray("coupons");
		for (int i = 0; i < coupons.size(); i++) {
			if (coupons.getJSONObject(i).getString("tourIndex").equals(tourIndex.trim())) {
				return coupons.getJSONObject(i);
			}
		}
		return null;
	}

	JSONObject ticketOrRefuse(String tktNumber) throws Refused {
		JSONObject t = ticket(tktNumber);
		if (t == null) {
			throw new Refused(1, "未查询到客票");
		}
		return t;
	}

	static JSONObject couponOrRefuse(JSONObject ticket, String tourIndex) throws Refused {
		JSONObject c = coupon(ticket, tourIndex);
		if (c == null) {
			throw new Refused(1, "未查询到航段");
		}
		return c;
	}

	/** 订座舱位所属的物理舱，如 Y、J；找不到时为最后一个舱 */
	static JSONObject cabinOf(JSONObject flight, String cls) {
		JSONArray cabins = flight.getJSONArray("cabins");
		for (int i = 0; i < cabins.size(); i++) {
			if (cabins.getJSONObject(i).getString("classes").contains(cls)) {
				return cabins.getJSONObject(i);
			}
		}
		return cabins.getJSONObject(cabins.size() - 1);
	}

	/** 航班上已值机的座位：座位号到客票号 */
	Map<String, String> occupied(JSONObject flight) {
		Map<String, String> seats = new HashMap<String, String>();
		for (int i = 0; i < list("tickets").size(); i++) {
			JSONObject t = list("tickets").getJSONObject(i);
			JSONArray coupons = t.getJSONArray("coupons");
			for (int j = 0; j < coupons.size(); j++) {
				JSONObject c = coupons.getJSONObject(j);
				JSONObject ck = c.getJSONObject("checkin");
				if (ck != null && flightOf(c) == flight) {
					seats.put(ck.getString("seat"), t.getString("tktNumber"));
				}
			}
		}
		return seats;
	}

	/** 座位所在的舱，座位不存在时为 null */
	static JSONObject cabinOfSeat(JSONObject flight, String seat) {
		JSONArray cabins = flight.getJSONArray("cabins");
		for (int i = 0; i < cabins.size(); i++) {
			JSONObject cabin = cabins.getJSONObject(i);
			for (int row = cabin.getIntValue("from"); row <= cabin.getIntValue("to"); row++) {
				String cols = cabin.getString("cols").replace(" ", "");
				if (seat.startsWith(row + "") && seat.length() == (row + "").length() + 1
						&& cols.indexOf(seat.charAt(seat.length() - 1)) >= 0) {
					return cabin;
				}
			}
		}
		return null;
	}

	/** 座位图上的座位类型：. 已占用，C/X 锁定，* 空闲 */
	static char seatType(JSONObject flight, String seat, Map<String, String> occupied) {
		if (occupied.containsKey(seat)) {
			return '.';
		}
		JSONObject locks = flight.getJSONObject("locks");
		if (locks != null && locks.containsKey(seat)) {
			return locks.getString(seat).charAt(0);
		}
		return '*';
	}

	/**
	 * 检查旅客能否坐到 seat：座位存在、在旅客的舱内、未被占用、未锁定（C 锁需 SNoption=Y）。
	 */
	void checkSeat(JSONObject flight, JSONObject coupon, String seat, String snOption) throws Refused {
		JSONObject cabin = cabinOfSeat(flight, seat);
		if (cabin == null) {
			throw new Refused(4, "座位号不存在");
		}
		if (cabin != cabinOf(flight, coupon.getString("class"))) {
			throw new Refused(7, "座位与舱位不符");
		}
		char type = seatType(flight, seat, occupied(flight));
		if (type == '.') {
			throw new Refused(5, "座位已被占用");
		}
		if (type == 'X') {
			throw new Refused(5, "座位已被团体锁定");
		}
		if (type == 'C' && !"Y".equals(snOption)) {
			throw new Refused(6, "座位已锁定，需确认后使用");
		}
	}

	/** 旅客舱内第一个空闲座位 */
	String freeSeat(JSONObject flight, JSONObject coupon) throws Refused {
		JSONObject cabin = cabinOf(flight, coupon.getString("class"));
		Map<String, String> occupied = occupied(flight);
		for (int row = cabin.getIntValue("from"); row <= cabin.getIntValue("to"); row++) {
			for (char col : cabin.getString("cols").replace(" ", "").toCharArray()) {
				if (seatType(flight, row + "" + col, occupied) == '*') {
					return row + "" + col;
				}
			}
		}
		throw new Refused(5, "舱内已无空余座位");
	}

	/**
	 * 值机：航段由 OPEN FOR USE 变为 CHECKED IN，占用座位（空时自动选座），取航班下一个登机序号，生成登机牌条码流。
	 */
	JSONObject accept(JSONObject ticket, JSONObject coupon, String seat, String snOption, String ffpAirline,
			String ffpCard, String infant, String agent) throws Refused {
		JSONObject flight = flightOf(coupon);
		if (flight == null || !flight.getBooleanValue("open")) {
			throw new Refused(2, "航班未开放值机");
		}
		if (CHECKED_IN.equals(coupon.getString("status"))) {
			throw new Refused(3, "旅客已值机");
		}
		if (!OPEN.equals(coupon.getString("status"))) {
			throw new Refused(3, "客票状态不可值机");
		}
		if (seat.isEmpty()) {
			seat = freeSeat(flight, coupon);
		} else {
			checkSeat(flight, coupon, seat, snOption);
		}
		int boardingNo = flight.getIntValue("nextBoardingNo");
		flight.put("nextBoardingNo", boardingNo + 1);

		JSONObject ck = new JSONObject(true);
		ck.put("seat", seat);
		ck.put("boardingNo", boardingNo + "");
		ck.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		ck.put("agent", agent);
		ck.put("boarded", "N");
		ck.put("bags", "0");
		if (!infant.isEmpty()) {
			ck.put("infant", infant);
		} else if (ticket.getJSONObject("infant") != null) {
			ck.put("infant", ticket.getJSONObject("infant").getString("name"));
		}
		coupon.put("status", CHECKED_IN);
		coupon.put("checkin", ck);
		updateFfp(ticket, ffpAirline, ffpCard);
		ck.put("stream", stream(ticket, coupon));
		return ck;
	}

	/** 拉下：取消值机，释放座位；已登机的不能拉下 */
	void offload(JSONObject coupon) throws Refused {
		JSONObject ck = coupon.getJSONObject("checkin");
		if (ck == null) {
			throw new Refused(3, "旅客未值机");
		}
		if ("Y".equals(ck.getString("boarded"))) {
			throw new Refused(8, "旅客已登机，不能拉下");
		}
		coupon.remove("checkin");
		coupon.put("status", OPEN);
	}

	/** 更改值机：换座位和/或常客卡，登机序号不变，重新生成条码流 */
	JSONObject modify(JSONObject ticket, JSONObject coupon, String newSeat, String snOption, String ffpAirline,
			String ffpCard) throws Refused {
		JSONObject ck = coupon.getJSONObject("checkin");
		if (ck == null) {
			throw new Refused(3, "旅客未值机");
		}
		if (!newSeat.isEmpty() && !newSeat.equals(ck.getString("seat"))) {
			checkSeat(flightOf(coupon), coupon, newSeat, snOption);
			ck.put("seat", newSeat);
		}
		updateFfp(ticket, ffpAirline, ffpCard);
		ck.put("stream", stream(ticket, coupon));
		return ck;
	}

	static void updateFfp(JSONObject ticket, String airline, String card) {
		if (card.isEmpty()) {
			return;
		}
		JSONObject ffp = ticket.getJSONObject("ffp");
		if (ffp == null) {
			ffp = new JSONObject(true);
			ticket.put("ffp", ffp);
		}
		if (!card.equals(ffp.getString("card"))) {
			ffp.put("level", "");
		}
		ffp.put("airline", airline);
		ffp.put("card", card);
	}

	/** 已值机航段保存的条码流，数据里没有时按记录生成并保存 */
	String storedStream(JSONObject ticket, JSONObject coupon) {
		JSONObject ck = coupon.getJSONObject("checkin");
		if (ck.getString("stream") == null) {
			ck.put("stream", stream(ticket, coupon));
		}
		return ck.getString("stream");
	}

	/**
	 * 登机牌条码流：每个域为 #、两位域号和值，以 # 结尾（域号见 BoardingParser）。
	 */
	String stream(JSONObject ticket, JSONObject coupon) {
		JSONObject flight = flightOf(coupon);
		JSONObject ck = coupon.getJSONObject("checkin");
		JSONObject from = station(flight.getString("from"));
		JSONObject to = station(flight.getString("to"));
		JSONObject ffp = ticket.getJSONObject("ffp");
		StringBuilder sb = new StringBuilder();
		field(sb, "05", s(ticket, "name"));
		field(sb, "07", s(ticket, "chnName"));
		field(sb, "08", flight.getString("carrier"));
		field(sb, "10", flight.getString("flightNo"));
		field(sb, "14", s(ticket, "pnr"));
		field(sb, "18", date(coupon, "ddMMM").toUpperCase(Locale.ENGLISH));
		field(sb, "19", s(flight, "boardingTime"));
		field(sb, "20", ck.getString("seat"));
		field(sb, "21", s(flight, "gate"));
		field(sb, "22", ck.getString("boardingNo"));
		field(sb, "24", s(ticket, "certType") + s(ticket, "certNo"));
		field(sb, "25", s(ticket, "fare"));
		field(sb, "33", s(coupon, "class"));
		field(sb, "30", s(from, "cityEngShort"));
		field(sb, "31", flight.getString("from"));
		field(sb, "62", s(from, "cityShort"));
		field(sb, "36", flight.getString("to"));
		field(sb, "35", s(to, "cityEngShort"));
		field(sb, "63", s(to, "cityShort"));
		field(sb, "29", ticket.getString("tktNumber"));
		field(sb, "43", s(ffp, "card"));
		field(sb, "44", s(ffp, "level"));
		field(sb, "41", flight.getString("carrier"));
		field(sb, "42", flight.getString("flightNo"));
		field(sb, "72", barcode(ticket, coupon, flight));
		if (!s(ck, "infant").isEmpty()) {
			field(sb, "06", "INF1" + ck.getString("infant"));
		}
		return sb.append("#").toString();
	}

	/** 航段日期加 HHmm，成离港系统的 yyyy-MM-ddTHH:mm:ss+08:00；没有时间时为 "" */
	static String isoTime(JSONObject coupon, String hhmm) {
		if (hhmm.length() != 4) {
			return "";
		}
		return date(coupon, "yyyy-MM-dd") + "T" + hhmm.substring(0, 2) + ":" + hhmm.substring(2) + ":00+08:00";
	}

	/**
	 * 离港旅客记录（TSDATA）：一张客票的一个航段，含订座、旅客、航段、客票和值机/登机信息。字符串域没有值时为 ""；
	 * 值机信息同时以 checkin 和 checkIn 两个键给出（两种客户端解析各读一个），税费为列表。
	 */
	JSONObject tsdata(JSONObject ticket, JSONObject coupon) {
		JSONObject flight = flightOf(coupon);
		JSONObject ck = coupon.getJSONObject("checkin");
		JSONObject ts = new JSONObject(true);
		for (String key : new String[] { "createTime", "lastEvent", "lastUpdateTime", "stamp", "uptm", "lastSubEvent",
				"newval", "oldval" }) {
			ts.put(key, "");
		}
		ts.put("lastEvent", ck == null ? "BOOK" : "CHECKIN");
		JSONObject book = new JSONObject(true);
		book.put("bookingOffice", "");
		book.put("iataCode", "");
		book.put("gdsCode", "1E");
		book.put("gdsRecord", s(ticket, "pnr"));
		book.put("recordDate", "");
		book.put("group", "");
		book.put("groupName", "");
		book.put("record", s(ticket, "pnr"));
		ts.put("book", book);

		String[] name = (s(ticket, "name") + "/").split("/");
		JSONObject doc = new JSONObject(true);
		doc.put("birthDay", "");
		doc.put("gender", s(ticket, "gender"));
		doc.put("issueCountry", "CN");
		doc.put("nationalityCountry", "CN");
		doc.put("givenName", name.length > 1 ? name[1] : "");
		doc.put("surName", name[0]);
		doc.put("initial", "");
		doc.put("passportHolder", "Y");
		doc.put("number", s(ticket, "certNo"));
		doc.put("type", s(ticket, "certType"));
		JSONObject cust = new JSONObject(true);
		cust.put("gender", s(ticket, "gender"));
		cust.put("naGivenName", s(ticket, "chnName"));
		cust.put("givenName", doc.getString("givenName"));
		cust.put("surName", name[0]);
		cust.put("idtype", s(ticket, "certType"));
		cust.put("number", s(ticket, "certNo"));
		cust.put("type", "ADT");
		JSONArray documents = new JSONArray();
		documents.add(doc);
		cust.put("documents", documents);
		ts.put("cust", cust);

		JSONObject seg = new JSONObject(true);
		seg.put("actionCode", "HK");
		seg.put("suffix", "");
		seg.put("eMDCouponStatus", "");
		seg.put("involuntaryIndicator", "");
		seg.put("flightNumber", flight.getString("flightNo"));
		seg.put("opFlightNumber", flight.getString("flightNo"));
		seg.put("notValidAfter", "");
		seg.put("notValidBefore", "");
		seg.put("baggageAllowance", "20K");
		seg.put("arrivalAirPort", flight.getString("to"));
		seg.put("arrivalDate", isoTime(coupon, s(flight, "arrTime")));
		seg.put("arrivalTime", isoTime(coupon, s(flight, "arrTime")));
		seg.put("departureAirPort", flight.getString("from"));
		seg.put("departureDate", isoTime(coupon, s(flight, "depTime")));
		seg.put("departureTime", isoTime(coupon, s(flight, "depTime")));
		seg.put("carrier", flight.getString("carrier"));
		seg.put("clazz", s(coupon, "class"));
		seg.put("compartment", cabinOf(flight, coupon.getString("class")).getString("cabin"));
		seg.put("couponNumber", s(coupon, "tourIndex"));
		seg.put("couponStatus", s(coupon, "status"));
		seg.put("opCarrier", flight.getString("carrier"));
		ts.put("seg", seg);

		JSONObject fare = new JSONObject(true);
		fare.put("amount", s(ticket, "fare"));
		JSONObject price = new JSONObject(true);
		price.put("fare", fare);
		price.put("total", fare);
		JSONObject tax = new JSONObject(true);
		tax.put("amount", "50");
		JSONObject taxes = new JSONObject(true);
		JSONArray taxList = new JSONArray();
		taxList.add(tax);
		taxes.put("tax", taxList);
		JSONObject fareGroup = new JSONObject(true);
		fareGroup.put("price", price);
		fareGroup.put("taxes", taxes);
		JSONObject tk = new JSONObject(true);
		for (String key : new String[] { "endorsement", "formOfPayment", "issueDate", "issueOffice", "ticketSource",
				"ticketType", "iataCode" }) {
			tk.put(key, "");
		}
		tk.put("ticketType", "ET");
		tk.put("ticketNumber", s(ticket, "tktNumber"));
		tk.put("fareGroup", fareGroup);
		ts.put("ticket", tk);

		JSONObject checkin = new JSONObject(true);
		checkin.put("baggage", s(ck, "bags"));
		checkin.put("checkInCity", ck == null ? "" : flight.getString("from"));
		checkin.put("checkInDate", s(ck, "time"));
		checkin.put("gate", s(flight, "gate"));
		checkin.put("location", s(ck, "seat"));
		checkin.put("status", ck == null ? "" : "Y".equals(ck.getString("boarded")) ? "BOARDED" : "ACCEPTED");
		JSONObject boarding = new JSONObject(true);
		boarding.put("boardingNumber", s(ck, "boardingNo"));
		boarding.put("gate", s(flight, "gate"));
		JSONObject dep = new JSONObject(true);
		dep.put("checkin", checkin);
		dep.put("checkIn", checkin);
		dep.put("boardingInfo", boarding);
		ts.put("departureInfo", dep);
		return ts;
	}

	private static void field(StringBuilder sb, String tag, String value) {
		sb.append("#").append(tag).append(value.replace("#", ""));
	}

	/** 二维条码内容：IATA BCBP 格式的必填部分 */
	private static String barcode(JSONObject ticket, JSONObject coupon, JSONObject flight) {
		JSONObject ck = coupon.getJSONObject("checkin");
		String seat = ck.getString("seat");
		return "M1" + pad(s(ticket, "name"), 20, false) + "E" + pad(s(ticket, "pnr"), 7, false)
				+ flight.getString("from") + flight.getString("to") + pad(flight.getString("carrier"), 3, false)
				+ pad(pad(flight.getString("flightNo"), 4, true), 5, false) + date(coupon, "DDD")
				+ s(coupon, "class") + pad(seat, 4, true) + pad(pad(ck.getString("boardingNo"), 4, true), 5, false)
				+ "100";
	}

	private static String pad(String s, int n, boolean zeroLeft) {
		StringBuilder sb = new StringBuilder(s.length() > n ? s.substring(0, n) : s);
		while (sb.length() < n) {
			if (zeroLeft) {
				sb.insert(0, '0');
			} else {
				sb.append(' ');
			}
		}
		return sb.toString();
	}
}
