/*
 * A horizontal row of round avatar images, rebuilt from a list of URLs on each call to setImgList.
 */
package com.os.soft.lztapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.util.List;

import imageloader.ImageLoader;
import imageoptions.ImageOptions;

/**
 * A group's avatars side by side, each a round image of the given radius.
 */
public class GroupView extends LinearLayout {
    public GroupView(Context context) {
        super(context);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgList(List<String> urls, int radius) {
        // Clearing first makes repeated calls replace the avatars instead of adding to them.
        removeAllViews();
        // One options object serves every image: full disk caching, with the person drawable while
        // loading.
        ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL).placeholder(ResUtils.getDrawable(R.drawable.person));
        for (String url : urls) {
            RadiusImageView image = new RadiusImageView(getContext());
            ImageLoader.getInstance().load(image, url, options);
            // Each image is a square with side radius times two, in pixels; radius 20 gives 40 by
            // 40.
            addView(image, new LayoutParams(radius * 2, radius * 2));
        }
    }
}
