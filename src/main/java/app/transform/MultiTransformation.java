package app.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

/**
 * A transformation that runs an ordered list of transformations in order and then returns the final
 * resulting {@link Resource}.
 *
 * <p>If one of the contained transformations returns a new {@link Resource}, the intermediate
 * {@link Resource} is recycled unless it is the original input or the next output. The original
 * input and the final output are not recycled here.
 *
 * @param <T> The type of resource contained by the transformed {@link Resource}s.
 */
public class MultiTransformation<T> implements Transformation<T> {

  public final Collection<? extends Transformation<T>> transforms;

  /**
   * Rejects an empty list, so transform always runs at least one step and returns the last step's
   * result rather than null.
   */
  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformations) {
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }

    transforms = Arrays.asList(transformations);
  }

  @Override
  @NonNull
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {

    Resource<T> previous = resource;
    Resource<T> transformed = null;
    for (Transformation<T> transformation : transforms) {
      transformed = transformation.transform(context, previous, outWidth, outHeight);

      // Uses equals, not identity. The original input is never recycled, nor is a resource a step
      // hands back unchanged. For in -> X -> Y, only X is recycled.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return transformed;
  }

  @Override
  @SuppressWarnings("rawtypes")
  public boolean equals(Object o) {
    if (!(o instanceof MultiTransformation)) {
      return false;
    }
    MultiTransformation<?> other = (MultiTransformation) o;
    // Equality depends on order, matching the order used by transform and by the cache key.
    return transforms.equals(other.transforms);
  }

  @Override
  public int hashCode() {
    return transforms.hashCode();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Each step adds to the digest in list order, so reordering the transformations changes the
    // cache key.
    for (Transformation<T> transformation : transforms) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }
}
