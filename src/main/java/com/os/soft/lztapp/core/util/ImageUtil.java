/*
 * Builds avatar sources: a resource URI for the bundled default picture, a Glide-cached file path
 * for a remote picture, and a merged group picture saved under the cache directory. Both Flowable
 * methods wrap blocking Glide downloads in fromCallable. The work therefore runs on whatever
 * scheduler the caller subscribes on, and each emits a single path. Remote addresses pass through
 * HttpUtil.resolve before loading.
 */
package com.os.soft.lztapp.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Avatars: the default one, a local copy of a remote one, and a group's avatar made of up to four
 * members' pictures.
 */
public class ImageUtil {
    /**
     * Side in pixels of the square group picture; each grid cell is half of it, 60x60.
     */
    private static final int GROUP_SIZE = 120;

    public static String defHeaderImg() {
        return "android.resource://" + BaseApplication.app.getPackageName() + "/" + R.drawable.person;
    }

    /**
     * Downloads the picture into Glide's cache and emits the cached file's path.
     */
    public static Flowable<String> getCachePathByGlide(Context context, String url) {
        // submit().get() blocks until the download finishes, so subscribe off the main thread; a
        // failed load surfaces as the Flowable's error.
        return Flowable.fromCallable(() -> Glide.with(context).downloadOnly()
                .load(HttpUtil.resolve(url)).submit().get().getAbsolutePath());
    }

    /**
     * Draws up to four pictures in a 2x2 grid (a missing one stays grey) and emits the saved
     * file's path.
     */
    public static Flowable<String> mergeImages(List<String> pics) {
        return Flowable.fromCallable(() -> {
            Bitmap merged = Bitmap.createBitmap(GROUP_SIZE, GROUP_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(merged);
            canvas.drawColor(Color.rgb(0xE5, 0xE7, 0xEB));
            int half = GROUP_SIZE / 2;
            StringBuilder key = new StringBuilder();
            // Only the first four entries are drawn; an empty list yields a plain grey square.
            for (int i = 0; i < Math.min(4, pics.size()); i++) {
                // Every entry, empty ones included, goes into the key before the skip, so the name
                // depends on each slot's position and value; e.g. [a, "", b] keys as "a||b|".
                key.append(pics.get(i)).append('|');
                if (TextUtils.isEmpty(pics.get(i))) continue;
                try {
                    File file = Glide.with(BaseApplication.app).downloadOnly().load(HttpUtil.resolve(pics.get(i))).submit().get();
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap == null) continue;
                    // Index to cell: 0 gives (0,0), 1 gives (60,0), 2 gives (0,60), 3 gives
                    // (60,60); the picture is scaled to fill its 60x60 cell.
                    int left = (i % 2) * half;
                    int top = (i / 2) * half;
                    canvas.drawBitmap(bitmap, null, new Rect(left, top, left + half, top + half), null);
                } catch (Exception ignored) {
                    // a picture that cannot be had stays grey
                }
            }
            // The same first four entries give the same name, so a later merge of the same list
            // overwrites the earlier file rather than adding a new one.
            File out = new File(BaseApplication.app.getCacheDir(), "group_" + Integer.toHexString(key.toString().hashCode()) + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument 100 does not change the output.
                merged.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return out.getAbsolutePath();
        });
    }

    /**
     * Reuses the drawable's own bitmap when it has one; otherwise renders the drawable onto a new
     * bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so the floor of 1 gives a 1x1 bitmap instead.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
