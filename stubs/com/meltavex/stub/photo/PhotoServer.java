// Stand-in: the photo API server that PhotoApi calls (its REST form and multipart calls and /batch/run), with the
// push-token, IM-token, talk router, WeChat sign-in (sns) and device registration (machine) calls, on loopback,
// everything held in memory.
package com.meltavex.stub.photo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * The photo API as the app speaks to it. A call is a POST to {@code <base>/<group>/<name>} (method "group.name")
 * with a url-encoded form, or a multipart body (boundary in the Content-Type) whose "data" part is the photo;
 * {@code /batch/run} runs each form of its JSON array "method_feed" by its "method" and answers an array of
 * {@code {method: answer}} in order. Replies are JSON, gzipped when the call asks gz=compression; an error is an
 * object with error_code and error_msg. A session starts at a third-party sign-in (createThirdParty makes the
 * account, loginThirdParty2 needs it) and is named by session_key; machine/reg registers a device under a user id
 * and session key of its own ({@code {code: 0, userid, session_key}}), which machine/upload needs. Uploaded photos
 * are served at {@code /photo/<id>.jpg}. The stamp catalogue, banners, discovery items, activities, cities, cards, the latest
 * version, the talk router, WeChat users, push messages and stamp image files are data a test gives; stamp flags (VIP state,
 * limited time) are answered as given. A test reads what the server received: feedback, op logs, photos,
 * activations, push tokens, stamp actions, registered devices and the methods called.
 */
public class PhotoServer {

	/** An uploaded photo and the text fields sent with it. */
	public static class Photo {
		public long id;
		public long uid;
		public long qid;
		public long albumId;
		public String caption;
		public byte[] data;
		public int width;
		public int height;
		public boolean published;
		public Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	static class Account {
		long uid;
		String name;
		String headUrl = "";
		int logins;
		long exp;
		Set<Long> loginDays = new HashSet<Long>();
		Set<Long> litCards = new HashSet<Long>();
	}

	static final long EXP_PHOTO = 10, EXP_STAMP = 2, EXP_LOGIN_DAY = 5, EXP_PER_GRADE = 100;

	private HttpServer server;
	private int port;
	private long nextId = 1;

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> sessions = new HashMap<String, Account>();
	private final List<Photo> photos = new ArrayList<Photo>();
	private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> oplogs = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> activations = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> pushTokens = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> actions = new ArrayList<Map<String, String>>();
	private final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
	private final List<String> methods = new ArrayList<String>();
	private final Set<String> imTokens = new HashSet<String>();
	private final Map<String, byte[]> servedFiles = new HashMap<String, byte[]>();

	private final List<JSONObject> categories = new ArrayList<JSONObject>();
	private final List<JSONObject> groups = new ArrayList<JSONObject>();
	private final List<JSONObject> charts = new ArrayList<JSONObject>();
	private final List<JSONObject> banners = new ArrayList<JSONObject>();
	private final List<JSONObject> discoveries = new ArrayList<JSONObject>();
	private final List<JSONObject> cards = new ArrayList<JSONObject>();
	private final Map<Long, List<JSONObject>> activities = new HashMap<Long, List<JSONObject>>();
	private final List<Object[]> cities = new ArrayList<Object[]>();
	private final List<Object[]> pushes = new ArrayList<Object[]>();
	private final Map<String, Set<Integer>> pushesSent = new HashMap<String, Set<Integer>>();
	private final Map<String, String[]> weixinCodes = new HashMap<String, String[]>();
	private final Map<String, String[]> weixinUsers = new HashMap<String, String[]>();
	private final Map<String, String> weixinTokens = new HashMap<String, String>();
	private String shopBadge = "";
	private long shopTime, discoveryTime;
	private String latestVersion;
	private JSONObject latestUpdate;
	private String talkIp;
	private int talkPort;

	/** Listens on loopback at the port (0: a free one) and answers the port. */
	public synchronized int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		this.port = server.getAddress().getPort();
		return this.port;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The API's base url, the value of the app's "ip" setting. */
	public String baseUrl() {
		return host() + "/api";
	}

	private String host() {
		return "http://127.0.0.1:" + port;
	}

	// ---- data a test gives ----

