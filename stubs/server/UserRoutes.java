package server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the user centre (9010), message centre (9020) and to-do server (7000): the signed-in
 * user, people by id, the user's menu, the push alias and the to-do and schedule counts.
 */
class UserRoutes {
    private final Backend backend;

    UserRoutes(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("GET", "/dlct/uc/bn/mobile/user/getInfo", this::me);
        backend.route("GET", "/dlct/uc/bn/mobile/user/getInfo/*", this::person);
        backend.route("GET", "/dlct/uc/auth/getUserMenusAndButtons", this::menu);
        backend.route("POST", "/dlct/mc/subPhone/addAlias", this::alias);
        backend.route("GET", "/dlct/ws/bn/insite/queryAllTodoForList", this::todos);
        backend.route("GET", "/dlct/ws/bn/insite/countSchedule", this::schedules);
    }

    private JsonObject signedIn(Backend.Request r) {
        JsonObject user = backend.userByToken(r.token);
        if (user == null) throw new IllegalStateException("not signed in");
        return user;
    }

    /**
     * What the app may see of a person.
     */
    static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"personUuid", "personName", "phoneNumber", "orgUuid", "orgName", "depName", "jobName"}) {
            p.add(key, user.get(key));
        }
        p.addProperty("currentOrgUuid", user.get("orgUuid").getAsString());
        p.addProperty("accountUuid", user.get("username").getAsString());
        p.addProperty("imActivation", 1);
        p.addProperty("addAuth", "1");
        return p;
    }

    private Object me(Backend.Request r) {
        JsonObject user = backend.userByToken(r.token);
        return user == null ? new Backend.Status(401, Backend.fail(401, "未登录")) : Backend.ok(profile(user));
    }

    private Object person(Backend.Request r) {
        JsonObject user = backend.userByUuid(r.path.substring(r.path.lastIndexOf('/') + 1));
        return user == null ? Backend.fail(404, "用户不存在") : Backend.ok(profile(user));
    }

    private Object menu(Backend.Request r) {
        JsonObject menu = new JsonObject();
        menu.addProperty("buttons", signedIn(r).get("menu").getAsString());
        return Backend.authOk(menu);
    }

    private Object alias(Backend.Request r) {
        backend.aliases.put(r.query.get("personUuid"), r.query.get("alia"));
        return Backend.authOk(new JsonObject());
    }

    private Object todos(Backend.Request r) {
        JsonObject pageable = new JsonObject();
        pageable.addProperty("totalElements", String.valueOf(signedIn(r).get("todos").getAsInt()));
        JsonObject answer = new JsonObject();
        answer.add("pageable", pageable);
        return answer;
    }

    private Object schedules(Backend.Request r) {
        JsonObject answer = new JsonObject();
        answer.addProperty("data", signedIn(r).get("schedules").getAsInt());
        return answer;
    }
}
