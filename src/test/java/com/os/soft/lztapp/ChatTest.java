package com.os.soft.lztapp;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.bean.TlkConfig;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.ui.activity.CameraActivity;
import com.os.soft.lztapp.ui.activity.ChatActivity;
import com.os.soft.lztapp.ui.activity.ChatInfoPrivateActivity;
import com.os.soft.lztapp.ui.activity.ChatMessageForwardActivity;
import com.os.soft.lztapp.ui.activity.ChatSearchActivity;
import com.os.soft.lztapp.ui.activity.ChatRecordActivity;
import com.os.soft.lztapp.ui.activity.EditActivity;
import com.os.soft.lztapp.ui.activity.GroupChatActivity;
import com.os.soft.lztapp.ui.activity.GroupSelectActivity;
import com.os.soft.lztapp.ui.activity.MessageHistoryActivity;
import com.os.soft.lztapp.ui.activity.MessageImgHistoryActivity;
import com.os.soft.lztapp.ui.activity.MainActivity;
import com.os.soft.lztapp.ui.activity.MyFriendlActivity;
import com.os.soft.lztapp.ui.activity.SplashActivity;

import com.os.soft.lztapp.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.session.AppSession;
import app.session.EmojiUtil;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Assertions read its messages, files and reports collections to see what the app actually
     * sent.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Fetched before every test so the lambdas passed to await can read the backend's stores.
        backend = TestBackend.get();
    }

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so the next test always starts from a
        // logout.
        TestBackend.logout();
    }

    /**
     * Signs in as me, waits until the message counter has caught up with what the backend holds
     * for that user, then opens a one-to-one ChatActivity. Tests that call this therefore start
     * with history already synced and never race the first sync.
     */
    static ChatActivity chatWith(String me, String target, String name) {
        TestBackend.startMain(me);
        // the first sync has fetched all the stand-in holds for me, so the chat opens on the stored history
        long last = TestBackend.get().messages.storeOf(AppSession.getInstance().user.getPersonUuid()).size();
        assertTrue(TestBackend.await(() -> AppSession.getInstance().counter.get() >= last));
        TlkInfo tlk = new TlkInfo();
        tlk.chatType = 0;
        tlk.targetId = target;
        tlk.name = name;
        // The conversation id comes from the same AppUtil.getChatID the app uses, with chatType 0,
        // so the screen finds the stored history for this pair.
        tlk.tlkId = AppUtil.getChatID(AppSession.getInstance().user.getPersonUuid(), target, 0);
        // TlkInfo travels as its string form under the tlk_info extra, which TlkInfo.fromString
        // reads back in later tests.
        Intent intent = new Intent(BaseApplication.app, ChatActivity.class).putExtra("tlk_info", tlk.toString());
        return TestBackend.start(ChatActivity.class, intent);
    }

    private static boolean shows(ChatActivity chat, String text) {
        // Matches substrings and skips rows whose message text is null, so non-text rows cannot
        // throw.
        return chat.messages.stream().anyMatch(m -> m.message != null && m.message.contains(text));
    }

    @Test
    public void sendATextAndReceiveALiveReply() {
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        chat.binding.inputPanel.binding.editText.setText("下午三点开会");
        chat.binding.inputPanel.binding.sendButton.performClick();
        // The text must first reach the recipient's store on the backend and only then show on the
        // sender's screen, so both delivery and the local echo are checked.
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream()
                .anyMatch(m -> m.get("body").getAsString().contains("下午三点开会"))));
        assertTrue(TestBackend.await(() -> shows(chat, "下午三点开会")));

        JsonObject body = new JsonObject();
        body.addProperty("text", "收到");
        // A reply from u-lisi to u-zhangsan, chat type 0, code 5001, must appear in the already
        // open chat without reopening it.
        backend.messages.deliver(MessagesTest.envelope("m-reply", "u-lisi", "u-zhangsan", 0, 5001, body));
        assertTrue(TestBackend.await(() -> shows(chat, "收到")));
    }

    @Test
    public void recallASentMessageByLongPress() {
        ChatActivity chat = chatWith("zhangsan", "u-wangwu", "王五");
        chat.binding.inputPanel.binding.editText.setText("这条要撤回");
        chat.binding.inputPanel.binding.sendButton.performClick();
        // Waits for sendState 0, the state the resend test also reaches once a send succeeds, so
        // the recall acts on a message the server has.
        assertTrue(TestBackend.await(() -> chat.messages.stream().anyMatch(m -> m.message.contains("这条要撤回") && m.sendState == 0)));
        int row = 0;
        while (!chat.messages.get(row).message.contains("这条要撤回")) row++;
        // RecyclerView binds no holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without this; the 480 by 2000 box
        // fits the row.
        chat.binding.recyclerView.measure(0, 0);
        chat.binding.recyclerView.layout(0, 0, 480, 2000);
        chat.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView.performLongClick();
        org.robolectric.shadows.ShadowAlertDialog dialog = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // The long-press menu is an AlertDialog list, so the item is chosen by the index of its
        // label rather than by a fixed position.
        dialog.clickOnItem(java.util.Arrays.asList(dialog.getItems()).indexOf("撤回"));
        // A recall reaches the backend as a 5004 envelope in the other party's store.
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-wangwu").stream().anyMatch(m -> m.get("code").getAsInt() == 5004)));
        // After the recall no text row with that content may remain on the sender's screen.
        assertTrue(TestBackend.await(() -> chat.messages.stream().noneMatch(m -> m.code == 5001 && m.message.contains("这条要撤回"))));
    }

    @Test
    public void privateChatSettingsMutePinReportAndClear() {
        // Making them friends first creates the friends entry that the do-not-disturb check reads
        // back.
        FriendsTest.befriend(backend, "u-zhangsan", "u-lisi");
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        chat.binding.inputPanel.binding.editText.setText("要清空的消息");
        chat.binding.inputPanel.binding.sendButton.performClick();
        assertTrue(TestBackend.await(() -> shows(chat, "要清空的消息")));
        // The conversation's settings row, as the app keeps one for a conversation it shows.
        repository.ChatRepository.loadTlkConfig("u-lisi", 0).blockingAwait();
        // OrgTest.tap returns the intent that tapping the label started, which is then used to
        // launch the settings screen.
        ChatInfoPrivateActivity info = TestBackend.start(ChatInfoPrivateActivity.class, OrgTest.tap(chat, "聊天信息"));

        info.isMuteView.getSwitch().setChecked(true);
        assertTrue(TestBackend.await(() -> info.doNotDisturb));
        // The setting is checked in the backend's stored JSON text for this friend pair, where it
        // appears as "doNotDisturb":1.
        assertTrue(backend.messages.friends.get("u-zhangsan").get("u-lisi").contains("\"doNotDisturb\":1"));
        info.isTopView.getSwitch().setChecked(true);
        assertTrue(TestBackend.await(() -> info.isTop));
        assertTrue(backend.messages.pinned.get("u-zhangsan").contains("u-lisi"));

        Intent report = OrgTest.tap(info, "投诉");
        EditActivity edit = TestBackend.start(EditActivity.class, report);
        ((android.widget.EditText) edit.findViewById(R.id.editText)).setText("骚扰信息");
        edit.findViewById(R.id.submitButton).performClick();
        // Robolectric does not pass the editor's result back by itself, so it is handed to the
        // settings screen with the same request intent.
        shadowOf(info).receiveResult(report, android.app.Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The report must carry both the typed content and the conversation's tlkId as chatId.
        assertTrue(TestBackend.await(() -> backend.reports.stream().anyMatch(r -> r.get("content").getAsString().equals("骚扰信息")
                && r.get("chatId").getAsString().equals(chat.tlkInfo.tlkId))));

        // The first tap only opens a confirmation sheet, and the same label inside the sheet
        // performs the clear.
        OrgTest.tap(info, "清空聊天记录");
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        OrgTest.text(sheet.getWindow().getDecorView(), "清空聊天记录").performClick();
        // Checks the local database rather than the screen: no text (5001) message owned by
        // u-zhangsan may remain in this conversation.
        assertTrue(TestBackend.await(() -> MessagesTest.offMain(() -> LztDB.getInstance().messageDao()
                .findTlkMessagesByCodeDesc(chat.tlkInfo.tlkId, 5001).blockingFirst()).stream().noneMatch(m -> "u-zhangsan".equals(m.ownerId))));
    }

    @Test
    public void groupChatRecordsByMemberFilesAndImages() {
        // Returns the group's tlk_info string, which is passed as the extra when the group screen
        // is opened.
        String group = FriendsTest.project(backend);
        JsonObject text = new JsonObject();
        text.addProperty("text", "李四的周报");
        // Four messages go to g-project: texts from u-lisi and u-zhangsan, then a file and an
        // image, giving each filter something to include and something to leave out.
        backend.messages.deliver(MessagesTest.envelope("m-g1", "u-lisi", "g-project", 1, 5001, text));
        text.addProperty("text", "张三的回复");
        backend.messages.deliver(MessagesTest.envelope("m-g2", "u-zhangsan", "g-project", 1, 5001, text));
        JsonObject file = new JsonObject();
        file.addProperty("name", "方案.pdf");
        file.addProperty("url", "http://127.0.0.1:5117/files/plan.pdf");
        backend.messages.deliver(MessagesTest.envelope("m-g3", "u-lisi", "g-project", 1, 5003, file));
        JsonObject image = new JsonObject();
        image.addProperty("url", "http://127.0.0.1:5117/files/photo.jpg");
        backend.messages.deliver(MessagesTest.envelope("m-g4", "u-lisi", "g-project", 1, 5002, image));
        TestBackend.startMain("zhangsan");
        // Waits for the image message, the last one delivered, to be stored for u-zhangsan.
        assertTrue(TestBackend.await(() -> MessagesTest.stored("m-g4", "u-zhangsan") == 1));

        GroupChatActivity members = TestBackend.start(GroupChatActivity.class,
                new Intent(BaseApplication.app, GroupChatActivity.class).putExtra("tlk_info", group));
        // Each screen in this chain is opened from the intent that tapping a label on the previous
        // one started.
        ChatRecordActivity records = TestBackend.start(ChatRecordActivity.class, OrgTest.tap(members, "聊天记录"));
        GroupSelectActivity select = TestBackend.start(GroupSelectActivity.class, OrgTest.tap(records, "群成员"));
        MessageHistoryActivity byLisi = TestBackend.start(MessageHistoryActivity.class, OrgTest.tap(select, "李四"));
        assertTrue(TestBackend.await(() -> OrgTest.shows(byLisi, "李四的周报")));
        // The member filter must show only u-lisi's text; no await is needed, since the list has
        // already loaded.
        assertFalse(OrgTest.shows(byLisi, "张三的回复"));

        MessageHistoryActivity files = TestBackend.start(MessageHistoryActivity.class, OrgTest.tap(records, "文件"));
        assertTrue(TestBackend.await(() -> OrgTest.shows(files, "方案.pdf")));
        MessageImgHistoryActivity images = TestBackend.start(MessageImgHistoryActivity.class, OrgTest.tap(records, "图片"));
        // Exactly one item: the single image, with the texts and the file left out.
        assertTrue(TestBackend.await(() -> images.binding.recyclerView.getAdapter().getItemCount() == 1));
    }

    @Test
    public void sendAnImageAndAFile() throws Exception {
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        chat.binding.inputPanel.binding.imgImage.performClick();
        // The image request code is read from what the image button actually started, while the
        // file request code is taken from ChatActivity.REQUEST_FILE.
        int[] requests = {shadowOf(chat).getNextStartedActivityForResult().requestCode, ChatActivity.REQUEST_FILE};
        String[] names = {"photo.jpg", "方案.pdf"};
        int[] codes = {5002, 5003};
        // Run 0 sends photo.jpg with content 内容0 and expects code 5002; run 1 sends 方案.pdf with
        // content 内容1 and expects code 5003.
        for (int i = 0; i < 2; i++) {
            java.io.File picked = new java.io.File(BaseApplication.app.getCacheDir(), names[i]);
            java.nio.file.Files.write(picked.toPath(), ("内容" + i).getBytes("UTF-8"));
            chat.onActivityResult(requests[i], android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
            // Copied into locals because the await lambda can only capture effectively final
            // values, and i changes.
            int code = codes[i];
            String content = "内容" + i;
            // Passes only if the message body names a stored file key whose bytes decode to this
            // run's content, which proves the upload reached the backend.
            assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream().anyMatch(m -> m.get("code").getAsInt() == code
                    && backend.files.stored.entrySet().stream().anyMatch(f -> m.get("body").getAsString().contains(f.getKey())
                    && new String(f.getValue(), java.nio.charset.StandardCharsets.UTF_8).equals(content)))));
        }
        // The file message must also carry the original file name.
        assertTrue(backend.messages.storeOf("u-lisi").stream().anyMatch(m -> m.get("code").getAsInt() == 5003
                && m.get("body").getAsString().contains("方案.pdf")));
    }

    @Test
    public void deleteAMessageByLongPressAndItStaysGone() {
        JsonObject body = new JsonObject();
        body.addProperty("text", "这条要删除");
        backend.messages.deliver(MessagesTest.envelope("m-del-" + java.util.UUID.randomUUID(), "u-zhaoliu", "u-zhangsan", 0, 5001, body));
        JsonObject kept = new JsonObject();
        kept.addProperty("text", "这条留着");
        // A second message is delivered so that, after reopening, seeing it proves the history has
        // loaded before the deleted one is checked for.
        backend.messages.deliver(MessagesTest.envelope("m-keep-" + java.util.UUID.randomUUID(), "u-zhaoliu", "u-zhangsan", 0, 5001, kept));
        ChatActivity chat = chatWith("zhangsan", "u-zhaoliu", "赵六");
        assertTrue(TestBackend.await(() -> shows(chat, "这条要删除")));
        int row = 0;
        while (!chat.messages.get(row).message.contains("这条要删除")) row++;
        // Scrolling first brings the row into the laid-out window; a row far down would have no
        // view holder.
        chat.binding.recyclerView.scrollToPosition(row);
        chat.binding.recyclerView.measure(0, 0);
        chat.binding.recyclerView.layout(0, 0, 480, 2000);
        chat.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView.performLongClick();
        org.robolectric.shadows.ShadowAlertDialog dialog = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
        dialog.clickOnItem(java.util.Arrays.asList(dialog.getItems()).indexOf("删除"));
        // Checked right away without await, because the row must be gone as soon as the item is
        // clicked.
        assertFalse(shows(chat, "这条要删除"));
        // Reopening with the same intent reloads from storage, so the deletion must have been
        // saved locally and not only removed from the list.
        ChatActivity again = TestBackend.start(ChatActivity.class, chat.getIntent());
        assertTrue(TestBackend.await(() -> shows(again, "这条留着")));
        assertFalse(shows(again, "这条要删除"));
    }

    @Test
    public void pullingDownLoadsOlderMessages() throws Exception {
        for (int i = 1; i <= 25; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("text", "第" + i + "条");
            backend.messages.deliver(MessagesTest.envelope("m-page-" + java.util.UUID.randomUUID(), "u-sunqi", "u-zhangsan", 0, 5001, body));
            // The 2 ms pause spaces the deliveries in time; the checks below expect 第25条 to be the
            // newest.
            Thread.sleep(2);
        }
        ChatActivity chat = chatWith("zhangsan", "u-sunqi", "孙七");
        // The first page holds 20 of the 25 messages, with the newest at index 19: 第6条 through
        // 第25条.
        assertTrue(TestBackend.await(() -> chat.messages.size() == 20 && chat.messages.get(19).message.contains("第25条")));
        chat.binding.refreshView.autoRefresh();
        // The pull-down must bring in the 5 older ones; 第1条 matches only the first message,
        // because in 第10条 to 第19条 another digit comes before 条.
        assertTrue(TestBackend.await(() -> chat.messages.size() > 20 && shows(chat, "第1条")));
    }

    /**
     * The row of the newest message that contains the text, laid out.
     */
    private static android.view.View row(ChatActivity chat, String text) {
        // The text doubles as the assertion message, so a timeout names what was missing.
        assertTrue(text, TestBackend.await(() -> shows(chat, text)));
        // Scans from the newest row backwards, so the latest match wins when the text occurs more
        // than once.
        int row = chat.messages.size() - 1;
        while (!chat.messages.get(row).message.contains(text)) row--;
        chat.binding.recyclerView.scrollToPosition(row);
        chat.binding.recyclerView.measure(0, 0);
        chat.binding.recyclerView.layout(0, 0, 480, 2000);
        return chat.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView;
    }

    @Test
    public void aToDoReminderOpensTheTaskWhileItWaitsAndSaysWhenItIsDone() {
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        // Two to-dos of code 5006 with their own links, from u-lisi to u-zhangsan.
        for (String id : new String[]{"todo-1", "todo-2"}) {
            JsonObject body = new JsonObject();
            body.addProperty("todoId", id);
            body.addProperty("link", "http://203.0.113.10:7000/task/" + id);
            backend.messages.deliver(MessagesTest.envelope("m-" + id + "-" + java.util.UUID.randomUUID(), "u-lisi", "u-zhangsan", 0, 5006, body));
        }
        row(chat, "todo-1").performClick();
        assertTrue(TestBackend.await(() -> shadowOf(chat).peekNextStartedActivity() != null));
        // Taking the intent removes it from the queue, so the assertNull at the end sees only
        // activities started by the second tap.
        Intent task = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), task.getComponent().getClassName());
        // The open to-do opens a WebViewActivity on its link.
        assertEquals("http://203.0.113.10:7000/task/todo-1", task.getStringExtra(WebViewActivity.KEY_URL));

        row(chat, "todo-2").performClick();
        assertTrue(TestBackend.await(() -> "该待办已处理完毕".equals(ShadowToast.getTextOfLatestToast())));
        // The handled to-do only shows the toast and starts no screen.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    private static TlkConfig config(ChatActivity chat) {
        // A missing row surfaces as an error from the Single, and onErrorReturnItem turns it into
        // an empty TlkConfig with a null tlkId, so the awaits keep polling instead of throwing.
        return MessagesTest.offMain(() -> LztDB.getInstance().messageDao().findTlkConfigSingle(chat.tlkInfo.tlkId, "u-zhangsan")
                .onErrorReturnItem(new TlkConfig()).blockingGet());
    }

    @Test
    public void anUnsentTextStaysAsTheChatsDraft() {
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        // The draft is later read from this same row, so the test first waits for the row to
        // exist.
        assertTrue(TestBackend.await(() -> config(chat).tlkId != null));
        chat.binding.inputPanel.binding.editText.setText("还没写完的话");
        // Closing the screen without sending is what must store the typed text as the draft.
        TestBackend.close(chat);
        assertTrue(TestBackend.await(() -> "还没写完的话".equals(config(chat).draftMsg)));

        ChatActivity again = TestBackend.start(ChatActivity.class, chat.getIntent());
        // The reopened screen must put the draft back into the input box.
        assertTrue(TestBackend.await(() -> "还没写完的话".equals(again.binding.inputPanel.binding.editText.getText().toString())));
    }

    @Test
    public void anEmojiIsTypedSentAndKeptAsRecent() {
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        // Opens the emoji panel whose grid is laid out and tapped below.
        chat.binding.inputPanel.binding.emotionImageView.performClick();
        androidx.recyclerview.widget.RecyclerView grid = chat.binding.inputPanel.binding.gridEmojis;
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        String name = EmojiUtil.getEmojis().get(0).name;
        // Tapping the first emoji inserts its name text, not a picture, into the input box.
        assertEquals(name, chat.binding.inputPanel.binding.editText.getText().toString());
        chat.binding.inputPanel.binding.sendButton.performClick();
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream()
                .anyMatch(m -> m.get("body").getAsString().contains(name))));
        // Sending must also record the emoji in the user's recent list, read here with a limit of
        // 7.
        assertTrue(TestBackend.await(() -> !MessagesTest.offMain(() -> LztDB.getInstance().favoriteEmojiDao().getRecent("u-zhangsan", 7).blockingGet()).isEmpty()));
    }

    @Test
    public void aMessageIsForwardedToAnotherConversationWithANote() {
        // Messages from two people create two conversations, so 王五 is offered as a forward target.
        for (String from : new String[]{"u-lisi", "u-wangwu"}) {
            JsonObject body = new JsonObject();
            body.addProperty("text", "来自" + from + "的纪要");
            backend.messages.deliver(MessagesTest.envelope("m-fw-" + from, from, "u-zhangsan", 0, 5001, body));
        }
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        // Waits until u-wangwu's message is stored, so that conversation exists when the forward
        // list loads.
        assertTrue(TestBackend.await(() -> MessagesTest.stored("m-fw-u-wangwu", "u-zhangsan") == 1));
        row(chat, "来自u-lisi的纪要").performLongClick();
        org.robolectric.shadows.ShadowAlertDialog actions = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
        actions.clickOnItem(java.util.Arrays.asList(actions.getItems()).indexOf("转发"));
        ChatMessageForwardActivity forward = TestBackend.start(ChatMessageForwardActivity.class, shadowOf(chat).getNextStartedActivity());

        OrgTest.tap(forward, "王五");
        // Tapping a target opens a confirmation dialog, recognised by its msgEdt field.
        assertTrue(TestBackend.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.msgEdt) != null));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("王五", ((android.widget.TextView) confirm.findViewById(R.id.user_title)).getText().toString());
        assertTrue(((android.widget.ImageView) confirm.findViewById(R.id.avatar_img)).getDrawable() != null);
        ((android.widget.EditText) confirm.findViewById(R.id.msgEdt)).setText("请查收");
        confirm.findViewById(R.id.send_btn).performClick();
        // The forwarded text and the note are checked separately, since each only has to appear in
        // some message to u-wangwu.
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-wangwu").stream()
                .anyMatch(m -> m.get("body").getAsString().contains("来自u-lisi的纪要"))));
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-wangwu").stream()
                .anyMatch(m -> m.get("body").getAsString().contains("请查收"))));

        System.setProperty(com.os.soft.lztapp.core.util.HttpUtil.HOST_SETTING, "127.0.0.2");
        try {
            row(chat, "来自u-lisi的纪要").performLongClick();
            org.robolectric.shadows.ShadowAlertDialog again = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
            again.clickOnItem(java.util.Arrays.asList(again.getItems()).indexOf("转发"));
            OrgTest.tap(TestBackend.start(ChatMessageForwardActivity.class, shadowOf(chat).getNextStartedActivity()), "王五");
            // The earlier dialog is still the latest until the new one appears, so the wait is for
            // a different dialog.
            assertTrue(TestBackend.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != confirm));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.send_btn).performClick();
            assertTrue(TestBackend.await(() -> "转发失败".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty(com.os.soft.lztapp.core.util.HttpUtil.HOST_SETTING, "127.0.0.1");
        }
    }

    @Test
    public void aMessageThatFailedWhileTheServerWasUnreachableIsSentAgainByTapping() {
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        System.setProperty(com.os.soft.lztapp.core.util.HttpUtil.HOST_SETTING, "127.0.0.2");
        try {
            chat.binding.inputPanel.binding.editText.setText("断网时发的");
            chat.binding.inputPanel.binding.sendButton.performClick();
            // sendState 2 marks a failed send.
            assertTrue(TestBackend.await(() -> chat.messages.stream().anyMatch(m -> m.message.contains("断网时发的") && m.sendState == 2)));
        } finally {
            System.setProperty(com.os.soft.lztapp.core.util.HttpUtil.HOST_SETTING, "127.0.0.1");
        }
        // Tapping a failed row sends it again.
        row(chat, "断网时发的").performClick();
        assertTrue(TestBackend.await(() -> chat.messages.stream().anyMatch(m -> m.message.contains("断网时发的") && m.sendState == 0)));
        // Exactly one copy reaches u-lisi: the failed attempt never arrived, and the retry adds no
        // duplicate.
        assertEquals(1, backend.messages.storeOf("u-lisi").stream().filter(m -> m.get("body").getAsString().contains("断网时发的")).count());
    }

    @Test
    public void aMemberMentionedInAGroupIsSentWithTheText() {
        String group = FriendsTest.project(backend);
        TestBackend.startMain("zhangsan");
        ChatActivity chat = TestBackend.start(ChatActivity.class, new Intent(BaseApplication.app, ChatActivity.class).putExtra("tlk_info", group));
        android.widget.EditText edit = chat.binding.inputPanel.binding.editText;
        // The activity must report the box as focused, which Robolectric does not do by itself, so
        // the shadow is told too.
        edit.requestFocus();
        shadowOf(chat).setCurrentFocus(edit);
        // Typing @ into the focused box opens the member picker.
        edit.getText().append("@");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        MyFriendlActivity picker = TestBackend.start(MyFriendlActivity.class, pick);
        OrgTest.tap(picker, "李四");
        // The picker's result is passed back by hand, with the same intent it was started from.
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The chosen name is inserted with a trailing space.
        assertTrue(TestBackend.await(() -> edit.getText().toString().equals("@李四 ")));
        edit.getText().append("请看周报");
        chat.binding.inputPanel.binding.sendButton.performClick();
        // The body must hold both the text and the mentioned member's id, u-lisi.
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream()
                .anyMatch(m -> m.get("body").getAsString().contains("请看周报") && m.get("body").getAsString().contains("u-lisi"))));
    }

    @Test
    public void searchingFromTheForwardScreenFindsAPersonToForwardTo() {
        JsonObject body = new JsonObject();
        body.addProperty("text", "要转给搜到的人");
        backend.messages.deliver(MessagesTest.envelope("m-search-" + java.util.UUID.randomUUID(), "u-lisi", "u-zhangsan", 0, 5001, body));
        // Searching for 郑 must find 郑十, whose store is then checked for the forwarded text.
        forwardBySearch(chatWith("zhangsan", "u-lisi", "李四"), "要转给搜到的人", "郑", "郑十");
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-zhengshi").stream()
                .anyMatch(m -> m.get("body").getAsString().contains("要转给搜到的人"))));
    }

    /**
     * Forwards the newest message with the text through the forward screen's search, to the
     * result that shows the name.
     */
    private static void forwardBySearch(ChatActivity chat, String text, String key, String name) {
        row(chat, text).performLongClick();
        org.robolectric.shadows.ShadowAlertDialog actions = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
        actions.clickOnItem(java.util.Arrays.asList(actions.getItems()).indexOf("转发"));
        ChatMessageForwardActivity forward = TestBackend.start(ChatMessageForwardActivity.class, shadowOf(chat).getNextStartedActivity());
        // The search bar opens a separate search screen, started here from the intent it sent.
        forward.binding.searchBar.performClick();
        ChatSearchActivity search = TestBackend.start(ChatSearchActivity.class, shadowOf(forward).getNextStartedActivity());
        search.binding.searchEdit.setText(key);
        OrgTest.tap(search, name);
        // A search result opens the same send dialog as a direct tap.
        assertTrue(TestBackend.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.send_btn) != null));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void searchingPartOfAGroupsNameFindsItToOpenAndToForwardTo() {
        // A random id gives each run its own group with its own conversation and messages.
        String gid = "g-plan-" + java.util.UUID.randomUUID();
        MessagesTest.group(backend, gid, "规划讨论组", "u-lisi", "u-zhangsan");
        JsonObject plan = new JsonObject();
        plan.addProperty("text", "规划初稿");
        // A message in the group gives u-zhangsan a conversation for it.
        backend.messages.deliver(MessagesTest.envelope("m-plan-" + gid, "u-lisi", gid, 1, 5001, plan));
        JsonObject body = new JsonObject();
        body.addProperty("text", "转给规划组");
        backend.messages.deliver(MessagesTest.envelope("m-to-plan-" + gid, "u-lisi", "u-zhangsan", 0, 5001, body));
        MainActivity main = TestBackend.startMain("zhangsan");
        // Both the group conversation and the one with u-lisi must be listed before searching.
        assertTrue(TestBackend.await(() -> main.msgFrag.conversations.stream().anyMatch(c -> gid.equals(c.targetId))
                && main.msgFrag.conversations.stream().anyMatch(c -> "u-lisi".equals(c.targetId))));
        main.msgFrag.binding.searchEdit.performClick();
        ChatSearchActivity search = TestBackend.start(ChatSearchActivity.class, shadowOf(main).getNextStartedActivity());
        // 讨论 is only part of the name 规划讨论组, so the search must match substrings.
        search.binding.searchEdit.setText("讨论");
        TlkInfo opened = TlkInfo.fromString(OrgTest.tap(search, "规划讨论组").getStringExtra("tlk_info"));
        assertEquals(gid, opened.targetId);
        // chatType 1 marks the opened conversation as a group.
        assertEquals(1, opened.chatType);

        // Reuses the listed conversation's TlkInfo to open the one-to-one chat.
        TlkInfo lisi = main.msgFrag.conversations.stream().filter(c -> "u-lisi".equals(c.targetId)).findFirst().get();
        forwardBySearch(TestBackend.start(ChatActivity.class, new Intent(BaseApplication.app, ChatActivity.class).putExtra("tlk_info", lisi.toString())),
                "转给规划组", "规划", "规划讨论组");
        // The group forward is checked in u-lisi's store, as u-lisi is a group member; the tlk
        // field must equal the group id.
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream()
                .anyMatch(m -> gid.equals(m.get("tlk").getAsString()) && m.get("body").getAsString().contains("转给规划组"))));
    }

    @Test
    public void aFileSharedFromAnotherAppIsSentToAChosenConversation() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("text", "报告发我一下");
        backend.messages.deliver(MessagesTest.envelope("m-share-in", "u-lisi", "u-zhangsan", 0, 5001, body));
        // Keeps a session for zhangsan so the splash screen can go on to the main screen, as the
        // next steps expect.
        TestBackend.rememberSession("zhangsan");
        java.io.File shared = new java.io.File(BaseApplication.app.getCacheDir(), "季度报告.txt");
        java.nio.file.Files.write(shared.toPath(), "第三季度".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // A share from another app: ACTION_SEND with a file URI in EXTRA_STREAM, sent to the
        // splash screen.
        Intent send = new Intent(Intent.ACTION_SEND).setClass(BaseApplication.app, SplashActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(shared));
        SplashActivity splash = TestBackend.start(SplashActivity.class, send);
        assertTrue(TestBackend.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = TestBackend.start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(TestBackend.await(() -> MessagesTest.stored("m-share-in", "u-zhangsan") == 1));
        // The conversation's settings row, as the app keeps one for a conversation it shows.
        repository.ChatRepository.loadTlkConfig("u-lisi", 0).blockingAwait();
        // The main screen passes the share on to the forward screen.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatMessageForwardActivity.class.getName(), share.getComponent().getClassName());
        ChatMessageForwardActivity forward = TestBackend.start(ChatMessageForwardActivity.class, share);

        OrgTest.tap(forward, "李四");
        assertTrue(TestBackend.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.send_btn) != null));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.send_btn).performClick();
        TestBackend.start(ChatActivity.class, shadowOf(forward).getNextStartedActivity());
        // The shared file must arrive at u-lisi as a 5003 file message naming the file.
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream()
                .anyMatch(m -> m.get("code").getAsInt() == 5003 && m.get("body").getAsString().contains("季度报告.txt"))));
    }

    @Test
    public void aVoiceNoteIsRecordedWhileHeldAndSentOnRelease() {
        // Recording needs RECORD_AUDIO, so it is granted before the chat opens.
        shadowOf(BaseApplication.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        chat.binding.inputPanel.binding.audioImageView.performClick();
        assertTrue(TestBackend.await(() -> chat.binding.inputPanel.binding.audioButton.isShown()));
        // The long press starts recording, and the ACTION_UP sent through the activity ends the
        // hold and sends the note.
        chat.binding.inputPanel.binding.audioButton.performLongClick();
        long now = android.os.SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream().anyMatch(m -> m.get("code").getAsInt() == 5005)));
    }

    @Test
    public void aPictureTakenWithTheInChatCameraIsSent() {
        // The camera button needs CAMERA, so it is granted first.
        shadowOf(BaseApplication.app).grantPermissions(android.Manifest.permission.CAMERA);
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        chat.binding.inputPanel.binding.imgCamera.performClick();
        assertTrue(TestBackend.await(() -> shadowOf(chat).peekNextStartedActivityForResult() != null));
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        CameraActivity camera = TestBackend.start(CameraActivity.class, open);
        camera.binding.ivTakePhoto.performClick();
        // Taking the photo finishes the camera screen, and its result is then given to the chat by
        // hand.
        assertTrue(TestBackend.await(camera::isFinishing));
        shadowOf(chat).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream().anyMatch(m -> m.get("code").getAsInt() == 5002)));
    }

    /**
     * Scans from newest to oldest for the first row with the code and reads its notice text from
     * the binding kept in the item view's tag. It returns an empty string when there is no such
     * row, so callers' equals and endsWith checks fail until the row arrives.
     */
    private static String notice(ChatActivity chat, int code) {
        for (int row = chat.messages.size() - 1; row >= 0; row--) {
            if (chat.messages.get(row).code != code) continue;
            chat.binding.recyclerView.scrollToPosition(row);
            chat.binding.recyclerView.measure(0, 0);
            chat.binding.recyclerView.layout(0, 0, 480, 2000);
            return ((app.binding.SystemNotificationItemBinding) chat.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView.getTag())
                    .msgCardContent.getText().toString();
        }
        return "";
    }

    @Test
    public void noticeRowsShowARecallATaskAndAnInvitationAsText() {
        ChatActivity chat = chatWith("zhangsan", "u-lisi", "李四");
        String id = "m-wrong-" + java.util.UUID.randomUUID();
        JsonObject text = new JsonObject();
        text.addProperty("text", "发错了的话");
        backend.messages.deliver(MessagesTest.envelope(id, "u-lisi", "u-zhangsan", 0, 5001, text));
        assertTrue(TestBackend.await(() -> shows(chat, "发错了的话")));
        JsonObject recall = new JsonObject();
        recall.addProperty("id", id);
        // The recall names the earlier message by id, and that message's text must then disappear.
        backend.messages.deliver(MessagesTest.envelope("m-recall-" + id, "u-lisi", "u-zhangsan", 0, 5004, recall));
        JsonObject todo = new JsonObject();
        todo.addProperty("todoId", "todo-9");
        todo.addProperty("text", "请审批报销单");
        backend.messages.deliver(MessagesTest.envelope("m-todo-" + id, "u-lisi", "u-zhangsan", 0, 5006, todo));
        JsonObject invitation = new JsonObject();
        invitation.addProperty("meetingId", "90001");
        backend.messages.deliver(MessagesTest.envelope("m-invite-" + id, "u-lisi", "u-zhangsan", 0, 5007, invitation));
        // The recall row's text must end with 撤回了一条消息, and the invitation row must read [会议邀请].
        assertTrue(TestBackend.await(() -> notice(chat, 5004).endsWith("撤回了一条消息") && notice(chat, 5007).equals("[会议邀请]")));
        assertEquals("请审批报销单", notice(chat, 5006));
        assertFalse(OrgTest.shows(chat, "发错了的话"));
    }

    @Test
    public void aGroupsFirstMessageMentioningMeMarksItsConversation() {
        FriendsTest.project(backend);
        MainActivity main = TestBackend.startMain("zhangsan");
        backend.messages.deliver(MessagesTest.envelope("m-at-" + java.util.UUID.randomUUID(), "u-lisi", "g-project", 1, 5001,
                MessagesTest.mentioning("@张三 请看", "u-zhangsan")));
        // The group's conversation must be flagged isAtMe.
        assertTrue(TestBackend.await(() -> main.msgFrag.conversations.stream().anyMatch(c -> "g-project".equals(c.targetId) && c.isAtMe)));
    }

    @Test
    public void aRenamedGroupsOpenChatShowsTheNewName() {
        String group = FriendsTest.project(backend);
        TestBackend.startMain("zhangsan");
        ChatActivity chat = TestBackend.start(ChatActivity.class, new Intent(BaseApplication.app, ChatActivity.class).putExtra("tlk_info", group));
        assertTrue(TestBackend.await(() -> "项目组".contentEquals(chat.binding.titleBar.getCenterText().getText())));
        // The backend's group record is renamed before the 3003 notice is delivered, so any reload
        // of the group sees the new name.
        backend.messages.groups.get("g-project").addProperty("name", "新项目组");
        JsonObject body = new JsonObject();
        body.addProperty("name", "新项目组");
        backend.messages.deliver(MessagesTest.envelope("m-rename-" + java.util.UUID.randomUUID(), "u-lisi", "g-project", 1, 3003, body));
        assertTrue(TestBackend.await(() -> "新项目组".contentEquals(chat.binding.titleBar.getCenterText().getText())));
    }

    @Test
    public void aTappedChatPushOpensTheChatWithTheColleague() {
        // One push is from u-lisi to u-zhangsan and one is u-zhangsan's own to u-lisi, and both
        // must open the chat with u-lisi.
        String[][] pushes = {{"m-push-in", "u-lisi", "u-zhangsan"}, {"m-push-out", "u-zhangsan", "u-lisi"}};
        for (String[] push : pushes) {
            JsonObject body = new JsonObject();
            body.addProperty("text", "推送" + push[0]);
            backend.messages.deliver(MessagesTest.envelope(push[0], push[1], push[2], 0, 5001, body));
            // Each pass ends with a logout, so the session is set up again every time.
            TestBackend.rememberSession("zhangsan");
            Intent tapped = new Intent(BaseApplication.app, SplashActivity.class).putExtra("type", "notification")
                    .putExtra("data", "{\"id\":\"" + push[0] + "\"}");
            SplashActivity splash = TestBackend.start(SplashActivity.class, tapped);
            assertTrue(TestBackend.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
            TestBackend.start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
            assertTrue(TestBackend.await(() -> {
                // The chat is looked for in the application's started-activity queue.
                Intent next = shadowOf(BaseApplication.app).peekNextStartedActivity();
                return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName());
            }));
            assertEquals("u-lisi", TlkInfo.fromString(shadowOf(BaseApplication.app).getNextStartedActivity().getStringExtra("tlk_info")).targetId);
            TestBackend.logout();
        }
    }

    @Test
    public void aChatPushTappedWhileTheMainScreenRunsOpensTheChat() {
        TestBackend.startMain("zhangsan");
        String id = "m-push-running-" + java.util.UUID.randomUUID();
        JsonObject body = new JsonObject();
        body.addProperty("text", "开着应用时的推送");
        backend.messages.deliver(MessagesTest.envelope(id, "u-lisi", "u-zhangsan", 0, 5001, body));
        assertTrue(TestBackend.await(() -> MessagesTest.stored(id, "u-zhangsan") == 1));
        while (shadowOf(BaseApplication.app).getNextStartedActivity() != null) ;
        Intent tapped = new Intent(BaseApplication.app, SplashActivity.class).putExtra("type", "notification")
                .putExtra("data", "{\"id\":\"" + id + "\"}");
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class, tapped);
        // Not being the task root makes the splash look like it was launched on top of the running
        // app, and only create is run.
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.create();
        assertTrue(TestBackend.await(() -> shadowOf(BaseApplication.app).peekNextStartedActivity() != null));
        Intent chat = shadowOf(BaseApplication.app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opened for the push must be the one with the sender, u-lisi.
        assertEquals("u-lisi", TlkInfo.fromString(chat.getStringExtra("tlk_info")).targetId);
    }
}
