/*
 * Lets the user switch the chat message size between two stored values of "chatMsgSize", 0 for
 * default and 1 for the alternate size. After storing the choice, it restarts the main screen in a
 * fresh task so the new size is used.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ActivityTextSizeSettingBinding;

import app.session.PrefsStore;

import com.os.soft.lztapp.core.activity.BaseActivity;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import es.dmoral.toasty.Toasty;

/**
 * 字体尺寸设置界面
 *
 */
public class TextSizeSettingActivity extends BaseActivity {
    public ActivityTextSizeSettingBinding binding;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTextSizeSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        binding.titleBar.setLeftClickListener(view -> finish());
        // Converts 50 dp to pixels for the left icon width of a group list section.
        int px = DensityUtils.dp2px(this, 50);
        XUIGroupListView.newSection(this)
                .setLeftIconSize(px,ViewGroup.LayoutParams.WRAP_CONTENT);
        int chatSize = PrefsStore.getInstance().get("chatMsgSize", 0);
        // Only the option that is not currently active is shown. With the stored 0 (the default),
        // the alternate-size option is offered, and the reverse for any other value.
        if(chatSize == 0){
            binding.defaultSizeOption.setVisibility(View.GONE);
            binding.alternateSizeOption.setVisibility(View.VISIBLE);
        }else {
            binding.defaultSizeOption.setVisibility(View.VISIBLE);
            binding.alternateSizeOption.setVisibility(View.GONE);
        }
        binding.alternateSizeOption.setOnClickListener(view -> {
            // Stores 1, then relaunches the main screen with NEW_TASK and CLEAR_TASK, which drops
            // every existing activity, including this one. The "change_work_bench" action extra
            // goes with it.
            PrefsStore.getInstance().put("chatMsgSize",1);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("action", "change_work_bench");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Toasty.success(this, "当前设置已为此模式，无需设置。");
        });
        binding.defaultSizeOption.setOnClickListener(view -> {
            // Same restart as the alternate option, but storing 0 to return to the default size.
            PrefsStore.getInstance().put("chatMsgSize",0);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("action", "change_work_bench");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Toasty.success(this, "当前设置已为此模式，无需设置。");
        });
    }
}
