/*
 * The preview library reads the address and the thumbnail bounds through IPreviewInfo. The class
 * is Parcelable so it can cross screens: writeToParcel and the private constructor must keep the
 * same field order, and CREATOR rebuilds copies.
 */
package com.os.soft.lztapp.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

/**
 * An image handed to the full-screen preview: its address and where its thumbnail sits.
 */
public class PicPreviewBean implements IPreviewInfo {
    private String url;
    private Rect thumbRect;

    public PicPreviewBean() {
    }

    /**
     * This reads url and then thumbRect, the same order writeToParcel writes them; changing only
     * one side would mix up the values.
     */
    private PicPreviewBean(Parcel in) {
        url = in.readString();
        // Rect's class loader lets readParcelable rebuild the Rect; a null Rect written earlier
        // reads back as null.
        thumbRect = in.readParcelable(Rect.class.getClassLoader());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbRect(Rect thumbRect) {
        this.thumbRect = thumbRect;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return thumbRect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(thumbRect, flags);
    }

    /**
     * Android needs this static CREATOR field to rebuild the bean, and arrays of it, from a
     * Parcel.
     */
    public static final Parcelable.Creator<PicPreviewBean> CREATOR = new Parcelable.Creator<PicPreviewBean>() {
        @Override
        public PicPreviewBean createFromParcel(Parcel in) {
            return new PicPreviewBean(in);
        }

        @Override
        public PicPreviewBean[] newArray(int size) {
            return new PicPreviewBean[size];
        }
    };
}
