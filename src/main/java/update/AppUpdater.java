/*
 * The Builder collects the address and a context, and its start builds the updater and runs it.
 * The address goes through HttpUtil.resolve and is opened with ACTION_VIEW in a new task, so a
 * non-activity context can launch it.
 */
package update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.os.soft.lztapp.core.util.HttpUtil;

/**
 * Gets a new version: the APK's address is handed to the system, which downloads and installs it.
 */
public class AppUpdater {
    private final String url;
    private final Context context;

    private AppUpdater(Builder builder) {
        this.url = builder.url;
        this.context = builder.context;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HttpUtil.resolve(url)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can open the address, the exception is swallowed and nothing happens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static class Builder {
        private String url;
        private Context context;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public void start() {
            new AppUpdater(this).start();
        }
    }
}
