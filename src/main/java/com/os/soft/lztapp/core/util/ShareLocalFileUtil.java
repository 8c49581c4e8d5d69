/*
 * One shared instance tracks a single save at a time. save moves the state to SAVING, copies on
 * the io scheduler, and back on the main thread stores the message and moves to DONE. A screen
 * attached later can read getSavingState and getSavingFileMsgInfo to catch up on a save it missed.
 * clear resets the state, the message and the callback together.
 */
package com.os.soft.lztapp.core.util;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.bean.MsgInfo;

import java.io.File;

import app.session.FileOpener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import session.FilePicker;

/**
 * A file shared into the app from another app: it is copied into the app's files and becomes a
 * message (an image or a file) ready to be forwarded to a chat.
 */
public class ShareLocalFileUtil {
    public enum SavingState {
        IDLE, SAVING, DONE
    }

    public interface ShareLocalFileSavingCallback {
        void onSavingFinished(MsgInfo msgInfo);

        void onStateChange(SavingState state);
    }

    private static final ShareLocalFileUtil INSTANCE = new ShareLocalFileUtil();
    /**
     * IDLE until save starts, SAVING while the copy runs, DONE once it ends, whether it worked or
     * not.
     */
    private SavingState state = SavingState.IDLE;
    /**
     * Set only when a copy succeeds; a failed copy leaves the earlier value in place.
     */
    private MsgInfo savingFileMsgInfo;
    /**
     * Every state change and the final result are reported to it when set; clear drops it.
     */
    private ShareLocalFileSavingCallback callback;

    public static ShareLocalFileUtil getInstance() {
        return INSTANCE;
    }

    public SavingState getSavingState() {
        return state;
    }

    public MsgInfo getSavingFileMsgInfo() {
        return savingFileMsgInfo;
    }

    public void setCallback(ShareLocalFileSavingCallback callback) {
        this.callback = callback;
    }

    public void clear() {
        state = SavingState.IDLE;
        savingFileMsgInfo = null;
        callback = null;
    }

    /**
     * Copies the shared content into files/share and prepares its message.
     */
    public void save(Context context, Uri uri) {
        setState(SavingState.SAVING);
        Single.fromCallable(() -> copy(context, uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    savingFileMsgInfo = msg;
                    setState(SavingState.DONE);
                    if (callback != null) callback.onSavingFinished(msg);
                }, e -> {
                    // A failure also ends in DONE, and the callback tells it apart by receiving a
                    // null message.
                    setState(SavingState.DONE);
                    if (callback != null) callback.onSavingFinished(null);
                });
    }

    private void setState(SavingState newState) {
        state = newState;
        if (callback != null) callback.onStateChange(newState);
    }

    private static MsgInfo copy(Context context, Uri uri) throws Exception {
        // The copied file's name becomes the message's name field.
        File file = FilePicker.SandboxFileEngine.copyInto(context, uri, "share", "shared");
        String name = file.getName();
        MsgInfo msg = new MsgInfo();
        msg.localPath = file.getAbsolutePath();
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        // The MIME type derived from the name picks the message code: 5002 for images, 5003 for
        // any other file.
        msg.code = FileOpener.mimeOf(name).startsWith("image/") ? 5002 : 5003;
        msg.message = body.toString();
        return msg;
    }
}
