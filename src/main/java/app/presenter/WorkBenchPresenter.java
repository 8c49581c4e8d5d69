/*
 * Maps two flags to a workbench level and saves a changed level to the session and preferences. It
 * always ends by telling the view that the change attempt finished.
 */
package app.presenter;

import com.os.soft.lztapp.core.presenter.RxPresenter;

import app.contract.IChangeTypeView;
import app.session.AppSession;
import app.session.PrefsStore;

public class WorkBenchPresenter extends RxPresenter<IChangeTypeView>
{
    public void setWorkBenchType(final boolean firstType, final boolean secondType) {
        // secondType wins over firstType: (true, false) gives 1, (any, true) gives 2 and (false,
        // false) gives 0.
        int level = firstType ? 1 : 0;
        if (secondType) {
            level = 2;
        }
        // Level 0, or a level equal to the current one, changes nothing and only changeTypeFinish
        // fires. A new level is written to the session and stored under work_bench before
        // changeTypeSuccess.
        if (level != 0 && level != AppSession.getInstance().level) {
            AppSession.getInstance().level = level;
            PrefsStore.getInstance().putInt("work_bench", level);
            this.view.changeTypeSuccess();
        }
        this.view.changeTypeFinish();
    }
}
