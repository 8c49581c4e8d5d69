package com.os.soft.lztapp.core.activity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A screen that keeps its subscriptions and disposes them when it is destroyed.
 */
public abstract class RxBaseActivity extends BaseActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
