package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * XUI stand-in: the full-screen image preview, shown as a dialog with the chosen image.
 */
public class PreviewBuilder {
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final List<IPreviewInfo> images = new ArrayList<>();
    private int currentIndex;

    private PreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PreviewBuilder from(Activity activity) {
        return new PreviewBuilder(activity);
    }

    public <T extends IPreviewInfo> PreviewBuilder setImgs(List<T> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public <T extends IPreviewInfo> PreviewBuilder setImg(T info) {
        images.clear();
        images.add(info);
        return this;
    }

    public PreviewBuilder setCurrentIndex(int index) {
        this.currentIndex = index;
        return this;
    }

    /**
     * Ignored here, like the next three setters; XUI applies them to its preview.
     */
    public PreviewBuilder setSingleFling(boolean singleFling) {
        return this;
    }

    public PreviewBuilder setProgressColor(int color) {
        return this;
    }

    public PreviewBuilder setType(IndicatorType type) {
        return this;
    }

    public PreviewBuilder setDrag(boolean drag) {
        return this;
    }

    /**
     * Shows the current image full screen; a tap closes it.
     */
    public Dialog start() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        // Only this one image shows, with no paging; XUI opens an activity that pages through the
        // list.
        if (currentIndex < images.size()) {
            Glide.with(activity).load(images.get(currentIndex).getUrl()).into(image);
        }
        dialog.show();
        return dialog;
    }
}
