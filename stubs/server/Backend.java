/*
 * Serves the app's HTTP calls from a JSON document loaded at start, after turning each schedule's
 * day, begin and end into beginDate and endDate in the current month. Both listeners hand every
 * request to handle, which is synchronized, so the shared db, sessions and smsCodes maps are
 * touched by one request at a time; handle merges query, form and multipart fields in params, then
 * route answers. route first serves the calls needing no login (login, SMS, version, about page,
 * update package, attachment text), then looks up the user from the hash parameter and dispatches
 * account, attendance, document, approval, upload and schedule calls, with a 404 text reply for
 * any other path. A thrown Fail becomes an envelope carrying its code and message, any other
 * exception a 500 text reply; all changes stay in memory.
 */
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend, a program of its own: HTTP on port 80 and HTTPS on port 443 of the address
 * given as the second argument, the one stubs/hosts maps the app's hosts to (127.0.0.1; key in
 * keystore.p12 next to the data file), routing by path whatever the host. The data is read from the file named by
 * the argument (data.json), kept in memory and changed by saves. Replies use the envelope {code, msg, data} that
 * net/OkHttpCommon_impl parses; login adds hash and sessionId. Logins: zhangsan, lisi, wangwu, zhaoliu, sunqi,
 * zhouba, wujiu, each with password 123456.
 */
public class Backend {
    static Map<String, Object> db;
    static final Map<String, String> sessions = new HashMap<>(); // hash -> user id
    static final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    static final Random random = new Random();
    static final String[] STATES = {"被退件", "待发送", "已发送", "已完成", "结束", "被撤销"}; // approval status -1..4

    /** A call that fails: answered with this code and msg. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    record Reply(int status, String type, byte[] body) {
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args[0]);
        db = (Map<String, Object>) Json.parse(Files.readString(data));
        LocalDate today = LocalDate.now();
        for (Map<String, Object> sc : list("schedules")) { // day 0 is today, day N the Nth of this month
            LocalDate d = i(sc, "day") == 0 ? today : today.withDayOfMonth(Math.min(i(sc, "day"), today.lengthOfMonth()));
            sc.put("beginDate", d + " " + sc.remove("begin") + ":00");
            sc.put("endDate", d + " " + sc.remove("end") + ":00");
            sc.remove("day");
        }
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(data.resolveSibling("keystore.p12"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        String address = args.length > 1 ? args[1] : "127.0.0.1";
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : List.of(HttpServer.create(new InetSocketAddress(address, 80), 0), https)) {
            server.createContext("/", Backend::handle);
            server.start();
        }
        System.out.println("backend stand-in listening on " + address + ":80 and :443");
    }

    static synchronized void handle(HttpExchange x) throws IOException {
        Reply r;
        try {
            r = route(x.getRequestURI().getPath(), params(x), "POST".equals(x.getRequestMethod()));
        } catch (Fail f) {
            r = envelope(obj("code", f.code, "msg", f.getMessage(), "data", null));
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain; charset=utf-8", e.toString().getBytes(UTF_8));
        }
        System.out.println(x.getRequestMethod() + " " + x.getRequestURI() + " -> " + r.status());
        x.getResponseHeaders().set("Content-Type", r.type());
        x.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(r.body());
        }
    }

    /** One part of a multipart body: its name, a file name for a file, and its content. */
    static final Pattern MULTIPART_FIELD = Pattern.compile("name=\"(.*?)\"(?:; filename=\"(.*?)\")?.*?\r\n\r\n(.*)\r\n", Pattern.DOTALL);

