/*
 * View contract extending IBaseView whose single callback receives a picture path.
 */
package app.contract;

import com.os.soft.lztapp.core.view.IBaseView;

public interface IAvatarView extends IBaseView {
    void upImgAction(String picPath);
}
