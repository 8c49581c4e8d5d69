/*
 * Writes each log line to logcat and, once init has found or made its folder, appends it with a
 * timestamp to one file. Every level method funnels into write, which is synchronized so lines
 * from different threads don't interleave in the file. Before init, or when the folder can't be
 * made, lines go to logcat only.
 */
package app.session;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log: every line goes to logcat and, once init has run, to files/log/app.log (the file that
 * the settings screen uploads). The last argument may be a Throwable.
 */
public class Logger {
    /**
     * Null until init succeeds, so getLogFile can return null.
     */
    private static File logFile;

    public static void init(Application app) {
        File dir = new File(app.getFilesDir(), "log");
        if (dir.isDirectory() || dir.mkdirs()) {
            logFile = new File(dir, "app.log");
        }
    }

    public static File getLogFile() {
        return logFile;
    }

    /**
     * Non-Throwable arguments are joined by single spaces. A Throwable is held apart and its stack
     * trace is appended on a new line; with several Throwables only the last is kept. Example:
     * warn(TAG, "check token failed", e) logs that text followed by e's trace.
     */
    private static synchronized void write(int level, String tag, Object... args) {
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                error = (Throwable) arg;
            } else {
                if (sb.length() > 0) sb.append(' ');
                sb.append(arg);
            }
        }
        String msg = sb.toString();
        if (error != null) {
            StringWriter sw = new StringWriter();
            error.printStackTrace(new PrintWriter(sw));
            msg = msg + "\n" + sw;
        }
        // A null tag becomes an empty string for logcat, while the file line uses the tag as
        // given.
        Log.println(level, tag == null ? "" : tag, msg);
        if (logFile != null) {
            // The file is opened in append mode for each line and closed at once. An IOException
            // is dropped, so a failing file write does not reach the caller.
            try (FileWriter writer = new FileWriter(logFile, true)) {
                // Locale.US keeps the timestamp digits the same whatever the device language.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                writer.write(time + " " + tag + ": " + msg + "\n");
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * debug, d, log and print all log at DEBUG and differ only in name.
     */
    public static void debug(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    public static void d(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    public static void log(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    public static void print(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    /**
     * info and i both log at INFO.
     */
    public static void info(String tag, Object... args) {
        write(Log.INFO, tag, args);
    }

    public static void i(String tag, Object... args) {
        write(Log.INFO, tag, args);
    }

    public static void warn(String tag, Object... args) {
        write(Log.WARN, tag, args);
    }

    /**
     * error, e, logError and logException all log at ERROR.
     */
    public static void error(String tag, Object... args) {
        write(Log.ERROR, tag, args);
    }

    public static void e(String tag, Object... args) {
        write(Log.ERROR, tag, args);
    }

    public static void logError(String tag, Object... args) {
        write(Log.ERROR, tag, args);
    }

    public static void logException(String tag, Object... args) {
        write(Log.ERROR, tag, args);
    }
}
