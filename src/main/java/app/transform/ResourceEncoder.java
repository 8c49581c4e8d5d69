package app.transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;

import com.bumptech.glide.load.engine.Resource;

/**
 * An extension of {@link Encoder} that requires an implementation to
 * provide an {@link com.bumptech.glide.load.EncodeStrategy}.
 *
 * @param <T> The type of data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
  /**
   * Chosen per load from the given options, so it may differ between loads.
   */
  @NonNull
  EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
