package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the message server (8023): every message is stored once per owner with that owner's
 * next sync key; a device syncs what follows the key it holds, in pages. A logged-in device's
 * socket (ws://127.0.0.1:8024/ws) is told "newMsg" whenever something new waits. Friends and
 * groups (members, name) change by the messages that tell of them.
 */
public class Messages {
    public static final int SOCKET_PORT = 8024;
    private final Map<String, List<JsonObject>> stores = new HashMap<>();
    private final Map<String, Long> syncKeys = new HashMap<>();
    private final Map<String, Long> seqs = new HashMap<>();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private Backend backend;
    private WebSocketServer socketServer;
    private ScheduledExecutorService flusher;

    void register(Backend backend) {
        this.backend = backend;
        backend.route("POST", "/dlct/im/msg/sync", this::sync);
        backend.route("POST", "/dlct/im/msg/send", this::send);
        backend.route("POST", "/dlct/im/msg/meetingCall", r -> backend.userByToken(r.token) == null
                ? new Backend.Status(401, Backend.fail(401, "未登录")) : Backend.ok(deliver(r.json())));
        backend.route("POST", "/dlct/im/friends/list", this::friendList);
        backend.route("POST", "/dlct/im/friends/invite", r -> friends(r, null));
        backend.route("POST", "/dlct/im/friends/answer", r -> friends(r, "answer"));
        backend.route("POST", "/dlct/im/friends/props", r -> friends(r, "props"));
        backend.route("POST", "/dlct/im/friends/delete", r -> friends(r, "delete"));
        backend.route("POST", "/dlct/im/tlk/top", this::top);
        backend.route("POST", "/dlct/im/group/create", this::createGroup);
        backend.route("POST", "/dlct/im/group/invite", r -> changeGroup(r, true));
        backend.route("POST", "/dlct/im/group/remove", r -> changeGroup(r, false));
        backend.route("POST", "/dlct/im/group/props", this::nameGroup);
        backend.route("POST", "/dlct/im/group/info", r -> groups.containsKey(r.json().get("gid").getAsString())
                ? Backend.ok(groupInfo(r.json().get("gid").getAsString())) : Backend.fail(404, "群组不存在"));
    }

    /**
     * The conversations each user pinned, by target id.
     */
    public final Map<String, java.util.Set<String>> pinned = new ConcurrentHashMap<>();

    /**
     * {top: 1 pins, 2 unpins; targetId}.
     */
    private Object top(Backend.Request r) {
        JsonObject user = backend.userByToken(r.token);
        if (user == null) return new Backend.Status(401, Backend.fail(401, "未登录"));
        JsonObject params = r.json();
        java.util.Set<String> mine = pinned.computeIfAbsent(user.get("personUuid").getAsString(), k -> ConcurrentHashMap.newKeySet());
        if (params.get("top").getAsInt() == 1) mine.add(params.get("targetId").getAsString());
        else mine.remove(params.get("targetId").getAsString());
        return Backend.ok(new JsonObject());
    }

    /**
     * Each group's owner, name, members (in order of joining) and what members set for
     * themselves in it (mprops: uid -> {nickName}).
     */
    public final Map<String, JsonObject> groups = new ConcurrentHashMap<>();

    private static JsonObject messageAnswer(int errCode, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", errCode);
        answer.add("data", data instanceof JsonObject ? (JsonObject) data : null);
        return answer;
    }

    public synchronized List<String> membersOf(String gid) {
        List<String> members = new ArrayList<>();
        JsonObject group = groups.get(gid);
        if (group != null) group.getAsJsonArray("members").forEach(m -> members.add(m.getAsString()));
        return members;
    }

    private JsonObject groupInfo(String gid) {
        JsonObject group = groups.get(gid);
        JsonObject info = new JsonObject();
        info.addProperty("uid", gid);
        info.add("owner", group.get("owner"));
        JsonObject props = new JsonObject();
        props.add("name", group.get("name"));
        info.addProperty("props", props.toString());
        info.addProperty("members", group.getAsJsonArray("members").toString());
        if (group.has("mprops")) info.addProperty("mprops", group.get("mprops").toString());
        return info;
    }

    private synchronized Object createGroup(Backend.Request r) {
        JsonObject user = backend.userByToken(r.token);
        if (user == null) return new Backend.Status(401, Backend.fail(401, "未登录"));
        String gid = "g-" + java.util.UUID.randomUUID();
        JsonObject group = new JsonObject();
        group.add("owner", user.get("personUuid"));
        group.addProperty("name", "");
        JsonArray members = new JsonArray();
        members.add(user.get("personUuid"));
        group.add("members", members);
        groups.put(gid, group);
        JsonObject data = new JsonObject();
        data.addProperty("uid", gid);
        return messageAnswer(0, data);
    }

    /**
     * Members join (3001) or leave (3002); everybody in the group before or after is told.
     */
    private synchronized Object changeGroup(Backend.Request r, boolean join) {
        JsonObject envelope = r.json();
        String gid = envelope.getAsJsonObject("to").get("uid").getAsString();
        JsonObject group = groups.get(gid);
        if (backend.userByToken(r.token) == null || group == null) return messageAnswer(404, null);
        JsonArray members = group.getAsJsonArray("members");
        for (JsonElement member : envelope.getAsJsonObject("body").getAsJsonArray("members")) {
            if (join && !members.contains(member)) members.add(member);
        }
        JsonObject stored = deliver(envelope);
        if (!join) {
            for (JsonElement member : envelope.getAsJsonObject("body").getAsJsonArray("members")) members.remove(member);
        }
        return messageAnswer(0, stored);
    }

    private synchronized Object nameGroup(Backend.Request r) {
        JsonObject envelope = r.json();
        JsonObject group = groups.get(envelope.getAsJsonObject("to").get("uid").getAsString());
        if (backend.userByToken(r.token) == null || group == null) return Backend.fail(404, "群组不存在");
        group.add("name", envelope.getAsJsonObject("body").get("name"));
        return Backend.ok(deliver(envelope));
    }

    /**
     * Each user's friends, by uid, with what the user set for them ("" for nothing, else a JSON
     * object such as {"remark":"…","doNotDisturb":1}).
     */
    public final Map<String, Map<String, String>> friends = new ConcurrentHashMap<>();
    /**
     * Friend requests waiting for an answer: requester -> asked person.
     */
    private final Map<String, List<String>> requests = new HashMap<>();

    private Object friendList(Backend.Request r) {
        JsonObject user = backend.userByToken(r.token);
        if (user == null) return new Backend.Status(401, Backend.fail(401, "未登录"));
        return Backend.ok(friends.getOrDefault(user.get("personUuid").getAsString(), new HashMap<>()));
    }

    /**
     * A request (2001), an answer to one (2002, body.answer 1 accepts), settings for a friend (2004:
     * remark, do not disturb) or the end of a friendship (2003). Requests, answers and ends reach
     * both people; settings stay with their author.
     */
    private synchronized Object friends(Backend.Request r, String action) {
        JsonObject user = backend.userByToken(r.token);
        if (user == null) return new Backend.Status(401, Backend.fail(401, "未登录"));
        JsonObject envelope = r.json();
        String me = user.get("personUuid").getAsString();
        String other = envelope.getAsJsonObject("to").get("uid").getAsString();
        JsonObject body = envelope.getAsJsonObject("body");
        if ("props".equals(action)) {
            if (!friends.getOrDefault(me, new HashMap<>()).containsKey(other)) return Backend.fail(404, "不是好友");
            String old = friends.get(me).get(other);
            JsonObject props = old.isEmpty() ? new JsonObject() : JsonParser.parseString(old).getAsJsonObject();
            body.entrySet().forEach(e -> props.add(e.getKey(), e.getValue()));
            friends.get(me).put(other, props.toString());
        } else if ("answer".equals(action)) {
            if (!requests.getOrDefault(other, new ArrayList<>()).remove(me)) return Backend.fail(404, "没有好友申请");
            if (body.get("answer").getAsInt() == 1) {
                friends.computeIfAbsent(me, k -> new ConcurrentHashMap<>()).put(other, "");
                friends.computeIfAbsent(other, k -> new ConcurrentHashMap<>()).put(me, "");
            }
        } else if ("delete".equals(action)) {
            friends.getOrDefault(me, new HashMap<>()).remove(other);
            friends.getOrDefault(other, new HashMap<>()).remove(me);
        } else {
            requests.computeIfAbsent(me, k -> new ArrayList<>()).add(other);
        }
        return messageAnswer(200, "props".equals(action) ? body : deliver(envelope));
    }

    public static String chatId(String uid, String target, int type) {
        if (type == 1) return target;
        return uid.compareTo(target) <= 0 ? uid + "_" + target : target + "_" + uid;
    }

    /**
     * Stores the envelope for its sender and its receiver (a group's members get it too, a group
     * call only the members it names) and
     * returns the stored item.
     */
    public synchronized JsonObject deliver(JsonObject envelope) {
        String from = envelope.getAsJsonObject("from").get("uid").getAsString();
        String to = envelope.getAsJsonObject("to").get("uid").getAsString();
        int type = envelope.has("type") ? envelope.get("type").getAsInt() : 0;
        String tlk = chatId(from, to, type);
        long seq = seqs.merge(tlk, 1L, Long::sum);
        JsonObject item = new JsonObject();
        item.add("id", envelope.get("id"));
        item.addProperty("tlk", tlk);
        item.addProperty("seq", seq);
        JsonElement body = envelope.get("body");
        item.addProperty("body", body == null ? "{}" : body.isJsonPrimitive() ? body.getAsString() : body.toString());
        item.add("from", envelope.get("from"));
        item.add("to", envelope.get("to"));
        item.add("code", envelope.get("code"));
        item.addProperty("type", type);
        item.addProperty("ts", System.currentTimeMillis());
        item.addProperty("recall", 0);
        List<String> owners = new ArrayList<>();
        owners.add(from);
        if (type == 0 && !to.equals(from)) owners.add(to);
        if (type == 1 && groups.containsKey(to)) owners = membersOf(to);
        if (type == 1 && envelope.get("code").getAsInt() == 6001 && body.isJsonObject() && body.getAsJsonObject().has("members")) {
            owners = new ArrayList<>();
            for (JsonElement member : body.getAsJsonObject().getAsJsonArray("members")) owners.add(member.getAsString());
        }
        JsonObject stored = null;
        for (String owner : owners) {
            JsonObject copy = item.deepCopy();
            long key = syncKeys.merge(owner, 1L, Long::sum);
            copy.addProperty("synckey", key);
            stores.computeIfAbsent(owner, k -> new ArrayList<>()).add(copy);
            if (owner.equals(from)) stored = copy;
            notifyOwner(owner);
        }
        return stored;
    }

    public synchronized List<JsonObject> storeOf(String owner) {
        return new ArrayList<>(stores.getOrDefault(owner, new ArrayList<>()));
    }

    private Object send(Backend.Request r) {
        if (backend.userByToken(r.token) == null) return new Backend.Status(401, Backend.fail(401, "未登录"));
        JsonObject stored = deliver(r.json());
        return messageAnswer(0, stored);
    }

    /**
     * {synckey, limit}: the owner's messages after that key, oldest first, and how many there are
     * after that key in all (this page included).
     */
    private synchronized Object sync(Backend.Request r) {
        JsonObject user = backend.userByToken(r.token);
        if (user == null) return new Backend.Status(401, Backend.fail(401, "未登录"));
        JsonObject params = r.json();
        long after = params.has("synckey") ? params.get("synckey").getAsLong() : 0L;
        int limit = params.has("limit") ? params.get("limit").getAsInt() : 100;
        JsonArray page = new JsonArray();
        int remain = 0;
        for (JsonObject item : stores.getOrDefault(user.get("personUuid").getAsString(), new ArrayList<>())) {
            if (item.get("synckey").getAsLong() <= after) continue;
            if (page.size() < limit) page.add(item);
            remain++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("remainCount", remain);
        data.add("msgList", page);
        return Backend.ok(data);
    }

    private void notifyOwner(String owner) {
        WebSocket socket = sockets.get(owner);
        try {
            if (socket != null && socket.isOpen()) socket.send("{\"type\":\"newMsg\"}");
        } catch (org.java_websocket.exceptions.WebsocketNotConnectedException closedMeanwhile) {
            // the owner's next login syncs what it missed
        }
    }

    void startSocket() {
        socketServer = new WebSocketServer(new InetSocketAddress("127.0.0.1", SOCKET_PORT)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                sockets.values().remove(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                JsonObject login = JsonParser.parseString(message).getAsJsonObject();
                if ("login".equals(login.has("type") ? login.get("type").getAsString() : "") && login.has("uid")) {
                    sockets.put(login.get("uid").getAsString(), conn);
                    conn.send("{\"type\":\"login\",\"code\":200}");
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        socketServer.setReuseAddr(true);
        socketServer.start();
        // Java-WebSocket can drop a write demand: a frame queued while the selector ends the previous
        // write stays queued until the next send. Frames still waiting are handed on here.
        flusher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "socket-flusher");
            thread.setDaemon(true);
            return thread;
        });
        flusher.scheduleWithFixedDelay(() -> {
            for (WebSocket conn : socketServer.getConnections()) {
                try {
                    if (conn.hasBufferedData()) socketServer.onWriteDemand(conn);
                } catch (RuntimeException closing) {
                    // a connection that closes meanwhile has nothing more to send
                }
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
    }

    void stopSocket() {
        if (flusher != null) flusher.shutdownNow();
        try {
            if (socketServer != null) socketServer.stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