	/**
	 * The stamp catalogue: {"categories":[{id, category_name}], "groups":[{id, group_name, category_id, state}],
	 * "charts":[{id, group_id, chart_name, state, is_limited_time, limited_time_end, tiny_url, ...}]}.
	 */
	public synchronized void setCatalogue(String json) throws JSONException {
		JSONObject catalogue = new JSONObject(json);
		categories.clear();
		groups.clear();
		charts.clear();
		addAll(categories, catalogue.optJSONArray("categories"));
		addAll(groups, catalogue.optJSONArray("groups"));
		addAll(charts, catalogue.optJSONArray("charts"));
		shopTime = System.currentTimeMillis() / 1000;
	}

	/** A stamp-shop banner showing one chart of the catalogue. */
	public synchronized void addBanner(long chartId, String title) throws JSONException {
		banners.add(new JSONObject().put("chart_id", chartId).put("str", title));
		shopTime = System.currentTimeMillis() / 1000;
	}

	public synchronized void setShopBadge(String url) {
		shopBadge = url;
	}

	/** A discovery item: {type, pic_url, jump_url, group_id}; its stamps come from the catalogue's group. */
	public synchronized void addDiscovery(String json) throws JSONException {
		discoveries.add(new JSONObject(json));
		discoveryTime = System.currentTimeMillis() / 1000;
	}

	public synchronized void addActivity(int type, String action, String imgUrl) throws JSONException {
		List<JSONObject> list = activities.get((long) type);
		if (list == null) {
			activities.put((long) type, list = new ArrayList<JSONObject>());
		}
		list.add(new JSONObject().put("action", action).put("img_url", imgUrl));
	}

	/** A city at (lon, lat), in the units the app sends, with its weather code. */
	public synchronized void addCity(String name, long lon, long lat, int weather) {
		cities.add(new Object[] { name, lon, lat, weather });
	}

	/** An achievement card: {id, card_name, light_url, dark_url, chart_group_id, ...}; using a stamp of its group lights it. */
	public synchronized void addCard(String json) throws JSONException {
		cards.add(new JSONObject(json));
	}

	/** The newest app version: type 1 offers it, 2 forces it. */
	public synchronized void setLatestVersion(String version, int type, String url, String title, String info)
			throws JSONException {
		latestVersion = version;
		latestUpdate = new JSONObject().put("type", type).put("version", version).put("url", url).put("title", title)
				.put("info", info).put("configInfo", new JSONObject().put("title", title));
	}

	/** Where the talk router sends the app (the talk server). */
	public synchronized void setTalkRouter(String ip, int port) {
		talkIp = ip;
		talkPort = port;
	}

	/** A WeChat user, signed in by the authorization code the WeChat app hands over. */
	public synchronized void addWeixinUser(String code, String openid, String nickname, String headUrl) {
		weixinCodes.put(code, new String[] { openid });
		weixinUsers.put(openid, new String[] { nickname, headUrl });
	}

	/** A push message for a device (null: every device), fetched once by each. */
	public synchronized void addPush(String deviceId, int type, String url, String text, long groupId) {
		pushes.add(new Object[] { deviceId, type, url, text, groupId });
	}

	/** A file (a stamp's image) served at its path, whatever host the app's url named; an image not given is a 404. */
	public synchronized void addFile(String path, byte[] data) {
		servedFiles.put(path, data);
	}

	// ---- what it received ----

	public synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<Map<String, String>>(feedbacks);
	}

	public synchronized List<Map<String, String>> oplogs() {
		return new ArrayList<Map<String, String>>(oplogs);
	}

	public synchronized List<Photo> photos() {
		return new ArrayList<Photo>(photos);
	}

	public synchronized List<Map<String, String>> activations() {
		return new ArrayList<Map<String, String>>(activations);
	}

	public synchronized List<Map<String, String>> pushTokens() {
		return new ArrayList<Map<String, String>>(pushTokens);
	}

	public synchronized List<Map<String, String>> actions() {
		return new ArrayList<Map<String, String>>(actions);
	}

	/** The registered devices: the client info, userid and session_key of machine/reg, the city machine/upload sent. */
	public synchronized List<Map<String, String>> devices() {
		return new ArrayList<Map<String, String>>(devices.values());
	}

	public synchronized List<String> methods() {
		return new ArrayList<String>(methods);
	}

