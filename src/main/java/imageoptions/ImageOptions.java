/*
 * Holds the settings ImageLoader reads for one image. The disk cache strategy is fixed when the
 * object is made through diskCacheStrategy. A placeholder and a target size are set by chained
 * calls, each returning the same object.
 */
package imageoptions;

import android.graphics.drawable.Drawable;

import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

/**
 * How ImageLoader loads one image: disk caching, the placeholder shown meanwhile and the size.
 */
public class ImageOptions {
    private final DiskCacheStrategyEnum cacheStrategy;
    private Drawable placeholder;
    private int width;
    private int height;

    private ImageOptions(DiskCacheStrategyEnum cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    public static ImageOptions diskCacheStrategy(DiskCacheStrategyEnum strategy) {
        return new ImageOptions(strategy);
    }

    public ImageOptions placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * Leaving either side at zero or below means ImageLoader applies no size override; both start
     * at 0.
     */
    public ImageOptions size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DiskCacheStrategyEnum getCacheStrategy() {
        return cacheStrategy;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
