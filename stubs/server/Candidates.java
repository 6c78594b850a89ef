// Part of the stand-in back end (see StandInServer): the standby and upgrade services of the
// check-in service (CandidateInput, CandidateSort, CandidateUpgrade, CandidateUpgSri), each posted
// as XML to .../GeneralCkiService/<service>. The standby list of each flight is kept under the
// data.json key "standby"; upgrade candidates are the passengers of the flight in the departure
// state (tickets), less those already upgraded (key "upgrades", a list of certificate numbers).
// Replies are the compact JSON wrapper {"candidateOutputBean":{"errorCodeM":N,...}} as text/plain.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Candidates implements StandInServer.Area {

	static final String OUT = "candidateOutputBean";
	/** 常旅客等级由低到高 */
	static final List<String> LEVELS = Arrays.asList("", "CARD", "SILVER", "GOLD", "PLATINUM");

	@Override
	public void register(HttpServer server, final JSONObject state) {
		for (final String service : new String[] { "CandidateInput", "CandidateSort", "CandidateUpgrade",
				"CandidateUpgSri" }) {
			server.createContext(CkiService.PATH + "/" + service, new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					Element req = StandInServer.xml(StandInServer.body(ex));
					String reply;
					synchronized (state) {
						try {
							if (req == null) {
								throw new Departure.Refused(1, "请求报文不是xml");
							}
							reply = answer(new Departure(state), service, req);
						} catch (Departure.Refused r) {
							reply = CkiService.error(OUT, r);
						}
					}
					StandInServer.send(ex, "text/plain", reply);
				}
			});
		}
	}

	static String answer(Departure d, String service, Element req) throws Departure.Refused {
		switch (service) {
		case "CandidateInput":
			return add(d, req);
		case "CandidateSort":
			return standbyList(d, req);
		case "CandidateUpgrade":
			return upgradeList(d, req);
		default:
			return upgrade(d, req);
		}
	}

	static String t(Element req, String tag) {
		return StandInServer.text(req, tag);
	}

	/** 客户端把中文写成 \\uXXXX */
	static String unescape(String s) {
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, String.valueOf((char) Integer.parseInt(m.group(1), 16)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	static String reply(JSONArray list) {
		JSONObject body = CkiService.ok();
		body.put("mckiList", list);
		return CkiService.wrap(OUT, body);
	}

	/** 请求的航班（航空公司、航班号、日期、始发、到达）；航班号为空时为 null，不在状态里时拒绝 */
	static JSONObject flight(Departure d, Element req) throws Departure.Refused {
		if (Departure.flightNo(t(req, "flightNo")).isEmpty()) {
			return null;
		}
		JSONObject f = d.flight(t(req, "carrier"), t(req, "flightNo"), t(req, "depDt"));
		if (f == null || !f.getString("from").equals(t(req, "oriEng")) || !f.getString("to").equals(t(req, "desEng"))) {
			throw new Departure.Refused(2, "未查询到航班");
		}
		return f;
	}

	static boolean sameFlight(JSONObject entry, JSONObject flight) {
		return entry.getString("carrier").equals(flight.getString("carrier"))
				&& entry.getString("flightNo").equals(flight.getString("flightNo"))
				&& entry.getIntValue("day") == flight.getIntValue("day");
	}

	static int level(String ffpLevel) {
		return Math.max(0, LEVELS.indexOf(ffpLevel == null ? "" : ffpLevel.toUpperCase()));
	}

	// ------------------------------------------------------------------ standby

	/** 加入候补：旅客（按证件号）在该航班的候补名单里只能有一条 */
	static String add(Departure d, Element req) throws Departure.Refused {
		JSONObject flight = flight(d, req);
		if (flight == null) {
			throw new Departure.Refused(2, "请输入航班号");
		}
		String idNum = t(req, "idNum");
		for (Object o : d.list("standby")) {
			JSONObject e = (JSONObject) o;
			if (sameFlight(e, flight) && e.getString("idNum").equalsIgnoreCase(idNum)) {
				throw new Departure.Refused(3, "该旅客已在候补名单中");
			}
		}
		JSONObject ffp = null;
		for (JSONObject ticket : d.ticketsByCert(idNum)) {
			if (ticket.getJSONObject("ffp") != null) {
				ffp = ticket.getJSONObject("ffp");
			}
		}
		JSONObject e = CkiService.o();
		e.put("carrier", flight.getString("carrier"));
		e.put("flightNo", flight.getString("flightNo"));
		e.put("day", flight.getIntValue("day"));
		e.put("oriEng", flight.getString("from"));
		e.put("desEng", flight.getString("to"));
		e.put("paxname", unescape(t(req, "paxname")));
		e.put("idNum", idNum);
		e.put("subclassLv", t(req, "subclassLv"));
		e.put("ffpLevel", Departure.s(ffp, "level"));
		e.put("mcv", "0");
		e.put("sri", "");
		e.put("orderGrade", 0);
		e.put("waitTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date()) + "+08:00");
		if (!d.state.containsKey("standby")) {
			d.state.put("standby", new JSONArray());
		}
		d.state.getJSONArray("standby").add(e);
		JSONArray list = new JSONArray();
		list.add(item(e, standby(d, flight, "").indexOf(e) + 1));
		return reply(list);
	}

	/** 航班的候补名单，按订座提升标志、会员等级、候补时间排序；classes 为空时不按舱位筛 */
	static List<JSONObject> standby(Departure d, JSONObject flight, String classes) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : d.list("standby")) {
			JSONObject e = (JSONObject) o;
			if (sameFlight(e, flight) && (classes.isEmpty() || intersects(classes, e.getString("subclassLv")))) {
				list.add(e);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (a.getIntValue("orderGrade") != b.getIntValue("orderGrade")) {
					return b.getIntValue("orderGrade") - a.getIntValue("orderGrade");
				}
				if (level(a.getString("ffpLevel")) != level(b.getString("ffpLevel"))) {
					return level(b.getString("ffpLevel")) - level(a.getString("ffpLevel"));
				}
				return a.getString("waitTime").compareTo(b.getString("waitTime"));
			}
		});
		return list;
	}

	static boolean intersects(String wanted, String have) {
		for (String c : have.split(",")) {
			if (Arrays.asList(wanted.split(",")).contains(c.trim())) {
				return true;
			}
		}
		return false;
	}

	static JSONObject item(JSONObject e, int seq) {
		JSONObject i = CkiService.o();
		i.put("carrier", e.getString("carrier"));
		i.put("depDt", Departure.date(e, "yyyy-MM-dd"));
		i.put("desEng", e.getString("desEng"));
		i.put("ffpLevel", e.getString("ffpLevel"));
		i.put("flightNo", Integer.parseInt(e.getString("flightNo")));
		i.put("idNum", e.getString("idNum"));
		i.put("mckiPsgId", seq);
		i.put("mcv", e.getString("mcv"));
		i.put("orderGrade", e.getIntValue("orderGrade"));
		i.put("oriEng", e.getString("oriEng"));
		i.put("paxname", e.getString("paxname"));
		i.put("rankVal", level(e.getString("ffpLevel")));
		i.put("seqIndex", seq);
		i.put("sri", e.getString("sri"));
		i.put("subclassLv", e.getString("subclassLv"));
		i.put("waitTime", e.getString("waitTime"));
		return i;
	}

	/** 候补排序：航班号为空时列出该日该航段的所有航班 */
	static String standbyList(Departure d, Element req) throws Departure.Refused {
		JSONArray list = new JSONArray();
		for (JSONObject flight : flights(d, req)) {
			List<JSONObject> entries = standby(d, flight, t(req, "subclassLv"));
			for (int i = 0; i < entries.size(); i++) {
				list.add(item(entries.get(i), i + 1));
			}
		}
		if (list.isEmpty()) {
			throw new Departure.Refused(4, "暂无候补旅客");
		}
		return reply(list);
	}

	static List<JSONObject> flights(Departure d, Element req) throws Departure.Refused {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONObject one = flight(d, req);
		if (one != null) {
			found.add(one);
			return found;
		}
		for (Object o : d.list("flights")) {
			JSONObject f = (JSONObject) o;
			if (f.getString("carrier").equals(t(req, "carrier")) && f.getString("from").equals(t(req, "oriEng"))
					&& f.getString("to").equals(t(req, "desEng"))
					&& Departure.date(f).equals(Departure.digits(t(req, "depDt")))) {
				found.add(f);
			}
		}
		return found;
	}

	// ------------------------------------------------------------------ upgrade

	/**
	 * 升舱候选：航班上所选物理舱的旅客，按值机状态（AC 已值机、NA 未值机）筛，已升舱的不列；按会员等级、
	 * 值机先后排序
	 */
	static String upgradeList(Departure d, Element req) throws Departure.Refused {
		JSONObject flight = flight(d, req);
		if (flight == null) {
			throw new Departure.Refused(2, "请输入航班号");
		}
		List<String> statuses = Arrays.asList(t(req, "checkinStatus").split(","));
		String classes = t(req, "subclassLv");
		List<JSONObject[]> found = new ArrayList<JSONObject[]>();
		for (Object o : d.list("tickets")) {
			JSONObject ticket = (JSONObject) o;
			if (upgraded(d, ticket.getString("certNo"))) {
				continue;
			}
			JSONArray coupons = ticket.getJSONArray("coupons");
			for (int i = 0; i < coupons.size(); i++) {
				JSONObject c = coupons.getJSONObject(i);
				String status = c.getJSONObject("checkin") != null ? "AC"
						: Departure.OPEN.equals(c.getString("status")) ? "NA" : "";
				String cabin = Departure.cabinOf(flight, c.getString("class")).getString("cabin");
				if (flight.equals(d.flightOf(c)) && !status.isEmpty() && statuses.contains(status)
						&& (classes.isEmpty() || intersects(classes, cabin))) {
					found.add(new JSONObject[] { ticket, c });
				}
			}
		}
		Collections.sort(found, new Comparator<JSONObject[]>() {
			@Override
			public int compare(JSONObject[] a, JSONObject[] b) {
				int la = level(Departure.s(a[0].getJSONObject("ffp"), "level"));
				int lb = level(Departure.s(b[0].getJSONObject("ffp"), "level"));
				if (la != lb) {
					return lb - la;
				}
				return boardingNo(a[1]) - boardingNo(b[1]);
			}
		});
		JSONArray list = new JSONArray();
		for (int i = 0; i < found.size(); i++) {
			JSONObject ticket = found.get(i)[0];
			JSONObject p = CkiService.o();
			p.put("paxname", Departure.s(ticket, "chnName"));
			p.put("vip", "");
			p.put("sri", "");
			p.put("rankVal", String.valueOf(i + 1));
			p.put("orderGrade", String.valueOf(i + 1));
			p.put("ffpLevel", Departure.s(ticket.getJSONObject("ffp"), "level"));
			p.put("allianceLevel", "");
			p.put("subCbn", found.get(i)[1].getString("class"));
			p.put("mcv", "0");
			p.put("lstname", ticket.getString("name"));
			p.put("idNum", ticket.getString("certNo"));
			list.add(p);
		}
		return reply(list);
	}

	/** 未值机的排在已值机之后 */
	static int boardingNo(JSONObject coupon) {
		JSONObject ck = coupon.getJSONObject("checkin");
		return ck == null ? Integer.MAX_VALUE : Integer.parseInt(ck.getString("boardingNo"));
	}

	static boolean upgraded(Departure d, String certNo) {
		return d.list("upgrades").contains(certNo);
	}

	/** 保存升舱：所列旅客（证件号须有客票）记为已升舱，应答列出记下的旅客 */
	static String upgrade(Departure d, Element req) throws Departure.Refused {
		List<Element> passengers = StandInServer.children(req, "passengerList");
		if (passengers.isEmpty()) {
			throw new Departure.Refused(5, "未选择升舱旅客");
		}
		for (Element p : passengers) {
			if (d.ticketsByCert(t(p, "idNum")).isEmpty()) {
				throw new Departure.Refused(6, "未查询到旅客" + unescape(t(p, "paxname")));
			}
		}
		if (!d.state.containsKey("upgrades")) {
			d.state.put("upgrades", new JSONArray());
		}
		JSONArray list = new JSONArray();
		for (Element p : passengers) {
			if (!upgraded(d, t(p, "idNum"))) {
				d.state.getJSONArray("upgrades").add(t(p, "idNum"));
			}
			JSONObject saved = CkiService.o();
			saved.put("paxname", unescape(t(p, "paxname")));
			saved.put("idNum", t(p, "idNum"));
			list.add(saved);
		}
		return reply(list);
	}
}
