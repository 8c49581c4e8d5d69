package app.contract;

import com.os.soft.lztapp.core.presenter.RxPresenter;

/**
 * Base presenter driving an IMemberView. Subclasses decide how loadOrgs finds the members.
 */
public abstract class BaseOrgPresenter extends RxPresenter<IMemberView> {
    public abstract void loadOrgs();
}
