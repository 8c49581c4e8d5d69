package com.xuexiang.xui.widget.imageview.preview.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * XUI stand-in: an image the preview shows.
 */
public interface IPreviewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();
}
