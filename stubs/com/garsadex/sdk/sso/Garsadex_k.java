/*
 * Walks view trees depth first, starting from the content view and then each extra window. One
 * walk gathers the WebViews and does not look inside them. The other lists the visible views that
 * have an id name, and skips a view's children when it is hidden. It records their place relative
 * to appFrame, times scale, but adds nothing while react or option.Garsadex_a is set. It then adds
 * one web entry for each page.
 */
package com.garsadex.sdk.sso;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the VPN SDK's view finder (a sign-in service, not rebuilt): finds a control's view
 * by its id's resource name, the web pages on a screen, and lists a screen's controls for
 * recording (id, kind and place, scaled as the picture).
 */
public class Garsadex_k {
    public static class Garsadex_a_2 {
        /**
         * React Native host.
         */
        public boolean Garsadex_a;
        /**
         * Web host.
         */
        public boolean Garsadex_b;
    }

    private Garsadex_a_2 option = new Garsadex_a_2();
    private float scale = 1f;
    private boolean react;
    private Rect appFrame = new Rect();

    public void Garsadex_a(Garsadex_a_2 option) {
        this.option = option;
    }

    public void Garsadex_a(float scale) {
        this.scale = scale;
    }

    /**
     * On a React Native screen view ids say nothing and are not listed.
     */
    public void Garsadex_a(boolean react) {
        this.react = react;
    }

    public static Rect Garsadex_b(View root) {
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        return frame;
    }

    public void Garsadex_c(Rect appFrame) {
        this.appFrame = appFrame;
    }

    public View Garsadex_a(View content, Garsadex_g control) {
        int id = content.getResources().getIdentifier(control.toString(), "id", content.getContext().getPackageName());
        return id == 0 ? null : content.findViewById(id);
    }

    public ArrayList<WebView> Garsadex_a(View content, ArrayList<View> windows) {
        ArrayList<WebView> found = new ArrayList<>();
        collect(content, found);
        for (View window : windows) collect(window, found);
        return found;
    }

    public JSONArray Garsadex_a(View content, ArrayList<View> windows, ArrayList<com.garsadex.sdk.sso.web.Garsadex_e> pages) {
        JSONArray controls = new JSONArray();
        try {
            list(content, controls);
            for (View window : windows) list(window, controls);
            for (com.garsadex.sdk.sso.web.Garsadex_e page : pages) {
                controls.put(new JSONObject().put("type", "web").put("id", page.Garsadex_a));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return controls;
    }

    private static String entryName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void collect(View view, ArrayList<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), found);
        }
    }

    private void list(View view, JSONArray controls) throws JSONException {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = entryName(view);
        if (!react && !option.Garsadex_a && name != null) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            controls.put(new JSONObject().put("id", name)
                    .put("type", view.getClass().getSimpleName())
                    .put("x", (int) ((at[0] - appFrame.left) * scale)).put("y", (int) ((at[1] - appFrame.top) * scale))
                    .put("width", (int) (view.getWidth() * scale)).put("height", (int) (view.getHeight() * scale)));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) list(group.getChildAt(i), controls);
        }
    }
}
