package com.os.soft.lztapp.core.presenter;

/**
 * A presenter bound to one view between attachView and detachView.
 */
public interface IBasePresenter<V> {
    void attachView(V view);

    void detachView();
}
