// Part of the stand-in back end: the ground-staff sign-in service (PFConfig.LOGIN2,
// GET /dfw/login?username=&password=). Its users are data.json's "dfwUsers" rows
// {username, password, airPort}: a known user with the right password gets errorCodeM 0, the
// user's airport and a session cookie; any other name or password gets errorCodeM 1 with the
// message the login screen shows.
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

public class LoginService implements StandInServer.Area {

	@Override
	public void register(HttpServer server, final JSONObject state) {
		final JSONArray users = state.getJSONArray("dfwUsers");
		server.createContext("/dfw/login", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> query = query(ex.getRequestURI().getRawQuery());
				JSONObject bean = new JSONObject(true);
				JSONObject user = find(users, query.get("username"));
				if (user != null && user.getString("password").equals(query.get("password"))) {
					bean.put("errorCodeM", 0);
					bean.put("errorMsgM", "");
					bean.put("airPort", user.getString("airPort"));
					ex.getResponseHeaders().add("Set-Cookie", "DFWSESSION=" + UUID.randomUUID() + "; Path=/");
				} else {
					bean.put("errorCodeM", 1);
					bean.put("errorMsgM", "用户名或密码错误");
					bean.put("airPort", "");
				}
				JSONObject answer = new JSONObject();
				answer.put("logVldBean", bean);
				StandInServer.send(ex, "text/plain;charset=UTF-8", StandInServer.json(answer));
			}
		});
	}

	private static JSONObject find(JSONArray users, String username) {
		for (int i = 0; i < users.size(); i++) {
			if (users.getJSONObject(i).getString("username").equals(username)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return map;
	}
}
