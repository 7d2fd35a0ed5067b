/*
 * Runs a repository provider against a small HTTP or HTTPS server on a free local port, serving
 * pages from a map keyed by request path. The first test's server answers 401 to every request
 * whose Authorization header is not the one right Basic pair. A scripted Authentification hands
 * out wrong, then right, and the test checks the order of the prompts and that the crawl and a
 * file read need no further prompt. The second test builds a TLS context from a key pair that
 * keytool generates, installs it as the JVM default for the test, and checks that a folder link
 * the server answers with 404 is left out of the crawl.
 */
package com.prinofen.libasscl2.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Login to an HTTP repository that answers 401 until the right Basic pair comes, and the crawl of
 * an HTTPS repository.
 */
public class HTTPRepositoryProviderLoginTest {

	/** Answers from a list as the user would and keeps the last pair, as a saved login. */
	private static class ScriptedAuthentification extends Authentification {
		/**
		 * Pairs still to hand out, in order; poll returns null once the list is used up.
		 */
		LinkedList<String> answers = new LinkedList<String>();
		/**
		 * One entry per prompt, the URL followed by " new" or " retry", so the test can check how
		 * often and in what order it was asked.
		 */
		List<String> asked = new ArrayList<String>();
		/**
		 * The last pair given for each URL string, which getUserPasswordPair returns as if it had
		 * been stored.
		 */
		Map<String, String> saved = new HashMap<String, String>();

		/**
		 * Returns null for a URL that has never been prompted for, so a first contact has no
		 * stored pair.
		 */
		public String getUserPasswordPair(String aUsername, URL aURL) {
			return saved.get(aURL.toString());
		}

		/**
		 * Records the prompt, takes the next scripted answer and saves it for the URL. A wrong
		 * answer is therefore saved too, until the next prompt replaces it.
		 */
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
		// The only Authorization value the server accepts, built like an HTTP Basic header from
		// "user:password" in Base64.
		final String right = "Basic " + Base64.getEncoder().encodeToString("bob:right".getBytes());
		// Port 0 lets the system pick a free port; the base URL reads it back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = pages.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
				// Any other header, or none, gets 401 with a Basic challenge and a length of -1,
				// which sends no body.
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

			// The constructor already logs in: both prompts are recorded before any list call is
			// made.
			HTTPRepositoryProvider provider = new HTTPRepositoryProvider(base, authentification);

			// The first prompt is a new one and the second a retry after the 401; with the right
			// pair saved, the crawl can go on.
			assertEquals(List.of(base + " new", base + " retry"), authentification.asked);
			// The crawl follows the "scs/" folder link: files ending in .scs come back as
			// components and those ending in .sps as products, as full URLs.
			assertEquals(List.of(base + "scs/C.scs"), provider.listServiceComponents());
			assertEquals(List.of(base + "P.sps"), provider.listServiceProducts());
			InputStream in = provider.input(base + "scs/C.scs");
			assertEquals("<scs/>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			in.close();
			// Listing and reading the file reuse the saved pair, so no third prompt was made.
			assertEquals(2, authentification.asked.size());
		} finally {
			// stop(0) shuts the server down at once, even when an assertion failed.
			server.stop(0);
		}
	}

	@TempDir
	Path folder;

	/**
	 * The repository root links a folder "old/" that is missing from the pages, so the server
	 * answers it with 404.
	 */
	@Test
	public void anHTTPSFolderPageThatAnswersAnErrorIsLeftOut() throws Exception {
		// a key pair for 127.0.0.1: the server's key and the one certificate the client trusts
		Path store = folder.resolve("store.p12");
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-keystore", store.toString(), "-storepass", "secret", "-alias", "repo", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
				"-ext", "SAN=ip:127.0.0.1", "-validity", "1").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream storeIn = Files.newInputStream(store);
		keys.load(storeIn, "secret".toCharArray());
		storeIn.close();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "secret".toCharArray());
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same store serves as key store for the server and trust store for the client, so the
		// client trusts exactly this certificate.
		trustManagers.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

		final Map<String, String> pages = new HashMap<String, String>();
		pages.put("/repo/", "<html><body><a href=\"old/\">old/</a> <a href=\"scs/\">scs/</a></body></html>");
		pages.put("/repo/scs/", "<html><body><a href=\"C.scs\">C.scs</a></body></html>");
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String page = pages.get(exchange.getRequestURI().getPath());
				if (page == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] body = page.getBytes(StandardCharsets.UTF_8);
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
		// The provider gets no context of its own, so the default context is swapped for the
		// test's and put back in finally, leaving other tests with the JVM's usual trust.
		SSLContext previous = SSLContext.getDefault();
		SSLContext.setDefault(context);
		try {
			String base = "https://127.0.0.1:" + server.getAddress().getPort() + "/repo/";

			// This server never asks for a login, so an Authentification with no answers is
			// enough.
			HTTPSRepositoryProvider provider = new HTTPSRepositoryProvider(base, new ScriptedAuthentification());

			// "old/" answered 404 and contributes nothing; only the component under "scs/" is
			// listed.
			assertEquals(List.of(base + "scs/C.scs"), provider.listServiceComponents());
		} finally {
			SSLContext.setDefault(previous);
			server.stop(0);
		}
	}
}
