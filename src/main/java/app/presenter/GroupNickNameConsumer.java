/*
 * Applies a group's per-member nickname to a message's display record. toMsgInfo subscribes this
 * consumer to a group lookup for group messages from other people. accept parses the group's
 * mprops JSON, finds the entry keyed by the sender's uid, and if it holds "nickName", overwrites
 * msgInfo.userName. Otherwise the profile name stays.
 */
package app.presenter;

import com.google.gson.Gson;
import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.MsgInfo;

import app.session.ValueUtil;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class GroupNickNameConsumer implements Consumer<GroupInfo> {
    private final MsgInfo msgInfo;
    private final MessageEntity e;
    private final ChatPresenter chatPresenter;
    public GroupNickNameConsumer(ChatPresenter chatPresenter, MessageEntity e, MsgInfo msgInfo){
        this.chatPresenter = chatPresenter;
        this.e = e;
        this.msgInfo = msgInfo;
    }
    @Override
    public void accept(GroupInfo groupInfo) throws Throwable {
        Map map = new Gson().fromJson(groupInfo.mprops, HashMap.class);//群组信息
        Map userInGroup = map == null ? null : ValueUtil.asMap(map.get(e.fromUid));//群中用户的nickName
        if (userInGroup != null && userInGroup.containsKey("nickName")) {
            msgInfo.userName = ValueUtil.asString(userInGroup.get("nickName"), "");
        }
    }
}
