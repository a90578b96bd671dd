// Stand-in for the app's backend server (MRRetrofitClient(1)): serves the agreement links and pages
// from stubs/server/data/agreements.json, accepts or refuses feedback, and answers weather queries
// through WeatherData. Plain com.sun.net.httpserver, for tests and the start command only.
package stubs.appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    static final int MAX_FEEDBACK = 500;
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final List<Map<String, Object>> agreements;
    /** Feedback accepted so far, in arrival order. */
    public final List<JsonObject> feedback = new ArrayList<>();

    public AppServer(int port) throws IOException {
        String data = System.getProperty("stubs.data", "stubs/server/data");
        agreements = GSON.fromJson(
                new String(Files.readAllBytes(Paths.get(data, "agreements.json")), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.equals("/api/agreement/config")) {
                agreementConfig(ex);
            } else if (path.startsWith("/agreement/")) {
                agreementPage(ex, path.substring("/agreement/".length()));
            } else if (path.equals("/api/feedback") && "POST".equals(ex.getRequestMethod())) {
                feedback(ex, body);
            } else if (path.equals("/api/weather/info") && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json", WeatherData.answer(form(body)));
            } else {
                send(ex, 404, "application/json", envelope(404, "not found", null));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", envelope(500, String.valueOf(e.getMessage()), null));
        }
    }

    /** Links point back at this server's own pages. */
    private void agreementConfig(HttpExchange ex) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/agreement/";
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : agreements) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("protocolType", ((Number) a.get("protocolType")).intValue());
            item.put("protocolUrl", base + a.get("page") + ".html");
            list.add(item);
        }
        send(ex, 200, "application/json", envelope(200, "ok", GSON.toJsonTree(list)));
    }

    private void agreementPage(HttpExchange ex, String name) throws IOException {
        for (Map<String, Object> a : agreements) {
            if ((a.get("page") + ".html").equals(name)) {
                send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + a.get("title")
                        + "</title></head><body><h2>" + a.get("title") + "</h2><p>" + a.get("text") + "</p></body></html>");
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", "no such page");
    }

    /** Needs non-blank content of at most MAX_FEEDBACK characters; answers the feedback number. */
    private void feedback(HttpExchange ex, String body) throws IOException {
        JsonObject bean = body.isEmpty() ? null : GSON.fromJson(body, JsonObject.class);
        String content = bean != null && bean.has("content") && !bean.get("content").isJsonNull()
                ? bean.get("content").getAsString().trim() : "";
        if (content.isEmpty()) {
            send(ex, 200, "application/json", envelope(400, "反馈内容不能为空", null));
        } else if (content.length() > MAX_FEEDBACK) {
            send(ex, 200, "application/json", envelope(400, "反馈内容不能超过" + MAX_FEEDBACK + "字", null));
        } else {
            int n;
            synchronized (feedback) {
                feedback.add(bean);
                n = feedback.size();
            }
            send(ex, 200, "application/json", envelope(200, "ok", GSON.toJsonTree("反馈已收到，编号" + n)));
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String envelope(int code, String message, com.google.gson.JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return GSON.toJson(o);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer s = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        s.start();
        System.out.println("AppServer on http://127.0.0.1:" + s.getPort() + "/");
    }
}
