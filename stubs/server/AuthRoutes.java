package server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the auth/SSO server (port 9009) and the release server (6800): account check,
 * password login, token check and refresh, and the release on offer.
 */
class AuthRoutes {
    private final Backend backend;

    AuthRoutes(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("GET", "/oauth/check_token", this::checkToken);
        backend.route("POST", "/oauth/token", this::refresh);
        backend.route("POST", "/oauth2/login", this::login);
        backend.route("POST", "/dlct/sso/phoneNumber", this::checkUser);
        backend.route("GET", "/dlct/release/app/checkVersion", r -> Backend.authOk(backend.data.get("version")));
    }

    private Object checkToken(Backend.Request r) {
        String user = backend.tokens.get(String.valueOf(r.query.get("token")));
        if (user == null) return new Backend.Status(400, Backend.error("invalid_token"));
        JsonObject answer = new JsonObject();
        answer.addProperty("active", true);
        answer.addProperty("user_name", user);
        return answer;
    }

    private Object refresh(Backend.Request r) {
        if (!"refresh_token".equals(r.query.get("grant_type"))) return new Backend.Status(400, Backend.error("unsupported_grant_type"));
        String user = backend.refreshTokens.remove(String.valueOf(r.query.get("refresh_token")));
        if (user == null) return new Backend.Status(400, Backend.error("invalid_grant"));
        return backend.issueTokens(user);
    }

    private JsonObject known(String username, String password) {
        JsonObject user = backend.usersByName.get(username);
        return user != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    /**
     * Password login: tokens for a user whose login state lets them in.
     */
    private Object login(Backend.Request r) {
        Map<String, String> form = r.form();
        JsonObject user = known(form.get("username"), form.get("password"));
        if (user == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("msg", "用户名或密码错误");
            return answer;
        }
        if (!"200".equals(user.get("loginState").getAsString())) {
            JsonObject answer = new JsonObject();
            answer.addProperty("msg", "请先完成账号验证");
            return answer;
        }
        return backend.issueTokens(form.get("username"));
    }

    /**
     * The account check before login: the user's state code (200 go on, 402 first password, 405
     * bind a phone, 407 new device, 409 password expired) and masked phone number.
     */
    private Object checkUser(Backend.Request r) {
        JsonObject stored = backend.usersByName.get(r.query.get("username"));
        if (stored == null) return Backend.authError("用户不存在");
        JsonObject data = new JsonObject();
        if (known(r.query.get("username"), r.query.get("password")) == null) {
            data.addProperty("code", "401");
            data.addProperty("msg", "用户名或密码错误");
        } else {
            data.addProperty("code", stored.get("loginState").getAsString());
            data.addProperty("phoneNumber", mask(stored.get("phoneNumber").getAsString()));
            data.addProperty("msg", "");
        }
        return Backend.authOk(data);
    }

    static String mask(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
