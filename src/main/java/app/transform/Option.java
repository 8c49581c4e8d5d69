package app.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * A keyed option that can be stored in {@link Options} to change the behavior of components such
 * as a {@link ResourceDecoder}.
 *
 * <p> Options are equal when their keys are equal.
 */
public final class Option<T> {
  /**
   * Writes nothing to the digest, so options using it never change the disk cache key. One
   * instance is shared for every type through emptyUpdater.
   */
  public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        @SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
        public void update(
            @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  public final String key;
  public final T defaultValue;
  public final CacheKeyUpdater<T> cacheKeyUpdater;

  /**
   * Encoded lazily. Concurrent first calls may each encode the key, but they store equal bytes.
   */
  public volatile byte[] keyBytes;

  /**
   * Returns a new option without a default value that does not update the cache key.
   *
   * <p> Using the same key for multiple different options will produce unpredictable and incorrect
   * behavior.
   *
   * @param key An non-empty string unique to this option (i.e. not shared between any other {@link
   *            Option}s used in the application.
   *
   * @param <T> The Java type of the option's value.
   */
  @NonNull
  public static <T> Option<T> disk(@NonNull String key) {
    return new Option<>(key, /*defaultValue=*/ null, Option.<T>emptyUpdater());
  }

  /**
   * Returns a new option with the given default value that does not update the cache key.
   *
   * <p> Using the same key for multiple different options will produce unpredictable and incorrect
   * behavior.
   *
   * @param key          A non-empty string unique to this option (i.e. not shared between any other {@link
   *                     Option}s used in the application.
   * @param defaultValue A non-null default value for this option to return if no other value is
   *                     specified.
   */
  @NonNull
  public static <T> Option<T> withDefault(@NonNull String key, @NonNull T defaultValue) {
    return new Option<>(key, defaultValue, Option.<T>emptyUpdater());
  }

  /**
   * Returns a new option for the given key with an optional default value and the given cache key
   * updater.
   *
   * <p>Pass {@link #emptyUpdater()} as cacheKeyUpdater if this {@link Option} should not update the
   * cache key.
   *
   * @param key              A non-empty string unique to this option (i.e. not shared between any other {@link
   *                         Option}s used in the application.
   * @param defaultValue     The value to return if no other value is specified, or {@code null} if
   *                         there is no sensible default value.
   * @param cacheKeyUpdater  The updater used to add this option's value to a cache key.
   * @param <T>              The Java type of the option's value.
   */
  @SuppressWarnings("WeakerAccess")
  @NonNull
  public static <T> Option<T> of(
      @NonNull String key,
      @Nullable T defaultValue,
      @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
    return new Option<>(key, defaultValue, cacheKeyUpdater);
  }

  /**
   * The cast is unchecked. It holds because the shared updater never reads its value.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static <T> CacheKeyUpdater<T> emptyUpdater() {
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  public Option(
      @NonNull String key,
      @Nullable T defaultValue,
      @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
    // Empty keys and null updaters are rejected here, so every factory method enforces both rules.
    this.key = Preconditions.checkNotEmpty(key);
    this.defaultValue = defaultValue;
    this.cacheKeyUpdater = Preconditions.checkNotNull(cacheKeyUpdater);
  }

  @Nullable
  public T getDefaultValue() {
    return defaultValue;
  }

  // Lazily encodes the key once and reuses the bytes afterwards.
  @NonNull
  public final byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      // Only the key counts; the default value and the updater are ignored. Two options sharing a
      // key therefore replace each other in Options.
      return this.key.equals(other.key);
    }
    return false;
  }

  /**
   * Updates the cache key with the given value through the
   * {@link CacheKeyUpdater} provided in the constructor.
   */
  public void update(@NonNull T value, @NonNull MessageDigest md) {
    // The encoded key is passed along; whether it reaches the digest is up to the updater.
    cacheKeyUpdater.update(getKeyBytes(), value, md);
  }

  @Override
  public int hashCode() {
    // Hashes the key alone, consistent with equals.
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{"
        + "key='"
        + key
        + '\''
        + '}';
  }

  /**
   * Adds an option's value to a cache key.
   *
   * @param <T> The type of the option's value.
   */
  public interface CacheKeyUpdater<T> {
    /** Updates the cache key. */
    void update(
        @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
