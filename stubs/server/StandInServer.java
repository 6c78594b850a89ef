// Stand-in for the app's back-end servers (the check-in service and the other HTTP services the
// app calls): one plain HTTP server on this machine. Its state is read from stubs/server/data.json
// at every start and changed in memory by the calls; every answer is computed from that state and
// the request. Each area of the back end is one class that registers its own paths (see areas()).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class StandInServer {

	/** 一个业务区域：在 server 上登记自己的路径，读写共享的 state（data.json 的内容） */
	public interface Area {
		void register(HttpServer server, JSONObject state);
	}

	public static final int DEFAULT_PORT = 8080;
	/** 相对工程根目录 */
	public static final String DATA_FILE = "stubs/server/data.json";

	private static HttpServer server;
	private static ExecutorService executor;
	/** 运行中的状态，供检查服务端记下了什么 */
	public static JSONObject state;

	/** 所有业务区域，新的区域在此加一行 */
	static List<Area> areas() {
		return Arrays.<Area>asList(
				new CkiService(),
				new CkiHelpers(),
				new ReshopService(),
				new EmmService(),
				new ClaimService(),
				new LoginService(),
				new DepService(),
				new SecurityCheck(),
				new DelayRecords(),
				new Candidates(),
				new OldPayout(),
				new BagSorting(),
				new SeatOrders());
	}

	/**
	 * 读入 data.json 并在本机 port 端口启动（0 为任一空闲端口），返回实际端口。已启动时先停止，状态重新读入。
	 */
	public static synchronized int start(int port) throws IOException {
		stop();
		state = load();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		for (Area area : areas()) {
			area.register(server, state);
		}
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("stand-in server on http://localhost:" + port);
	}

	static JSONObject load() throws IOException {
		String text = new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8);
		return JSON.parseObject(text, Feature.OrderedField);
	}

	/**
	 * 请求体。客户端的 StringEntity 按 ISO-8859-1 发送而头里写 UTF-8，所以先按 UTF-8 解，不合法时按 ISO-8859-1 解。
	 */
	public static String body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		byte[] bytes = out.toByteArray();
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}

	/** 紧凑的 json，同一对象出现两次时照样写出（不用 $ref） */
	public static String json(Object o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}

	/** 以 200 和 UTF-8 字节回答 */
	public static void send(HttpExchange ex, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** 请求 xml 的根元素；不是 xml 时为 null */
	public static Element xml(String text) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(text.trim())));
			return doc.getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	/** 直接子元素中名为 tag 的（名字去掉首尾空格比较） */
	public static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null) {
			return list;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tag == null || n.getNodeName().trim().equals(tag))) {
				list.add((Element) n);
			}
		}
		return list;
	}

	public static Element child(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 子元素的文本，没有时为 "" */
	public static String text(Element parent, String tag) {
		Element e = child(parent, tag);
		return e == null ? "" : e.getTextContent().trim();
	}
}
