// Part of the stand-in back end (see StandInServer): the compensation services. Irregular-flight
// claims (claimFlightType HY) go through one form post, claimInfo={"name":..,"info":{..}} to
// /claim/interface (flights, passengers, checkOrders, detail); the confirmation-message service is
// an ASMX-style post (/pf/SendConfirmMessage); overbooking claims (CS) are five form posts under
// /mu_ground/overbookingCompensation. Each order's pay link (/claim/pay/<orderId>) is the page the
// passenger opens from the QR code: GET shows the order, POST claims the money (the order is then
// being paid; the payment settles at the next status check). State: data.json's "claims" object,
// where ID numbers (and the overbooking names) are kept as the AES cipher text AESUtil reads.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serves four path prefixes through one handler. For each request it reads the body through
 * EmmService.form and handles it while holding the lock on the shared state, so all calls work on
 * the same claims object in turn. Order status moves only through calls: a pay-link POST sets a
 * payable order to PAIDING, and the next checkOrders (HY) or passengers (CS) listing turns PAIDING
 * into PAID or SUCCESS. For CS orders, changeAmount resets the order to UNPAID, and revokeOrder
 * sets REVOKE with amount 0. payable decides whether a POST or revoke is allowed, and also whether
 * a listed order carries a payUrl built from the request's Host header.
 */
class ClaimService implements StandInServer.Area {

	static final String CLAIM = "/claim/interface";
	static final String PAY = "/claim/pay/";
	static final String SMS = "/pf/SendConfirmMessage";
	static final String OBC = "/mu_ground/overbookingCompensation/";

	/** 航班记录里只在服务端用的键，不发给客户端 */
	static final String[] OWN_KEYS = { "day", "orders", "claimFlightType", "depTime", "arrTime", "estDepTime",
			"estArrTime", "realDepTime", "realArrTime" };

