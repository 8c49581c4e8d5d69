/*
 * Shows a chat's stored messages as one list section, choosing which presenter query to run from
 * the intent extras and drawing whatever list comes back through onMessageList.
 */
package com.os.soft.lztapp.ui.activity;

import android.os.Bundle;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.util.List;
import java.util.Map;

import app.contract.IMessageView;
import app.presenter.MessageHistoryPresenter;
import app.session.ValueUtil;

/**
 * A chat's ("tlkId") stored messages: its files ("msgType" "file"), one member's texts ("member")
 * or one day's texts ("day", the day's start in ms).
 */
public class MessageHistoryActivity extends PresenterActivity<MessageHistoryPresenter> implements IMessageView {
    /**
     * Message code of file messages: it is passed to fetchPage, and each message's code is
     * compared with it to choose which body field to show.
     */
    private static final int FILE = 5003;
    private XUIGroupListView groupListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_history);
        groupListView = findViewById(R.id.groupListView);
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle("聊天记录").setLeftClickListener(v -> finish());
        String tlkId = getIntent().getStringExtra("tlkId");
        // Extras are checked in this order, so msgType file wins over member, and without either
        // the day extra is used, defaulting to 0.
        if ("file".equals(getIntent().getStringExtra("msgType"))) {
            presenter.fetchPage(tlkId, FILE);
        } else if (getIntent().hasExtra("member")) {
            presenter.loadData(tlkId, getIntent().getStringExtra("member"));
        } else {
            presenter.loadDay(tlkId, getIntent().getLongExtra("day", 0));
        }
    }

    @Override
    public MessageHistoryPresenter initPresenter() {
        return new MessageHistoryPresenter();
    }

    /**
     * One row a message: its text (a file's name) and when it was sent.
     */
    @Override
    public void onMessageList(List<MsgInfo> list) {
        XUIGroupListView.Section section = XUIGroupListView.newSection(this);
        for (MsgInfo msg : list) {
            // The message body as a map; file messages show its name entry, others their text
            // entry, and a missing entry shows as an empty string.
            Map body = ValueUtil.asMap(msg.message);
            String text = ValueUtil.asString(body.get(msg.code == FILE ? "name" : "text"), "");
            section.addItemView(groupListView.createItemView(null, text, msg.dateTime, 1, 0), null);
        }
        section.addTo(groupListView);
        // The section is added even when it is empty, and a notice then says there are no records.
        if (list.isEmpty()) showNormalMsg("暂无记录");
    }
}
