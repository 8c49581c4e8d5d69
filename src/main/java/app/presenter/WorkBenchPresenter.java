package app.presenter;

import com.os.soft.lztapp.core.presenter.RxPresenter;

import app.contract.IChangeTypeView;
import app.session.AppSession;
import app.session.PrefsStore;

public class WorkBenchPresenter extends RxPresenter<IChangeTypeView>
{
    public void setWorkBenchType(final boolean firstType, final boolean secondType) {
        int level;
        if (firstType) {
            level = 1;
        }
        else {
            level = 0;
        }
        int level2 = level;
        if (secondType) {
            level2 = 2;
        }
        if (level2 != 0 && level2 != AppSession.getInstance().level) {
            AppSession.getInstance().level = level2;
            PrefsStore.getInstance().putInt("work_bench", level2);
            this.view.changeTypeSuccess();
        }
        this.view.changeTypeFinish();
    }
}
