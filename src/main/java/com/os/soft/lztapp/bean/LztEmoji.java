package com.os.soft.lztapp.bean;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.BitmapFactory;

import com.os.soft.lztapp.core.app.BaseApplication;

import java.io.InputStream;

/**
 * An emoji: its code, the "[name]" text it stands for in messages, and its picture in assets/emoji.
 */
public class LztEmoji {
    public String code;
    public String name;
    public String pic;

    public LztEmoji(String code, String name, String pic) {
        this.code = code;
        this.name = name;
        this.pic = pic;
    }

    /**
     * The picture for text spans.
     */
    public Drawable getDrawable() {
        return getStaticDrawable();
    }

    /**
     * The picture for the emoji grid.
     */
    public Drawable getStaticDrawable() {
        try (InputStream in = BaseApplication.app.getAssets().open("emoji/" + pic)) {
            BitmapDrawable drawable = new BitmapDrawable(BaseApplication.app.getResources(), BitmapFactory.decodeStream(in));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }
}
