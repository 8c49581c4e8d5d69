/*
 * Shows the user's profile tab: name and avatar, a QR code entry, settings entries, and three
 * optional menu entries that open fixed web pages in WebViewActivity. Once the view exists, click
 * handlers are wired and the fragment subscribes to the host activity's shared MainViewModel, so
 * user changes redraw the name and avatar and menu changes rerun updateMenu. Menu visibility is
 * read from a per-user MMKV store, not from the emitted value. Returning from the person-settings
 * screen asks the view model to refresh the session user, which comes back through the same
 * observer. Of the overridden callbacks, only checkVersionFinish has a body.
 */
package com.os.soft.lztapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import view.LoginView;
import binding.FragmentMineBinding;
import imageloader.ImageLoader;
import imageoptions.ImageOptions;
import app.presenter.LoginPresenter;
import app.session.AppSession;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.AppVersionBean;
import com.os.soft.lztapp.bean.PicPreviewBean;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.fragment.PresenterFragment;
import com.os.soft.lztapp.logic.vm.MainViewModel;
import com.os.soft.lztapp.ui.activity.AppSettingActivity;
import com.os.soft.lztapp.ui.activity.LoginActivity;
import com.os.soft.lztapp.ui.activity.MeetingCacheActivity;
import com.os.soft.lztapp.ui.activity.MyQrCodeActivity;
import com.os.soft.lztapp.ui.activity.PersonSettingActivity;
import com.os.soft.lztapp.ui.activity.WebViewActivity;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FragmentMine extends PresenterFragment<LoginPresenter> implements LoginView, View.OnClickListener {
    private static final String TAG = FragmentMine.class.getSimpleName();

    public FragmentMineBinding binding;

    public MainViewModel mMainViewModel = null;


    /**
     * Sent with the person-settings request; onActivityResult refreshes the user without comparing
     * request or result codes.
     */
    public static final int REQUEST_CODE_PICTURE_SETTING = 2122;


    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflateWithParent(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Sets menu visibility from storage before any LiveData emission; the argument is ignored,
        // so an empty string is enough.
        updateMenu("");
        // The view model is scoped to the host activity, so other fragments of that activity share
        // it; observers use the view lifecycle and stop when the view is destroyed. With no host
        // activity, nothing is observed and mMainViewModel stays null.
        if (getHostActivity() != null) {
            mMainViewModel = new ViewModelProvider(getHostActivity()).get(MainViewModel.class);
            mMainViewModel.getUserInfo().observe(getViewLifecycleOwner(), this::updateUserInfo);
            mMainViewModel.getMenu().observe(getViewLifecycleOwner(), this::updateMenu);
        }
    }

    // Shows only the menu entries listed in the user's stored menu setting
    private void updateMenu(String item) {
        // With no session user, nothing is changed and the menus keep their current visibility.
        if (AppSession.getInstance().user == null) {
            return;
        }
        // Each user has a separate MMKV store, keyed by personUuid.
        MMKV mmkv = MMKV.mmkvWithID(AppSession.getInstance().user.getPersonUuid());
        String json = mmkv.getString("user_menu", "");
        // Plain substring checks: a stored value of ["disk","task"] shows the disk and task
        // entries with their secondary views and hides both conference views; an empty or missing
        // value hides all six.
        if (json.contains("conference")) {
            binding.menuConference.setVisibility(View.VISIBLE);
            binding.menuConferenceSec.setVisibility(View.VISIBLE);
        } else {
            binding.menuConference.setVisibility(View.GONE);
            binding.menuConferenceSec.setVisibility(View.GONE);
        }

        if (json.contains("disk")) {
            binding.menuDisk.setVisibility(View.VISIBLE);
            binding.menuDiskSec.setVisibility(View.VISIBLE);
        } else {
            binding.menuDisk.setVisibility(View.GONE);
            binding.menuDiskSec.setVisibility(View.GONE);
        }

        if (json.contains("task")) {
            binding.menuTask.setVisibility(View.VISIBLE);
            binding.menuTaskSec.setVisibility(View.VISIBLE);
        } else {
            binding.menuTask.setVisibility(View.GONE);
            binding.menuTaskSec.setVisibility(View.GONE);
        }
    }
    private void updateUserInfo(UserBean bean) {
        // A null emission leaves the current name and avatar on screen.
        if (bean != null) {
            binding.tvName.setText(bean.getPersonName());
            showIcon(bean);
        }
    }

    private void showIcon(UserBean bean) {
        // The avatar is requested as an 80dp square in pixels, cached on disk, with the person
        // drawable shown until it loads.
        int size = DensityUtils.dp2px(getContext(), 80.0F);
        ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                .placeholder(ResUtils.getDrawable(R.drawable.person)).size(size, size);
        ImageLoader.getInstance().load(binding.ivAvatar, bean.getProfilePicture(), options);
    }

    @Override
    public void checkVersionFinish() {
        // Shows a success toast through the host activity when the version check reports no newer
        // version.
        es.dmoral.toasty.Toasty.success(getHostActivity(), "当前版本已是最新版本")
                .show();
    }

    @Override
    public void showForceDialog(AppVersionBean bean) {
    }

    @Override
    public void showUpdateDialog(AppVersionBean bean) {
    }

    @Override
    public void onCheckRet(boolean isSucc, String err) {
    }

    @Override
    public void onCheckUser(HashMap obj, String err) {
    }

    public void initView() {
        binding.btnQrCode.setOnClickListener((v) -> {
            MyQrCodeActivity.startActivity("0", AppSession.getInstance().user.getPersonUuid(), "我的二维码");
        });
        binding.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user or with an empty picture URL, tapping the avatar does nothing.
                if (AppSession.getInstance().user == null || TextUtils.isEmpty(AppSession.getInstance().user.getProfilePicture())) {
                    return;
                }
                List<String> list = new ArrayList<>();
                list.add(AppSession.getInstance().user.getProfilePicture());

                // The single picture URL is mapped to one PicPreviewBean and previewed at index 0
                // with a numeric indicator and dragging turned off.
                PreviewBuilder.from(getHostActivity())
                        .setImgs(list.stream().flatMap(new Function<String, Stream<PicPreviewBean>>() {
                            @Override
                            public Stream<PicPreviewBean> apply(String url) {
                                PicPreviewBean item = new PicPreviewBean();
                                item.setUrl(url);
                                return Stream.of(item);
                            }
                        }).collect(Collectors.toList()))
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setProgressColor(R.color.btn_bg_color)
                        .setType(PreviewBuilder.IndicatorType.Number)
                        .setDrag(false)
                        .start();
            }
        });
        binding.btnPersonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PersonSettingActivity.class);
                // The user id extra is added only when a session user exists; the setting extra is
                // always sent.
                if(AppSession.getInstance().user != null)
                    intent.putExtra("orgUuId", AppSession.getInstance().user.getPersonUuid());
                intent.putExtra("setting", "setting");
                startActivityForResult(intent, REQUEST_CODE_PICTURE_SETTING);
            }
        });
        binding.btnAppSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AppSettingActivity.class);
                startActivity(intent);
            }
        });

        binding.btnMeetingCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), MeetingCacheActivity.class);
                intent.putExtra("token", AppSession.getInstance().token);
                // Sends the session token and starts the activity in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        binding.menuConference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                intent.putExtra("Url_To_Be_Visited", "http://203.0.113.20:7081");
                intent.putExtra("Url_title", "");
                startActivity(intent);
            }
        });

        // Same pattern as the conference entry, plus two extras that the web activity reads to
        // show actions and allow closing.
        binding.menuDisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                intent.putExtra("Url_To_Be_Visited", "http://203.0.113.20:7096");
                intent.putExtra("Url_title", "");
                intent.putExtra("com.xuexiang.xuidemo.base.webview.key_show_action", true);
                intent.putExtra("com.xuexiang.xuidemo.base.webview.key_can_close", true);
                startActivity(intent);
            }
        });
        binding.menuTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                intent.putExtra("Url_To_Be_Visited", "http://203.0.113.20:7330");
                intent.putExtra("Url_title", "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoginRet(boolean isSucc, String err) {

    }

    public void syncKey(Integer id) {

    }

    /**
     * Opens the login screen, then finishes the host activity so it does not stay on the back
     * stack.
     */
    public void onLogout() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getHostActivity().startActivity(intent);
        getHostActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AppSession.getInstance().user == null) {
            return;
        }
        // Any result from a started activity triggers a refresh of the current session user; the
        // refreshed data arrives through the getUserInfo observer registered in onViewCreated.
        mMainViewModel.refreshUser(AppSession.getInstance().user);
    }
}
