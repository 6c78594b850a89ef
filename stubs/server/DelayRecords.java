// Part of the stand-in back end (see StandInServer): the record-number service of the flight delay
// certificates. The client posts <reqGetOrVerifyRecordNo> with the certificate text; each call
// issues the next number of the counter in data.json's "delayRecords" (date + four digits) and keeps
// the text with it in memory.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DelayRecords implements StandInServer.Area {

	static final String PATH = "/delay/recordNo";

	@Override
	public void register(HttpServer server, final JSONObject state) {
		final JSONObject records = state.getJSONObject("delayRecords");
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Element req = StandInServer.xml(StandInServer.body(ex));
				JSONObject reply = CkiService.o();
				synchronized (state) {
					if (req == null || StandInServer.text(req, "businessContent").isEmpty()) {
						reply.put("errorCodeM", "1");
						reply.put("errorMsgM", "证明内容为空");
						for (String key : new String[] { "businessType", "businessContent", "recordNo", "recordNoCreateTime" }) {
							reply.put(key, "");
						}
					} else {
						Date now = new Date();
						int next = records.getIntValue("next");
						records.put("next", next + 1);
						JSONObject record = CkiService.o();
						record.put("recordNo", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", next));
						record.put("businessContent", StandInServer.text(req, "businessContent"));
						record.put("recordNoCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
						records.getJSONArray("issued").add(record);
						reply.put("errorCodeM", "0");
						reply.put("errorMsgM", "");
						reply.put("businessType", "DELAY");
						reply.putAll(record);
					}
				}
				StandInServer.send(ex, "application/json;charset=UTF-8", StandInServer.json(reply));
			}
		});
	}
}
