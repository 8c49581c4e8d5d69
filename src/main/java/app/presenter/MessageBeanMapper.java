/*
 * Turns one synced MessageBean into a MessageEntity for storage, wrapped in a single-item Flowable
 * so it can sit inside the flatMap of the sync pipeline. It copies the wire fields, stamps the
 * current user's id as owner and derives flag. For a few codes it asks ChatRepository whether the
 * message was already handled and clears needHandle if so.
 */
package app.presenter;

import com.os.soft.lztapp.bean.MessageBean;
import com.os.soft.lztapp.bean.MessageEntity;

import app.session.AppSession;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import org.reactivestreams.Publisher;

import repository.ChatRepository;

public class MessageBeanMapper implements Function<MessageBean, Publisher<MessageEntity>> {
    public final MessagePresenter presenter;
    public MessageBeanMapper(MessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Publisher<MessageEntity> apply(MessageBean msgBean) throws Throwable {
        MessageEntity msgEntity = new MessageEntity();
        // messageBeans转成MessageEntity保存
        msgEntity.id = msgBean.id;
        msgEntity.type = msgBean.type;
        msgEntity.ts = msgBean.ts;
        msgEntity.toUid = msgBean.toUid;
        msgEntity.tlk = msgBean.tlk;
        msgEntity.syncKey = msgBean.syncKey;
        msgEntity.seq = msgBean.seq;
        msgEntity.fromUid = msgBean.fromUid;
        msgEntity.fromDevid = msgBean.fromDevid;
        msgEntity.code = msgBean.code;
        msgEntity.body = msgBean.body;
        // ownerId comes from the AppSession user, so the session user must be loaded before sync
        // runs; a null user throws here.
        msgEntity.ownerId = AppSession.getInstance().user.getPersonUuid();

        // flag is 1 when either recall equals 1 or the code is 4004; for example, code 4004 with
        // recall 0 still gets flag 1.
        if (msgBean.recall == 1 || msgBean.code == 4004) {
            msgEntity.flag = 1;
        } else {
            msgEntity.flag = 0;
        }

        if (msgBean.code == 6001
                || msgBean.code == 6002
                || msgBean.code == 6003
                || msgBean.code == 6004
                || msgBean.code == 2002) {
            // needHandle is only lowered here, never raised; an entry that ChatRepository reports
            // as handled for this id and owner is later skipped by dispatchMessages.
            if (ChatRepository.isHandled(msgBean.id, AppSession.getInstance().user.getPersonUuid())) {
                msgEntity.needHandle = false;
            }
        }
        return Flowable.just(msgEntity);
    }
}
