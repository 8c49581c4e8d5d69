package com.os.soft.lztapp;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.ui.activity.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.AppSession;
import server.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
    }

    @After
    public void tearDown() {
        TestBackend.logout();
    }

    private ChatActivity chatWith(String me, String target, String name) {
        TestBackend.startMain(me);
        assertTrue(TestBackend.await(() -> AppSession.getInstance().counter.get() >= 0));
        TlkInfo tlk = new TlkInfo();
        tlk.chatType = 0;
        tlk.targetId = target;
        tlk.name = name;
        tlk.tlkId = AppUtil.getChatID(AppSession.getInstance().user.getPersonUuid(), target, 0);
        Intent intent = new Intent(BaseApplication.app, ChatActivity.class).putExtra("tlk_info", tlk.toString());
        return TestBackend.start(ChatActivity.class, intent);
    }

    private static boolean shows(ChatActivity chat, String text) {
        return chat.messages.stream().anyMatch(m -> m.message != null && m.message.contains(text));
    }

    @Test
    public void sendATextAndReceiveALiveReply() {
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        chat.binding.inputPanel.binding.editText.setText("下午三点开会");
        chat.binding.inputPanel.binding.sendButton.performClick();
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream()
                .anyMatch(m -> m.get("body").getAsString().contains("下午三点开会"))));
        assertTrue(TestBackend.await(() -> shows(chat, "下午三点开会")));

        JsonObject body = new JsonObject();
        body.addProperty("text", "收到");
        backend.messages.deliver(MessagesTest.envelope("m-reply", "u-lisi", "u-zhangsan", 0, 5001, body));
        assertTrue(TestBackend.await(() -> shows(chat, "收到")));
    }

    @Test
    public void recallASentMessageByLongPress() {
        ChatActivity chat = chatWith("zhangsan", "u-wangwu", "王五");
        chat.binding.inputPanel.binding.editText.setText("这条要撤回");
        chat.binding.inputPanel.binding.sendButton.performClick();
        assertTrue(TestBackend.await(() -> chat.messages.stream().anyMatch(m -> m.message.contains("这条要撤回") && m.sendState == 0)));
        int row = 0;
        while (!chat.messages.get(row).message.contains("这条要撤回")) row++;
        chat.binding.recyclerView.measure(0, 0);
        chat.binding.recyclerView.layout(0, 0, 480, 2000);
        chat.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView.performLongClick();
        org.robolectric.shadows.ShadowAlertDialog dialog = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
        dialog.clickOnItem(java.util.Arrays.asList(dialog.getItems()).indexOf("撤回"));
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-wangwu").stream().anyMatch(m -> m.get("code").getAsInt() == 5004)));
        assertTrue(TestBackend.await(() -> chat.messages.stream().noneMatch(m -> m.code == 5001 && m.message.contains("这条要撤回"))));
    }
}
