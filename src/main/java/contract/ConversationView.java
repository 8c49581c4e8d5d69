package contract;

import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

/**
 * The conversation list: it receives each new list, possibly from a background thread.
 */
public interface ConversationView extends IBaseView {
    void postConversationList(List<TlkInfo> list);
}
