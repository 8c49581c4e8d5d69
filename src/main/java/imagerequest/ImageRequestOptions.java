package imagerequest;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

import app.transform.Transformation;

/**
 * Glide's request options that also take the app's own bitmap transformations (app.transform).
 */
public class ImageRequestOptions extends RequestOptions {
    @NonNull
    @Override
    public ImageRequestOptions placeholder(int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    @NonNull
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        super.transform(new Wrapped(transformation));
        return this;
    }

    /**
     * An app transformation as Glide's type.
     */
    private static final class Wrapped implements com.bumptech.glide.load.Transformation<Bitmap> {
        private final Transformation<Bitmap> transformation;

        Wrapped(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
        }

        @NonNull
        @Override
        public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
            return transformation.transform(context, resource, outWidth, outHeight);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            transformation.updateDiskCacheKey(messageDigest);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Wrapped && ((Wrapped) o).transformation.equals(transformation);
        }

        @Override
        public int hashCode() {
            return transformation.hashCode();
        }
    }
}
