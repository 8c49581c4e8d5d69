package app.presenter;

import com.os.soft.lztapp.bean.TlkInfo;

import io.reactivex.rxjava3.functions.Consumer;

public class SystemUnReadCountConsumer implements Consumer<Integer> {

    private final TlkInfo info;
    private final ConversationPresenter presenter;

    public SystemUnReadCountConsumer(ConversationPresenter presenter, TlkInfo ___tlkInfo) {
        this.presenter = presenter;
        this.info = ___tlkInfo;
    }

    @Override
    public void accept(Integer integer) throws Throwable {
        info.unReadCnt = integer;
    }
}
