/*
 * Overrides two RequestOptions setters to call the parent and then return this object typed as
 * ImageRequestOptions. Chained calls therefore keep the subclass type instead of falling back to
 * RequestOptions.
 */
package imagerequest;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide's request options whose placeholder and transformation keep this type for chaining.
 */
public class ImageRequestOptions extends RequestOptions {
    @NonNull
    @Override
    public ImageRequestOptions placeholder(int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    @NonNull
    @Override
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        super.transform(transformation);
        return this;
    }
}
