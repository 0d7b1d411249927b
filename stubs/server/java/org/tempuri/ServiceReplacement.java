// Replaces the app's .NET SOAP web services (and its image/update downloads) for the tests and the start example.
package org.tempuri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 应用 Web 服务的替身：SOAP 1.1（命名空间 http://tempuri.org/）。列表数据来自种子文件 service-seed.txt，
 * 按请求的参数过滤、分页；用户、预约和上传的图片保存在内存里。
 */
public class ServiceReplacement {

	private static final String NS = "http://tempuri.org/";
	private static final String USER_ERROR = "用户名或密码错误", REGISTERED = "注册成功", EXISTS = "用户名已存在",
			UPLOADED = "上传成功", UPDATED = "修改成功";
	private static final String[] USER_FIELDS = { "UserId", "UserName", "Telephone", "Birthday", "EducationId",
			"EducationName", "ImageUrl", "UserType", "ClassName", "ErrMsg", "AreaName", "StreeName", "Nickname" };
	/** 地址 -> 该地址提供的操作 */
	private static final Map<String, List<String>> OPS = Map.of(
			"/GravidaServices.asmx", List.of("Login_AppBackAreaAndStree", "applyUpdate", "RegisterBackUserid",
					"getApp_CategoryListByParentId", "getListAppPregnancyKnowledgeByPagingByType",
					"getListAppPregnancyKnowledgeByPaging", "getAppPregnancyKnowledgeById",
					"getLisAppFetalEducationByWeekPaging", "getLisAppOfflineActivtyByPadding", "selectPregnantGymPadding",
					"selectPregnantGymInformationPadding", "UpdateUserAreaAndStree"),
			"/PublicService.asmx", List.of("getListAppPublicServiceByAreaPaging", "getAppPregnancyKnowledgeById",
					"getListAppPregnancyKnowledgeByKeyWord", "ListBabyTools", "getListPublicTools"),
			"/LoginService.asmx", List.of("LoginBaby", "RegisterUser", "InsertBookingClass", "GetEcdpoint"),
			"/AndroidService.asmx", List.of("UpdateMine", "MemberCard", "ListSigninClass", "ListClass", "ListBookingClass"),
			"/CourseService.asmx", List.of("UpdateMine_New", "getListEcdpoint", "UploadPicture", "ListShoolClassByPaging"),
			"/AreaStreetServices.asmx", List.of("getAreaList", "getStreetList"),
			"/Sample.asmx", List.of("FileUploadImage"));

	private final HttpServer server;
	private final Map<String, List<Map<String, String>>> seed = new HashMap<>();
	private final Set<String> seedFiles = new HashSet<>();
	private final byte[] png;
	private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, Integer> pictureCounts = new HashMap<>();
	private final List<String[]> bookings = new ArrayList<>(); // {用户名, 课程 b_id, 时间}
	private volatile int version = 2;

	private ServiceReplacement() throws IOException {
		try (InputStream in = ServiceReplacement.class.getResourceAsStream("/service-seed.txt");
				InputStream img = ServiceReplacement.class.getResourceAsStream("/service-placeholder.png")) {
			load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			png = img.readAllBytes();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	public static ServiceReplacement start() throws IOException {
		ServiceReplacement s = new ServiceReplacement();
		s.server.start();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void setPublishedVersion(int versionCode) {
		version = versionCode;
	}

	/** 种子文件：[表名]，一行字段名，然后每行一条记录，字段之间用制表符分隔；# 开头为注释 */
	private void load(String text) {
		List<Map<String, String>> table = null;
		String[] header = null;
		for (String line : text.split("\r?\n")) {
			if (line.isBlank() || line.startsWith("#")) continue;
			if (line.startsWith("[")) {
				seed.put(line.substring(1, line.length() - 1), table = new ArrayList<>());
				header = null;
			} else if (header == null) {
				header = line.split("\t");
			} else {
				String[] v = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < header.length; i++) {
					row.put(header[i], v[i]);
					String f = v[i].replace("${base}", "").replaceFirst("^/(SchoolImages|UploadImages)/", "");
					if (f.matches("\\S+\\.(jpg|png|mp3|mp4|apk|html)")) seedFiles.add(f);
				}
				table.add(row);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				get(ex, path);
				return;
			}
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element body = (Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
					.getDocumentElement().getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element op = firstElement(body.getFirstChild());
			String name = op.getLocalName();
			if (!OPS.getOrDefault(path, List.of()).contains(name))
				throw new IllegalArgumentException("no operation " + name + " at " + path);
			Map<String, String> p = new HashMap<>();
			for (Element e = firstElement(op.getFirstChild()); e != null; e = firstElement(e.getNextSibling()))
				p.put(e.getLocalName(), e.getTextContent());
			send(ex, 200, "text/xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>"
					+ answer(name, p) + "</" + name + "Result></" + name + "Response>"));
		} catch (Exception e) {
			send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
					+ esc(String.valueOf(e)) + "</faultstring></soap:Fault>"));
		}
	}

