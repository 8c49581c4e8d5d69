/*
 * Processes one page of mapped entities before it is saved, handing some codes straight to the
 * chat handler and returning the rest. A first pass records the last message id seen for each 4001
 * receipt target and handles 5001 and 4005. A second pass handles only that last 4001 per target
 * and builds the list that still needs saving and dispatch.
 */
package app.presenter;

import android.text.TextUtils;

import com.os.soft.lztapp.bean.MessageEntity;

import app.session.ValueUtil;
import app.session.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Publisher;

public class MessageHandleFunction implements Function<List<MessageEntity>, Publisher<List<MessageEntity>>> {
    public final MessagePresenter presenter;
    public MessageHandleFunction(MessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Publisher<List<MessageEntity>> apply(List<MessageEntity> msgList) throws Throwable {
        List<MessageEntity> shouldDealMsg = new ArrayList<>();
        // Maps a receipt target id to the id of the latest 4001 entity for it; a later put for the
        // same target overwrites, so ids A then B for target X leave X mapped to B.
        HashMap<String, String> receiptMap = new HashMap<>();
        //消息处理
        for (MessageEntity entity : msgList) {
            if (entity.code == 4001) {
                try {
                    HashMap msgBodyMap = ValueUtil.parseJson(entity.body);
                    entity.receiptTargetId = ValueUtil.toStr(msgBodyMap.get("to"), "");
                    receiptMap.put(entity.receiptTargetId, entity.id);
                } catch (Exception e) {
                    // A body that fails to parse is only logged; receiptTargetId is not assigned
                    // here, so the second pass skips the entity.
                    Logger.log("MainPresenter", "parse 4001 error", e);
                }
            }
            if (entity.code == 5001) {
                presenter.chatHandler.handleMsg5001(entity);
            }
            if (entity.code == 4005) {
                presenter.chatHandler.handleMsg4005(entity);
            }
        }
        for (MessageEntity entity : msgList) {
            //消息处理
            if (entity.code == 4001) {
                if (!TextUtils.isEmpty(entity.receiptTargetId)) {
                    if (receiptMap.containsKey(entity.receiptTargetId)) {
                        String val = receiptMap.get(entity.receiptTargetId);
                        if (!TextUtils.isEmpty(val)) {
                            // Only the entity whose id matches the stored one is handled, so of A
                            // and B for target X only B reaches handleMsg4001.
                            if (val.equalsIgnoreCase(entity.id)) {
                                //消息处理
                                presenter.chatHandler.handleMsg4001(entity);
                            }
                        }
                    }
                }
            } else if (entity.code == 4005) {
                // 4005已在上面处理，不再加入列表
            } else {
                // Entities with code 4001 or 4005 never reach the returned list; 5001 entities do,
                // after being handled in the first pass.
                shouldDealMsg.add(entity);
            }
        }
        return Flowable.just(shouldDealMsg);
    }
}
