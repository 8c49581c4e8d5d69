/*
 * View contract whose single callback takes a user id and an image path.
 */
package app.contract;

import com.os.soft.lztapp.core.view.IBaseView;

public interface IQRView extends IBaseView {
    void createQRCode(String userId,String imgPath);
}
