/*
 * View contract for a cloud-drive share: an owner bean, an error text, a file name and a
 * permission-success text.
 */
package app.contract;

import com.os.soft.lztapp.bean.CloudDriveShareViewBean;
import com.os.soft.lztapp.core.view.IBaseView;

public interface IShareView extends IBaseView {
    void showOwner(CloudDriveShareViewBean cloudDriveShareViewBean);

    void showError(String s);

    void showFileName(String s);
    void setFilePermissionSuccess(String s);


}
