// Stand-in for the EMM server of the EMM SDK (org.sytavik.wbpalmstar.platform.emmnative): sign-in,
// analytics and device management under /emm, the base the app's widget_startup_report_host names.
// State: the "emm" object of data.json (apps, users, login form), changed in memory by each call.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class EmmService implements HttpHandler {
    public static final String BASE = "/emm";

    private final Map<String, JsonObject> apps = new HashMap<String, JsonObject>();
    private final Map<String, String> users = new HashMap<String, String>();
    /** accessToken -> loginName */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final String form;
    /** Startup reports and event/error records received, in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    private EmmService(JsonObject emm) {
        for (JsonElement app : emm.getAsJsonArray("apps")) {
            apps.put(app.getAsJsonObject().get("appId").getAsString(), app.getAsJsonObject());
        }
        for (JsonElement user : emm.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            users.put(u.get("loginName").getAsString(), u.get("loginPass").getAsString());
        }
        form = emm.get("form").toString();
    }

    /** Registers the EMM contexts on the server; emm is data.json's "emm" object. */
    public static EmmService register(HttpServer server, JsonObject emm) {
        EmmService service = new EmmService(emm);
        server.createContext(BASE + "/", service);
        return service;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(BASE.length() + 1).split("/");
        String body = read(exchange.getRequestBody());
        String answer;
        synchronized (this) {
            answer = answer(path, body);
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type",
                "form".equals(path[path.length - 1]) ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String[] path, String body) throws IOException {
        if (path.length == 2 && "form".equals(path[1])) {
            return form;
        }
        if ("widgetStartup".equals(path[0])) {
            return startupReport(body);
        }
        if ("anEvent".equals(path[0]) || "anError".equals(path[0])) {
            for (String record : body.split("\r")) {
                if (record.length() > 0) {
                    records.add(record);
                }
            }
            return "{\"status\":\"success\"}";
        }
        Map<String, String> params = parseForm(body);
        String name = params.get("loginName");
        String pass = params.get("loginPass");
        String main = params.get("mainAccessToken");
        if ("registe".equals(path[0])) {
            if (name == null || pass == null || users.containsKey(name)) {
                return fail("用户已存在或信息不全");
            }
            users.put(name, pass);
            return token(name);
        } else if ("login".equals(path[0])) {
            return pass != null && pass.equals(users.get(name)) ? token(name) : fail("用户名或密码错误");
        } else if ("ssoLogin".equals(path[0])) {
            return tokens.containsKey(main) ? token(tokens.get(main)) : fail("登录已失效");
        } else if ("bindUserRelation".equals(path[0])) {
            if (!tokens.containsKey(main) || pass == null || !pass.equals(users.get(name))) {
                return fail("绑定失败");
            }
            return token(name);
        } else if ("logout".equals(path[0])) {
            return tokens.remove(params.get("accessToken")) != null ? success("") : fail("未登录");
        } else if ("validateCode".equals(path[0]) || "bound".equals(path[0])
                || "validateBindCode".equals(path[0])) {
            return params.isEmpty() ? fail("验证信息为空") : success("");
        }
        return fail("未知请求");
    }

    /**
     * Body "4;appId;version;name;channel;...". An app the server doesn't know gets status "error";
     * a known one no exit and no data wipe, its report strategy and app parameters, and the new
     * APK its data names (none when idle).
     */
    private String startupReport(String body) {
        reports.add(body);
        String[] fields = body.split(";");
        JsonObject app = fields.length > 1 ? apps.get(fields[1]) : null;
        JsonObject answer = new JsonObject();
        if (app == null) {
            answer.addProperty("status", "error");
            answer.addProperty("info", "error");
            return answer.toString();
        }
        answer.addProperty("status", "success");
        answer.addProperty("info", "");
        answer.addProperty("widgetStatus", "001");
        answer.addProperty("reportMethod", opt(app, "reportMethod"));
        answer.addProperty("mySpaceStatus", "000");
        answer.addProperty("mySpaceMoreApp", "000");
        answer.addProperty("widgetAdStatus", "000");
        answer.addProperty("eraseData", "false");
        answer.addProperty("newAppUrl", opt(app, "newAppUrl"));
        answer.addProperty("updateHints", opt(app, "updateHints"));
        answer.addProperty("forceUpdate", opt(app, "forceUpdate"));
        answer.addProperty("pushMes", "");
        answer.addProperty("appParam", opt(app, "appParam"));
        return answer.toString();
    }

    private static String opt(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private String token(String loginName) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(accessToken, loginName);
        JsonObject info = new JsonObject();
        info.addProperty("accessToken", accessToken);
        info.addProperty("loginName", loginName);
        return answer("success", info);
    }

    private static String success(String info) {
        return answer("success", new JsonPrimitive(info));
    }

    private static String fail(String info) {
        return answer("fail", new JsonPrimitive(info));
    }

    private static String answer(String status, JsonElement info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.add("info", info);
        return answer.toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
