/*
 * Reads one meeting's agenda items and their files from the local SQLite cache into one flat list,
 * and shows that list in a RecyclerView under a title bar. load runs synchronously inside onCreate
 * and fills rows before the adapter is built on the same list, so the adapter needs no change
 * notification. Each item row (view type 0) is followed directly by its visible file rows (view
 * type 1). Tapping a row checks its validity date against server time before the local path is
 * handed to FileOpener.
 */
package com.os.soft.lztapp.ui.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.os.soft.lztapp.bean.MeetingInfoListBean;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.ui.adapter.MeetingInfoCacheListAdapter;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.session.FileOpener;
import es.dmoral.toasty.Toasty;
import storage.DatabaseManager;

/**
 * A cached meeting's material: each agenda item with its files. A file opens unless its
 * validity has passed.
 */
public class MeetingInfoCacheActivity extends BaseActivity {
    /**
     * Flat list shared with the adapter, holding item rows and their file rows in display order;
     * only load adds to it.
     */
    public final List<MeetingInfoListBean> rows = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getIntent().getStringExtra("meetingName")).setLeftClickListener(v -> finish());
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        layout.addView(titleBar);
        // Height 0 with weight 1 makes the list take all the space left below the title bar.
        layout.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        load(getIntent().getStringExtra("mid"));
        MeetingInfoCacheListAdapter adapter = new MeetingInfoCacheListAdapter(this, rows);
        adapter.setOnItemClickListener((item, position) -> {
            // A validity date of 0 or less means no expiry; otherwise it is compared with server
            // time, e.g. validityDate 1000 and server time 2000 give the warning, and the file is
            // not opened.
            if (item.getValidityDate() > 0 && item.getValidityDate() < AppUtil.getCurrentServerTime()) {
                Toasty.warning(this, "文件已过期").show();
            } else if (!FileOpener.openFile(this, item.getFile_path())) {
                Toasty.warning(this, "没有可以打开此文件的应用").show();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The meeting's agenda items in order, each followed by its files.
     */
    private void load(String mid) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Items of the meeting ordered by their sort column; the try-with-resources closes this
        // cursor before the finally below closes the shared database.
        try (Cursor issues = db.query("meeting_info", null, "mid = ?", new String[]{mid}, null, null, "sort")) {
            while (issues.moveToNext()) {
                MeetingInfoListBean issue = new MeetingInfoListBean();
                issue.setView_type(0);
                issue.setMid(mid);
                issue.setInfo_id(text(issues, "info_id"));
                issue.setIssueName(text(issues, "issueName"));
                issue.setReporterName(text(issues, "reporterName"));
                issue.setAttendanceDeptName(text(issues, "attendanceDeptName"));
                issue.setSort(issues.getInt(issues.getColumnIndexOrThrow("sort")));
                rows.add(issue);
                // Queried once per item while the item cursor is still open; only rows with
                // showFlag 0 are kept, ordered by sort, so an item with no such files appears
                // alone.
                try (Cursor files = db.query("meeting_info_child", null, "mid = ? and info_id = ? and showFlag = 0",
                        new String[]{mid, issue.getInfo_id()}, null, null, "sort")) {
                    while (files.moveToNext()) {
                        MeetingInfoListBean file = new MeetingInfoListBean();
                        file.setView_type(1);
                        file.setMid(mid);
                        file.setInfo_id(issue.getInfo_id());
                        file.setIssueName(text(files, "issueName"));
                        file.setFile_name(text(files, "file_name"));
                        file.setFile_url(text(files, "file_url"));
                        file.setFile_path(text(files, "file_path"));
                        file.setHqFlag(files.getInt(files.getColumnIndexOrThrow("hqFlag")));
                        file.setShareFlag(files.getInt(files.getColumnIndexOrThrow("shareFlag")));
                        file.setValidityDate(files.getLong(files.getColumnIndexOrThrow("validityDate")));
                        file.setUploadTime(files.getLong(files.getColumnIndexOrThrow("uploadDate")));
                        rows.add(file);
                    }
                }
            }
        } finally {
            DatabaseManager.getInstance().close();
        }
    }

    /**
     * Reads a column by name; getColumnIndexOrThrow throws if the cursor lacks that column, and an
     * SQL NULL comes back as null.
     */
    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
