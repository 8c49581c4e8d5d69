/*
 * Rebuilds every outgoing OkHttp request with extra headers before passing it down the chain.
 * Fixed headers come from the map filled through the nested Builder. Identity headers are read
 * from AppSession on each call, so session changes apply to the next request without a new
 * interceptor. Failures from the rest of the chain are logged with the URL and rethrown unchanged.
 */
package com.os.soft.lztapp.core.model.http.interceptor;

import android.text.TextUtils;

import app.session.AppSession;
import app.session.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCommonInterceptor implements Interceptor {

    /**
     * Filled only through Builder.addHeaderParams; a repeated key replaces the earlier value.
     */
    private Map<String, String> mHeaderParamsMap = new HashMap<>();

    /**
     * Returns true only for a Content-Encoding other than identity or gzip, such as "br". A
     * missing or empty header gives false.
     */
    private boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return !TextUtils.isEmpty(contentEncoding) &&
                !Objects.equals(contentEncoding, "identity") &&
                !Objects.equals(contentEncoding, "gzip");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        builder.method(originalRequest.method(), originalRequest.body());


        if (mHeaderParamsMap.size() > 0) {
            for (Map.Entry<String, String> entry : mHeaderParamsMap.entrySet()) {
                // header() replaces any same-named header the caller set, so configured values
                // win.
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        // The token takes precedence. The account is sent under the same header only when the
        // token is empty, and nothing is sent if both are empty. addHeader appends, so an existing
        // dlct-token on the request would end up with two values.
        if (!TextUtils.isEmpty(AppSession.getInstance().token)) {
            builder.addHeader("dlct-token", AppSession.getInstance().token);
        } else if (!TextUtils.isEmpty(AppSession.getInstance().account)) {
            builder.addHeader("dlct-token", AppSession.getInstance().account);
        }
        if (!TextUtils.isEmpty(AppSession.getInstance().devId)) {
            // The device id goes under the separate header name "token".
            builder.addHeader("token", AppSession.getInstance().devId);
        }

        Request request = builder.build();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("HttpCommonInterceptor", "出错：" + request.url().toString());
            // Rethrowing keeps the failure visible to callers; the log only adds the failing URL.
            throw e;
        }

    }


    public static class Builder {

        /**
         * Holds the one instance that build() returns. Calling build() twice yields the same
         * object, and headers added after build() still reach it.
         */
        public HttpCommonInterceptor mHttpCommonInterceptor;

        public Builder() {
            mHttpCommonInterceptor = new HttpCommonInterceptor();
        }


        public Builder addHeaderParams(String key, String value) {
            mHttpCommonInterceptor.mHeaderParamsMap.put(key, value);
            return this;
        }


        public Builder addHeaderParams(String key, int value) {
            // The numeric overloads convert with String.valueOf; for example, 1.5f becomes "1.5"
            // and 3L becomes "3".
            return addHeaderParams(key, String.valueOf(value));
        }


        public Builder addHeaderParams(String key, float value) {
            return addHeaderParams(key, String.valueOf(value));
        }


        public Builder addHeaderParams(String key, long value) {
            return addHeaderParams(key, String.valueOf(value));
        }


        public Builder addHeaderParams(String key, double value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public HttpCommonInterceptor build() {
            return mHttpCommonInterceptor;
        }
    }
}
