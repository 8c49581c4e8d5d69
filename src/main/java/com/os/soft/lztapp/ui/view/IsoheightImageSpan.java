/*
 * Sizes and draws an image span from the paint's font metrics, so the picture becomes a square as
 * tall as the text from ascent to descent.
 */
package com.os.soft.lztapp.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A picture in text, drawn as high as the text line.
 */
public class IsoheightImageSpan extends ImageSpan {
    public IsoheightImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The width returned equals the text height, which makes the span square; ascent -30 and
        // descent 8 give 38.
        int height = metrics.descent - metrics.ascent;
        // Copying the paint's own metrics keeps the line at normal text height instead of letting
        // it grow to the drawable's size.
        if (fm != null) {
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return height;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int height = metrics.descent - metrics.ascent;
        drawable.setBounds(0, 0, height, height);
        canvas.save();
        // y is the baseline, so shifting by the negative ascent puts the square's top at the text
        // top; save and restore keep the shift off later drawing.
        canvas.translate(x, y + metrics.ascent);
        drawable.draw(canvas);
        canvas.restore();
    }
}
