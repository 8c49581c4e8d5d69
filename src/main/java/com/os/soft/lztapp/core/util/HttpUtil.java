package com.os.soft.lztapp.core.util;

import android.net.Uri;
import android.text.TextUtils;

import com.os.soft.lztapp.core.model.http.interceptor.HttpCommonInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.session.Logger;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app's servers (gson, RxJava 3, the common header
 * interceptor). The servers' host comes from the setting {@code lzt.host} (a system property)
 * when it is set, else from the URL the code gives; the port and path always stay.
 */
public class HttpUtil {
    public static final String HOST_SETTING = "lzt.host";
    private static final long DEFAULT_TIMEOUT = 30L;
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    /**
     * The URL with its host replaced by the configured one, if any.
     */
    public static String resolve(String url) {
        String host = System.getProperty(HOST_SETTING);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(url)) return url;
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) return url;
        String authority = uri.getPort() == -1 ? host : host + ":" + uri.getPort();
        return uri.buildUpon().encodedAuthority(authority).build().toString();
    }

    public static <T> T initService(String baseUrl, Class<T> service) {
        return initService(baseUrl, service, DEFAULT_TIMEOUT, false);
    }

    public static <T> T initService(String baseUrl, Class<T> service, boolean log) {
        return initService(baseUrl, service, DEFAULT_TIMEOUT, log);
    }

    /**
     * @param timeoutSeconds connect, read and write timeout
     * @param log            log each request's method, URL and answer code
     */
    public static synchronized <T> T initService(String baseUrl, Class<T> service, long timeoutSeconds, boolean log) {
        String url = resolve(baseUrl);
        if (!url.endsWith("/")) url = url + "/";
        String key = url + "|" + timeoutSeconds + "|" + log;
        Retrofit retrofit = RETROFITS.get(key);
        if (retrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .addInterceptor(new HttpCommonInterceptor.Builder().build());
            if (log) {
                client.addInterceptor(chain -> {
                    okhttp3.Response response = chain.proceed(chain.request());
                    Logger.debug("HttpUtil", chain.request().method(), chain.request().url(), response.code());
                    return response;
                });
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
            RETROFITS.put(key, retrofit);
        }
        return retrofit.create(service);
    }
}
