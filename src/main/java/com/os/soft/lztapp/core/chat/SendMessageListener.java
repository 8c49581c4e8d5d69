/*
 * Callback told about a message while it is being sent.
 */
package com.os.soft.lztapp.core.chat;

import com.os.soft.lztapp.bean.MessageEntity;

public interface SendMessageListener {
    void onSending(MessageEntity messageEntity);
}
