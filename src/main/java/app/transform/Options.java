package app.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;
import com.bumptech.glide.load.Key;

/**
 * A class for holding, reading, and updating {@link Option Options} that can be used to alter the
 * behavior of components involved in loading resources.
 */
public final class Options implements Key {
  /**
   * Keyed by Option, whose equality is its key string, so setting a second option with the same
   * key overwrites the first.
   */
  public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  public void putAll(@NonNull Options other) {
    values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
  }

  /**
   * Sets an {@link Option} to the given value.
   */
  @NonNull
  public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }

  /**
   * Returns the value set for the given option, or the option's default value if none was set.
   *
   * <p> Note - The stored value is cast to T without a check.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T get(@NonNull Option<T> option) {
    // Uses containsKey rather than a null check, so a stored value always wins over the default.
    return values.containsKey(option)
        ? (T) values.get(option) : option.getDefaultValue();
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Every stored option feeds the digest in map iteration order. Options with the empty updater
    // add nothing.
    for (int i = 0; i < values.size(); i++) {
      update(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }

  /**
   * The unchecked cast relies on set having stored a value of the option's type.
   */
  @SuppressWarnings("unchecked")
  public static <T> void update(@NonNull Option<T> key, @NonNull Object value,
      @NonNull MessageDigest md) {
    key.update((T) value, md);
  }
}
