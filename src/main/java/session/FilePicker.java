package session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a file to send; the pick comes back to the activity, and the sandbox engine
 * copies it into the app's files.
 */
public class FilePicker {
    private final Activity activity;
    private SandboxFileEngine engine;

    private FilePicker(Activity activity) {
        this.activity = activity;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    public FilePicker setSandboxFileEngine(SandboxFileEngine engine) {
        this.engine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies picked content into files/picked under its own name.
     */
    public static class SandboxFileEngine {
        public File copy(Context context, Uri uri) throws Exception {
            return copyInto(context, uri, "picked", "file");
        }

        /**
         * Copies the content into files/folder under its display name (a file's own name, or
         * fallbackName without one).
         */
        public static File copyInto(Context context, Uri uri, String folder, String fallbackName) throws Exception {
            String name = "file".equals(uri.getScheme()) ? uri.getLastPathSegment() : fallbackName;
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && cursor.getString(index) != null) name = cursor.getString(index);
                }
            }
            File dir = new File(context.getFilesDir(), folder);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("no " + folder + " folder");
            File file = new File(dir, name);
            write(context, uri, file);
            return file;
        }

        /**
         * Writes the content behind uri into file.
         */
        public static void write(Context context, Uri uri, File file) throws Exception {
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) throw new IllegalStateException("nothing to read");
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
        }
    }
}
