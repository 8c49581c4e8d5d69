/*
 * Exercises friend and group flows end to end: friend requests that are accepted, refused or
 * deleted; the profile actions for dialling, messaging, remarks and unfriending; group creation
 * and membership changes; joining by QR code; group nicknames; and side-bar letter scrolling.
 * Tests seed backend.messages directly through befriend and project, or play one account's part,
 * log out and sign in as another. Each test then asserts the screen together with the backend maps
 * or the session cache. setUp clears the friend and group maps so that these seeds do not pile up
 * between tests.
 */
package com.os.soft.lztapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.ui.activity.ChatActivity;
import com.os.soft.lztapp.ui.activity.GroupChatActivity;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.ui.activity.MyFriendlActivity;
import com.os.soft.lztapp.ui.activity.MyGroupActivity;
import com.os.soft.lztapp.ui.activity.MyQrCodeActivity;
import com.os.soft.lztapp.ui.activity.NewFriendlActivity;
import com.os.soft.lztapp.ui.activity.PersonDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.session.AppSession;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Fetched again for each test in setUp.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        backend.messages.friends.clear();
        backend.messages.groups.clear();
    }

    @After
    public void tearDown() {
        TestBackend.logout();
    }

    /**
     * Opens a profile with the given id and from extras, and returns it only after the "单位名称"
     * label shows, so callers work with a loaded profile.
     */
    private static PersonDetailActivity profile(String uid, String from) {
        Intent intent = new Intent(BaseApplication.app, PersonDetailActivity.class).putExtra("orgUuId", uid).putExtra("from", from);
        PersonDetailActivity person = TestBackend.start(PersonDetailActivity.class, intent);
        assertTrue(TestBackend.await(() -> OrgTest.shows(person, "单位名称")));
        return person;
    }

    /**
     * The group "项目组" of zhangsan and lisi on the stand-in; the chat's tlk_info.
     */
    static String project(Backend backend) {
        // Seeds the group with two members and builds chat info with chatType 1, its tlkId taken
        // from AppUtil.getChatID. The string form is what tests pass as the "tlk_info" extra.
        MessagesTest.group(backend, "g-project", "项目组", "u-zhangsan", "u-lisi");
        TlkInfo group = new TlkInfo();
        group.chatType = 1;
        group.targetId = "g-project";
        group.name = "项目组";
        group.tlkId = com.os.soft.lztapp.core.util.AppUtil.getChatID("", "g-project", 1);
        return group.toString();
    }

    static void befriend(Backend backend, String a, String b) {
        // Records the friendship in both directions with an empty stored value, creating each
        // inner map on first use. It then delivers a code 2002 message with answer 1 from b to a.
        // The random id makes each call a distinct message, even when one account befriends seven
        // others in a loop.
        backend.messages.friends.computeIfAbsent(a, k -> new ConcurrentHashMap<>()).put(b, "");
        backend.messages.friends.computeIfAbsent(b, k -> new ConcurrentHashMap<>()).put(a, "");
        JsonObject body = new JsonObject();
        body.addProperty("answer", 1);
        backend.messages.deliver(MessagesTest.envelope("m-answer-" + java.util.UUID.randomUUID(), b, a, 0, 2002, body));
    }

    /**
     * Taps "验证" in the request row of the named person, once the sync has brought the request.
     */
    private static void verify(NewFriendlActivity requests, String name) {
        // The tap waits until the named row both exists and has its "验证" button, because the row
        // can appear before that button does.
        assertTrue(TestBackend.await(() -> OrgTest.shows(requests, name) && OrgTest.text(row(requests, name), "验证") != null));
        OrgTest.text(row(requests, name), "验证").performClick();
    }

    /**
     * Climbs from the matching text view to its enclosing XUICommonListItemView; if no such
     * ancestor exists, the climb ends in an exception rather than returning null.
     */
    private static View row(NewFriendlActivity requests, String name) {
        View row = OrgTest.text(requests.getWindow().getDecorView(), name);
        while (!(row instanceof com.xuexiang.xui.widget.grouplist.XUICommonListItemView)) row = (View) row.getParent();
        return row;
    }

    /**
     * Climbs from the label to the nearest ancestor with a click listener, because the dialog's
     * text view itself may not be the clickable view.
     */
    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = OrgTest.text(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void sendAFriendRequestThenAcceptIt() {
        TestBackend.startMain("zhangsan");
        PersonDetailActivity person = profile("u-lisi", "search");
        assertEquals(View.VISIBLE, person.binding.addFriendButton.getVisibility());
        person.binding.addFriendButton.performClick();
        // The invited tip turning visible is the sign that the request reached the backend; only
        // then does the test log out and sign in as the recipient.
        assertTrue(TestBackend.await(() -> person.binding.invitedTip.getVisibility() == View.VISIBLE));
        TestBackend.logout();

        TestBackend.startMain("lisi");
        NewFriendlActivity requests = TestBackend.start(NewFriendlActivity.class, null);
        verify(requests, "张三");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // getOrDefault with an empty map lets the poll read false, rather than throw, while lisi
        // has no friend map yet.
        assertTrue(TestBackend.await(() -> backend.messages.friends.getOrDefault("u-lisi", new HashMap<>()).containsKey("u-zhangsan")));
        assertTrue(TestBackend.await(() -> OrgTest.shows(requests, "已添加")));
        // Accepting also puts the new friend into the signed-in session's cache.
        assertTrue(AppSession.getInstance().cache.containsKey("u-zhangsan"));
        // The requester's store must also receive the acceptance text as a message.
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-zhangsan").stream()
                .anyMatch(m -> m.get("body").getAsString().contains("我通过了你的朋友验证请求"))));

        MyFriendlActivity friends = TestBackend.start(MyFriendlActivity.class, null);
        assertTrue(TestBackend.await(() -> OrgTest.shows(friends, "张三")));
    }

    /**
     * Wangwu asks lisi to be friends; lisi, signed in, opens the new-friends list.
     */
    private NewFriendlActivity requestFromWangwuToLisi() {
        TestBackend.startMain("wangwu");
        profile("u-lisi", "search").binding.addFriendButton.performClick();
        // Logging out waits until lisi's store holds a code 2001 message, so the request exists by
        // the time lisi signs in.
        assertTrue(TestBackend.await(() -> backend.messages.storeOf("u-lisi").stream().anyMatch(m -> m.get("code").getAsInt() == 2001)));
        TestBackend.logout();

        TestBackend.startMain("lisi");
        NewFriendlActivity requests = TestBackend.start(NewFriendlActivity.class, null);
        return requests;
    }

    @Test
    public void refuseARequest() {
        NewFriendlActivity requests = requestFromWangwuToLisi();
        verify(requests, "王五");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(TestBackend.await(() -> OrgTest.shows(requests, "已拒绝")));
        assertFalse(backend.messages.friends.getOrDefault("u-lisi", new HashMap<>()).containsKey("u-wangwu"));
    }

    @Test
    public void messageRemarkAndDeleteAFriendFromTheProfile() {
        befriend(backend, "u-zhangsan", "u-lisi");
        MessagesTest.group(backend, "g-before", "好友群", "u-lisi", "u-zhangsan");
        JsonObject note = new JsonObject();
        note.addProperty("text", "删除前的消息");
        backend.messages.deliver(MessagesTest.envelope("m-before-chat", "u-lisi", "u-zhangsan", 0, 5001, note));
        backend.messages.deliver(MessagesTest.envelope("m-before-group", "u-lisi", "g-before", 1, 5001, note));
        TestBackend.startMain("zhangsan");
        // Both earlier messages, the one-to-one message and the group message, must be stored
        // locally before the profile opens, so that the final read-flag check has something to
        // count.
        assertTrue(TestBackend.await(() -> AppSession.getInstance().cache.containsKey("u-lisi")
                && MessagesTest.stored("m-before-chat", "u-zhangsan") + MessagesTest.stored("m-before-group", "u-zhangsan") == 2));
        PersonDetailActivity person = profile("u-lisi", "contract");
        assertTrue(OrgTest.shows(person, "13800000002"));
        // Tapping the phone number yields a dial intent with a tel: URI, not a direct call.
        Intent dial = OrgTest.tap(person, "13800000002");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        person.binding.sendMessageButton.performClick();
        Intent chat = shadowOf(person).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("tlk_info").contains("u-lisi"));

        ((android.view.ViewGroup) person.binding.titleBar.getChildAt(2)).getChildAt(0).performClick();
        // The first child of the title bar's third child opens the menu dialog, whose "设置备注" entry
        // is then tapped.
        tapInDialog("设置备注");
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.textRemark)).setText("小李");
        // The backend keeps the friend entry as JSON text, so the remark is checked as a "remark"
        // key inside that string; the profile title then shows it instead of the name.
        remark.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.await(() -> backend.messages.friends.get("u-zhangsan").get("u-lisi").contains("\"remark\":\"小李\"")));
        assertTrue(TestBackend.await(() -> "小李".contentEquals(person.binding.nameText.getText())));

        ((android.view.ViewGroup) person.binding.titleBar.getChildAt(2)).getChildAt(0).performClick();
        // Deleting needs a confirmation. Afterwards the profile closes, lisi's backend map loses
        // zhangsan, and the session cache loses lisi.
        tapInDialog("删除好友");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.await(person::isFinishing));
        Map<String, String> lisiFriends = backend.messages.friends.get("u-lisi");
        assertFalse(lisiFriends.containsKey("u-zhangsan"));
        assertFalse(AppSession.getInstance().cache.containsKey("u-lisi"));
        // what they wrote, alone and in a group, is read
        assertEquals(2, MessagesTest.flag("m-before-chat", "u-zhangsan") + MessagesTest.flag("m-before-group", "u-zhangsan"));
    }

    @Test
    public void createAGroupChatFromPickedFriendsAndFindItInMyGroups() {
        befriend(backend, "u-zhangsan", "u-lisi");
        befriend(backend, "u-zhangsan", "u-wangwu");
        TestBackend.startMain("zhangsan");
        assertTrue(TestBackend.await(() -> AppSession.getInstance().cache.containsKey("u-wangwu")));
        // The picker starts from a one-to-one chat with lisi; pressing the action with nobody
        // picked must create no group.
        TlkInfo chat = new TlkInfo();
        chat.chatType = 0;
        chat.targetId = "u-lisi";
        chat.name = "李四";
        Intent intent = new Intent(BaseApplication.app, MyFriendlActivity.class).putExtra("tlk_info", chat.toString()).putExtra("from", "group");
        MyFriendlActivity picker = TestBackend.start(MyFriendlActivity.class, intent);
        picker.binding.btnAction.performClick();
        assertTrue(backend.messages.groups.isEmpty());
        OrgTest.tap(picker, "王五");
        picker.binding.btnAction.performClick();
        assertTrue(TestBackend.await(() -> backend.messages.groups.size() == 1));
        String gid = backend.messages.groups.keySet().iterator().next();
        // The member list is compared as an ordered list: creator first, then the picked friend,
        // then the partner of the chat the picker started from.
        assertTrue(TestBackend.await(() -> java.util.Arrays.asList("u-zhangsan", "u-wangwu", "u-lisi").equals(backend.messages.membersOf(gid))));
        assertTrue(TestBackend.await(() -> "群聊".equals(backend.messages.groups.get(gid).get("name").getAsString())));
        // Once the group exists, the picker opens its chat, and lisi's store receives a code 3001
        // message.
        assertTrue(TestBackend.await(() -> shadowOf(picker).peekNextStartedActivity() != null));
        Intent opened = shadowOf(picker).getNextStartedActivity();
        assertEquals(gid, TlkInfo.fromString(opened.getStringExtra("tlk_info")).targetId);
        assertTrue(backend.messages.storeOf("u-lisi").stream().anyMatch(m -> m.get("code").getAsInt() == 3001));

        // The group's conversation settings, as the app keeps them for a conversation it shows.
        repository.ChatRepository.loadTlkConfig(gid, 1).blockingAwait();
        // Reads the local database off the main thread for the group's code 3003 messages, polling
        // until loadTlkConfig's result has been stored.
        assertTrue(TestBackend.await(() -> !MessagesTest.offMain(() -> com.os.soft.lztapp.db.LztDB.getInstance().messageDao()
                .findTlkMessagesByCodeDesc(gid, 3003).blockingFirst()).isEmpty()));
        MyGroupActivity groups = TestBackend.start(MyGroupActivity.class, null);
        // The search filters by name: "项目" hides the group named "群聊", and "群" shows it again.
        groups.binding.searchEdit.setText("项目");
        assertFalse(OrgTest.shows(groups, "群聊"));
        groups.binding.searchEdit.setText("群");
        Intent group = OrgTest.tap(groups, "群聊");
        assertEquals(1, TlkInfo.fromString(group.getStringExtra("tlk_info")).chatType);
    }

    @Test
    public void addAndRemoveGroupMembersFromTheGroupChat() {
        befriend(backend, "u-zhangsan", "u-wangwu");
        TestBackend.startMain("zhangsan");
        assertTrue(TestBackend.await(() -> AppSession.getInstance().cache.containsKey("u-wangwu")));
        ChatActivity chat = TestBackend.start(ChatActivity.class, new Intent(BaseApplication.app, ChatActivity.class).putExtra("tlk_info", project(backend)));
        // Tapping "群成员" in the group chat returns the intent that opens the group settings.
        GroupChatActivity settings = TestBackend.start(GroupChatActivity.class, OrgTest.tap(chat, "群成员"));
        assertTrue(TestBackend.await(() -> OrgTest.shows(settings, "李四")));

        settings.binding.addMemberLayout.performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        MyFriendlActivity picker = TestBackend.start(MyFriendlActivity.class, pick);
        OrgTest.tap(picker, "王五");
        picker.binding.btnAction.performClick();
        // The picker's result is handed back by hand through receiveResult with the original
        // request intent, since the two screens run separately here.
        shadowOf(settings).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(TestBackend.await(() -> backend.messages.membersOf("g-project").contains("u-wangwu")));
        assertTrue(TestBackend.await(() -> OrgTest.shows(settings, "王五")));

        settings.binding.removeMemberLayout.performClick();
        OrgTest.tap(settings, "李四");
        // In remove mode, tapping a member removes them from the group in the backend and then
        // from the list.
        assertTrue(TestBackend.await(() -> !backend.messages.membersOf("g-project").contains("u-lisi")));
        assertTrue(TestBackend.await(() -> !OrgTest.shows(settings, "李四")));
    }

    @Test
    public void showAGroupCardAndJoinTheGroupByScanningIt() throws Exception {
        TestBackend.startMain("zhangsan");
        GroupChatActivity settings = TestBackend.start(GroupChatActivity.class,
                new Intent(BaseApplication.app, GroupChatActivity.class).putExtra("tlk_info", project(backend)));
        MyQrCodeActivity card = TestBackend.start(MyQrCodeActivity.class, OrgTest.tap(settings, "群二维码"));
        String code = MainTest.decode(card.binding.qrImage);
        // The group code has the form type 1, creator id, group id and a 13-digit number,
        // separated by "#".
        assertTrue(code, code.matches("1#u-zhangsan#g-project#\\d{13}"));
        TestBackend.logout();

        TestBackend.startMain("wangwu");
        MyQrCodeActivity mine = TestBackend.start(MyQrCodeActivity.class, new Intent(BaseApplication.app, MyQrCodeActivity.class)
                .putExtra("qrType", "0").putExtra("qrUuId", "u-wangwu").putExtra("qrName", "我的二维码"));
        // The scan result is fed straight into onActivityResult with the screen's request code,
        // skipping the camera screen.
        mine.onActivityResult(MyQrCodeActivity.REQUEST_CODE, android.app.Activity.RESULT_OK,
                new Intent().putExtra(com.os.soft.lztapp.ui.activity.CustomCaptureActivity.RESULT_TEXT, code));
        assertTrue(TestBackend.await(() -> backend.messages.membersOf("g-project").contains("u-wangwu")));
        // Each poll consumes one started activity, so any earlier starts are passed over until the
        // group chat opens.
        assertTrue(TestBackend.await(() -> {
            Intent next = shadowOf(mine).getNextStartedActivity();
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName())
                    && TlkInfo.fromString(next.getStringExtra("tlk_info")).targetId.equals("g-project");
        }));
    }

    @Test
    public void groupMessagesShowTheSendersGroupNickname() {
        String group = project(backend);
        JsonObject nick = new JsonObject();
        nick.addProperty("nickName", "项目经理");
        JsonObject mprops = new JsonObject();
        mprops.add("u-lisi", nick);
        // Nicknames sit under "mprops", keyed by member id. The message is delivered before
        // sign-in, so the chat must resolve the sender name from the group's settings.
        backend.messages.groups.get("g-project").add("mprops", mprops);
        JsonObject text = new JsonObject();
        text.addProperty("text", "明早九点碰头");
        backend.messages.deliver(MessagesTest.envelope("m-nick-" + java.util.UUID.randomUUID(), "u-lisi", "g-project", 1, 5001, text));
        TestBackend.startMain("zhangsan");
        ChatActivity chat = TestBackend.start(ChatActivity.class, new Intent(BaseApplication.app, ChatActivity.class).putExtra("tlk_info", group));
        assertTrue(TestBackend.await(() -> chat.messages.stream().anyMatch(m -> "项目经理".equals(m.userName) && m.message.contains("明早九点碰头"))));
    }

    @Test
    public void aDeletedFriendRequestLeavesTheListForGood() {
        NewFriendlActivity requests = requestFromWangwuToLisi();
        assertTrue(TestBackend.await(() -> OrgTest.shows(requests, "王五")));
        View row = OrgTest.text(requests.getWindow().getDecorView(), "王五");
        while (!(row instanceof com.xuexiang.xui.widget.grouplist.XUICommonListItemView)) row = (View) row.getParent();
        // A long press opens a popup menu; its first item deletes the request.
        row.performLongClick();
        android.widget.ListView menu = (android.widget.ListView) shadowOf(BaseApplication.app).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        assertTrue(TestBackend.await(() -> !OrgTest.shows(requests, "王五")));
        NewFriendlActivity again = TestBackend.start(NewFriendlActivity.class, null);
        // The predicate never holds and the result is ignored; the call only spends its 10_000
        // wait, giving a later sync time to bring the request back before the check.
        TestBackend.await(() -> false, 10_000);
        assertFalse(OrgTest.shows(again, "王五"));
    }

    @Test
    public void tappingALetterScrollsMyFriendsToIt() {
        for (String friend : new String[]{"u-lisi", "u-wangwu", "u-zhaoliu", "u-sunqi", "u-zhouba", "u-qianjiu", "u-zhengshi"}) {
            befriend(backend, "u-zhangsan", friend);
        }
        TestBackend.startMain("zhangsan");
        // Seven befriend calls mean the cache must hold at least seven entries before the list
        // opens.
        assertTrue(TestBackend.await(() -> AppSession.getInstance().cache.size() >= 7));
        MyFriendlActivity friends = TestBackend.start(MyFriendlActivity.class, null);
        assertTrue(TestBackend.await(() -> OrgTest.shows(friends, "郑十")));
        View root = friends.getWindow().getDecorView();
        // A fixed 480x400 layout gives the side bar and scroll view real sizes, so the touch
        // position and scroll offsets are not zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 400);
        com.os.soft.lztapp.ui.view.SideBar bar = friends.binding.sidrbar;
        // Aims at the middle of the "Z" slot, taking the bar as 27 equal slots: if "Z" were at
        // index 25 in a 270-pixel bar, y = 25.5 * 270 / 27 = 255.
        float y = (java.util.Arrays.asList(com.os.soft.lztapp.ui.view.SideBar.LETTERS).indexOf("Z") + 0.5f) * bar.getHeight() / 27;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals("Z", friends.binding.dialog.getText().toString());
        assertTrue(friends.binding.scrollView.getScrollY() > 0);
        // The first row under the "Z" header is found by climbing from that text to its list item.
        View first = OrgTest.text(root, "Z");
        while (!(first instanceof com.xuexiang.xui.widget.grouplist.XUICommonListItemView)) first = (View) first.getParent();
        // The expected scroll is that row's top inside the content, but no more than the furthest
        // possible scroll, which is the content height minus the viewport height.
        int end = friends.binding.scrollView.getChildAt(0).getHeight() - friends.binding.scrollView.getHeight();
        assertEquals(Math.min(friends.binding.groupListView.getTop() + first.getTop(), end), friends.binding.scrollView.getScrollY());
    }
}
