/*
 * Callback for a batch of newly received chat messages, with a boolean flag.
 */
package com.os.soft.lztapp.core.chat;

import com.os.soft.lztapp.bean.MessageEntity;

import java.util.List;

/**
 * desc   : 收到新消息
 */
public interface OnReceiveMessageListener {
    void onReceiveMessage(List<MessageEntity> messageEntity, boolean isFirst);
}
