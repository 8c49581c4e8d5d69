package common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.os.soft.lztapp.core.util.HttpUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture (such as an avatar for the QR card) from the network.
 */
public class QrBitmapUtil {
    /**
     * The picture at url, or null when it cannot be had. Call it off the main thread.
     */
    public static Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HttpUtil.resolve(url)).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
