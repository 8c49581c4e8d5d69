/*
 * Shows the settings page for a one-to-one conversation: a header with the peer's avatar and name,
 * a chat-history entry, mute and pin switches, and complaint and clear-history actions. onCreate
 * parses the conversation from the "tlk_info" intent extra in initData. If that succeeds, it sizes
 * the widgets, builds the list in initUI and wires the buttons. The doNotDisturb and isTop fields
 * mirror the two switches, and refreshData copies them into the switch views. Switch changes go to
 * the presenter, which calls back onDisturbChanged or onTopChanged to update the fields and post a
 * UI-refresh event.
 */
package com.os.soft.lztapp.ui.activity;

import app.chat.BaseChatSettingsPresenter;
import app.chat.ChatSettingsView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.presenter.ChatSettingsPresenter;

import com.bumptech.glide.Glide;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.TlkConfig;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.ImageUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.ui.fragment.FragmentMessage;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import app.binding.ChatInfoPrivateBinding;

import app.session.AppSession;
import app.session.EventBus;
import app.session.ValueUtil;

import navigation.ActivityNavigator;

import app.display.DensityUtil;

import app.sheet.BottomListSheet;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

public class ChatInfoPrivateActivity extends PresenterActivity<BaseChatSettingsPresenter> implements  ChatSettingsView {
    /**
     * Request code passed to EditActivity for the complaint text; onActivityResult matches it to
     * forward the entered text to the presenter.
     */
    public static final int REQUEST_CODE_REPORT  = 1219;
	public TlkInfo tlkInfo = null;
	/**
	 * Last known mute state. The switch listener compares against it, so checks made by
	 * refreshData do not trigger a second presenter request.
	 */
	public boolean doNotDisturb = false;
	public boolean isTop = false;
	/**
	 * Null until initUI creates them; refreshData checks for null so it can run earlier without
	 * failing.
	 */
	public XUICommonListItemView isMuteView = null;
	public XUICommonListItemView isTopView = null;
    private ChatInfoPrivateBinding pageBinding = null;
    /**
     * Filled by setModeSize from the text-size theme; all three stay 0 when the theme is neither 0
     * nor 1.
     */
    private int imgSize = 0;
    private int textSize = 0;
    private int titleSize = 0;

