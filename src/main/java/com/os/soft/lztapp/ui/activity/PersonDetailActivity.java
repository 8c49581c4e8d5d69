/*
 * Shows one person's profile. onCreate reads the person's uuid, the source ("from") and a setting
 * flag from the Intent, derives isMe, isFriend and isSearh from them, and hands the uuid to the
 * presenter. showPerson then fills in the avatar, the name and a list of organisation and contact
 * rows, and picks which bottom buttons and tips appear. Buttons and menu items pass the person's
 * uuid to the presenter, and the do...Action callbacks update the screen, the cached org tree or
 * the activity result. Most handlers read userBean, so they depend on showPerson having run first.
 */
package com.os.soft.lztapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import app.presenter.FriendPresenter;

import databinding.PersonDetailBinding;

import com.kongzue.dialogx.dialogs.PopTip;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.PicPreviewBean;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.ui.view.MyBottomSheet;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import app.session.AppSession;
import app.session.Logger;
import app.session.OrgTreeCache;

import imageloader.ImageLoader;
import imageoptions.ImageOptions;

import java.util.ArrayList;
import java.util.Objects;

import app.contract.IPersonDetailPresenter;
import app.contract.IPersonDetailView;

/**
 * Acts as the presenter's view and as the click listener for views tagged "2" (dial the phone) or
 * "3" (the add-friend button).
 */
public class PersonDetailActivity extends PresenterActivity<IPersonDetailPresenter> implements IPersonDetailView, View.OnClickListener {

    public PersonDetailBinding binding;

    public XUIGroupListView groupListView;
    /**
     * Set only in showPerson; the send-message, menu, dial and result handlers all dereference it.
     */
    public UserBean userBean;

