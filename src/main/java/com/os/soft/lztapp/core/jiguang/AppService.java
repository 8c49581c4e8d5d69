/*
 * Runs a foreground service whose ongoing notification shows three counters, for messages, tasks
 * and schedules. Tapping each counter opens MainActivity with a different action extra. Counts
 * arrive as NotificationCountEvent on the app EventBus: the service posts task counts (type 2) and
 * schedule counts (type 3) itself after querying the server, and it rebuilds the notification on
 * every event. Queries run on a five-minute interval, on each TaskChangeEvent or
 * AppForegroundEvent, and on start commands. A Handler-driven flag limits task requests to one per
 * five seconds and defers calls blocked by it by ten seconds.
 */
package com.os.soft.lztapp.core.jiguang;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.api.TodoApi;
import com.os.soft.lztapp.bean.AppForegroundEvent;
import com.os.soft.lztapp.bean.NotificationCountEvent;
import com.os.soft.lztapp.bean.TaskChangeEvent;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.ui.activity.MainActivity;

import app.session.AppSession;
import app.session.EventBus;
import app.session.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AppService extends Service {
    /**
     * The same id is used for startForeground and for later notify calls, so updates replace the
     * one foreground notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 155;
    private boolean initialized;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Holds the last count received for each type. The EventBus consumer writes these on an io
     * thread, and every rebuilt notification reads them. All three start at zero, so the first
     * notification shows zeros.
     */
    private int msgCount = 0;
    private int taskCount = 0;
    private int scheduleCount = 0;

    /**
     * Acts as a throttle flag. queryTask clears it, and a handler message with what 1 sets it back
     * five seconds later. It is volatile because it is read from Rx threads and reset on the
     * handler's thread.
     */
    private volatile boolean canQueryTask = true;

    private Notification buildForegroundNotification(int msgCount, int taskCount, int scheduleCount) {
        // The id stays empty below Android O, where the builder does not use channels. From O on,
        // the channel is created on every build, and creating one that already exists does not add
        // a second channel.
        String NOTIFICATION_CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = "ImportantInfo";
            String channelName = "前台提醒";
            // IMPORTANCE_LOW keeps the frequent counter updates silent.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_foreground);
        remoteViews.setTextViewText(R.id.msg_count_tv, String.valueOf(msgCount));
        remoteViews.setTextViewText(R.id.task_count_tv, String.valueOf(taskCount));
        remoteViews.setTextViewText(R.id.schedule_count_tv, String.valueOf(scheduleCount));

        // Distinct request codes 1 to 3 give three separate PendingIntents. With the same code and
        // target, the calls would share one PendingIntent, and FLAG_UPDATE_CURRENT would leave it
        // carrying only the last action extra.
        PendingIntent pMsg = getPendingIntent(MainActivity.class, "msg", 1);
        PendingIntent pTask = getPendingIntent(MainActivity.class, "task", 2);
        PendingIntent pSchedule = getPendingIntent(MainActivity.class, "schedule", 3);

        remoteViews.setOnClickPendingIntent(R.id.msg_count_layout, pMsg);
        remoteViews.setOnClickPendingIntent(R.id.task_count_layout, pTask);
        remoteViews.setOnClickPendingIntent(R.id.schedule_count_layout, pSchedule);

        // setOngoing keeps the notification from being swiped away. The content intent reuses
        // pMsg, so a tap outside the three counter areas opens the msg action.
        return builder
                .setSmallIcon(R.mipmap.ic_launcher_wl)
                .setContentTitle(getString(R.string.app_name))
                .setCustomContentView(remoteViews)
                .setContentIntent(pMsg)
                .setOngoing(true)
                .build();
    }

    private PendingIntent getPendingIntent(Class<?> clazz, String action, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return pendingIntent;
    }

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * the service.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // what 1 ends the five-second throttle window opened by queryTask; what 2 is a
            // deferred retry of queryTask.
            switch (msg.what) {
                case 1:
                    canQueryTask = true;
                    break;

                case 2:
                    queryTask();
                    break;
            }
        }
    };

    /**
     * Synchronized on the service together with queryTask. It reads the integer field data from
     * the JSON reply and posts it as a type-3 NotificationCountEvent. A reply that fails to parse
     * posts nothing, so the displayed schedule count keeps its last value.
     */
    private synchronized void querySchedule(){
        TodoApi api = HttpUtil.initService("http://203.0.113.10:7000",
                TodoApi.class, true);

        HashMap<String, String> params = new HashMap<>();
        params.put("page", 1 + "");
        params.put("size", 1 + "");

        api.queryAllScheduleList(params)
                .subscribe(responseBody -> {
                    try{
                        int size = responseBody.byteStream().available();
                        byte[] bytes = new byte[size];
                        responseBody.byteStream().read(bytes);
                        String json = new String(bytes);
                        JSONObject jsonObject = new JSONObject(json);
                        // For example, a reply of {"data": 4} posts count 4 with type 3, which the
                        // onCreate consumer stores as scheduleCount.
                        Integer totalElements = jsonObject.getInt("data");

                        NotificationCountEvent notificationCountEvent = new NotificationCountEvent();
                        notificationCountEvent.setType(3);
                        notificationCountEvent.setCount(totalElements);

                        EventBus.getInstance().post(notificationCountEvent);
                    }catch (Exception ignored){}
                }, throwable -> {
                    Logger.log("AppUtil", "queryAllTodoForList error = " + throwable.getMessage());

                });

    }

    private synchronized void queryTask() {
        // Inside the five-second window a call is rescheduled ten seconds later rather than
        // dropped. Several blocked calls each queue their own retry message.
        if (!canQueryTask) {
            Message message = mHandler.obtainMessage(2);
            message.what = 2;
            mHandler.sendMessageDelayed(message, 10000);

            return;
        }

        // The flag is cleared before the request and set again by message 1 five seconds later,
        // whether or not the request has finished. For example, calls at 0 s and 2 s give a
        // request at 0 s; the flag resets at 5 s, and the retry at 12 s makes a second request.
        canQueryTask = false;

        Message message = mHandler.obtainMessage(1);
        message.what = 1;
        mHandler.sendMessageDelayed(message, 5000);

        TodoApi api = HttpUtil.initService("http://203.0.113.10:7000",
                TodoApi.class, true);

        HashMap<String, String> params = new HashMap<>();
        params.put("page", 1 + "");
        params.put("size", 1 + "");

        api.queryAllTodoForList(params)
                .subscribe(responseBody -> {
                    try {
                        int size = responseBody.byteStream().available();
                        byte[] bytes = new byte[size];
                        responseBody.byteStream().read(bytes);
                        String json = new String(bytes);
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject pageable = jsonObject.getJSONObject("pageable");
                        // totalElements is cast to String before parsing, so pageable must carry
                        // it as a JSON string. A numeric value makes the cast throw, the empty
                        // catch absorbs the error, and no event is posted.
                        Integer totalElements = Integer.parseInt((String) pageable.get("totalElements"));

                        NotificationCountEvent notificationCountEvent = new NotificationCountEvent();
                        // Type 2 makes the onCreate consumer store the value as taskCount.
                        notificationCountEvent.setType(2);
                        notificationCountEvent.setCount(totalElements);

                        EventBus.getInstance().post(notificationCountEvent);
                    } catch (Exception ignored) {
                    }
                }, throwable -> {
                    Logger.log("AppUtil", "queryAllTodoForList error = " + throwable.getMessage());

                });
    }

    /**
     * From Android O this uses startForegroundService, which obliges the service to call
     * startForeground shortly afterwards; onCreate does that.
     */
    public static void start(Context context, boolean showFloatingView) {
        Intent intent = new Intent(context, AppService.class);
        intent.putExtra("showFloatingView", showFloatingView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, AppService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        initialized = true;

        // This runs before any query, with zero counts, so the foreground requirement of
        // startForegroundService is met immediately.
        startForeground(NOTIFICATION_ID, buildForegroundNotification(msgCount, taskCount, scheduleCount));

        // Consumers run on io threads. Each event overwrites only the counter of its own type, and
        // a type other than 1 to 3 still rebuilds the notification with unchanged counts.
        subscriptions.add(EventBus.getInstance().toObservable(NotificationCountEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<NotificationCountEvent>() {
                    @Override
                    public void accept(NotificationCountEvent notificationCountEvent) throws Throwable {
                        if (notificationCountEvent.getType() == 1) {
                            msgCount = notificationCountEvent.getCount();
                        }

                        if (notificationCountEvent.getType() == 2) {
                            taskCount = notificationCountEvent.getCount();
                        }
                        if (notificationCountEvent.getType() == 3) {
                            scheduleCount = notificationCountEvent.getCount();
                        }
                        updateNotification(msgCount, taskCount, scheduleCount);
                    }
                }));

        // Any task change re-queries the task count, subject to queryTask's throttle.
        subscriptions.add(EventBus.getInstance().toObservable(TaskChangeEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<TaskChangeEvent>() {
                    @Override
                    public void accept(TaskChangeEvent notificationCountEvent) throws Throwable {
                        queryTask();
                    }
                }));

        // Coming to the foreground refreshes both the task and the schedule counts. Unlike the
        // start command and the interval, this path does not check the session token.
        subscriptions.add(EventBus.getInstance().toObservable(AppForegroundEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<AppForegroundEvent>() {
                    @Override
                    public void accept(AppForegroundEvent appForegroundEvent) throws Throwable {
                        queryTask();
                        querySchedule();
                    }
                }));

        // Starts the periodic refresh. The first tick fires at once because the initial delay is
        // 0.
        updateToDoCount();
    }

    /**
     * Reposting under NOTIFICATION_ID replaces the foreground notification in place.
     */
    private void updateNotification(int msgCount, int taskCount, int scheduleCount) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, buildForegroundNotification(msgCount, taskCount, scheduleCount));
    }

    private void updateToDoCount() {
        // Ticks at 0, 5, 10 and so on minutes, on the computation scheduler that interval and
        // delay use by default. Each tick queries tasks only while a token is set. After the
        // three-second delay stage, it queries schedules whether or not a token is set. The
        // disposable joins subscriptions and ends in onDestroy.
        subscriptions.add(Flowable.interval(0, 5, TimeUnit.MINUTES)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        if (TextUtils.isEmpty(AppSession.getInstance().token)) {
                            return;
                        }
                        queryTask();
                    }
                })
                .delay(3000, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        querySchedule();
                    }
                })
                .subscribe((aLong) -> {

                }, throwable -> {
                    Logger.log("AppUtil", "queryAllTodoForList interval error = " + throwable.getMessage());
                }));

    }

    @Override
    public void onDestroy() {
        // Disposing stops the interval and all three EventBus subscriptions started in onCreate.
        subscriptions.dispose();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; returning null refuses binding.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!initialized) {
            initialized = true;
        }

        // Each start command queries tasks, subject to the throttle, only while the session token
        // is non-empty.
        if (!TextUtils.isEmpty(AppSession.getInstance().token)) {
            queryTask();
        }

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        Intent.ACTION_MAIN.equals(rootIntent.getAction());
    }
}