	private static Element firstElement(Node n) {
		while (n != null && !(n instanceof Element)) n = n.getNextSibling();
		return (Element) n;
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	/** 按操作名计算应答（OpResult 的内容） */
	private String answer(String op, Map<String, String> p) {
		Map<String, String> u;
		switch (op) {
		// 用户
		case "Login_AppBackAreaAndStree":
			u = users.get(p.get("userName"));
			return userRecord(u != null && Objects.equals(u.get("Password"), p.get("password")) ? u : null);
		case "LoginBaby":
			u = users.get(p.get("username"));
			return u != null && Objects.equals(u.get("Password"), p.get("pwd")) ? esc(String.join("#", u.get("UserName"),
					u.get("Birthday"), u.get("Nickname"), u.get("ImageUrl"))) : "false";
		case "applyUpdate": {
			String id = p.getOrDefault("userLoginId", "");
			u = users.containsKey(id) ? users.get(id) : newUser(id.isEmpty() ? freeName() : id);
			set(u, "Birthday", p.get("Birthday"));
			set(u, "AreaName", p.get("area"));
			set(u, "StreeName", p.get("street"));
			return userRecord(u);
		}
		case "RegisterBackUserid":
			if (users.containsKey(p.get("UserName"))) return esc(EXISTS);
			u = newUser(p.get("UserName"));
			for (String f : List.of("Telephone", "Password", "Birthday", "EducationId", "EducationName", "Nickname",
					"ImageUrl", "UserType", "ClassName"))
				set(u, f, p.get(f));
			return esc(REGISTERED + "#" + u.get("UserId"));
		case "RegisterUser":
			if (users.containsKey(p.get("username"))) return "0";
			u = newUser(p.get("username"));
			set(u, "Password", p.get("pwd"));
			set(u, "Birthday", p.get("birthday"));
			set(u, "Nickname", p.get("nickname"));
			set(u, "ImageUrl", p.get("image"));
			setEcdpoint(u, p.get("ecdpoint"));
			return u.get("UserId");
		case "UpdateMine_New":
		case "UpdateMine": {
			u = users.get(p.get("u_loginid"));
			if (u == null) return "false";
			set(u, "Birthday", p.get("u_babytime"));
			setEcdpoint(u, p.get("u_eId"));
			set(u, "Nickname", p.get("u_name"));
			String pic = p.getOrDefault("u_picture", "");
			if (pic.isEmpty()) return "true";
			u.put("ImageUrl", store("head/" + u.get("UserName") + "_", pic));
			return op.equals("UpdateMine") ? "true" : esc("true#" + u.get("ImageUrl"));
		}
		case "UpdateUserAreaAndStree":
			u = users.get(p.get("UserName"));
			if (u == null) return "false";
			set(u, "AreaName", p.get("AreaName"));
			set(u, "StreeName", p.get("StreeName"));
			return esc(UPDATED);
		// 地区、分类
		case "getAreaList":
			return list(rows("area", r -> eq(r, "ParentID", p.get("parentID")) && contains(r, "Name", p.get("Name"))),
					null, "Id", "ParentID", "Name");
		case "getStreetList":
			return list(rows("street", r -> eq(r, "AreaID", p.get("AreaID")) && eq(r, "IsStreet", p.get("IsStreet"))
					&& contains(r, "Name", p.get("Name"))), null, "Id", "AreaID", "IsStreet", "Name");
		case "getApp_CategoryListByParentId":
			return list(rows("category", r -> eq(r, "ParentId", p.get("parentId"))), null, "CategoryId", "CategoryName");
		// 知识
		case "getListAppPregnancyKnowledgeByPagingByType": {
			String sub = p.getOrDefault("subCategoryId", "0");
			boolean narrow = "1".equals(p.get("type")) && !sub.isEmpty() && !"0".equals(sub);
			return page(rows("knowledge", r -> inCategory(r, p.get("categoryId")) && eq(r, "week", p.get("week"))
					&& (!narrow || eq(r, "categoryId", sub))), p, "count",
					"pregnancyknowledgeId", "categoryId", "categoryName", "title", "week", "imageurl", "count");
		}
		case "getListAppPregnancyKnowledgeByPaging":
			return page(rows("knowledge", r -> inCategory(r, p.get("categoryId")) && eq(r, "week", p.get("week"))), p, "count",
					"pregnancyknowledgeId", "categoryId", "categoryName", "title", "week", "imageurl", "count");
		case "getListAppPregnancyKnowledgeByKeyWord": {
			String k = p.getOrDefault("keyword", "");
			return page(rows("knowledge", r -> inCategory(r, p.get("categoryId"))
					&& (r.get("title").contains(k) || r.get("keyWord").contains(k))), p, "count",
					"pregnancyknowledgeId", "categoryName", "title", "keyWord", "week", "imageurl", "count");
		}
		case "getAppPregnancyKnowledgeById": {
			String id = p.getOrDefault("pregnancyknowledgeId", p.get("pregnancyKnowledgeId"));
			List<Map<String, String>> item = rows("knowledge", r -> eq(r, "pregnancyknowledgeId", id));
			if (item.isEmpty()) return "";
			// count：同一分类、同一周的条数
			Map<String, String> r = new HashMap<>(item.get(0));
			r.put("count", String.valueOf(rows("knowledge", k -> eq(k, "categoryId", r.get("categoryId"))
					&& eq(k, "week", r.get("week"))).size()));
			return fields(r, "pregnancyknowledgeId", "categoryId", "title", "description", "week", "imageurl", "count");
		}
		case "getLisAppFetalEducationByWeekPaging":
			return page(rows("fetal", r -> eq(r, "categoryId", p.get("categoryId")) && eq(r, "week", p.get("week"))), p, "count",
					"fetalEducationId", "categoryId", "title", "imageurl", "audiourl", "count");
		// 孕妇操、活动、服务机构
		case "selectPregnantGymPadding":
			return page(rows("gym", r -> eq(r, "categoryId", p.get("categoryId"))), p, null,
					"ID", "PregnantGymName", "PregnantVideo");
		case "selectPregnantGymInformationPadding": {
			List<Map<String, String>> pages = rows("gyminfo", r -> eq(r, "App_PregnantGymID", p.get("App_PregnantGymID")));
			pages.sort(Comparator.comparingInt(r -> Integer.parseInt(r.get("OrderNum"))));
			return list(pages, null, "ID", "App_PregnantGymID", "OrderNum", "PregnatGymImageUrl", "Description", "CreateDate");
		}
		case "getLisAppOfflineActivtyByPadding":
			return page(rows("activity", r -> eq(r, "Street", p.get("Street"))), p, "AllRowCount", "OfflineActivtyID",
					"ActivtyTitle", "CreatDate", "EndDate", "StartDate", "ActivtyDescription", "Street", "ActivtyAddress",
					"AllRowCount");
		case "getListAppPublicServiceByAreaPaging":
			return page(rows("service", r -> eq(r, "district", p.get("Area")) && eq(r, "street", p.get("Street"))
					&& eq(r, "categoryId", p.get("categoryId"))), p, "count", "publicserviceid", "district", "street",
					"adress", "title", "telephone", "distance", "jingdu", "weidu", "count");
		case "ListBabyTools":
			return list(seed.get("babytool"), "count", "count", "title", "image", "url", "content", "categoryName");
		case "getListPublicTools":
			return list(seed.get("publictool"), null, "publictoolsid", "version", "name", "url", "size", "type", "imageurl");
		// 早教点、课程、上传
		case "getListEcdpoint":
			return list(seed.get("ecdpoint"), null, "id", "name");
		case "GetEcdpoint":
			return esc(seed.get("ecdpoint").stream().map(r -> r.get("id") + "," + r.get("name")).collect(Collectors.joining(":")));
		case "ListShoolClassByPaging":
			return page(rows("class", r -> eq(r, "owner", p.get("username"))), p, "count",
					"b_id", "b_time", "b_type", "b_title", "b_image", "count", "countpic");
		case "ListClass":
		case "ListBookingClass": {
			String day = p.getOrDefault("datetime", "");
			List<Map<String, String>> cs = rows("class", r -> eq(r, "ecdpoint", p.get("ecdpoint")) && r.get("b_time").startsWith(day));
			return op.equals("ListClass") ? list(cs, null, "b_time", "b_title", "b_image", "b_type", "b_content", "countpic")
					: list(cs, null, "b_id", "b_time", "b_title", "b_image", "b_type", "b_content", "countpic");
		}
		case "InsertBookingClass": {
			List<Map<String, String>> c = rows("class", r -> eq(r, "b_id", p.get("b_actid")));
			if (!users.containsKey(p.get("b_userid")) || c.isEmpty()) return "false";
			bookings.add(new String[] { p.get("b_userid"), p.get("b_actid"),
					LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) });
			return "true";
		}
		case "ListSigninClass":
			return list(booked(p.get("username")), null, "b_time", "b_title", "b_image");
		case "MemberCard": {
			// 会员卡：用户编号做条码，课程和时间取最后一次预约
			Map<String, String> r = new HashMap<>();
			u = users.get(p.get("username"));
			if (u != null) r.put("u_barcode", String.format("%08d", Integer.parseInt(u.get("UserId"))));
			List<Map<String, String>> b = booked(p.get("username"));
			if (!b.isEmpty()) {
				r.put("u_coursename", b.get(b.size() - 1).get("b_title"));
				r.put("u_inputime", b.get(b.size() - 1).get("booked"));
			}
			return fields(r, "u_barcode", "u_coursename", "u_inputime");
		}
		case "UploadPicture":
			if (rows("class", r -> eq(r, "b_id", p.get("typeid"))).isEmpty()) return "上传失败";
			store("class/" + p.get("typeid") + "_", p.get("images"));
			pictureCounts.merge(p.get("typeid"), 1, Integer::sum);
			return esc(UPLOADED);
		case "FileUploadImage":
			return esc(store("upload/", p.get("imageStr")));
		default:
			throw new IllegalArgumentException("no operation " + op);
		}
	}

