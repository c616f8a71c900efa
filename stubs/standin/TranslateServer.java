// Stand-in for the translate web endpoints (translate_a/single, GET, and translate_a/t, POST),
// which can't be reached here: a local HTTP server on 127.0.0.1 that computes its answer from the
// request, word by word, with the small Hindi–English word list words.tsv beside it (columns:
// Hindi, its romanisation, English, part of speech, definition, example). Unknown words are kept
// as they are. A run or test starts it, points the endpoint settings at it with url(), and stops
// it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslateServer {

	private final List<String[]> words = new ArrayList<String[]>();
	private final HttpServer server;

	public TranslateServer() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(TranslateServer.class.getResourceAsStream("words.tsv"), "UTF-8"));
		for (String line; (line = reader.readLine()) != null;) {
			if (!line.startsWith("#")) words.add(line.split("\t"));
		}
		reader.close();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/translate_a/single", exchange -> {
			Map<String, List<String>> query = parameters(exchange.getRequestURI().getRawQuery());
			answer(exchange, single(query.get("sl").get(0), query.get("tl").get(0), query.get("q").get(0)));
		});
		server.createContext("/translate_a/t", exchange -> {
			Map<String, List<String>> query = parameters(exchange.getRequestURI().getRawQuery());
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			JSONArray translations = new JSONArray();
			for (String q : parameters(body).get("q")) {
				String trans = translate(query.get("sl").get(0), query.get("tl").get(0), q, new ArrayList<String[]>());
				translations.put(new JSONArray().put(new JSONArray().put(new JSONArray().put(trans))));
			}
			answer(exchange, new JSONArray().put(translations).toString());
		});
		server.start();
	}

	/** The endpoint template with its scheme and host replaced by this server's. */
	public String url(String template) {
		return template.replaceFirst("^https?://[^/]+", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
	}

	/** The translate response: [0] translation and phonetic, [1] dictionary, [12] definitions, [13] examples. */
	private String single(String sl, String tl, String q) {
		List<String[]> known = new ArrayList<String[]>();
		String trans = translate(sl, tl, q, known);
		JSONArray root = new JSONArray().put(new JSONArray().put(trans).put(q));
		JSONArray dict = new JSONArray();
		JSONArray definitions = new JSONArray();
		JSONArray examples = new JSONArray();
		StringBuilder phonetic = new StringBuilder();
		for (String[] entry : known) {
			String word = entry[column(sl)];
			String term = entry[column(tl)];
			phonetic.append(phonetic.length() == 0 ? "" : " ").append(entry[1]);
			dict.put(new JSONArray().put(entry[3]).put(new JSONArray().put(term))
					.put(new JSONArray().put(new JSONArray().put(term).put(new JSONArray().put(word)))).put(word));
			definitions.put(new JSONArray().put(entry[3]).put(new JSONArray().put(new JSONArray().put(entry[4]).put("d").put(entry[5]))));
			examples.put(new JSONArray().put(entry[5].replace(entry[2], "<b>" + entry[2] + "</b>")));
		}
		if (phonetic.length() > 0) root.put(new JSONArray().put(JSONObject.NULL).put(JSONObject.NULL).put(phonetic.toString()));
		JSONArray response = new JSONArray().put(root).put(dict).put(sl);
		for (int i = 3; i < 12; i++) response.put(JSONObject.NULL);
		if (known.isEmpty()) return response.put(JSONObject.NULL).put(JSONObject.NULL).toString();
		return response.put(definitions).put(new JSONArray().put(examples)).toString();
	}

	/** Word by word, keeping markup and punctuation around a word; the known entries are added to known. */
	private String translate(String sl, String tl, String q, List<String[]> known) {
		StringBuilder trans = new StringBuilder();
		// A word missing from words.tsv is left untranslated, and words are swapped one by one
		// with no grammar, unlike the real service.
		for (String token : q.trim().split("\\s+")) {
			String word = token;
			String core = token.replaceAll("<[^>]*>|\\p{Punct}", "");
			for (String[] entry : words) {
				if (entry[column(sl)].equalsIgnoreCase(core)) {
					word = token.replace(core, entry[column(tl)]);
					known.add(entry);
					break;
				}
			}
			trans.append(trans.length() == 0 ? "" : " ").append(word);
		}
		return trans.toString();
	}

	/** The word list's column of a language. */
	private static int column(String lang) {
		if (lang.equals("hi")) return 0;
		if (lang.equals("en")) return 2;
		// Only Hindi and English are known here, so sl=auto or any other code throws and the
		// request gets no answer, unlike the real service, which accepts many languages and
		// auto-detection.
		throw new IllegalArgumentException("Unknown language " + lang);
	}

	private static Map<String, List<String>> parameters(String form) throws IOException {
		Map<String, List<String>> parameters = new HashMap<String, List<String>>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
			parameters.computeIfAbsent(key, k -> new ArrayList<String>()).add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return parameters;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
