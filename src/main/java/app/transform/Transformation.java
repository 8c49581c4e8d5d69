package app.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Resource transformations allow arbitrary transformation to be applied to the in memory
 * representation of a resource.
 *
 * @param <T> The type of resource that will be transformed.
 */

public interface Transformation<T> extends Key {
	/**
	 * Returns a non-null resource transformed from the given input resource.
	 *
	 * @param context   The context.
	 * @param resource  The resource to transform.
	 * @param outWidth  The ideal width of the transformed resource.
	 * @param outHeight The ideal height of the transformed resource.
	 */
	@NonNull
	Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}
