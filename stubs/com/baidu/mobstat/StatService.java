package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu Mobstat (analytics, not served): exceptions are counted here, nothing is sent.
 */
public class StatService {
    public static int recordedExceptions;

    public static void recordException(Context context, Throwable e) {
        recordedExceptions++;
    }
}
