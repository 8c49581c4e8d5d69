/*
 * Shows a fixed web page inside a WebView on a blank activity. Before loading, it stores two
 * cookies built from the current AppSession for the page's origin. It then enables JavaScript and
 * a wide viewport so the page's scripts run and it renders at its own width.
 */
package com.os.soft.lztapp.ui.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.os.soft.lztapp.core.activity.BaseActivity;

import app.binding.MyWebViewBinding;

import app.session.AppSession;

public class MyWebViewActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        MyWebViewBinding binding = MyWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Cookies are written for the same origin that loadUrl uses below and flushed to
        // persistent storage first, so the first page request already carries the token and
        // session values.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("https://203.0.113.1:7060/", "dlct-token="+AppSession.getInstance().token);
        cookieManager.setCookie("https://203.0.113.1:7060/", "SESSION="+AppSession.getInstance().name);
        cookieManager.flush();
        binding.mywebview.setWebChromeClient(new WebChromeClient());
        // A bare WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        binding.mywebview.setWebViewClient(new WebViewClient());
        binding.mywebview.getSettings().setJavaScriptEnabled(true);
        binding.mywebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.mywebview.getSettings().setUseWideViewPort(true);

        // Without multiple windows, a page's request for a new window or tab opens in this WebView
        // (the plain WebChromeClient creates no windows).
        binding.mywebview.getSettings().setSupportMultipleWindows(false);
        binding.mywebview.loadUrl("https://203.0.113.1:7060/#/preview-page?accessFilePath=http%3A%2F%2F203.0.113.2%3A50002%2Fimservice%2F%2Ffile%2F8329b9ae-6cee-11ed-be3d-0cda411daf78.xlsx%3FX-Amz-Algorithm%3DAWS4-HMAC-SHA256%26X-Amz-Credential%3DACCESS_KEY_ID%252F20221125%252Fus-east-1%252Fs3%252Faws4_request%26X-Amz-Date%3D20221125T182517Z%26X-Amz-Expires%3D604800%26X-Amz-SignedHeaders%3Dhost%26X-Amz-Signature%3DSIGNATURE&fileName=ddddd.xlsx&type=ntkoIM&id=&serviceName=ac_emdm&businessType=emdm&no=09496555-4333-424f-bfad-4f0a06a5e298&size=8224");


    }
}
