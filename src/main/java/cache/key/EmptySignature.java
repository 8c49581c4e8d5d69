package cache.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Stateless shared key. Because nothing is digested, every use adds the same empty part to a cache
 * key.
 */
public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    // Adds nothing to the disk cache key.
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
