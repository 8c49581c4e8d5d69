/*
 * Ties a presenter of type T to the activity's lifecycle and implements the view callbacks that
 * presenter uses. onCreate gets the presenter from the subclass's initPresenter, stores this
 * activity as the AppSession context, then attaches itself as the view. onDestroy detaches it
 * before the base teardown. The message methods show Toasty toasts of the matching style and
 * silently skip null or empty text, and exceptions are passed to StatService.
 */
package com.os.soft.lztapp.core.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.presenter.IBasePresenter;
import com.os.soft.lztapp.core.view.IBaseView;

import app.session.AppSession;

public abstract class PresenterActivity<T extends IBasePresenter> extends BaseActivity implements IBaseView {
    public T presenter;

    @Override
    public void doException(Throwable e) {
        StatService.recordException(this, e);
    }

    @Override
    public void goLogin() {
        BaseApplication.jumpLogin(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter must return a non-null presenter, because attachView is called on it right
        // after.
        presenter = initPresenter();
        AppSession.getInstance().context = this;
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // The check covers a destroy that happens without a presenter ever having been assigned.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public abstract T initPresenter();

    @Override
    public void showErrorMsg(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        es.dmoral.toasty.Toasty.error(this, msg).show();
    }

    @Override
    public void showNormalMsg(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        es.dmoral.toasty.Toasty.normal(this, msg).show();
    }

    @Override
    public void showSuccessMsg(String msg) {

        if (TextUtils.isEmpty(msg)) return;
        es.dmoral.toasty.Toasty.success(this, msg).show();
    }

    @Override
    public void showWarnMsg(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        es.dmoral.toasty.Toasty.warning(this, msg).show();
    }

    @Override
    public void stateError() {
    }
}
