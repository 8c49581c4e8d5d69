/*
 * Results a chat settings presenter reports back: records cleared, mute changed, pin changed.
 */
package app.chat;

import com.os.soft.lztapp.core.view.IBaseView;

/**
 * The chat settings screen.
 */
public interface ChatSettingsView extends IBaseView {
    void onClearRecordComplete();

    void onDisturbChanged(boolean disturb);

    void onTopChanged(boolean top);
}
