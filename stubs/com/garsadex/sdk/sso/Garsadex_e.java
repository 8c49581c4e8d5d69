/*
 * Sends each request to the given URL with rand_code added as a query parameter. Garsadex_d makes
 * a GET, keeps error_type, message and image_max_length for the three getters, and returns status.
 * The POST method sends info with the picture in Base64. A non-2xx reply, an unreadable answer or
 * a missing status turns into 4352 or false.
 */
package com.garsadex.sdk.sso;

import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the VPN SDK's client of the SSO record server (a sign-in service, not rebuilt):
 * asks the server for its command, as JSON {status, error_type, message, image_max_length}, and
 * posts a screen's controls with its picture. No server, or no answer, is an error (4352).
 */
public class Garsadex_e {
    private static final int ERROR = 4352;
    private final String url;
    private final String randCode;
    private int errorType;
    private String message;
    private int imageMaxLength;

    public Garsadex_e(String url, String randCode) {
        this.url = url;
        this.randCode = randCode;
    }

    /**
     * The server's command.
     */
    public int Garsadex_d() {
        try {
            JSONObject answer = new JSONObject(request("GET", null));
            errorType = answer.optInt("error_type");
            message = answer.optString("message");
            imageMaxLength = answer.optInt("image_max_length");
            return answer.getInt("status");
        } catch (Exception e) {
            message = String.valueOf(e.getMessage());
            return ERROR;
        }
    }

    public int Garsadex_c() {
        return errorType;
    }

    public String Garsadex_b() {
        return message;
    }

    public int Garsadex_a() {
        return imageMaxLength;
    }

    public boolean Garsadex_a(JSONObject info, byte[] png) {
        try {
            JSONObject body = new JSONObject().put("info", info)
                    .put("image", png == null ? "" : Base64.encodeToString(png, Base64.NO_WRAP));
            request("POST", body.toString());
            return true;
        } catch (Exception e) {
            errorType = 0;
            message = String.valueOf(e.getMessage());
            return false;
        }
    }

    private String request(String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?rand_code="
                + URLEncoder.encode(String.valueOf(randCode), "UTF-8")).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() / 100 != 2) throw new Exception("HTTP " + connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
            return text.toString("UTF-8");
        }
    }
}
