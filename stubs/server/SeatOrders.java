// Part of the stand-in back end (see StandInServer): the paid-seat order and payment service of the
// seat-order screen (/mpservice/<action>.action, form posts, JSON answers). Orders are under the
// data.json key "seatOrders" (order number, seat, price, currency, status 0 unpaid / 1 issued /
// 2 cancelled) with the payment made on each. A payment needs a payment code of 18 digits
// starting 10-15 (WeChat) or 25-30 (Alipay) and the order's price as amount; above 1000 the payer
// must still confirm (RespCode 222222) and a later pay_query finds it paid.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

/**
 * Each request finds its order by scordid, or by orderNum when scordid is absent, and is answered
 * while the shared state is locked. A payment goes from pending to paid, or is revoked, and a new
 * payment is accepted only when there is none yet or the last one was revoked. completeSeatPay
 * only checks that the payment is paid and that its sysSeqId equals billNo, while the issue-result
 * call is what sets the order to issued. An order can be cancelled only while it is unpaid and has
 * no paid payment.
 */
class SeatOrders implements StandInServer.Area {

	static final String PATH = "/mpservice/";

	@Override
	public void register(HttpServer server, final JSONObject state) {
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String action = ex.getRequestURI().getPath().substring(PATH.length()).replace(".action", "");
				Map<String, String> form = OldPayout.form(StandInServer.body(ex));
				JSONObject reply;
				synchronized (state) {
					reply = answer(new Departure(state), action, form);
				}
				StandInServer.send(ex, "application/json;charset=UTF-8", StandInServer.json(reply));
			}
		});
	}

	static JSONObject answer(Departure d, String action, Map<String, String> form) {
		String orderNum = form.containsKey("scordid") ? form.get("scordid") : form.get("orderNum");
		JSONObject order = null;
		for (Object o : d.list("seatOrders")) {
			if (((JSONObject) o).getString("orderNum").equals(orderNum)) {
				order = (JSONObject) o;
			}
		}
		JSONObject pay = order == null ? null : order.getJSONObject("payment");
		JSONObject r = new JSONObject(true);
		switch (action) {
		case "travel_getSeatOrderDetail":
			if (order == null) {
				r.put("orderStatus", "9");
				r.put("orderStatusDesc", "订单不存在");
				return r;
			}
			r.put("orderStatus", order.getString("orderStatus"));
			r.put("orderStatusDesc", "0".equals(order.getString("orderStatus")) ? "待支付"
					: "1".equals(order.getString("orderStatus")) ? "订单已支付" : "订单已取消");
			r.put("seatNo", order.getString("seatNo"));
			r.put("price", order.getDoubleValue("price"));
			r.put("currencyCode", order.getString("currencyCode"));
			return r;
		case "pay_payment":
			return payment(order, form);
		case "pay_query":
			if (pay != null && "pending".equals(pay.getString("state"))) {
				pay.put("state", "paid");
			}
			return bank(pay != null && "paid".equals(pay.getString("state")) ? "000000" : "100002",
					pay != null ? "交易成功" : "无此交易", pay);
		case "pay_revoke":
			if (pay == null || "revoked".equals(pay.getString("state"))) {
				return bank("100003", "无可撤销交易", pay);
			}
			pay.put("state", "revoked");
			return bank("000000", "撤销成功", pay);
		case "travel_completeSeatPay":
			r.put("errorCode", pay != null && "paid".equals(pay.getString("state"))
					&& pay.getString("sysSeqId").equals(form.get("billNo")) ? "0" : "1");
			return r;
		case "travel_getSeatOrderIssueResult":
			if (order != null && pay != null && "paid".equals(pay.getString("state"))) {
				order.put("orderStatus", "1");
			}
			r.put("isSuccess", order != null && "1".equals(order.getString("orderStatus")) ? "0" : "1");
			return r;
		case "travel_cancelSeatOrder":
			boolean cancel = order != null && "0".equals(order.getString("orderStatus"))
					&& (pay == null || !"paid".equals(pay.getString("state")));
			if (cancel) {
				order.put("orderStatus", "2");
			}
			r.put("errorCode", cancel ? "0" : "1");
			return r;
		default:
			r.put("errorCode", "9");
			return r;
		}
	}

	/** 支付机构的应答：RespCode、ErrorDesc、SysSeqId、BankCode、Resv3（支付方式） */
	static JSONObject bank(String code, String desc, JSONObject pay) {
		JSONObject r = new JSONObject(true);
		r.put("RespCode", code);
		r.put("ErrorDesc", desc);
		r.put("SysSeqId", pay == null ? "" : pay.getString("sysSeqId"));
		r.put("BankCode", pay == null ? "" : pay.getString("bankCode"));
		r.put("Resv3", pay == null ? "" : pay.getString("payType"));
		return r;
	}

	static JSONObject payment(JSONObject order, Map<String, String> form) {
		if (order == null || !"0".equals(order.getString("orderStatus"))) {
			return bank("100004", "订单不可支付", null);
		}
		if (order.getJSONObject("payment") != null && !"revoked".equals(order.getJSONObject("payment").getString("state"))) {
			return bank("100005", "订单已有支付交易", order.getJSONObject("payment"));
		}
		String code = form.containsKey("resv1") ? form.get("resv1") : "";
		String type = !code.matches("\\d{18}") ? "" : code.matches("1[0-5]\\d*") ? "WX" : code.matches("(2[5-9]|30)\\d*") ? "ALI" : "";
		if (type.isEmpty()) {
			return bank("100001", "付款码无效", null);
		}
		double price = order.getDoubleValue("price");
		if (!String.format("%.2f", price).equals(form.get("payamt"))) {
			return bank("100006", "支付金额与订单不符", null);
		}
		JSONObject pay = new JSONObject(true);
		pay.put("sysSeqId", order.getString("orderNum") + System.currentTimeMillis());
		pay.put("bankCode", type.equals("WX") ? "WXPAY" : "ALIPAY");
		pay.put("payType", type);
		pay.put("amount", form.get("payamt"));
		pay.put("state", price > 1000 ? "pending" : "paid");
		order.put("payment", pay);
		return bank(price > 1000 ? "222222" : "000000", price > 1000 ? "等待用户输入密码" : "交易成功", pay);
	}
}
