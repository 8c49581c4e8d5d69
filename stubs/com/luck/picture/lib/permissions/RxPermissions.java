package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.rxjava3.core.Observable;

/**
 * Stand-in for the RxPermissions helper that older PictureSelector builds carried (not in the
 * served v3): emits true when every permission is granted; otherwise it asks the system for them
 * and emits false for this attempt.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 1099;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
