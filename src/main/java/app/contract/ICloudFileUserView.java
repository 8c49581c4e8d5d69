/*
 * View contract that is handed a list of cloud-drive file users to show and asked to refresh its
 * list.
 */
package app.contract;

import com.os.soft.lztapp.bean.CloudDriveFIleUserBean;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface ICloudFileUserView extends IBaseView {
    void showUserList(List<CloudDriveFIleUserBean> cloudDriveFIleUserBeans);

    void refreshList();
}
