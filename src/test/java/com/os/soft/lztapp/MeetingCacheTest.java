/*
 * Checks that the meeting-material caching screen lists the user's meetings, saves selected ones
 * to the backend's cache status and to files under the app's Meeting folder, and opens a cached
 * meeting's detail screen with current material usable and expired material inert. The test logs
 * in through TestBackend and drives real activities under Robolectric. Loading and saving finish
 * asynchronously, so every check polls with TestBackend.await. The second half changes an issue's
 * version on the backend and re-saves. tearDown logs out so each test starts without a session.
 */
package com.os.soft.lztapp;

import android.content.Intent;
import android.widget.CheckedTextView;

import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.ui.activity.MeetingCacheActivity;
import com.os.soft.lztapp.ui.activity.MeetingInfoCacheActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.session.AppSession;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingCacheTest {
    /**
     * Backend from TestBackend.get(); the test reads its meetings.cacheStatus map and edits its
     * data JSON to steer what the app receives.
     */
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
     * Depth-first search under dir for the first entry whose name equals name, testing each entry
     * before descending into it. Returns null when listFiles gives null (dir is not a directory or
     * cannot be read) or when nothing matches.
     */
    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File file : files) {
            if (file.getName().equals(name)) return file;
            File found = file.isDirectory() ? find(file, name) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Measures and lays out the list at 480x2000 before asking for a holder, because RecyclerView
     * binds holders only during layout; without this the lookup returns null and the cast line
     * throws.
     */
    private static CheckedTextView row(MeetingCacheActivity screen, int position) {
        screen.binding.docRecyclerView.measure(0, 0);
        screen.binding.docRecyclerView.layout(0, 0, 480, 2000);
        return (CheckedTextView) screen.binding.docRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cacheAMeetingsMaterialAndOpenIt() throws Exception {
        TestBackend.startMain("zhangsan");
        Intent intent = new Intent(BaseApplication.app, MeetingCacheActivity.class).putExtra("token", AppSession.getInstance().token);
        MeetingCacheActivity screen = TestBackend.start(MeetingCacheActivity.class, intent);
        // Two meetings are expected for this user; saving with nothing selected must leave the
        // backend's cache status empty.
        assertTrue(TestBackend.await(() -> screen.meetings.size() == 2));
        screen.binding.saveButton.performClick();
        assertTrue(backend.meetings.cacheStatus.isEmpty());

        // Selecting both rows and confirming must mark both issues "1" on the backend and write
        // the material file with the text the backend served for it.
        row(screen, 0).performClick();
        row(screen, 1).performClick();
        OrgTest.tap(screen, "保存");
        assertTrue(TestBackend.await(() -> "1".equals(backend.meetings.cacheStatus.get("is-1")) && "1".equals(backend.meetings.cacheStatus.get("is-2"))));
        File file = find(new File(BaseApplication.app.getFilesDir(), "Meeting"), "汇报材料.txt");
        assertEquals("会议资料：report.txt", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // A fresh screen instance must report both meetings as cached; a long click records a
        // detail-screen intent, which the test then launches itself.
        MeetingCacheActivity again = TestBackend.start(MeetingCacheActivity.class, intent);
        assertTrue(TestBackend.await(() -> again.meetings.size() == 2 && again.meetings.get(0).isCached() && again.meetings.get(1).isCached()));
        row(again, 0).performLongClick();
        MeetingInfoCacheActivity detail = TestBackend.start(MeetingInfoCacheActivity.class, shadowOf(again).getNextStartedActivity());
        assertTrue(TestBackend.await(() -> OrgTest.shows(detail, "工作报告") && OrgTest.shows(detail, "已过期")));
        // Climbs from the expired item's text up to the row that is a direct child of the
        // RecyclerView, because the click listener would sit on the row; that row must have none,
        // while tapping the current material yields an ACTION_VIEW intent.
        android.view.View expired = OrgTest.text(detail.getWindow().getDecorView(), "旧版材料");
        while (!(expired.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) expired = (android.view.View) expired.getParent();
        assertFalse(expired.hasOnClickListeners());
        assertEquals(Intent.ACTION_VIEW, OrgTest.tap(detail, "汇报材料").getAction());

        // The first issue's version is raised to 2 only around a re-save of the first meeting,
        // then set back to 1 before the detail screen opens.
        com.google.gson.JsonObject issue = backend.data.getAsJsonArray("meetings").get(0).getAsJsonObject()
                .getAsJsonArray("issues").get(0).getAsJsonObject();
        issue.addProperty("version", "2");
        backend.meetings.cacheStatus.clear();
        row(again, 0).performClick();
        again.binding.saveButton.performClick();
        assertTrue(TestBackend.await(() -> "1".equals(backend.meetings.cacheStatus.get("is-1"))));
        issue.addProperty("version", "1");
        row(again, 0).performLongClick();
        MeetingInfoCacheActivity newer = TestBackend.start(MeetingInfoCacheActivity.class, shadowOf(again).getNextStartedActivity());
        assertTrue(TestBackend.await(() -> OrgTest.shows(newer, "汇报材料")));
        android.view.View current = OrgTest.text(newer.getWindow().getDecorView(), "汇报材料");
        while (!(current.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) current = (android.view.View) current.getParent();
        // After the re-save at version 2, the detail list holding the current material must
        // contain three entries.
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) current.getParent()).getAdapter().getItemCount());
    }
}
