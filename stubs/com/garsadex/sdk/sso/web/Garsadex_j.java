package com.garsadex.sdk.sso.web;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.garsadex.sdk.sso.Garsadex_c;
import com.garsadex.sdk.sso.Garsadex_m;
import com.garsadex.sdk.sso.Garsadex_p;

import java.util.ArrayList;

/**
 * Stand-in for the VPN SDK's web page part (a sign-in service, not rebuilt). The SDK fills web
 * pages through its own page script, which the stand-in does not have: the app is not a web SSO
 * host and web controls are not filled in. Pages are still read and pictured for recording.
 */
public class Garsadex_j {
    private static final Garsadex_j INSTANCE = new Garsadex_j();

    public static Garsadex_j Garsadex_d() {
        return INSTANCE;
    }

    /**
     * Whether the host's pages are web pages that the SDK fills in.
     */
    public boolean Garsadex_f() {
        return false;
    }

    public void Garsadex_a(int mode, ArrayList<Garsadex_p.Garsadex_c> pages) {
    }

    public Garsadex_c Garsadex_c() {
        return (activity, control, view) -> false;
    }

    /**
     * Reads the page's markup; the callback gets it.
     */
    public void Garsadex_a(WebView view, String token, ValueCallback<String> callback) {
        view.evaluateJavascript("document.documentElement.outerHTML", callback);
    }

    public ArrayList<Garsadex_e> Garsadex_a(ArrayList<WebView> views) {
        ArrayList<Garsadex_e> pages = new ArrayList<>();
        for (WebView view : views) {
            Garsadex_m.Garsadex_h shot = new Garsadex_m.Garsadex_h();
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                shot.Garsadex_c = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                view.draw(new Canvas(shot.Garsadex_c));
            }
            shot.Garsadex_d = new int[2];
            view.getLocationOnScreen(shot.Garsadex_d);
            pages.add(new Garsadex_e(view.getUrl(), shot));
        }
        return pages;
    }
}
