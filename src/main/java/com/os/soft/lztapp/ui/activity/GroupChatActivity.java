/*
 * Manages a group chat built from the TlkInfo string passed as "tlk_info". onCreate wires the add,
 * remove, QR card and chat record entries, then asks GroupPresenter to load the group through
 * selectTlk. showNonMemberList looks up each id it gets with ApiProxy and hands the OrgTree list
 * to showAllOrgMember, which draws one name label per entry. Friends picked in MyFriendlActivity
 * come back as "userIds" and are added through the presenter. finishCreate updates the group info
 * and calls selectTlk again to reload.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.util.RxUtil;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.binding.GroupChatActivityBinding;
import app.contract.IGroupCreateView;
import app.presenter.GroupPresenter;
import io.reactivex.rxjava3.core.Flowable;

/**
 * A group chat's members ("tlk_info" names the group): add friends to it, or, after tapping remove,
 * take the tapped member out; and the group's QR card and chat records.
 */
public class GroupChatActivity extends PresenterActivity<GroupPresenter> implements IGroupCreateView {
    private static final int REQUEST_ADD = 1;
    public GroupChatActivityBinding binding;
    private TlkInfo tlkInfo;
    /**
     * Set by the remove entry and cleared by the next label tap, so one press of remove arms
     * exactly one removal.
     */
    private boolean removing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GroupChatActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tlkInfo = TlkInfo.fromString(getIntent().getStringExtra("tlk_info"));
        binding.titleBar.setTitle(tlkInfo.name).setLeftClickListener(v -> finish());
        binding.addMemberLayout.setOnClickListener(v -> startActivityForResult(
                new Intent(this, MyFriendlActivity.class).putExtra("tlk_info", tlkInfo.toString()), REQUEST_ADD));
        binding.removeMemberLayout.setOnClickListener(v -> removing = true);
        XUIGroupListView.Section section = XUIGroupListView.newSection(this);
        section.addItemView(binding.groupListView.createItemView("群二维码"), v -> MyQrCodeActivity.startActivity("1", tlkInfo.targetId, tlkInfo.name));
        section.addItemView(binding.groupListView.createItemView("聊天记录"), v -> startActivity(
                new Intent(this, ChatRecordActivity.class).putExtra("tlk_info", tlkInfo.toString())));
        section.addTo(binding.groupListView);
        presenter.selectTlk(tlkInfo);
    }

    @Override
    public GroupPresenter initPresenter() {
        return new GroupPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK && data != null) {
            presenter.addToGroup(tlkInfo.targetId, data.getStringArrayListExtra("userIds"));
        }
    }

    @Override
    public void showNonMemberList(List<String> members) {
        // The old labels are cleared first because showAllOrgMember only appends, so a reload
        // redraws the list instead of doubling it.
        binding.headersContainer.removeAllViews();
        // concatMap runs the lookups one at a time, in the order of the id list. toList waits for
        // all of them, so one failed lookup shows the error and draws no labels at all.
        presenter.addSubscribe(Flowable.fromIterable(members).concatMap(ApiProxy::getUserInfoById)
                .map(OrgTree::new).toList().toFlowable()
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(this::showAllOrgMember, e -> showErrorMsg("加载群成员失败")));
    }

    @Override
    public void showAllOrgMember(List<OrgTree> members) {
        for (OrgTree member : members) {
            TextView head = new TextView(this);
            head.setText(member.getNodeName());
            head.setPadding(24, 24, 24, 24);
            // A tap does nothing unless remove was pressed first. The flag is reset before the
            // call, so a second tap sends no second removal.
            head.setOnClickListener(v -> {
                if (removing) {
                    removing = false;
                    presenter.removeFromGroup(tlkInfo.targetId, new ArrayList<>(Collections.singletonList(member.getPersonUuid())));
                }
            });
            binding.headersContainer.addView(head);
        }
    }

    @Override
    public void finishCreate(String groupId, String tlk) {
        // Once the group info update succeeds, selectTlk runs again to reload the labels.
        presenter.addSubscribe(ApiProxy.updateGroupInfo(groupId).compose(RxUtil.rxFlowableHelper())
                .subscribe(group -> presenter.selectTlk(tlkInfo), e -> showErrorMsg("加载群成员失败")));
    }

    @Override
    public void showMyMemberList(List<OrgTree> members) {
        // Members are shown as they are; friends are picked in MyFriendlActivity.
    }
}
