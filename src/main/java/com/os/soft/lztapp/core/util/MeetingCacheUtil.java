/*
 * saveMeeting sends the chosen meetings' ids to the meeting-info endpoint. On success, addMissing
 * inserts a version "0" row for each returned issue the table lacks, and the same ids then go to
 * MeetingCacheNetUtil. Network and database work both run on the io scheduler.
 */
package com.os.soft.lztapp.core.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.bean.MeetingInfoBean;
import com.os.soft.lztapp.bean.MeetingListBean;

import java.util.ArrayList;
import java.util.List;

import app.session.AppSession;
import io.reactivex.rxjava3.schedulers.Schedulers;
import storage.DatabaseManager;

/**
 * Caches the material of the chosen meetings for offline use. An issue not stored yet gets a row
 * at version "0", so that MeetingCacheNetUtil, which fetches every issue whose server version is
 * newer than the stored one, downloads its files and fills the row.
 */
public class MeetingCacheUtil {
    public void saveMeeting(List<MeetingListBean> meetings) {
        List<String> ids = new ArrayList<>();
        JsonArray idList = new JsonArray();
        for (MeetingListBean meeting : meetings) {
            ids.add(meeting.getId());
            idList.add(meeting.getId());
        }
        // No ids means no request at all, so an empty list leaves the table and the download
        // untouched.
        if (ids.isEmpty()) return;
        JsonObject request = new JsonObject();
        request.add("idList", idList);
        MeetingCacheNetUtil net = MeetingCacheNetUtil.getInstance();
        // Subscribed on io with no observeOn, so addMissing also touches the database off the main
        // thread.
        net.meetingCacheApi.getMeetingInfoList(AppSession.getInstance().token, request)
                .compose(RxUtil.handleAuthApiResult())
                .subscribeOn(Schedulers.io())
                .subscribe(infos -> {
                    // Rows are added first so the fetch below finds a stored version to compare
                    // against for every issue.
                    addMissing(infos);
                    net.getMeetingInfos(ids);
                }, e -> {
                });
    }

    private static void addMissing(List<MeetingInfoBean> infos) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        try {
            for (MeetingInfoBean info : infos) {
                String[] key = {info.getId(), info.getMeetingId()};
                // An existing row is matched on both info_id and mid and left alone. It keeps its
                // stored version, and calling again for the same meetings adds no duplicates.
                try (Cursor cursor = db.query("meeting_info", new String[]{"id"}, "info_id = ? and mid = ?", key, null, null, null)) {
                    if (cursor.getCount() > 0) continue;
                }
                ContentValues row = new ContentValues();
                row.put("info_id", info.getId());
                row.put("mid", info.getMeetingId());
                row.put("version", "0");
                db.insert("meeting_info", null, row);
            }
        } finally {
            // The finally closes the database even when a query or insert throws.
            DatabaseManager.getInstance().close();
        }
    }
}
