/*
 * Hosts a stack of WebViews inside webLinear: the windows list is the stack, and its last entry is
 * the visible, current window. onCreateView resolves the KEY_URL argument through
 * HttpUtil.resolve, sets up the action bar from the other arguments and opens the first window.
 * createNewWindow pushes further windows, while goBack, closeWindowGoMain and onDestroyView pop or
 * destroy them. Before each load of a given URL, the session token is written as a cookie for that
 * URL. Page file pickers go out as a GET_CONTENT intent, and the result comes back through
 * onActivityResult to the stored callback.
 */
package com.os.soft.lztapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.os.soft.lztapp.core.fragment.BaseFragment;
import com.os.soft.lztapp.core.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import app.binding.WebFragmentBinding;
import app.session.AppSession;

/**
 * A web page in the app (the workbench tab, WebViewActivity): the session token goes along as the
 * "dlct-token" cookie, server pages follow the host setting, and pages may open further windows on
 * top that back closes first.
 */
public class WebViewFragment extends BaseFragment {
    public static final String KEY_URL = "com.xuexiang.xuidemo.base.webview.key_url";
    public static final String KEY_TITLE = "com.xuexiang.xuidemo.base.webview.key_title";
    public static final String KEY_CAN_BACK = "com.xuexiang.xuidemo.base.webview.key_can_back";
    public static final String KEY_SHOW_ACTION = "com.xuexiang.xuidemo.base.webview.key_show_action";
    public static final String KEY_CAN_CLOSE = "com.xuexiang.xuidemo.base.webview.key_can_close";
    /**
     * Matched in onActivityResult to route a picked file back to the page.
     */
    public static final int REQUEST_FILE = 3001;

    public WebFragmentBinding binding;
    /**
     * Only the last window is visible; those below are hidden but keep their pages and history.
     */
    private final List<WebView> windows = new ArrayList<>();
    /**
     * The page's pending file-chooser callback, kept until onActivityResult answers it and then
     * cleared.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * The resolved first URL, which closeWindowGoMain loads again.
     */
    private String url;

    public static WebViewFragment getInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = WebFragmentBinding.inflate(inflater, container, false);
        // Missing arguments act as an empty bundle: the title is empty, and the action bar and
        // close button are hidden.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        url = HttpUtil.resolve(args.getString(KEY_URL));
        binding.actionBarTitle.setText(args.getString(KEY_TITLE, ""));
        binding.actionBarLayout.setVisibility(args.getBoolean(KEY_SHOW_ACTION) ? View.VISIBLE : View.GONE);
        binding.webCloseBtn.setVisibility(args.getBoolean(KEY_CAN_CLOSE) ? View.VISIBLE : View.GONE);
        // Back steps through history or closes stacked windows first, and finishes the activity
        // only when goBack has nothing left.
        binding.webBackBtn.setOnClickListener(v -> {
            if (!goBack() && getActivity() != null) getActivity().finish();
        });
        binding.webCloseBtn.setOnClickListener(v -> {
            if (getActivity() != null) getActivity().finish();
        });
        // A null URL makes reload refresh the current window.
        binding.reloadWebBtn.setOnClickListener(v -> reload(null));
        openWindow(url, null);
        return binding.getRoot();
    }

    public WebView getCurrentWebView() {
        // Null when no window is open, for example after onDestroyView has cleared the list.
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    private void setCookies(String pageUrl) {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        // The cookie is set for this exact page URL each time, so the token sent follows the
        // session's current value.
        cookies.setCookie(pageUrl, "dlct-token=" + AppSession.getInstance().token);
        cookies.flush();
    }

    private void openWindow(String pageUrl, String js) {
        // Each window is a fresh WebView with its own clients, so js and file-chooser handling
        // stay per window.
        WebView webView = new WebView(requireContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String page, Bitmap favicon) {
                // A new page start hides the error overlay, so a later successful load clears an
                // earlier error.
                binding.webErrorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String page) {
                // Runs on every finished page of this window, later navigations included; a null
                // or empty script is skipped.
                if (!TextUtils.isEmpty(js)) view.evaluateJavascript(js, null);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures show the overlay; failing sub-resources such as images
                // do not.
                if (request.isForMainFrame()) binding.webErrorLayout.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, REQUEST_FILE);
                // Returning true tells the WebView that the app will answer the callback; the
                // picker accepts any MIME type.
                return true;
            }
        });
        // Older windows are hidden before the push, so only the new top one shows.
        for (WebView window : windows) window.setVisibility(View.GONE);
        windows.add(webView);
        binding.webLinear.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty URL leaves the window blank; this is the case for the first window when KEY_URL
        // was missing.
        if (!TextUtils.isEmpty(pageUrl)) {
            setCookies(pageUrl);
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Opens url in a new window over the current one and runs js once it has loaded.
     */
    public void createNewWindow(String newUrl, String js) {
        openWindow(HttpUtil.resolve(newUrl), js);
    }

    /**
     * Reloads the current window, or loads url in it.
     */
    public void reload(String newUrl) {
        WebView webView = getCurrentWebView();
        if (webView == null) return;
        // An empty URL refreshes the page; otherwise the new URL loads in the same window, not in
        // a new one.
        if (TextUtils.isEmpty(newUrl)) {
            webView.reload();
        } else {
            String resolved = HttpUtil.resolve(newUrl);
            setCookies(resolved);
            webView.loadUrl(resolved);
        }
    }

    /**
     * Closes every window on top of the first one and shows its main page.
     */
    public void closeWindowGoMain() {
        while (windows.size() > 1) closeTopWindow();
        // At most one window remains after the loop; it may have been hidden, so it is shown again
        // and sent back to the first URL.
        WebView main = getCurrentWebView();
        if (main != null) {
            main.setVisibility(View.VISIBLE);
            main.loadUrl(url);
        }
    }

    private void closeTopWindow() {
        // Callers only do this with more than one window open, so a window always remains to be
        // shown.
        WebView top = windows.remove(windows.size() - 1);
        binding.webLinear.removeView(top);
        top.destroy();
        WebView next = getCurrentWebView();
        if (next != null) next.setVisibility(View.VISIBLE);
    }

    /**
     * Goes back in the current window, else closes the window on top; false when there is
     * nothing to go back to.
     */
    public boolean goBack() {
        WebView webView = getCurrentWebView();
        if (webView == null) return false;
        // History within the top window is used first; then stacked windows close. The first
        // window is never closed here. With two windows and no history on top, one call closes the
        // top, the following calls step back in the first window, and the last returns false.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (windows.size() > 1) {
            closeTopWindow();
            return true;
        }
        return false;
    }

    /**
     * Asks the page to load the user's information again (after the avatar changed).
     */
    public void callGetInfor() {
        WebView webView = getCurrentWebView();
        // Acts on the current window only.
        if (webView != null) webView.evaluateJavascript("javascript:getInfor()", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result with no pending callback, are ignored.
        if (requestCode != REQUEST_FILE || fileCallback == null) return;
        // A cancel or empty result passes null, which tells the WebView that no file was chosen.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so each chooser request is answered only once.
        fileCallback = null;
    }

    @Override
    public void onDestroyView() {
        // The list is emptied too, so getCurrentWebView returns null from here on.
        for (WebView webView : windows) webView.destroy();
        windows.clear();
        super.onDestroyView();
    }
}
