/*
 * Base fragment that ties a presenter to the fragment's view lifecycle and implements the view
 * interface's feedback methods. onViewCreated asks the subclass for a presenter and attaches this
 * fragment, and onDestroyView detaches it. The presenter is therefore attached only between those
 * two calls. Loading dialogs go through the host activity when it is a BaseActivity, and otherwise
 * through a Loading the fragment creates itself. Messages appear as Toasty toasts, and exceptions
 * are recorded with the statistics service.
 */
package com.os.soft.lztapp.core.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.mobstat.StatService;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.presenter.IBasePresenter;
import com.os.soft.lztapp.core.view.IBaseView;
import com.os.soft.lztapp.core.widget.Loading;

import es.dmoral.toasty.Toasty;

public abstract class PresenterFragment<T extends IBasePresenter> extends BaseFragment implements IBaseView {
    public T presenter;
    public Loading loading;

    public abstract T initPresenter();

    @Override
    public void doException(Throwable e) {
        StatService.recordException(getActivity(), e);
    }

    @Override
    public void goLogin() {
        BaseApplication.jumpLogin(getActivity());
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        } else {
            if (loading != null) {
                loading.cancel();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initPresenter must not return null, because attachView is called on its result straight
        // away.
        presenter = initPresenter();
        presenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
        // Loading is created after super.onViewCreated, so the loading field stays null until
        // then; the null checks in showLoading and hideLoading skip it during that time.
        loading = new Loading(getActivity());
    }

    @Override
    public void showErrorMsg(String msg) {
        Toasty.error(getActivity(), msg).show();
    }

    @Override
    public void showLoading(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(msg);
        } else {
            if (loading != null) {
                loading.setLoadingText(msg);
                loading.show();
            }
        }
    }

    @Override
    public void showLoading() {
        showLoading("");
    }

    @Override
    public void showNormalMsg(String msg) {
        // Empty or null text shows no toast. showErrorMsg and showSuccessMsg have no such check.
        if (TextUtils.isEmpty(msg)) return;
        Toasty.normal(getActivity(), msg).show();

    }

    @Override
    public void showSuccessMsg(String msg) {
        Toasty.success(getActivity(), msg).show();
    }

    @Override
    public void showWarnMsg(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toasty.warning(getActivity(), msg).show();
    }

    @Override
    public void stateError() {

    }
}
