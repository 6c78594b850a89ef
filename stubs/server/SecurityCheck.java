// Part of the stand-in back end (see StandInServer): the security-check booking service under /rsc
// (form posts). Its state is data.json's "security" object: the default passenger limit per
// airport, limits changed per date and half-hour period, passenger parties (freeze records) and
// bookings. A period's counters are counted from the bookings; a quick booking takes the period of
// its booking time and is refused when that period is full.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SecurityCheck implements StandInServer.Area {

	static final String BASE = "/rsc/";

	@Override
	public void register(HttpServer server, final JSONObject state) {
		final JSONObject security = state.getJSONObject("security");
		for (final String call : new String[] { "queryRscPeriodCurInfo", "updateRscParam", "queryRscPartyCurInfo",
				"queryRscAction", "quickBespeak" }) {
			server.createContext(BASE + call, new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					Map<String, String> form = EmmService.form(StandInServer.body(ex));
					JSONObject reply;
					synchronized (state) {
						reply = answer(new Departure(state), security, call, form);
					}
					StandInServer.send(ex, "application/json;charset=UTF-8", StandInServer.json(reply));
				}
			});
		}
	}

	static JSONObject answer(Departure d, JSONObject security, String call, Map<String, String> form) {
		JSONObject out = CkiService.o();
		switch (call) {
		case "queryRscPeriodCurInfo":
			out.put("return", periods(d, security, s(form, "airportCd"), s(form, "fltDt")));
			break;
		case "updateRscParam":
			out.put("return", updateLimit(security, s(form, "airportCd"), s(form, "updatedTime"),
					s(form, "resPeriod"), s(form, "paxLimit")));
			break;
		case "queryRscPartyCurInfo":
			JSONObject party = party(security, s(form, "idNbr"));
			if (party != null && "Y".equals(party.getString("freezeInd"))) {
				JSONArray list = new JSONArray();
				list.add(party);
				out.put("return", list);
			}
			break;
		case "queryRscAction":
			out.put("return", scan(d, security, form));
			break;
		default:
			JSONObject code = CkiService.o();
			code.put("code", quickBooking(d, security, form));
			out.put("return", code);
		}
		return out;
	}

	static String s(Map<String, String> form, String key) {
		String v = form.get(key);
		return v == null ? "" : v.trim();
	}

	/** 当天各半小时时段（"0"、"0.5" ... "23.5"）的预约上限和由预约记录数出的人数 */
	static JSONArray periods(Departure d, JSONObject security, String airport, String date) {
		JSONArray list = new JSONArray();
		for (int half = 0; half < 48; half++) {
			String period = period(half);
			int booked = 0, m = 0, o = 0, scanned = 0, passM = 0, passO = 0;
			for (JSONObject b : bookings(security, airport, date, period)) {
				boolean ni = "NI".equals(b.getString("idType"));
				booked++;
				if (ni) {
					m++;
				} else {
					o++;
				}
				if ("Y".equals(b.getString("passed"))) {
					if (ni) {
						passM++;
					} else {
						passO++;
					}
				} else if (!Departure.s(b, "scanResult").isEmpty()) {
					scanned++;
				}
			}
			JSONObject p = CkiService.o();
			p.put("airportCd", airport);
			p.put("fltDt", date);
			p.put("resPeriod", period);
			p.put("resCurNum", booked + "");
			p.put("paxLimit", limit(security, airport, date, period) + "");
			p.put("resCurONum", o + "");
			p.put("resCurPssMNum", passM + "");
			p.put("resCurScanNum", scanned + "");
			p.put("resCurPssONum", passO + "");
			p.put("resCurMNum", m + "");
			p.put("resCurPssNum", (passM + passO) + "");
			list.add(p);
		}
		return list;
	}

	static String period(int half) {
		return half / 2 + (half % 2 == 0 ? "" : ".5");
	}

	/** 数据里的预约日期是相对今天的天数 day */
	static String date(JSONObject o) {
		return Departure.date(o, "yyyy-MM-dd");
	}

	static List<JSONObject> bookings(JSONObject security, String airport, String date, String period) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = security.getJSONArray("bookings");
		for (int i = 0; i < all.size(); i++) {
			JSONObject b = all.getJSONObject(i);
			if (b.getString("airportCd").equals(airport) && date(b).equals(date)
					&& (period == null || b.getString("resPeriod").equals(period))) {
				found.add(b);
			}
		}
		return found;
	}

	static int limit(JSONObject security, String airport, String date, String period) {
		JSONArray limits = security.getJSONArray("limits");
		for (int i = 0; i < limits.size(); i++) {
			JSONObject l = limits.getJSONObject(i);
			if (l.getString("airportCd").equals(airport) && date(l).equals(date)
					&& l.getString("resPeriod").equals(period)) {
				return l.getIntValue("paxLimit");
			}
		}
		JSONObject a = security.getJSONObject("airports").getJSONObject(airport);
		return a == null ? 0 : a.getIntValue("paxLimit");
	}

	/** 改一个时段的上限：0 成功，1 参数不对 */
	static int updateLimit(JSONObject security, String airport, String date, String period, String paxLimit) {
		int day = day(date);
		if (!paxLimit.matches("[0-9]+") || !period.matches("[0-9]+(\\.5)?") || Float.parseFloat(period) >= 24
				|| day == Integer.MIN_VALUE || security.getJSONObject("airports").getJSONObject(airport) == null) {
			return 1;
		}
		JSONArray limits = security.getJSONArray("limits");
		for (int i = 0; i < limits.size(); i++) {
			JSONObject l = limits.getJSONObject(i);
			if (l.getString("airportCd").equals(airport) && date(l).equals(date)
					&& l.getString("resPeriod").equals(period)) {
				l.put("paxLimit", paxLimit);
				return 0;
			}
		}
		JSONObject l = CkiService.o();
		l.put("airportCd", airport);
		l.put("day", day);
		l.put("resPeriod", period);
		l.put("paxLimit", paxLimit);
		limits.add(l);
		return 0;
	}

	/** yyyy-MM-dd 相对今天的天数；不是日期时为 Integer.MIN_VALUE */
	static int day(String date) {
		for (int day = -30; day <= 30; day++) {
			JSONObject o = new JSONObject();
			o.put("day", day);
			if (date(o).equals(date)) {
				return day;
			}
		}
		return Integer.MIN_VALUE;
	}

	static JSONObject party(JSONObject security, String idNbr) {
		JSONArray parties = security.getJSONArray("parties");
		for (int i = 0; i < parties.size(); i++) {
			if (parties.getJSONObject(i).getString("idNbr").equalsIgnoreCase(idNbr)) {
				return parties.getJSONObject(i);
			}
		}
		return null;
	}

	/** 核验预约二维码：找到预约则记下核验结果；没有预约时为 null */
	static JSONObject scan(Departure d, JSONObject security, Map<String, String> form) {
		JSONArray all = security.getJSONArray("bookings");
		for (int i = 0; i < all.size(); i++) {
			JSONObject b = all.getJSONObject(i);
			if (b.getString("carrierCd").equals(s(form, "carrierCd"))
					&& Departure.flightNo(b.getString("fltNbr")).equals(Departure.flightNo(s(form, "fltNbr")))
					&& date(b).equals(s(form, "fltDt")) && b.getString("idNbr").equalsIgnoreCase(s(form, "idNbr"))) {
				JSONObject party = party(security, b.getString("idNbr"));
				String result = "正常";
				if (party != null && "Y".equals(party.getString("freezeInd"))) {
					result = "预约资格已冻结：" + party.getString("freezeReason");
				} else if (b.getIntValue("day") != 0) {
					result = "非当日预约";
				}
				b.put("scanResult", result);
				JSONObject r = CkiService.o();
				r.put("ffpNbr", Departure.s(b, "ffpNbr"));
				r.put("idNbr", b.getString("idNbr"));
				r.put("scanResult", result);
				return r;
			}
		}
		return null;
	}

	/**
	 * 凭登机牌快速预约：时段取预约时间 resTime 所在的半小时。"0" 成功；"1" 航班不存在，"2" 时段已满，"3" 已预约。
	 */
	static String quickBooking(Departure d, JSONObject security, Map<String, String> form) {
		String airport = s(form, "origAirportCd");
		String resTime = s(form, "resTime");
		JSONObject flight = d.flight(s(form, "carrierCd"), s(form, "fltNbr"), s(form, "fltDt"));
		if (flight == null || !flight.getString("from").equals(airport) || resTime.length() < 16) {
			return "1";
		}
		String date = resTime.substring(0, 10);
		int half = Integer.parseInt(resTime.substring(11, 13)) * 2 + (Integer.parseInt(resTime.substring(14, 16)) >= 30 ? 1 : 0);
		String period = period(half);
		int boardNum = Integer.parseInt("0" + Departure.digits(s(form, "boardNum")));
		for (JSONObject b : bookings(security, airport, date, null)) {
			if (b.getString("carrierCd").equals(flight.getString("carrier"))
					&& Departure.flightNo(b.getString("fltNbr")).equals(flight.getString("flightNo"))
					&& b.getIntValue("boardNum") == boardNum) {
				return "3";
			}
		}
		if (bookings(security, airport, date, period).size() >= limit(security, airport, date, period)) {
			return "2";
		}
		JSONObject b = CkiService.o();
		b.put("airportCd", airport);
		b.put("day", day(date));
		b.put("resPeriod", period);
		b.put("carrierCd", flight.getString("carrier"));
		b.put("fltNbr", flight.getString("flightNo"));
		b.put("boardNum", boardNum + "");
		b.put("idNbr", "");
		b.put("idType", "");
		b.put("ffpNbr", "");
		// 登机序号对应的已值机旅客
		for (int i = 0; i < d.list("tickets").size(); i++) {
			JSONObject ticket = d.list("tickets").getJSONObject(i);
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int j = 0; j < coupons.size(); j++) {
				JSONObject ck = coupons.getJSONObject(j).getJSONObject("checkin");
				if (ck != null && d.flightOf(coupons.getJSONObject(j)) == flight && ck.getIntValue("boardingNo") == boardNum) {
					b.put("idNbr", ticket.getString("certNo"));
					b.put("idType", ticket.getString("certType"));
					b.put("ffpNbr", ticket.getJSONObject("ffp") == null ? "" : ticket.getJSONObject("ffp").getString("card"));
				}
			}
		}
		b.put("scanResult", "");
		b.put("passed", "");
		security.getJSONArray("bookings").add(b);
		return "0";
	}
}
