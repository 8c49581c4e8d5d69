package com.os.soft.lztapp.core.util;

import com.os.soft.lztapp.bean.AuthApiError;
import com.os.soft.lztapp.core.model.http.exception.ApiException;
import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.model.http.response.MsgApiBaseResponse;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableTransformer;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Thread switching (work on io, results on the main thread) and unwrapping of the servers'
 * response envelopes: an envelope with an error becomes an ApiException.
 */
public class RxUtil {
    public static <T> FlowableTransformer<T, T> rxFlowableHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> rxSingleHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer rxCompletableHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An answer with errors fails with the first error's message; otherwise its data goes on.
     */
    public static <T> FlowableTransformer<AuthApiBaseResponse<T>, T> handleAuthApiResult() {
        return upstream -> upstream.flatMap(response -> {
            List<AuthApiError> errors = response.getErrors();
            if (errors != null && !errors.isEmpty()) {
                return Flowable.error(new ApiException(errors.get(0).getErrmsg()));
            }
            return response.getData() == null ? Flowable.empty() : Flowable.just(response.getData());
        });
    }

    /**
     * Code 200 passes the data on; any other code fails with the server's msg.
     */
    public static <T> FlowableTransformer<BaseResponse<T>, T> handleResult() {
        return upstream -> upstream.flatMap(response -> {
            if (response.getCode() != 200) {
                return Flowable.error(new ApiException(response.getMsg(), response.getCode()));
            }
            return response.getData() == null ? Flowable.empty() : Flowable.just(response.getData());
        });
    }

    /**
     * errCode 0 passes the data on; any other code fails with the server's errMsg.
     */
    public static <T> FlowableTransformer<MsgApiBaseResponse<T>, T> handleMessageApiResult() {
        return upstream -> upstream.flatMap(response -> {
            if (response.getErrorCode() != 0) {
                return Flowable.error(new ApiException(response.getMessage(), response.getErrorCode()));
            }
            return response.getData() == null ? Flowable.empty() : Flowable.just(response.getData());
        });
    }
}
