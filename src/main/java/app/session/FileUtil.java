package app.session;

import android.net.Uri;
import android.text.TextUtils;

/**
 * File names of shared and downloaded files.
 */
public class FileUtil {
    /**
     * The last path segment of the address, without its query, or "file" when there is none.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) return "file";
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "file" : name;
    }
}