	@Override
	public void register(HttpServer server, final JSONObject state) {
		final JSONObject claims = state.getJSONObject("claims");
		for (final String path : new String[] { CLAIM, PAY, SMS, OBC }) {
			server.createContext(path, new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					Map<String, String> form = EmmService.form(StandInServer.body(ex));
					String host = "http://" + ex.getRequestHeaders().getFirst("Host");
					String sub = ex.getRequestURI().getPath().substring(path.length());
					String reply;
					synchronized (state) {
						if (path.equals(CLAIM)) {
							reply = StandInServer.json(claim(claims, JSONObject.parseObject(form.get("claimInfo")), host));
						} else if (path.equals(PAY)) {
							reply = StandInServer.json(pay(claims, sub, ex.getRequestMethod(), form));
						} else if (path.equals(SMS)) {
							reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
									+ StandInServer.json(sms(claims, form)) + "</string>";
						} else {
							reply = StandInServer.json(obc(claims, sub, form, host));
						}
					}
					StandInServer.send(ex, path.equals(SMS) ? "text/xml; charset=utf-8" : "application/json;charset=UTF-8", reply);
				}
			});
		}
	}

	// ---------------------------------------------------------------- 不正常航班补偿 (HY)

	static JSONObject claim(JSONObject claims, JSONObject req, String host) {
		String name = req == null ? "" : req.getString("name");
		JSONObject info = req == null || req.getJSONObject("info") == null ? new JSONObject() : req.getJSONObject("info");
		if ("flights".equals(name)) {
			JSONArray list = new JSONArray();
			for (JSONObject f : flights(claims, "HY", info.getString("startDate"), info.getString("endDate"),
					info.getString("carrier"), info.getString("flightNo"), info.getString("departAirport"), "")) {
				list.add(flight(f));
			}
			return result("0", "", list);
		}
		if ("passengers".equals(name) || "checkOrders".equals(name)) {
			JSONObject f = flightById(claims, info.getString("claimId"));
			if (f == null) {
				return result("1", "补偿航班不存在", null);
			}
			JSONArray list = new JSONArray();
			for (JSONObject order : orders(f)) {
				// 同步状态：支付中的补偿单此时由支付渠道确认到账
				if ("checkOrders".equals(name) && "PAIDING".equals(order.getString("orderStatus"))) {
					order.put("orderStatus", "PAID");
				}
				list.add(passenger(f, order, host));
			}
			return result("0", "", list);
		}
		if ("detail".equals(name)) {
			JSONObject f = flightOfOrder(claims, info.getString("orderId"));
			if (f == null) {
				return result("1", "补偿单不存在", null);
			}
			return result("0", "", passenger(f, order(f, info.getString("orderId")), host));
		}
		return result("1", "不支持的接口" + (name == null ? "" : name), null);
	}

	static JSONObject result(String code, String msg, Object data) {
		JSONObject out = CkiService.o();
		out.put("code", code);
		out.put("msg", msg);
		out.put("data", data);
		return out;
	}

	/** 旅客的支付链接页：GET 查看，POST 领取（待支付或支付失败的单子转为支付中） */
	static JSONObject pay(JSONObject claims, String orderId, String method, Map<String, String> form) {
		JSONObject f = flightOfOrder(claims, orderId);
		JSONObject out = CkiService.o();
		if (f == null) {
			out.put("status", "error");
			out.put("message", "补偿单不存在");
			return out;
		}
		JSONObject order = order(f, orderId);
		if ("POST".equals(method)) {
			if (!payable(f, order)) {
				out.put("status", "error");
				out.put("message", "该补偿单不能领取");
				return out;
			}
			order.put("orderStatus", "PAIDING");
			order.put("claimType", form.containsKey("payType") ? form.get("payType") : "WX");
			order.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if (form.containsKey("phone")) {
				order.put("contactPhones", form.get("phone"));
			}
		}
		out.put("status", "success");
		out.put("orderId", orderId);
		out.put("amount", order.getString("amount"));
		out.put("orderStatus", order.getString("orderStatus"));
		return out;
	}

	static boolean payable(JSONObject f, JSONObject order) {
		String status = order.getString("orderStatus");
		if ("HY".equals(f.getString("claimFlightType"))) {
			return "UN_PAID".equals(status) || "FAIL".equals(status);
		}
		return ("UNPAID".equals(status) || "FAIL".equals(status)) && amount(order.getString("amount")) != null;
	}

	/** 补偿确认短信：服务账号对时记下发送人和时间 */
	static JSONObject sms(JSONObject claims, Map<String, String> form) {
		JSONObject account = claims.getJSONObject("sms");
		JSONObject out = CkiService.o();
		if (!account.getString("UserName").equals(form.get("UserName"))
				|| !account.getString("PassWord").equals(form.get("PassWord"))) {
			out.put("status", "error");
			out.put("message", "服务账号或密码错误");
			return out;
		}
		JSONObject sent = CkiService.o();
		sent.put("operationUser", form.get("operationUser"));
		sent.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		account.getJSONArray("sent").add(sent);
		out.put("status", "success");
		return out;
	}

	// ---------------------------------------------------------------- 超售航班 (CS)

	static JSONObject obc(JSONObject claims, String call, Map<String, String> form, String host) {
		if ("flights".equals(call)) {
			JSONArray list = new JSONArray();
			for (JSONObject f : flights(claims, "CS", form.get("startDate"), form.get("endDate"), form.get("carrier"),
					form.get("flightNo"), form.get("departAirport"), form.get("arrivalCode"))) {
				list.add(flight(f));
			}
			return envelope(0, "", list);
		}
		if ("passengers".equals(call)) {
			JSONObject f = flightById(claims, form.get("claimId"));
			if (f == null) {
				return envelope(1, "超售航班不存在", null);
			}
			JSONArray list = new JSONArray();
			for (JSONObject order : orders(f)) {
				if ("PAIDING".equals(order.getString("orderStatus"))) {
					order.put("orderStatus", "SUCCESS");
				}
				list.add(passenger(f, order, host));
			}
			return envelope(0, "", list);
		}
		JSONObject f = flightOfOrder(claims, form.get("orderId"));
		if (f == null) {
			return envelope(1, "订单不存在", null);
		}
		JSONObject order = order(f, form.get("orderId"));
		String status = order.getString("orderStatus");
		if ("detail".equals(call)) {
			return envelope(0, "", passenger(f, order, host));
		}
		if ("changeAmount".equals(call)) {
			String text = form.get("amount") == null ? "" : form.get("amount").trim();
			if ("SUCCESS".equals(status) || "PAIDING".equals(status)) {
				return envelope(1, "订单已支付，不能修改金额", null);
			}
			if (text.length() == 0) {
				return envelope(1, "补偿金额不能为空", null);
			}
			BigDecimal amount = amount(text);
			if (amount == null) {
				return envelope(1, "补偿金额须为大于0的数字", null);
			}
			order.put("amount", amount.stripTrailingZeros().toPlainString());
			order.put("orderStatus", "UNPAID");
			return envelope(0, "", passenger(f, order, host));
		}
		if ("revokeOrder".equals(call)) {
			if (!payable(f, order)) {
				return envelope(1, "订单不能撤销", null);
			}
			order.put("orderStatus", "REVOKE");
			order.put("amount", "0");
			return envelope(0, "", null);
		}
		return envelope(1, "不支持的接口" + call, null);
	}

	/** {"status":0,"message":"","data":{"code":0,"msg":"","data":X}}；业务失败时 status、code 为 1，带说明 */
	static JSONObject envelope(int code, String msg, Object data) {
		JSONObject inner = CkiService.o();
		inner.put("code", code);
		inner.put("msg", msg);
		inner.put("data", data);
		JSONObject out = CkiService.o();
		out.put("status", code == 0 ? 0 : 1);
		out.put("message", msg);
		out.put("data", inner);
		return out;
	}

	/** 大于 0 的金额，否则 null */
	static BigDecimal amount(String text) {
		try {
			BigDecimal a = new BigDecimal(text.trim());
			return a.signum() > 0 ? a : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- 共用

	/** 按日期范围（含两端）、类型、承运人、航班号、起降机场筛出的补偿航班；空条件不筛 */
	static List<JSONObject> flights(JSONObject claims, String type, String start, String end, String carrier,
			String flightNo, String depart, String arrival) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : items(claims.getJSONArray("flights"))) {
			String date = Departure.date(f, "yyyy-MM-dd");
			if (type.equals(f.getString("claimFlightType"))
					&& (empty(start) || date.compareTo(start) >= 0) && (empty(end) || date.compareTo(end) <= 0)
					&& (empty(carrier) || carrier.equalsIgnoreCase(f.getString("carrier")))
					&& (empty(flightNo) || flightNo.trim().replaceFirst("^0+", "").equals(f.getString("flightNo")))
					&& (empty(depart) || depart.trim().equalsIgnoreCase(f.getString("departCode")))
					&& (empty(arrival) || arrival.trim().equalsIgnoreCase(f.getString("arrivalCode")))) {
				list.add(f);
			}
		}
		return list;
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	static List<JSONObject> orders(JSONObject f) {
		return items(f.getJSONArray("orders"));
	}

	/** 数组里的对象本身（改动留在状态里） */
	static List<JSONObject> items(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.size(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	static JSONObject flightById(JSONObject claims, String claimId) {
		for (JSONObject f : items(claims.getJSONArray("flights"))) {
			if (f.getString("claimId").equals(claimId)) {
				return f;
			}
		}
		return null;
	}

	static JSONObject flightOfOrder(JSONObject claims, String orderId) {
		for (JSONObject f : items(claims.getJSONArray("flights"))) {
			if (order(f, orderId) != null) {
				return f;
			}
		}
		return null;
	}

	static JSONObject order(JSONObject f, String orderId) {
		for (JSONObject order : orders(f)) {
			if (order.getString("strOrderId").equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	static String time(JSONObject f, String key) {
		String hhmm = f.getString(key);
		return empty(hhmm) ? "" : Departure.date(f, "yyyy-MM-dd") + "T" + hhmm + ":00";
	}

	/** 航班记录加上日期、计划/预计/实际时间和人数 */
	static JSONObject flight(JSONObject f) {
		JSONObject out = CkiService.o();
		for (Map.Entry<String, Object> e : f.entrySet()) {
			if (!Arrays.asList(OWN_KEYS).contains(e.getKey())) {
				out.put(e.getKey(), e.getValue());
			}
		}
		out.put("flightDate", Departure.date(f, "yyyy-MM-dd") + "T00:00:00");
		out.put("planDepartTime", time(f, "depTime"));
		out.put("planArrivalTime", time(f, "arrTime"));
		out.put("estDepartTime", time(f, "estDepTime"));
		out.put("estArrivalTime", time(f, "estArrTime"));
		out.put("actualDptTime", time(f, "realDepTime"));
		out.put("actualArrTime", time(f, "realArrTime"));
		int paid = 0;
		for (JSONObject order : orders(f)) {
			if ("PAID".equals(order.getString("orderStatus")) || "SUCCESS".equals(order.getString("orderStatus"))) {
				paid++;
			}
		}
		out.put("claimNum", orders(f).size());
		out.put("bckCount", String.valueOf(paid));
		return out;
	}

	/** 补偿单加上航班信息和支付链接（可领取时才有） */
	static JSONObject passenger(JSONObject f, JSONObject order, String host) {
		JSONObject out = CkiService.o();
		out.putAll(order);
		out.put("carrier", f.getString("carrier"));
		out.put("flightNo", f.getString("flightNo"));
		out.put("flightDate", Departure.date(f, "yyyy-MM-dd"));
		out.put("departCode", f.getString("departCode"));
		out.put("arrivalCode", f.getString("arrivalCode"));
		out.put("planDepartTime", time(f, "depTime").replace('T', ' '));
		out.put("planArrivalTime", time(f, "arrTime").replace('T', ' '));
		out.put("estDepartTime", time(f, "estDepTime").replace('T', ' '));
		out.put("estArrivalTime", time(f, "estArrTime").replace('T', ' '));
		out.put("payUrl", payable(f, order) ? host + PAY + order.getString("strOrderId") : "");
		out.put("mag", "");
		return out;
	}
}
