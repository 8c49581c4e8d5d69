package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.core.util.RxUtil;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;


import app.binding.GroupSelectActivityBinding;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * The members of a group ("targetId"); a tapped member's messages in the chat ("tlkId") open.
 */
public class GroupSelectActivity extends BaseActivity {
    public GroupSelectActivityBinding binding;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GroupSelectActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle("按群成员查找").setLeftClickListener(v -> finish());
        String tlkId = getIntent().getStringExtra("tlkId");
        disposables.add(ApiProxy.getGroupMemberIds(getIntent().getStringExtra("targetId"))
                .concatMap(ApiProxy::getUserInfoById)
                .toList().toFlowable()
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(members -> {
                    XUIGroupListView.Section section = XUIGroupListView.newSection(this);
                    for (UserBean member : members) {
                        section.addItemView(binding.groupListView.createItemView(member.getPersonName()), v -> startActivity(
                                new Intent(this, MessageHistoryActivity.class).putExtra("tlkId", tlkId).putExtra("member", member.getPersonUuid())));
                    }
                    section.addTo(binding.groupListView);
                }, e -> es.dmoral.toasty.Toasty.error(this, "加载群成员失败").show()));
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
