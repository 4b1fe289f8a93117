/*
 * Stand-in for the app's servers (the *.example hosts in the code), which cannot be had. A small
 * HTTP server on com.sun.net.httpserver, bound to loopback only, that answers the endpoints the
 * app's jobs call. Hosts are ignored: requests are served by path, answers are computed from the
 * request and from the small data file data.json beside this class.
 *
 * The app reaches it through the Java system property "velrono.backend" (e.g.
 * http://127.0.0.1:PORT), which the app's transports use in place of scheme, host and port.
 *
 * In-process: BackendServer server = BackendServer.start(0); ... server.getUrl(); server.stop();
 * Command line: java -cp CLASSPATH com.velrono.backend.BackendServer --port 0
 */
package com.velrono.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in backend: starts the loopback HTTP server and hands each request to the API classes.
 */
public class BackendServer {

    /** The system property through which the app reaches this server. */
    public static final String PROPERTY = "velrono.backend";

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendData data;
    private final AppApi appApi;
    private final PassportApi passportApi;
    private final SuperfanApi superfanApi;

    private BackendServer(int port, BackendData data) throws IOException {
        this.data = data;
        this.appApi = new AppApi(data);
        this.passportApi = new PassportApi(data);
        this.superfanApi = new SuperfanApi(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts a server on the given port (0 = any free port) with the default data file.
     */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, BackendData.load());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the velrono.backend property, e.g. http://127.0.0.1:40123. */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public BackendData getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = readRequest(exchange);
            answer = route(request);
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.json(500, "{\"code\":0,\"status\":0,\"msg\":\"server error\",\"info\":\"server error\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        if (answer.location != null) {
            exchange.getResponseHeaders().set("Location", answer.location);
        }
        byte[] body = answer.body;
        exchange.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Chooses the API by path (lower case, host ignored).
     */
    Answer route(Request r) throws Exception {
        Answer answer = passportApi.handle(r);
        if (answer == null) {
            answer = superfanApi.handle(r);
        }
        if (answer == null) {
            answer = appApi.handle(r);
        }
        if (answer == null) {
            answer = Answer.json(404, AppApi.fail(404, "no such endpoint: " + r.path));
        }
        return answer;
    }

    private static Request readRequest(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        r.path = decode(path).toLowerCase();
        while (r.path.length() > 1 && r.path.endsWith("/")) {
            r.path = r.path.substring(0, r.path.length() - 1);
        }
        parseForm(exchange.getRequestURI().getRawQuery(), r.params);
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            if (h.getValue() != null && !h.getValue().isEmpty()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        r.body = readAll(exchange.getRequestBody());
        String type = r.headers.get("content-type");
        if (r.body.length > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
            parseForm(new String(r.body, "UTF-8"), r.params);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Runs the server until the process is stopped: --port N (0 = any free port), optional
     * --data FILE. Prints the URL to use as the velrono.backend property.
     */
    public static void main(String[] args) throws Exception {
        int port = 0;
        for (int i = 0; i < args.length - 1; i++) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            } else if ("--data".equals(args[i])) {
                System.setProperty(BackendData.DATA_PROPERTY, args[i + 1]);
            }
        }
        BackendServer server = start(port);
        System.out.println("Velrono stand-in backend on port " + server.getPort());
        System.out.println("-D" + PROPERTY + "=" + server.getUrl());
    }

    /** One request: lower-case path, query and form parameters, headers and raw body. */
    static class Request {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] body = new byte[0];

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The first non-empty of the named parameters, or "". */
        String param(String... names) {
            for (String name : names) {
                String v = params.get(name);
                if (v != null && v.length() > 0) {
                    return v;
                }
            }
            return "";
        }

        int intParam(int def, String... names) {
            String v = param(names);
            try {
                return v.length() == 0 ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean pathEnds(String suffix) {
            return path.endsWith(suffix);
        }
    }

    /** One answer: status, content type and body. */
    static class Answer {
        int status = 200;
        String contentType;
        byte[] body;
        String location;

        static Answer json(int status, String json) {
            Answer a = new Answer();
            a.status = status;
            a.contentType = "application/json;charset=UTF-8";
            try {
                a.body = json.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                a.body = json.getBytes();
            }
            return a;
        }

        static Answer json(String json) {
            return json(200, json);
        }

        static Answer redirect(String location) {
            Answer a = bytes("text/plain", new byte[0]);
            a.status = 302;
            a.location = location;
            return a;
        }

        static Answer bytes(String contentType, byte[] body) {
            Answer a = new Answer();
            a.contentType = contentType;
            a.body = body;
            return a;
        }
    }
}
