package com.prinofen.libasscl2.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Login to an HTTP repository that answers 401 until the right Basic pair comes.
 */
public class HTTPRepositoryProviderLoginTest {

	/** Answers from a list as the user would and keeps the last pair, as a saved login. */
	private static class ScriptedAuthentification extends Authentification {
		LinkedList<String> answers = new LinkedList<String>();
		List<String> asked = new ArrayList<String>();
		Map<String, String> saved = new HashMap<String, String>();

		public String getUserPasswordPair(String aUsername, URL aURL) {
			return saved.get(aURL.toString());
		}

		public String askForNewPassword(String aUsername, URL aURL, boolean aRetry) {
			asked.add(aURL + (aRetry ? " retry" : " new"));
			String pair = answers.poll();
			saved.put(aURL.toString(), pair);
			return pair;
		}
	}

	@Test
	public void asksUntilThePairIsTakenAndLoadsTheRepositoryWithIt() throws Exception {
		final Map<String, String> pages = new HashMap<String, String>();
		pages.put("/repo/", "<html><body><a href=\"scs/\">scs/</a> <a href=\"P.sps\">P.sps</a></body></html>");
		pages.put("/repo/scs/", "<html><body><a href=\"C.scs\">C.scs</a></body></html>");
		pages.put("/repo/P.sps", "<sps/>");
		pages.put("/repo/scs/C.scs", "<scs/>");
		final String right = "Basic " + Base64.getEncoder().encodeToString("bob:right".getBytes());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = pages.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
				if (!right.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"repo\"");
					exchange.sendResponseHeaders(401, -1);
				} else {
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/repo/";
			ScriptedAuthentification authentification = new ScriptedAuthentification();
			Collections.addAll(authentification.answers, "bob:wrong", "bob:right");

			HTTPRepositoryProvider provider = new HTTPRepositoryProvider(base, authentification);

			assertEquals(List.of(base + " new", base + " retry"), authentification.asked);
			assertEquals(List.of(base + "scs/C.scs"), provider.listServiceComponents());
			assertEquals(List.of(base + "P.sps"), provider.listServiceProducts());
			InputStream in = provider.input(base + "scs/C.scs");
			assertEquals("<scs/>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			in.close();
			assertEquals(2, authentification.asked.size());
		} finally {
			server.stop(0);
		}
	}
}
