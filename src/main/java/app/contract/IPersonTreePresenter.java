/*
 * Presenter for IOrgSearchView whose two queries each take their parameters as a string-to-string
 * map.
 */
package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

import java.util.Map;

public interface IPersonTreePresenter extends IBasePresenter<IOrgSearchView> {
    void queryUsers(Map<String,String> params);
    void findPersonTreeIM(Map<String,String>params);
}
