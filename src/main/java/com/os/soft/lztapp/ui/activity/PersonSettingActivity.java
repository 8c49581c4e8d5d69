/*
 * Shows the signed-in user's profile from AppSession and lets the user change the avatar or log
 * out. Picking an image opens the system content picker. onActivityResult copies the chosen image
 * into the cache directory and hands its path to the presenter, and the uploadAvatar callback
 * redraws the profile and announces the change. Logging out ends in onLogout, which restarts at
 * the login screen.
 */
package com.os.soft.lztapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.io.File;

import app.binding.PersonSettingBinding;
import app.contract.IProfileView;
import app.presenter.ProfilePresenter;
import app.session.AppSession;
import session.FilePicker;
import imageloader.ImageLoader;
import imageoptions.ImageOptions;

/**
 * My profile: the avatar (changed by picking a picture, which is uploaded), my details, and
 * logging out.
 */
public class PersonSettingActivity extends PresenterActivity<ProfilePresenter> implements IProfileView {
    /**
     * Request code that lets onActivityResult pick out the avatar picker's answer.
     */
    public static final int REQUEST_PICK_AVATAR = 2123;
    public PersonSettingBinding binding;
    private ImageView avatarView;

    @Override
    public ProfilePresenter initPresenter() {
        return new ProfilePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PersonSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle("个人设置").setLeftClickListener(v -> finish());
        showUser();
        binding.btnAction.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_AVATAR);
        });
        binding.logoffButton.setOnClickListener(v -> presenter.logout());
    }

    private void showUser() {
        UserBean user = AppSession.getInstance().user;
        binding.groupListView.removeAllViews();
        // With no signed-in user the list is left empty.
        if (user == null) return;
        XUIGroupListView.Section section = XUIGroupListView.newSection(this);
        XUICommonListItemView avatar = binding.groupListView.createItemView("头像");
        avatar.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        avatarView = new ImageView(this);
        int size = DensityUtils.dp2px(this, 48);
        avatar.addAccessoryCustomView(avatarView);
        // The size is set only after the view is added, because its layout params exist only once
        // it has a parent.
        avatarView.getLayoutParams().width = size;
        avatarView.getLayoutParams().height = size;
        ImageLoader.getInstance().load(avatarView, user.getProfilePicture(), ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                .placeholder(ResUtils.getDrawable(R.drawable.person)).size(size, size));
        // Tapping the avatar row does the same as the change-avatar button.
        section.addItemView(avatar, v -> binding.btnAction.performClick());
        section.addItemView(row("姓名", user.getPersonName()), null);
        section.addItemView(row("单位", user.getOrgName()), null);
        section.addItemView(row("部门", user.getDepName()), null);
        section.addItemView(row("职务", user.getJobName()), null);
        section.addItemView(row("手机号", user.getPhoneNumber()), null);
        section.addTo(binding.groupListView);
    }

    private XUICommonListItemView row(String title, String value) {
        // A read-only row; a null value shows as an empty string.
        return binding.groupListView.createItemView(null, title, value == null ? "" : value,
                XUICommonListItemView.HORIZONTAL, XUICommonListItemView.ACCESSORY_TYPE_NONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker or a result without a uri are ignored.
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(data.getData());
        if (file == null) {
            showErrorMsg("无法读取图片");
            return;
        }
        // The loading view stays up until the presenter calls uploadAvatar.
        showLoading();
        presenter.uploadProfilePicture(file.getAbsolutePath());
    }

    private File copyToCache(Uri uri) {
        // A timestamped name in the app cache, so each pick writes a fresh file; any failure while
        // copying returns null, which the caller reports.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try {
            FilePicker.SandboxFileEngine.write(this, uri, file);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The new avatar is stored: show it, tell the Mine tab and the workbench page.
     */
    @Override
    public void uploadAvatar() {
        hideLoading();
        showSuccessMsg("头像已更新");
        // Rebuilds the list from AppSession's current user.
        showUser();
        // Tells a caller that started this screen for a result that the avatar changed.
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent("com.lzt.updateavatar.action");
        // Limiting the broadcast to this package keeps it inside the app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onLogout() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task leaves the login screen as the only one in the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
