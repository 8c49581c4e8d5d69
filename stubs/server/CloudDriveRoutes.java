package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the cloud drive (7096) over data.json's cloudFiles: each person's drive account
 * ("acc-" + user name), files with their owner, share link (status, scope, role) and collaborators
 * (role 1 view, 4 edit, 5 manage, 6 no access). Only the owner and managers may change a file's
 * sharing; anyone else who holds no role on it is refused its collaborator list.
 */
public class CloudDriveRoutes {
    static final int DONE = 20000000;
    static final int NO_ACCESS = 403352001;
    private static final String API = "/api/v1/";
    private final Backend backend;
    public final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(100);

    CloudDriveRoutes(Backend backend) {
        this.backend = backend;
        reset();
    }

    /**
     * Back to the files as data.json gives them.
     */
    public synchronized void reset() {
        files.clear();
        for (JsonElement file : backend.data.getAsJsonArray("cloudFiles")) {
            files.put(file.getAsJsonObject().get("id").getAsString(), file.getAsJsonObject().deepCopy());
        }
    }

    void register() {
        backend.route("GET", API + "files/info", r -> {
            JsonObject file = files.get(r.query.get("file_id"));
            if (file == null) return answer(404, null);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "name", "drive_id", "link_id"}) info.add(key, file.get(key));
            info.addProperty("link_url", "/share/" + AuthRoutes.text(file, "link_id"));
            JsonObject owner = new JsonObject();
            owner.addProperty("id", AuthRoutes.text(file, "owner"));
            owner.addProperty("name", nameOf(AuthRoutes.text(file, "owner")));
            info.add("created_by", owner);
            return answer(0, info);
        });
        backend.route("GET", API + "users/account", r -> {
            JsonObject user = backend.userByUuid(r.query.get("person_uuid"));
            if (user == null) return answer(404, null);
            JsonObject account = new JsonObject();
            account.addProperty("account_id", "acc-" + AuthRoutes.text(user, "username"));
            return answer(0, account);
        });
        backend.route("GET", API + "links/info", r -> {
            for (JsonObject file : files.values()) {
                if (AuthRoutes.text(file, "link_id").equals(r.query.get("link_id"))) return answer(0, file.get("link"));
            }
            return answer(404, null);
        });
        backend.route("GET", API + "files/permissions", this::cooperators);
        backend.route("POST", API + "links/cancel", r -> share(r, null));
        backend.route("POST", API + "links/enable", r -> share(r, r.json()));
        backend.route("POST", API + "files/permissions/delete", this::deletePermission);
        backend.route("POST", API + "files/permissions/create", this::createPermission);
    }

    private static JsonObject answer(int code, JsonElement data) {
        JsonObject object = Backend.fail(code, code == 0 || code == DONE ? "success" : "failed");
        object.add("data", data);
        return object;
    }

    private String nameOf(String account) {
        JsonObject user = backend.usersByName.get(account.substring("acc-".length()));
        return user == null ? account : AuthRoutes.text(user, "personName");
    }

    private JsonObject file(Backend.Request r) {
        JsonObject file = files.get(r.query.get("file_id"));
        return file != null && AuthRoutes.text(file, "drive_id").equals(r.query.get("drive_id")) ? file : null;
    }

    /**
     * The caller's role on the file: "owner", a role id, or null.
     */
    private String roleOf(Backend.Request r, JsonObject file) {
        JsonObject user = backend.userByToken(r.token);
        if (user == null) return null;
        String account = "acc-" + AuthRoutes.text(user, "username");
        if (account.equals(AuthRoutes.text(file, "owner"))) return "owner";
        for (JsonElement permission : file.getAsJsonArray("permissions")) {
            if (account.equals(AuthRoutes.text(permission.getAsJsonObject(), "subject_id"))) {
                return AuthRoutes.text(permission.getAsJsonObject(), "role_id");
            }
        }
        return null;
    }

    private boolean manages(Backend.Request r, JsonObject file) {
        String role = roleOf(r, file);
        return "owner".equals(role) || "5".equals(role);
    }

    private synchronized Object cooperators(Backend.Request r) {
        JsonObject file = file(r);
        if (file == null) return answer(404, null);
        if (roleOf(r, file) == null) return answer(NO_ACCESS, null);
        JsonArray items = new JsonArray();
        JsonObject owner = new JsonObject();
        owner.addProperty("id", "-99");
        owner.addProperty("subject_id", AuthRoutes.text(file, "owner"));
        owner.addProperty("subject_type", "user");
        items.add(owner);
        for (JsonElement permission : file.getAsJsonArray("permissions")) items.add(permission.getAsJsonObject().deepCopy());
        for (JsonElement item : items) {
            item.getAsJsonObject().addProperty("subject_name", nameOf(AuthRoutes.text(item.getAsJsonObject(), "subject_id")));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return answer(0, data);
    }

    /**
     * Closes the link (settings null) or opens it with {role_id, scope}.
     */
    private synchronized Object share(Backend.Request r, JsonObject settings) {
        JsonObject file = file(r);
        if (file == null || !AuthRoutes.text(file, "link_id").equals(r.query.get("link_id"))) return answer(404, null);
        if (!manages(r, file)) return answer(NO_ACCESS, null);
        JsonObject link = file.getAsJsonObject("link");
        link.addProperty("status", settings == null ? "closed" : "open");
        if (settings != null) {
            link.addProperty("scope", AuthRoutes.text(settings, "scope"));
            link.addProperty("role_id", AuthRoutes.text(settings, "role_id"));
        }
        return answer(DONE, null);
    }

    private synchronized Object deletePermission(Backend.Request r) {
        JsonObject file = file(r);
        if (file == null) return answer(404, null);
        if (!manages(r, file)) return answer(NO_ACCESS, null);
        JsonArray permissions = file.getAsJsonArray("permissions");
        for (int i = 0; i < permissions.size(); i++) {
            if (AuthRoutes.text(permissions.get(i).getAsJsonObject(), "id").equals(r.query.get("permission_id"))) {
                permissions.remove(i);
                return answer(0, null);
            }
        }
        return answer(404, null);
    }

    /**
     * {overwrite, role_id, subject_id, subject_type}: a subject that already holds a role keeps it
     * unless overwrite is true.
     */
    private synchronized Object createPermission(Backend.Request r) {
        JsonObject file = file(r);
        if (file == null) return answer(404, null);
        if (!manages(r, file)) return answer(NO_ACCESS, null);
        JsonObject body = r.json();
        JsonArray permissions = file.getAsJsonArray("permissions");
        for (int i = 0; i < permissions.size(); i++) {
            if (AuthRoutes.text(permissions.get(i).getAsJsonObject(), "subject_id").equals(AuthRoutes.text(body, "subject_id"))) {
                if (!body.get("overwrite").getAsBoolean()) return Backend.fail(409, "该用户已是协作者");
                permissions.remove(i);
            }
        }
        JsonObject permission = new JsonObject();
        permission.addProperty("id", "perm-" + nextId.incrementAndGet());
        for (String key : new String[]{"subject_id", "subject_type", "role_id"}) permission.addProperty(key, AuthRoutes.text(body, key));
        permissions.add(permission);
        return answer(0, permission);
    }
}
