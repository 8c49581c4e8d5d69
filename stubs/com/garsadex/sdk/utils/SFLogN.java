package com.garsadex.sdk.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Stand-in for the VPN SDK's log (a sign-in service, not rebuilt): formats the message with its
 * arguments and writes it to the Android log; a Throwable as last argument is logged with it.
 */
public final class SFLogN {
    private SFLogN() {
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, text(format, args), cause(args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, text(format, args), cause(args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, text(format, args), cause(args));
    }

    private static String text(String format, Object... args) {
        try {
            return args.length == 0 ? format : String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    private static Throwable cause(Object... args) {
        return args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }
}