	// ---- 用户 ----

	private Map<String, String> newUser(String name) {
		Map<String, String> u = new HashMap<>();
		for (String f : USER_FIELDS) u.put(f, "");
		u.put("UserId", String.valueOf(users.size() + 1));
		u.put("UserName", name);
		u.put("EducationId", "0");
		u.put("UserType", "0");
		u.put("Password", null);
		users.put(name, u);
		return u;
	}

	private String freeName() {
		int n = 10001 + users.size();
		while (users.containsKey(String.valueOf(n))) n++;
		return String.valueOf(n);
	}

	private static void set(Map<String, String> u, String field, String value) {
		if (value != null) u.put(field, value);
	}

	private void setEcdpoint(Map<String, String> u, String id) {
		if (id == null) return;
		u.put("EducationId", id);
		u.put("EducationName", rows("ecdpoint", r -> eq(r, "id", id)).stream().map(r -> r.get("name")).findFirst().orElse(""));
	}

	/** 用户记录；u 为 null 时（用户名或密码错误）数字为 0、文字为空、ErrMsg 为错误提示 */
	private String userRecord(Map<String, String> u) {
		Map<String, String> r = new HashMap<>();
		if (u == null) {
			r.putAll(Map.of("UserId", "0", "EducationId", "0", "UserType", "0", "ErrMsg", USER_ERROR));
		} else {
			r.putAll(u);
			r.put("ErrMsg", "");
		}
		return fields(r, USER_FIELDS);
	}

