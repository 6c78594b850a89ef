// Part of the stand-in back end: the EMM server of the EMM SDK (org.sytavik.wbpalmstar.platform.
// emmnative), a sign-in, analytics and device-management service under /emm, the base the app's
// string widget_startup_report_host names. Its state is data.json's "emm" object (apps, users,
// login form), changed in memory: issued tokens, startup reports and event/error records received.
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
import java.util.UUID;

public class EmmService implements StandInServer.Area {

	static final String BASE = "/emm";

	@Override
	public void register(HttpServer server, final JSONObject state) {
		final JSONObject emm = state.getJSONObject("emm");
		server.createContext(BASE + "/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String[] path = ex.getRequestURI().getPath().substring(BASE.length() + 1).split("/");
				String body = StandInServer.body(ex);
				String reply;
				synchronized (state) {
					reply = answer(emm, path, body);
				}
				StandInServer.send(ex, path.length == 2 && "form".equals(path[1])
						? "text/plain;charset=UTF-8" : "application/json;charset=UTF-8", reply);
			}
		});
	}

	static String answer(JSONObject emm, String[] path, String body) throws UnsupportedEncodingException {
		String call = path[0];
		if (path.length == 2 && "form".equals(path[1])) {
			return emm.getJSONObject("form").toJSONString();
		}
		if ("widgetStartup".equals(call)) {
			return startupReport(emm, body);
		}
		if ("anEvent".equals(call) || "anError".equals(call)) {
			for (String record : body.split("\r")) {
				if (record.length() > 0) {
					list(emm, "records").add(record);
				}
			}
			return "{\"status\":\"success\"}";
		}
		Map<String, String> form = form(body);
		String name = form.get("loginName");
		String pass = form.get("loginPass");
		JSONObject tokens = emm.getJSONObject("tokens");
		if (tokens == null) {
			tokens = new JSONObject();
			emm.put("tokens", tokens);
		}
		String main = form.get("mainAccessToken");
		if ("registe".equals(call)) {
			if (name == null || pass == null || user(emm, name) != null) {
				return reply("fail", "用户已存在或信息不全");
			}
			JSONObject user = new JSONObject();
			user.put("loginName", name);
			user.put("loginPass", pass);
			emm.getJSONArray("users").add(user);
			return token(tokens, name);
		} else if ("login".equals(call)) {
			JSONObject user = user(emm, name);
			return user != null && user.getString("loginPass").equals(pass)
					? token(tokens, name) : reply("fail", "用户名或密码错误");
		} else if ("ssoLogin".equals(call)) {
			return tokens.containsKey(main) ? token(tokens, tokens.getString(main)) : reply("fail", "登录已失效");
		} else if ("bindUserRelation".equals(call)) {
			JSONObject user = user(emm, name);
			return tokens.containsKey(main) && user != null && user.getString("loginPass").equals(pass)
					? token(tokens, name) : reply("fail", "绑定失败");
		} else if ("logout".equals(call)) {
			return tokens.remove(form.get("accessToken")) != null ? reply("success", "") : reply("fail", "未登录");
		} else if ("validateCode".equals(call) || "bound".equals(call) || "validateBindCode".equals(call)) {
			return form.isEmpty() ? reply("fail", "验证信息为空") : reply("success", "");
		}
		return reply("fail", "未知请求");
	}

	/**
	 * Body "4;appId;version;name;channel;...". An app the server doesn't know gets status "error";
	 * a known one no exit and no data wipe, its report strategy and app parameters, and the new APK
	 * its data names (none when idle).
	 */
	static String startupReport(JSONObject emm, String body) {
		list(emm, "reports").add(body);
		String[] fields = body.split(";");
		JSONObject app = null;
		for (Object o : emm.getJSONArray("apps")) {
			if (fields.length > 1 && fields[1].equals(((JSONObject) o).getString("appId"))) {
				app = (JSONObject) o;
			}
		}
		JSONObject reply = new JSONObject(true);
		if (app == null) {
			reply.put("status", "error");
			reply.put("info", "error");
			return reply.toJSONString();
		}
		reply.put("status", "success");
		reply.put("info", "");
		reply.put("widgetStatus", "001");
		reply.put("reportMethod", opt(app, "reportMethod"));
		reply.put("mySpaceStatus", "000");
		reply.put("mySpaceMoreApp", "000");
		reply.put("widgetAdStatus", "000");
		reply.put("eraseData", "false");
		reply.put("pushMes", "");
		reply.put("appParam", opt(app, "appParam"));
		reply.put("newAppUrl", opt(app, "newAppUrl"));
		reply.put("updateHints", opt(app, "updateHints"));
		reply.put("forceUpdate", opt(app, "forceUpdate"));
		return reply.toJSONString();
	}

	static String token(JSONObject tokens, String loginName) {
		String accessToken = UUID.randomUUID().toString().replace("-", "");
		tokens.put(accessToken, loginName);
		JSONObject info = new JSONObject(true);
		info.put("accessToken", accessToken);
		info.put("loginName", loginName);
		JSONObject reply = new JSONObject(true);
		reply.put("status", "success");
		reply.put("info", info);
		return reply.toJSONString();
	}

	static String reply(String status, String info) {
		JSONObject reply = new JSONObject(true);
		reply.put("status", status);
		reply.put("info", info);
		return reply.toJSONString();
	}

	static JSONObject user(JSONObject emm, String loginName) {
		for (Object o : emm.getJSONArray("users")) {
			if (((JSONObject) o).getString("loginName").equals(loginName)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static JSONArray list(JSONObject emm, String key) {
		if (!emm.containsKey(key)) {
			emm.put(key, new JSONArray());
		}
		return emm.getJSONArray(key);
	}

	static String opt(JSONObject o, String key) {
		return o.containsKey(key) ? o.getString(key) : "";
	}

	static Map<String, String> form(String body) throws UnsupportedEncodingException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
