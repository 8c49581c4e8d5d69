/*
 * Reads a QR code from a picked picture instead of the camera. start launches this screen for a
 * result, and onCreate at once opens the system picker for an image. onActivityResult loads the
 * picked picture as a bitmap and decodes it with XQRCode. Decoded text goes back under RESULT_TEXT
 * with RESULT_OK; a cancelled pick, a missing Uri or no decoded text ends as RESULT_CANCELED, and
 * the screen finishes either way.
 */
package com.os.soft.lztapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xuexiang.xqrcode.XQRCode;

import java.io.InputStream;

/**
 * The QR scanner. A camera is a device that is not rebuilt here: the code is read from a picture
 * the user picks, and its text comes back as RESULT_TEXT.
 */
public class CustomCaptureActivity extends Activity {
    public static final String RESULT_TEXT = "result_text";
    private static final int PICK_PICTURE = 1;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CustomCaptureActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless the pick succeeded with a Uri and decoding gave text, so the one null
        // check below covers every failure path.
        String text = null;
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            text = XQRCode.decode(load(data.getData()));
        }
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_TEXT, text));
        }
        finish();
    }

    /**
     * Any failure while opening or reading the stream gives a null bitmap rather than an
     * exception.
     */
    private Bitmap load(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