	/** 用户预约过的课程（按预约顺序），booked = 预约时间 */
	private List<Map<String, String>> booked(String user) {
		List<Map<String, String>> list = new ArrayList<>();
		for (String[] b : bookings) {
			if (!b[0].equals(user)) continue;
			Map<String, String> c = new HashMap<>(rows("class", r -> eq(r, "b_id", b[1])).get(0));
			c.put("booked", b[2]);
			list.add(c);
		}
		return list;
	}

	private String store(String prefix, String base64) {
		String name = prefix + (images.size() + 1) + ".jpg";
		images.put(name, Base64.getMimeDecoder().decode(base64));
		return name;
	}

	// ---- 数据查询和记录输出 ----

	private List<Map<String, String>> rows(String table, Predicate<Map<String, String>> keep) {
		return seed.get(table).stream().filter(keep).collect(Collectors.toCollection(ArrayList::new));
	}

	private static boolean eq(Map<String, String> r, String field, String value) {
		return Objects.equals(r.get(field), value);
	}

	private static boolean contains(Map<String, String> r, String field, String part) {
		return part == null || r.get(field).contains(part);
	}

	/** 知识条目属于它自己的分类，也属于该分类的上级分类 */
	private boolean inCategory(Map<String, String> r, String categoryId) {
		return eq(r, "categoryId", categoryId) || eq(category(r.get("categoryId")), "ParentId", categoryId);
	}

