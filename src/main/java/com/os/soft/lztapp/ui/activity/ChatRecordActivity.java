/*
 * Shows the chat-record menu for one conversation, whose TlkInfo arrives as the string extra
 * "tlk_info". onCreate inflates the binding, parses the conversation, trims the layout for its
 * chat type and then wires the click handlers. Both the layout step and the click wiring read
 * tlkInfo, so the parse has to run first. Each tap opens another screen through ActivityNavigator
 * with a parameter map carrying the conversation id plus either a "source" of "history" or a
 * "msgType".
 */
package com.os.soft.lztapp.ui.activity;

import navigation.ActivityNavigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import viewbinding.ActivityChatRecordBinding;
import app.session.Logger;

import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.activity.BaseActivity;

import java.util.HashMap;

public class ChatRecordActivity extends BaseActivity {
    /**
     * 会话信息数据
     */
    public TlkInfo tlkInfo = null;
    private ActivityChatRecordBinding pageBinding = null;

    private void initData() {
        // Parsed once at creation; every handler below reads this same instance, so it must be set
        // before initUI and initEvents.
        tlkInfo = TlkInfo.fromString(getIntent().getStringExtra("tlk_info"));
    }

    private void initEvents() {
        pageBinding.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The group-member picker is only wired for chatType 1; for chatType 0 initUI removes the
        // group row entirely, and any other value leaves the row in place without a handler.
        if (tlkInfo.chatType ==1) {
            pageBinding.groupSelectView.setOnClickListener(view->{
                HashMap<String,Object> params = new HashMap<>();
                // Besides the conversation id, the group picker also receives targetId, which
                // makeTlkInfo in the search screen fills with the group uid for group chats.
                params.put("tlkId",tlkInfo.tlkId);
                params.put("source","history");
                params.put("targetId",tlkInfo.targetId);
                ActivityNavigator.navigate(GroupSelectActivity.class,params);
            });
        }
        pageBinding.calendarView.setOnClickListener(view->{
            HashMap<String,Object> params = new HashMap<>();
            params.put("tlkId",tlkInfo.tlkId);
            params.put("source","history");
            ActivityNavigator.navigate(CalendarActivity.class,params);
        });
        pageBinding.fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,Object> params = new HashMap<>();
                params.put("tlkId",tlkInfo.tlkId);
                // File and image history share the tlkId key and differ only in msgType and the
                // target activity.
                params.put("msgType","file");
                ActivityNavigator.navigate(MessageHistoryActivity.class,params);
            }
        });
        pageBinding.imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,Object> params = new HashMap<>();
                params.put("tlkId",tlkInfo.tlkId);
                params.put("msgType","img");
                ActivityNavigator.navigate(MessageImgHistoryActivity.class,params);
            }
        });
    }

    private void initUI() {
        // The group row is removed from contentLayout rather than hidden, so in one-to-one chats
        // it takes no space at all.
        if (tlkInfo.chatType==0){
            pageBinding.contentLayout.removeView(pageBinding.groupView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is logged as "null" instead of dereferencing its extras.
        Logger.log("","返回结果："+ requestCode +"," + resultCode+"," + (data == null ? null : data.getExtras()));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageBinding = ActivityChatRecordBinding.inflate(getLayoutInflater());
        setContentView(pageBinding.getRoot());

        // Order matters: initData fills tlkInfo, which initUI and initEvents dereference.
        initData();

        initUI();

        initEvents();
    }
}
