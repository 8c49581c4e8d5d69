package com.xylink.uisdk.share.screen;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ainemo.sdk.model.LineMessage;

import java.util.ArrayList;
import java.util.List;

import callback.FloatViewCallback;

/**
 * Stand-in for the meeting UI SDK's screen-share float window (a renderer is not rebuilt): a small
 * panel saying the screen is shared, with buttons to go back to the app, annotate and stop; it
 * keeps the remote annotation lines it is given instead of drawing them.
 */
public class ScreenShareFloatView extends LinearLayout {
    private FloatViewCallback callback;
    private final Button annotate;
    private boolean annotating;
    private boolean panelShown = true;
    public final List<LineMessage> lines = new ArrayList<>();

    public ScreenShareFloatView(Activity activity, WindowManager.LayoutParams params) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF2E7D32);
        TextView state = new TextView(activity);
        state.setText("屏幕共享中");
        state.setTextColor(0xFFFFFFFF);
        Button back = new Button(activity);
        back.setText("返回");
        back.setOnClickListener(v -> callback.onBackToApp(activity));
        annotate = new Button(activity);
        annotate.setText("批注");
        annotate.setOnClickListener(v -> {
            if (annotating) callback.onAnnotationEnd();
            else callback.onAnnotationStart();
        });
        Button stop = new Button(activity);
        stop.setText("停止共享");
        stop.setOnClickListener(v -> callback.onStopShare());
        addView(state);
        addView(back);
        addView(annotate);
        addView(stop);
        setOnClickListener(v -> callback.onFloatViewClick());
    }

    public void setCallback(FloatViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows or hides the buttons.
     */
    public void togglePanel() {
        panelShown = !panelShown;
        for (int i = 1; i < getChildCount(); i++) getChildAt(i).setVisibility(panelShown ? VISIBLE : GONE);
    }

    public void startAnnotation() {
        annotating = true;
        annotate.setText("结束批注");
    }

    public void endAnnotation() {
        annotating = false;
        annotate.setText("批注");
    }

    public void drawLine(LineMessage line) {
        lines.add(line);
    }

    public void clearLines() {
        lines.clear();
    }

    public void release(boolean release) {
        if (release) lines.clear();
    }
}
