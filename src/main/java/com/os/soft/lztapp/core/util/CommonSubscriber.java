package com.os.soft.lztapp.core.util;

import com.os.soft.lztapp.core.model.http.exception.ApiException;
import com.os.soft.lztapp.core.view.IBaseView;

import io.reactivex.rxjava3.subscribers.ResourceSubscriber;
import retrofit2.HttpException;

/**
 * A subscriber that reports failures to its view: a server message as it is, an expired session
 * (HTTP 401) as a trip to login, anything else as a network failure.
 */
public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {
    private final IBaseView view;

    protected CommonSubscriber(IBaseView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        if (view == null) return;
        view.hideLoading();
        if (e instanceof ApiException) {
            view.showErrorMsg(e.getMessage());
        } else if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            view.goLogin();
        } else {
            view.showErrorMsg("网络异常，请稍后重试");
            view.doException(e);
        }
    }

    @Override
    public void onComplete() {
    }
}
