/*
 * A Glide bitmap transformation that rounds corners by a fixed pixel radius. The radius takes part
 * in the cache key, equals and hashCode, so radii 8 and 16 are cached as different results, while
 * two instances with the same radius are interchangeable.
 */
package bitmaptransformation;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds a bitmap's corners with the given radius in pixels.
 */
public class RoundedCornersTransformation implements Transformation<Bitmap> {
    private static final String ID = "bitmaptransformation.RoundedCornersTransformation";
    private final int radius;

    public RoundedCornersTransformation(int radius) {
        this.radius = radius;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        BitmapPool pool = Glide.get(context).getBitmapPool();
        // The requested output size is not used: the bitmap keeps its size, and a new pooled
        // resource always wraps the rounded result.
        return BitmapResource.obtain(TransformationUtils.roundedCorners(pool, resource.get(), radius), pool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending the radius to the id keeps this key consistent with equals.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
