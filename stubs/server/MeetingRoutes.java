package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the meeting-material server (7070) over data.json: the meetings with material, each
 * meeting's issues with their files (versions rise when material changes), the files themselves,
 * what each device reports of its caching (1 done, 2 failed), and the video meetings stopped.
 */
public class MeetingRoutes {
    private final Backend backend;
    /**
     * Issue id -> the last cache status reported for it.
     */
    public final Map<String, String> cacheStatus = new ConcurrentHashMap<>();
    /**
     * Video meetings that were stopped (7080), by number.
     */
    public final java.util.Set<String> stopped = ConcurrentHashMap.newKeySet();

    MeetingRoutes(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("GET", "/dlct/mt/bn/sz/queryMaterialsForList", r -> signedIn(r) ? Backend.authOk(meetings(false)) : Backend.authError("未登录"));
        backend.route("POST", "/dlct/mt/bn/sz/getMeetingAccessoryForList", this::issues);
        backend.route("POST", "/dlct/mt/bn/sz/confirmSilentNotify", r -> {
            if (!signedIn(r)) return Backend.authError("未登录");
            cacheStatus.put(AuthRoutes.text(r.json(), "id"), AuthRoutes.text(r.json(), "cacheStatus"));
            return Backend.authOk(new JsonArray());
        });
        backend.route("POST", "/dlct/mt/bn/meetingOnline/stop/*", r -> {
            if (!signedIn(r)) return Backend.authError("未登录");
            stopped.add(r.path.substring(r.path.lastIndexOf('/') + 1));
            return Backend.authOk(new JsonObject());
        });
        backend.route("GET", "/dlct/mt/files/*", r -> "会议资料：" + r.path.substring(r.path.lastIndexOf('/') + 1));
    }

    private boolean signedIn(Backend.Request r) {
        return backend.userByToken(r.token) != null;
    }

    private JsonArray meetings(boolean withIssues) {
        JsonArray list = new JsonArray();
        for (JsonElement meeting : backend.data.getAsJsonArray("meetings")) {
            JsonObject copy = meeting.getAsJsonObject().deepCopy();
            if (!withIssues) copy.remove("issues");
            list.add(copy);
        }
        return list;
    }

    /**
     * {idList}: the issues of those meetings, each with its files as a JSON text.
     */
    private Object issues(Backend.Request r) {
        if (!signedIn(r)) return Backend.authError("未登录");
        JsonArray ids = r.json().getAsJsonArray("idList");
        JsonArray list = new JsonArray();
        for (JsonElement meeting : meetings(true)) {
            if (!ids.contains(meeting.getAsJsonObject().get("id"))) continue;
            for (JsonElement issue : meeting.getAsJsonObject().getAsJsonArray("issues")) {
                JsonObject info = issue.getAsJsonObject().deepCopy();
                info.add("meetingId", meeting.getAsJsonObject().get("id"));
                info.addProperty("issuesAccessory", info.remove("accessories").toString());
                list.add(info);
            }
        }
        return Backend.authOk(list);
    }
}
