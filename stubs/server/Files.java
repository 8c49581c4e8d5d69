package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the file server (5117: files and the app's log) and the avatar upload (9010): a
 * multipart upload's "file" part is kept and served back at the path the answer names.
 */
public class Files {
    /**
     * Path -> the uploaded bytes.
     */
    public final Map<String, byte[]> stored = new ConcurrentHashMap<>();

    void register(Backend backend) {
        backend.route("POST", "/dsapi/v1.0/upload", this::upload);
        backend.route("POST", "/dlct/oss/upload/mobile/avatarupload", this::upload);
        backend.route("POST", "/dlct/oss/upload/lzt/log", this::upload);
        backend.route("GET", "/dsapi/files/*", r -> stored.containsKey(r.path) ? stored.get(r.path) : new Backend.Status(404, Backend.error("not found")));
    }

    private Object upload(Backend.Request r) {
        String text = new String(r.bytes, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"; filename=\"");
        if (part < 0) return Backend.fail(400, "no file");
        int nameStart = part + "name=\"file\"; filename=\"".length();
        String name = new String(text.substring(nameStart, text.indexOf('"', nameStart)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        int start = text.indexOf("\r\n\r\n", nameStart) + 4;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start);
        String path = "/dsapi/files/" + UUID.randomUUID() + "/" + name;
        stored.put(path, Arrays.copyOfRange(r.bytes, start, end));
        JsonObject file = new JsonObject();
        file.addProperty("accessFilePath", path);
        JsonArray data = new JsonArray();
        data.add(file);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
