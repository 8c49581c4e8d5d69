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
        backend.route("POST", "/dlct/uc/bn/mobile/user/update", this::update);
        backend.route("POST", "/dlct/mc/subPhone/addAlias", this::alias);
        backend.route("GET", "/dlct/uc/bn/mobile/user/qrCode", this::qrCode);
        backend.route("POST", "/dlct/uc/bn/qrCode/decrypt", this::decrypt);
        backend.route("POST", "/dlct/uc/bn/qrCode/generate", this::groupCode);
        backend.route("POST", "/dlct/uc/bn/mobile/report/create", this::report);
        backend.route("POST", "/dlct/sso/qrLogin/authorize", r -> pcLogin(r, "authorized"));
        backend.route("POST", "/dlct/sso/qrLogin/cancel", r -> pcLogin(r, "cancelled"));
        backend.route("GET", "/dlct/ws/bn/insite/queryAllTodoForList", this::todos);
        backend.route("GET", "/dlct/ws/bn/insite/countSchedule", this::schedules);
        backend.route("POST", "/dlct/uc/bn/mobile/user/createMeeting", this::createMeeting);
        backend.route("GET", "/dlct/ws/bn/insite/checkTodoTaskStatus/*", this::todoStatus);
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
        for (String key : new String[]{"personUuid", "personName", "phoneNumber", "orgUuid", "orgName", "depName", "jobName", "profilePicture"}) {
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

    /**
     * The signed-in user changes their own picture.
     */
    private Object update(Backend.Request r) {
        JsonObject user = signedIn(r);
        String picture = AuthRoutes.text(r.json(), "profilePicture");
        if (picture != null) user.addProperty("profilePicture", picture);
        return Backend.ok(profile(user));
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

    /**
     * The state of one of the user's to-do tasks (RUNNING while it waits).
     */
    private Object todoStatus(Backend.Request r) {
        JsonObject tasks = signedIn(r).getAsJsonObject("todoTasks");
        String id = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (tasks == null || !tasks.has(id)) return new Backend.Status(404, Backend.error("no such task"));
        JsonObject answer = new JsonObject();
        answer.add("data", tasks.get(id));
        return answer;
    }

    /**
     * A new meeting room on the meeting service, with its own number.
     */
    private Object createMeeting(Backend.Request r) {
        signedIn(r);
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meetingNumber", String.valueOf(910000 + backend.meetingRooms.incrementAndGet()));
        meeting.addProperty("meetingName", r.query.get("meetingName"));
        return Backend.ok(meeting);
    }

    private Object schedules(Backend.Request r) {
        JsonObject answer = new JsonObject();
        answer.addProperty("data", signedIn(r).get("schedules").getAsInt());
        return answer;
    }

    /**
     * The signed-in user's card code: their id and when the code expires (in 7 days).
     */
    private Object qrCode(Backend.Request r) {
        JsonObject code = new JsonObject();
        code.addProperty("personUuid", signedIn(r).get("personUuid").getAsString());
        code.addProperty("expire", String.valueOf(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        return Backend.ok(code);
    }

    /**
     * Complaints about a chat: {chatId, content}, with who made them.
     */
    private Object report(Backend.Request r) {
        JsonObject complaint = r.json();
        if (AuthRoutes.text(complaint, "content") == null || AuthRoutes.text(complaint, "content").isEmpty()) {
            return Backend.authError("请填写投诉内容");
        }
        complaint.add("personUuid", signedIn(r).get("personUuid"));
        backend.reports.add(complaint);
        return Backend.authOk(new JsonObject());
    }

    /**
     * A group's card for one of its members ("1#uid#gid#expiry", valid 7 days).
     */
    private Object groupCode(Backend.Request r) {
        String me = signedIn(r).get("personUuid").getAsString();
        String gid = AuthRoutes.text(r.json(), "groupUuid");
        if (!backend.messages.membersOf(gid).contains(me)) return Backend.authError("不是群成员");
        return Backend.authOk("1#" + me + "#" + gid + "#" + (System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
    }

    /**
     * What a scanned code stands for: a person's card ("uid+expiry"), a group's card
     * ("1#uid#gid#expiry") or a PC login code that the PC asked for (see Backend.pcLoginCode).
     */
    private Object decrypt(Backend.Request r) {
        signedIn(r);
        String code = java.util.Objects.requireNonNullElse(AuthRoutes.text(r.json(), "qrCode"), "");
        JsonObject bean = new JsonObject();
        String[] group = code.split("#");
        String[] person = code.split("\\+");
        if (backend.pcLogins.containsKey(code)) {
            bean.addProperty("qrType", "2");
            bean.addProperty("uuid", code);
        } else if (group.length == 4 && "1".equals(group[0])) {
            bean.addProperty("qrType", "1");
            bean.addProperty("uuid", group[2]);
        } else if (person.length == 2 && backend.userByUuid(person[0]) != null && person[1].matches("\\d+")) {
            if (Long.parseLong(person[1]) < System.currentTimeMillis()) return Backend.authError("二维码已过期");
            bean.addProperty("qrType", "0");
            bean.addProperty("uuid", person[0]);
        } else {
            return Backend.authError("二维码无效");
        }
        return Backend.authOk(bean);
    }

    /**
     * The phone's answer to a waiting PC login: the PC is signed in as this user, or refused.
     */
    private Object pcLogin(Backend.Request r, String state) {
        String code = java.util.Objects.requireNonNullElse(AuthRoutes.text(r.json(), "qrCode"), "");
        if (!"waiting".equals(backend.pcLogins.get(code))) return Backend.authError("二维码已失效");
        backend.pcLogins.put(code, state + ":" + signedIn(r).get("username").getAsString());
        return Backend.authOk(new JsonObject());
    }
}
