/*
 * A Glide bitmap transformation that centre-crops to the requested size. Every instance is equal
 * and shares one cache key, so Glide treats them as the same transformation for memory and disk
 * caching.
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
import com.bumptech.glide.request.target.Target;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales a bitmap to fill the target size and crops what lies outside it, keeping the centre.
 */
public class CropTransformation implements Transformation<Bitmap> {
    private static final String ID = "bitmaptransformation.CropTransformation";

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap in = resource.get();
        // Target.SIZE_ORIGINAL means no size was asked for, so the source's own dimension is kept.
        int width = outWidth == Target.SIZE_ORIGINAL ? in.getWidth() : outWidth;
        int height = outHeight == Target.SIZE_ORIGINAL ? in.getHeight() : outHeight;
        // A 400x300 source asked for 100x100 is scaled by 1/3 to about 133x100, and roughly 17 px
        // are trimmed from each side.
        Bitmap out = TransformationUtils.centerCrop(pool, in, width, height);
        // When centerCrop hands back the very input bitmap, the original resource is returned
        // rather than wrapped a second time.
        return out == in ? resource : BitmapResource.obtain(out, pool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
