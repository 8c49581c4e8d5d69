/*
 * View side of IMessagePresenter; each query result arrives as one MsgInfo list.
 */
package app.contract;

import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface IMessageView extends IBaseView {
    void onMessageList(List<MsgInfo> list);
}
