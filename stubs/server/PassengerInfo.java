// Part of the stand-in back end (see StandInServer): the departure-information service's lookup of
// a passenger's trips by ID number (form post, custNumber). It answers one TSDATA record per coupon
// of the passenger's tickets, built from the departure state (tickets, flights, check-in records):
// an object for one coupon, a list for several, and a comment without records when none is found.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

class PassengerInfo implements StandInServer.Area {

	static final String PATH = "/dep/getPassengerDepartureInfoByCustNumber";

	@Override
	public void register(HttpServer server, final JSONObject state) {
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> form = EmmService.form(StandInServer.body(ex));
				JSONObject reply = CkiService.o();
				synchronized (state) {
					reply.put("return", byCustNumber(new Departure(state), SecurityCheck.s(form, "custNumber")));
				}
				StandInServer.send(ex, "application/json;charset=UTF-8", StandInServer.json(reply));
			}
		});
	}

	static JSONObject byCustNumber(Departure d, String number) {
		JSONArray list = new JSONArray();
		for (JSONObject ticket : d.ticketsByCert(number)) {
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int i = 0; i < coupons.size(); i++) {
				JSONObject flight = d.flightOf(coupons.getJSONObject(i));
				if (flight != null) {
					list.add(tsdata(ticket, coupons.getJSONObject(i), flight));
				}
			}
		}
		JSONObject out = CkiService.o();
		if (list.isEmpty()) {
			out.put("comment", number.isEmpty() ? "证件号为空" : "未查询到该证件号的旅客信息");
		} else {
			out.put("comment", "");
			out.put("tsdataList", list.size() == 1 ? list.get(0) : list);
		}
		return out;
	}

	/** 航段日期加 HHmm，成 yyyy-MM-ddTHH:mm:ss+08:00；dayAfter 为到达跨天 */
	static String time(JSONObject coupon, String hhmm, boolean dayAfter) {
		JSONObject o = new JSONObject();
		o.put("day", coupon.getIntValue("day") + (dayAfter ? 1 : 0));
		return Departure.date(o, "yyyy-MM-dd") + "T" + hhmm.substring(0, 2) + ":" + hhmm.substring(2) + ":00+08:00";
	}

	/** 一个航段的 TSDATA：旅客、订座、航段、客票和值机、登机信息 */
	static JSONObject tsdata(JSONObject ticket, JSONObject coupon, JSONObject flight) {
		String[] name = ticket.getString("name").split("/");
		JSONObject cust = CkiService.o();
		cust.put("gender", ticket.getString("gender"));
		cust.put("naGivenName", Departure.s(ticket, "chnName"));
		cust.put("givenName", name.length > 1 ? name[1] : "");
		cust.put("surName", name[0]);
		cust.put("idtype", ticket.getString("certType"));
		cust.put("number", ticket.getString("certNo"));
		cust.put("type", "ADT");
		JSONObject doc = CkiService.o();
		doc.put("gender", ticket.getString("gender"));
		doc.put("givenName", cust.getString("givenName"));
		doc.put("surName", cust.getString("surName"));
		doc.put("number", ticket.getString("certNo"));
		doc.put("type", ticket.getString("certType"));
		JSONArray docs = new JSONArray();
		docs.add(doc);
		cust.put("documents", docs);

		JSONObject book = CkiService.o();
		book.put("record", ticket.getString("pnr"));
		book.put("gdsRecord", ticket.getString("pnr"));

		String dep = time(coupon, flight.getString("depTime"), false);
		String arr = time(coupon, flight.getString("arrTime"),
				flight.getString("arrTime").compareTo(flight.getString("depTime")) < 0);
		JSONObject seg = CkiService.o();
		seg.put("carrier", flight.getString("carrier"));
		seg.put("flightNumber", flight.getString("flightNo"));
		seg.put("opCarrier", flight.getString("carrier"));
		seg.put("opFlightNumber", flight.getString("flightNo"));
		seg.put("departureAirPort", flight.getString("from"));
		seg.put("arrivalAirPort", flight.getString("to"));
		seg.put("departureDate", dep);
		seg.put("departureTime", dep);
		seg.put("arrivalDate", arr);
		seg.put("arrivalTime", arr);
		seg.put("clazz", coupon.getString("class"));
		seg.put("compartment", Departure.cabinOf(flight, coupon.getString("class")).getString("cabin"));
		seg.put("couponNumber", coupon.getString("tourIndex"));
		seg.put("couponStatus", coupon.getString("status"));

		JSONObject tkt = CkiService.o();
		tkt.put("ticketNumber", ticket.getString("tktNumber"));
		tkt.put("ticketType", "ET");
		JSONObject fare = CkiService.o();
		fare.put("nature", Departure.s(ticket, "fare"));
		JSONObject price = CkiService.o();
		price.put("fare", fare);
		price.put("total", fare);
		JSONObject fareGroup = CkiService.o();
		fareGroup.put("price", price);
		tkt.put("fareGroup", fareGroup);

		JSONObject ck = coupon.getJSONObject("checkin");
		JSONObject checkin = CkiService.o();
		checkin.put("checkInCity", flight.getString("from"));
		checkin.put("gate", Departure.s(flight, "gate"));
		checkin.put("baggage", Departure.s(ck, "bags"));
		checkin.put("checkInDate", Departure.s(ck, "time"));
		checkin.put("location", Departure.s(ck, "seat"));
		checkin.put("status", ck == null ? "NA" : "AC");
		JSONObject boarding = CkiService.o();
		boarding.put("boardingNumber", Departure.s(ck, "boardingNo"));
		boarding.put("gate", Departure.s(flight, "gate"));
		JSONObject departureInfo = CkiService.o();
		departureInfo.put("checkin", checkin);
		departureInfo.put("checkIn", checkin);
		departureInfo.put("boardingInfo", boarding);

		JSONObject t = CkiService.o();
		t.put("lastEvent", ck == null ? "BOOK" : "CHECKIN");
		t.put("book", book);
		t.put("cust", cust);
		t.put("seg", seg);
		t.put("ticket", tkt);
		t.put("departureInfo", departureInfo);
		return t;
	}
}
