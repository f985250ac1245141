// Stand-in for the company's server that the app's MyUrl addresses name (utils/MyUrl): it serves
// the sixteen POST addresses and the banner pictures on 127.0.0.1, computing every answer from the
// request and its in-memory state, seeded from /stubserver/seed.json on the class path. Used by the
// tests and started by the README's command (main: port in args[0], default 8080).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.*;
import java.time.temporal.TemporalAdjusters;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    static final int PAGE_SIZE = 5;
    static final String COMPULSORY = "compulsory", COMMERCIAL = "commercial";
    static final Set<String> NAMES = Set.of("Login", "Banner", "CarTYPE", "RollDetails", "BusinesQuery",
            "OrderDetails", "Success", "Undefine", "Help", "Assec", "Hope", "Message", "deleteMsg",
            "SignAll", "Sign", "FixPWD");
    static final DateTimeFormatter PICKED = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static final class Agent {
        String uid, username, password, cnname;
        final transient Set<LocalDate> days = new TreeSet<>(); // signed in
    }

    static final class Order {
        String id, uid, types, status;
        final transient Map<String, String> fields = new LinkedHashMap<>();            // holder and vehicle
        final transient Map<String, Map<String, String>> kinds = new LinkedHashMap<>(); // compulsory / commercial
        final transient Set<String> reasons = new LinkedHashSet<>();
        final transient List<Map<String, String>> helps = new ArrayList<>();
    }

    record Msg(String id, String uid, String title, LocalDate time) {
    }

    record Rank(Agent agent, int due, int done) {
    }

    private final LocalDate base = LocalDate.now();
    private final Map<String, Agent> agents = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> uid
    private final List<JsonObject> carTypes = new ArrayList<>(), reasons = new ArrayList<>();
    private final Map<String, String> bannerFiles = new LinkedHashMap<>(); // id -> picture file
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http; // no executor: requests are handled one at a time on its own thread

    private StubServer(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.port() + "/");
    }

    // ---- seed ----

    private void load() throws IOException {
        JsonObject seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/stubserver/seed.json is not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("agents")) {
            Agent a = GSON.fromJson(e, Agent.class); // uid, username, password, cnname
            e.getAsJsonObject().getAsJsonArray("signed").forEach(d -> a.days.add(day(d)));
            agents.put(a.uid, a);
        }
        seed.getAsJsonArray("carTypes").forEach(e -> carTypes.add(e.getAsJsonObject()));
        seed.getAsJsonArray("helpReasons").forEach(e -> reasons.add(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            bannerFiles.put(text(e.getAsJsonObject(), "id"), text(e.getAsJsonObject(), "file"));
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject j = e.getAsJsonObject();
            messages.add(new Msg(text(j, "id"), text(j, "uid"), text(j, "title"), day(j.get("time"))));
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            Order o = GSON.fromJson(e, Order.class); // id, uid, types, status
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getKey().equals(COMPULSORY) || f.getKey().equals(COMMERCIAL)) {
                    Map<String, String> p = new LinkedHashMap<>();
                    LocalDate end = day(f.getValue().getAsJsonObject().get("end"));
                    p.put("starttime", end.minusYears(1).plusDays(1).toString());
                    p.put("endtime", end.toString());
                    f.getValue().getAsJsonObject().entrySet().forEach(x -> p.putIfAbsent(x.getKey(), x.getValue().getAsString()));
                    p.remove("end");
                    o.kinds.put(f.getKey(), p);
                } else if (!Set.of("id", "uid", "types", "status").contains(f.getKey())) {
                    o.fields.put(f.getKey(), f.getValue().getAsString());
                }
            }
            orders.put(o.id, o);
        }
    }

    /** A seed date: a day offset from the start day; "M-3" / "Y+60" clamp it into the current month / year. */
    private LocalDate day(JsonElement spec) {
        String s = spec.getAsString().trim();
        char c = s.charAt(0);
        if (c != 'M' && c != 'Y') {
            return base.plusDays(Integer.parseInt(s));
        }
        LocalDate d = base.plusDays(Integer.parseInt(s.substring(1)));
        LocalDate first = c == 'M' ? base.withDayOfMonth(1) : base.withDayOfYear(1);
        LocalDate last = base.with(c == 'M' ? TemporalAdjusters.lastDayOfMonth() : TemporalAdjusters.lastDayOfYear());
        return d.isBefore(first) ? first : d.isAfter(last) ? last : d;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), name = path.substring(1);
            String pic = path.startsWith("/pic/") && path.endsWith(".png") ? bannerFiles.get(path.substring(5, path.length() - 4)) : null;
            InputStream png = pic == null ? null : StubServer.class.getResourceAsStream("/stubserver/" + pic);
            if (png != null) {
                byte[] bytes = png.readAllBytes();
                png.close();
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
            } else if (!NAMES.contains(name)) {
                send(ex, 404, reply("404", "没有这个地址", null));
            } else if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, reply("405", "请用POST请求", null));
            } else {
                send(ex, 200, route(name, form(ex)));
            }
        } catch (RuntimeException e) {
            send(ex, 500, reply("500", "服务器出错了", null));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Form fields of the query string, overridden by those of a url-encoded or multipart body. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        urlEncoded(ex.getRequestURI().getRawQuery(), f);
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        String type = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !b.find()) {
            urlEncoded(utf8(body), f);
            return f;
        }
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            if (n.find() && !head.contains("filename=")) {
                String v = part.substring(split + 4);
                f.put(utf8(n.group(1)), utf8(v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v));
            }
        }
        return f;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(ISO_8859_1), UTF_8);
    }

    private static void urlEncoded(String text, Map<String, String> into) {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            } catch (IllegalArgumentException bad) {
                into.put(k, v);
            }
        }
    }

    // ---- the addresses ----

    private JsonObject route(String name, Map<String, String> f) {
        Agent me = agents.get(tokens.get(f.getOrDefault("token", "")));
        if (me == null && !name.equals("Login")) {
            return reply("2", "登录已失效，请重新登录", null);
        }
        Order order = me == null ? null : own(me, f.get("id"));
        String no = order == null ? "没有这个订单" : null;
        switch (name) {
            case "Login":
                return login(f);
            case "Banner": {
                JsonArray list = new JsonArray();
                String pics = "http://127.0.0.1:" + port() + "/pic/";
                bannerFiles.keySet().forEach(id -> list.add(obj("id", id, "picurl", pics + id + ".png")));
                JsonObject data = new JsonObject();
                data.add("banner", list);
                return reply("0", "加载成功", data);
            }
            case "CarTYPE":
                return reply("0", "加载成功", info(page(carTypes, f)));
            case "Help":
                return reply("0", "加载成功", info(page(reasons, f)));
            case "RollDetails":
                return roll(me, f);
            case "BusinesQuery":
                return query(me, f);
            case "OrderDetails":
                return details(order, f.getOrDefault("stype", ""));
            case "Success":
            case "Undefine":
                if (order != null) {
                    order.status = name.equals("Success") ? "renewed" : "undecided";
                }
                return order == null ? reply("1", no, null) : reply("0", name.equals("Success") ? "已确认续保" : "已标记为待定", null);
            case "Assec": {
                Set<String> rids = codes(f.get("rid")), known = new HashSet<>();
                reasons.forEach(r -> known.add(text(r, "rid")));
                no = no != null ? no : rids.isEmpty() ? "请选择原因" : !known.containsAll(rids) ? "没有这个原因" : null;
                if (no == null) {
                    order.reasons.addAll(rids);
                }
                return no == null ? reply("0", "提交成功", null) : reply("1", no, null);
            }
            case "Hope": {
                Map<String, String> help = new LinkedHashMap<>();
                List.of("content", "username", "tel").forEach(k -> help.put(k, f.getOrDefault(k, "").trim()));
                no = no != null ? no : help.containsValue("") ? "请把内容、姓名和电话填写完整" : null;
                if (no == null) {
                    order.helps.add(help);
                }
                return no == null ? reply("0", "提交成功", null) : reply("1", no, null);
            }
            case "Message": {
                List<JsonObject> rows = new ArrayList<>();
                messages.stream().filter(m -> m.uid().equals(me.uid))
                        .sorted(Comparator.comparing(Msg::time).thenComparing(Msg::id).reversed())
                        .forEach(m -> rows.add(obj("id", m.id(), "title", m.title(), "time", m.time().toString())));
                return reply("0", "加载成功", info(page(rows, f)));
            }
            case "deleteMsg":
                return messages.removeIf(m -> m.uid().equals(me.uid) && m.id().equals(f.get("id")))
                        ? reply("0", "删除成功", null) : reply("1", "没有这条消息", null);
            case "SignAll":
                return reply("0", "查询成功", signInfo(me));
            case "Sign":
                return me.days.add(LocalDate.now())
                        ? reply("0", "签到成功", signInfo(me)) : reply("1", "今天已经签到过了", null);
            default: { // FixPWD
                String pwd = f.getOrDefault("password", "");
                no = !me.password.equals(f.get("pass")) ? "原密码错误" : pwd.isEmpty() ? "新密码不能为空"
                        : !pwd.equals(f.get("repassword")) ? "两次输入的密码不一致" : null;
                if (no == null) {
                    me.password = pwd;
                }
                return no == null ? reply("0", "密码修改成功", null) : reply("1", no, null);
            }
        }
    }

    private JsonObject login(Map<String, String> f) {
        String user = f.getOrDefault("username", "").trim(), pass = f.getOrDefault("password", "");
        Agent a = agents.values().stream().filter(x -> x.username.equals(user)).findFirst().orElse(null);
        if (a == null || !a.password.equals(pass)) {
            return reply("1", "用户名或密码错误", null);
        }
        String token = String.format("%032x", new java.math.BigInteger(128, random));
        tokens.put(token, a.uid);
        JsonArray list = new JsonArray();
        list.add(obj("uid", a.uid, "token", token));
        JsonObject data = new JsonObject();
        data.add("Info", list);
        return reply("0", "登录成功", data);
    }

    /** stype 1: orders due this month; 2: this year. Ranked by ratio, then renewed count, then name. */
    private JsonObject roll(Agent me, Map<String, String> f) {
        String stype = f.getOrDefault("stype", "1");
        if (!stype.equals("1") && !stype.equals("2")) {
            return reply("1", "统计类型不正确", null);
        }
        LocalDate today = LocalDate.now();
        Set<String> work = codes(f.get("work"));
        List<Rank> ranks = new ArrayList<>();
        for (Agent a : agents.values()) {
            int due = 0, done = 0;
            for (Order o : orders.values()) {
                boolean inPeriod = o.kinds.values().stream().map(p -> LocalDate.parse(p.get("endtime")))
                        .anyMatch(d -> d.getYear() == today.getYear() && (stype.equals("2") || d.getMonth() == today.getMonth()));
                if (o.uid.equals(a.uid) && (work.isEmpty() || work.contains(o.types)) && inPeriod) {
                    due++;
                    done += "renewed".equals(o.status) ? 1 : 0;
                }
            }
            ranks.add(new Rank(a, due, done));
        }
        ranks.sort(Comparator.comparingDouble((Rank r) -> -ratio(r.done(), r.due()))
                .thenComparingInt(r -> -r.done()).thenComparing(r -> r.agent().cnname));
        List<JsonObject> rows = new ArrayList<>();
        JsonArray mine = new JsonArray();
        for (Rank r : ranks) {
            rows.add(obj("cnname", r.agent().cnname, "paihang", String.valueOf(rows.size() + 1), "yingxu",
                    String.valueOf(r.due()), "yixu", String.valueOf(r.done()), "xubaolv", percent(r.done(), r.due())));
            if (r.agent() == me) {
                mine.add(rows.get(rows.size() - 1));
            }
        }
        JsonObject data = info(page(rows, f));
        data.add("Geren", mine);
        return reply("0", "加载成功", data);
    }

    /** The caller's orders of one kind (usertype 1 compulsory, else commercial), filtered, by endtime. */
    private JsonObject query(Agent me, Map<String, String> f) {
        String kind = "1".equals(f.get("usertype")) ? COMPULSORY : COMMERCIAL;
        Set<String> work = codes(f.get("work"));
        LocalDate from = picked(f.get("start")), to = picked(f.get("end"));
        String keyword = f.getOrDefault("keyword", "").trim();
        List<Order> hits = new ArrayList<>();
        for (Order o : orders.values()) {
            Map<String, String> p = o.kinds.get(kind);
            if (p == null || !o.uid.equals(me.uid) || !(work.isEmpty() || work.contains(o.types))) {
                continue;
            }
            LocalDate end = LocalDate.parse(p.get("endtime"));
            if ((from == null || !end.isBefore(from)) && (to == null || !end.isAfter(to))
                    && (o.fields.get("beibao").contains(keyword) || o.fields.get("chepai").contains(keyword))) {
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparing((Order o) -> o.kinds.get(kind).get("endtime")).thenComparing(o -> o.id));
        List<JsonObject> rows = new ArrayList<>();
        for (Order o : hits) {
            Map<String, String> p = o.kinds.get(kind);
            rows.add(obj("id", o.id, "uid", o.uid, "beibao", o.fields.get("beibao"), "chepai", o.fields.get("chepai"),
                    "starttime", p.get("starttime"), "endtime", p.get("endtime")));
        }
        JsonObject data = info(page(rows, f));
        data.addProperty("xubaolv", percent(hits.stream().filter(o -> "renewed".equals(o.status)).count(), hits.size()));
        return reply("0", "查询成功", data);
    }

    /** stype "2" compulsory, "1" commercial (as orderDetails.getData sends them). */
    private JsonObject details(Order o, String stype) {
        String kind = stype.equals("2") ? COMPULSORY : stype.equals("1") ? COMMERCIAL : null;
        if (o == null || kind == null || !o.kinds.containsKey(kind)) {
            return reply("1", o == null ? "没有这个订单" : kind == null ? "保险类型不正确"
                    : kind.equals(COMPULSORY) ? "该订单没有交强险" : "该订单没有商业险", null);
        }
        JsonObject row = obj("uid", o.uid, "id", o.id);
        o.fields.forEach(row::addProperty);
        o.kinds.get(kind).forEach(row::addProperty);
        JsonObject data = new JsonObject();
        data.add("Info", row);
        return reply("0", "加载成功", data);
    }

    private JsonObject signInfo(Agent me) {
        LocalDate today = LocalDate.now();
        long year = me.days.stream().filter(d -> !d.isAfter(today) && d.getYear() == today.getYear()).count();
        long month = me.days.stream().filter(d -> !d.isAfter(today) && d.getYear() == today.getYear()
                && d.getMonth() == today.getMonth()).count();
        JsonObject data = new JsonObject();
        data.add("Info", obj("uid", me.uid, "signlv", percent(month, today.getDayOfMonth()),
                "signalv", percent(year, today.getDayOfYear())));
        return data;
    }

    // ---- helpers ----

    private Order own(Agent me, String id) {
        Order o = id == null ? null : orders.get(id.trim());
        return o != null && o.uid.equals(me.uid) ? o : null;
    }

    /** Rows of the requested page (from 1, PAGE_SIZE rows); a page past the end is empty. */
    static JsonArray page(List<JsonObject> rows, Map<String, String> f) {
        String p = f.getOrDefault("page", "1").trim();
        long from = p.matches("\\d{1,9}") ? Math.max(0, (Long.parseLong(p) - 1) * PAGE_SIZE) : 0;
        JsonArray out = new JsonArray();
        rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + PAGE_SIZE, rows.size())).forEach(out::add);
        return out;
    }

    static JsonObject info(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("Info", rows);
        return data;
    }

    static JsonObject reply(String code, String info, JsonObject data) {
        JsonObject r = obj("code", code, "info", info);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static String text(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** Comma-joined codes, trimmed, blanks dropped. */
    static Set<String> codes(String joined) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : (joined == null ? "" : joined).split(",")) {
            if (!s.isBlank()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** A date picked as "yyyy-M-d"; anything else (placeholder labels, empty) sets no bound. */
    static LocalDate picked(String text) {
        try {
            return text == null ? null : LocalDate.parse(text.trim(), PICKED);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static double ratio(long part, long whole) {
        return whole == 0 ? 0 : (double) part / whole;
    }

    static String percent(long part, long whole) {
        return String.format(Locale.ROOT, "%.2f%%", ratio(part, whole) * 100);
    }
}
