/*
 * Lists people as a searchable A–Z list in one of two modes, chosen by the choose extra. In
 * mention mode the group's members are fetched with the current user left out, and tapping a row
 * or the everybody row returns the answer at once. Otherwise the presenter loads the list, and
 * rows toggle ticks kept in chosen. Both sources end in showMyMemberList, which stores people and
 * redraws through show. The action button either returns the ticked ids or hands them to a
 * GroupPresenter, whose finishCreate callback opens the new chat.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityMyFriendBinding;
import app.contract.BaseOrgPresenter;
import app.contract.IGroupCreateView;
import app.contract.IMemberView;
import app.presenter.GroupPresenter;
import app.presenter.ContactPresenter;
import app.session.AppSession;

/**
 * My friends A-Z, to pick people: with "choose" 1 the members of a group ("groupId") for an @
 * mention (the answer is "userIds" and "mentionAll"); otherwise friends are ticked and the chosen
 * ids go back as "userIds" (for a group, "tlk_info" names it). With "from" "group" the chosen
 * friends and the chat's partner ("tlk_info") make a new group chat, which opens.
 */
public class MyFriendlActivity extends PresenterActivity<BaseOrgPresenter> implements IMemberView, IGroupCreateView {
    public ActivityMyFriendBinding binding;
    /**
     * Everyone loaded, kept unfiltered so each search filters from the full set.
     */
    public final List<OrgTree> people = new ArrayList<>();
    /**
     * Ticked person uuids; the ticks survive searches because show re-ticks each box from this
     * list.
     */
    public final ArrayList<String> chosen = new ArrayList<>();
    private boolean mentionMode;

