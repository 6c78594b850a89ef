// Part of the stand-in back end (see StandInServer): the check-in ("CKI") service. The client posts
// one XML document to .../GeneralCkiService/<service>, or to the bare URL where the service is told
// by the document's root element. Replies are compact JSON or XML rows, sent as text/plain without a
// charset (the client decodes the body as ISO-8859-1 and then re-decodes it as UTF-8).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands each check-in request, while holding the lock on the shared state object, to one handler
 * chosen by the path suffix or, when that is empty, by dispatch. Each handler reads element text
 * through t, looks up or changes the ticket, coupon and flight objects of a new Departure built
 * over that state, and renders a reply string. JSON replies wrap one output-bean name around the
 * errorCodeM and errorMsgM pair from ok or error. pu, getAllStation and a few failures answer with
 * XML rows or bare text instead. A RuntimeException in any handler becomes a fixed text reply, so
 * the exchange is still answered.
 */
class CkiService implements StandInServer.Area {

	static final String PATH = "/gcki_service/services/GeneralCkiService";

	@Override
	public void register(HttpServer server, final JSONObject state) {
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String service = ex.getRequestURI().getPath().substring(PATH.length()).replace("/", "");
				Element req = StandInServer.xml(StandInServer.body(ex));
				String reply;
				synchronized (state) {
					try {
						reply = answer(new Departure(state), service, req);
					} catch (RuntimeException e) {
						e.printStackTrace();
						reply = "服务处理异常";
					}
				}
				StandInServer.send(ex, "text/plain", reply);
			}
		});
	}

	/** 裸地址的请求按根元素和标志子元素分辨服务 */
	static String dispatch(Element req) {
		if (req == null) {
			return "";
		}
		String root = req.getNodeName();
		if ("dataset".equals(root)) {
			if (StandInServer.child(req, "PsrClass") != null) {
				return "pu";
			}
			if (StandInServer.children(req, null).isEmpty()) {
				return "getAllStation";
			}
		}
		return root;
	}

	static String answer(Departure d, String service, Element req) {
		if (req == null) {
			return "请求报文不是xml";
		}
		if (service.isEmpty()) {
			service = dispatch(req);
		}
		switch (service) {
		case "detr":
			return detr(d, req);
		case "Pd4NameQuery":
			return pd4Name(d, req);
		case "AcceptPsr":
			return acceptPsr(d, req);
		case "pu":
			return pu(d, req);
		case "PWPsr":
			return pwPsr(d, req);
		case "GetSeatMap":
			return seatMap(d, req);
		case "RePrint":
			return rePrint(d, req);
		case "ApiInfoQuery":
			return apiQuery(d, req);
		case "ApiUpdAqqResQuery":
			return apiUpdate(d, req);
		case "ShaBoardingQuery":
			return boardingList(d, req);
		case "getAllStation":
			return stations(d);
		default:
			return "不支持的服务" + service;
		}
	}

	static JSONObject o() {
		return new JSONObject(true);
	}

	static String wrap(String name, JSONObject body) {
		JSONObject out = o();
		out.put(name, body);
		return StandInServer.json(out);
	}

	/** errorCodeM 在前且后面跟着逗号，客户端从报文里按 "errorCodeM":N, 取错误码 */
	static String error(String name, Departure.Refused r) {
		JSONObject body = o();
		body.put("errorCodeM", r.code);
		body.put("errorMsgM", r.getMessage());
		return wrap(name, body);
	}

	static JSONObject ok() {
		JSONObject body = o();
		body.put("errorCodeM", 0);
		body.put("errorMsgM", "");
		return body;
	}

	static String t(Element req, String tag) {
		return StandInServer.text(req, tag);
	}

	// ------------------------------------------------------------------ detr

	static String detr(Departure d, Element req) {
		String type = t(req, "certificateType");
		String number = t(req, "certificateNumber");
		List<JSONObject> found = new ArrayList<JSONObject>();
		if ("TN".equals(type)) {
			if (d.ticket(number) != null) {
				found.add(d.ticket(number));
			}
		} else {
			found = d.ticketsByCert(number);
			if (found.isEmpty()) {
				// 团队查询：输入的是团队的订座记录编号
				found = d.ticketsByPnr(number);
			}
		}
		if (found.isEmpty()) {
			return error("mckiDetrOutputBean", new Departure.Refused(1, "未查询到客票"));
		}
		JSONArray tickets = new JSONArray();
		for (JSONObject ticket : found) {
			JSONObject tk = o();
			tk.put("isReceiptPrinted", "N");
			tk.put("passengerName", ticket.getString("name"));
			tk.put("tktnumber", ticket.getString("tktNumber"));
			tk.put("TKTNumber", ticket.getString("tktNumber"));
			JSONArray tours = new JSONArray();
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int i = 0; i < coupons.size(); i++) {
				tours.add(tour(d, ticket, coupons.getJSONObject(i)));
			}
			tk.put("tours", tours);
			tickets.add(tk);
		}
		JSONObject body = ok();
		body.put("tickets", tickets);
		return wrap("mckiDetrOutputBean", body);
	}

	static JSONObject tour(Departure d, JSONObject ticket, JSONObject coupon) {
		JSONObject flight = d.flightOf(coupon);
		JSONObject tour = o();
		tour.put("airlineCode", flight.getString("carrier"));
		tour.put("carrAirlineCode", flight.getString("carrier"));
		tour.put("flightNumber", Integer.parseInt(flight.getString("flightNo")));
		tour.put("fromCity", flight.getString("from"));
		tour.put("passByCity", Departure.s(flight, "passBy"));
		tour.put("PNR", ticket.getString("pnr"));
		tour.put("status", coupon.getString("status"));
		tour.put("toCity", flight.getString("to"));
		tour.put("tourClass", coupon.getString("class"));
		tour.put("tourDate", Long.parseLong(Departure.date(coupon)));
		tour.put("tourIndex", coupon.getIntValue("tourIndex"));
		tour.put("tourTime", flight.getString("depTime"));
		tour.put("prPsrBean", prPsr(d, ticket, coupon, flight));
		return tour;
	}

	/** 航段上的旅客记录（PRPsrBean 的全部键，没有值的为 ""） */
	static JSONObject prPsr(Departure d, JSONObject ticket, JSONObject coupon, JSONObject flight) {
		JSONObject ck = coupon.getJSONObject("checkin");
		JSONObject ffp = ticket.getJSONObject("ffp");
		JSONObject infant = ticket.getJSONObject("infant");
		String flt = flight.getString("carrier") + flight.getString("flightNo");
		JSONObject p = o();
		p.put("passengerName", ticket.getString("name"));
		p.put("passengerChnName", Departure.s(ticket, "chnName"));
		p.put("psptType", ticket.getString("certType"));
		p.put("psptNumber", ticket.getString("certNo"));
		p.put("PSPTInfo", "");
		p.put("passengerStatus", ck == null ? "NA" : "AC");
		p.put("PNR", ticket.getString("pnr"));
		p.put("marketingFltNumber", flt);
		p.put("operationFltNumber", "");
		p.put("dcsClass", Departure.cabinOf(flight, coupon.getString("class")).getString("cabin"));
		p.put("marketingFareClass", coupon.getString("class"));
		p.put("seatNumber", ck == null ? "" : ck.getString("seat"));
		p.put("FFPCardNumber", Departure.s(ffp, "card"));
		p.put("asrSeat", ck == null ? Departure.s(coupon, "asrSeat") : "");
		p.put("FFPCardType", Departure.s(ffp, "level"));
		p.put("specialFood", "");
		p.put("isStretcher", "N");
		p.put("isJumpSeat", "N");
		p.put("groupNumber", "");
		p.put("groupName", "");
		p.put("isUM", "N");
		p.put("isExtraSeat", "N");
		p.put("extraSeatNumber", "");
		p.put("infantName", Departure.s(infant, "name"));
		p.put("infantEtNumber", Departure.s(infant, "etNo"));
		p.put("infIndex", infant == null ? "" : "1");
		p.put("infEtNo", Departure.s(infant, "etNo"));
		p.put("toCity", flight.getString("to"));
		p.put("FFPAirlineCode", Departure.s(ffp, "airline"));
		p.put("ckiPid", "");
		p.put("ckiTime", Departure.s(ck, "time"));
		p.put("boardingNumber", Departure.s(ck, "boardingNo"));
		p.put("boardingTime", Departure.s(flight, "boardingTime"));
		p.put("boardingGateNumber", Departure.s(flight, "gate"));
		p.put("departureTime", flight.getString("depTime"));
		p.put("arrivalTime", Departure.s(flight, "arrTime"));
		p.put("agentID", Departure.s(ck, "agent"));
		p.put("hostNbr", Departure.s(ticket, "hostNbr"));
		p.put("additionalInfo", "");
		p.put("outBoundInfo", "");
		p.put("inBoundInfo", "");
		p.put("tktNumber", ticket.getString("tktNumber"));
		p.put("contactInfo", "");
		p.put("infInfo", Departure.s(infant, "name"));
		return p;
	}

	// ------------------------------------------------------------------ Pd4NameQuery

	static String pd4Name(Departure d, Element req) {
		String flightNo = t(req, "flightNo");
		JSONObject flight = flightNo.length() > 2
				? d.flight(flightNo.substring(0, 2), flightNo.substring(2), t(req, "flightDate")) : null;
		List<JSONObject[]> found = new ArrayList<JSONObject[]>();
		String name = normalName(t(req, "psrName"));
		for (int i = 0; flight != null && i < d.list("tickets").size(); i++) {
			JSONObject ticket = d.list("tickets").getJSONObject(i);
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int j = 0; j < coupons.size(); j++) {
				if (d.flightOf(coupons.getJSONObject(j)) == flight && !name.isEmpty()
						&& normalName(ticket.getString("name")).startsWith(name)) {
					found.add(new JSONObject[] { ticket, coupons.getJSONObject(j) });
				}
			}
		}
		String seq = t(req, "paxSeq");
		if (!seq.isEmpty() && seq.matches("[0-9]+") && Integer.parseInt(seq) >= 1
				&& Integer.parseInt(seq) <= found.size()) {
			JSONObject[] one = found.get(Integer.parseInt(seq) - 1);
			found.clear();
			found.add(one);
		}
		if (found.isEmpty()) {
			return error("pd4NameOutputBean", new Departure.Refused(1, "未找到旅客"));
		}
		JSONObject body = ok();
		JSONArray pdList = new JSONArray();
		if (found.size() > 1) {
			for (int i = 0; i < found.size(); i++) {
				JSONObject pd = o();
				pd.put("paxName", found.get(i)[0].getString("name"));
				pd.put("paxSeq", (i + 1) + "");
				pdList.add(pd);
			}
			body.put("pdList", pdList);
		} else {
			body.put("pdList", pdList);
			body.put("sypr", sypr(d, found.get(0)[0], found.get(0)[1], flight));
		}
		return wrap("pd4NameOutputBean", body);
	}

	static String normalName(String name) {
		return name.replaceAll("[/ ]", "").toUpperCase();
	}

	static JSONObject sypr(Departure d, JSONObject ticket, JSONObject coupon, JSONObject flight) {
		JSONObject ck = coupon.getJSONObject("checkin");
		JSONObject ffp = ticket.getJSONObject("ffp");
		JSONObject infant = ticket.getJSONObject("infant");
		JSONObject s = o();
		s.put("bordingTime", Departure.s(flight, "boardingTime"));
		s.put("arriveAirport", flight.getString("to"));
		s.put("pstCkiStatus", ck == null ? "NA" : "AC");
		s.put("psrEnName", ticket.getString("name"));
		s.put("groupNumber", "");
		s.put("groupCode", "");
		s.put("asrSeat", ck == null ? Departure.s(coupon, "asrSeat") : ck.getString("seat"));
		s.put("schDeptTime", flight.getString("depTime"));
		s.put("planeType", Departure.s(flight, "acType"));
		s.put("deptAirport", flight.getString("from"));
		s.put("psrName", Departure.s(ticket, "chnName"));
		s.put("boardingGateNumber", Departure.s(flight, "gate"));
		s.put("FFPAirlineCode", Departure.s(ffp, "airline"));
		s.put("FFPCardNumber", Departure.s(ffp, "card"));
		s.put("hostNbr", Departure.s(ticket, "hostNbr"));
		s.put("groupName", "");
		s.put("cabinType", coupon.getString("class"));
		s.put("isFlightOpened", flight.getBooleanValue("open") ? "Y" : "N");
		s.put("sequenceNumber", Departure.s(ck, "boardingNo"));
		s.put("tkNo", ticket.getString("tktNumber"));
		s.put("infantName", Departure.s(infant, "name"));
		s.put("infantEtNumber", Departure.s(infant, "etNo"));
		s.put("trIndex", coupon.getString("tourIndex"));
		return s;
	}

	// ------------------------------------------------------------------ check-in

	/** 请求里的航班须是该航段的航班 */
	static void sameFlight(Departure d, JSONObject coupon, String carrier, String number, String date)
			throws Departure.Refused {
		if (d.flightOf(coupon) == null || d.flightOf(coupon) != d.flight(carrier, number, date)) {
			throw new Departure.Refused(1, "航班与客票航段不符");
		}
	}

	static String acceptPsr(Departure d, Element req) {
		try {
			JSONObject ticket = d.ticketOrRefuse(t(req, "TKTNumber"));
			JSONObject coupon = Departure.couponOrRefuse(ticket, t(req, "tourIndex"));
			sameFlight(d, coupon, t(req, "airlineCode"), t(req, "flightNumber"), t(req, "flightDate"));
			String infant = t(StandInServer.child(req, "infInfoBean"), "info");
			JSONObject ck = d.accept(ticket, coupon, t(req, "seatNumber"), t(req, "SNoption"),
					t(req, "FFPAirlineCode"), t(req, "FFPCardNumber"), infant, t(req, "username"));
			JSONObject card = o();
			card.put("boardingStream", ck.getString("stream"));
			JSONArray cards = new JSONArray();
			cards.add(card);
			JSONObject body = ok();
			body.put("boardingCardList", cards);
			return wrap("acceptPsrOutputBean", body);
		} catch (Departure.Refused r) {
			return error("acceptPsrOutputBean", r);
		}
	}

	/** 更改值机（裸地址，dataset）：应答为 BoardingStreams 行；被拒时为中文文本 */
	static String pu(Departure d, Element req) {
		try {
			JSONObject ticket = d.ticketOrRefuse(t(req, "TKTNumber"));
			JSONObject coupon = Departure.couponOrRefuse(ticket, t(req, "TourIndex"));
			sameFlight(d, coupon, t(req, "AirlineCode"), t(req, "FlightNumber"), t(req, "FlightDate"));
			JSONObject ck = coupon.getJSONObject("checkin");
			if (ck != null && !ck.getString("seat").equals(t(req, "SeatNumber"))) {
				throw new Departure.Refused(1, "原座位号不符");
			}
			ck = d.modify(ticket, coupon, t(req, "mseatNumber"), t(req, "SNoption"), t(req, "mFFPAirlineCode"),
					t(req, "mFFPCardNumber"));
			return rows("BoardingStreams", ck.getString("stream"));
		} catch (Departure.Refused r) {
			return r.getMessage();
		}
	}

	static String pwPsr(Departure d, Element req) {
		try {
			JSONObject ticket = d.ticketOrRefuse(t(req, "TKTNumber"));
			JSONObject coupon = Departure.couponOrRefuse(ticket, t(req, "tourIndex"));
			sameFlight(d, coupon, t(req, "airlineCode"), t(req, "flightNumber"), t(req, "flightDate"));
			d.offload(coupon);
			JSONObject body = o();
			body.put("errorCodeM", 0);
			body.put("errorMsgM", "拉下成功");
			return wrap("pWOutputBean", body);
		} catch (Departure.Refused r) {
			return error("pWOutputBean", r);
		}
	}

	/** 补打登机牌：返回保存的条码流；拒绝时 errorCodeM 为 1 */
	static String rePrint(Departure d, Element req) {
		try {
			JSONObject ticket = d.ticketOrRefuse(t(req, "TKTNumber"));
			JSONObject coupon = Departure.couponOrRefuse(ticket, t(req, "tourIndex"));
			JSONObject ck = coupon.getJSONObject("checkin");
			if (ck == null) {
				throw new Departure.Refused(1, "旅客未值机");
			}
			ck.put("reprints", ck.getIntValue("reprints") + 1);
			JSONObject body = ok();
			body.put("dataFlows", d.storedStream(ticket, coupon));
			return wrap("bCOutputBean", body);
		} catch (Departure.Refused r) {
			return error("bCOutputBean", new Departure.Refused(1, r.getMessage()));
		}
	}

	// ------------------------------------------------------------------ seat map

	static String seatMap(Departure d, Element req) {
		JSONObject flight = d.flight(t(req, "airlineCode"), t(req, "flightNumber"), t(req, "flightDate"));
		if (flight == null) {
			return "未查询到航班";
		}
		java.util.Map<String, String> occupied = d.occupied(flight);
		JSONArray exits = flight.getJSONArray("exitRows");
		JSONArray rows = new JSONArray();
		JSONArray cabins = flight.getJSONArray("cabins");
		StringBuilder layout = new StringBuilder();
		StringBuilder classes = new StringBuilder();
		int colNum = 0;
		for (int i = 0; i < cabins.size(); i++) {
			JSONObject cabin = cabins.getJSONObject(i);
			String cols = cabin.getString("cols");
			layout.append(i > 0 ? "/" : "").append(cabin.getString("cabin")).append(cols);
			classes.append(cabin.getString("cabin"));
			for (int r = cabin.getIntValue("from"); r <= cabin.getIntValue("to"); r++) {
				boolean exit = exits != null && exits.contains(r);
				JSONArray seats = new JSONArray();
				if (exit) {
					seats.add(seat(r, "", cabin, 'E', "N"));
				}
				for (int c = 0; c < cols.length(); c++) {
					char col = cols.charAt(c);
					if (col == ' ') {
						continue;
					}
					boolean aisle = (c > 0 && cols.charAt(c - 1) == ' ')
							|| (c < cols.length() - 1 && cols.charAt(c + 1) == ' ');
					String no = r + "" + col;
					seats.add(seat(r, col + "", cabin, Departure.seatType(flight, no, occupied), aisle ? "Y" : "N"));
				}
				if (exit) {
					seats.add(seat(r, "", cabin, 'E', "N"));
				}
				JSONObject row = o();
				row.put("row", r);
				row.put("emergencyExit", exit ? "Y" : "N");
				row.put("wingMark", "N");
				row.put("seatList", seats);
				rows.add(row);
				colNum = Math.max(colNum, seats.size());
			}
		}
		JSONObject body = o();
		body.put("airplaneClass", classes.toString());
		body.put("airplaneType", Departure.s(flight, "acType"));
		body.put("flightClass", t(req, "flightClass"));
		body.put("flightLayout", layout.toString());
		body.put("flightPlan", "");
		body.put("isHasUpSeat", false);
		body.put("isOpenForFirst", flight.getBooleanValue("isOpenForFirst"));
		body.put("colNum", colNum);
		body.put("rowNum", rows.size());
		body.put("upColNum", 0);
		body.put("seatRows", rows);
		return wrap("seatMapOutputBean", body);
	}

	static JSONObject seat(int row, String col, JSONObject cabin, char type, String aisle) {
		JSONObject seat = o();
		seat.put("row", row);
		seat.put("col", col);
		seat.put("cabin", cabin.getString("cabin"));
		seat.put("seatType", type + "");
		seat.put("aisleMark", aisle);
		seat.put("description", type == 'E' ? "EXIT" : "");
		return seat;
	}

	// ------------------------------------------------------------------ API (passport) data

	static final String[] API_KEYS = { "surName", "givenName", "birthDate", "gender", "docID", "docType",
			"expireDate", "docIssueCountry", "mobileNum", "residenceCountry" };

	static String apiQuery(Departure d, Element req) {
		try {
			JSONObject ticket = d.ticketOrRefuse(t(req, "tktNumber"));
			JSONObject api = ticket.getJSONObject("api");
			JSONObject body = o();
			for (String key : API_KEYS) {
				body.put(key, Departure.s(api, key));
			}
			if (api == null) {
				// 没有 API 记录时由客票带出姓名、性别和护照号
				String[] name = ticket.getString("name").split("/");
				body.put("surName", name[0]);
				body.put("givenName", name.length > 1 ? name[1] : "");
				body.put("gender", Departure.s(ticket, "gender"));
				if ("PP".equals(ticket.getString("certType"))) {
					body.put("docID", ticket.getString("certNo"));
					body.put("docType", "P");
				}
			}
			body.put("hostNumber", Departure.s(ticket, "hostNbr"));
			return wrap("mckiApiQueryOutputBean", body);
		} catch (Departure.Refused r) {
			return error("mckiApiQueryOutputBean", r);
		}
	}

	static String apiUpdate(Departure d, Element req) {
		JSONObject body = o();
		body.put("errorCode", 0);
		try {
			JSONObject ticket = d.ticketOrRefuse(t(req, "ticketNumber"));
			if (t(req, "docID").isEmpty() || t(req, "surName").isEmpty()) {
				throw new Departure.Refused(1, "证件号和姓不能为空");
			}
			JSONObject api = o();
			for (String key : API_KEYS) {
				api.put(key, t(req, key));
			}
			for (String key : new String[] { "streetNmbr", "cityName", "stateCode", "countryName", "postalCode" }) {
				if (StandInServer.child(req, key) != null) {
					api.put(key, t(req, key));
				}
			}
			ticket.put("api", api);
			body.put("errorCodeM", 0);
			body.put("errorMsgM", "");
		} catch (Departure.Refused r) {
			body.put("errorCodeM", 1);
			body.put("errorMsgM", r.getMessage());
		}
		return wrap("mckiApiUpdateOutputBean", body);
	}

	// ------------------------------------------------------------------ roster, stations

	/** 航班舱单：已值机旅客，pid 为登机序号 */
	static String boardingList(Departure d, Element req) {
		JSONObject flight = d.flight(t(req, "airlineCode"), t(req, "flightNumber"), t(req, "depDate"));
		if (flight == null || !flight.getString("from").equals(t(req, "depAirport"))) {
			return error("boardingOutputBean", new Departure.Refused(1, "未查询到航班"));
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < d.list("tickets").size(); i++) {
			JSONObject ticket = d.list("tickets").getJSONObject(i);
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int j = 0; j < coupons.size(); j++) {
				JSONObject coupon = coupons.getJSONObject(j);
				JSONObject ck = coupon.getJSONObject("checkin");
				if (ck == null || d.flightOf(coupon) != flight) {
					continue;
				}
				JSONObject p = o();
				p.put("pid", ck.getString("boardingNo"));
				p.put("depDate", Departure.date(coupon, "yyyy-MM-dd"));
				p.put("seatId", ck.getString("seat"));
				p.put("boarding", ck.getString("boarded"));
				p.put("name", ticket.getString("name"));
				p.put("pnr", ticket.getString("pnr"));
				p.put("phyClass", Departure.cabinOf(flight, coupon.getString("class")).getString("cabin"));
				p.put("numberOfCheckedBags", Departure.s(ck, "bags"));
				p.put("gender", Departure.s(ticket, "gender"));
				p.put("infant", Departure.s(ck, "infant").isEmpty() ? "0" : "1");
				p.put("localThruIndicator", Departure.s(flight, "passBy").isEmpty() ? "L" : "T");
				p.put("depAirport", flight.getString("from"));
				p.put("arrAirport", flight.getString("to"));
				p.put("airlineCode", flight.getString("carrier"));
				p.put("flightNumber", flight.getString("flightNo"));
				p.put("destination", flight.getString("to"));
				p.put("paxPadIndicator", "");
				p.put("duplicateDepartureNo", "");
				p.put("actualCarryOnBagWeight", "");
				p.put("actualCheckedBagWeight", "");
				list.add(p);
			}
		}
		JSONObject body = ok();
		body.put("boardingList", list);
		return wrap("boardingOutputBean", body);
	}

	static final String[] STATION_KEYS = { "stationShort", "cityShort", "cityEngShort", "cityCode", "stationCode",
			"stationCodeFor", "cnShort", "inOut" };

	static String stations(Departure d) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>");
		for (int i = 0; i < d.list("stations").size(); i++) {
			JSONObject st = d.list("stations").getJSONObject(i);
			sb.append("<row>");
			for (String key : STATION_KEYS) {
				sb.append(node(key, Departure.s(st, key)));
			}
			sb.append("</row>");
		}
		return sb.append("</dataset>").toString();
	}

	static String rows(String tag, String value) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset><row>" + node(tag, value) + "</row></dataset>";
	}

	static String node(String tag, String value) {
		return "<" + tag + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</"
				+ tag + ">";
	}
}
