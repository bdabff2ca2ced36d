// Stand-in for the app's own backend, which can't be had: a small working replacement, state in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's POST paths under /api/ with {"code","msg","data"} (always HTTP 200; "200" is
 * success, "201" a missing or unknown token, "400" any other refusal), computed from its state and
 * the request. By GET it serves the pages and banners of stubs/resources/server under /static/ and
 * the uploaded images under /uploads/. SMS codes are printed on System.out, the gateway's stand-in.
 * Nothing here confirms a payment: only a test may make a user a member, through {@link #user}.
 */
public class WorkersServer {
    private static final int PAGE = 5, MESSAGE_PAGE = 10;
    private static final String[] JOB_TYPES = {"酒店", "工程", "工厂", "农业"};
    private static final String[] CAR_TYPES = {"挖机", "铲车", "货车", "出租车", "顺风车"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.systemDefault());

    /** A user record, public so that a test can read it or make the user a member. */
    public static final class User {
        public int id, province, city;
        public String mobile, password, userName, headImg, invCode, invitedBy = "", expireDate = "";
        public String sex = "1"; // "1" male, "0" female, returned as 男/女
        public boolean member;
    }

    private static final class Post {
        int id, province, city; // city 0: posted for the whole province
        String classi, category, content, time, status = "1"; // status "1" shown, "0" hidden
        User owner;
        final List<String> img = new ArrayList<>();
        final Set<User> seen = new HashSet<>(); // viewers who unlocked the number
    }

    private record City(int id, int province, String section, String name) {}

    private record Sms(String code, long time) {}

    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private interface Api {
        Object call(Map<String, Object> q, User me);
    }

    private final HttpServer http;
    private final String base;
    private final Random random = new Random();
    private final Map<String, Api> api = new HashMap<>();
    private final Set<String> open = new HashSet<>(); // paths that need no token
    private final Map<Integer, String> provinces = new LinkedHashMap<>();
    private final Map<Integer, City> cities = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>(); // by mobile
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Sms> codes = new HashMap<>(); // by "mobile/type"
    private final List<Post> posts = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>(), plans = new ArrayList<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final Map<String, String> settings = new HashMap<>();
    /** Feedback and orders as stored, for tests to read. */
    public final List<Map<String, Object>> feedback = new ArrayList<>(), orders = new ArrayList<>();
    private int nextId = 1;

    private WorkersServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load();
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static WorkersServer start(int port) {
        try {
            return new WorkersServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        WorkersServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in listening on " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The live record of a user, or null. */
    public synchronized User user(String mobile) {
        return users.get(mobile);
    }

    /** The last code "sent" to a mobile for a type, as printed on the console; null if none. */
    public synchronized String codeFor(String mobile, String type) {
        Sms s = codes.get(mobile + "/" + type);
        return s == null ? null : s.code();
    }

    // ---- the endpoints -------------------------------------------------------------------

    private void on(String path, boolean noToken, Api a) {
        api.put(path, a);
        if (noToken) open.add(path);
    }

    private void routes() {
        // Account: these carry no token.
        on("login/sendCode", true, (q, me) -> {
            String mobile = mobile(q), type = str(q, "type");
            boolean known = users.containsKey(mobile);
            switch (type) {
                case "0" -> { if (known) throw fail("该手机号已注册"); }
                case "3" -> { if (known) throw fail("该手机号已被使用"); }
                case "1", "2" -> { if (!known) throw fail("该手机号未注册"); }
                default -> throw fail("验证码类型错误");
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(mobile + "/" + type, new Sms(code, System.currentTimeMillis()));
            System.out.println("[SMS] " + mobile + " (type " + type + "): 您的验证码是 " + code);
            return "验证码已发送";
        });
        on("login/reg", true, (q, me) -> {
            String mobile = mobile(q), password = str(q, "password"), inv = str(q, "inv_code");
            if (users.containsKey(mobile)) throw fail("该手机号已注册");
            password(password, str(q, "repassword"));
            int[] place = place(num(q, "city", -1));
            if (place == null) place = place(num(q, "province", -1));
            if (place == null) throw fail("请选择所在地区");
            if (!inv.isEmpty() && users.values().stream().noneMatch(u -> u.invCode.equalsIgnoreCase(inv)))
                throw fail("邀请码不存在");
            check(mobile, "0", str(q, "check_code"));
            User u = addUser(mobile, password, place);
            u.invitedBy = inv.toUpperCase();
            return session(u);
        });
        on("login/passlogin", true, (q, me) -> {
            User u = known(q);
            if (!u.password.equals(str(q, "password"))) throw fail("密码错误");
            return session(u);
        });
        on("login/codelogin", true, (q, me) -> {
            User u = known(q);
            check(u.mobile, "1", str(q, "check_code"));
            return session(u);
        });
        on("login/forget", true, (q, me) -> {
            User u = known(q);
            String password = str(q, "password");
            password(password, str(q, "repassword"));
            check(u.mobile, "2", str(q, "check_code"));
            u.password = password;
            return "密码已找回";
        });

        // Regions and pages: reachable before login.
        on("login/province", true, (q, me) -> {
            List<Object> l = new ArrayList<>();
            provinces.forEach((id, name) -> l.add(obj("PROVINCE_ID", id, "PROVINCE_NAME", name)));
            return l;
        });
        on("login/city_id", true, (q, me) -> {
            List<Object> l = new ArrayList<>();
            for (City c : cities.values())
                if (c.province() == num(q, "pro_id", -1)) l.add(obj("CITY_ID", c.id(), "CITY_NAME", c.name()));
            return l;
        });
        on("login/city", true, (q, me) -> sections(""));
        on("login/city_ser", true, (q, me) -> sections(str(q, "key")));
        on("share/protocol", true, (q, me) -> switch (str(q, "type")) {
            case "0" -> obj("title", "用户协议", "url", base + "static/agreement.html");
            case "1" -> obj("title", "隐私政策", "url", base + "static/privacy.html");
            default -> throw fail("协议类型错误");
        });
        on("index/index", true, (q, me) -> {
            List<Object> l = new ArrayList<>();
            for (int i = 1; WorkersServer.class.getResource("/server/banner" + i + ".png") != null; i++)
                l.add(obj("imgpath", base + "static/banner" + i + ".png"));
            return l;
        });
        on("loact/aboutus", true, (q, me) -> obj("con_hot", settings.get("con_hot"), "url", base + "static/aboutus.html"));
        on("loact/dep_sta", true, (q, me) -> obj("title", "充值说明", "url", base + "static/recharge.html"));
        on("loact/newlist", true, (q, me) -> page(messages, q, MESSAGE_PAGE));
        on("loact/rec_list", true, (q, me) -> new ArrayList<>(plans));

        // Profile.
        on("loact/user", false, (q, me) -> profile(me));
        on("loact/updname", false, (q, me) -> {
            String name = str(q, "name");
            if (name.isEmpty() || name.length() > 8) throw fail("昵称长度1-8位");
            me.userName = name;
            return "修改成功";
        });
        on("loact/updsex", false, (q, me) -> {
            String sex = str(q, "sex");
            if (!sex.equals("0") && !sex.equals("1")) throw fail("请选择性别");
            me.sex = sex;
            return "修改成功";
        });
        on("loact/updcity", false, (q, me) -> {
            int[] place = place(num(q, "city", -1));
            if (place == null) throw fail("请选择城市");
            me.province = place[0];
            me.city = place[1];
            return "修改成功";
        });
        on("loact/updphone", false, (q, me) -> {
            String mobile = mobile(q);
            if (mobile.equals(me.mobile)) throw fail("新手机号不能与原手机号相同");
            if (users.containsKey(mobile)) throw fail("该手机号已被使用");
            check(mobile, "3", str(q, "code"));
            users.remove(me.mobile);
            me.mobile = mobile;
            users.put(mobile, me);
            return "修改成功";
        });
        on("loact/updpass", false, (q, me) -> {
            if (!me.password.equals(str(q, "oldpass"))) throw fail("原密码错误");
            String password = str(q, "newpass");
            password(password, password);
            me.password = password;
            tokens.values().removeIf(u -> u == me); // log in again with the new password
            return "修改成功";
        });
        on("loact/updimg", false, (q, me) -> {
            if (str(q, "logo_base64").isEmpty()) throw fail("请选择头像");
            me.headImg = upload(str(q, "logo_base64"));
            return "修改成功";
        });
        on("loact/tshare", false, (q, me) -> obj("inv_code", me.invCode,
                "adown_url", base + "static/download.html?inv_code=" + me.invCode));
        on("loact/suggestions", false, (q, me) -> {
            String content = str(q, "content");
            if (content.isEmpty()) throw fail("请输入反馈内容");
            feedback.add(obj("mobile", me.mobile, "content", content, "time", TIME.format(Instant.now())));
            return "提交成功";
        });

        // Posts.
        on("index/release", false, (q, me) -> {
            String classi = classi(str(q, "classi")), content = str(q, "content");
            String category = str(q, "category").isEmpty() ? "1" : str(q, "category");
            if (typeName(classi, category).isEmpty()) throw fail("请选择类型");
            if (content.isEmpty()) throw fail("请输入发布内容");
            int[] place = place(num(q, "city", -1));
            if (place == null) throw fail("请选择城市");
            List<String> img = new ArrayList<>();
            if (q.get("img") instanceof List<?> l) for (Object o : l) img.add(upload(String.valueOf(o)));
            addPost(me, classi, category, place, content, System.currentTimeMillis()).img.addAll(img);
            return "发布成功";
        });
        on("index/recruitment", false, (q, me) -> {
            String classi = classi(str(q, "classi")), category = str(q, "category");
            // The app keeps the province id as its city id, so "city" may hold a province id too.
            int[] place = place(num(q, q.containsKey("city") ? "city" : "province", -1));
            List<Post> l = new ArrayList<>();
            for (Post p : newest())
                if (p.status.equals("1") && p.classi.equals(classi)
                        && (category.isEmpty() || category.equals("0") || category.equals(p.category))
                        && (place == null || (place[1] == 0 ? p.province == place[0] : p.city == place[1])))
                    l.add(p);
            return list(l, q, me);
        });
        on("index/sear", false, (q, me) -> {
            // Each search screen sends the kind its own tab publishes, the opposite of what the tab
            // lists (0<->1, 2<->3); it is mapped back so a search finds what the tab shows.
            String classi = String.valueOf(Integer.parseInt(classi(str(q, "classi"))) ^ 1), key = str(q, "key");
            List<Post> l = new ArrayList<>();
            for (Post p : newest())
                if (p.status.equals("1") && p.classi.equals(classi) && (p.content.contains(key)
                        || placeName(p).contains(key) || p.owner.userName.contains(key)
                        || typeName(p.classi, p.category).contains(key)))
                    l.add(p);
            return list(l, q, me);
        });
        on("index/see_phone", false, (q, me) -> {
            Post p = post(q, "re_id");
            if (p.owner != me && !p.seen.contains(me)) {
                if (!me.member) throw fail("您还不是会员，开通会员后可查看联系电话");
                p.seen.add(me);
            }
            return "查看成功";
        });

        // My posts.
        on("recruit/index", false, (q, me) -> {
            String classi = classi(str(q, "type"));
            List<Post> l = new ArrayList<>();
            for (Post p : newest()) if (p.owner == me && p.classi.equals(classi)) l.add(p);
            List<Object> items = new ArrayList<>();
            for (Post p : page(l, q, PAGE)) items.add(item(p, me));
            return items;
        });
        on("recruit/change", false, (q, me) -> {
            Post p = own(q, me);
            String status = str(q, "type");
            if (!status.equals("0") && !status.equals("1")) throw fail("状态错误");
            p.status = status;
            return status.equals("1") ? "已上架" : "已下架";
        });
        on("recruit/del", false, (q, me) -> {
            posts.remove(own(q, me));
            return "删除成功";
        });

        // Membership orders: priced by the plan id; nothing here marks them paid.
        on("alipay/index", false, (q, me) -> {
            Map<String, Object> o = order(q, me, "alipay");
            // Alipay's app payment takes an order string signed with the merchant key, but this
            // one has no sign or sign_type field, so Alipay would not accept it.
            return "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.get("order_no")
                    + "&total_amount=" + o.get("price") + "&subject=" + URLEncoder.encode((String) o.get("name"), UTF_8)
                    + "&timestamp=" + URLEncoder.encode(TIME.format(Instant.now()), UTF_8);
        });
        on("wx/wechat_pay", false, (q, me) -> {
            Map<String, Object> o = order(q, me, "wechat");
            String nonce = Long.toHexString(random.nextLong()), time = String.valueOf(System.currentTimeMillis() / 1000);
            // The appid is a fixed value, and the sign is only a hash of the order number, nonce
            // and time. WeChat Pay expects the merchant's own appid and a signature made with the
            // merchant key, so the WeChat SDK would not accept these parameters.
            return obj("appid", "YOUR_WECHAT_APP_ID", "partnerId", "stand-in", "prepayId", o.get("order_no"),
                    "nonceStr", nonce, "timeStamp", time, "package", "Sign=WXPay",
                    "sign", Integer.toHexString(Objects.hash(o.get("order_no"), nonce, time)).toUpperCase());
        });
    }

    // ---- state helpers -------------------------------------------------------------------

    private static Fail fail(String msg) {
        return new Fail("400", msg);
    }

    private static String mobile(Map<String, Object> q) {
        String mobile = str(q, "mobile");
        if (!mobile.matches("\\d{11}")) throw fail("请输入正确的手机号");
        return mobile;
    }

    private User known(Map<String, Object> q) {
        User u = users.get(str(q, "mobile"));
        if (u == null) throw fail(str(q, "mobile").isEmpty() ? "请输入手机号" : "该用户不存在");
        return u;
    }

    private static void password(String password, String again) {
        if (password.length() < 6 || password.length() > 18) throw fail("密码长度为6-18位");
        if (!password.equals(again)) throw fail("两次输入的密码不一致");
    }

    /** Checks and uses up the code sent for (mobile, type); codes live 10 minutes. */
    private void check(String mobile, String type, String code) {
        Sms s = codes.get(mobile + "/" + type);
        if (s == null || !s.code().equals(code) || System.currentTimeMillis() - s.time() > 600_000)
            throw fail("验证码错误或已过期");
        codes.remove(mobile + "/" + type);
    }

    /** {province, city} of a city id or a province id (city 0), or null. */
    private int[] place(int id) {
        City c = cities.get(id);
        return c != null ? new int[]{c.province(), id} : provinces.containsKey(id) ? new int[]{id, 0} : null;
    }

    private String placeName(Post p) {
        return p.city != 0 ? cities.get(p.city).name() : provinces.get(p.province);
    }

    private static String classi(String classi) {
        if (!classi.matches("[0-3]")) throw fail("信息类型错误");
        return classi;
    }

    /** The type name of a category of a kind of post ("" if there is none). */
    private static String typeName(String classi, String category) {
        String[] names = classi.compareTo("2") < 0 ? JOB_TYPES : CAR_TYPES;
        return category.matches("[1-9]") && category.charAt(0) - '0' <= names.length ? names[category.charAt(0) - '1'] : "";
    }

    private User addUser(String mobile, String password, int[] place) {
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.password = password;
        u.province = place[0];
        u.city = place[1];
        u.userName = "用户" + mobile.substring(7);
        u.headImg = base + "static/avatar.png";
        do u.invCode = Integer.toString(1679616 + random.nextInt(58786560), 36).toUpperCase();
        while (users.values().stream().anyMatch(o -> o.invCode.equals(u.invCode)));
        users.put(mobile, u);
        return u;
    }

    private Post addPost(User owner, String classi, String category, int[] place, String content, long time) {
        Post p = new Post();
        p.id = nextId++;
        p.owner = owner;
        p.classi = classi;
        p.category = category;
        p.province = place[0];
        p.city = place[1];
        p.content = content;
        p.time = TIME.format(Instant.ofEpochMilli(time));
        posts.add(p);
        return p;
    }

    private List<Post> newest() {
        List<Post> l = new ArrayList<>(posts);
        java.util.Collections.reverse(l);
        return l;
    }

    private Post post(Map<String, Object> q, String key) {
        for (Post p : posts) if (String.valueOf(p.id).equals(str(q, key))) return p;
        throw fail("信息不存在或已删除");
    }

    private Post own(Map<String, Object> q, User me) {
        Post p = post(q, "id");
        if (p.owner != me) throw fail("只能操作自己发布的信息");
        return p;
    }

    /** Stores a base64 image (whitespace and a data: prefix allowed) and returns its URL. */
    private String upload(String b64) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(b64.replaceFirst("^data:[^,]*,", "").replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw fail("图片格式错误");
        }
        uploads.add(bytes);
        boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        return base + "uploads/" + (uploads.size() - 1) + (jpeg ? ".jpg" : ".png");
    }

    private Map<String, Object> profile(User u) {
        return obj("id", "" + u.id, "mobile", u.mobile, "user_name", u.userName, "sex", u.sex.equals("0") ? "女" : "男",
                "head_img", u.headImg, "province", "" + u.province, "province_name", provinces.get(u.province),
                "city", "" + u.city, "city_name", u.city == 0 ? "" : cities.get(u.city).name(),
                "is_member", u.member ? "1" : "0", "expire_date", u.expireDate, "inv_code", u.invCode,
                "con_hot", settings.get("con_hot"));
    }

    private Map<String, Object> session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        Map<String, Object> data = profile(u);
        data.put("token", token);
        return data;
    }

    /** Cities by section letter, in letter order, whose city or province name contains the key. */
    private Map<String, List<Object>> sections(String key) {
        Map<String, List<Object>> m = new TreeMap<>();
        for (City c : cities.values())
            if (c.name().contains(key) || provinces.get(c.province()).contains(key) || c.section().equalsIgnoreCase(key))
                m.computeIfAbsent(c.section(), k -> new ArrayList<>()).add(obj("id", "" + c.id(), "name", c.name(),
                        "CITY_ID", c.id(), "CITY_NAME", c.name(), "province_id", c.province()));
        return m;
    }

    private Map<String, Object> item(Post p, User me) {
        boolean see = p.owner == me || p.seen.contains(me);
        String m = p.owner.mobile;
        return obj("id", "" + p.id, "classi", p.classi, "category", p.category,
                "category_name", typeName(p.classi, p.category), "content", p.content, "city", placeName(p),
                "city_id", "" + p.city, "province_id", "" + p.province, "user_name", p.owner.userName,
                "user_img", p.owner.headImg, "user_mobile", see ? m : m.substring(0, 3) + "****" + m.substring(7),
                "see", see ? "1" : "0", "img", new ArrayList<>(p.img), "status", p.status, "time", p.time);
    }

    private Map<String, Object> list(List<Post> l, Map<String, Object> q, User me) {
        List<Object> items = new ArrayList<>();
        for (Post p : page(l, q, PAGE)) items.add(item(p, me));
        return obj("list", items, "is_member", me.member ? "1" : "0");
    }

    /** Page "page" (int or string, from 1) of a list. */
    private static <T> List<T> page(List<T> l, Map<String, Object> q, int size) {
        int from = Math.max(num(q, "page", 1) - 1, 0) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(from + size, l.size())));
    }

    private Map<String, Object> order(Map<String, Object> q, User me, String channel) {
        for (Map<String, Object> plan : plans)
            if (plan.get("id").equals(str(q, "tid"))) {
                Map<String, Object> o = obj("order_no", "WK" + System.currentTimeMillis() + orders.size(),
                        "mobile", me.mobile, "tid", plan.get("id"), "name", plan.get("name"), "price", plan.get("price"),
                        "days", plan.get("days"), "channel", channel, "status", "unpaid");
                orders.add(o);
                return o;
            }
        throw fail("请选择会员套餐");
    }

    /** Reads regions, the seeded user and posts, messages, plans and settings from /server/data.txt. */
    private void load() throws IOException {
        List<String[]> seeds = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                WorkersServer.class.getResourceAsStream("/server/data.txt"), UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split("\\|", -1);
                switch (f[0]) {
                    case "K" -> settings.put(f[1], f[2]);
                    case "P" -> provinces.put(Integer.parseInt(f[1]), f[2]);
                    case "C" -> cities.put(Integer.parseInt(f[1]), new City(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4]));
                    case "U" -> addUser(f[1], f[2], place(Integer.parseInt(f[4]))).userName = f[3];
                    case "T" -> seeds.add(f);
                    case "M" -> messages.add(obj("id", "" + (messages.size() + 1), "title", f[1], "content", f[2],
                            "time", TIME.format(Instant.now().minusSeconds(86400L * messages.size()))));
                    case "L" -> plans.add(obj("id", f[1], "price", f[2], "name", f[3], "days", f[4]));
                    default -> { } // comments
                }
            }
        }
        User owner = users.values().iterator().next();
        long now = System.currentTimeMillis();
        for (int i = 0; i < seeds.size(); i++) {
            String[] f = seeds.get(i);
            Post p = addPost(owner, f[1], f[2], place(Integer.parseInt(f[3])), f[5], now - (seeds.size() - i) * 3_600_000L);
            if (!f[4].isEmpty()) p.img.add(base + "static/" + f[4]);
        }
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
            byte[] out;
            if (path.startsWith("/api/")) {
                out = answer(path.substring(5), ex).getBytes(UTF_8);
            } else {
                out = file(path);
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".jpg") ? "image/jpeg" : "image/png";
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private synchronized String answer(String path, HttpExchange ex) throws IOException {
        Map<String, Object> answer;
        try {
            Map<String, Object> q = params(ex);
            Api a = api.get(path);
            if (a == null) throw new Fail("404", "接口不存在");
            String token = str(q, "token");
            if (token.isEmpty()) token = Objects.toString(ex.getRequestHeaders().getFirst("token"), "");
            if (token.isEmpty())
                token = Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "").replaceFirst("^Bearer ", "");
            User me = tokens.get(token);
            if (me == null && !open.contains(path)) throw new Fail("201", "登录已失效，请重新登录");
            answer = obj("code", "200", "msg", "成功", "data", a.call(q, me));
        } catch (Fail f) {
            answer = obj("code", f.code, "msg", f.getMessage(), "data", "");
        } catch (RuntimeException e) {
            answer = obj("code", "400", "msg", "请求格式错误", "data", "");
        }
        StringBuilder b = new StringBuilder();
        write(b, answer);
        return b.toString();
    }

    /** A page or banner of /server/ under /static/, or an uploaded image under /uploads/. */
    private byte[] file(String path) throws IOException {
        if (path.matches("/static/[\\w-]+\\.(png|html)")) {
            try (InputStream in = WorkersServer.class.getResourceAsStream("/server/" + path.substring(8))) {
                return in == null ? null : in.readAllBytes();
            }
        }
        Matcher m = Pattern.compile("/uploads/(\\d+)\\.(png|jpg)").matcher(path);
        synchronized (this) {
            return m.matches() && Integer.parseInt(m.group(1)) < uploads.size() ? uploads.get(Integer.parseInt(m.group(1))) : null;
        }
    }

    /** Query parameters plus the body: JSON, or form-encoded ("k[]" keys make a list). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> q = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        if (body.startsWith("{")) q.putAll((Map<String, Object>) new Parser(body).value());
        else form(body, q);
        return q;
    }

    @SuppressWarnings("unchecked")
    private static void form(String s, Map<String, Object> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8);
            if (k.endsWith("[]")) ((List<Object>) q.computeIfAbsent(k.substring(0, k.length() - 2), x -> new ArrayList<>())).add(v);
            else q.put(k, v);
        }
    }

    /** A parameter as trimmed text ("" if absent); whole numbers print without a fraction. */
    private static String str(Map<String, Object> q, String key) {
        Object v = q.get(key);
        if (v instanceof Double d && d == Math.floor(d)) v = d.longValue();
        return v == null ? "" : String.valueOf(v).trim();
    }

    private static int num(Map<String, Object> q, String key, int def) {
        try {
            return Integer.parseInt(str(q, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- a tiny JSON writer and parser (org.json is not there in a plain JVM) --------------

    private static void write(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Map<?, ?> m) {
            b.append('{');
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof Collection<?> l) {
            b.append('[');
            for (Object o : l) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(b, o);
            }
            b.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else {
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                if (s.charAt(skipAfter()) == '}') {
                    i++;
                    return m;
                }
                do {
                    String k = (String) value();
                    skip();
                    i++; // the ':'
                    m.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                if (s.charAt(skipAfter()) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; b.append(c)) {
                    if (c != '\\') continue;
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n' -> c = '\n';
                        case 't' -> c = '\t';
                        case 'r' -> c = '\r';
                        case 'b' -> c = '\b';
                        case 'f' -> c = '\f';
                        case 'u' -> {
                            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        }
                        default -> { } // \" \\ \/
                    }
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(start, i);
            return switch (w) {
                case "true" -> Boolean.TRUE;
                case "false" -> Boolean.FALSE;
                case "null" -> null;
                default -> w.matches("-?\\d+") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
            };
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        /** Steps over the current character and blanks; returns the new position. */
        private int skipAfter() {
            i++;
            skip();
            return i;
        }
    }
}
