/*
 * Builds one Glide request per call. A non-null address is first passed through HttpUtil.resolve.
 * The option's disk cache strategy is then mapped to Glide's own. A placeholder, also used on
 * error, and a fixed size are applied only when set, and the request is loaded into the view.
 * getInstance always returns the one shared instance.
 */
package imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.os.soft.lztapp.core.util.HttpUtil;

import android.graphics.drawable.Drawable;

import imageoptions.ImageOptions;

/**
 * Loads images (avatars, chat pictures) into image views through Glide; server addresses follow
 * the host setting.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageView view, String url, ImageOptions options) {
        RequestBuilder<Drawable> request = Glide.with(view).load(url == null ? null : HttpUtil.resolve(url));
        switch (options.getCacheStrategy()) {
            case NONE:
                request = request.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case RESOURCE:
                request = request.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case DATA:
                request = request.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case AUTOMATIC:
                request = request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;
            // Any strategy value not named above falls back to Glide's ALL, which caches both the
            // source data and the decoded resource.
            default:
                request = request.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (options.getPlaceholder() != null) {
            request = request.placeholder(options.getPlaceholder()).error(options.getPlaceholder());
        }
        // Both sides must be positive; the default 0 by 0 from ImageOptions applies no override
        // and leaves Glide to size the image itself.
        if (options.getWidth() > 0 && options.getHeight() > 0) {
            request = request.override(options.getWidth(), options.getHeight());
        }
        request.into(view);
    }
}
