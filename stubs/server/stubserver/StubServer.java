// Stand-in for the app's backend API, which can't be had: a small HTTP server on 127.0.0.1 that
// keeps its own store in memory, seeded from stubs/server/data.json, and answers every path of
// http/HttpGetApi and http/HttpPostApi in the app's shape {code, msg, data}. It is not part of the
// app: tests start it in-process, and `java` can run it on its own (see README).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class StubServer {
    /** Where the catalogue lives, relative to the project; -Dstub.data overrides it. */
    public static final String DATA_FILE = System.getProperty("stub.data", "stubs/server/data.json");

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** The catalogue the app only reads. */
    final JSONObject catalogue;
    /** Users by id, tokens to user ids, passwords by mobile. */
    final Map<String, JSONObject> users = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** Uploaded and served files by name. */
    final Map<String, byte[]> files = new HashMap<>();
    /** What users submit, each with its "kind", "userId", "id" and "status" ("0" in progress). */
    final List<JSONObject> records = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> notices = new ArrayList<>();
    /** IM groups: "groupId", "groupName", "avatar" and the "members"' user ids. */
    final List<JSONObject> groups = new ArrayList<>();

    private StubServer(int port) throws IOException {
        catalogue = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        AccountApi.register(this);
        HomeApi.register(this);
        ToolsApi.register(this);
        MyApi.register(this);
        RecordsApi.register(this);
        ImApi.register(this);
        http.start();
        log("listening on " + url());
    }

    /** Starts a server on the port; 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last texted to the mobile for the path and not used yet (the SMS stand-in). */
    public synchronized String sentCode(String path, String mobile) {
        return AccountApi.sentCode(path, mobile);
    }

    /** Answers the path under ApiAddress.API_PREFIX. */
    void route(String path, Handler handler) {
        routes.put("/api" + path, handler);
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A catalogue list, such as "laws" or "lawyers". */
    List<JSONObject> list(String name) {
        return catalogue.getJSONArray(name).toJavaList(JSONObject.class);
    }

    /** The entry of a catalogue list with the id, or null. */
    JSONObject find(String list, String idKey, String id) {
        for (JSONObject entry : list(list)) {
            if (entry.getString(idKey).equals(id)) return entry;
        }
        return null;
    }

    /** Sets the city's code and name, and its province's, on the target. */
    void putCity(JSONObject target, String cityCode) {
        for (JSONObject province : list("cities")) {
            for (Object city : province.getJSONArray("children")) {
                if (((JSONObject) city).getString("areaCode").equals(cityCode)) {
                    target.put("cityCode", cityCode);
                    target.put("cityName", ((JSONObject) city).getString("areaName"));
                    target.put("provinceCode", province.getString("areaCode"));
                    target.put("provinceName", province.getString("areaName"));
                }
            }
        }
    }

    /** The user's record of the kind with the id; refused when it is not theirs. */
    JSONObject record(String kind, String id, JSONObject user) throws Refusal {
        for (JSONObject record : records) {
            if (record.getString("kind").equals(kind) && record.getString("id").equals(id)
                    && record.getString("userId").equals(user.getString("userId"))) return record;
        }
        throw new Refusal("记录不存在");
    }

    /** Tells the user something, in their notices. */
    void notify(JSONObject user, String content) {
        JSONObject notice = new JSONObject();
        notice.put("id", newId());
        notice.put("userId", user.getString("userId"));
        notice.put("content", content);
        notice.put("createTime", now());
        notices.add(0, notice);
    }

    /** A new unpaid order of the user's. */
    JSONObject order(JSONObject user, String goodsName, String money) {
        JSONObject order = new JSONObject();
        order.put("id", newId());
        order.put("userId", user.getString("userId"));
        order.put("orderSn", "FB" + System.currentTimeMillis() + order.getString("id"));
        order.put("goodsName", goodsName);
        order.put("money", money);
        order.put("status", "0");
        order.put("createTime", now());
        orders.add(0, order);
        return order;
    }

    static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    /** The url the server serves a stored file at. */
    String fileUrl(String name) {
        return url() + "/files/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            reply(exchange, 200, files.get(path.substring(7)));
            return;
        }
        if (path.matches("/img/[0-9A-Fa-f]{6}\\.png")) {
            reply(exchange, 200, image(path.substring(5, 11)));
            return;
        }
        JSONObject body = new JSONObject();
        Handler handler = routes.get(path);
        if (handler == null) {
            reply(exchange, 404, "no such path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            Call call = new Call(exchange);
            Object data;
            synchronized (this) {
                data = handler.handle(call);
            }
            body.put("code", 0);
            body.put("msg", call.message);
            body.put("data", data);
        } catch (Refusal refusal) {
            body.put("code", refusal.code);
            body.put("msg", refusal.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            body.put("code", 1);
            body.put("msg", "服务器错误");
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + body.getIntValue("code") + " " + body.getString("msg"));
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        reply(exchange, 200, body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** A picture of one colour, for the images the catalogue names as img/RRGGBB.png. */
    private static byte[] image(String rgb) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = picture.getGraphics();
        graphics.setColor(new Color(Integer.parseInt(rgb, 16)));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    /** The url of a path the server serves, such as an image of the catalogue. */
    String absolute(String path) {
        return path == null || path.startsWith("http") ? path : url() + "/" + path;
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: its parameters (query, JSON body or form fields), files and user. */
    class Call {
        final JSONObject params = new JSONObject();
        /** Uploaded files by part name: each a file name and its bytes. */
        final Map<String, List<Object[]>> uploads = new HashMap<>();
        final JSONObject user;
        String message = "success";

        Call(HttpExchange exchange) throws IOException {
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                params.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            user = token == null ? null : users.get(tokens.get(token));
        }

        String get(String name) {
            return params.getString(name);
        }

        /** The parameter, refused with the message when it is empty. */
        String need(String name, String message) throws Refusal {
            String value = get(name);
            if (value == null || value.trim().isEmpty()) throw new Refusal(message);
            return value;
        }

        int page(String name, int fallback) {
            String value = get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        /** The token's user; code -1 when there is none. */
        JSONObject user() throws Refusal {
            if (user == null) throw new Refusal(-1, "请先登录");
            return user;
        }

        /** Keeps the uploaded files of the part and answers the urls they are served at. */
        List<String> keep(String part) {
            List<String> urls = new ArrayList<>();
            for (Object[] upload : uploads.getOrDefault(part, new ArrayList<>())) {
                String fileName = (String) upload[0];
                String name = newId() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
                files.put(name, (byte[]) upload[1]);
                urls.add(fileUrl(name));
            }
            return urls;
        }

        private void readMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            for (String part : text.split(delimiter)) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) continue;
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, part.length() - 2);
                String name = attribute(headers, "name");
                if (headers.contains("filename=")) {
                    String fileName = new String(attribute(headers, "filename").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    uploads.computeIfAbsent(name, k -> new ArrayList<>()).add(new Object[]{fileName, content.getBytes(StandardCharsets.ISO_8859_1)});
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static String attribute(String headers, String name) {
        int start = headers.indexOf(" " + name + "=\"") + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** One page of the list: pageNum from 1, pageSize rows (10 when absent). */
    static JSONArray page(List<?> rows, Call call) {
        int size = call.page("pageSize", 10);
        int from = (call.page("pageNum", 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) page.add(rows.get(i));
        return page;
    }

    interface Handler {
        Object handle(Call call) throws Refusal;
    }

    /** A refused request: its code (not 0) and message. */
    static class Refusal extends Exception {
        final int code;

        Refusal(String message) {
            this(1, message);
        }

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
