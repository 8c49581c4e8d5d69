/*
 * Callback carrying a single recalled chat message.
 */
package com.os.soft.lztapp.core.chat;

import com.os.soft.lztapp.bean.MessageEntity;

/**
 * desc   : 收到撤回消息
 */
public interface OnReceiveRollBackMessageListener {
    void onReceiveRollBackMessage(MessageEntity messageEntity);
}
