/*
 * Stand-in for the SpellDroid / phone-licences site (a Joomla site with the components com_spelldroid and
 * com_phonelicenses), which can't be had. It answers, on http://localhost:18765/index.php, the requests the
 * app makes, from the data files in stubs/site/data:
 * - com_spelldroid: getAvailableLists, getWordList, voteList, getWordDefinitions, getWordMisspellings;
 * - com_phonelicenses: checkDeprecatedApp, appinfo/getinfo (the payment configuration: a billing stand-in,
 *   nothing it answers is a payment), user/register and user/login (accounts kept in memory), get_license and
 *   ipn (a licence server: always refuses), view=apps (the cross-promotion page).
 * Every XML answer is <response><message httpCode=".." type="ok|error|bad_user">text</message>payload</response>.
 * Listens on the loopback address only.
 */
package com.zenlavan.stubs.site;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the app's site requests from XML data read once, when the handler is built, into
 * in-memory maps. handle gathers the query and form parameters (the query wins on a duplicate
 * key), checks the path and option, and dispatches to spelldroid or phonelicenses, which each
 * return {content type, body}. Both dispatchers are synchronized, so votes, download counts and
 * accounts change under one lock. A RuntimeException becomes a 500 envelope. The HTTP status sent
 * is always 200; the code appears only in the message's httpCode attribute.
 */
public final class SiteServer implements HttpHandler {

	public static final int PORT = 18765;
	public static final String PATH = "/index.php";

	private static HttpServer server;
	private static boolean running;

	/** A downloadable word list; words are {spelling, definition, misspelling...}. */
	private static final class WordList {
		String id, type, owner, lang, name, description;
		int downloads;
		final List<Integer> votes = new ArrayList<Integer>();
		final List<String[]> words = new ArrayList<String[]>();
	}

	private final Map<String, WordList> lists = new LinkedHashMap<String, WordList>();
	private final Map<String, List<String>> definitions = new HashMap<String, List<String>>();
	private final Map<String, List<String>> misspellings = new HashMap<String, List<String>>();
	private final Map<String, Element> applications = new LinkedHashMap<String, Element>();
	/** Registered accounts: username -> {name, email, password}. */
	private final Map<String, String[]> users = new HashMap<String, String[]>();

	private SiteServer(final File dir) throws Exception {
		for (final Element e : children(read(new File(dir, "lists.xml")), "wordList")) {
			final WordList list = new WordList();
			list.id = e.getAttribute("id");
			list.type = e.getAttribute("type");
			list.owner = e.getAttribute("owner");
			list.lang = e.getAttribute("lang");
			list.downloads = Integer.parseInt(e.getAttribute("downloadCount"));
			for (final String vote : e.getAttribute("votes").trim().split("\\s+")) {
				if (vote.length() > 0) {
					list.votes.add(Integer.valueOf(vote));
				}
			}
			list.name = text(e, "name").get(0);
			list.description = text(e, "description").get(0);
			for (final Element w : children(e, "word")) {
				final List<String> word = new ArrayList<String>();
				word.add(text(w, "spelling").get(0));
				word.add(text(w, "definition").get(0));
				word.addAll(text(w, "misspelling"));
				list.words.add(word.toArray(new String[0]));
			}
			lists.put(list.id, list);
		}
		for (final Element e : children(read(new File(dir, "dictionary.xml")), "entry")) {
			final String word = e.getAttribute("word").toLowerCase(Locale.ROOT);
			definitions.put(word, text(e, "definition"));
			misspellings.put(word, text(e, "misspelling"));
		}
		for (final Element e : children(read(new File(dir, "applications.xml")), "application")) {
			applications.put(e.getAttribute("id"), e);
		}
	}

