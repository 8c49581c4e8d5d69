package com.os.soft.lztapp.core.presenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Presenter base that keeps its view and disposes every subscription it added when the view goes.
 */
public class RxPresenter<V> implements IBasePresenter<V> {
    public V view;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void addSubscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        mCompositeDisposable.clear();
        this.view = null;
    }
}
