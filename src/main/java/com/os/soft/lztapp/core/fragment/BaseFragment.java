/*
 * Base fragment that bolds the title text in its view on every start. It also logs through the
 * session Logger, tagged with the concrete subclass's simple name, so each subclass gets its own
 * tag.
 */
package com.os.soft.lztapp.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.os.soft.lztapp.core.util.ViewUtils;

import app.session.Logger;

public class BaseFragment extends Fragment {
    /**
     * The activity this fragment is in, or null while detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public void log(String msg) {
        log(msg, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a ViewGroup root is handed to the bolding helper; a plain View root, or a null
        // view, is skipped.
        if (getView() instanceof ViewGroup) {
            ViewUtils.titleTxtBold((ViewGroup) getView());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A null throwable selects the two-argument Logger call, so log(msg) and log(msg, null) behave
     * the same.
     */
    public void log(String msg, Throwable e) {
        if (e == null) {
            Logger.log(getClass().getSimpleName(), msg);
        } else {
            Logger.log(getClass().getSimpleName(), msg, e);
        }

    }
}
