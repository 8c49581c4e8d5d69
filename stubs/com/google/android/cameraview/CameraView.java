package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the CameraView library (a device, not rebuilt): the preview area, and a picture
 * taken on request: a JPEG frame that shows the time it was taken.
 */
public class CameraView extends FrameLayout {
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 3;

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private boolean opened;
    private int flash = FLASH_OFF;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        opened = true;
        for (Callback callback : callbacks) callback.onCameraOpened(this);
    }

    public void stop() {
        opened = false;
        for (Callback callback : callbacks) callback.onCameraClosed(this);
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFlash() {
        return flash;
    }

    /**
     * This takes no photo: it draws a 640x480 grey frame, lighter when FLASH_ON is set, and stamps
     * it with the current time. Its JPEG bytes go straight to each callback, whereas the library
     * captures an image from the device camera.
     */
    public void takePicture() {
        if (!opened) return;
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(flash == FLASH_ON ? Color.LTGRAY : Color.GRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), 40, 240, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] data = out.toByteArray();
        for (Callback callback : callbacks) callback.onPictureTaken(this, data);
    }
}