	private Map<String, String> category(String id) {
		return rows("category", c -> eq(c, "CategoryId", id)).stream().findFirst().orElse(Map.of());
	}

	/** 第 pageIndex 页（从 1 开始）的 pageSize 条；countField 写入匹配的总条数 */
	private String page(List<Map<String, String>> rows, Map<String, String> p, String countField, String... fields) {
		int size = Integer.parseInt(p.get("pageSize")), from = Math.max(0, (Integer.parseInt(p.get("pageIndex")) - 1) * size);
		List<Map<String, String>> part = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
		return list(part, rows.size(), countField, fields);
	}

	private String list(List<Map<String, String>> rows, String countField, String... fields) {
		return list(rows, rows.size(), countField, fields);
	}

	private String list(List<Map<String, String>> rows, int total, String countField, String... fields) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> row : rows) {
			Map<String, String> r = new HashMap<>(row);
			if (countField != null) r.put(countField, String.valueOf(total));
			sb.append("<Rec>").append(fields(r, fields)).append("</Rec>");
		}
		return sb.toString();
	}

	/** 记录的字段；没有的 categoryName、countpic 由数据算出；空值写成空元素 */
	private String fields(Map<String, String> r, String... names) {
		StringBuilder sb = new StringBuilder();
		for (String f : names) {
			String v = r.get(f);
			if (v == null && f.equals("categoryName")) v = category(r.get("categoryId")).get("CategoryName");
			if (v == null && f.equals("countpic")) v = String.valueOf(pictureCounts.getOrDefault(r.get("b_id"), 0));
			sb.append('<').append(f).append('>').append(esc(v == null ? "" : v.replace("${base}", baseUrl())))
					.append("</").append(f).append('>');
		}
		return sb.toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- GET：图片、媒体、软件更新 ----

	private void get(HttpExchange ex, String path) throws IOException {
		String name = path.replaceFirst("^/(SchoolImages|UploadImages)/", "");
		if (path.equals("/update/version.xml")) {
			send(ex, 200, "text/xml; charset=utf-8", ("<update><version>" + version + "</version><name>pregnancyhelper</name><url>"
					+ baseUrl() + "/update/pregnancyhelper.apk</url></update>").getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/update/pregnancyhelper.apk") || seedFiles.contains(path) && path.startsWith("/media/")) {
			send(ex, 200, "application/octet-stream", bytes(path.endsWith(".apk") ? 4096 : 2048));
		} else if (!name.equals(path) && images.containsKey(name)) {
			send(ex, 200, "image/jpeg", images.get(name));
		} else if (!name.equals(path) && seedFiles.contains(name)) {
			send(ex, 200, "image/png", png);
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + 7);
		return b;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