	// ---- HTTP ----

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().trim();
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			Matcher boundary = Pattern.compile("boundary=([^;\\s]+)").matcher(type == null ? "" : type);
			if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
				parseMultipart(body, boundary.group(1), params, files);
			} else if (body.length > 0) {
				params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
			}
			byte[] file;
			synchronized (this) {
				file = servedFiles.get(path);
			}
			if (file != null || path.matches(".*\\.(png|jpg)$") && !path.startsWith("/photo/")) {
				send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, false);
				return;
			}
			if (path.startsWith("/photo/")) {
				Photo photo;
				synchronized (this) {
					photo = photo(Long.parseLong(path.replaceAll("\\D", "")));
				}
				send(exchange, photo == null ? 404 : 200, photo == null ? new byte[0] : photo.data, false);
				return;
			}
			String reply;
			synchronized (this) {
				reply = answer(path, params, files);
			}
			send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8), "compression".equals(params.get("gz")));
		} catch (Exception e) {
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] bytes, boolean gzip) throws IOException {
		if (gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(zipped);
			out.write(bytes);
			out.close();
			bytes = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(String path, Map<String, String> params, Map<String, byte[]> files) throws JSONException {
		if (path.endsWith("/router/dns")) {
			return router() + "\n";
		} else if (path.endsWith("/im/tokengen")) {
			return imToken(params).toString();
		} else if (path.endsWith("/push/token/add")) {
			return addPushToken(params).toString();
		} else if (path.endsWith("/sns/oauth2/access_token")) {
			return weixinToken(params).toString();
		} else if (path.endsWith("/sns/userinfo")) {
			return weixinUserInfo(params).toString();
		}
		String[] segments = path.split("/");
		String method = segments.length < 2 ? "" : segments[segments.length - 2] + "." + segments[segments.length - 1];
		if (method.equals("batch.run")) {
			JSONArray feed = new JSONArray(params.get("method_feed"));
			JSONArray results = new JSONArray();
			for (int i = 0; i < feed.length(); i++) {
				Map<String, String> call = parseForm(feed.getString(i));
				if (!call.containsKey("session_key") && params.containsKey("session_key")) {
					call.put("session_key", params.get("session_key"));
				}
				results.put(new JSONObject().put(call.get("method"), call(call.get("method"), call, files)));
			}
			methods.add(method);
			return results.toString();
		}
		return call(method, params, files).toString();
	}

	private JSONObject call(String method, Map<String, String> params, Map<String, byte[]> files) throws JSONException {
		methods.add(method);
		Account user = sessions.get(params.get("session_key"));
		if (method.equals("client.createThirdParty")) {
			return login(params, true);
		} else if (method.equals("client.loginThirdParty2")) {
			return login(params, false);
		} else if (method.equals("phoneclient.activeClient")) {
			activations.add(params);
			return result(1);
		} else if (method.equals("phoneclient.getUpdateInfo")) {
			if (latestVersion != null && compareVersions(latestVersion, params.get("version")) > 0) {
				return new JSONObject(latestUpdate.toString());
			}
			return new JSONObject().put("type", 0).put("version", params.get("version"));
		} else if (method.equals("phoneclient.opLog") || method.equals("phoneclient.opLog2")) {
			if (method.equals("phoneclient.opLog") && user == null) {
				return noSession();
			}
			params.put("uid", String.valueOf(user == null ? 0 : user.uid));
			oplogs.add(params);
			return result(1);
		} else if (method.equals("xiaotie.addFeedback")) {
			params.put("uid", String.valueOf(user == null ? 0 : user.uid));
			feedbacks.add(params);
			return result(1);
		} else if (method.equals("photos.getConfig")) {
			return config(number(params, "type"));
		} else if (method.equals("xiaotie.getActivity")) {
			List<JSONObject> list = activities.get(number(params, "type"));
			return new JSONObject().put("list", new JSONArray(list == null ? Collections.emptyList() : list));
		} else if (method.equals("weather.get")) {
			return weather(number(params, "lon"), number(params, "lat"));
		} else if (method.equals("photos.getCategoryListXT")) {
			return new JSONObject().put("count", categories.size()).put("chart_categoryInfo_list", new JSONArray(categories));
		} else if (method.equals("photos.getChartListXT")) {
			return chartPage(charts, (number(params, "page") - 1) * number(params, "page_size"), number(params, "page_size"));
		} else if (method.equals("photos.getChartListByGroupXT")) {
			JSONObject page = chartPage(groupCharts(number(params, "group_id")), number(params, "offset"),
					number(params, "limit"));
			JSONObject group = find(groups, number(params, "group_id"));
			return group == null ? page : page.put("group_info", groupInfo(group));
		} else if (method.equals("photos.getChartListByCategoryXT")) {
			return categoryGroups(number(params, "category_id"), number(params, "page"), number(params, "page_size"),
					number(params, "chart_limit"));
		} else if (method.equals("photos.getDiscoveryListXT")) {
			return discoveryList();
		} else if (method.equals("xiaotie.haveAction")) {
			return stampAction(user, params);
		} else if (method.equals("xiaotie.getPush")) {
			return push(params.get("token"));
		} else if (method.equals("photos.uploadWithoutLogin")) {
			return upload(null, params, files);
		} else if (method.equals("machine.reg")) {
			params.put("userid", String.valueOf(nextId++));
			params.put("session_key", UUID.randomUUID().toString());
			devices.put(params.get("session_key"), params);
			return new JSONObject().put("code", 0).put("userid", number(params, "userid"))
					.put("session_key", params.get("session_key"));
		} else if (method.equals("machine.upload")) {
			Map<String, String> device = devices.get(params.get("session_key"));
			if (device == null) {
				return noSession();
			}
			device.put("clientInfo", params.get("clientInfo"));
			device.put("city", new JSONObject(params.get("data")).optString("city"));
			return new JSONObject().put("code", 0);
		}
		if (user == null) {
			return noSession();
		} else if (method.equals("photos.uploadbin")) {
			return upload(user, params, files);
		} else if (method.equals("photos.sendFeed") || method.equals("groupalbum.sendMultiGroupPhoto")) {
			return publish(user, params);
		} else if (method.equals("photos.getXT")) {
			long uid = number(params, "uid");
			return photoWall(uid == 0 ? user.uid : uid, number(params, "page"), number(params, "page_size"));
		} else if (method.equals("photos.delete")) {
			Photo photo = photo(number(params, "pid"));
			if (photo == null || photo.uid != user.uid) {
				return error(20001, "photo not found");
			}
			photos.remove(photo);
			return result(1);
		} else if (method.equals("xiaotie.getIndividualInfo")) {
			return gradeInfo(user).put("user_name", user.name).put("head_url", user.headUrl);
		} else if (method.equals("xiaotie.getIndividualCardList")) {
			JSONArray list = new JSONArray();
			for (JSONObject card : cards) {
				list.put(new JSONObject().put("isActivate", user.litCards.contains(card.optLong("id")))
						.put("card_info", cardInfo(card)));
			}
			return new JSONObject().put("count", list.length()).put("individualCardInfo_list", list);
		}
		return error(3, "unknown method " + method);
	}

	// ---- accounts ----

	private JSONObject login(Map<String, String> params, boolean create) throws JSONException {
		String user = params.get("user");
		String token = params.get("third_token");
		String type = params.get("third_type");
		if (user == null || user.length() == 0 || token == null || token.length() == 0) {
			return error(10002, "third-party user or token missing");
		}
		if ("2".equals(type) && !user.equals(weixinTokens.get(token))) {
			return error(10003, "WeChat token not valid for this user");
		}
		String key = type + ":" + user;
		Account account = accounts.get(key);
		if (account == null) {
			if (!create) {
				return error(10001, "no account for this third-party user").put("click_url", "");
			}
			account = new Account();
			account.uid = nextId++;
			String[] weixin = "2".equals(type) ? weixinUsers.get(user) : null;
			account.name = weixin != null ? weixin[0] : "user" + account.uid;
			account.headUrl = weixin != null ? weixin[1] : "";
			accounts.put(key, account);
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, account);
		int loginCount = account.logins++;
		if (account.loginDays.add(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()))) {
			account.exp += EXP_LOGIN_DAY;
		}
		return new JSONObject().put("session_key", session).put("secret_key", hex(md5(session + account.uid)))
				.put("uid", account.uid).put("user_name", account.name).put("login_count", loginCount)
				.put("head_url", account.headUrl).put("vip_url", "").put("vip_icon_url", "")
				.put("ticket", hex(md5("ticket" + session))).put("web_ticket", hex(md5("web" + session)))
				.put("uniq_key", hex(md5(key)));
	}

	private JSONObject gradeInfo(Account user) throws JSONException {
		long day = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
		int duration = 0;
		while (user.loginDays.contains(day - duration)) {
			duration++;
		}
		return new JSONObject().put("grade", grade(user)).put("exp", user.exp).put("loginDay_duration", duration)
				.put("nextGrade_empiric_value", EXP_PER_GRADE).put("already_nextGrade_empiric_value", user.exp % EXP_PER_GRADE);
	}

	private static long grade(Account user) {
		return 1 + user.exp / EXP_PER_GRADE;
	}

	private JSONObject stampAction(Account user, Map<String, String> params) throws JSONException {
		params.put("uid", String.valueOf(user == null ? 0 : user.uid));
		actions.add(params);
		JSONObject reply = result(1);
		if (user == null) {
			return reply;
		}
		long gradeBefore = grade(user);
		long gained = 0;
		JSONArray lit = new JSONArray();
		for (String id : String.valueOf(params.get("chart_ids")).split(",")) {
			JSONObject chart = id.trim().matches("\\d+") ? find(charts, Long.parseLong(id.trim())) : null;
			if (chart == null) {
				continue;
			}
			gained += EXP_STAMP;
			for (JSONObject card : cards) {
				if (card.optLong("chart_group_id") == chart.optLong("group_id") && user.litCards.add(card.optLong("id"))) {
					lit.put(cardInfo(card));
				}
			}
		}
		user.exp += gained;
		return reply.put("exp", gained).put("grade", grade(user)).put("update", grade(user) > gradeBefore)
				.put("card_list", lit);
	}

	private JSONObject cardInfo(JSONObject card) throws JSONException {
		JSONObject info = new JSONObject(card.toString());
		return info.put("photo_chart_list", new JSONArray(groupCharts(card.optLong("chart_group_id"))));
	}

	// ---- stamps, config, discovery, weather ----

	private List<JSONObject> groupCharts(long groupId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject chart : charts) {
			if (chart.optLong("group_id") == groupId) {
				list.add(chart);
			}
		}
		return list;
	}

	private static JSONObject chartPage(List<JSONObject> list, long offset, long limit) throws JSONException {
		JSONArray page = new JSONArray();
		for (long i = Math.max(offset, 0); i < list.size() && page.length() < limit; i++) {
			page.put(list.get((int) i));
		}
		return new JSONObject().put("count", page.length()).put("photo_chart_list", page);
	}

	private JSONObject groupInfo(JSONObject group) throws JSONException {
		return new JSONObject(group.toString()).put("chart_count", groupCharts(group.optLong("id")).size());
	}

	private JSONObject categoryGroups(long categoryId, long page, long pageSize, long chartLimit) throws JSONException {
		List<JSONObject> inCategory = new ArrayList<JSONObject>();
		for (JSONObject group : groups) {
			if (group.optLong("category_id") == categoryId) {
				inCategory.add(group);
			}
		}
		JSONArray list = new JSONArray();
		for (long i = Math.max(page - 1, 0) * pageSize; i < inCategory.size() && list.length() < pageSize; i++) {
			JSONObject group = inCategory.get((int) i);
			list.put(chartPage(groupCharts(group.optLong("id")), 0, chartLimit).put("group_info", groupInfo(group)));
		}
		return new JSONObject().put("count", list.length()).put("chart_group_extInfo_list", list);
	}

	private JSONObject config(long type) throws JSONException {
		JSONArray contents = new JSONArray();
		if (type == 1) {
			contents.put(new JSONObject().put("str", shopBadge).put("up_shop_time", shopTime).put("up_test_time", shopTime)
					.put("up_discovery_time", discoveryTime));
		} else if (type == 2) {
			for (JSONObject banner : banners) {
				JSONObject chart = find(charts, banner.getLong("chart_id"));
				if (chart != null) {
					contents.put(new JSONObject().put("contentType", 0).put("str", banner.getString("str"))
							.put("photo_chart_list", new JSONArray().put(chart)));
				}
			}
		}
		return new JSONObject().put("type", type).put("count", contents.length()).put("content_info_list", contents);
	}

	private JSONObject discoveryList() throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject item : discoveries) {
			JSONArray stamps = new JSONArray();
			for (JSONObject chart : groupCharts(item.optLong("group_id"))) {
				stamps.put(new JSONObject().put("tiny_url", chart.optString("tiny_url")));
			}
			list.put(new JSONObject(item.toString()).put("photo_chart_list", stamps));
		}
		return new JSONObject().put("count", list.length()).put("discovery_info_list", list);
	}

	private JSONObject weather(long lon, long lat) throws JSONException {
		Object[] nearest = null;
		double best = Double.MAX_VALUE;
		for (Object[] city : cities) {
			double dx = (Long) city[1] - (double) lon, dy = (Long) city[2] - (double) lat;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				nearest = city;
			}
		}
		JSONArray list = new JSONArray();
		if (nearest != null) {
			list.put(new JSONObject().put("city", nearest[0]).put("weather", String.valueOf(nearest[3])));
		}
		return new JSONObject().put("weather_list", list);
	}

	// ---- photos ----

	private Photo photo(long id) {
		for (Photo photo : photos) {
			if (photo.id == id) {
				return photo;
			}
		}
		return null;
	}

	private JSONObject upload(Account user, Map<String, String> params, Map<String, byte[]> files) throws JSONException {
		byte[] data = files.get("data");
		if (data == null || data.length == 0) {
			return error(20002, "no photo data");
		}
		Photo photo = new Photo();
		photo.id = nextId++;
		photo.uid = user == null ? 0 : user.uid;
		photo.qid = number(params, "qid");
		photo.albumId = params.containsKey("aid") ? number(params, "aid") : number(params, "albumId");
		photo.caption = params.get("caption");
		photo.data = data;
		photo.fields.putAll(params);
		try {
			java.awt.image.BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image != null) {
				photo.width = image.getWidth();
				photo.height = image.getHeight();
			}
		} catch (IOException e) {
			// not an image it can read: no size
		}
		photos.add(photo);
		if (user != null) {
			user.exp += EXP_PHOTO;
		}
		int inQueue = 0;
		for (Photo p : photos) {
			if (p.uid == photo.uid && p.qid == photo.qid) {
				inQueue++;
			}
		}
		String url = host() + "/photo/" + photo.id + ".jpg";
		return result(1).put("photo_id", photo.id).put("album_id", photo.albumId).put("action_id", photo.id)
				.put("img_main", url).put("img_large", url).put("img_xlarge", url).put("img_large_width", photo.width)
				.put("img_large_height", photo.height).put("photo_total", number(params, "photo_total"))
				.put("count", inQueue);
	}

	private JSONObject publish(Account user, Map<String, String> params) throws JSONException {
		long qid = number(params, "qid");
		long album = params.containsKey("aid") ? number(params, "aid") : number(params, "albumId");
		JSONArray list = new JSONArray();
		for (Photo photo : photos) {
			if (photo.uid == user.uid && photo.qid == qid && !photo.published) {
				photo.published = true;
				photo.albumId = album != 0 ? album : photo.albumId;
				if (params.containsKey("caption")) {
					photo.caption = params.get("caption");
				}
				String url = host() + "/photo/" + photo.id + ".jpg";
				list.put(new JSONObject().put("photo_id", photo.id).put("main_url", url).put("large_url", url)
						.put("album_id", photo.albumId).put("album_name", "album" + photo.albumId).put("action_id", photo.id));
			}
		}
		if (list.length() == 0) {
			return error(20003, "no uploaded photo to publish for qid " + qid);
		}
		return result(1).put("photo_id", list.getJSONObject(0).getLong("photo_id")).put("count", list.length())
				.put("group_photo_list", list);
	}

	private JSONObject photoWall(long uid, long page, long pageSize) throws JSONException {
		List<Photo> own = new ArrayList<Photo>();
		for (Photo photo : photos) {
			if (photo.uid == uid) {
				own.add(0, photo);
			}
		}
		JSONArray list = new JSONArray();
		for (long i = Math.max(page - 1, 0) * pageSize; i < own.size() && list.length() < pageSize; i++) {
			Photo photo = own.get((int) i);
			String url = host() + "/photo/" + photo.id + ".jpg";
			list.put(new JSONObject().put("id", photo.id).put("img_main", url).put("img_large", url)
					.put("img_large_width", photo.width).put("img_large_height", photo.height));
		}
		return new JSONObject().put("count", own.size()).put("photo_list", list);
	}

	// ---- push, IM token, router ----

	private JSONObject imToken(Map<String, String> params) throws JSONException {
		String ids = params.get("IMEI") + "|" + params.get("SerialNumber") + "|" + params.get("AndroidID");
		if (ids.replace("null", "").replace("|", "").length() == 0) {
			return error(30001, "no device id");
		}
		String token = hex(md5(ids + "|" + params.get("pusherID")));
		imTokens.add(token);
		return new JSONObject().put("token", token);
	}

	private JSONObject addPushToken(Map<String, String> params) throws JSONException {
		if (!imTokens.contains(params.get("token"))) {
			return error(30002, "unknown push token");
		}
		Account user = sessions.get(params.get("session_key"));
		params.put("uid", String.valueOf(user == null ? 0 : user.uid));
		pushTokens.add(params);
		return result(1);
	}

	private String router() throws JSONException {
		if (talkIp == null) {
			return new JSONObject().put("expire", "").put("ips", new JSONArray()).toString();
		}
		return new JSONObject().put("expire", System.currentTimeMillis() / 1000 + 86400)
				.put("ips", new JSONArray().put(new JSONObject().put("ip", talkIp).put("port", talkPort))).toString();
	}

	private JSONObject push(String deviceId) throws JSONException {
		Set<Integer> sent = pushesSent.get(deviceId);
		if (sent == null) {
			pushesSent.put(deviceId, sent = new HashSet<Integer>());
		}
		for (int i = 0; i < pushes.size(); i++) {
			Object[] push = pushes.get(i);
			if ((push[0] == null || push[0].equals(deviceId)) && sent.add(i)) {
				JSONObject content = new JSONObject().put("type", push[1]).put("url", push[2]).put("text", push[3])
						.put("groupId", push[4]);
				return new JSONObject().put("content", content.toString());
			}
		}
		return new JSONObject();
	}

	// ---- WeChat sign-in ----

	private JSONObject weixinToken(Map<String, String> params) throws JSONException {
		// The appid and secret are not read here, while WeChat's own endpoint checks them; only
		// the code and grant_type decide.
		String[] user = weixinCodes.remove(params.get("code"));
		if (user == null || !"authorization_code".equals(params.get("grant_type"))) {
			return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
		}
		String token = hex(md5(UUID.randomUUID().toString()));
		weixinTokens.put(token, user[0]);
		return new JSONObject().put("access_token", token).put("expires_in", 7200)
				.put("refresh_token", hex(md5(token + "refresh"))).put("openid", user[0]).put("scope", "snsapi_userinfo");
	}

	private JSONObject weixinUserInfo(Map<String, String> params) throws JSONException {
		String openid = params.get("openid");
		if (openid == null || !openid.equals(weixinTokens.get(params.get("access_token")))) {
			return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential, access_token is invalid");
		}
		String[] user = weixinUsers.get(openid);
		return new JSONObject().put("openid", openid).put("nickname", user[0]).put("headimgurl", user[1]);
	}

	// ---- helpers ----

	private static JSONObject result(int result) throws JSONException {
		return new JSONObject().put("result", result);
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("error_code", code).put("error_msg", message);
	}

	private static JSONObject noSession() throws JSONException {
		return error(102, "session invalid, please log in");
	}

	private static JSONObject find(List<JSONObject> list, long id) {
		for (JSONObject item : list) {
			if (item.optLong("id") == id) {
				return item;
			}
		}
		return null;
	}

	private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
	}

	private static long number(Map<String, String> params, String key) {
		String value = params.get(key);
		return value != null && value.trim().matches("-?\\d+") ? Long.parseLong(value.trim()) : 0;
	}

	/** Compares dotted versions part by part: "1.10" is after "1.9". */
	static int compareVersions(String a, String b) {
		String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (form == null) {
			return params;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** Text parts go to params, parts with a filename to files, by their names. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break;
			}
			int next = indexOf(body, delimiter, partStart);
			int end = next < 0 ? body.length : next;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headerEnd < 0 || headerEnd > end) {
				break;
			}
			String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
			int contentEnd = end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n' ? end - 2 : end;
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(contentEnd, headerEnd + 4));
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (headers.contains("filename=")) {
					files.put(name.group(1), content);
				} else {
					params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] md5(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
