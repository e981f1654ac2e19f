// Stand-in for the app's server (the real one can't be had), written from the app's request and
// response classes (src/main/java/com/garnonia/dsd/http): the HTTP side on the JDK's
// com.sun.net.httpserver, bound to 127.0.0.1. API under /v1/ (Api), web pages under /h5/ (Pages).
package com.garnonia.dsd.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StubServer {

    private static StubServer instance;

    /** The app's UrlConfig signPrefix and signSecret. */
    static final String SIGN_PREFIX = "DSD_", SIGN_SECRET = "_SIGN_SECRET_PLACEHOLDER";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store = new Store();
    final String base;
    private final Api api = new Api(this);
    private final Pages pages = new Pages(this);

    /** Starts the server once (later calls return it); port 0 picks a free port. */
    public static synchronized StubServer start(int port) {
        if (instance == null) {
            try {
                instance = new StubServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    private StubServer(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store.load();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Reloads the seed state (users, orders, cards, tokens, codes). */
    public void reset() {
        synchronized (store) {
            store.load();
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/", the app's dsd.baseUrl. */
    public String baseUrl() {
        return base;
    }

    /** The last SMS code sent to the phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** How many orders order/list counts for the phone's agent and an orderStatus ("1".."4" or null). */
    public int orderCount(String phone, String orderStatus) {
        synchronized (store) {
            return api.orders(store.byPhone(phone), orderStatus).size();
        }
    }

    /** One request: query, urlencoded or multipart body; a file part is kept as name=filename for the sign. */
    static final class Req {
        final List<String[]> pairs = new ArrayList<>();
        final Map<String, byte[]> files = new HashMap<>();

        String p(String name) {
            return pairs.stream().filter(x -> x[0].equals(name)).map(x -> x[1]).findFirst().orElse(null);
        }

        /** MD5 of "DSD_" + sorted name=value pairs (sign left out) joined by "&amp;" + secret, as NameValueParams. */
        boolean signed() {
            String text = pairs.stream().filter(x -> !x[0].equals("sign")).map(x -> x[0] + "=" + x[1]).sorted()
                    .collect(Collectors.joining("&"));
            return Store.md5(SIGN_PREFIX + text + SIGN_SECRET).equals(p("sign"));
        }

        void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                pairs.add(new String[] {URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)});
            }
        }

        void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);  // one char per byte
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                Matcher n = name.matcher(headers), f = file.matcher(headers);
                if (!n.find()) {
                    continue;
                }
                if (f.find()) {
                    pairs.add(new String[] {n.group(1), f.group(1)});
                    files.put(n.group(1), bytes);
                } else {
                    pairs.add(new String[] {n.group(1), new String(bytes, StandardCharsets.UTF_8)});
                }
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) {
                r.multipart(body, boundary.group(1));
            } else {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            String path = ex.getRequestURI().getPath();
            Object[] answer;  // {status, content type, bytes}
            synchronized (store) {
                if (path.startsWith("/v1/")) {
                    answer = api(path.substring(4), r);
                } else if (path.startsWith("/h5/")) {
                    answer = pages.page(path.substring(4), ex.getRequestMethod(), r);
                } else {
                    answer = null;
                }
            }
            if (answer == null) {
                answer = new Object[] {404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8)};
            }
            reply(ex, (Integer) answer[0], (String) answer[1], (byte[]) answer[2]);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Envelope {code, msg, data}; an image for user/getImage; null (404) for an unknown path. */
    private Object[] api(String path, Req r) {
        Api.Handler handler = api.routes.get(path);
        boolean image = path.equals("user/getImage");
        if (handler == null && !image) {
            return null;
        }
        int code = 0;
        Object data;
        try {
            if (!r.signed()) {
                throw new Api.Fail(3, Api.m());
            }
            if (image) {
                byte[] bytes = api.image(r);
                return bytes == null ? null : new Object[] {200, bytes[1] == 'P' ? "image/png" : "image/jpeg", bytes};
            }
            data = handler.handle(r);
        } catch (Api.Fail f) {
            code = f.code;
            data = f.data;
        }
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("msg", Api.message(code));
        env.put("data", data);
        return new Object[] {200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8)};
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
