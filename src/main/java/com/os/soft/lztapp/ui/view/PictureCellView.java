/*
 * A frame holding a full-size, centre-cropped cover image that starts as the default person
 * drawable. setCover loads a URL into it with full disk caching and the same drawable as
 * placeholder. getCover hands out that same ImageView.
 */
package com.os.soft.lztapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import imageloader.ImageLoader;
import imageoptions.ImageOptions;

/**
 * One participant's cell of a call screen: their picture stands in while no video shows.
 */
public class PictureCellView extends FrameLayout {
    private final ImageView cover;

    public PictureCellView(Context context) {
        // Chains so code and XML both create the cover.
        this(context, null);
    }

    public PictureCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setImageResource(R.drawable.person);
        // Added first, so any children added later are drawn above the cover.
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCover(String url) {
        ImageLoader.getInstance().load(cover, url, ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                .placeholder(ResUtils.getDrawable(R.drawable.person)));
    }

    public ImageView getCover() {
        return cover;
    }
}