	/** Starts the site once; a port already bound (another class loader, a running main) counts as running. */
	public static synchronized void start() {
		if (server != null || running) {
			return;
		}
		try {
			final HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
			created.createContext("/", new SiteServer(new File("stubs/site/data")));
			created.setExecutor(Executors.newCachedThreadPool(r -> {
				final Thread t = new Thread(r, "site-stand-in");
				t.setDaemon(true);
				return t;
			}));
			// the dispatcher thread inherits the daemon flag of the thread that starts the server
			final Thread starter = new Thread(created::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = created;
		} catch (final BindException e) {
			// A port already taken leaves server null but sets running, so later calls return at
			// once and never retry the bind.
			running = true;
		} catch (final Exception e) {
			throw new IllegalStateException("site stand-in could not start (data in stubs/site/data?)", e);
		}
	}

	public static void main(final String[] args) throws InterruptedException {
		start();
		System.out.println("site stand-in on http://localhost:" + PORT + PATH);
		new CountDownLatch(1).await();
	}

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		final Map<String, String> p = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), p);
		decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
		String[] answer;
		try {
			if (!PATH.equals(exchange.getRequestURI().getPath())) {
				answer = error("404", "error", "Page not found");
			} else if ("com_spelldroid".equals(p.get("option"))) {
				answer = spelldroid(p);
			} else if ("com_phonelicenses".equals(p.get("option"))) {
				answer = phonelicenses(p);
			} else {
				answer = error("404", "error", "Component not found");
			}
		} catch (final RuntimeException e) {
			answer = error("500", "error", "Server error: " + e);
		}
		final byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer[0] + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		final OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized String[] spelldroid(final Map<String, String> p) {
		final String task = String.valueOf(p.get("task"));
		if (task.equals("getAvailableLists")) {
			final String type = String.valueOf(p.get("type"));
			if (!type.equals("official") && !type.equals("shared") && !type.equals("mine")) {
				return error("400", "error", "Unknown list type: " + type);
			}
			final String user = p.containsKey("username") ? p.get("username") : "";
			final StringBuilder b = new StringBuilder("<wordLists>");
			for (final WordList l : lists.values()) {
				// For "mine" an empty or missing username matches no list, even one whose owner
				// attribute is empty.
				if (type.equals("mine") ? user.length() > 0 && user.equals(l.owner) : type.equals(l.type)) {
					double sum = 0;
					for (final int v : l.votes) {
						sum += v;
					}
					b.append("<wordList id=\"").append(esc(l.id)).append("\" name=\"").append(esc(l.name))
							.append("\" lang=\"").append(esc(l.lang)).append("\" official=\"")
							.append(l.type.equals("official") ? 1 : 0).append("\" rating=\"")
							.append(String.format(Locale.ROOT, "%.1f", l.votes.isEmpty() ? 0 : sum / l.votes.size()))
							.append("\" downloadCount=\"").append(l.downloads).append("\" wordCount=\"")
							.append(l.words.size()).append("\"/>");
				}
			}
			return ok("Lists", b.append("</wordLists>").toString());
		} else if (task.equals("getWordList") || task.equals("voteList")) {
			final WordList l = lists.get(String.valueOf(p.get("listId")));
			if (l == null) {
				return error("404", "error", "No word list with id " + p.get("listId"));
			}
			if (task.equals("voteList")) {
				final String rating = String.valueOf(p.get("rating"));
				if (!rating.matches("[1-5]")) {
					return error("400", "error", "The rating must be from 1 to 5, not " + rating);
				}
				l.votes.add(Integer.valueOf(rating));
				return ok("Thank you for rating " + l.name, "");
			}
			// Only getWordList counts a download; voteList returns earlier and leaves the count
			// alone.
			l.downloads++;
			final StringBuilder b = new StringBuilder("<wordList lang=\"").append(esc(l.lang)).append("\"><name>")
					.append(esc(l.name)).append("</name><description>").append(esc(l.description)).append("</description>");
			for (final String[] w : l.words) {
				b.append("<word><spelling>").append(esc(w[0])).append("</spelling><definition>").append(esc(w[1]))
						.append("</definition>");
				for (int i = 2; i < w.length; i++) {
					b.append("<misspelling>").append(esc(w[i])).append("</misspelling>");
				}
				b.append("</word>");
			}
			return ok("List " + l.id, b.append("</wordList>").toString());
		} else if (task.equals("getWordDefinitions") || task.equals("getWordMisspellings")) {
			final String word = String.valueOf(p.get("word")).trim().toLowerCase(Locale.ROOT);
			final boolean defs = task.equals("getWordDefinitions");
			final List<String> found = (defs ? definitions : misspellings).get(word);
			final StringBuilder b = new StringBuilder(defs ? "<definitions>" : "<misspellings>");
			for (final String s : found == null ? new ArrayList<String>() : found) {
				b.append(defs ? "<definition>" : "<misspelling>").append(esc(s)).append(defs ? "</definition>" : "</misspelling>");
			}
			return ok((found == null ? 0 : found.size()) + " found", b.append(defs ? "</definitions>" : "</misspellings>").toString());
		}
		return error("404", "error", "Unknown task: " + task);
	}

	private synchronized String[] phonelicenses(final Map<String, String> p) {
		final String task = String.valueOf(p.get("task"));
		final String view = String.valueOf(p.get("view"));
		if (view.equals("apps")) {
			final StringBuilder b = new StringBuilder("<html><head><title>More applications</title></head><body><h1>More applications</h1>");
			for (final Element app : applications.values()) {
				b.append("<h2>").append(esc(text(app, "name").get(0))).append("</h2><div>")
						.append(text(app, "description").get(0)).append("</div>");
			}
			return new String[] { "text/html", b.append("</body></html>").toString() };
		} else if (view.equals("ipn")) {
			return error("402", "error", "The purchase could not be verified: no licence was created");
		} else if (task.equals("checkDeprecatedApp")) {
			// Any application id listed in applications.xml answers OK; an unknown or missing id
			// answers DEPRECATED, as plain text rather than an envelope.
			return new String[] { "text/plain", applications.containsKey(p.get("applicationId")) ? "OK" : "DEPRECATED" };
		} else if (task.equals("getinfo")) {
			final Element app = applications.get(p.get("application_id"));
			if (app == null) {
				return error("404", "error", "Unknown application: " + p.get("application_id"));
			} else if (!app.getAttribute("authKey").equals(p.get("auth_key"))) {
				return error("403", "error", "Wrong authentication key for " + p.get("application_id"));
			}
			final Element copy = (Element) app.cloneNode(true);
			copy.removeAttribute("authKey");
			return ok("Application information", serialize(copy));
		} else if (task.equals("register")) {
			final String name = p.get("name"), username = p.get("username"), email = p.get("email"), password = p.get("password");
			if (users.containsKey(username)) {
				return error("409", "error", "The username " + username + " is already taken");
			}
			users.put(username, new String[] { name, email, password });
			return ok("Welcome " + name + ", your account " + username + " has been created", "");
		} else if (task.equals("login") || task.equals("get_license")) {
			final String[] user = users.get(p.get("username"));
			if (user == null || !user[2].equals(p.get("passwd"))) {
				return error("401", "bad_user", "Username and password do not match or you do not have an account yet");
			} else if (task.equals("login")) {
				return ok("Logged in as " + p.get("username"), "");
			}
			// Even with a right password the answer is a 402, so no account ever gets a licence
			// here.
			return error("402", "error", "No licence has been paid for " + p.get("username") + " on " + p.get("application_id"));
		}
		return error("404", "error", "Unknown task: " + task);
	}

	private static String[] ok(final String message, final String payload) {
		return envelope("200", "ok", message, payload);
	}

	private static String[] error(final String code, final String type, final String message) {
		return envelope(code, type, message, "");
	}

	private static String[] envelope(final String code, final String type, final String message, final String payload) {
		return new String[] { "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><message httpCode=\"" + code
				+ "\" type=\"" + type + "\">" + esc(message) + "</message>" + payload + "</response>" };
	}

	private static String esc(final String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void decode(final String query, final Map<String, String> into) {
		if (query == null || query.length() == 0) {
			return;
		}
		for (final String pair : query.split("&")) {
			final int eq = pair.indexOf('=');
			final String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			if (!into.containsKey(key)) {
				into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(final InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static Element read(final File file) throws Exception {
		final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		return doc.getDocumentElement();
	}

	private static List<Element> children(final Element parent, final String name) {
		final List<Element> result = new ArrayList<Element>();
		final NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && nodes.item(i).getNodeName().equals(name)) {
				result.add((Element) nodes.item(i));
			}
		}
		return result;
	}

	/** The trimmed texts of the child elements of that name. */
	private static List<String> text(final Element parent, final String name) {
		final List<String> result = new ArrayList<String>();
		for (final Element e : children(parent, name)) {
			result.add(e.getTextContent().trim());
		}
		return result;
	}

	private static String serialize(final Element element) {
		try {
			final Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			final StringWriter out = new StringWriter();
			t.transform(new DOMSource(element), new StreamResult(out));
			return out.toString();
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
