// Part of the stand-in back end (see StandInServer): the ticket-change services, both the reshop
// form calls of the 旅客退改签 screens (/reshop/...) and the ticket-assistant calls of the 客票助手
// screens (/musp/..., one form field muspInfo holding JSON). They read and change the same tickets
// and flights as the check-in service: a changed coupon points at its new flight (and check-in then
// finds it there), and a checked-in coupon must have its check-in cancelled before it can change.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Each request's form is read and answered while the lock on the shared state object is held,
 * through a fresh Departure view, and the answer is sent back as JSON. answer chooses the handler
 * from the last path segment, and any /reshop/ call it does not name is taken as a change
 * submission. Both screens share the same helpers: segment finds the coupon and checks it against
 * the flight and date in the request, others lists flights on the same route and day that still
 * have seats, and rebook moves the coupon. Each call catches refusals from these helpers and
 * returns them as that screen's own error code and message, not as an HTTP error.
 */
class ReshopService implements StandInServer.Area {

	@Override
	public void register(HttpServer server, final JSONObject state) {
		for (String base : new String[] { "/reshop/", "/musp/" }) {
			server.createContext(base, new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					String path = ex.getRequestURI().getPath();
					Map<String, String> form = EmmService.form(StandInServer.body(ex));
					String reply;
					synchronized (state) {
						reply = StandInServer.json(answer(new Departure(state), path, form));
					}
					StandInServer.send(ex, "application/json;charset=UTF-8", reply);
				}
			});
		}
	}

	static JSONObject answer(Departure d, String path, Map<String, String> form) {
		String call = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/musp/")) {
			return musp(d, call, JSON.parseObject(form.containsKey("muspInfo") ? form.get("muspInfo") : "{}"));
		}
		switch (call) {
		case "detr":
			return detr(d, form);
		case "isCheckIn":
		case "cancelCheckIn":
			return checkIn(d, call, form);
		case "query":
			return query(d, form);
		default:
			return change(d, form);
		}
	}

	static String f(Map<String, String> form, String key) {
		String v = form.get(key);
		return v == null ? "" : v.trim();
	}

	// ------------------------------------------------------------------ 共用规则

	/** 航班在日期（yyyyMMdd）当天 hhmm 时刻的 Calendar */
	static Calendar at(JSONObject flight, String hhmm) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, flight.getIntValue("day"));
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(2)));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** 到达时刻：到达时间早于起飞时间的为次日到达 */
	static Calendar arrival(JSONObject flight) {
		Calendar c = at(flight, flight.getString("arrTime"));
		if (flight.getString("arrTime").compareTo(flight.getString("depTime")) < 0) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c;
	}

	static String format(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** 日期文本（2024-05-01T08:30:00、2024-5-1 等）的 yyyyMMdd；不能解析时为 "" */
	static String day(String text, String pattern) {
		try {
			SimpleDateFormat in = new SimpleDateFormat(pattern);
			in.setLenient(false);
			return new SimpleDateFormat("yyyyMMdd").format(in.parse(text));
		} catch (ParseException e) {
			return "";
		}
	}

	/** 舱位所属物理舱里还可售的座位：座位数减去锁定的座位和订在这个舱的有效航段 */
	static int free(Departure d, JSONObject flight, String cls) {
		JSONObject cabin = Departure.cabinOf(flight, cls);
		JSONObject locks = flight.getJSONObject("locks");
		int seats = 0;
		for (int row = cabin.getIntValue("from"); row <= cabin.getIntValue("to"); row++) {
			for (char col : cabin.getString("cols").replace(" ", "").toCharArray()) {
				if (locks == null || !locks.containsKey(row + "" + col)) {
					seats++;
				}
			}
		}
		for (int i = 0; i < d.list("tickets").size(); i++) {
			JSONArray coupons = d.list("tickets").getJSONObject(i).getJSONArray("coupons");
			for (int j = 0; j < coupons.size(); j++) {
				JSONObject c = coupons.getJSONObject(j);
				String status = c.getString("status");
				if ((Departure.OPEN.equals(status) || Departure.CHECKED_IN.equals(status)) && d.flightOf(c) == flight
						&& Departure.cabinOf(flight, c.getString("class")) == cabin) {
					seats--;
				}
			}
		}
		return seats;
	}

	/** 同航程、当天（yyyyMMdd）、不是旅客现在所乘、舱内还有座位的航班 */
	static List<JSONObject> others(Departure d, JSONObject coupon, String date) {
		JSONObject current = d.flightOf(coupon);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; current != null && i < d.list("flights").size(); i++) {
			JSONObject f = d.list("flights").getJSONObject(i);
			if (f != current && f.getString("from").equals(current.getString("from"))
					&& f.getString("to").equals(current.getString("to")) && Departure.date(f).equals(date)
					&& free(d, f, coupon.getString("class")) > 0) {
				found.add(f);
			}
		}
		return found;
	}

	/** 客票上的航段，须与请求所说的航班、日期一致 */
	static JSONObject segment(Departure d, String tktNo, String segSq, String carrier, String flightNo, String date)
			throws Departure.Refused {
		JSONObject coupon = Departure.couponOrRefuse(d.ticketOrRefuse(tktNo), segSq);
		CkiService.sameFlight(d, coupon, carrier, flightNo, Departure.digits(date).length() >= 8
				? Departure.digits(date).substring(0, 8) : "");
		return coupon;
	}

	/**
	 * 改期：航段改到同航程的另一个有座位的航班，订座舱位为 cls（空时不变）。已值机的须先取消值机，其他非 OPEN FOR USE 的客票不能改期。
	 */
	static void rebook(Departure d, JSONObject coupon, JSONObject flight, String cls) throws Departure.Refused {
		String status = coupon.getString("status");
		if (Departure.CHECKED_IN.equals(status)) {
			throw new Departure.Refused(9, "旅客已值机，请先取消值机");
		}
		if (!Departure.OPEN.equals(status)) {
			throw new Departure.Refused(9, "客票状态为" + status + "，不能改期");
		}
		if (cls.isEmpty()) {
			cls = coupon.getString("class");
		}
		JSONObject old = d.flightOf(coupon);
		if (flight == null) {
			throw new Departure.Refused(9, "未查询到新航班");
		}
		if (flight == old) {
			throw new Departure.Refused(9, "新航班与原航班相同");
		}
		if (!flight.getString("from").equals(old.getString("from")) || !flight.getString("to").equals(old.getString("to"))) {
			throw new Departure.Refused(9, "新航班与原航程不符");
		}
		if (free(d, flight, cls) <= 0) {
			throw new Departure.Refused(9, "新航班已无可售座位");
		}
		coupon.put("flight", flight.getString("carrier") + flight.getString("flightNo"));
		coupon.put("day", flight.getIntValue("day"));
		coupon.put("class", cls);
		coupon.remove("asrSeat");
	}

	// ------------------------------------------------------------------ 旅客退改签 (/reshop)

	/** 按证件号或票号（idType TKT）列出客票航段 */
	static JSONObject detr(Departure d, Map<String, String> form) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		if ("TKT".equals(f(form, "idType"))) {
			if (d.ticket(f(form, "idNo")) != null) {
				found.add(d.ticket(f(form, "idNo")));
			}
		} else if (!f(form, "idNo").isEmpty()) {
			found = d.ticketsByCert(f(form, "idNo"));
		}
		JSONObject out = CkiService.o();
		if (found.isEmpty()) {
			out.put("errorCodeM", 1);
			out.put("errorMsgM", "未查询到客票");
			return out;
		}
		JSONArray list = new JSONArray();
		for (JSONObject ticket : found) {
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int i = 0; i < coupons.size(); i++) {
				JSONObject coupon = coupons.getJSONObject(i);
				JSONObject flight = d.flightOf(coupon);
				String status = coupon.getString("status");
				JSONObject seg = CkiService.o();
				seg.put("airline", flight.getString("carrier"));
				seg.put("psrName", Departure.s(ticket, "chnName").isEmpty() ? ticket.getString("name")
						: ticket.getString("chnName"));
				seg.put("tktNo", ticket.getString("tktNumber"));
				seg.put("flightNo", flight.getString("carrier") + flight.getString("flightNo"));
				seg.put("depAirportCode", flight.getString("from"));
				seg.put("arrAirportCode", flight.getString("to"));
				seg.put("depTime", format(at(flight, flight.getString("depTime")), "yyyy-MM-dd'T'HH:mm:ss'+08:00'"));
				seg.put("segIndex", coupon.getIntValue("tourIndex"));
				seg.put("segmentStatus", "HK");
				seg.put("segCabin", coupon.getString("class"));
				// 客票系统里已值机的航段状态写作 CHECK IN
				seg.put("ticketStatus", Departure.CHECKED_IN.equals(status) ? "CHECK IN" : status);
				list.add(seg);
			}
		}
		out.put("errorCodeM", 0);
		out.put("errorMsgM", "");
		out.put("fltInfoList", list);
		return out;
	}

	/** 改签前的值机判断（5012 为已值机，可取消）与取消值机（5014 为成功） */
	static JSONObject checkIn(Departure d, String call, Map<String, String> form) {
		String code;
		String desc;
		try {
			JSONObject coupon = segment(d, f(form, "tktNo"), f(form, "segSq"), f(form, "airlineCode"),
					f(form, "flightNo"), f(form, "orgDate"));
			JSONObject ck = coupon.getJSONObject("checkin");
			if ("cancelCheckIn".equals(call)) {
				try {
					d.offload(coupon);
					code = "5014";
					desc = "取消值机成功";
				} catch (Departure.Refused r) {
					code = "5015";
					desc = r.getMessage();
				}
			} else if (ck != null && "Y".equals(ck.getString("boarded"))) {
				code = "5013";
				desc = "旅客已登机，不能改签";
			} else if (ck != null) {
				code = "5012";
				desc = "旅客已值机（座位" + ck.getString("seat") + "），确定取消值机后改签？";
			} else if (Departure.OPEN.equals(coupon.getString("status"))) {
				code = "5011";
				desc = "旅客未值机，可以改签";
			} else {
				code = "5016";
				desc = "客票状态为" + coupon.getString("status") + "，不能改签";
			}
		} catch (Departure.Refused r) {
			code = "5010";
			desc = r.getMessage();
		}
		JSONObject ret = CkiService.o();
		ret.put("msgCode", code);
		ret.put("msgDesc", desc);
		JSONObject out = CkiService.o();
		out.put("return", ret);
		return out;
	}

	/** 航段可改到的航班：所问日期（date 空时为原航班日期）同航程、有座位的其他航班；availableDates 为此航程有航班的日期 */
	static JSONObject query(Departure d, Map<String, String> form) {
		JSONObject out = CkiService.o();
		try {
			JSONObject ticket = d.ticketOrRefuse(f(form, "ticketNo"));
			JSONObject coupon = segment(d, f(form, "ticketNo"), f(form, "segSq"), f(form, "airlineCode"),
					f(form, "flightNo"), f(form, "orgDate"));
			String date = day(f(form, "date").isEmpty() ? f(form, "orgDate") : f(form, "date"), "yyyy-MM-dd'T'HH:mm:ss");
			if (date.isEmpty()) {
				throw new Departure.Refused(1, "日期格式错误");
			}
			JSONObject current = d.flightOf(coupon);
			TreeSet<Long> dates = new TreeSet<Long>();
			for (int i = 0; i < d.list("flights").size(); i++) {
				JSONObject f = d.list("flights").getJSONObject(i);
				if (f.getIntValue("day") >= 0 && f.getString("from").equals(current.getString("from"))
						&& f.getString("to").equals(current.getString("to"))) {
					dates.add(at(f, "0000").getTimeInMillis());
				}
			}
			JSONArray flights = new JSONArray();
			for (JSONObject f : others(d, coupon, date)) {
				Calendar dep = at(f, f.getString("depTime"));
				Calendar arr = arrival(f);
				JSONObject av = CkiService.o();
				av.put("airlineCode", f.getString("carrier"));
				av.put("flightNo", f.getString("carrier") + f.getString("flightNo"));
				av.put("isCodeShare", "N");
				av.put("orgCode", f.getString("from"));
				av.put("destCode", f.getString("to"));
				av.put("isAsr", "N");
				av.put("depTerm", Departure.s(f, "terminal"));
				av.put("fltSpanTime", span(dep, arr));
				av.put("destDate", arr.getTimeInMillis());
				av.put("planetype", Departure.s(f, "acType"));
				av.put("orgTime", format(dep, "HH:mm"));
				av.put("arriTerm", "");
				av.put("isMeal", "Y");
				av.put("isEticket", "Y");
				av.put("destTime", format(arr, "HH:mm"));
				av.put("orgDate", dep.getTimeInMillis());
				av.put("stop", "0");
				av.put("segSq", coupon.getString("tourIndex"));
				JSONObject cabin = CkiService.o();
				cabin.put("cabinCode", coupon.getString("class"));
				cabin.put("count", Math.min(9, free(d, f, coupon.getString("class"))) + "");
				av.put("avCabins", cabin);
				flights.add(av);
			}
			Calendar asked = Calendar.getInstance();
			asked.setTime(new SimpleDateFormat("yyyyMMdd").parse(date));
			out.put("errorCodeM", "0");
			out.put("errorMsgM", "");
			out.put("availableDates", new ArrayList<Long>(dates));
			out.put("avFlightDate", asked.getTimeInMillis());
			out.put("avFlights", flights);
			out.put("adtCnt", 1);
			out.put("chdCnt", 0);
			out.put("infCnt", ticket.getJSONObject("infant") == null ? 0 : 1);
		} catch (Departure.Refused r) {
			out.put("errorCodeM", r.code + "");
			out.put("errorMsgM", r.getMessage());
		} catch (ParseException e) {
			out.put("errorCodeM", "1");
			out.put("errorMsgM", "日期格式错误");
		}
		return out;
	}

	static String span(Calendar dep, Calendar arr) {
		long minutes = (arr.getTimeInMillis() - dep.getTimeInMillis()) / 60000;
		return String.format("%d:%02d", minutes / 60, minutes % 60);
	}

	/** 提交改签：old* 为原航段，new* 为所选航班 */
	static JSONObject change(Departure d, Map<String, String> form) {
		JSONObject out = CkiService.o();
		try {
			JSONObject coupon = segment(d, f(form, "ticketNo"), f(form, "oldSegSq"), f(form, "oldAirlineCode"),
					f(form, "oldFlightNo"), f(form, "oldOrgDate"));
			if (f(form, "mobiles").isEmpty()) {
				throw new Departure.Refused(9, "请输入联系电话");
			}
			String date = Departure.digits(f(form, "newOrgDate"));
			JSONObject flight = d.flight(f(form, "newAirlineCode"), f(form, "newFlightNo"),
					date.length() >= 8 ? date.substring(0, 8) : "");
			rebook(d, coupon, flight, f(form, "newCabinCode"));
			d.ticket(f(form, "ticketNo")).put("mobile", f(form, "mobiles"));
			out.put("errorCodeM", "0");
			out.put("msgDesc", "改签成功");
		} catch (Departure.Refused r) {
			out.put("errorCodeM", r.code + "");
			out.put("msgDesc", r.getMessage());
		}
		return out;
	}

	// ------------------------------------------------------------------ 客票助手 (/musp)

	static JSONObject musp(Departure d, String call, JSONObject info) {
		JSONObject out = CkiService.o();
		try {
			if ("getTicketInfoByCert".equals(call)) {
				out.put("code", 1000);
				out.put("data", ticketInfo(d, info));
			} else if ("getReshopFlight".equals(call)) {
				out.put("code", 2100);
				out.put("data", reshopFlights(d, info.getJSONObject("rescheduledInfoRQ")));
			} else {
				JSONObject rq = info.getJSONObject("changeRescheduledInfoRQ");
				JSONObject coupon = oldSegment(d, rq);
				JSONObject nf = rq.getJSONObject("newFlight");
				JSONObject flight = nf == null ? null
						: d.flight(Departure.s(nf, "airlineCode"), Departure.s(nf, "flightNo"), Departure.s(nf, "orgDate"));
				rebook(d, coupon, flight, "");
				d.ticket(rq.getString("ticketNo")).put("mobile", Departure.s(rq, "mobiles"));
				JSONObject data = CkiService.o();
				data.put("msgCode", "0");
				data.put("msgDesc", "改期成功");
				out.put("code", 2200);
				out.put("data", data);
			}
		} catch (Departure.Refused r) {
			out.put("code", "getTicketInfoByCert".equals(call) ? 1001 : "getReshopFlight".equals(call) ? 2101 : 2201);
			out.put("msg", r.getMessage());
		}
		return out;
	}

	/** 按票号（certInfo.idNo，类型 TKT）查客票 */
	static JSONObject ticketInfo(Departure d, JSONObject info) throws Departure.Refused {
		JSONObject cert = info.getJSONObject("certInfo");
		JSONObject ticket = d.ticketOrRefuse(cert == null ? "" : Departure.s(cert, "idNo"));
		JSONObject infant = ticket.getJSONObject("infant");
		String name = Departure.s(ticket, "chnName").isEmpty() ? ticket.getString("name") : ticket.getString("chnName");
		JSONObject psr = CkiService.o();
		psr.put("passengerName", name);
		psr.put("passengerNameEncrypt", name.substring(0, 1) + "**");
		psr.put("tktNo", ticket.getString("tktNumber"));
		psr.put("iataNo", "");
		psr.put("ticketType", "ADT");
		psr.put("officeCode", "");
		JSONArray segs = new JSONArray();
		JSONArray coupons = ticket.getJSONArray("coupons");
		for (int i = 0; i < coupons.size(); i++) {
			JSONObject coupon = coupons.getJSONObject(i);
			JSONObject f = d.flightOf(coupon);
			Calendar dep = at(f, f.getString("depTime"));
			Calendar arr = arrival(f);
			JSONObject from = d.station(f.getString("from"));
			JSONObject to = d.station(f.getString("to"));
			JSONObject seg = CkiService.o();
			seg.put("airline", f.getString("carrier"));
			seg.put("arrAirportCode", f.getString("to"));
			seg.put("depAirportCode", f.getString("from"));
			seg.put("deptDate", format(dep, "yyyy-MM-dd"));
			seg.put("deptTime", format(dep, "HH:mm"));
			seg.put("deptTerm", Departure.s(f, "terminal"));
			seg.put("arrDate", format(arr, "yyyy-MM-dd"));
			seg.put("arrTime", format(arr, "HH:mm"));
			seg.put("arrTerm", "");
			seg.put("flightNo", f.getString("flightNo"));
			seg.put("segCabin", coupon.getString("class"));
			seg.put("ticketStatus", coupon.getString("status"));
			seg.put("planetype", Departure.s(f, "acType"));
			seg.put("segIndex", coupon.getIntValue("tourIndex"));
			seg.put("irrMark", false);
			seg.put("infMark", infant != null);
			seg.put("infName", Departure.s(infant, "name"));
			seg.put("infNameEncrypt", infant == null ? "" : infant.getString("name").substring(0, 1) + "**");
			seg.put("infTktNo", Departure.s(infant, "etNo"));
			seg.put("orgCityCN", Departure.s(from, "cityShort"));
			seg.put("destCityCN", Departure.s(to, "cityShort"));
			seg.put("orgCodeCN", Departure.s(from, "cnShort"));
			seg.put("destCodeCN", Departure.s(to, "cnShort"));
			seg.put("flightTime", span(dep, arr));
			segs.add(seg);
		}
		psr.put("flightInfoList", segs);
		JSONObject data = CkiService.o();
		data.put("passengerFlightInfoList", Arrays.asList(psr));
		return data;
	}

	/** 请求里的原航班（oldFlight：航班号、日期 yyyy-MM-dd、segSq）对应的客票航段 */
	static JSONObject oldSegment(Departure d, JSONObject rq) throws Departure.Refused {
		JSONObject old = rq == null ? null : rq.getJSONObject("oldFlight");
		if (old == null) {
			throw new Departure.Refused(1, "缺少原航班");
		}
		return segment(d, rq.getString("ticketNo"), old.getIntValue("segSq") + "", Departure.s(old, "airlineCode"),
				Departure.s(old, "flightNo"), Departure.s(old, "orgDate"));
	}

	/** 所选日期（yyyy-M-d）可改期的航班 */
	static JSONObject reshopFlights(Departure d, JSONObject rq) throws Departure.Refused {
		JSONObject coupon = oldSegment(d, rq);
		String date = day(Departure.s(rq, "date"), "yyyy-M-d");
		if (date.isEmpty()) {
			throw new Departure.Refused(1, "请选择改期日期");
		}
		JSONArray flights = new JSONArray();
		for (JSONObject f : others(d, coupon, date)) {
			Calendar dep = at(f, f.getString("depTime"));
			Calendar arr = arrival(f);
			JSONObject from = d.station(f.getString("from"));
			JSONObject to = d.station(f.getString("to"));
			JSONObject cabin = CkiService.o();
			cabin.put("cabinCode", coupon.getString("class"));
			cabin.put("count", Math.min(9, free(d, f, coupon.getString("class"))) + "");
			JSONObject av = CkiService.o();
			av.put("avCabins", Arrays.asList(cabin));
			av.put("airlineCode", f.getString("carrier"));
			av.put("flightNo", f.getString("flightNo"));
			av.put("orgCode", f.getString("from"));
			av.put("destCode", f.getString("to"));
			av.put("orgDate", format(dep, "yyyy-MM-dd"));
			av.put("destDate", format(arr, "yyyy-MM-dd"));
			av.put("orgTime", format(dep, "HH:mm"));
			av.put("destTime", format(arr, "HH:mm"));
			av.put("depTerm", Departure.s(f, "terminal"));
			av.put("arriTerm", "");
			av.put("planetype", Departure.s(f, "acType"));
			av.put("orgCityCN", Departure.s(from, "cityShort"));
			av.put("destCityCN", Departure.s(to, "cityShort"));
			av.put("orgCodeCN", Departure.s(from, "cnShort"));
			av.put("destCodeCN", Departure.s(to, "cnShort"));
			av.put("flightTime", span(dep, arr));
			av.put("segSq", coupon.getIntValue("tourIndex"));
			flights.add(av);
		}
		JSONObject current = d.flightOf(coupon);
		JSONObject trans = CkiService.o();
		trans.put("avFlights", flights);
		JSONObject result = CkiService.o();
		result.put("segSq", coupon.getIntValue("tourIndex"));
		result.put("orgCode", current.getString("from"));
		result.put("destCode", current.getString("to"));
		result.put("avTranses", Arrays.asList(trans));
		JSONObject avRes = CkiService.o();
		avRes.put("avResults", Arrays.asList(result));
		JSONObject data = CkiService.o();
		data.put("msgCode", "0");
		data.put("msgDesc", "");
		data.put("avRes", avRes);
		data.put("infCnt", d.ticket(rq.getString("ticketNo")).getJSONObject("infant") == null ? 0 : 1);
		data.put("chdCnt", 0);
		data.put("adtCnt", 1);
		data.put("flightDate", Arrays.asList(date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6)));
		return data;
	}
}
