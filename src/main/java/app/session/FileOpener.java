/*
 * Builds intents that let other apps open or receive the app's files and links. Each File is
 * turned into a content Uri through the app's FileProvider, and its MIME type is guessed from the
 * file name. openFile reports whether any app accepted the intent, while shareFile and shareLink
 * always go through a system chooser.
 */
package app.session;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands the app's files and links to other apps: open a file, share a file, share a link.
 */
public class FileOpener {
    public static Uri uriOf(Context context, File file) {
        // The authority is the package name plus .fileprovider, which must match the provider the
        // app declares. FileProvider throws IllegalArgumentException for a file outside its
        // configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static String mimeOf(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }

    /**
     * Opens the file in an app that shows its type; false when none can.
     */
    public static boolean openFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, file), mimeOf(file.getName()));
        // The read grant lets the receiving app open the content Uri, and NEW_TASK lets a
        // non-Activity context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void shareFile(Context context, String path, String fileName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type comes from fileName rather than from the path, so the two can differ.
        intent.setType(mimeOf(fileName));
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, new File(path)));
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, fileName);
    }

    /**
     * Shares a cloud-drive file's link as text naming the file and its owner.
     */
    public static void shareLink(Context context, String link, String fileName, String owner, String shareType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        intent.putExtra(Intent.EXTRA_TEXT, owner + "分享了「" + fileName + "」 " + link);
        startChooser(context, intent, fileName);
    }

    private static void startChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // ActivityNotFoundException is not caught here, unlike in openFile.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
