/*
 * Keeps meeting attachments cached on the device by checking the server for newer versions of
 * meeting items the local SQLite database already holds, then downloading their files.
 * getMeetingInfos fetches item details for a list of ids, keeps only items whose server version is
 * higher than the local meeting_info version, and puts them on meetingQueue. doCache takes one
 * item at a time; meetingCacheSilent downloads its attachments, rewrites meeting_info_child and
 * meeting_info, reports success or failure to the server, then calls doCache again until the queue
 * is empty. The gettingInfo and downloading flags keep one fetch and one download chain running at
 * a time. init must be called before caching starts, because the storage path comes from mContext.
 */
package com.os.soft.lztapp.core.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.MeetingCacheApi;
import com.os.soft.lztapp.bean.MeetingAccessoryBean;
import com.os.soft.lztapp.bean.MeetingInfoBean;
import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;
import com.google.gson.reflect.TypeToken;

import app.session.AppSession;
import app.session.BadgeManager;
import app.session.LoginCheckCallback;
import app.session.VpnManager;
import app.session.Logger;

import storage.DatabaseManager;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Publisher;

import util.StringUtil;

public class MeetingCacheNetUtil {

    private static final String TAG = "MeetingCacheNetUtil";

    /**
     * Singleton instance, declared volatile so the double-checked locking in getInstance sees a
     * fully built object.
     */
    private volatile static MeetingCacheNetUtil mInstance;

    /**
     * Holds the fetch subscriptions so that onDestroy can cancel them; it is created lazily by
     * addSubscribe.
     */
    public CompositeDisposable mCompositeDisposable;
    public MeetingCacheApi meetingCacheApi = HttpUtil.initService("http://203.0.113.10:7070", MeetingCacheApi.class, 5L, true);
    private Context mContext;

    /**
     * Items waiting to be cached, bounded at 10000; Queue.add throws IllegalStateException when it
     * is full.
     */
    private Queue<MeetingInfoBean> meetingQueue = new LinkedBlockingQueue(10000);
    /**
     * True while a getMeetingInfos request is in flight; calls made during that time are dropped,
     * not queued.
     */
    private AtomicBoolean gettingInfo = new AtomicBoolean(false);

    /**
     * True while one item is being cached; doCache sets it with compareAndSet so only one download
     * chain runs at a time.
     */
    private AtomicBoolean downloading = new AtomicBoolean(false);

    private String currentUserId;

