/*
 * Acts as a process-wide hub for chat events. A lazily created singleton holds lists of receive
 * and recall listeners plus one send listener, and its dispatch methods pass each message batch or
 * recalled message to every registered listener in registration order. The listener lists are
 * copy-on-write, so a listener may add or remove listeners while a dispatch loop runs; that loop
 * keeps iterating the snapshot taken when it began. Only one send listener is kept, and setting a
 * new one replaces the previous one.
 */
package com.os.soft.lztapp.core.chat;

import com.os.soft.lztapp.bean.MessageEntity;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class ChatManager {
    private static final String TAG = "ChatManager";

    /**
     * Declared volatile so that a thread passing the unsynchronized null check in getInstance sees
     * a fully constructed instance.
     */
    private static volatile ChatManager mInstance = null;

    /**
     * A single slot rather than a list; while it is null, sendingMessage does nothing.
     */
    private SendMessageListener sendMessageListener;

    private List<OnReceiveMessageListener> onReceiveMessageListeners = new CopyOnWriteArrayList<>();
    private List<OnReceiveRollBackMessageListener> onReceiveRollBackMessageListeners = new CopyOnWriteArrayList<>();

    public static ChatManager getInstance() {

        // 双重DCL单例模式
        if (mInstance == null) {
            // 线程锁
            synchronized (ChatManager.class) {
                // This second check inside the lock is needed because two threads can both pass
                // the outer check; only the first to enter the lock creates the instance.
                if (mInstance == null) {
                    mInstance = new ChatManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null is ignored. The list does not reject duplicates, so adding the same listener twice
     * makes it receive each event twice.
     */
    public void addOnReceiveMessageListener(OnReceiveMessageListener onReceiveMessageListener) {
        if (onReceiveMessageListener == null)
            return;

        onReceiveMessageListeners.add(onReceiveMessageListener);
    }

    public void addOnReceiveRollBackMessageListener(OnReceiveRollBackMessageListener onReceiveRollBackMessageListener) {
        if (onReceiveRollBackMessageListener == null)
            return;

        onReceiveRollBackMessageListeners.add(onReceiveRollBackMessageListener);
    }

    /**
     * isReceiver is passed through as the listener's second argument, which that interface names
     * isFirst.
     */
    public void onReceiveMessage(List<MessageEntity> messageEntity, boolean isReceiver) {
        for (OnReceiveMessageListener onReceiveMessageListener : onReceiveMessageListeners) {
            onReceiveMessageListener.onReceiveMessage(messageEntity, isReceiver);
        }
    }

    public void onReceiveRollBackMessage(MessageEntity messageEntity) {
        for (OnReceiveRollBackMessageListener onReceiveRollBackMessageListener : onReceiveRollBackMessageListeners) {
            onReceiveRollBackMessageListener.onReceiveRollBackMessage(messageEntity);
        }
    }

    /**
     * remove drops only the first matching entry, so a listener that was added twice stays
     * registered once.
     */
    public void removeOnReceiveMessageListener(OnReceiveMessageListener onReceiveMessageListener) {
        if (onReceiveMessageListener == null)
            return;

        onReceiveMessageListeners.remove(onReceiveMessageListener);
    }

    public void removeOnReceiveRollBackMessageListener(OnReceiveRollBackMessageListener onReceiveRollBackMessageListener) {
        if (onReceiveRollBackMessageListener == null)
            return;

        onReceiveRollBackMessageListeners.remove(onReceiveRollBackMessageListener);
    }

    /**
     * 发送消息中
     */
    public void sendingMessage(MessageEntity messageEntity) {
        if (sendMessageListener != null) {
            sendMessageListener.onSending(messageEntity);
        }
    }

    /**
     * Passing null clears the listener, which turns sendingMessage into a no-op.
     */
    public void setSendMessageListener(SendMessageListener sendMessageListener) {
        this.sendMessageListener = sendMessageListener;
    }
}
