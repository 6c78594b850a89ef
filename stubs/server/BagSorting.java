// Part of the stand-in back end (see StandInServer): the baggage sorting service of the bag screens
// (/brs/rest/sorting/...): GET query/<airport>/<bagNo> and queryAll/<airport>/<bagNo> answer the bag
// (or every bag of its flight) as JSON; POST bind / unbind (JSON body with bagNo, containerNo...)
// load a bag into a container or take it out. A bag whose security check code is not C01 (passed)
// is not loaded. The bags are under the data.json key "bags"; an unknown bag is answered 404.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Calendar;

class BagSorting implements StandInServer.Area {

	static final String PATH = "/brs/rest/sorting/";

	@Override
	public void register(HttpServer server, final JSONObject state) {
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String[] path = ex.getRequestURI().getPath().substring(PATH.length()).split("/");
				String body = StandInServer.body(ex);
				String reply;
				synchronized (state) {
					reply = answer(new Departure(state), path, body);
				}
				if (reply == null) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
				} else {
					StandInServer.send(ex, "application/json;charset=UTF-8", reply);
				}
			}
		});
	}

	static String answer(Departure d, String[] path, String body) {
		if (path.length == 3 && (path[0].equals("query") || path[0].equals("queryAll"))) {
			JSONObject bag = bag(d, path[2]);
			if (bag == null || !bag.getString("airport").equals(path[1])) {
				return null;
			}
			if (path[0].equals("query")) {
				return StandInServer.json(detail(d, bag));
			}
			JSONArray all = new JSONArray();
			for (Object o : d.list("bags")) {
				if (sameFlight((JSONObject) o, bag)) {
					all.add(detail(d, (JSONObject) o));
				}
			}
			return StandInServer.json(all);
		}
		if (path.length == 1 && (path[0].equals("bind") || path[0].equals("unbind"))) {
			JSONObject req = JSON.parseObject(body);
			JSONObject bag = req == null ? null : bag(d, req.getString("bagNo"));
			if (bag == null) {
				return null;
			}
			if (path[0].equals("unbind")) {
				bag.put("containerNo", "");
			} else if ("C01".equals(bag.getString("checkCode"))) {
				bag.put("containerNo", Departure.s(req, "containerNo"));
			}
			return StandInServer.json(detail(d, bag));
		}
		return null;
	}

	static JSONObject bag(Departure d, String bagNo) {
		for (Object o : d.list("bags")) {
			if (((JSONObject) o).getString("bagNo").equals(bagNo)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static boolean sameFlight(JSONObject a, JSONObject b) {
		return a.getString("flightNo").equals(b.getString("flightNo")) && a.getIntValue("day") == b.getIntValue("day");
	}

	/** 航班日期为当天零点的毫秒数 */
	static String millis(JSONObject bag) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, bag.getIntValue("day"));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return String.valueOf(c.getTimeInMillis());
	}

	/** 行李记录，带航班的行李总数和已装箱数 */
	static JSONObject detail(Departure d, JSONObject bag) {
		int total = 0;
		int loaded = 0;
		for (Object o : d.list("bags")) {
			JSONObject b = (JSONObject) o;
			if (sameFlight(b, bag)) {
				total++;
				if (!Departure.s(b, "containerNo").isEmpty()) {
					loaded++;
				}
			}
		}
		JSONObject r = new JSONObject(true);
		for (String key : new String[] { "bagNo", "bagId", "airport", "checkCode", "checkResult", "containerNo", "weight",
				"piece", "departture", "destination", "flightNo", "idepartture", "iflightNo" }) {
			r.put(key, Departure.s(bag, key));
		}
		r.put("flightDate", millis(bag));
		r.put("iflightDate", Departure.s(bag, "iflightNo").isEmpty() ? "" : millis(bag));
		r.put("totalCount", String.valueOf(total));
		r.put("sortedCount", String.valueOf(loaded));
		r.put("alreadyCheckin", String.valueOf(loaded));
		return r;
	}
}
