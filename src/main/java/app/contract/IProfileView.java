/*
 * View contract adding two no-argument callbacks, uploadAvatar and onLogout, to IBaseView.
 */
package app.contract;

import com.os.soft.lztapp.core.view.IBaseView;

public interface IProfileView extends IBaseView {
    void uploadAvatar();
    void onLogout();

}
