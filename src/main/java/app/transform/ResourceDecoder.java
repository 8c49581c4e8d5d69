package app.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoders that decode data of an arbitrary type into a {@link Resource} of an
 * arbitrary type.
 *
 * @param <T> The data type being decoded.
 * @param <Z> The resource type to decode the data into.
 */
public interface ResourceDecoder<T, Z> {
  /**
   * Returns {@code true} if this decoder can decode the given source.
   *
   * @param source  The data to decode the resource from.
   * @param options The options to use while decoding.
   */
  boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

  /**
   * Returns a decoded resource of type <Z> that corresponds to the given data, or {@code null}.
   *
   * @param source The data to decode.
   * @param outWidth The ideal width to decode the resource into.
   * @param outHeight The ideal height to decode the resource into.
   * @param options The available options for this load.
   */
  @Nullable
  public abstract Resource<Z> decode(@NonNull T source, int outWidth, int outHeight,
                                     @NonNull Options options) throws IOException;
}