    @Override
    public BaseOrgPresenter initPresenter() {
        return new ContactPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mentionMode = getIntent().getIntExtra("choose", 0) == 1;
        binding.titleBar.setTitle(mentionMode ? "选择提醒的人" : "选择联系人").setLeftClickListener(v -> finish());
        binding.sidrbar.setTextView(binding.dialog);
        // Scrolls to the first list child whose detail text (the first letter set in show) equals
        // the touched letter; if no row matches, nothing happens.
        binding.sidrbar.setOnTouchingLetterChangedListener(letter -> {
            for (int i = 0; i < binding.groupListView.getChildCount(); i++) {
                View row = binding.groupListView.getChildAt(i);
                if (row instanceof XUICommonListItemView && letter.equals(String.valueOf(((XUICommonListItemView) row).getDetailText()))) {
                    binding.scrollView.scrollTo(0, binding.groupListView.getTop() + row.getTop());
                    return;
                }
            }
        });
        binding.actionLayout.setVisibility(mentionMode ? View.GONE : View.VISIBLE);
        binding.btnAction.setOnClickListener(v -> {
            if (chosen.isEmpty()) {
                showWarnMsg("请选择联系人");
                return;
            }
            // When at least one person is ticked, from group creates a group chat; any other
            // caller gets the ids back, with tlk_info passed through as received.
            if ("group".equals(getIntent().getStringExtra("from"))) {
                createGroup();
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("userIds", chosen)
                    .putExtra("tlk_info", getIntent().getStringExtra("tlk_info")));
            finish();
        });
        binding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) show(v.getText().toString());
            return false;
        });
        if (mentionMode) {
            loadGroupMembers(getIntent().getStringExtra("groupId"));
        } else {
            presenter.loadOrgs();
        }
    }

    private void loadGroupMembers(String groupId) {
        showLoading();
        // Member ids are fetched and the own uid removed; concatMap then fetches each profile one
        // after another, keeping the order, and all are collected into one list. Success goes to
        // showMyMemberList, which also hides the loading view.
        presenter.addSubscribe(ApiProxy.getGroupMemberIds(groupId)
                .filter(uid -> !uid.equals(AppSession.getInstance().user.getPersonUuid()))
                .concatMap(ApiProxy::getUserInfoById)
                .map(OrgTree::new)
                .toList().toFlowable()
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(this::showMyMemberList, e -> {
                    hideLoading();
                    showErrorMsg("加载群成员失败");
                }));
    }

    @Override
    public void showMyMemberList(List<OrgTree> orgTreeList) {
        hideLoading();
        people.clear();
        people.addAll(orgTreeList);
        show("");
    }

    /**
     * Rebuilds the whole list: an empty keyword shows everyone, otherwise only people whose name
     * contains the keyword, and people without a name are then left out.
     */
    private void show(String keyword) {
        binding.groupListView.removeAllViews();
        XUIGroupListView.Section section = XUIGroupListView.newSection(this);
        if (mentionMode) {
            section.addItemView(binding.groupListView.createItemView("所有人"), v -> answerMention(null));
        }
        // Counts only people rows, so the everybody row in mention mode does not hide the no-data
        // view.
        int shown = 0;
        for (OrgTree person : people) {
            if (!TextUtils.isEmpty(keyword) && (person.getNodeName() == null || !person.getNodeName().contains(keyword))) continue;
            XUICommonListItemView item = binding.groupListView.createItemView(person.getNodeName());
            item.setDetailText(person.getFirstLetter());
            if (mentionMode) {
                section.addItemView(item, v -> answerMention(person.getPersonUuid()));
            } else {
                item.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
                CheckBox box = new CheckBox(this);
                // The box itself ignores taps; the row click toggles both the box and the chosen
                // list, and remove returning true means the id was already ticked.
                box.setClickable(false);
                box.setChecked(chosen.contains(person.getPersonUuid()));
                item.addAccessoryCustomView(box);
                section.addItemView(item, v -> {
                    if (chosen.remove(person.getPersonUuid())) {
                        box.setChecked(false);
                    } else {
                        chosen.add(person.getPersonUuid());
                        box.setChecked(true);
                    }
                });
            }
            shown++;
        }
        section.addTo(binding.groupListView);
        binding.nodata.setVisibility(shown == 0 ? View.VISIBLE : View.GONE);
    }

    private void createGroup() {
        // Copies the ticks so adding the partner leaves chosen unchanged; for a one-to-one chat
        // (chatType 0) its target joins the members unless already ticked.
        List<String> members = new ArrayList<>(chosen);
        TlkInfo chat = TlkInfo.fromString(getIntent().getStringExtra("tlk_info"));
        if (chat != null && chat.chatType == 0 && !members.contains(chat.targetId)) members.add(chat.targetId);
        // A separate presenter attached to this screen, so the creation result comes back through
        // finishCreate.
        GroupPresenter groups = new GroupPresenter();
        groups.attachView(this);
        groups.selectMembers(members, false);
    }

    @Override
    public void finishCreate(String groupId, String tlk) {
        TlkInfo group = new TlkInfo();
        group.chatType = 1;
        group.targetId = groupId;
        // The new group chat is described locally with chatType 1 and an id built from the group
        // id, then opened in place of this screen.
        group.tlkId = AppUtil.getChatID("", groupId, 1);
        group.name = "群聊";
        startActivity(new Intent(this, ChatActivity.class).putExtra("tlk_info", group.toString()));
        finish();
    }

    @Override
    public void showAllOrgMember(List<OrgTree> members) {
        showMyMemberList(members);
    }

    @Override
    public void showNonMemberList(List<String> ids) {
        // Creating a group asks for no member lists.
    }

    /**
     * The @ answer: one member, or everybody (uid null).
     */
    private void answerMention(String uid) {
        ArrayList<String> ids = new ArrayList<>();
        // Everybody gives a one-entry list holding an empty string with mentionAll true; a member
        // gives a list holding its uid with mentionAll false.
        ids.add(uid == null ? "" : uid);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("userIds", ids).putExtra("mentionAll", uid == null));
        finish();
    }
}
