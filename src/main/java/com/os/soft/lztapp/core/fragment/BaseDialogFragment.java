/*
 * Base for the app's dialog fragments, running the subclass hooks in lifecycle order. onCreate
 * applies a no-title style with the subclass theme. onCreateView inflates the subclass layout and
 * passes it to initDialog. onStart sets the gravity, calls setDialogProperty and then the
 * orientation hook, and a configuration change calls the hook again. onDestroyView calls
 * destroyAll before the view is torn down. The size and animation helpers do nothing while there
 * is no dialog window.
 */
package com.os.soft.lztapp.core.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: a subclass names its layout, fills it in initDialog and reports
 * clicks to the listener; the size follows the screen's orientation.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Stays null until setDialogItemClickListener is called, so subclasses must check it before
     * calling childClick.
     */
    public DialogChildClickListener listener;

    public interface DialogChildClickListener {
        void childClick(View view, Object... args);
    }

    public void setDialogItemClickListener(DialogChildClickListener listener) {
        this.listener = listener;
    }

    public abstract void changeLANDSCAPE();

    public abstract void changePORTRAIT();

    /**
     * 1 shows the dialog at the bottom of the screen, any other value in the centre.
     */
    public abstract int getDialogType();

    public abstract int getDialogView();

    /**
     * A theme for the dialog, 0 for the default one.
     */
    public abstract int getDialogStyle();

    public abstract void destroyAll();

    public abstract void initDialog(View parentView, Bundle savedInstanceState);

    public abstract void setDialogProperty();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getDialogStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getDialogView(), container, false);
        // initDialog runs before the view is in the dialog window, so window size and gravity
        // changes belong in setDialogProperty or the orientation hooks, which run in onStart.
        initDialog(view, savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null, for example when the fragment is not shown as a dialog, so
        // every window access is guarded.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(getDialogType() == 1 ? Gravity.BOTTOM : Gravity.CENTER);
        }
        // This runs after the gravity is set and before the orientation hook, so sizes the hooks
        // set replace those set here.
        setDialogProperty();
        applyOrientation(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    private void applyOrientation(Configuration config) {
        // Every orientation other than landscape, including an undefined one, is handled as
        // portrait.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeLANDSCAPE();
        } else {
            changePORTRAIT();
        }
    }

    @Override
    public void onDestroyView() {
        // destroyAll runs while the inflated view still exists, so subclasses can still release
        // views and listeners.
        destroyAll();
        super.onDestroyView();
    }

    public void setDialogWH(int width, int height) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) window.setLayout(width, height);
    }

    /**
     * Four fifths of the screen's width, as high as the content.
     */
    public void setDialogWH() {
        // For example, a 1080 px wide screen gives a width of 864 px.
        setDialogWH(getResources().getDisplayMetrics().widthPixels * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setDialogAnim(int style) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) window.setWindowAnimations(style);
    }
}
