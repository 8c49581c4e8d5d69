/*
 * View contract that receives cloud-drive users to show as a list and a no-argument signal after
 * adding a user.
 */
package app.contract;

import com.os.soft.lztapp.bean.CloudDriveUserAddBean;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface ICloudUserAddView extends IBaseView {
    void showUserList(List<CloudDriveUserAddBean> cloudDriveUserAddBeans);

    void addUserSuccess();
}
