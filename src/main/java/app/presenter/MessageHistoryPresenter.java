/*
 * Loads one conversation's stored messages from the local database and hands them to the view as
 * MsgInfo items. Each public method only picks a DAO query and passes it to show. show takes the
 * first list the query emits, optionally keeps only messages whose body contains a search text,
 * and maps each entity. It then delivers the list to onMessageList, or the error text to
 * showErrorMsg.
 */
package app.presenter;

import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.util.IdGenerator;

import java.util.ArrayList;
import java.util.List;

import app.contract.IMessagePresenter;
import app.contract.IMessageView;
import app.session.AppSession;
import io.reactivex.rxjava3.core.Flowable;

/**
 * A chat's stored messages, picked by member, text, code or day; each message's text is its body.
 */
public class MessageHistoryPresenter extends RxPresenter<IMessageView> implements IMessagePresenter {
    private static final int TEXT = 5001;
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Override
    public void loadData(String tlkId, String userId) {
        show(LztDB.getInstance().messageDao().findTlkMessagesByCode(tlkId, userId, TEXT), null);
    }

    @Override
    public void searchMsg(String tlkId, String msgString) {
        // The query itself is not filtered by text; the match is done in memory inside show.
        show(LztDB.getInstance().messageDao().findTlkMessagesByCodeDesc(tlkId, TEXT), msgString);
    }

    @Override
    public void fetchPage(String tlkId, int code) {
        show(LztDB.getInstance().messageDao().findTlkMessagesByCodeDesc(tlkId, code), null);
    }

    /**
     * The text messages of the day that starts at dayStart.
     */
    public void loadDay(String tlkId, long dayStart) {
        // The upper bound is dayStart + 86,399,999, one millisecond short of the next day's start.
        show(LztDB.getInstance().messageDao().findTlkMessagesInRange(dayStart, dayStart + DAY - 1, tlkId, TEXT), null);
    }

    private void show(Flowable<List<MessageEntity>> messages, String text) {
        // take(1) uses only the first list the query emits and then completes, so later database
        // changes are not delivered again.
        addSubscribe(messages.take(1).map(list -> {
                    List<MsgInfo> result = new ArrayList<>();
                    for (MessageEntity e : list) {
                        // With a search text, messages with no body or without that text are
                        // dropped; with a null text all are kept. The match is case-sensitive.
                        if (text != null && (e.body == null || !e.body.contains(text))) continue;
                        MsgInfo msg = new MsgInfo();
                        msg.msgId = e.id;
                        msg.code = e.code;
                        msg.tlk = e.tlk;
                        msg.ts = e.ts;
                        msg.dateTime = IdGenerator.formatDate(e.ts, false);
                        msg.personId = e.fromUid;
                        // Needs a signed-in user and a non-null sender id; otherwise the map step
                        // fails and the view gets the error message.
                        msg.isMe = e.fromUid.equals(AppSession.getInstance().user.getPersonUuid());
                        msg.message = e.body;
                        result.add(msg);
                    }
                    return result;
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(list -> view.onMessageList(list), e -> view.showErrorMsg(e.getMessage())));
    }
}
