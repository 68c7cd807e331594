/*
 * Stand-in for the servers the app calls and that cannot be had here: the shop (www.shop.example,
 * shop.example: login, search, categories, next pages, product details), its catalogue
 * (catalog.example, www.catalog.example: the start's four lists) and the update server
 * (www.updates.example). A small HTTP server on 127.0.0.1:80, JDK only, answering from the data
 * file stubs/shop.txt in the formats that the app's ParserXML and JSON readers take. stubs/hosts
 * points those names at it. Run alone: java stubs/shop/ShopServer.java [data file]
 */
package shop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class ShopServer {
	static final String SHOP = "http://shop.example";
	static final int PAGE = 4;
	private static ShopServer running;
	/** A path prefix whose requests get no answer, as if the network were down; null for none. */
	public static volatile String down;

	final Map<String, String> users = new HashMap<String, String>();
	final List<String[]> categories = new ArrayList<String[]>();
	final List<String[]> products = new ArrayList<String[]>();
	final byte[] placeholder;
	final Set<String> sessions = ConcurrentHashMap.newKeySet();
	String apk = "";

	ShopServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("apk")) {
				apk = f[1];
			} else if (f[0].equals("user")) {
				users.put(f[1], f[2]);
			} else if (f[0].equals("category")) {
				categories.add(f);
			} else if (f[0].equals("product")) {
				products.add(f);
			}
		}
		placeholder = Files.readAllBytes(data.resolveSibling("placeholder.png"));
	}

	/** Starts the server once per JVM, on 127.0.0.1:80. */
	public static synchronized void start(String dataFile) throws IOException {
		if (running != null) {
			return;
		}
		running = new ShopServer(Paths.get(dataFile));
		ServerSocket server = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					Thread t = new Thread(() -> running.handle(socket));
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "stubs/shop.txt");
		System.out.println("shop stand-in on 127.0.0.1:80");
		Thread.currentThread().join();
	}

	void handle(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			String[] head = readHead(in).split("\r\n");
			String[] request = head[0].split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (int i = 1; i < head.length; i++) {
				int colon = head[i].indexOf(':');
				headers.put(head[i].substring(0, colon).trim().toLowerCase(), head[i].substring(colon + 1).trim());
			}
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
			String target = request[1];
			String path = target.replaceFirst("^https?://[^/]+", "").split("\\?")[0];
			if (down != null && path.startsWith(down)) {
				return;
			}
			Map<String, String> query = form(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
			boolean agent = sessions.contains(cookie(headers.getOrDefault("cookie", "")));
			reply(s.getOutputStream(), path, query, new String(body, StandardCharsets.UTF_8), agent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void reply(OutputStream out, String path, Map<String, String> query, String body, boolean agent) throws IOException {
		String type = "text/xml; charset=utf-8";
		String cookie = null;
		String text = null;
		byte[] bytes = null;
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		if (path.equals("/app/category.php")) {
			StringBuilder xml = new StringBuilder("<category>");
			for (String[] c : categories) {
				xml.append("<item><url>").append(SHOP).append("/app/search.php?keywords=")
						.append(URLEncoder.encode(c[2], "UTF-8")).append("</url><name>").append(c[1]).append("</name></item>");
			}
			text = xml.append("</category>").toString();
		} else if (path.equals("/app/search.php")) {
			String keywords = query.getOrDefault("keywords", "");
			text = list("/app/search.php?keywords=" + URLEncoder.encode(keywords, "UTF-8"), page, agent,
					p -> List.of(keywords.split(" ")).stream().allMatch(p[2]::contains));
		} else if (path.equals("/app/goods_list.php")) {
			String list = query.getOrDefault("type", "");
			text = list("/app/goods_list.php?type=" + list, page, agent, p -> List.of(p[6].split(",")).contains(list));
		} else if (path.equals("/app/goods.php")) {
			text = detail(query.getOrDefault("id", ""), agent);
		} else if (path.equals("/app/user.php") && "do_login".equals(query.get("act"))) {
			Map<String, String> login = form(body);
			String sid = UUID.randomUUID().toString().replace("-", "");
			String user = login.get("username");
			boolean ok = user != null && users.containsKey(user) && users.get(user).equals(login.get("pwd"));
			if (ok) {
				sessions.add(sid);
			}
			type = "text/html; charset=utf-8";
			cookie = "sid=" + sid + "; path=/";
			text = ok ? "<p>登录成功</p>" : "<p>登录失败</p>";
		} else if (path.equals("/appserver/app/json.php")) {
			type = "application/json; charset=utf-8";
			text = "{\"version\":[{\"imgid\":\"1\",\"apkid\":\"" + apk + "\"}]}";
		} else if (path.equals("/appserver/app/files/app.apk")) {
			type = "application/vnd.android.package-archive";
			bytes = ("stand-in apk, version " + apk).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/images/")) {
			type = "image/png";
			bytes = placeholder;
		}
		if (text != null) {
			bytes = text.getBytes(StandardCharsets.UTF_8);
		}
		String status = bytes == null ? "404 Not Found" : "200 OK";
		if (bytes == null) {
			bytes = new byte[0];
		}
		StringBuilder head = new StringBuilder("HTTP/1.1 " + status + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n");
		if (cookie != null) {
			head.append("Set-Cookie: ").append(cookie).append("\r\n");
		}
		out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	/** One page of products as a goods block; next is the following page's address, empty on the last. */
	String list(String address, int page, boolean agent, Predicate<String[]> match) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] p : products) {
			if (match.test(p)) {
				found.add(p);
			}
		}
		StringBuilder xml = new StringBuilder("<goods>");
		for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
			String[] p = found.get(i);
			xml.append("<item><url>").append(SHOP).append("/app/goods.php?id=").append(p[1]).append("</url><title>")
					.append(p[2]).append("</title><thumb>").append(SHOP).append("/images/").append(p[1])
					.append(".png</thumb><price>").append(agent ? p[4] : p[3]).append("</price></item>");
		}
		String next = found.size() > page * PAGE ? SHOP + address + "&amp;page=" + (page + 1) : "";
		return xml.append("<next>").append(next).append("</next></goods>").toString();
	}

	String detail(String id, boolean agent) {
		for (String[] p : products) {
			if (p[1].equals(id)) {
				StringBuilder xml = new StringBuilder("<goods><id>" + p[1] + "</id><title>" + p[2] + "</title><price>"
						+ (agent ? p[4] : p[3]) + "</price><market>" + p[5] + "</market><thumb>" + SHOP + "/images/"
						+ p[1] + ".png</thumb><dsc>" + p[7] + "</dsc><rank><rankname>零售价</rankname><rankprice>" + p[3]
						+ "</rankprice></rank>");
				if (agent) {
					xml.append("<rank><rankname>代理价</rankname><rankprice>").append(p[4]).append("</rankprice></rank>");
				}
				for (int i = 1; i <= Integer.parseInt(p[8]); i++) {
					xml.append("<img>").append(SHOP).append("/images/").append(p[1]).append('-').append(i).append(".png</img>");
				}
				return xml.append("<buy>1</buy></goods>").toString();
			}
		}
		return null;
	}

	static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			head.write(c);
			String text = c == '\n' ? head.toString(StandardCharsets.UTF_8) : "";
			if (text.endsWith("\r\n\r\n")) {
				return text.substring(0, text.length() - 4);
			}
		}
		throw new IOException("connection closed in the request head");
	}

	/** URL-encoded a=1&b=2 pairs: URL queries and the login body. */
	static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				map.put(pair.substring(0, eq), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	static String cookie(String header) {
		for (String part : header.split(";")) {
			if (part.trim().startsWith("sid=")) {
				return part.trim().substring(4);
			}
		}
		return "";
	}
}
