/*
 * Hosts the home tab, which shows two test buttons, an image group and an embedded WebView that
 * loads a fixed start page. Before loading, it writes the session token and the first segment of
 * the session's stored password string as cookies for one host, so the page is requested with
 * them. The WebView client and chrome client below share the isLoadUrl flag, which decides whether
 * a navigation stays in this WebView or goes to WebViewActivity. An AudioRecord is created with
 * the view and released in onDestroyView, so its lifetime follows the view's.
 */
package com.os.soft.lztapp.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.binding.FragmentHomeBinding;
import app.contract.BaseOrgPresenter;
import app.presenter.ContactPresenter;
import app.session.AppSession;
import app.session.Logger;

import com.os.soft.lztapp.core.fragment.PresenterFragment;
import com.os.soft.lztapp.ui.activity.MyWebViewActivity;
import com.os.soft.lztapp.ui.activity.WebViewActivity;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends PresenterFragment<BaseOrgPresenter> {

    public FragmentHomeBinding binding;
    public AudioRecord audioRecord;
    /**
     * One field feeds both the minimum-buffer query and the recorder constructor, so the buffer
     * size always matches the rate.
     */
    private final int sampleRateInHz = 24000;
    // The first URL is loaded in place; later navigations open in WebViewActivity.
    public boolean isLoadUrl = false;

    public static final String KEY_URL = "com.xuexiang.xuidemo.base.webview.key_url" ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        // The recorder gets exactly the platform minimum buffer for 16-bit mono PCM at 24000 Hz,
        // with no extra headroom.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        // Opens MyWebViewActivity with a fixed number and with both video and microphone left
        // unmuted.
        binding.btnTest.setOnClickListener((v) -> {
            Intent intent = new Intent(getHostActivity(), MyWebViewActivity.class);
            intent.putExtra("number", "910008674332");
            intent.putExtra("muteVideo", false);
            intent.putExtra("muteMic", false);
            startActivity(intent);
        });
        binding.btnTestSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AudioRecord.stop throws IllegalStateException on an instance that failed to
                // initialize, so the state is checked first.
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                Toast.makeText(FragmentHome.this.getContext(), "录音完成", Toast.LENGTH_SHORT).show();
            }
        });

        // Five entries are passed in order, two of them identical, so the group view receives both
        // copies; the second argument is 20dp converted to pixels for the current screen density.
        List<String> imgList = new ArrayList<>();
        imgList.add("http://203.0.113.10:50000/imservice//images/dbb8c886-42e5-11ed-bd1b-00163e12d3b7_thumb.png?X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Credential=admin%2F20221003%2Fus-east-1%2Fs3%2Faws4_request&X-Amz-Date=20221003T063732Z&X-Amz-Expires=604800&X-Amz-SignedHeaders=host&X-Amz-Signature=YOUR_SIGNATURE");
        imgList.add("https://img1.baidu.com/it/u=592570905,1313515675&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1664989200&t=81f742175b881dd1920a05e5db94114e");
        imgList.add("https://img1.baidu.com/it/u=592570905,1313515675&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1664989200&t=81f742175b881dd1920a05e5db94114e");
        imgList.add("https://img2.baidu.com/it/u=2833484760,1116678162&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1664989200&t=59ac66a81e4642411baa680965034ebb");
        imgList.add("https://img1.baidu.com/it/u=2178448165,4014754020&fm=253&fmt=auto&app=138&f=JPEG?w=400&h=400");
        binding.groupView.setImgList(imgList, DensityUtils.dp2px(getContext(), 20.0F));
        binding.web.getSettings().setJavaScriptEnabled(true);
        // Together with multiple-window support, page calls to window.open are routed to
        // onCreateWindow in mWebChromeClient.
        binding.web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许window open
        binding.web.getSettings().setSupportMultipleWindows(true);
        binding.web.getSettings().setBuiltInZoomControls(true);
        binding.web.getSettings().setDomStorageEnabled(true);
        binding.web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        binding.web.getSettings().setAppCacheEnabled(true);
        binding.web.getSettings().setNeedInitialFocus(true);
        binding.web.getSettings().setUseWideViewPort(true);
        binding.web.getSettings().setLoadWithOverviewMode(true);
        // Pages loaded from file URLs may not read other file URLs or any other origin.
        binding.web.getSettings().setAllowUniversalAccessFromFileURLs(false);
        binding.web.getSettings().setAllowFileAccessFromFileURLs(false);
        // Lets pages mix http and https resources without blocking either.
        binding.web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        binding.web.setWebViewClient(mWebViewClient);
        binding.web.setWebChromeClient(mWebChromeClient);

        // Pass the login token and session cookie to the embedded pages
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // split returns the whole string when there is no ";", so a value without a separator
        // becomes the cookie unchanged.
        String cookie = AppSession.getInstance().password.split(";")[0];

        // The first write joins the token cookie and the extracted value; once it completes, the
        // callback sets the extracted value again on its own for the same host.
        cookieManager.setCookie("http://203.0.113.20:9031", "dlct-token=" + AppSession.getInstance().token + ";" + cookie, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                cookieManager.setCookie("http://203.0.113.20:9031", cookie);
            }
        });
        cookieManager.flush();
        binding.web.loadUrl("http://203.0.113.10:7000/#/index");

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Frees the native recorder before the base class tears the view down; a new recorder is
        // built on the next onCreateView.
        audioRecord.release();
        super.onDestroyView();
    }


    @Override
    public BaseOrgPresenter initPresenter() {
        return new ContactPresenter();
    }


    public WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On the first page start only, the flag is set and the same URL is loaded again;
            // later page starts skip this block.
            if (!isLoadUrl) {
                isLoadUrl = true;

                Logger.log("marsorurl", "url is " + url);
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A navigation before the first page start loads in place without setting the flag;
            // after it, the URL is handed to WebViewActivity. Returning true in both cases keeps
            // the WebView from navigating on its own.
            if (!isLoadUrl) {
                view.loadUrl(request.getUrl().toString());
            } else {
                Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                intent.putExtra("Url_To_Be_Visited", request.getUrl().toString());
                startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // In this older overload, only a load before the flag is set happens here, and it sets
            // the flag; any later URL is consumed with nothing loaded.
            Logger.log("marsorurl", "url is " + url);
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);
            }
            return true;
        }
    };

    // 主要针对提示相应的信息
    public WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            // Logs and reports the window request as handled without sending resultMsg.
            Logger.log("marsorurl", "url is ");
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

}
