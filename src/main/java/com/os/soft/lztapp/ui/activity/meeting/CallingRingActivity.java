/*
 * Shows an incoming meeting invitation with a single answer button. onCreate reads the meeting
 * number, inviteTc and caller name from the extras, or finishes if there are none. It then keeps
 * the screen on, arms a 30-second timeout that closes the screen, and registers a receiver that
 * closes it when a close broadcast names this meeting. Answering sends an acceptance message,
 * joins through VoipUtil and stops VoipUtil media. onDestroy removes pending delayed closes, stops
 * media and unregisters the receiver. The back key is ignored, so the screen leaves only by
 * answering, timing out, a matching broadcast or a join callback.
 */
package com.os.soft.lztapp.ui.activity.meeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.activity.RxBaseActivity;
import com.os.soft.lztapp.core.model.http.response.MsgApiBaseResponse;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.core.util.VoipUtil;
import com.os.soft.lztapp.util.IdGenerator;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

import app.binding.MeetingLztBinding;
import app.session.AppSession;
import imageloader.ImageLoader;
import imageoptions.ImageOptions;
import call.MeetingCallback;

public class CallingRingActivity extends RxBaseActivity {
    private MeetingLztBinding binding;

    /**
     * Created on the main thread in onCreate, so its posts run on the UI thread; it holds the
     * timeout and the 500 ms closes queued by the meeting callback.
     */
    private Handler mHandler;

    private MsgBroadcastReceiver broadcastReceiver;

    private String meetingNum;
    private String callerName;
    /**
     * Each of these defaults to an empty string when its extra is missing, so the isEmpty checks
     * treat a missing value the same as an empty one.
     */
    private String inviteTc;

