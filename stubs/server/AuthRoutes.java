package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Stand-in for the auth/SSO server (port 9009) and the release server (6800): account check,
 * password login, token check and refresh, and the release on offer.
 */
class AuthRoutes {
    private final Backend backend;
    private final SecureRandom random = new SecureRandom();

    AuthRoutes(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("GET", "/oauth/check_token", this::checkToken);
        backend.route("POST", "/oauth/token", this::refresh);
        backend.route("POST", "/oauth2/login", this::login);
        backend.route("POST", "/dlct/sso/phoneNumber", this::checkUser);
        backend.route("POST", "/dlct/sso/sendVerityCode/phoneNumber", this::sendOwnPhoneCode);
        backend.route("POST", "/dlct/sso/sendVerityCode/updatePhone", this::sendNewPhoneCode);
        backend.route("POST", "/dlct/sso/updatePhone", this::updatePhone);
        backend.route("POST", "/dlct/sso/updatePassword", this::updatePassword);
        backend.route("GET", "/static/*", r -> "<html><body><h1>" + (r.path.contains("yhxy") ? "用户协议" : "隐私声明") + "</h1></body></html>");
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

    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        backend.smsCodes.put(phone, code);
        return code;
    }

    private boolean codeMatches(String phone, JsonObject body) {
        String sent = phone == null ? null : backend.smsCodes.get(phone);
        return sent != null && body.has("verifyCode") && sent.equals(body.get("verifyCode").getAsString());
    }

    static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    /**
     * A code to the phone on record, for a user who proves the user name and its phone number
     * (forgotten, first or expired password).
     */
    private Object sendOwnPhoneCode(Backend.Request r) {
        JsonObject body = r.json();
        JsonObject user = backend.usersByName.get(text(body, "username"));
        String phone = text(body, "phoneNumber");
        if (user == null || phone == null || !phone.equals(user.get("phoneNumber").getAsString())) {
            return Backend.authError("用户名与手机号不匹配");
        }
        sendCode(phone);
        return Backend.authOk(new JsonObject());
    }

    /**
     * A code to the phone that a user without one wants to bind.
     */
    private Object sendNewPhoneCode(Backend.Request r) {
        JsonObject body = r.json();
        String phone = text(body, "phoneNumber");
        if (backend.usersByName.get(text(body, "username")) == null) return Backend.authError("用户不存在");
        if (phone == null || !phone.matches("1\\d{10}")) return Backend.authError("手机号格式不正确");
        sendCode(phone);
        return Backend.authOk(new JsonObject());
    }

    /**
     * Binds the phone the code was sent to; the user may then log in.
     */
    private Object updatePhone(Backend.Request r) {
        JsonObject body = r.json();
        JsonObject user = backend.usersByName.get(text(body, "username"));
        String phone = text(body, "phoneNumber");
        if (user == null) return Backend.authError("用户不存在");
        if (!codeMatches(phone, body)) return Backend.authError("验证码错误");
        backend.smsCodes.remove(phone);
        user.addProperty("phoneNumber", phone);
        user.addProperty("loginState", "200");
        return Backend.authOk(new JsonObject());
    }

    /**
     * Sets a new password with the code sent to the user's phone. The app sends the password
     * RSA-encrypted; a missing one (the app could not encrypt it) is refused.
     */
    private Object updatePassword(Backend.Request r) {
        JsonObject body = r.json();
        JsonObject user = backend.usersByName.get(text(body, "username"));
        if (user == null) return Backend.authError("用户不存在");
        if (!codeMatches(user.get("phoneNumber").getAsString(), body)) return Backend.authError("验证码错误");
        String password = text(body, "newPassword");
        if (password == null || !password.equals(text(body, "validPassword"))) return Backend.authError("新密码无法解密");
        backend.smsCodes.remove(user.get("phoneNumber").getAsString());
        user.addProperty("password", password);
        user.addProperty("loginState", "200");
        return Backend.authOk(new JsonObject());
    }
}
