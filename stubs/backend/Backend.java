/*
 * Stand-in for the app's web backend (www.app-backend.example, www.newsapp.example,
 * stats.example and www.feedapp.example, over https; the articles' pages and images over
 * http), which can't be had here. One small server on 127.0.0.1:80 and :443 that does
 * their work on the news items of nieuws.tsv: it writes and serves the per-device JSON
 * list, searches it, serves the articles' pages and plain one-colour placeholder images,
 * and records every stats, search and form post as a line (its URL and form) in
 * data/posts.log. Started by stubs/start.
 *
 * Run: java stubs/backend/Backend.java <this folder> <keystore password>; it reads
 * nieuws.tsv and keystore.p12 there and writes to its data/ folder.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
	static final String HOST = "http://www.app-backend.example";
	static final String[] FIELDS = {"title", "pubDate", "source", "creator", "link", "content", "icon", "image"};

	static Path data;
	static final List<Map<String, String>> items = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		Path folder = Paths.get(args[0]);
		data = folder.resolve("data");
		Files.createDirectories(data.resolve("JSON"));
		loadItems(folder.resolve("nieuws.tsv"));

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(folder.resolve("keystore.p12").toFile())) {
			keyStore.load(in, args[1].toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, args[1].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/", Backend::handle);
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
		}
		System.out.println("Backend: http://127.0.0.1:80 and https://127.0.0.1:443, data in " + data);
	}

	// nieuws.tsv: form field that switches the source on ("-": always shown), then FIELDS
	// without link; icon and image are colours (RRGGBB) of placeholder images.
	static void loadItems(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] col = line.split("\t");
			Map<String, String> item = new LinkedHashMap<>();
			item.put("field", col[0]);
			item.put("title", col[1]);
			item.put("pubDate", col[2]);
			item.put("source", col[3]);
			item.put("creator", col[4]);
			item.put("link", HOST + "/nieuws/" + items.size() + ".html");
			item.put("content", col[5]);
			item.put("icon", HOST + "/img/" + col[6] + ".png");
			item.put("image", HOST + "/img/" + col[7] + ".png");
			items.add(item);
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		try {
			if (path.matches(".*/(overzicht|artikel|brontoevoegen|find)\\.php")) {
				String line = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host")
						+ path + "\t" + form + System.lineSeparator();
				synchronized (Backend.class) {
					Files.write(data.resolve("posts.log"), line.getBytes(StandardCharsets.UTF_8),
							StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				}
			}
			if (path.endsWith("/create-json.php")) {
				writeJson(form.get("deviceID"), item -> "-".equals(item.get("field")) || "YES".equals(form.get(item.get("field"))));
				sendText(ex, 200, "OK");
			} else if (path.endsWith("/find.php")) {
				String term = form.getOrDefault("find", "").toLowerCase(Locale.ROOT);
				writeJson(form.get("deviceID"), item -> !"-".equals(item.get("field"))
						&& (item.get("title") + " " + item.get("content")).toLowerCase(Locale.ROOT).contains(term));
				sendText(ex, 200, "OK");
			} else if (path.matches("/apps/stadskanaal/JSON/[^/]+\\.json")) {
				Path file = jsonFile(path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length()));
				if (Files.exists(file)) {
					send(ex, 200, "application/json; charset=ISO-8859-1", Files.readAllBytes(file));
				} else {
					sendText(ex, 404, "Not found");
				}
			} else if (path.endsWith("/delete_json.php")) {
				Files.deleteIfExists(jsonFile(form.get("deviceID")));
				sendText(ex, 200, "OK");
			} else if (path.endsWith("/overzicht.php") || path.endsWith("/artikel.php") || path.endsWith("/brontoevoegen.php")) {
				sendText(ex, 200, "OK");
			} else if (path.matches("/img/[0-9a-fA-F]{6}\\.png")) {
				BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
				int rgb = Integer.parseInt(path.substring(5, 11), 16);
				for (int x = 0; x < 64; x++) {
					for (int y = 0; y < 48; y++) {
						image.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(ex, 200, "image/png", png.toByteArray());
			} else if (path.matches("/nieuws/\\d+\\.html") && Integer.parseInt(path.replaceAll("\\D", "")) < items.size()) {
				Map<String, String> item = items.get(Integer.parseInt(path.replaceAll("\\D", "")));
				String page = "<html><body><h1>" + item.get("title") + "</h1><p>" + item.get("content") + "</p></body></html>";
				send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
			} else {
				sendText(ex, 404, "Not found");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendText(ex, 500, String.valueOf(e));
		}
	}

	static Path jsonFile(String deviceID) {
		return data.resolve("JSON").resolve(deviceID + ".json");
	}

	// Writes {"news":[...]} with the matching items, or an object without "news" when none match.
	static void writeJson(String deviceID, Predicate<Map<String, String>> wanted) throws IOException {
		StringBuilder json = new StringBuilder();
		for (Map<String, String> item : items) {
			if (!wanted.test(item)) {
				continue;
			}
			json.append(json.length() == 0 ? "" : ",").append('{');
			for (String field : FIELDS) {
				json.append(field.equals("title") ? "" : ",").append(quote(field)).append(':').append(quote(item.get(field)));
			}
			json.append('}');
		}
		String text = json.length() == 0 ? "{\"error\":\"Geen resultaten\"}" : "{\"news\":[" + json + "]}";
		Files.write(jsonFile(deviceID), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.ISO_8859_1), URLDecoder.decode(value, StandardCharsets.ISO_8859_1));
		}
		return form;
	}

	static void sendText(HttpExchange ex, int status, String text) throws IOException {
		send(ex, status, "text/plain", text.getBytes(StandardCharsets.ISO_8859_1));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
