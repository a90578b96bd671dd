// Stand-in for the ring (ringtone) server reached through MRRetrofitClient(4): a small HTTP server that
// serves the ringtones of stubs/server/data/ringtones.json (sub-columns, paged column lists, search, hot
// words) and generates a WAV file per ringtone.
package stubs.ringserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RingServer {
    private static final String DATA = "stubs/server/data/ringtones.json";
    private final int port;
    private final JsonObject data;
    private HttpServer server;

    public RingServer(int port) {
        this.port = port;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ring/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/ring/audio/") && path.endsWith(".wav")) {
                String id = path.substring("/ring/audio/".length(), path.length() - 4);
                JsonObject ring = null;
                for (JsonElement e : data.getAsJsonArray("rings")) {
                    if (id.equals(e.getAsJsonObject().get("id").getAsString())) ring = e.getAsJsonObject();
                }
                if (ring == null) {
                    send(ex, 404, "text/plain", "no such ringtone".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "audio/wav", wav(Integer.parseInt(id)));
                }
                return;
            }
            Object body;
            switch (path) {
                case "/ring/column/sub":
                    body = columnSub(q);
                    break;
                case "/ring/column/list":
                    body = page(rings(q.get("id"), null, ex), q, false);
                    break;
                case "/ring/search":
                    String w = q.get("w") == null ? "" : q.get("w").trim();
                    body = w.isEmpty() ? null : page(rings(null, w, ex), q, true);
                    break;
                case "/ring/hotwords":
                    body = data.get("hotwords");
                    break;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("retcode", "0000");
            res.put("retdesc", "ok");
            res.put("data", body);
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(res).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The sub-columns of the root column, or null for any other column. */
    private Object columnSub(Map<String, String> q) {
        if (!data.get("root").getAsString().equals(q.get("id"))) return null;
        Map<String, Object> cols = new HashMap<>();
        cols.put("cols", data.get("cols"));
        return cols;
    }

    /** Ringtones of a column, or those whose title or singer contains the keyword, with their audio URL. */
    private List<JsonObject> rings(String col, String w, HttpExchange ex) {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/ring/audio/";
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("rings")) {
            JsonObject r = e.getAsJsonObject();
            boolean match = col != null ? col.equals(r.get("col").getAsString())
                    : (r.get("title").getAsString() + "\n" + r.get("singer").getAsString()).toLowerCase().contains(w.toLowerCase());
            if (!match) continue;
            JsonObject item = r.deepCopy();
            item.remove("col");
            item.addProperty("audiourl", base + r.get("id").getAsString() + ".wav");
            out.add(item);
        }
        return out;
    }

    /** Page px (zero-based) of ps items; no match at all answers null on the first page of a search. */
    private Object page(List<JsonObject> all, Map<String, String> q, boolean search) {
        int px = Integer.parseInt(q.getOrDefault("px", "0"));
        int ps = Integer.parseInt(q.getOrDefault("ps", "20"));
        if (all.isEmpty() && (!search || px == 0)) return null;
        JsonArray page = new JsonArray();
        for (int i = px * ps; i < Math.min(all.size(), px * ps + ps); i++) page.add(all.get(i));
        return page;
    }

    /** One second of 8 kHz 16-bit mono sine tone, its pitch taken from the ringtone id. */
    private static byte[] wav(int id) throws IOException {
        int rate = 8000, n = rate;
        double freq = 330 + (id % 12) * 40;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + n * 2));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeInt(Integer.reverseBytes(rate * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(n * 2));
        for (int i = 0; i < n; i++) {
            out.writeShort(Short.reverseBytes((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000)));
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        RingServer s = new RingServer(args.length > 0 ? Integer.parseInt(args[0]) : 8084);
        s.start();
        System.out.println("Ring server on http://127.0.0.1:" + s.getPort() + "/");
    }
}
