/*
 * Works in one of two modes, chosen by the "callType" extra. Without it, the screen fetches the
 * member ids of the "targetId" group, looks each one up and lists them by name; each row opens
 * MessageHistoryActivity for the "tlkId" chat and that member. With it, the presenter loads the
 * group, and showGroup hands its members, minus the signed-in user, back to the presenter.
 * showMemberList then draws them as rows that toggle on tap, and the call action passes the ticked
 * ids to createGroup. finishView closes the screen.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.util.RxUtil;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.util.ArrayList;
import java.util.List;

import app.binding.GroupSelectActivityBinding;
import app.contract.IGroupPresenter;
import app.contract.IGroupView;
import app.presenter.MeetingPresenter;
import app.session.AppSession;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * The members of a group ("targetId"); a tapped member's messages in the chat ("tlkId") open. With
 * a "callType" it picks the members of a group call instead, shown in the tag row, and calls them.
 */
public class GroupSelectActivity extends PresenterActivity<IGroupPresenter> implements IGroupView {
    public GroupSelectActivityBinding binding;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Person ids ticked in call mode, in tap order. An id appears at most once, because a tap on
     * an id already present removes it.
     */
    private final List<String> chosen = new ArrayList<>();

    @Override
    public IGroupPresenter initPresenter() {
        return new MeetingPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GroupSelectActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle("按群成员查找").setLeftClickListener(v -> finish());
        // The default is -1, so any value of 0 or more turns on call mode; for example, 0 does.
        int callType = getIntent().getIntExtra("callType", -1);
        if (callType >= 0) {
            String groupId = getIntent().getStringExtra("targetId");
            binding.titleBar.setTitle("选择通话成员").addAction(new TitleBar.TextAction("呼叫") {
                @Override
                public void performAction(View view) {
                    if (chosen.isEmpty()) showWarnMsg("请选择成员");
                    else presenter.createGroup(new ArrayList<>(chosen), groupId, callType);
                }
            });
            presenter.loadGroup(groupId);
            return;
        }
        String tlkId = getIntent().getStringExtra("tlkId");
        // concatMap keeps the lookups in id order, and toList builds the section only after every
        // lookup has finished. Any error shows the toast and draws nothing.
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
    public void showGroup(GroupInfo groupInfo) {
        List<String> members = new ArrayList<>();
        // Each element of the JSON array is turned into text with String.valueOf before it is
        // compared with the signed-in user's id, so that user is left out of the list.
        for (Object id : new Gson().fromJson(groupInfo.members, List.class)) {
            if (!String.valueOf(id).equals(AppSession.getInstance().user.getPersonUuid())) members.add(String.valueOf(id));
        }
        presenter.addMembers(members);
    }

    @Override
    public void showMemberList(List<UserBean> userBeans) {
        // Posted with runOnUiThread, so the rows and tags are built on the main thread whichever
        // thread delivers the callback.
        runOnUiThread(() -> showMembers(userBeans));
    }

    private void showMembers(List<UserBean> userBeans) {
        XUIGroupListView.Section section = XUIGroupListView.newSection(this);
        for (UserBean member : userBeans) {
            // Each member's tag label is made once and reused, so unticking removes the same view
            // that ticking added.
            TextView tag = new TextView(this);
            tag.setText(member.getPersonName());
            tag.setPadding(16, 8, 16, 8);
            section.addItemView(binding.groupListView.createItemView(member.getPersonName()), v -> {
                // remove returns true only when the id was ticked, so one branch unticks and the
                // other ticks. For example, tapping a member twice first adds and then removes
                // both the id and the tag.
                if (chosen.remove(member.getPersonUuid())) {
                    binding.tagLayout.removeView(tag);
                } else {
                    chosen.add(member.getPersonUuid());
                    binding.tagLayout.addView(tag);
                }
            });
        }
        section.addTo(binding.groupListView);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Disposes the browse-mode lookup, so its callback cannot touch views after the screen is
        // destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