    /**
     * Message service used only by accept to send the acceptance message.
     */
    private final MessageApi msgApi = HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class, true);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MeetingLztBinding.inflate(getLayoutInflater());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(binding.getRoot());

        mHandler = new Handler();
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to answer, so the screen closes; the timeout and
        // receiver below are still set up and are released in onDestroy.
        if(bundle != null) {
            meetingNum = bundle.getString("meetingNum", "");
            inviteTc = bundle.getString("inviteTc", "");
            callerName = bundle.getString("inviteUserName", "");

            binding.txtPersonName.setText(callerName);

            initUI();
        } else {
            finish();
        }
        // Closes the screen after 30000 ms if it has not already gone; onDestroy removes this
        // runnable, so it cannot fire later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 30 * 1000);
        broadcastReceiver = new MsgBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("close_video_meeting_call");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler != null) {
            // A null token removes every pending runnable, covering both the 30-second timeout and
            // any 500 ms close posted by the meeting callback.
            mHandler.removeCallbacksAndMessages(null);
        }
        VoipUtil.getInstance().stopMedia();
        if(broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    private void initUI() {
        binding.mySmallVideo.setCover(AppSession.getInstance().user.getProfilePicture());
        // The answer action first sends the acceptance message, then starts joining, then stops
        // VoipUtil media; none of these waits for the one before it.
        LinearLayout lay = getOplay("接听", getOpButton(R.drawable.icon_phone_select,
                (s) -> {
                    accept();
                    joinMeeting();
                    VoipUtil.getInstance().stopMedia();
                }
        ));
        binding.layOpBottom.addView(lay);
        binding.txtCenter.setText("");
        binding.laySingle.setVisibility(View.VISIBLE);
        binding.layIconGroup.setVisibility(View.GONE);
        binding.imgIcon.setImageResource(R.drawable.ic_logo);
    }

    /**
     * Builds a 60 dp square button with the given background drawable and click listener.
     */
    private ShadowButton getOpButton(int bgRes, View.OnClickListener listener) {
        ShadowButton button = new ShadowButton(this);
        button.setShapeType(0);
        button.setBackground(getDrawable(bgRes));
        int height = DensityUtils.dp2px(this, 60);
        button.setLayoutParams(new LinearLayout.LayoutParams(height, height));
        button.setOnClickListener(listener);
        return button;
    }

    private LinearLayout getOplay(String des, ShadowButton ib) {
        LinearLayout oplay = new LinearLayout(this);
        oplay.setOrientation(LinearLayout.VERTICAL);
        oplay.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives each column added to layOpBottom an equal share of the row width.
        params.weight = 1;
        oplay.setLayoutParams(params);
        oplay.addView(ib);
        int margin = DensityUtils.dp2px(this, 10);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label sits 10 dp below the button as white 12 sp text.
        pa.setMargins(0, margin, 0, 0);
        TextView tv = new TextView(this);
        tv.setText(des);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(getColor(R.color.white));
        oplay.addView(tv, pa);
        return oplay;
    }

    private void initPerson(String managerId) {
        addSubscribe(ApiProxy.getUserInfoById(managerId)
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean userBean) throws Throwable {
                        showPerson(userBean);
                    }
                }, throwable -> {
                }));
    }

    private void showPerson(UserBean userBean) {
        binding.laySingle.setVisibility(View.VISIBLE);
        binding.layIconGroup.setVisibility(View.GONE);

        int iconWidth = DensityUtils.dp2px(this, 120f);
        ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                .placeholder(ResUtils.getDrawable(R.drawable.person))
                .size(iconWidth, iconWidth);
        ImageLoader.getInstance().load(binding.imgIcon,
                userBean.getProfilePicture(), options);

        binding.txtJob.setText(userBean.getJobName());
        binding.txtPersonName.setText(userBean.getPersonName());
    }

    private void accept() {
        // The acceptance message gets a fresh id, the sender from the session's login parameters
        // and the recipient uid from the session's mmkvId. It carries type 0 and code 6101, and
        // its body names the meeting and caller.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", IdGenerator.nextId());
        jsonObject.add("from", AppSession.getInstance().buildLoginParams());

        JsonObject toInfo = new JsonObject();
        toInfo.addProperty("uid", AppSession.getInstance().mmkvId);
        jsonObject.add("to", toInfo);

        jsonObject.addProperty("type", 0);
        jsonObject.addProperty("code", 6101);

        JsonObject body = new JsonObject();
        body.addProperty("meetingId", meetingNum);
        body.addProperty("callerName", callerName);
        jsonObject.add("body", body);

        // Both the reply and any error are consumed with no effect, so joinMeeting runs right
        // after regardless of whether this send succeeds.
        msgApi.sendGeneralMsg(jsonObject)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(new Consumer<MsgApiBaseResponse<HashMap<String, Object>>>() {
                    @Override
                    public void accept(MsgApiBaseResponse<HashMap<String, Object>> s) throws Throwable {

                    }
                }, (e) -> {
                });
    }

    private void joinMeeting() {
        // Joining is skipped when meetingNum is empty; the screen then stays open until the
        // timeout or a broadcast closes it.
        if(!TextUtils.isEmpty(meetingNum)) {
            VoipUtil.getInstance().joinMeeting("", this, meetingNum, null, AppSession.getInstance().user.getPersonName(),
                    true, true,"", inviteTc,
                    new MeetingCallback() {
                        @Override
                        public void showLoading() {

                        }

                        @Override
                        public void hideLoading() {

                        }

                        @Override
                        public void error() {
                            // Inside MeetingCallback, a bare finish() would resolve to the
                            // callback's own method, so CallingRingActivity.this is named
                            // explicitly; the close waits 500 ms.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CallingRingActivity.this.finish();
                                }
                            }, 500);
                        }

                        @Override
                        public void finish() {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CallingRingActivity.this.finish();
                                }
                            }, 500);
                        }
                    });
        }
    }

    /**
     * Left empty so the back key cannot dismiss the incoming call.
     */
    @Override
    public void onBackPressed() {

    }

    public class MsgBroadcastReceiver extends BroadcastReceiver {
        private MsgBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if("close_video_meeting_call".equals(intent.getAction())) {
                String id = intent.getStringExtra("meetingId");
                // Matches this meeting without regard to case, and ignores broadcasts for other
                // meetings or without an id; finish() here closes the enclosing activity because
                // the receiver is an inner class.
                if(!TextUtils.isEmpty(id) && id.equalsIgnoreCase(meetingNum)) {
                    finish();
                }
            }
        }
    }
}
