/*
 * View side of IChatPresenter: it receives the recent conversation list, a no-argument
 * send-success signal, and a MsgInfo through uri2MsgInfo.
 */
package app.contract;

import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface IMessageListView  extends IBaseView {
    void showList(List<TlkInfo> chatListData);
    void sendSuccess();
    void uri2MsgInfo(MsgInfo msg);
}
