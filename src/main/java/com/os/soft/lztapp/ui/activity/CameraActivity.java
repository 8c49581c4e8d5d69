/*
 * Opened for a result through open(), and the caller matches REQUEST_CODE. A shot is written as
 * JPEG bytes to a timestamped file in the cache directory and its absolute path is returned. The
 * album button returns only the pick flag, so the caller must open the gallery itself. The preview
 * runs only between onResume and onPause.
 */
package com.os.soft.lztapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.cameraview.CameraView;
import com.os.soft.lztapp.core.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.binding.ActivityCameraBinding;
import es.dmoral.toasty.Toasty;

/**
 * Takes a picture for the chat and returns its file (EXTRA_PATH); the album button returns to the
 * chat to pick one instead (EXTRA_PICK_ALBUM).
 */
public class CameraActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1011;
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_PICK_ALBUM = "pickAlbum";
    public static final String EXTRA_VIDEO = "video";
    public ActivityCameraBinding binding;

    public static void open(Activity activity, boolean video) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.cameraPreview.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                // The millisecond timestamp gives each shot its own file name.
                File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    // The result is set only after the bytes are written; if writing fails the
                    // screen stays open for another try.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, file.getAbsolutePath()));
                    finish();
                } catch (IOException e) {
                    // CameraActivity.this is needed here because this refers to the callback.
                    Toasty.error(CameraActivity.this, "照片保存失败").show();
                }
            }
        });
        binding.ivCameraClose.setOnClickListener(v -> finish());
        // Toggles between on and off only, so any other flash mode becomes on.
        binding.ivFlashLight.setOnClickListener(v -> binding.cameraPreview.setFlash(
                binding.cameraPreview.getFlash() == CameraView.FLASH_ON ? CameraView.FLASH_OFF : CameraView.FLASH_ON));
        binding.ivPictureSelect.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PICK_ALBUM, true));
            finish();
        });
        binding.ivTakePhoto.setOnClickListener(v -> binding.cameraPreview.takePicture());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera starts on every resume and stops in onPause before super, so it is released
        // whenever the screen leaves the foreground.
        binding.cameraPreview.start();
    }

    @Override
    public void onPause() {
        binding.cameraPreview.stop();
        super.onPause();
    }
}
