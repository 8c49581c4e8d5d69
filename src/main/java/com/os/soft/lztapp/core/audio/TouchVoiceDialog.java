/*
 * Records microphone audio into one cache file while the dialog is held and reports the result
 * when the finger lifts. show() resets the gesture state and starts a background thread that
 * writes raw PCM to the file. dispatchTouchEvent measures how far the finger has moved up from the
 * first touch it sees. On lift or cancel, finish() clears the shared volatile flag, waits briefly
 * for the thread, works out the length, dismisses the dialog and calls the listener. Each
 * recording overwrites the same file.
 */
package com.os.soft.lztapp.core.audio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hold to talk: records PCM (24 kHz, mono, 16 bit) while the finger stays down. Lifting the finger
 * sends (result 0); sliding up first and lifting cancels (result 1).
 */
public class TouchVoiceDialog extends Dialog {
    public static final int RESULT_SEND = 0;
    public static final int RESULT_CANCEL = 1;
    private static final int SAMPLE_RATE = 24000;
    /**
     * Upward distance in raw screen pixels, measured from the first touch seen, past which a lift
     * cancels.
     */
    private static final int CANCEL_DISTANCE = 150;

    public interface OnSelectResultListener {
        void onResult(int type, String filePath, int seconds);
    }

    private final TextView hint;
    private final File file;
    private OnSelectResultListener listener;
    /**
     * Volatile because the UI thread clears it while the recording thread polls it in its loop.
     */
    private volatile boolean recording;
    private Thread recorder;
    private long startedAt;
    /**
     * NaN means no touch has been seen since show(); the next event sets the reference point.
     */
    private float downY = Float.NaN;
    private boolean cancel;

    public TouchVoiceDialog(Context context) {
        super(context);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(48, 48, 48, 48);
        setContentView(hint);
        file = new File(context.getCacheDir(), "voice.pcm");
    }

    public void setOnSelectResultListener(OnSelectResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        cancel = false;
        downY = Float.NaN;
        hint.setText("松开发送，上滑取消");
        startRecording();
    }

    @SuppressLint("MissingPermission")
    private void startRecording() {
        // At least 2048 bytes even when the device minimum is smaller; the same size is used for
        // the AudioRecord buffer and for each read.
        int size = Math.max(2048, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        recording = true;
        startedAt = SystemClock.elapsedRealtime();
        recorder = new Thread(() -> {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            byte[] buffer = new byte[size];
            // Opening the stream truncates the file, so only the latest recording remains.
            try (FileOutputStream out = new FileOutputStream(file)) {
                record.startRecording();
                while (recording) {
                    int n = record.read(buffer, 0, buffer.length);
                    // read can return 0 or a negative error code; only positive counts are
                    // written.
                    if (n > 0) out.write(buffer, 0, n);
                }
            } catch (IOException | IllegalStateException ignored) {
                // the recording ends with what was written
            } finally {
                // stop throws if recording never started, for example when the AudioRecord failed
                // to initialise; release still runs.
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        });
        recorder.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Once the dialog is dismissed, events are no longer consumed.
        if (!isShowing()) return false;
        if (Float.isNaN(downY)) downY = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the latest move counts: with the first touch at rawY 800, moving to 600 gives
            // 200 > 150 and cancels, and moving back to 700 gives 100 and sends again.
            cancel = downY - event.getRawY() > CANCEL_DISTANCE;
            hint.setText(cancel ? "松开手指，取消发送" : "松开发送，上滑取消");
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A system cancel of the gesture always counts as a cancel, whatever the distance.
            finish(cancel || event.getAction() == MotionEvent.ACTION_CANCEL);
        }
        return true;
    }

    private void finish(boolean cancelled) {
        recording = false;
        try {
            // Gives the recording thread up to one second to leave its loop and close the file
            // before the path is reported.
            if (recorder != null) recorder.join(1000);
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag that the catch cleared.
            Thread.currentThread().interrupt();
        }
        // Whole seconds, at least 1: 2700 ms gives 2, and 400 ms gives 0, which is raised to 1.
        int seconds = (int) Math.max(1, (SystemClock.elapsedRealtime() - startedAt) / 1000);
        dismiss();
        // The path is reported for a cancel too, so the listener decides what to do with the file.
        if (listener != null) listener.onResult(cancelled ? RESULT_CANCEL : RESULT_SEND, file.getAbsolutePath(), seconds);
    }
}
