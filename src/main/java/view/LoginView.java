package view;

import com.os.soft.lztapp.bean.AppVersionBean;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.HashMap;

/**
 * What the login presenter reports to the splash, login and Mine screens.
 */
public interface LoginView extends IBaseView {
    void onCheckUser(HashMap map, String service);

    void onLoginRet(boolean isSuccess, String errMsg);

    void onCheckRet(boolean isSuccess, String errMsg);

    void checkVersionFinish();

    void showForceDialog(AppVersionBean versionBean);

    void showUpdateDialog(AppVersionBean versionBean);
}
