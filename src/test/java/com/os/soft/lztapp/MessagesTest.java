/*
 * Covers incoming messaging: live delivery with vibration, recalls, paged sync, friend-request
 * answers, the conversation list with pinning and unread counts, badge and notification counts,
 * and the screens opened from the title menu. Tests queue envelopes on the backend with deliver,
 * start the main screen as a given user, then poll the Room store through offMain, the session
 * cache or the message-list fragment, because delivery and sync finish on other threads. envelope
 * is package-visible and MeetingTest builds its call messages with it. tearDown logs out after
 * each test.
 */
package com.os.soft.lztapp;

import android.content.Context;
import android.os.Vibrator;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.AppSession;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
    }

    @After
    public void tearDown() {
        TestBackend.logout();
    }

    /**
     * Builds the JSON the backend delivers: id, a from object with uid and a fixed devId, a to
     * object with uid (a user or a group id), type (0 for one-to-one and 1 for group targets in
     * these tests), a numeric code for the message kind, and body, added by reference rather than
     * copied.
     */
    static JsonObject envelope(String id, String from, String to, int type, int code, JsonObject body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("id", id);
        JsonObject f = new JsonObject();
        f.addProperty("uid", from);
        f.addProperty("devId", "other-device");
        envelope.add("from", f);
        JsonObject t = new JsonObject();
        t.addProperty("uid", to);
        envelope.add("to", t);
        envelope.addProperty("type", type);
        envelope.addProperty("code", code);
        envelope.add("body", body);
        return envelope;
    }

    /**
     * Room refuses the main thread, so the store is read on another.
     */
    static <T> T offMain(java.util.function.Supplier<T> query) {
        try {
            return java.util.concurrent.CompletableFuture.supplyAsync(query).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Counts rows with this id for this owner; tests expect exactly 1 once stored, so a duplicate
     * insert would fail them.
     */
    static int stored(String id, String owner) {
        return offMain(() -> LztDB.getInstance().messageDao().countMessageById(id, owner));
    }

    private static MainActivity main(String user) {
        return TestBackend.startMain(user);
    }

    @Test
    public void aMessageOnTheServerIsSyncedStoredAndVibrates() {
        main("lisi");
        // Awaiting a condition that never holds is a plain 10 s wait, letting the startup sync
        // finish before the live message arrives.
        TestBackend.await(() -> false, 10_000);
        JsonObject body = new JsonObject();
        body.addProperty("text", "你好");
        backend.messages.deliver(envelope("m-live-1", "u-zhangsan", "u-lisi", 0, 5001, body));
        assertTrue(TestBackend.await(() -> stored("m-live-1", "u-lisi") == 1));
        // Robolectric records the last vibration length, which must be 200 ms.
        Vibrator vibrator = (Vibrator) BaseApplication.app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(TestBackend.await(() -> shadowOf(vibrator).getMilliseconds() == 200));
    }

    /**
     * A text that @-mentions one member (atType 1).
     */
    static JsonObject mentioning(String text, String uid) {
        JsonObject body = text(text);
        body.addProperty("atType", 1);
        JsonObject member = new JsonObject();
        member.addProperty("uid", uid);
        com.google.gson.JsonArray members = new com.google.gson.JsonArray();
        members.add(member);
        body.add("atMembers", members);
        return body;
    }

    private static JsonObject text(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        return body;
    }

    /**
     * Reads the stored message's flag off the main thread; the recall test expects 1 after a
     * recall, the list test 0 for messages it marked read.
     */
    static int flag(String id, String owner) {
        return offMain(() -> LztDB.getInstance().messageDao().findMessageByIdSync(id, owner).flag);
    }

    @Test
    public void aRecallHidesTheRecalledMessage() {
        main("lisi");
        backend.messages.deliver(envelope("m-recalled", "u-zhangsan", "u-lisi", 0, 5001, text("发错了")));
        assertTrue(TestBackend.await(() -> stored("m-recalled", "u-lisi") == 1));
        // The 5004 body names the earlier message's id; the check is that this message's flag
        // becomes 1.
        JsonObject recall = new JsonObject();
        recall.addProperty("id", "m-recalled");
        backend.messages.deliver(envelope("m-recall", "u-zhangsan", "u-lisi", 0, 5004, recall));
        assertTrue(TestBackend.await(() -> flag("m-recalled", "u-lisi") == 1));
    }

    @Test
    public void syncFetchesPagesOf100UntilFewerRemain() {
        // 150 messages are queued before login, so the first sync must page through them: ids 99
        // and 100 sit on either side of a 100-message boundary and 149 is the last, so every page
        // must be stored.
        for (int i = 0; i < 150; i++) {
            backend.messages.deliver(envelope("m-page-" + i, "u-zhangsan", "u-sunqi", 0, 5001, text("第" + i + "条")));
        }
        main("sunqi");
        assertTrue(TestBackend.await(() -> stored("m-page-149", "u-sunqi") == 1));
        assertTrue(stored("m-page-0", "u-sunqi") == 1 && stored("m-page-99", "u-sunqi") == 1 && stored("m-page-100", "u-sunqi") == 1);
    }

    @Test
    public void anAcceptedFriendRequestAddsTheFriendAndARefusalDoesNot() {
        main("lisi");
        // Two 2002 answers come from different senders; only the sender whose answer is 1 may
        // enter the session's contact cache.
        JsonObject refused = new JsonObject();
        refused.addProperty("answer", 2);
        backend.messages.deliver(envelope("m-answer-no", "u-sunqi", "u-lisi", 0, 2002, refused));
        JsonObject accepted = new JsonObject();
        accepted.addProperty("answer", 1);
        backend.messages.deliver(envelope("m-answer-yes", "u-wangwu", "u-lisi", 0, 2002, accepted));
        assertTrue(TestBackend.await(() -> AppSession.getInstance().cache.containsKey("u-wangwu")));
        assertTrue(!AppSession.getInstance().cache.containsKey("u-sunqi"));
    }

    /**
     * A group on the stand-in with these members.
     */
    static void group(Backend backend, String gid, String name, String... members) {
        JsonObject group = new JsonObject();
        group.addProperty("owner", members[0]);
        group.addProperty("name", name);
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (String member : members) ids.add(member);
        group.add("members", ids);
        backend.messages.groups.put(gid, group);
    }

    @Test
    public void theConversationListShowsEachChatAndPinsOneFirst() {
        // Sets up a group chat with one message, two one-to-one chats, and a group rename (3003)
        // whose last message must end with the new name; the user's pins are cleared so pinning
        // starts from nothing.
        group(backend, "g-weekly", "周会群", "u-zhangsan", "u-wangwu");
        backend.messages.deliver(envelope("m-weekly", "u-wangwu", "g-weekly", 1, 5001, text("周会改到周五")));
        for (String from : new String[]{"u-wangwu", "u-lisi"}) {
            JsonObject body = new JsonObject();
            body.addProperty("text", "来自" + from);
            backend.messages.deliver(envelope("m-list-" + from, from, "u-zhangsan", 0, 5001, body));
        }
        group(backend, "g-rate", "达标群", "u-zhangsan", "u-lisi");
        JsonObject rename = new JsonObject();
        rename.addProperty("name", "达标率100%");
        backend.messages.deliver(envelope("m-rate", "u-lisi", "g-rate", 1, 3003, rename));
        backend.messages.pinned.remove("u-zhangsan");
        MainActivity main = TestBackend.startMain("zhangsan");
        com.next.easynavigation.view.EasyNavigationBar tabs = main.findViewById(R.id.navigationBar);
        // Tab 2 hosts the message-list fragment; its conversations are looked up by target id
        // through at().
        tabs.getTab(2).performClick();
        com.os.soft.lztapp.ui.fragment.FragmentMessage list = main.msgFrag;
        assertTrue(TestBackend.await(() -> at(list, "u-lisi") >= 0 && at(list, "u-wangwu") >= 0
                && "李四".equals(list.conversations.get(at(list, "u-lisi")).name) && "来自u-lisi".equals(list.conversations.get(at(list, "u-lisi")).lastMsg)
                && list.conversations.get(at(list, "u-lisi")).unReadCnt > 0
                && at(list, "g-rate") >= 0 && list.conversations.get(at(list, "g-rate")).lastMsg.endsWith("将群名称修改为:达标率100%")));
        // At least two unread conversations must show in both the tab's dot count and the app
        // badge.
        assertTrue(TestBackend.await(() -> tabs.getMsgPointCount(2) >= 2 && app.session.BadgeManager.badgeCount >= 2));
        list.binding.searchEdit.performClick();
        assertEquals(com.os.soft.lztapp.ui.activity.ChatSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        int wangwu = at(list, "u-wangwu");
        // Scrolling, measuring and laying out at 480x4000 makes RecyclerView bind the row so its
        // holder can be fetched.
        list.binding.recyclerView.scrollToPosition(wangwu);
        list.binding.recyclerView.measure(0, 0);
        list.binding.recyclerView.layout(0, 0, 480, 4000);
        android.widget.TextView row = list.binding.recyclerView.findViewHolderForAdapterPosition(wangwu).itemView.findViewById(R.id.search_result_title);
        assertTrue(row.getText().toString().startsWith("王五"));
        list.binding.recyclerView.findViewHolderForAdapterPosition(wangwu).itemView.performClick();
        assertEquals(com.os.soft.lztapp.ui.activity.ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((android.view.View) list.binding.recyclerView.findViewHolderForAdapterPosition(wangwu).itemView).performLongClick();
        org.robolectric.shadows.ShadowAlertDialog menu = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
        menu.clickOnItem(0);
        assertTrue(TestBackend.await(() -> backend.messages.pinned.getOrDefault("u-zhangsan", java.util.Collections.emptySet()).contains("u-wangwu")));
        assertTrue(TestBackend.await(() -> {
            int pinned = at(list, "u-wangwu");
            for (int i = 0; i <= pinned; i++) if (!list.conversations.get(i).isTop) return false;
            return pinned >= 0;
        }));
        list.binding.recyclerView.measure(0, 0);
        list.binding.recyclerView.layout(0, 0, 480, 4000);
        list.binding.recyclerView.findViewHolderForAdapterPosition(at(list, "u-wangwu")).itemView.performLongClick();
        // Menu item 1 must clear this chat's unread count while the group chat still shows 1, and
        // both messages' stored flags must sum to 0.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertTrue(TestBackend.await(() -> at(list, "u-wangwu") >= 0 && list.conversations.get(at(list, "u-wangwu")).unReadCnt == 0));
        assertTrue(TestBackend.await(() -> at(list, "g-weekly") >= 0 && list.conversations.get(at(list, "g-weekly")).unReadCnt == 1));
        assertEquals(0, flag("m-list-u-wangwu", "u-zhangsan") + flag("m-weekly", "u-zhangsan"));
    }

    @Test
    public void twoColleaguesMessagesArrivingTogetherAreCountedInTheListTheBadgesAndTheNotification() {
        // AppService is built from the service intent the main screen started, so it posts
        // notification 155.
        MainActivity main = main("wuyi");
        com.os.soft.lztapp.core.jiguang.AppService service = org.robolectric.Robolectric
                .buildService(com.os.soft.lztapp.core.jiguang.AppService.class, shadowOf(BaseApplication.app).getNextStartedService()).create().get();
        TestBackend.await(() -> false, 10_000);
        backend.messages.deliver(envelope("m-together-1", "u-qianjiu", "u-wuyi", 0, 5001, text("第一条")));
        backend.messages.deliver(envelope("m-together-2", "u-zhengshi", "u-wuyi", 0, 5001, text("第二条")));
        com.next.easynavigation.view.EasyNavigationBar tabs = main.findViewById(R.id.navigationBar);
        android.app.NotificationManager manager = (android.app.NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two messages from different senders after startup must total 2 across the list, the tab
        // dot, the app badge and the msg_count_tv text inflated from notification 155's
        // RemoteViews.
        assertTrue(TestBackend.await(() -> main.msgFrag.conversations.stream().mapToInt(c -> c.unReadCnt).sum() == 2
                && tabs.getMsgPointCount(2) == 2 && app.session.BadgeManager.badgeCount == 2
                && "2".equals(((android.widget.TextView) shadowOf(manager).getNotification(155).contentView.apply(BaseApplication.app, null)
                .findViewById(R.id.msg_count_tv)).getText().toString())));
    }

    @Test
    public void tappingTheNotificationsMessageCountShowsTheMessagesTab() {
        MainActivity main = main("zhangsan");
        // The service is created so notification 155 exists; its RemoteViews are inflated and the
        // started-activity queue drained, so the next intent is the one the count click sends.
        org.robolectric.Robolectric.buildService(com.os.soft.lztapp.core.jiguang.AppService.class, shadowOf(BaseApplication.app).getNextStartedService()).create();
        android.app.NotificationManager manager = (android.app.NotificationManager) BaseApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.view.View counts = shadowOf(manager).getNotification(155).contentView.apply(BaseApplication.app, null);
        while (shadowOf(BaseApplication.app).getNextStartedActivity() != null) ;
        counts.findViewById(R.id.msg_count_layout).performClick();
        // onNewIntent is called directly with that intent, and the pager must then be on page 2.
        main.onNewIntent(shadowOf(BaseApplication.app).getNextStartedActivity());
        assertEquals(2, ((androidx.viewpager2.widget.ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aNewGroupsCreatorWhoInvitesAndMentionsMeAtOnceMarksItAtMe() {
        MainActivity main = main("zhangsan");
        // A random group id, so the conversation checked can only come from this test's messages.
        String gid = "g-accept-" + java.util.UUID.randomUUID();
        group(backend, gid, "验收群", "u-lisi", "u-zhangsan");
        JsonObject invite = new JsonObject();
        com.google.gson.JsonArray invited = new com.google.gson.JsonArray();
        invited.add("u-zhangsan");
        invite.add("members", invited);
        // An invite (3001) adding the user and an @-mention of the user arrive back to back; the
        // new group's conversation must be marked isAtMe.
        backend.messages.deliver(envelope("m-invite-" + gid, "u-lisi", gid, 1, 3001, invite));
        backend.messages.deliver(envelope("m-at-" + gid, "u-lisi", gid, 1, 5001, mentioning("@张三 请确认议程", "u-zhangsan")));
        assertTrue(TestBackend.await(() -> main.msgFrag.conversations.stream().anyMatch(c -> gid.equals(c.targetId) && c.isAtMe)));
    }

    /**
     * Index of the first conversation with this targetId, or -1; tests call it again after pinning
     * instead of keeping an old index.
     */
    private static int at(com.os.soft.lztapp.ui.fragment.FragmentMessage list, String target) {
        for (int i = 0; i < list.conversations.size(); i++) if (target.equals(list.conversations.get(i).targetId)) return i;
        return -1;
    }

    @Test
    public void theMessagesTitleActionOpensTheScreensNothingElseStarts() {
        MainActivity main = TestBackend.startMain("zhangsan");
        ((com.next.easynavigation.view.EasyNavigationBar) main.findViewById(R.id.navigationBar)).getTab(2).performClick();
        // Menu items are expected in this order; each pass reopens the 更多 menu, taps item i and
        // checks that the next started activity is screens[i].
        Class<?>[] screens = {com.os.soft.lztapp.ui.activity.MyOrgActivity.class, com.os.soft.lztapp.ui.activity.NewFriendlActivity.class,
                com.os.soft.lztapp.ui.activity.MyGroupActivity.class, com.os.soft.lztapp.ui.activity.XYLinkMeetingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            OrgTest.text(main.msgFrag.binding.titlebar, "更多").performClick();
            shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
