package webservice;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the web service at http://activation.example/activate/index.php,
 * reached through the JVM's HTTP proxy setting (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>). As the licence server it always refuses
 * (act=check_vcode, act=reg_vcode answer "false"); as the mail relay
 * (act=mail, act=tell) it "delivers" each mail by printing it and answers "true".
 * Not in the MIDlet jar.
 *
 * Usage: WebServiceStub <port> [main class [its arguments]] - with a main class,
 * runs it in this JVM, so the stand-in stops when that program exits.
 */
public class WebServiceStub {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/activate/index.php", WebServiceStub::answer);
		server.start();
		System.out.println("Web-service stand-in on 127.0.0.1:" + args[0]);
		if (args.length > 1) {
			Method main = Class.forName(args[1]).getMethod("main", String[].class);
			main.invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String act = String.valueOf(query.get("act"));
		String body = "true";
		int status = 200;
		if (act.equals("check_vcode") || act.equals("reg_vcode")) {
			body = "false";
		} else if (act.equals("mail")) {
			System.out.println("Mail to " + query.get("email") + ": activation code " + query.get("ValueCode"));
		} else if (act.equals("tell")) {
			System.out.println("Mail from " + query.get("from") + " to " + query.get("to") + ": " + query.get("text"));
		} else {
			body = "unknown act";
			status = 400;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