    /**
     * Builds one header column: a square avatar of imgSize, and below it the name on a single
     * line, cut with an ellipsis at the same width. A 20dp right margin separates it from the next
     * header child.
     */
    private LinearLayout headIcon(String headImg, String nick)
    {
        LinearLayout itemlayout = new LinearLayout(this);
        itemlayout.setOrientation(LinearLayout.VERTICAL);
        itemlayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        RadiusImageView imageView = new RadiusImageView(this);
        // msg_def_head is shown both while the image loads and when loading fails, so a null or
        // broken URL still shows a head.
        Glide.with(this).load(headImg).placeholder(R.drawable.msg_def_head).error(R.drawable.msg_def_head).into(imageView);
        itemlayout.addView(imageView, imgSize, imgSize);

        TextView textView = new TextView(this);
        textView.setText(nick);
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTextSize(textSize);
        textView.setSingleLine();
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(imgSize,LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.topMargin = DensityUtil.dp2px(2);
        itemlayout.addView(textView,textViewParams);

        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(0,0,DensityUtil.dp2px(20),0);
        itemlayout.setLayoutParams(itemLayoutParams);
        return itemlayout;
    }

    /**
     * Loads the conversation and its switch states. The refreshData calls here run before initUI
     * creates the switches, so they only update fields; initUI applies them later. On a missing or
     * unparsable extra it calls finish and leaves tlkInfo null, which onCreate checks.
     */
    private void initData()
    {
        String tlkInfoStr = getIntent().getStringExtra("tlk_info");
        if(tlkInfoStr == null||tlkInfoStr.isEmpty()){
            showErrorMsg("必须有参数 tlk_info 才能显示会话属性页面！");
            finish();
            return;
        }
        this.tlkInfo = TlkInfo.fromString(tlkInfoStr);
        if(this.tlkInfo == null){
            showErrorMsg("参数不合法！未能成功构建TlkInfo，请检查参数！");
            finish();
            return;
        }
        // A cached entry for the target id takes precedence over tlkInfo.isMute. The cached value
        // is parsed as a map, and only doNotDisturb == 1 counts as muted. For example, a missing
        // key defaults to 0 and gives false.
        if(AppSession.getInstance().cache.containsKey(this.tlkInfo.targetId)){
            String dataStr = ValueUtil.asString(AppSession.getInstance().cache.get(this.tlkInfo.targetId));
            HashMap<String,Object> data = ValueUtil.parseMap(dataStr);
            int doNotDisturbVal = ValueUtil.toInt(data.get("doNotDisturb"), 0);
            doNotDisturb = doNotDisturbVal == 1;
            refreshData();
        }
        else{
            if(this.tlkInfo.isMute)
            {
              this.doNotDisturb = true;
              refreshData();
            }
        }
        // Asynchronous read of the pin flag for this conversation and the current user. The
        // callback may run after initUI, and then refreshData updates the visible switch. Errors
        // are dropped, so isTop stays false.
        LztDB.getInstance().messageDao().findTlkConfigSingle(this.tlkInfo.tlkId,AppSession.getInstance().user.getPersonUuid())
                .compose(RxUtil.rxSingleHelper())
                .subscribe(new Consumer<TlkConfig>() {
                    @Override
                    public void accept(TlkConfig tlkConfig) throws Throwable {
                        isTop = tlkConfig.isTop;
                        refreshData();
                    }
                },throwable->{});
    }
    private void initEvents(){
        pageBinding.titleBar.setLeftClickListener(v -> finish());
        pageBinding.addMemberButton.setOnClickListener(this::onAddMember);
    }
    private void initUI(){
        // Uses the first picture of the conversation, or the default head image when the list is
        // empty.
        String headImg = this.tlkInfo.pic.isEmpty()?ImageUtil.defHeaderImg():this.tlkInfo.pic.get(0);
        LinearLayout iconItem = headIcon(headImg,this.tlkInfo.name);
        // Inserting at childCount - 1 keeps the container's existing last child at the end, after
        // the new avatar.
        pageBinding.headContainer.addView(iconItem, pageBinding.headContainer.getChildCount()-1);

        XUIGroupListView.Section recordsSection = XUIGroupListView.newSection(this);
        recordsSection.setSeparatorDrawableRes(R.drawable.group_list_item_bg_with_border_double_focus, R.drawable.group_list_item_bg_with_border_double_focus, R.drawable.group_list_item_bg_with_border_bottom_focus,R.drawable.group_list_item_bg_with_border_bottom_focus);
        XUICommonListItemView itemView = pageBinding.groupListView.createItemView("聊天记录");
        itemView.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        itemView.setTitleSize(titleSize);
        recordsSection.addItemView(itemView, this::onGoMsgRecords);
        recordsSection.addTo(pageBinding.groupListView);


        XUIGroupListView.Section switchesSection = XUIGroupListView.newSection(this);
        switchesSection.setSeparatorDrawableRes(R.drawable.group_list_item_bg_with_border_double_focus, R.drawable.group_list_item_bg_with_border_double_focus, R.drawable.group_list_item_bg_with_border_bottom_focus,R.drawable.group_list_item_bg_with_border_bottom_focus);
        isMuteView = pageBinding.groupListView.createItemView("消息免打扰");
        isMuteView.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        isMuteView.setTitleSize(titleSize);
        // This listener also fires when refreshData sets the switch; onDisturbClicked's equality
        // check filters those calls out.
        isMuteView.getSwitch().setOnCheckedChangeListener( (v, isChecked) -> this.onDisturbClicked(v,isChecked) );
        switchesSection.addItemView(isMuteView, null);

        isTopView = pageBinding.groupListView.createItemView("消息置顶");
        isTopView.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        isTopView.setTitleSize(titleSize);
        isTopView.getSwitch().setOnCheckedChangeListener( (v, isChecked) -> this.onTopClicked(v,isChecked) );
        switchesSection.addItemView(isTopView, null);
        switchesSection.addTo(pageBinding.groupListView);

        XUIGroupListView.Section actionsSection = XUIGroupListView.newSection(this);
        actionsSection.setSeparatorDrawableRes(R.drawable.group_list_item_bg_with_border_double_focus, R.drawable.group_list_item_bg_with_border_double_focus, R.drawable.group_list_item_bg_with_border_bottom_focus,R.drawable.group_list_item_bg_with_border_bottom_focus);
        XUICommonListItemView reportItem = pageBinding.groupListView.createItemView("投诉");
        reportItem.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        reportItem.setTitleSize(titleSize);
        actionsSection.addItemView(reportItem, v -> onReportClick(v));

        XUICommonListItemView clearRecordsItem = pageBinding.groupListView.createItemView("清空聊天记录");
        clearRecordsItem.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        clearRecordsItem.setTitleSize(titleSize);
        actionsSection.addItemView(clearRecordsItem, this::onEmptyRecords);

        actionsSection.addTo(pageBinding.groupListView);
        // Applies the states gathered in initData now that the switch views exist.
        refreshData();
        // Conversations with a system-helper target get no add-member button.
        if(AppUtil.isSystemHelper(this.tlkInfo.targetId))
        {
            pageBinding.addMemberButton.setVisibility(View.GONE);
        }
    }

    // 添加群成员
    private void onAddMember(View v){
        HashMap<String,Object> param = new HashMap<>();
        param.put("tlk_info",this.tlkInfo.toString());
        param.put("from","group");
        ActivityNavigator.navigate(MyFriendlActivity.class,param);
    }

    private void onDisturbClicked(CompoundButton buttonView, boolean isChecked)
    {
        // The field is not changed here. It only changes when the presenter calls
        // onDisturbChanged, so until then the switch can differ from doNotDisturb.
        if(isChecked == this.doNotDisturb) return;
         this.presenter.setDoNotDisturb(this.tlkInfo.tlkId,this.tlkInfo.targetId,isChecked);
    }
    private void onGoMsgRecords(View v)
    {
        HashMap<String,Object> param = new HashMap<>();
        param.put("tlkId",this.tlkInfo.tlkId);
        param.put("tlk_info",this.tlkInfo.toString());
        ActivityNavigator.navigate(ChatRecordActivity.class,param);
    }

    private void onReportClick(View v)
    {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("title", "投诉内容");
        intent.putExtra("value", "");
        startActivityForResult(intent, REQUEST_CODE_REPORT);
    }

    private void onTopClicked(CompoundButton buttonView, boolean isChecked)
    {
        // Same guard as the mute switch: equal values mean a programmatic check. Otherwise isTop
        // waits for onTopChanged.
        if(isChecked == this.isTop)return;
        this.presenter.setTop(this.tlkInfo.tlkId, tlkInfo.targetId, isChecked);
    }

    private void refreshData()
    {
        if(isMuteView != null)  isMuteView.getSwitch().setChecked(this.doNotDisturb);
        if(isTopView != null)   isTopView.getSwitch().setChecked(this.isTop);
    }

    private void setModeSize()
    {
        // Theme 0 gives 50dp avatars with 14/16 text sizes, and theme 1 gives 60dp with 18/20.
        // Other values leave the sizes at 0.
        if(getTextSizeTheme() == 0) {
            imgSize =  DensityUtil.dp2px(50);
            textSize = 14;
            titleSize = 16;
        }
        else if(getTextSizeTheme() == 1) {
            imgSize =  DensityUtil.dp2px(60);
            textSize = 18;
            titleSize = 20;
        }

    }
    private void onEmptyRecords(View v) {
        showBottomSheetList();
    }

    private void showBottomSheetList() {
        new BottomListSheet.Builder(this)
                .setCenter(true)
                .addItem("清空聊天记录")
                .addItem("取消")
                .setOnItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    // Only position 0 clears the history. Position 1, the cancel item, just
                    // dismisses the sheet.
                    switch (position) {
                        case 0:
                            presenter.clearChatRecords(tlkInfo.tlkId);
                            break;
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // data is read without a null check, so a RESULT_OK reply is expected to carry an intent
        // with a "res" extra.
        String ret = data.getStringExtra("res");
        if(REQUEST_CODE_REPORT == requestCode)
        {
            // Sends the complaint text entered in EditActivity for this conversation, with an
            // empty third argument.
            presenter.reportChat(this.tlkInfo.tlkId,ret,"");
        }
    }

    @Override
    public void onClearRecordComplete() {
        showSuccessMsg("清空完毕！");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageBinding =  ChatInfoPrivateBinding.inflate(getLayoutInflater());
        setContentView(pageBinding.getRoot());
        initData();
        // initData has already called finish on bad input; returning here keeps initUI from
        // dereferencing a null tlkInfo.
        if (this.tlkInfo == null) return;
        setModeSize();
        initUI();
        initEvents();
    }

    @Override
    public void onDisturbChanged(boolean disturb) {
        this.doNotDisturb = disturb;
        this.refreshData();
        // Besides updating the switch, posts EvntUpdateUI so other screens listening on the event
        // bus can refresh.
        EventBus.getInstance().post(new FragmentMessage.EvntUpdateUI());
    }

    @Override
    public void onTopChanged(boolean top) {
        this.isTop = top;
        this.refreshData();
        EventBus.getInstance().post(new FragmentMessage.EvntUpdateUI());
    }

    @Override
    public BaseChatSettingsPresenter initPresenter() {
        return new ChatSettingsPresenter();
    }
}
