// Part of the stand-in back end (see StandInServer): the departure-information services the gate
// scan and passenger-information screens post forms to (passengers of a flight, a passenger's
// departure records by ID number) and the fast-security pass query. Passenger records are computed
// from the departure state (Departure.tsdata); pass times come from the "fscPasses" key of
// data.json.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

class DepService implements StandInServer.Area {

	@Override
	public void register(HttpServer server, final JSONObject state) {
		for (final String name : new String[] { "/dep/findPassengersByFlightInfo",
				"/dep/getPassengerDepartureInfoByCustNumber", "/fsc/queryFscPass" }) {
			server.createContext(name, new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					Map<String, String> form = form(StandInServer.body(ex));
					JSONObject reply;
					synchronized (state) {
						Departure d = new Departure(state);
						if (name.endsWith("findPassengersByFlightInfo")) {
							reply = passengersOfFlight(d, form);
						} else if (name.endsWith("CustNumber")) {
							reply = byCustNumber(d, form);
						} else {
							reply = fscPass(d, form);
						}
					}
					StandInServer.send(ex, "application/json;charset=UTF-8", StandInServer.json(reply));
				}
			});
		}
	}

	/** 表单请求体（UTF-8 编码的 a=1&b=2） */
	static Map<String, String> form(String body) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	static String p(Map<String, String> form, String key) {
		String v = form.get(key);
		return v == null ? "" : v.trim();
	}

	/** 航班上所有旅客的离港记录；出发、到达机场给出时须相符 */
	static JSONObject passengersOfFlight(Departure d, Map<String, String> form) {
		JSONObject flight = d.flight(p(form, "opCarrier"), p(form, "opFlightNumber"), p(form, "departureDate"));
		String from = p(form, "departureAirPort");
		String to = p(form, "arrivalAirPort");
		if (flight != null && (!from.isEmpty() && !from.equals(flight.getString("from"))
				|| !to.isEmpty() && !to.equals(flight.getString("to")))) {
			flight = null;
		}
		JSONArray busData = new JSONArray();
		for (int i = 0; flight != null && i < d.list("tickets").size(); i++) {
			JSONObject ticket = d.list("tickets").getJSONObject(i);
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int j = 0; j < coupons.size(); j++) {
				if (d.flightOf(coupons.getJSONObject(j)) == flight) {
					busData.add(d.tsdata(ticket, coupons.getJSONObject(j)));
				}
			}
		}
		JSONObject body = CkiService.o();
		body.put("messageCode", flight == null ? "1" : "0");
		body.put("class", "");
		body.put("messageStr", flight == null ? "未查询到航班" : "");
		body.put("busData", busData);
		JSONObject header = CkiService.o();
		header.put("Service_SN", "");
		JSONObject service = CkiService.o();
		service.put("Header", header);
		service.put("Body", body);
		JSONObject out = CkiService.o();
		out.put("Service", service);
		return out;
	}

	/** 按证件号找旅客的离港记录；日期、航班号、出发机场给出时只留相符的航段 */
	static JSONObject byCustNumber(Departure d, Map<String, String> form) {
		String date = Departure.digits(p(form, "departureDate"));
		String flightNumber = p(form, "flightNumber");
		String from = p(form, "departureAirPort");
		JSONArray list = new JSONArray();
		for (JSONObject ticket : d.ticketsByCert(p(form, "custNumber"))) {
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int j = 0; j < coupons.size(); j++) {
				JSONObject coupon = coupons.getJSONObject(j);
				JSONObject flight = d.flightOf(coupon);
				if (flight == null || !date.isEmpty() && !date.equals(Departure.date(coupon))
						|| !flightNumber.isEmpty() && !Departure.flightNo(flightNumber).equals(flight.getString("flightNo"))
						|| !from.isEmpty() && !from.equals(flight.getString("from"))) {
					continue;
				}
				list.add(d.tsdata(ticket, coupon));
			}
		}
		JSONObject ret = CkiService.o();
		if (list.isEmpty()) {
			ret.put("comment", "未查询到旅客离港信息");
		} else {
			ret.put("comment", "");
			ret.put("tsdataList", list);
		}
		JSONObject out = CkiService.o();
		out.put("return", ret);
		return out;
	}

	/** 快速安检通过时间：按航班、日期和登机序号查 fscPasses，没有记录时 return 为空对象 */
	static JSONObject fscPass(Departure d, Map<String, String> form) {
		String flight = p(form, "carrierCd") + Departure.flightNo(p(form, "fltNbr"));
		String date = Departure.digits(p(form, "fltDt"));
		String boardNbr = Departure.flightNo(p(form, "boardNbr"));
		JSONObject ret = CkiService.o();
		JSONArray passes = d.list("fscPasses");
		for (int i = 0; i < passes.size(); i++) {
			JSONObject pass = passes.getJSONObject(i);
			if (pass.getString("flight").equals(flight) && Departure.date(pass).equals(date)
					&& Departure.flightNo(pass.getString("boardNbr")).equals(boardNbr)) {
				JSONObject info = CkiService.o();
				info.put("passTime", pass.getString("passTime"));
				ret.put("fscPassInformations", info);
			}
		}
		JSONObject out = CkiService.o();
		out.put("return", ret);
		return out;
	}
}