    /**
     * Query and form parameters (a repeated name joins its values with ','), plus the header hash of WebView pages.
     * A multipart body gives its fields the same way and the names of its files under "files".
     */
    static Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
        String type = x.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        for (String part : (x.getRequestURI().getRawQuery() + "&" + (multipart ? "" : body)).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                p.merge(URLDecoder.decode(part.substring(0, eq), UTF_8), URLDecoder.decode(part.substring(eq + 1), UTF_8), (a, b) -> a + "," + b);
        }
        if (multipart)
            for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                Matcher m = MULTIPART_FIELD.matcher(part);
                if (m.find())
                    p.merge(m.group(2) == null ? m.group(1) : "files", m.group(2) == null ? m.group(3) : m.group(2), (a, b) -> a + "," + b);
            }
        String hash = x.getRequestHeaders().getFirst("hash");
        if (hash != null && p.getOrDefault("hash", "").isEmpty()) p.put("hash", hash);
        return p;
    }

    static Reply route(String path, Map<String, String> p, boolean post) throws IOException {
        switch (path) {
            case "/login/loginByPhone.action":
                return login(p);
            case "/phone/user/sendSms.action": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(p.getOrDefault("phone", ""), code);
                return ok(obj("code", code, "sessionId", UUID.randomUUID().toString()));
            }
            case "/phone/version/getLast.action":
                return ok(db.get("version"));
            case "/about.html": {
                Map<String, Object> v = obj(db.get("version"));
                return html("关于", "<h3>文件快递</h3><p>南沙区教育局文件交换、公文审批、日程安排的手机应用。</p><p>最新版本："
                        + v.get("versionCode") + "</p><p>" + esc(s(v, "versionInfo")).replace("\n", "<br>") + "</p>");
            }
        }
        if (path.equals(s(obj(db.get("version")), "downloadUrl"))) return apk();
        Map<String, Object> file = files().get(path.substring(1));
        if (file != null) return new Reply(200, "text/plain; charset=utf-8", s(file, "text").getBytes(UTF_8));
        boolean page = !post && path.matches(".*/to\\w+\\.action");
        String me = sessions.get(p.getOrDefault("hash", ""));
        if (me == null)
            return page ? html("请登录", "<p>登录已失效，请重新登录。</p><p><a href=\"javascript:nansha.login(location.href)\">去登录</a></p>")
                    : envelope(obj("code", -1, "msg", "登录已失效，请重新登录", "data", null));
        String title = p.getOrDefault("title", "");
        switch (path) {
            // account
            case "/phone/user/loadUserInfo.action":
            case "/phone/user/get.action": {
                Map<String, Object> u = find("users", p.getOrDefault("userId", "").isEmpty() ? me : p.get("userId"));
                if (u == null) throw new Fail(1, "用户不存在");
                return ok(user(u));
            }
            case "/phone/user/logout.action":
                sessions.remove(p.get("hash"));
                return ok(null);
            case "/phone/user/updatePassword.action": {
                Map<String, Object> u = find("users", me);
                if (!s(u, "password").equals(p.get("password"))) throw new Fail(1, "原密码不正确");
                if (p.getOrDefault("newPassword", "").isEmpty()) throw new Fail(1, "新密码不能为空");
                u.put("password", p.get("newPassword"));
                return ok(null);
            }
            // attendance
            case "/phone/attend/saveBeginRecord.action":
            case "/phone/attend/saveEndRecord.action": {
                String id = p.getOrDefault("conferenceId", "");
                if (find("meetings", id) == null) throw new Fail(1, "会议不存在，请扫描正确的会议二维码");
                Map<String, Object> rec = list("records").stream().filter(r -> s(r, "userId").equals(me) && s(r, "conferenceId").equals(id))
                        .findFirst().orElseGet(() -> {
                            Map<String, Object> r = obj("userId", me, "conferenceId", id, "beginTime", "", "endTime", "");
                            list("records").add(r);
                            return r;
                        });
                rec.put(path.contains("Begin") ? "beginTime" : "endTime", now());
                return ok(rec);
            }
            case "/phone/attend/toUserRecordList.action": {
                StringBuilder b = new StringBuilder("<h3>" + esc(name(me)) + "的考勤记录</h3><table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr><th>会议</th><th>地点</th><th>签到时间</th><th>签退时间</th></tr>");
                for (Map<String, Object> r : list("records"))
                    if (s(r, "userId").equals(me)) {
                        Map<String, Object> m = find("meetings", s(r, "conferenceId"));
                        b.append(row(s(m, "name"), s(m, "place"), s(r, "beginTime").isEmpty() ? "未签到" : s(r, "beginTime"), s(r, "endTime").isEmpty() ? "未签退" : s(r, "endTime")));
                    }
                return html("考勤统计", b + "</table>");
            }
            // documents
            case "/phone/document/loadMyDocList.action":
                return ok(docs(me, p, d -> (s(d, "createUserId").equals(me) || receives(d, me)) && s(d, "title").contains(p.getOrDefault("keyword", ""))));
            case "/phone/document/loadDocList.action":
                return ok(docs(me, p, d -> receives(d, me) && s(d, "title").contains(title)));
            case "/phone/document/loadDocByAudit.action":
                return ok(docs(me, p, d -> arr(d, "auditIds").contains(me) && s(d, "title").contains(title)));
            case "/phone/document/loadWaitDocList.action":
                return ok(obj("docCount", list("documents").stream().filter(d -> receives(d, me) && !arr(d, "read").contains(me)).count(),
                        "docAuditCount", list("documents").stream().filter(d -> arr(d, "auditIds").contains(me) && i(d, "auditStatus") == 0).count()));
            case "/phone/document/loadDocument.action":
                return ok(detail(doc(p), me));
            case "/phone/document/view.action": {
                Map<String, Object> d = doc(p);
                if (arr(d, "recipients").contains(me) && !arr(d, "read").contains(me)) arr(d, "read").add(me);
                return ok(detail(d, me));
            }
            case "/phone/document/updateStatus.action": {
                Map<String, Object> d = doc(p);
                if (!arr(d, "auditIds").contains(me)) throw new Fail(1, "您不是该文件的审核人");
                if (i(d, "auditStatus") != 0) throw new Fail(1, "该文件已审核");
                d.put("auditStatus", "0".equals(p.get("status")) ? 1 : 2);
                d.put("opinion", p.getOrDefault("opinion", ""));
                return ok(detail(d, me));
            }
            case "/phone/document/isChange.action":
                return ok(recipients(p, me).size() > i(db, "auditOver") ? "1" : "0");
            case "/phone/document/loadAudit.action":
                return ok(list("users").stream().filter(u -> Boolean.TRUE.equals(u.get("auditor")) && !s(u, "id").equals(me)).map(Backend::user).toList());
            case "/phone/document/saveDocument.action": {
                String id = nextId("documents");
                list("documents").add(0, obj("id", id, "title", p.getOrDefault("title", ""), "type", Integer.parseInt(p.getOrDefault("type", "2")),
                        "time", p.getOrDefault("createTime", LocalDate.now().toString()), "content", p.getOrDefault("content", ""), "createUserId", me,
                        "recipients", new ArrayList<>(recipients(p, me)), "read", new ArrayList<>(), "auditIds", new ArrayList<>(ids(p.get("auditIds"))),
                        "auditStatus", 0, "opinion", "", "files", new ArrayList<>()));
                return ok(obj("id", id));
            }
            case "/phone/document/loadUserNew.action":
                return ok(election());
            case "/phone/document/loadAttachmentUrl.action": {
                Map<String, Object> f = files().values().stream().filter(m -> s(m, "id").equals(p.get("id"))).findFirst().orElseThrow(() -> new Fail(1, "附件不存在"));
                return ok(obj("id", s(f, "id"), "name", s(f, "name"), "url", "http://docs-test.example/" + s(f, "path")));
            }
            // approvals
            case "/phone/approval/loadProcessedList.action":
                return approvals(me, p, a -> waiting(a).contains(me) && s(a, "name").contains(title));
            case "/phone/approval/loadIsProcessedList.action":
                return approvals(me, p, a -> handledBy(a, me));
            case "/phone/approval/loadList.action":
                return approvals(me, p, a -> s(a, "creator").equals(me));
            case "/phone/approval/loadPigeonhole.action":
                return approvals(me, p, a -> Boolean.TRUE.equals(a.get("archived")) && (s(a, "creator").equals(me) || handledBy(a, me)));
            case "/phone/approval/toApproval.action":
            case "/phone/approval/toLeadApproval.action":
                return post ? decide(approval(p), me, p) : approvalPage(approval(p), me, p, true);
            case "/phone/approval/toView.action":
                return approvalPage(approval(p), me, p, false);
            case "/phone/approval/toViewTextByApp.action": {
                Map<String, Object> a = approval(p);
                return html("正文", "<h3>" + esc(s(a, "name")) + "</h3><p>" + esc(s(a, "text")).replace("\n", "<br>") + "</p>");
            }
            case "/phone/approval/toViewAttByApp.action": {
                StringBuilder b = new StringBuilder("<h3>附件</h3>");
                for (Object f : arr(approval(p), "files"))
                    b.append("<p><a href=\"/").append(s(obj(f), "path")).append("\">").append(esc(s(obj(f), "name"))).append("</a></p>");
                return html("附件", arr(approval(p), "files").isEmpty() ? b + "<p>无附件</p>" : b.toString());
            }
            // images
            case "/phone/file/uploadImage.action": // the names of the files this upload carried
                return ok(Arrays.asList(p.getOrDefault("files", "").split(",")));
            // schedules
            case "/phone/schedule/loadDate.action":
                return ok(month(me, p));
            case "/phone/schedule/saveSchedule.action": { // with an id, the user's schedule of that id is modified
                Map<String, Object> old = p.containsKey("id") ? schedule(p, me) : null;
                if (old != null && !s(old, "userId").equals(me)) throw new Fail(1, "只能修改自己的日程");
                String id = old == null ? nextId("schedules") : s(old, "id");
                Map<String, Object> sc = obj("id", id, "userId", me, "content", p.getOrDefault("content", ""), "beginDate", p.getOrDefault("beginDate", ""),
                        "endDate", p.getOrDefault("endDate", ""), "isPublic", p.getOrDefault("isPublic", "0"), "tip", p.getOrDefault("tip", "-1"));
                if (old == null) list("schedules").add(sc); else old.putAll(sc);
                return ok(obj("id", id));
            }
            case "/phone/workPlan/get.action": {
                Map<String, Object> sc = schedule(p, me);
                return ok(obj("id", s(sc, "id"), "content", s(sc, "content"), "startTime", s(sc, "beginDate"), "endTime", s(sc, "endDate"),
                        "tip", s(sc, "tip").matches("-?\\d+") ? Integer.parseInt(s(sc, "tip")) : -1, "state", "1".equals(s(sc, "isPublic")) ? 0 : 1));
            }
            case "/phone/workPlan/delete.action": {
                Map<String, Object> sc = schedule(p, me);
                if (!s(sc, "userId").equals(me)) throw new Fail(1, "只能删除自己的日程");
                list("schedules").remove(sc);
                return ok(null);
            }
        }
        return new Reply(404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(UTF_8));
    }

    // ---- account

    static Reply login(Map<String, String> p) {
        Map<String, Object> u = find("users", p.getOrDefault("loginName", ""));
        if (u == null || !s(u, "password").equals(p.get("password"))) throw new Fail(1, "用户名或密码错误");
        String hash = UUID.randomUUID().toString().replace("-", "");
        sessions.put(hash, s(u, "id"));
        return envelope(obj("code", 0, "msg", "登录成功", "data", user(u), "hash", hash, "sessionId", UUID.randomUUID().toString().replace("-", "")));
    }

    static Map<String, Object> user(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.remove("password");
        m.remove("auditor");
        return m;
    }

    static String name(String id) {
        Map<String, Object> u = find("users", id);
        return u == null ? id : s(u, "name");
    }

    // ---- documents (auditStatus: 0 待审核, 1 通过, 2 不通过; a document with auditors reaches its recipients once passed)

    static boolean receives(Map<String, Object> d, String me) {
        return arr(d, "recipients").contains(me) && (arr(d, "auditIds").isEmpty() || i(d, "auditStatus") == 1);
    }

    static Map<String, Object> doc(Map<String, String> p) {
        Map<String, Object> d = find("documents", p.getOrDefault("id", ""));
        if (d == null) throw new Fail(1, "文件不存在");
        return d;
    }

    /** List rows: auditStatus, isaudit and userisAudit carry the audit state as the lists read it (1 待审核, 0 通过, 2 不通过; 0 without auditors). */
    static List<Map<String, Object>> docs(String me, Map<String, String> p, Predicate<Map<String, Object>> which) {
        return page(list("documents").stream().filter(which).map(d -> {
            int state = arr(d, "auditIds").isEmpty() ? 0 : new int[]{1, 0, 2}[i(d, "auditStatus")];
            return obj("id", s(d, "id"), "title", s(d, "title"), "type", i(d, "type"), "time", s(d, "time"), "createUserName", name(s(d, "createUserId")),
                    "auditStatus", state, "isAudit", arr(d, "auditIds").isEmpty() ? 0 : 1, "userisAudit", state, "isaudit", state,
                    "isread", arr(d, "read").contains(me) ? 1 : 0);
        }).toList(), p);
    }

    static Map<String, Object> detail(Map<String, Object> d, String me) {
        List<Object> to = arr(d, "recipients"), read = arr(d, "read");
        return obj("id", s(d, "id"), "title", s(d, "title"), "time", s(d, "time"), "type", i(d, "type"), "content", s(d, "content"),
                "createUserId", s(d, "createUserId"), "createUserName", name(s(d, "createUserId")),
                "names", to.stream().map(o -> name(o.toString())).toList(), "allRead", to.size(), "isread", read.size(), "noread", to.size() - read.size(),
                "auditStatus", i(d, "auditStatus"), "isAudit", arr(d, "auditIds").isEmpty() ? 0 : 1, "opinion", s(d, "opinion"),
                "fileList", arr(d, "files").stream().map(f -> obj("id", s(obj(f), "id"), "name", s(obj(f), "name"), "path", s(obj(f), "path"))).toList());
    }

    /** The chosen users, the users of the chosen institutions and schools, or everyone when isAll is 1; never the sender. */
    static Set<String> recipients(Map<String, String> p, String me) {
        Set<String> r = new LinkedHashSet<>();
        if ("1".equals(p.get("isAll"))) list("users").forEach(u -> r.add(s(u, "id")));
        r.addAll(ids(p.get("userIds")));
        for (String id : ids(p.get("deptIds"))) {
            Map<String, Object> unit = find("institutions", id);
            if (unit == null) unit = find("schools", id);
            if (unit != null) arr(unit, "users").forEach(o -> r.add(o.toString()));
        }
        r.remove(me);
        return r;
    }

    static Map<String, Object> election() {
        Map<String, Object> e = obj("departmentList", list("departments").stream().map(d -> obj("id", s(d, "id"), "name", s(d, "name"),
                        "userlist", arr(d, "users").stream().map(o -> obj("id", o, "name", name(o.toString()))).toList())).toList(),
                "instructionList", list("institutions").stream().map(t -> obj("id", s(t, "id"), "name", s(t, "name"), "type", s(t, "type"))).toList());
        String[][] kinds = {{"high", "highSchoolList"}, {"junior", "juniorSchoolList"}, {"adult", "adultSchoolList"}, {"vocational", "rovationalList"}};
        for (String[] k : kinds) e.put(k[1], schools(k[0]));
        for (String[] k : new String[][]{{"primary", "primaryList"}, {"kinder", "kinderList"}}) {
            Map<String, List<Map<String, Object>>> byTown = new LinkedHashMap<>();
            for (Map<String, Object> sc : list("schools"))
                if (s(sc, "kind").equals(k[0])) byTown.computeIfAbsent(s(sc, "town"), t -> new ArrayList<>()).add(obj("id", s(sc, "id"), "name", s(sc, "name")));
            e.put(k[1], byTown.entrySet().stream().map(t -> obj("name", t.getKey(), "schoolList", t.getValue())).toList());
        }
        return e;
    }

    static List<Map<String, Object>> schools(String kind) {
        return list("schools").stream().filter(sc -> s(sc, "kind").equals(kind)).map(sc -> obj("id", s(sc, "id"), "name", s(sc, "name"))).toList();
    }

    /** Attachments of documents and approvals by path. */
    static Map<String, Map<String, Object>> files() {
        Map<String, Map<String, Object>> m = new HashMap<>();
        for (String key : List.of("documents", "approvals"))
            for (Map<String, Object> d : list(key))
                for (Object f : arr(d, "files")) m.put(s(obj(f), "path"), obj(f));
        return m;
    }

    /** The update package the version names: a zip (as an APK is) holding the version notes. */
    static Reply apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(Json.write(db.get("version")).getBytes(UTF_8));
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    // ---- approvals (status -1 被退件, 0 待发送, 1 已发送, 2 已完成, 3 结束, 4 被撤销; a step is a user or a group whose lead distributes to members)

    static Map<String, Object> approval(Map<String, String> p) {
        Map<String, Object> a = find("approvals", p.getOrDefault("id", ""));
        if (a == null) throw new Fail(1, "公文不存在");
        return a;
    }

    /** The group of the current step, or null. */
    static Map<String, Object> group(Map<String, Object> a) {
        List<Object> steps = arr(a, "steps");
        return i(a, "status") == 1 && i(a, "step") < steps.size() ? find("groups", steps.get(i(a, "step")).toString()) : null;
    }

    /** Who the approval waits for: the creator when returned; the current step's user; a group's lead and the members it was given to. */
    static List<String> waiting(Map<String, Object> a) {
        if (i(a, "status") == -1) return List.of(s(a, "creator"));
        if (i(a, "status") != 1 || i(a, "step") >= arr(a, "steps").size()) return List.of();
        Map<String, Object> g = group(a);
        if (g == null) return List.of(arr(a, "steps").get(i(a, "step")).toString());
        List<String> w = new ArrayList<>(List.of(s(g, "lead")));
        arr(a, "picked").forEach(o -> w.add(o.toString()));
        return w;
    }

    static boolean handledBy(Map<String, Object> a, String me) {
        return arr(a, "log").stream().anyMatch(l -> s(obj(l), "user").equals(me));
    }

    static Reply approvals(String me, Map<String, String> p, Predicate<Map<String, Object>> which) {
        return ok(obj("list", page(list("approvals").stream().filter(which).map(a -> {
            Map<String, Object> g = group(a);
            return obj("id", i(a, "id"), "name", s(a, "name"), "typetype", i(a, "typetype"), "typename", i(a, "typetype") == 1 ? "收文" : "发文",
                    "streamName", s(a, "streamName"), "createtime", s(a, "createtime"), "status", i(a, "status"), "istackback", i(a, "istackback"),
                    "userName", name(s(a, "creator")), "groupId", g == null ? "" : s(g, "id"), "leadId", g == null ? "" : s(g, "lead"),
                    "leadStatus", i(a, "leadStatus"), "leadFlag", g != null && s(g, "lead").equals(me) ? 1 : 0);
        }).toList(), p)));
    }

    /** A decision posted by the approval page: status 1 agrees (or resubmits a returned one), 2 returns; a lead may give it to members (userIds). */
    static Reply decide(Map<String, Object> a, String me, Map<String, String> p) {
        if (!waiting(a).contains(me)) throw new Fail(1, "该公文当前不需要您处理");
        Map<String, Object> g = group(a);
        List<String> to = ids(p.get("userIds"));
        String result;
        if (i(a, "status") == -1) {
            result = "重新提交";
            a.putAll(obj("status", 1, "step", 0, "istackback", 0, "leadStatus", 0, "picked", new ArrayList<>()));
        } else if ("2".equals(p.get("status"))) {
            result = "退回";
            a.putAll(obj("status", -1, "istackback", 1));
        } else if (!"1".equals(p.get("status"))) {
            throw new Fail(1, "请选择审批结果");
        } else if (g != null && s(g, "lead").equals(me) && i(a, "leadStatus") == 0 && !to.isEmpty()) {
            result = "分发给" + to.stream().map(Backend::name).collect(Collectors.joining("、"));
            a.putAll(obj("leadStatus", 1, "picked", new ArrayList<>(to)));
        } else {
            result = "同意";
            arr(a, "picked").remove(me);
            if (g == null || s(g, "lead").equals(me) || arr(a, "picked").isEmpty()) { // the step is done
                int step = i(a, "step") + 1;
                a.putAll(obj("step", step, "leadStatus", 0, "picked", new ArrayList<>()));
                if (step >= arr(a, "steps").size()) a.put("status", 2);
            }
        }
        arr(a, "log").add(obj("user", me, "result", result, "opinion", p.getOrDefault("opinion", ""), "time", now()));
        return ok(null);
    }

    /** The approval with its record; with form, the decision form whose update() posts it and then calls nansha.finish(). */
    static Reply approvalPage(Map<String, Object> a, String me, Map<String, String> p, boolean form) {
        Map<String, Object> g = group(a);
        StringBuilder b = new StringBuilder("<h3>" + esc(s(a, "name")) + "</h3><p>" + (i(a, "typetype") == 1 ? "收文" : "发文") + "　流程：" + esc(s(a, "streamName"))
                + "</p><p>拟稿人：" + esc(name(s(a, "creator"))) + "　" + esc(s(a, "createtime")) + "</p><p>状态：" + STATES[i(a, "status") + 1] + "</p>");
        if (g != null)
            b.append("<p>组内分发：").append(esc(s(g, "name"))).append("，组长 ").append(esc(name(s(g, "lead")))).append("</p>");
        b.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr><th>时间</th><th>办理人</th><th>结果</th><th>意见</th></tr>");
        for (Object l : arr(a, "log"))
            b.append(row(s(obj(l), "time"), name(s(obj(l), "user")), s(obj(l), "result"), s(obj(l), "opinion")));
        b.append("</table>");
        if (form && waiting(a).contains(me)) {
            b.append("<form><input type=\"hidden\" name=\"id\" value=\"").append(i(a, "id")).append("\"><input type=\"hidden\" name=\"hash\" value=\"")
                    .append(esc(p.get("hash"))).append("\">");
            if (i(a, "status") == -1) b.append("<p>已被退回，修改后重新提交</p><input type=\"hidden\" name=\"status\" value=\"1\">");
            else {
                if (g != null && s(g, "lead").equals(me) && i(a, "leadStatus") == 0) {
                    b.append("<p>分发给：");
                    for (Object m : arr(g, "members"))
                        b.append("<label><input type=\"checkbox\" name=\"userIds\" value=\"").append(m).append("\">").append(esc(name(m.toString()))).append("</label> ");
                    b.append("</p>");
                }
                b.append("<p><label><input type=\"radio\" name=\"status\" value=\"1\" checked>同意</label> <label><input type=\"radio\" name=\"status\" value=\"2\">退回</label></p>");
            }
            b.append("<p>意见：<br><textarea name=\"opinion\" rows=\"4\" style=\"width:95%\"></textarea></p></form><script>"
                    + "function update(){var x=new XMLHttpRequest();x.open('POST',location.pathname);"
                    + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                    + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.code==0)nansha.finish();else nansha.toast(r.msg)};"
                    + "x.send(new URLSearchParams(new FormData(document.forms[0])).toString())}"
                    + "function postUpdateCallBack(){update()}</script>");
        }
        return html("审批", b.toString());
    }

    // ---- schedules

    /** The weeks (Sunday first) of month nm (0-based) of the year that puts it nearest today, each day {dateFull, sdList}, as JSON text in dateList. */
    static Map<String, Object> month(String me, Map<String, String> p) {
        LocalDate today = LocalDate.now();
        String who = p.getOrDefault("userId", "").isEmpty() ? me : p.get("userId");
        int nm = Integer.parseInt(p.getOrDefault("nm", String.valueOf(today.getMonthValue() - 1)));
        LocalDate first = LocalDate.of(today.getYear(), nm + 1, 1);
        if (first.isAfter(today.plusMonths(6))) first = first.minusYears(1);
        else if (first.isBefore(today.minusMonths(6))) first = first.plusYears(1);
        LocalDate last = first.plusMonths(1).minusDays(1);
        List<List<Map<String, Object>>> weeks = new ArrayList<>();
        for (LocalDate d = first.minusDays(first.getDayOfWeek().getValue() % 7); !d.isAfter(last); ) {
            List<Map<String, Object>> week = new ArrayList<>();
            for (int k = 0; k < 7; k++, d = d.plusDays(1)) {
                String day = d.toString();
                week.add(obj("dateFull", day, "currtDate", d.equals(today), "sdList", list("schedules").stream()
                        .filter(sc -> s(sc, "userId").equals(who) && (who.equals(me) || "1".equals(s(sc, "isPublic"))) && on(sc, day))
                        .map(sc -> obj("id", s(sc, "id"), "content", s(sc, "content"), "beginDate", s(sc, "beginDate"), "endDate", s(sc, "endDate"))).toList()));
            }
            weeks.add(week);
        }
        return obj("nm", String.valueOf(nm), "dateList", Json.write(weeks));
    }

    /** Whether the schedule runs on day (yyyy-MM-dd): from the date of beginDate to the date of endDate. */
    static boolean on(Map<String, Object> sc, String day) {
        String from = s(sc, "beginDate").length() >= 10 ? s(sc, "beginDate").substring(0, 10) : s(sc, "beginDate");
        String to = s(sc, "endDate").length() >= 10 ? s(sc, "endDate").substring(0, 10) : from;
        return from.compareTo(day) <= 0 && to.compareTo(day) >= 0;
    }

    static Map<String, Object> schedule(Map<String, String> p, String me) {
        Map<String, Object> sc = find("schedules", p.getOrDefault("id", ""));
        if (sc == null || !s(sc, "userId").equals(me) && !"1".equals(s(sc, "isPublic"))) throw new Fail(1, "日程不存在");
        return sc;
    }

    // ---- replies and data helpers

    static Reply envelope(Map<String, Object> env) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(env).getBytes(UTF_8));
    }

    static Reply ok(Object data) {
        return envelope(obj("code", 0, "msg", "", "data", data));
    }

    static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body>" + body + "</body></html>").getBytes(UTF_8));
    }

    static String row(String... cells) {
        return Arrays.stream(cells).map(c -> "<td>" + esc(c) + "</td>").collect(Collectors.joining("", "<tr>", "</tr>"));
    }

    static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static <T> List<T> page(List<T> l, Map<String, String> p) {
        if (!p.containsKey("pageSize")) return l;
        int size = Integer.parseInt(p.get("pageSize")), current = Integer.parseInt(p.getOrDefault("currentPage", "1"));
        return l.stream().skip((long) Math.max(0, current - 1) * size).limit(size).toList();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) db.get(key);
    }

    @SuppressWarnings("unchecked")
    static List<Object> arr(Map<String, Object> m, String key) {
        return (List<Object>) m.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static Map<String, Object> find(String key, String id) {
        return list(key).stream().filter(m -> s(m, "id").equals(id)).findFirst().orElse(null);
    }

    static String nextId(String key) {
        return String.valueOf(list(key).stream().mapToInt(m -> Integer.parseInt(s(m, "id"))).max().orElse(0) + 1);
    }

    static List<String> ids(String csv) {
        return csv == null ? List.of() : Arrays.stream(csv.split(",")).map(String::trim).filter(t -> !t.isEmpty()).toList();
    }

    static String s(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : v.toString();
    }

    static int i(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number n ? n.intValue() : v == null || v.toString().isEmpty() ? 0 : Integer.parseInt(v.toString());
    }
}
