/*
 * Reads loosely typed values such as those Gson puts into Object maps, where a JSON number arrives
 * as a Double and a nested object may be a Map or may still be JSON text. The string, long and int
 * readers all lead into asString and asLong. Each alias behaves exactly like the method it
 * forwards to and differs only in its default. A separate pair handles URL query text: parseQuery
 * splits it, and decodeValue decodes single values.
 */
package app.session;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loose reading of values that arrive as JSON maps: numbers may be Double or String, maps may be
 * Map objects or JSON text.
 */
public class ValueUtil {
    private static final Gson GSON = new Gson();

    public static String asString(Object value) {
        return asString(value, null);
    }

    public static String asString(Object value, String def) {
        if (value == null) return def;
        // A whole-valued Double is printed without its fraction, so 3.0 becomes "3" while 3.5
        // stays "3.5". The infinity check is needed because rint(Infinity) equals Infinity and
        // would otherwise pass the whole-number test.
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)
                && !((Double) value).isInfinite()) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    public static String toStr(Object value) {
        return asString(value, "");
    }

    public static String toStr(Object value, String def) {
        return asString(value, def);
    }

    public static String toStrOr(Object value, String def) {
        return asString(value, def);
    }

    public static String stringValue(Object value) {
        return asString(value, "");
    }

    public static long asLong(Object value, long def) {
        if (value instanceof Number) return ((Number) value).longValue();
        // Strings go through parseDouble, so "12.7" yields 12 by truncation. Empty or unparsable
        // text, and any other type, give def.
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    public static long asLong(Object value) {
        return asLong(value, 0L);
    }

    public static long toLong(Object value, long def) {
        return asLong(value, def);
    }

    public static int asInt(Object value) {
        return (int) asLong(value, 0L);
    }

    public static int toInt(Object value) {
        return asInt(value);
    }

    public static int toInt(Object value, int def) {
        return (int) asLong(value, def);
    }

    public static int toIntOr(Object value, int def) {
        return (int) asLong(value, def);
    }

    /**
     * A Map is returned as it is, JSON text is parsed; anything else gives an empty map.
     */
    public static Map asMap(Object value) {
        if (value instanceof Map) return (Map) value;
        if (value instanceof String) return parseJson((String) value);
        return new HashMap<>();
    }

    /**
     * Gson turns numbers inside the resulting map into Double, which is why the readers above
     * handle Double. Empty input or a JSON null gives an empty map, and malformed text makes Gson
     * throw.
     */
    public static HashMap<String, Object> parseJson(String json) {
        if (TextUtils.isEmpty(json)) return new HashMap<>();
        HashMap<String, Object> map = GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        return map == null ? new HashMap<>() : map;
    }

    public static HashMap<String, Object> parseMap(String json) {
        return parseJson(json);
    }

    public static Map toMap(String json) {
        return parseJson(json);
    }

    public static String stringify(Object value) {
        return GSON.toJson(value);
    }

    /**
     * Reads "a=1&b=2" (an optional leading "?" ignored) into a map of still-encoded values.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) return map;
        if (query.startsWith("?")) query = query.substring(1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair whose "=" is first or missing is kept whole as a key with an empty value, so
            // "a=1&b&=x" gives a="1", b="" and "=x"="". A repeated key keeps its first position
            // but takes the later value.
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
            else if (!pair.isEmpty()) map.put(pair, "");
        }
        return map;
    }

    public static String decodeValue(Object value) {
        return value == null ? "" : Uri.decode(String.valueOf(value));
    }
}
