// Part of the stand-in back end (see StandInServer): the older compensation service of the payout
// screens (/pf/GetFlightInfo, /pf/GetPassengerInfo_new). Both are form posts signed with the
// client's rule (SignUtils: the "k=v" pairs sorted and joined with "&", the shared code appended,
// MD5 in lower-case hex); a wrong sign is refused. Answers are ASMX-style: the JSON on the second
// line inside <string>. The compensation orders are under the data.json key "payouts" (flight,
// order number, amount, and the passengers' states by ticket number); their passengers are the
// holders of tickets on that flight in the departure state.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OldPayout implements StandInServer.Area {

	static final String PF = "/pf/";
	/** 与客户端 PayUtils.HttpSecurityCode 相同的签名码 */
	static final String SIGN_CODE = "norsavan-claim-sign";

	@Override
	public void register(HttpServer server, final JSONObject state) {
		for (final String name : new String[] { "GetFlightInfo", "GetPassengerInfo_new" }) {
			server.createContext(PF + name, new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					Map<String, String> form = form(StandInServer.body(ex));
					JSONObject reply;
					synchronized (state) {
						if (!sign(form).equals(form.get("sign"))) {
							reply = new JSONObject(true);
							reply.put("success", "false");
							reply.put("status", "error");
							reply.put("message", "签名错误");
							reply.put("data", null);
						} else if (name.equals("GetFlightInfo")) {
							reply = flights(new Departure(state), form);
						} else {
							reply = passengers(new Departure(state), form);
						}
					}
					StandInServer.send(ex, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
							+ "<string xmlns=\"http://tempuri.org/\">" + StandInServer.json(reply) + "</string>\n");
				}
			});
		}
	}

	static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** 签名：除 sign 外的各 k=v 排序后以 & 连接，加上签名码，取 MD5 */
	static String sign(Map<String, String> form) {
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> e : form.entrySet()) {
			if (!e.getKey().equals("sign")) {
				pairs.add(e.getKey() + "=" + e.getValue());
			}
		}
		Collections.sort(pairs);
		StringBuilder sb = new StringBuilder();
		for (String p : pairs) {
			sb.append(sb.length() == 0 ? "" : "&").append(p);
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + SIGN_CODE).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String time(JSONObject order, String hhmm) {
		return Departure.date(order, "yyyy-MM-dd") + " " + hhmm.substring(0, 2) + ":" + hhmm.substring(2) + ":00";
	}

	static JSONObject flightOf(Departure d, JSONObject order) {
		String f = order.getString("flight");
		return d.flight(f.substring(0, 2), f.substring(2), Departure.date(order));
	}

	/** 航班上持票（未退票）的旅客：客票和航段 */
	static List<JSONObject[]> holders(Departure d, JSONObject flight) {
		List<JSONObject[]> found = new ArrayList<JSONObject[]>();
		for (Object o : d.list("tickets")) {
			JSONObject ticket = (JSONObject) o;
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int i = 0; i < coupons.size(); i++) {
				JSONObject c = coupons.getJSONObject(i);
				if (flight.equals(d.flightOf(c)) && !"REFUNDED".equals(c.getString("status"))) {
					found.add(new JSONObject[] { ticket, c });
				}
			}
		}
		return found;
	}

	/** 起止日期内、从 deptPort 出发的补偿航班 */
	static JSONObject flights(Departure d, Map<String, String> form) {
		String begin = Departure.digits(form.get("flightBeginDate"));
		String end = Departure.digits(form.get("flightEndDate"));
		String port = form.containsKey("deptPort") ? form.get("deptPort").toUpperCase() : "";
		JSONArray data = new JSONArray();
		for (Object o : d.list("payouts")) {
			JSONObject order = (JSONObject) o;
			JSONObject f = flightOf(d, order);
			String date = Departure.date(order);
			if (f == null || date.compareTo(begin) < 0 || date.compareTo(end) > 0
					|| !(port.isEmpty() || port.equals(f.getString("from")))) {
				continue;
			}
			int paid = 0;
			List<JSONObject[]> pax = holders(d, f);
			for (JSONObject[] p : pax) {
				if ("0".equals(state(order, p[0]).getString("status"))) {
					paid++;
				}
			}
			JSONObject fi = new JSONObject(true);
			fi.put("flightNo", f.getString("flightNo"));
			fi.put("TAIL_NO", f.getString("tailNo"));
			fi.put("flightDate", Departure.date(order, "yyyy-MM-dd"));
			fi.put("publishInfo", order.getString("publishInfo"));
			fi.put("AC_TYPE", f.getString("acType"));
			fi.put("planDeptTime", time(order, f.getString("depTime")));
			fi.put("planArrivTime", time(order, f.getString("arrTime")));
			fi.put("prdtDeptTime", time(order, Departure.s(f, "realDepTime").isEmpty() ? f.getString("depTime") : f.getString("realDepTime")));
			fi.put("prdtArrivTime", time(order, Departure.s(f, "realArrTime").isEmpty() ? f.getString("arrTime") : f.getString("realArrTime")));
			fi.put("deptPort", f.getString("from"));
			fi.put("arrivPort", f.getString("to"));
			fi.put("compensationCount", String.valueOf(paid));
			fi.put("RES_PAX", String.valueOf(pax.size()));
			fi.put("flightCarrier", f.getString("carrier"));
			fi.put("order_no", order.getString("order_no"));
			data.add(fi);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("success", "true");
		reply.put("status", "success");
		reply.put("data", data);
		return reply;
	}

	/** 旅客的补偿状态，没有记录时为未补偿（1） */
	static JSONObject state(JSONObject order, JSONObject ticket) {
		JSONObject p = order.getJSONObject("passengers") == null ? null
				: order.getJSONObject("passengers").getJSONObject(ticket.getString("tktNumber"));
		if (p == null) {
			p = new JSONObject();
			p.put("status", "1");
		}
		return p;
	}

	/** 按补偿单号（及航班）列出旅客 */
	static JSONObject passengers(Departure d, Map<String, String> form) {
		JSONObject reply = new JSONObject(true);
		for (Object o : d.list("payouts")) {
			JSONObject order = (JSONObject) o;
			JSONObject f = flightOf(d, order);
			if (f == null || !order.getString("order_no").equals(form.get("order_no"))
					|| !f.getString("flightNo").equals(Departure.flightNo(form.get("flightNo")))) {
				continue;
			}
			JSONArray data = new JSONArray();
			for (JSONObject[] p : holders(d, f)) {
				data.add(passenger(d, order, f, p[0], p[1]));
			}
			reply.put("status", "success");
			reply.put("message", "");
			reply.put("data", data);
			return reply;
		}
		reply.put("status", "error");
		reply.put("message", "未查询到补偿单");
		reply.put("data", null);
		return reply;
	}

	static JSONObject passenger(Departure d, JSONObject order, JSONObject f, JSONObject ticket, JSONObject c) {
		JSONObject ffp = ticket.getJSONObject("ffp");
		JSONObject ck = c.getJSONObject("checkin");
		JSONObject st = state(order, ticket);
		String[] name = ticket.getString("name").split("/");
		JSONObject p = new JSONObject(true);
		p.put("ffpAirline", Departure.s(ffp, "airline"));
		p.put("ffpNbr", Departure.s(ffp, "card"));
		p.put("ffpLevel", Departure.s(ffp, "level"));
		p.put("ticketNbr", ticket.getString("tktNumber"));
		p.put("paxFirstName", name.length > 1 ? name[1] : "");
		p.put("paxLastName", name[0]);
		p.put("paxChnName", Departure.s(ticket, "chnName"));
		p.put("idType", ticket.getString("certType"));
		p.put("idNbr", ticket.getString("certNo"));
		p.put("fltNbr", f.getString("carrier") + f.getString("flightNo"));
		p.put("fltDt", Departure.date(order, "yyyy-MM-dd"));
		p.put("origAirportCd", f.getString("from"));
		p.put("origAirportName", Departure.s(d.station(f.getString("from")), "cnShort"));
		p.put("destAirportCd", f.getString("to"));
		p.put("destAirportName", Departure.s(d.station(f.getString("to")), "cnShort"));
		p.put("status", st.getString("status"));
		p.put("checkinStatus", ck == null ? "未值机" : "已值机");
		p.put("subClasslv", Departure.cabinOf(f, c.getString("class")).getString("cabin"));
		p.put("seatNbr", Departure.s(ck, "seat"));
		p.put("flightNo", f.getString("flightNo"));
		p.put("payType", Departure.s(st, "payType"));
		p.put("amount", order.getString("amount"));
		p.put("accStandby", "N");
		p.put("carrierCd", f.getString("carrier"));
		p.put("boardingNbr", Departure.s(ck, "boardingNo"));
		p.put("contactText", "");
		p.put("contactPhones", Departure.s(st, "contactPhones"));
		p.put("channel", "");
		p.put("specialInd", "");
		p.put("shippingSpace", c.getString("class"));
		p.put("ppInfantInd", ticket.getJSONObject("infant") == null ? "N" : "Y");
		p.put("operator", Departure.s(st, "operator"));
		p.put("AcknowledgementImage", "");
		p.put("Amount", order.getString("amount"));
		p.put("pnrId", ticket.getString("pnr"));
		p.put("psgLastNm", name[0]);
		return p;
	}
}
