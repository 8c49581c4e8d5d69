package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the app's servers (they cannot be had): a small working replacement listening on
 * 127.0.0.1 at the ports the app names. It serves only the endpoints the app calls, with real
 * logic over in-memory state seeded from data.json: users with passwords and login states,
 * tokens, the release on offer, menus, to-do counts, push aliases, messages synced by sync key
 * the org tree, meeting material, uploaded files and the cloud drive's files and sharing.
 */
public class Backend {
    public static final int[] PORTS = {9009, 9010, 6800, 8023, 9020, 7000, 7060, 7070, 7080, 5117, 7096};
    private static final Gson GSON = new Gson();

    public interface Route extends Function<Request, Object> {
    }

    /**
     * One call: method, path, query, form or JSON body, and the caller's token.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final byte[] bytes;
        public final String token;

        Request(String method, String path, Map<String, String> query, byte[] bytes, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.token = token;
        }

        public JsonObject json() {
            JsonElement element = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public Map<String, String> form() {
            return parse(body);
        }
    }

    /**
     * An answer with another HTTP status than 200.
     */
    public static class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final JsonObject data;
    public final Map<String, JsonObject> usersByName = new LinkedHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /**
     * The last SMS code sent to each phone number (a test reads it here, as a user reads the SMS).
     */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /**
     * PC login codes and their state: waiting, then authorized:user or cancelled:user.
     */
    public final Map<String, String> pcLogins = new ConcurrentHashMap<>();
    public final Map<String, String> aliases = new ConcurrentHashMap<>();
    public final java.util.concurrent.atomic.AtomicInteger meetingRooms = new java.util.concurrent.atomic.AtomicInteger();
    public final List<JsonObject> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final Messages messages = new Messages();
    public final MeetingRoutes meetings = new MeetingRoutes(this);
    public final Files files = new Files();
    public final CloudDriveRoutes cloudDrive;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("/server/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            usersByName.put(user.getAsJsonObject().get("username").getAsString(), user.getAsJsonObject());
        }
        new AuthRoutes(this).register();
        new UserRoutes(this).register();
        new OrgRoutes(this).register();
        meetings.register();
        cloudDrive = new CloudDriveRoutes(this);
        cloudDrive.register();
        files.register(this);
        messages.register(this);
    }

    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    public Backend start() throws IOException {
        for (int port : PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
        messages.startSocket();
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
        messages.stopSocket();
    }

    public JsonObject userByToken(String token) {
        String name = token == null ? null : tokens.get(token);
        return name == null ? null : usersByName.get(name);
    }

    public JsonObject userByUuid(String uuid) {
        for (JsonObject user : usersByName.values()) {
            if (user.get("personUuid").getAsString().equals(uuid)) return user;
        }
        return null;
    }

    /**
     * Signs the user in: a new access token and refresh token.
     */
    public JsonObject issueTokens(String username) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(access, username);
        refreshTokens.put(refresh, username);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("token_type", "bearer");
        return answer;
    }

    /**
     * A PC asks to be signed in by a phone: the code its login page shows.
     */
    public String pcLoginCode() {
        String code = "pclogin-" + UUID.randomUUID();
        pcLogins.put(code, "waiting");
        return code;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Request request = new Request(exchange.getRequestMethod(), path, parse(exchange.getRequestURI().getRawQuery()),
                body, exchange.getRequestHeaders().getFirst("dlct-token"));
        Route route = routes.get(request.method + " " + path);
        if (route == null) {
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                String key = entry.getKey();
                if (key.endsWith("/*") && (request.method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                    route = entry.getValue();
                }
            }
        }
        int code = 200;
        Object answer;
        if (route == null) {
            code = 404;
            answer = error("not found");
        } else {
            try {
                answer = route.apply(request);
            } catch (RuntimeException e) {
                code = "not signed in".equals(e.getMessage()) ? 401 : 500;
                answer = error(String.valueOf(e.getMessage()));
            }
        }
        if (answer instanceof Status) {
            code = ((Status) answer).code;
            answer = ((Status) answer).body;
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", answer instanceof byte[] ? "application/octet-stream"
                : answer instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static JsonObject error(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("error", message);
        return object;
    }

    /**
     * {code: 200, data} (user centre, org tree, message server).
     */
    public static JsonObject ok(Object data) {
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        object.addProperty("msg", "success");
        object.add("data", GSON.toJsonTree(data));
        return object;
    }

    /**
     * {code, msg} without data.
     */
    public static JsonObject fail(int code, String msg) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("msg", msg);
        return object;
    }

    /**
     * {status, data} or {errors: [{errmsg}]} (auth and release servers).
     */
    public static JsonObject authOk(Object data) {
        JsonObject object = new JsonObject();
        object.addProperty("status", "200");
        object.add("data", GSON.toJsonTree(data));
        return object;
    }

    public static JsonObject authError(String message) {
        JsonObject object = new JsonObject();
        JsonArray errors = new JsonArray();
        JsonObject error = new JsonObject();
        error.addProperty("errcode", "400");
        error.addProperty("errmsg", message);
        errors.add(error);
        object.add("errors", errors);
        object.addProperty("status", "400");
        return object;
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
