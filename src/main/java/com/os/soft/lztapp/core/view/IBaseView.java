package com.os.soft.lztapp.core.view;

/**
 * What every presenter-driven screen offers its presenter: messages, loading state, errors and the
 * way back to login.
 */
public interface IBaseView {
    void doException(Throwable e);

    void goLogin();

    void showErrorMsg(String msg);

    void showNormalMsg(String msg);

    void showSuccessMsg(String msg);

    void showWarnMsg(String msg);

    void stateError();

    void showLoading();

    void showLoading(String msg);

    void hideLoading();
}