    /**
     * Locks only on first use; the second null check stops two threads that both saw null from
     * creating two instances.
     */
    public static MeetingCacheNetUtil getInstance() {
        if (mInstance == null) {
            synchronized (MeetingCacheNetUtil.class) {
                if (mInstance == null) {
                    mInstance = new MeetingCacheNetUtil();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * 添加到订阅
     */
    private void addSubscribe(Disposable disposable) {
        // Lazy creation lets onDestroy's clear() leave the container usable for later
        // subscriptions.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void cacheSuccess(String meetingId) {
        confirmSilentNotify(meetingId, "1");
    }

    private void cacheFailed(String meetingId) {
        confirmSilentNotify(meetingId, "2");
    }

    //1：确定缓存成功
    //2：确定缓存失败
    private void confirmSilentNotify(String meetingId, String flag) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", meetingId);
        jsonObject.addProperty("cacheStatus", flag);
        // Fire-and-forget report: the response and any error are ignored, and the subscription is
        // not added to mCompositeDisposable, so onDestroy does not cancel it.
        meetingCacheApi.confirmSilentNotify(AppSession.getInstance().token, jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(infoResponse -> {
                }, throwable -> {
                });
    }

    /**
     * The request body has the form {"idList":["a","b"]}; the result feeds meetingQueue and starts
     * doCache when anything was queued.
     */
    public void getMeetingInfos(List<String> idList) {
        if (gettingInfo.get()) {
            return;
        }
        gettingInfo.set(true);
        JsonObject jsonObject = new JsonObject();
        // Gson turns the list into a JsonArray so it can be attached under the idList key.
        JsonArray jsonArray_idList = new Gson().toJsonTree(idList, new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType()).getAsJsonArray();
        jsonObject.add("idList", jsonArray_idList);

        addSubscribe(meetingCacheApi.getMeetingInfoList(AppSession.getInstance().token, jsonObject)
                .flatMap(new Function<AuthApiBaseResponse<List<MeetingInfoBean>>, Publisher<List<MeetingInfoBean>>>() {
                    @Override
                    public Publisher<List<MeetingInfoBean>> apply(AuthApiBaseResponse<List<MeetingInfoBean>> baseResponse) throws Throwable {
                        List<MeetingInfoBean> list = new ArrayList<>();
                        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getDatabase();
                        // Runs on the io scheduler; each returned item is compared with the local
                        // meeting_info row that has the same info_id and mid.
                        for (MeetingInfoBean meetingInfoBean : baseResponse.getData()) {
                            Cursor cursor = sqLiteDatabase.query("meeting_info", new String[]{"version"}, "info_id = ? and mid = ?", new String[]{meetingInfoBean.getId(), meetingInfoBean.getMeetingId()}, null, null, null);
                            // An item with no local row, or a row with an empty version, is not
                            // queued, so only items that are already stored locally get refreshed.
                            while (cursor.moveToNext()) {
                                String version = cursor.getString(0);
                                if (!StringUtil.isEmpty(version)) {
                                    try {
                                        // Versions are compared as numbers, for example local "3"
                                        // and server "5" give 2 > 0, so the item is queued; equal
                                        // versions are skipped, and a value that is not numeric
                                        // throws and is silently skipped.
                                        long vs = Long.parseLong(version);
                                        long nvs = Long.parseLong(meetingInfoBean.getVersion());
                                        long dvs = nvs - vs;
                                        if (dvs > 0) {
                                            Logger.log(TAG, "版本更新", meetingInfoBean.getIssueName());
                                            list.add(meetingInfoBean);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            cursor.close();
                        }
                        // Closes the database obtained from DatabaseManager once all items have
                        // been checked.
                        DatabaseManager.getInstance().close();
                        return Flowable.just(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<List<MeetingInfoBean>>() {
                    @Override
                    public void accept(List<MeetingInfoBean> meetingInfoBeans) throws Throwable {
                        // An empty list leaves the queue untouched and does not start doCache.
                        if (meetingInfoBeans.size() > 0) {
                            meetingInfoBeans.forEach(new java.util.function.Consumer<MeetingInfoBean>() {
                                @Override
                                public void accept(MeetingInfoBean meetingInfoBean) {
                                    meetingQueue.add(meetingInfoBean);
                                }
                            });
                            Logger.log(TAG, "list.size()", meetingInfoBeans.size());
                            doCache();
                        }
                        // The flag is cleared only after the queue has been filled, so a new fetch
                        // cannot start while this batch is still being added.
                        gettingInfo.set(false);
                    }
                }, throwable -> {
                    // Clearing the flag on error lets the next call fetch again.
                    gettingInfo.set(false);
                }));
    }

    /**
     * Starts the next queued item unless a download chain is already running; every end of
     * meetingCacheSilent calls this again, so the queue drains one item after another.
     */
    private void doCache() {
        Logger.log(TAG, "doCache", meetingQueue.size(), downloading.get());
        // compareAndSet lets only one caller move downloading from false to true; a caller that
        // loses returns, and the running chain picks up the remaining items.
        if (!meetingQueue.isEmpty() && downloading.compareAndSet(false, true)) {
            MeetingInfoBean meetingInfoBean = meetingQueue.poll();
            // poll can still return null if the queue emptied after the isEmpty check, so the flag
            // is released here.
            if (meetingInfoBean != null) {
                meetingCacheSilent(meetingInfoBean);
            } else {
                downloading.set(false);
            }
        }
    }

    /**
     * Every exit path sets downloading to false and calls doCache, so a failure on one item does
     * not stop the rest of the queue.
     */
    private void meetingCacheSilent(MeetingInfoBean meetingInfoBean) {
        Logger.log(TAG, "开始静默缓存");
        downloading.set(true);

        String issuesAccessory = meetingInfoBean.getIssuesAccessory();
        // An item with no attachment JSON is skipped and its database rows are left as they are.
        if (StringUtil.isEmpty(issuesAccessory)) {
            downloading.set(false);
            doCache();
            return;
        }
        // For meetingId "m1" and id "i1" this gives <filesDir>/Meeting/m1/i1; the timestamp suffix
        // below gives each refresh a new directory, such as i1_1700000000000.
        String storeAdd = mContext.getFilesDir().getAbsolutePath() + "/Meeting" + File.separator + meetingInfoBean.getMeetingId() + File.separator + meetingInfoBean.getId();
        String backUpDir = storeAdd + "_" + System.currentTimeMillis();
        Logger.log(TAG, "backUpDir", backUpDir);
        try {
            // Ids whose canonical path lands outside files/Meeting, for example ones containing
            // "..", are skipped before anything is written.
            if (!isInside(new File(mContext.getFilesDir(), "Meeting"), new File(backUpDir))) {
                Logger.log(TAG, "backUpDir invalid", backUpDir);
                downloading.set(false);
                doCache();
                return;
            }
            Type accessoryListType = new TypeToken<List<MeetingAccessoryBean>>() {
            }.getType();
            // Malformed JSON throws and is handled by the outer catch, which moves on to the next
            // item.
            List<MeetingAccessoryBean> accessoryList = new Gson().fromJson(issuesAccessory, accessoryListType);
            if (accessoryList.size() > 0) {
                Logger.log(TAG, "accessoryList.size()", accessoryList.size());
                Flowable.just(accessoryList)
                        .flatMap(new Function<List<MeetingAccessoryBean>, Publisher<Boolean>>() {
                            @Override
                            public Publisher<Boolean> apply(List<MeetingAccessoryBean> meetingAccessoryBeans) throws Throwable {
                                Logger.log(TAG, "meetingAccessoryBeans", meetingAccessoryBeans);
                                SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getDatabase();
                                // The version is checked again on the io thread, because the local
                                // row may have changed since the item was queued.
                                Cursor cursor = sqLiteDatabase.query("meeting_info", new String[]{"version", "id"}, "info_id = ? and mid = ?", new String[]{meetingInfoBean.getId(), meetingInfoBean.getMeetingId()}, null, null, null);
                                boolean update = false;
                                Integer id = null;
                                // id ends up as the last positive row id found, and decides later
                                // between updating that row and inserting a new one.
                                while (cursor.moveToNext()) {
                                    String version = cursor.getString(0);
                                    int lid = cursor.getInt(1);
                                    if (lid > 0) {
                                        id = lid;
                                    }
                                    if (!StringUtil.isEmpty(version)) {
                                        try {
                                            long vs = Long.parseLong(version);
                                            long nvs = Long.parseLong(meetingInfoBean.getVersion());
                                            Logger.log(TAG, "议题版本比较", vs, nvs);
                                            long dvs = nvs - vs;
                                            if (dvs > 0) {
                                                Logger.log(TAG, "可以静默缓存", meetingInfoBean.getIssueName());
                                                update = true;
                                            } else {
                                                Logger.log(TAG, "已缓存，跳过", meetingInfoBean.getIssueName());
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                cursor.close();
                                // If the local version is not older, nothing is downloaded and
                                // false is emitted; the subscriber still continues the queue.
                                if (!update) {
                                    return Flowable.just(false);
                                }

                                boolean throwE = false;
                                for (int i = 0; i < meetingAccessoryBeans.size(); i++) {
                                    MeetingAccessoryBean item = meetingAccessoryBeans.get(i);
                                    // Attachments with an empty path are not downloaded, but they
                                    // still get a child row below.
                                    if (!StringUtil.isEmpty(item.getAccessFilePath())) {
                                        // Each attachment gets its own numbered subdirectory, for
                                        // example backUpDir/0, backUpDir/1, so files with the same
                                        // name do not overwrite each other.
                                        String backDir = backUpDir + File.separator + String.valueOf(i);
                                        String ss = HttpUtil.resolve("http://203.0.113.10:7070" + item.getAccessFilePath());
                                        //开始下载
                                        String downloadFilePath = download(ss, item.getFileName(), backDir);
                                        Logger.log(TAG, "下载完成", downloadFilePath);
                                        // The first failed download reports failure, stops the
                                        // loop and skips all database writes for this item.
                                        if (StringUtil.isEmpty(downloadFilePath)) {
                                            throwE = true;
                                            Logger.log(TAG, "下载异常");
                                            //失败
                                            cacheFailed(meetingInfoBean.getId());
                                            break;
                                        }
                                    }
                                }
                                // Database rows are written only after every attachment
                                // downloaded.
                                if (!throwE) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("showFlag", 1);
                                    // Marks the existing child rows of this item with showFlag 1
                                    // before the new rows are inserted next to them.
                                    sqLiteDatabase.update("meeting_info_child", contentValues, "info_id = ? and mid = ?", new String[]{meetingInfoBean.getId(), meetingInfoBean.getMeetingId()});
                                    // Inserts one child row per attachment; child_id and sort are
                                    // the list index, which matches the subdirectory used during
                                    // download.
                                    for (int i = 0; i < meetingAccessoryBeans.size(); i++) {
                                        MeetingAccessoryBean item = meetingAccessoryBeans.get(i);
                                        String file_name = item.getFileName();
                                        String filePath = item.getAccessFilePath();
                                        String issueName = BadgeManager.getDisplayName(file_name);
                                        // shareFlag is 1 when the attachment is marked not
                                        // shareable, and hqFlag is 1 when the hqFlag text is
                                        // non-empty.
                                        int shareFlag = item.isUnShareable() ? 1 : 0;
                                        long validityDate = item.getValidityDate();
                                        long uploadDate = item.getUploadDate();
                                        int hqFlag = !TextUtils.isEmpty(item.getHqFlag()) ? 1 : 0;
                                        // Rebuilds the same path that download returned for index
                                        // i, so file_path points at the downloaded file.
                                        String fp = backUpDir + File.separator + String.valueOf(i) + File.separator + file_name;
                                        contentValues = new ContentValues();
                                        contentValues.put("mid", meetingInfoBean.getMeetingId());
                                        contentValues.put("info_id", meetingInfoBean.getId());
                                        contentValues.put("child_id", String.valueOf(i));
                                        contentValues.put("sort", i);
                                        contentValues.put("issueName", issueName);
                                        contentValues.put("file_name", file_name);
                                        contentValues.put("file_url", filePath);
                                        contentValues.put("file_path", fp);
                                        contentValues.put("hqFlag", hqFlag);
                                        contentValues.put("shareFlag", shareFlag);
                                        contentValues.put("validityDate", validityDate);
                                        contentValues.put("uploadDate", uploadDate);
                                        sqLiteDatabase.insert("meeting_info_child", null, contentValues);
                                    }
                                    contentValues = new ContentValues();
                                    contentValues.put("mid", meetingInfoBean.getMeetingId());
                                    contentValues.put("info_id", meetingInfoBean.getId());
                                    contentValues.put("sort", meetingInfoBean.getSort());
                                    contentValues.put("issueName", meetingInfoBean.getIssueName());
                                    contentValues.put("reporterName", meetingInfoBean.getReporterName());
                                    contentValues.put("attendanceDeptName", meetingInfoBean.getAttendanceDeptName());
                                    contentValues.put("version", meetingInfoBean.getVersion());
                                    contentValues.put("lastModifiedDate", meetingInfoBean.getLastModifiedDate());
                                    // Writing the new version here is what makes getMeetingInfos
                                    // skip this item next time until the server version rises
                                    // again.
                                    if (id == null) {
                                        sqLiteDatabase.insert("meeting_info", null, contentValues);
                                    } else {
                                        sqLiteDatabase.update("meeting_info", contentValues, "id = ?", new String[]{id.toString()});
                                    }
                                    //成功
                                    cacheSuccess(meetingInfoBean.getId());
                                }
                                // Reached only on the download path; the early return for an
                                // up-to-date item leaves before this line.
                                DatabaseManager.getInstance().close();
                                Logger.log(TAG, "closeDatabase");
                                return Flowable.just(true);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Throwable {
                                Logger.log(TAG, "aaccept", aBoolean);
                                // Releasing the flag before calling doCache lets compareAndSet in
                                // doCache succeed for the next item.
                                downloading.set(false);
                                //继续
                                doCache();
                            }
                        }, throwable -> {
                            // An exception from the database or download step ends up here, and
                            // the queue still advances.
                            Logger.log(TAG, "accessoryList.throwable()", throwable);
                            downloading.set(false);
                            //继续
                            doCache();
                        });
            } else {
                // An empty attachment array is treated like a missing one.
                Logger.log(TAG, "accessoryList.size()", accessoryList.size());
                downloading.set(false);
                //继续
                doCache();
            }
        } catch (Exception e) {
            // Catches errors from the path check and JSON parsing that happen before the Flowable
            // starts.
            Logger.log(TAG, "accessoryList.Exception()", e);
            downloading.set(false);
            //继续
            doCache();
        }
    }

    /**
     * Returns the saved file path, or null on any failure, and the caller treats null as a failed
     * download.
     */
    private String download(String fileUrl, String fileName, String backPath) {
        try {
            File backPathFile = new File(backPath);
            String filePath = backPath + File.separator + fileName;
            // Rejects file names that resolve outside backPath, for example "../x", before any
            // connection is opened.
            if (!isInside(backPathFile, new File(filePath))) {
                return null;
            }
            URL url = new URL(fileUrl);
            HttpURLConnection connection = null;
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // For an HTTP error status getInputStream throws, so the catch block returns null.
            InputStream input = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(input);
            // The directory is created only after the connection succeeded, so a request that
            // fails leaves no empty directory.
            if (!backPathFile.exists()) {
                backPathFile.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Copies the data in chunks of up to 1024 bytes until read returns -1, flushing after
            // each chunk.
            byte[] buffer = new byte[1024];
            int l = bis.read(buffer);
            while (l >= 0) {
                bos.write(buffer, 0, l);
                bos.flush();
                l = bis.read(buffer);
            }
            bos.close();
            bis.close();
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symbolic links are resolved first;
     * appending the separator means base itself and a sibling such as Meeting2 do not count as
     * inside.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Only logs the outcome of the VPN check; nothing else here depends on it.
     */
    private void connectVpn() {
        VpnManager.getInstance().checkVpn(new LoginCheckCallback() {
            @Override
            public void onFailed() {
                Logger.log(TAG, "vpn login failed");
            }

            @Override
            public void onSuccess() {
                Logger.log(TAG, "vpn login success");
            }
        });
    }

    private void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * clear() cancels the fetch subscriptions but not the download chain or status reports, which
     * were never added to mCompositeDisposable.
     */
    public void onDestroy() {
        unSubscribe();
    }

    /**
     * Only starts the VPN check via connectVpn.
     */
    public void autoLogin() {
        connectVpn();
    }
}
