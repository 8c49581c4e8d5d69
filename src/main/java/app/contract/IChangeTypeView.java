/*
 * View contract adding two no-argument callbacks, changeTypeSuccess and changeTypeFinish, to
 * IBaseView.
 */
package app.contract;

import com.os.soft.lztapp.core.view.IBaseView;

public interface IChangeTypeView extends IBaseView {
    void changeTypeSuccess();
    void changeTypeFinish();
}