    /**
     * True when AppSession holds a cache entry under the uuid from the Intent. It decides whether
     * the more menu, the dial row and the send-message layout are offered.
     */
    public boolean isFriend = false;
    /**
     * Only ever set to true, in showPerson, when the org uuids match ignoring case.
     */
    public boolean isSameOrg = false;   //同单位
    public boolean isSetting = false;
    public boolean isMe = false;
    public boolean isSearh = false;
    public String tlk = null;
    /**
     * Pixel width passed to the list section's left icon. It is overwritten several times: by
     * setTextSizeMode, by onCreate (50dp), and by showPerson (20dp) after the section is built.
     */
    public int size;
    public int letterSize = 0;
    private int titleSize = 0;   //公共标题文字大小
    private int detailSize = 0;   //详情文字大小
    private String TAG = PersonDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PersonDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTextSizeMode();
        String orgUuid = getIntent().getStringExtra("orgUuId");
        String setting = getIntent().getStringExtra("setting");
        mFrom = getIntent().getStringExtra("from");
        // Any source other than "search", including a missing extra, leaves isSearh false.
        isSearh = "search".equals(mFrom);
        // Compares the session user's person uuid with the "orgUuId" extra. A null extra gives
        // false here rather than throwing.
        isMe = AppSession.getInstance().user.getPersonUuid().equals(orgUuid);
        // Any non-empty "setting" extra marks this as the settings entry, which suppresses the
        // more menu below.
        if (!TextUtils.isEmpty(setting)) {
            isSetting = true;
        }
        isFriend = AppSession.getInstance().hasCache(orgUuid);
        // The more menu is added only for a friend opened outside settings, not for yourself, and
        // not from search. For example, a friend opened from "qrcode" gets the menu, but the same
        // friend opened from "search" does not.
        if (isFriend && !isSetting && !isMe & !isSearh) {
            binding.titleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_more) {

                @Override
                public void performAction(View view) {
                    showSimpleBottomSheetGrid();
                }
            });
        }
        groupListView = binding.groupListView;
        binding.titleBar.setLeftClickListener(view -> {
            finish();
        });
        size = DensityUtils.dp2px(this, 50);
        // The screen content is filled only by the showPerson callback, so until it runs the list
        // is empty and userBean is null.
        presenter.chatUser(orgUuid);
        presenter.addFriend(orgUuid);
        // The tag routes clicks from this button to the "3" case of onClick.
        binding.addFriendButton.setTag("3");
        binding.addFriendButton.setOnClickListener(this);
        // Requires showPerson to have set userBean; a tap before that would fail on a null
        // userBean.
        binding.sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDetailActivity.this, ChatActivity.class);
                TlkInfo tlkInfo = new TlkInfo();
                tlkInfo.chatType = 0;
                // The chat id is built from the session user's uuid, the other person's uuid and
                // chat type 0, matching the chatType set above.
                tlkInfo.tlkId = AppUtil.getChatID(AppSession.getInstance().user.getPersonUuid(), userBean.getPersonUuid(), 0);
                Logger.log(PersonDetailActivity.class.getSimpleName(), "from" + AppSession.getInstance().user.getPersonUuid());
                Logger.log(PersonDetailActivity.class.getSimpleName(), "to" + userBean.getPersonUuid());
                Logger.log(PersonDetailActivity.class.getSimpleName(), "详情tlk" + tlkInfo.tlkId);
                tlkInfo.name = userBean.getPersonName();
                tlkInfo.targetId = userBean.getPersonUuid();
                // The avatar list is left unset when there is no profile picture, instead of
                // holding an empty entry.
                if (!TextUtils.isEmpty(userBean.getProfilePicture())) {
                    tlkInfo.pic = new ArrayList<>();
                    tlkInfo.pic.add(userBean.getProfilePicture());
                }
                // The TlkInfo travels as its toString() text under "tlk_info". CLEAR_TOP reuses an
                // existing ChatActivity in the task instead of stacking a second one.
                intent.putExtra("tlk_info", tlkInfo.toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                presenter.deleteUser(userBean.getPersonUuid());
            }
        });
    }

    /**
     * Theme 0 gives 50dp icons with titles at 15 and details at 13; theme 1 gives 60dp with 20 and
     * 18. Any other value leaves letterSize, titleSize and detailSize at 0 and size unchanged.
     */
    private void setTextSizeMode() {
        int typeTextSize = getTextSizeTheme();
        if (typeTextSize == 0) {
            size = DensityUtils.dp2px(this, 50);
            letterSize = 35;
            titleSize = 15;
            detailSize = 13;
        } else if (typeTextSize == 1) {
            size = DensityUtils.dp2px(this, 60);
            letterSize = 50;
            titleSize = 20;
            detailSize = 18;

        }
    }

    @Override
    public void showPerson(UserBean customer) {
        userBean = customer;
        // A null org uuid on the person counts as a different organisation.
        if (customer.getOrgUuid() != null && customer.getOrgUuid().equalsIgnoreCase(AppSession.getInstance().user.getOrgUuid())) {
            isSameOrg = true;
        }
        // A non-empty remark replaces the real name as the heading.
        if (TextUtils.isEmpty(userBean.remark)) {
            binding.nameText.setText(customer.getPersonName());
        } else {
            binding.nameText.setText(customer.remark);
        }
        if (!TextUtils.isEmpty(customer.getProfilePicture())) {
            // This local 60dp size only sizes the avatar load; the section below uses the size
            // field instead.
            int size = DensityUtils.dp2px(PersonDetailActivity.this, 60);
            ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                    .placeholder(ResUtils.getDrawable(R.drawable.person))
                    .size(size, size);
            ImageLoader.getInstance().load(binding.avatarImage, customer.getProfilePicture(), options);
            // The click listener is attached only when there is a picture, so a person without an
            // avatar has nothing to preview.
            binding.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicPreviewBean bean = new PicPreviewBean();
                    bean.setUrl(customer.getProfilePicture());
                    PreviewBuilder builder = PreviewBuilder.from(PersonDetailActivity.this);
                    builder.setImg(bean).setCurrentIndex(0).setSingleFling(true)
                            .setProgressColor(R.color.btn_bg_color)
                            .setType(PreviewBuilder.IndicatorType.Number)
                            .setDrag(false).start();
                }
            });
        }
        // Built from scratch on every call, so calling showPerson twice would add a second section
        // to groupListView.
        XUIGroupListView.Section groupListViewBuilder = XUIGroupListView.newSection(this).setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupListViewBuilder.setSeparatorDrawableRes(R.drawable.group_list_item_bg_with_border_double_focus, R.drawable.group_list_item_bg_with_border_double_focus, R.drawable.group_list_item_bg_with_border_bottom_focus, R.drawable.group_list_item_bg_with_border_bottom_focus);
        XUICommonListItemView companyItem = createItem("单位名称", customer.getOrgName());
        XUICommonListItemView departmentItem = createItem("部门", customer.getDepName());
        XUICommonListItemView jobItem = createItem("职务", customer.getJobName());
        XUICommonListItemView phoneItem = createItem("手机号", customer.getPhoneNumber());
        XUICommonListItemView officeItem = createItem("工作座机", customer.getOfficeNumber());
        XUICommonListItemView emailItem = createItem("邮箱", customer.getEmailAddr());
        companyItem.setTitleSize(titleSize);
        companyItem.setDetailTitleSize(detailSize);
        departmentItem.setTitleSize(titleSize);
        departmentItem.setDetailTitleSize(detailSize);
        jobItem.setTitleSize(titleSize);
        jobItem.setDetailTitleSize(detailSize);
        phoneItem.setTitleSize(titleSize);
        phoneItem.setDetailTitleSize(detailSize);
        officeItem.setTitleSize(titleSize);
        officeItem.setDetailTitleSize(detailSize);
        emailItem.setTitleSize(titleSize);
        emailItem.setDetailTitleSize(detailSize);
        groupListViewBuilder.addItemView(companyItem, null);
        groupListViewBuilder.addItemView(departmentItem, null);
        groupListViewBuilder.addItemView(jobItem, null);
        // The phone row appears only for friends with a non-null number. It is the only row given
        // this activity as its listener, and tag "2" makes a tap open the dialer.
        if (customer.getPhoneNumber() != null && isFriend) {
            phoneItem.setTag("2");
            groupListViewBuilder.addItemView(phoneItem, this);
        }
        groupListViewBuilder.addItemView(officeItem, null);
        groupListViewBuilder.addItemView(emailItem, null);
        groupListViewBuilder.addTo(groupListView);
        // Resets the size field after the section is built, so it does not affect the rows above.
        size = DensityUtils.dp2px(this, 20);

        // Your own profile keeps the layout's default button and tip visibility and skips the
        // cache copy at the end.
        if(isMe){
            return;
        }

        // Each source sets bottomLayout, addFriendButton and tipLayout, and sometimes
        // sendMessageButton. For example, from "qrcode" with imActivation 1 and no friendship,
        // only the add-friend button is shown.
        if (mFrom != null && mFrom.equals("qrcode")) {
            Logger.log(TAG, "扫一扫");
            if (customer.getImActivation() == 1) {
                if (isFriend) {
                    Logger.log(TAG, "是朋友");
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                    binding.addFriendButton.setVisibility(View.GONE);
                    binding.tipLayout.setVisibility(View.GONE);
                } else {
                    binding.bottomLayout.setVisibility(View.GONE);
                    binding.tipLayout.setVisibility(View.GONE);
                    binding.addFriendButton.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.log(TAG, "用户未激活");
                binding.bottomLayout.setVisibility(View.VISIBLE);
                binding.sendMessageButton.setVisibility(View.GONE);
                binding.addFriendButton.setVisibility(View.GONE);
                binding.tipLayout.setVisibility(View.VISIBLE);
            }
        } else if (mFrom != null && mFrom.equals("newFriend")) {
            if (isFriend) {
                binding.bottomLayout.setVisibility(View.VISIBLE);
                binding.addFriendButton.setVisibility(View.GONE);
                binding.tipLayout.setVisibility(View.GONE);
            } else {
                binding.bottomLayout.setVisibility(View.GONE);
                binding.addFriendButton.setVisibility(View.GONE);
                binding.tipLayout.setVisibility(View.GONE);
            }
        } else {
            Logger.log(TAG, "不是扫一扫");
            if (customer.getImActivation() == 1) {
                if (isFriend) {
                    Logger.log(TAG, "是朋友");
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                    binding.addFriendButton.setVisibility(View.GONE);
                    binding.tipLayout.setVisibility(View.GONE);
                } else {
                    Logger.log(TAG, "不是朋友");
                    // addAuth "1" offers the add-friend button; "0" or null shows the privacy tip
                    // instead. Any other value leaves the views as the layout defines them.
                    if (customer.getAddAuth() != null) {
                        if (customer.getAddAuth().equals("1")) {
                            binding.addFriendButton.setVisibility(View.VISIBLE);
                            binding.bottomLayout.setVisibility(View.GONE);
                            binding.tipLayout.setVisibility(View.GONE);
                            Logger.log(TAG, "能添加好友");
                        } else if (customer.getAddAuth().equals("0")) {
                            Logger.log(TAG, "不能添加好友");
                            binding.bottomLayout.setVisibility(View.VISIBLE);
                            binding.addFriendButton.setVisibility(View.GONE);
                            binding.sendMessageButton.setVisibility(View.GONE);
                            binding.tipLayout.setVisibility(View.VISIBLE);
                            binding.tipText.setText("由于对方的隐私设置，你无法将其添加到通讯录");
                        }
                    } else {
                        Logger.log(TAG, "不能添加好友");
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.addFriendButton.setVisibility(View.GONE);
                        binding.sendMessageButton.setVisibility(View.GONE);
                        binding.tipLayout.setVisibility(View.VISIBLE);
                        binding.tipText.setText("由于对方的隐私设置，你无法将其添加到通讯录");
                    }
                }
            } else {
                Logger.log(TAG, "用户未激活");
                binding.bottomLayout.setVisibility(View.VISIBLE);
                binding.sendMessageButton.setVisibility(View.GONE);
                binding.addFriendButton.setVisibility(View.GONE);
                binding.tipLayout.setVisibility(View.VISIBLE);
            }
        }
        // Copies the session cache entry for this person into the app-wide cache view model. A key
        // mapped to null is skipped.
        if (AppSession.getInstance().cache.containsKey(userBean.getPersonUuid())) {
            Object cache = AppSession.getInstance().cache.get(userBean.getPersonUuid());
            if (cache != null) {
                BaseApplication.app.getAppCacheViewModel().putCache(userBean.getPersonUuid(), cache);
            }
        }
    }

    @Override
    public void doTlkAtion(String tlk) {
        // Only stores the value; nothing else in this class reads tlk.
        this.tlk = tlk;
    }

    /**
     * Builds a row whose icon and text sit together in the centre. It hides the spacer, shrinks
     * the text container to wrap its content and centres it in the parent, then anchors the image
     * to the text container's left instead of the parent start.
     */
    private XUICommonListItemView createItem(@DrawableRes int draw, String text, String tag) {
        XUICommonListItemView itemView = groupListView.createItemView(AppCompatResources.getDrawable(this, draw), text, "", 1, 0);
        itemView.setTag(tag);
        itemView.findViewById(R.id.group_list_item_space).setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) (itemView.getTextView().getParent());
        layout.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (layout.getLayoutParams());
        params.removeRule(RelativeLayout.END_OF);
        params.removeRule(RelativeLayout.START_OF);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.group_list_item_imageView).getLayoutParams();
        imageParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        imageParams.addRule(RelativeLayout.LEFT_OF, R.id.group_list_item_textContainer);
        return itemView;
    }

    /**
     * Rows have no icon, and the detail text is aligned to the start.
     */
    private XUICommonListItemView createItem(String text, String detail) {
        XUICommonListItemView itemView = groupListView.createItemView(null, text, detail, 1, 0);
        itemView.getDetailTextView().setGravity(Gravity.START);
        return itemView;
    }

    private void showSimpleBottomSheetGrid() {
        new MyBottomSheet.BottomGridSheetBuilder(PersonDetailActivity.this)
                .addItem(R.drawable.person, "设置备注", 0, 0)
                .addItem(R.drawable.person_del, "删除好友", 1, 0)
                .setOnSheetItemClickListener((dialog, itemView) -> {
                    dialog.dismiss();
                    // The tag holds the index passed as the third argument of addItem: 0 for set
                    // remark and 1 for delete friend. Any other value does nothing.
                    int position = (Integer) itemView.getTag();
                    if (position == 1) {
                        // The delete action reaches the presenter only after the user confirms.
                        // The presenter receives the person's uuid through inviteUser.
                        new MaterialDialog.Builder(PersonDetailActivity.this).content("此操作将删除该好友以及聊天记录, 是否继续?").positiveText(R.string.sure).negativeText(R.string.lab_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                presenter.inviteUser(userBean.getPersonUuid());
                                dialog.dismiss();
                            }
                        }).show();
                    } else if (position == 0) {
                        new MaterialDialog.Builder(PersonDetailActivity.this).customView(R.layout.dialog_remark, false).title("设置备注").positiveColor(getColor(R.color.btn_bg_color)).negativeColor(Color.GRAY).positiveText(R.string.lab_submit).onPositive((dialog1, which) -> {
                            View customView = dialog1.getCustomView();
                            Objects.requireNonNull(customView);
                            TextView textView = customView.findViewById(R.id.textRemark);
                            String apply = textView.getText().toString();
                            // An empty remark shows a tip and is never sent to the presenter.
                            if (TextUtils.isEmpty(apply)) {
                                PopTip.show("请输入内容");
                            } else {
                                presenter.markUser(userBean.getPersonUuid(), apply);
                            }
                        }).show();
                    }
                })
                .build()
                .show();
    }

    @Override
    public IPersonDetailPresenter initPresenter() {
        return new FriendPresenter();
    }

    @Override
    public void doDelAction() {
        // Returns the removed person's uuid as "del_id" with RESULT_OK, so the caller can drop
        // that entry, and then closes this screen.
        PopTip.show("删除好友成功");
        Intent intent = new Intent();
        intent.putExtra("del_id", userBean.getPersonUuid());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void doInvitedAction(Integer state) {
        // state is unboxed here, so a null value would throw. Any value other than 1 is reported
        // as a network error and leaves the button visible.
        if (state == 1) {
            PopTip.show("好友申请已发送");
            binding.addFriendButton.setVisibility(View.GONE);
            binding.invitedTip.setVisibility(View.VISIBLE);
            // After a successful request the add-friend button is swapped for the invited tip, and
            // MainActivity's sync broadcast is sent.
            sendBroadcast(new Intent(MainActivity.BORCADCAST_SYNC_MSG));
        } else {
            PopTip.show("网络异常，请稍后重试");
        }
    }

    @Override
    public void doMarkAction(String mark) {
        // The new remark is applied in three places: the heading, the in-memory userBean and the
        // matching node in the session's org tree.
        binding.nameText.setText(mark);
        userBean.remark = mark;
        OrgTree orgSet = OrgTreeCache.find(AppSession.getInstance().orgTree, userBean.getPersonUuid());
        // A person outside the cached org tree has no node to rename.
        if (orgSet != null) {
            orgSet.setNodeName(mark);
        }
    }

    @Override
    public void onClick(View v) {
        // Every view that uses this listener must carry a String tag, since switching on a null
        // String throws. Tags other than "2" and "3" are ignored.
        String tag = (String) v.getTag();
        switch (tag) {
            case "2":// 跳转到拨打电话界面
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number is passed to the dialer without changes, and ACTION_DIAL only opens
                // the dialer without placing the call.
                Uri data = Uri.parse("tel:" + userBean.getPhoneNumber());
                intent.setData(data);
                startActivity(intent);
                break;
            case "3":
                // Sends the person's uuid to the presenter through setTalk.
                presenter.setTalk(userBean.getPersonUuid());
                break;
        }
    }

    /**
     * Holds the "from" extra read in onCreate; showPerson uses it to choose between the "qrcode",
     * "newFriend" and default layouts.
     */
    private String mFrom;

}
