// Part of the stand-in back end (see StandInServer): the check-in helper services the screens post
// XML to (connecting-flight query and through check-in, document check, passenger search by name,
// flight status by certificate). They answer JSON computed from the departure state.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class CkiHelpers implements StandInServer.Area {

	static final String SAMPLE = "/mckiserver/service/v1/sample/";
	static final String QUERY = "/HttpInvoke/v1/query/";

	/** 需要半年以上证件有效期的国际目的地之外，只查证件是否过期 */
	static final List<String> DOMESTIC = Arrays.asList("SHA", "PVG", "PEK", "XIY", "CAN", "CTU");

	@Override
	public void register(HttpServer server, final JSONObject state) {
		for (final String name : new String[] { SAMPLE + "QueryConnectingFlight", SAMPLE + "ConnectingFlightCheckIn",
				SAMPLE + "AdcCheck", QUERY + "queryFlightPsgInfoPsdp", QUERY + "getFlightPSPDInfoByCertNo" }) {
			server.createContext(name, new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					Element req = StandInServer.xml(StandInServer.body(ex));
					JSONObject reply;
					synchronized (state) {
						reply = answer(new Departure(state), name.substring(name.lastIndexOf('/') + 1), req);
					}
					StandInServer.send(ex, "application/json;charset=UTF-8", StandInServer.json(reply));
				}
			});
		}
	}

	static JSONObject answer(Departure d, String service, Element req) {
		try {
			if (req == null) {
				throw new Departure.Refused(1, "请求报文不是xml");
			}
			switch (service) {
			case "QueryConnectingFlight":
				return connecting(d, req);
			case "ConnectingFlightCheckIn":
				return throughCheckIn(d, req);
			case "AdcCheck":
				return adcCheck(req);
			case "queryFlightPsgInfoPsdp":
				return psgByName(d, req);
			default:
				return flightByCert(d, req);
			}
		} catch (Departure.Refused r) {
			JSONObject out = CkiService.o();
			if (service.equals("getFlightPSPDInfoByCertNo")) {
				out.put("errorCode", "P144");
				out.put("errorMsg", r.getMessage());
			} else {
				out.put("errorCodeM", r.code);
				out.put("errorMsgM", r.getMessage());
			}
			return out;
		}
	}

	static String t(Element e, String tag) {
		return StandInServer.text(e, tag);
	}

	/** 客票上与请求航班对应的航段 */
	static JSONObject couponOn(Departure d, JSONObject ticket, String carrier, String number, String date, String from)
			throws Departure.Refused {
		JSONObject flight = d.flight(carrier, number, date);
		JSONArray coupons = ticket.getJSONArray("coupons");
		for (int i = 0; flight != null && i < coupons.size(); i++) {
			if (d.flightOf(coupons.getJSONObject(i)) == flight && flight.getString("from").equals(from)) {
				return coupons.getJSONObject(i);
			}
		}
		throw new Departure.Refused(1, "未查询到航段");
	}

	static Date departure(JSONObject coupon, JSONObject flight, String timeKey) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmm").parse(Departure.date(coupon) + flight.getString(timeKey));
		} catch (ParseException e) {
			return null;
		}
	}

	/** 联程查询：下一航段须从本航段到达站出发，且在本航段到达之后起飞 */
	static JSONObject connecting(Departure d, Element req) throws Departure.Refused {
		Element in = StandInServer.child(req, "checkInStatusQueryInputBean");
		JSONObject ticket = d.ticketOrRefuse(t(in, "ticketNumber"));
		JSONObject coupon = couponOn(d, ticket, t(in, "airlineCode"), t(in, "flightNumber"), t(in, "flightDate"),
				t(in, "depatureFrom"));
		JSONObject next = Departure.coupon(ticket, (coupon.getIntValue("tourIndex") + 1) + "");
		JSONObject status = CkiService.o();
		status.put("checkInStatus", coupon.getString("status"));
		JSONArray outBounds = new JSONArray();
		JSONObject rule = CkiService.o();
		if (next == null) {
			rule.put("success", false);
			rule.put("errorInfo", "无后续航段");
		} else {
			JSONObject flight = d.flightOf(coupon);
			JSONObject nextFlight = d.flightOf(next);
			JSONObject ob = CkiService.o();
			ob.put("filingAirline", nextFlight.getString("carrier"));
			ob.put("flightNumber", nextFlight.getString("flightNo"));
			ob.put("flightDate", Departure.date(next));
			ob.put("cabinType", next.getString("class"));
			ob.put("arrivalAirport", nextFlight.getString("to"));
			outBounds.add(ob);
			Date arrive = departure(coupon, flight, "arrTime");
			Date leave = departure(next, nextFlight, "depTime");
			boolean ok = nextFlight.getString("from").equals(flight.getString("to")) && arrive != null
					&& leave != null && leave.after(arrive);
			rule.put("success", ok);
			rule.put("errorInfo", ok ? "" : "不满足联程衔接条件");
			rule.put("outBoundInfo", ob);
		}
		status.put("outBounds", outBounds);
		JSONObject out = CkiService.ok();
		out.put("checkInStatusQueryOutputBean", status);
		JSONArray rules = new JSONArray();
		rules.add(rule);
		out.put("connectingRuleVerifyResults", rules);
		return out;
	}

	/** 联程值机：第一航段须已值机，第二航段按所选座位值机 */
	static JSONObject throughCheckIn(Departure d, Element req) throws Departure.Refused {
		Element leg1 = StandInServer.child(req, "hbpuoInputBean");
		Element leg2 = StandInServer.child(leg1, "throughPassenger");
		JSONObject ticket = d.ticketOrRefuse(t(leg1, "tktNumber"));
		JSONObject first = couponOn(d, ticket, t(leg1, "airlineCode"), t(leg1, "flightNumber"), t(leg1, "flightDate"),
				t(leg1, "fromCity"));
		if (first.getJSONObject("checkin") == null) {
			throw new Departure.Refused(3, "第一航段未值机");
		}
		JSONObject second = couponOn(d, ticket, t(leg2, "airlineCode"), t(leg2, "flightNumber"),
				t(leg2, "flightDate"), t(leg2, "fromCity"));
		JSONObject ck = d.accept(ticket, second, t(leg2, "seatNumber"), "", "", "", "", t(req, "username"));
		JSONObject flight = d.flightOf(second);
		JSONObject psr = CkiService.o();
		psr.put("boardingNumber", ck.getString("boardingNo"));
		psr.put("bordingStreams", Arrays.asList(ck.getString("stream")));
		psr.put("seatNumber", ck.getString("seat"));
		JSONObject pu = CkiService.o();
		pu.put("passengers", Arrays.asList(psr));
		pu.put("passengersSize", 1);
		pu.put("bordingTime", Departure.s(flight, "boardingTime"));
		pu.put("boardingGateNumber", Departure.s(flight, "gate"));
		pu.put("departureTime", flight.getString("depTime"));
		pu.put("arrivalTime", Departure.s(flight, "arrTime"));
		JSONObject out = CkiService.ok();
		out.put("pUOutputBean", pu);
		return out;
	}

	/** 证件校验：证件在最后一个航段日期须未过期，国际目的地须有半年以上有效期 */
	static JSONObject adcCheck(Element req) throws Departure.Refused {
		Element api = StandInServer.child(req, "apiList");
		JSONArray messages = new JSONArray();
		SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
		Date expire;
		try {
			expire = ymd.parse(Departure.digits(t(api, "expireDate")));
		} catch (ParseException e) {
			throw new Departure.Refused(1, "证件有效期格式错误");
		}
		for (Element leg : StandInServer.children(req, "flightLegList")) {
			Date travel;
			try {
				travel = ymd.parse(Departure.digits(t(leg, "tourFlightDate")).substring(0, 8));
			} catch (Exception e) {
				throw new Departure.Refused(1, "航班日期格式错误");
			}
			Calendar half = Calendar.getInstance();
			half.setTime(travel);
			half.add(Calendar.MONTH, 6);
			String leg0 = t(leg, "carryAirlineCode") + t(leg, "flightNumber") + " " + t(leg, "toCity") + " ";
			if (expire.before(travel)) {
				messages.add(message("RED", leg0 + "证件已过期", leg0 + "DOCUMENT EXPIRED"));
			} else if (!DOMESTIC.contains(t(leg, "toCity")) && expire.before(half.getTime())) {
				messages.add(message("RED", leg0 + "证件有效期不足六个月", leg0 + "DOCUMENT VALID LESS THAN 6 MONTHS"));
			}
		}
		if (t(api, "docHolderNationality").isEmpty() || t(api, "docIssueCountry").isEmpty()) {
			messages.add(message("RED", "缺少国籍或签发国", "NATIONALITY OR ISSUE COUNTRY MISSING"));
		}
		if (messages.isEmpty()) {
			messages.add(message("GREEN", "校验通过", "OK TO BOARD"));
		}
		JSONObject level1 = CkiService.o();
		level1.put("message", messages);
		JSONObject passenger = CkiService.o();
		passenger.put("level1Messages", level1);
		JSONObject response = CkiService.o();
		response.put("passenger", passenger);
		JSONObject out = CkiService.ok();
		out.put("ictsDocCheckResponse", response);
		return out;
	}

	static JSONObject message(String status, String cn, String en) {
		JSONObject m = CkiService.o();
		m.put("messageStatus", status);
		m.put("messageCn", cn);
		m.put("message", en);
		return m;
	}

	/** 按航班和姓名拼音（前缀）找旅客 */
	static JSONObject psgByName(Departure d, Element req) {
		String flt = t(req, "carrFlightNo");
		JSONObject flight = flt.length() > 2 ? d.flight(flt.substring(0, 2), flt.substring(2), t(req, "flightDate"))
				: null;
		String name = CkiService.normalName(t(req, "psgName"));
		JSONArray list = new JSONArray();
		for (int i = 0; flight != null && !name.isEmpty() && i < d.list("tickets").size(); i++) {
			JSONObject ticket = d.list("tickets").getJSONObject(i);
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int j = 0; j < coupons.size(); j++) {
				JSONObject coupon = coupons.getJSONObject(j);
				if (d.flightOf(coupon) != flight || !CkiService.normalName(ticket.getString("name")).startsWith(name)
						|| (!t(req, "deptAirport").isEmpty() && !t(req, "deptAirport").equals(flight.getString("from")))) {
					continue;
				}
				String[] names = ticket.getString("name").split("/");
				JSONObject p = CkiService.o();
				p.put("surName", names[0]);
				p.put("givenName", names.length > 1 ? names[1] : "");
				p.put("naGivenName", Departure.s(ticket, "chnName"));
				p.put("gender", Departure.s(ticket, "gender"));
				p.put("opCarrier", flight.getString("carrier"));
				p.put("opFlightNumber", flight.getString("flightNo"));
				p.put("departureAirPort", flight.getString("from"));
				p.put("arrivalAirPort", flight.getString("to"));
				p.put("departureDate", Departure.date(coupon, "yyyy/MM/dd"));
				p.put("departureTime", hhmm(flight.getString("depTime")));
				p.put("arrivalDate", Departure.date(coupon, "yyyy/MM/dd"));
				p.put("arrivalTime", hhmm(Departure.s(flight, "arrTime")));
				p.put("departureTerminal", Departure.s(flight, "terminal"));
				p.put("arrivalTerminal", "");
				p.put("carrier", flight.getString("carrier"));
				p.put("number", flight.getString("flightNo"));
				p.put("couponStatus", coupon.getString("status"));
				p.put("clazz", coupon.getString("class"));
				JSONObject ck = coupon.getJSONObject("checkin");
				p.put("asrSeat", ck == null ? Departure.s(coupon, "asrSeat") : ck.getString("seat"));
				p.put("vip", "N");
				p.put("ticketNumber", ticket.getString("tktNumber"));
				p.put("flightNumber", flight.getString("carrier") + flight.getString("flightNo"));
				p.put("idtype", ticket.getString("certType"));
				list.add(p);
			}
		}
		JSONObject detail = CkiService.o();
		detail.put("flightPsgList", list);
		JSONObject out = CkiService.o();
		out.put("detail", detail);
		return out;
	}

	static String hhmm(String time) {
		return time.length() == 4 ? time.substring(0, 2) + ":" + time.substring(2) : time;
	}

	/** 旅客航班动态（航班延误证明用）：按证件号和航班找旅客，延误与否由计划、实际起飞时间算出 */
	static JSONObject flightByCert(Departure d, Element req) throws Departure.Refused {
		String flt = t(req, "flightNo");
		JSONObject flight = flt.length() > 2 ? d.flight(flt.substring(0, 2), flt.substring(2), t(req, "flightDate"))
				: null;
		JSONObject ticket = null;
		JSONObject coupon = null;
		for (JSONObject tk : d.ticketsByCert(t(req, "certNo"))) {
			JSONArray coupons = tk.getJSONArray("coupons");
			for (int j = 0; flight != null && j < coupons.size(); j++) {
				if (d.flightOf(coupons.getJSONObject(j)) == flight) {
					ticket = tk;
					coupon = coupons.getJSONObject(j);
				}
			}
		}
		if (coupon == null) {
			throw new Departure.Refused(1, "未查询到旅客航班信息");
		}
		JSONObject info = CkiService.o();
		info.put("psrName", Departure.s(ticket, "chnName"));
		info.put("psrEnName", ticket.getString("name"));
		info.put("certNo", ticket.getString("certNo"));
		info.put("flightFSList", Arrays.asList(leg(d, coupon, flight)));
		JSONObject out = CkiService.o();
		out.put("errorCode", "0");
		out.put("errorMsg", "");
		out.put("flightFSInfoResponse", info);
		return out;
	}

	static final String[] LEG_KEYS = { "legid", "flightdate", "flightdateloc", "flightdateutc", "carrier", "flightno",
			"flightnodisp", "tailno", "actype", "plandeptairport3CODE", "plandeptairport4CODE", "plandeptairportzhs",
			"planarrairport3CODE", "planarrairport4CODE", "planarrairportzhs", "deptairport3CODE", "deptairport4CODE",
			"deptairportzhs", "arrairport3CODE", "arrairport4CODE", "arrairportzhs", "deptacloc", "arracloc",
			"plandepttime", "plandepttimeutc", "plandepttimeloc", "planarrtime", "planarrtimeutc", "planarrtimeloc",
			"estdepttime", "estdepttimeloc", "estdepttimeutc", "estarrtime", "estarrtimeloc", "estarrtimeutc",
			"realdepttime", "realdepttimeloc", "realdepttimeutc", "realarrtime", "realarrtimeloc", "realarrtimeutc",
			"cabinclose", "cargoclose", "cabclosetime", "blockofftime", "bggwait", "deptgate", "deptterminal",
			"arrterminal", "checkin", "intordom", "fltprop", "timestamp", "status", "statusremark", "delayremark",
			"abndesc", "abnDescShort", "abnDescShortEn", "lineid", "depttimezone", "arrtimezone", "delayFlag",
			"delayCertDesc", "delayCertDescEn" };

	static JSONObject leg(Departure d, JSONObject coupon, JSONObject flight) {
		JSONObject from = d.station(flight.getString("from"));
		JSONObject to = d.station(flight.getString("to"));
		String flt = flight.getString("carrier") + flight.getString("flightNo");
		JSONObject leg = CkiService.o();
		for (String key : LEG_KEYS) {
			leg.put(key, "");
		}
		leg.put("legid", flt + Departure.date(coupon));
		leg.put("flightdate", Departure.date(coupon, "yyyy-MM-dd"));
		leg.put("flightdateloc", Departure.date(coupon, "yyyy-MM-dd"));
		leg.put("carrier", flight.getString("carrier"));
		leg.put("flightno", flight.getString("flightNo"));
		leg.put("flightnodisp", flt);
		leg.put("tailno", Departure.s(flight, "tailNo"));
		leg.put("actype", Departure.s(flight, "acType"));
		for (String p : new String[] { "plandept", "dept" }) {
			leg.put(p + "airport3CODE", flight.getString("from"));
			leg.put(p + "airport4CODE", Departure.s(from, "stationCodeFor"));
			leg.put(p + "airportzhs", Departure.s(from, "cnShort"));
		}
		for (String p : new String[] { "planarr", "arr" }) {
			leg.put(p + "airport3CODE", flight.getString("to"));
			leg.put(p + "airport4CODE", Departure.s(to, "stationCodeFor"));
			leg.put(p + "airportzhs", Departure.s(to, "cnShort"));
		}
		String plan = time(coupon, flight.getString("depTime"));
		String real = time(coupon, Departure.s(flight, "realDepTime"));
		leg.put("plandepttimeloc", plan);
		leg.put("planarrtimeloc", time(coupon, Departure.s(flight, "arrTime")));
		leg.put("estdepttimeloc", time(coupon, Departure.s(flight, "estDepTime")));
		leg.put("estarrtimeloc", time(coupon, Departure.s(flight, "estArrTime")));
		leg.put("realdepttimeloc", real);
		leg.put("realarrtimeloc", time(coupon, Departure.s(flight, "realArrTime")));
		leg.put("deptgate", Departure.s(flight, "gate"));
		leg.put("deptterminal", Departure.s(flight, "terminal"));
		leg.put("intordom", DOMESTIC.contains(flight.getString("to")) ? "D" : "I");
		String reason = Departure.s(flight, "delayReason");
		String planTime = hhmm(flight.getString("depTime"));
		String realTime = hhmm(Departure.s(flight, "realDepTime"));
		String flag = "NORMAL";
		if (flight.getBooleanValue("cancelled")) {
			flag = "CANCEL";
			leg.put("delayCertDesc", String.format("%s航班（%s-%s）原计划%s起飞，因%s取消。", flt, Departure.s(from, "cnShort"),
					Departure.s(to, "cnShort"), planTime, reason));
			leg.put("delayCertDescEn", String.format("Flight %s (%s-%s) scheduled at %s was cancelled due to %s.", flt,
					flight.getString("from"), flight.getString("to"), planTime, Departure.s(flight, "delayReasonEn")));
		} else if (!real.isEmpty() && real.compareTo(plan) > 0) {
			flag = "REAL_DELAY";
			leg.put("delayCertDesc", String.format("%s航班（%s-%s）原计划%s起飞，因%s延误，实际%s起飞。", flt,
					Departure.s(from, "cnShort"), Departure.s(to, "cnShort"), planTime, reason, realTime));
			leg.put("delayCertDescEn", String.format("Flight %s (%s-%s) scheduled at %s was delayed due to %s and departed at %s.",
					flt, flight.getString("from"), flight.getString("to"), planTime, Departure.s(flight, "delayReasonEn"), realTime));
		}
		leg.put("delayFlag", flag);
		leg.put("delayremark", reason);
		leg.put("status", flag);
		return leg;
	}

	/** 航段日期加 HHmm，成 yyyy/MM/dd HH:mm:ss；没有时间时为 "" */
	static String time(JSONObject coupon, String hhmm) {
		if (hhmm.length() != 4) {
			return "";
		}
		return Departure.date(coupon, "yyyy/MM/dd") + " " + hhmm.substring(0, 2) + ":" + hhmm.substring(2) + ":00";
	}
}
