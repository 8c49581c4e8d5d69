/*
 * Shows one level of an organisation tree as a list of people and units, taking its source from
 * the action extra. The source is a node of the session's cached tree, a presenter search whose
 * result comes back through showOrgResult, or the static fields set by the previous screen.
 * Drilling into a unit writes its children into those static fields and starts a new instance,
 * which reads them in onCreate. The search box filters the full list of the current level locally.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.ui.view.MyXUICommonListItemView;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.binding.ActivityOrgDetailBinding;
import app.contract.IOrgSearchView;
import app.contract.IPersonTreePresenter;
import app.presenter.PersonSearchPresenter;
import app.session.AppSession;
import app.session.OrgTreeCache;

/**
 * An organisation or department: its people and sub-units. action "3" shows a node of the own
 * organisation tree (extra orgUuId), action "2" the units found by orgSearchName/orgSearchValue,
 * and otherwise the list handed over in childList. The search field filters what is shown.
 */
public class OrgDetailActivity extends PresenterActivity<IPersonTreePresenter> implements IOrgSearchView {
    /**
     * Passed from one instance to the next one it starts; each drill-down overwrites them, and an
     * instance reads them only in onCreate.
     */
    public static List<OrgTree> childList;
    public static String childListOrgTitle;
    public static String childListOrgId;

    public ActivityOrgDetailBinding binding;
    /**
     * The full list of this level; searches filter from it, so each search starts over rather than
     * narrowing the last result.
     */
    private List<OrgTree> nodes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOrgDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setLeftClickListener(v -> finish());
        binding.searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                showNodes(OrgTreeCache.search(nodes, textView.getText().toString()));
            }
            return false;
        });

        String action = getIntent().getStringExtra("action");
        if ("3".equals(action)) {
            // If no node has that uuid, the title stays unset and the list stays empty.
            OrgTree node = OrgTreeCache.find(AppSession.getInstance().orgTree, getIntent().getStringExtra("orgUuId"));
            if (node != null) {
                binding.titleBar.setTitle(node.getNodeName());
                showOrgResult(node.getChildren());
            }
        } else if ("2".equals(action)) {
            String value = getIntent().getStringExtra("orgSearchValue");
            binding.titleBar.setTitle(value);
            // A one-entry query map keyed by the field named in orgSearchName; the units found
            // arrive in showOrgResult.
            Map<String, String> params = new HashMap<>();
            params.put(getIntent().getStringExtra("orgSearchName"), value);
            presenter.findPersonTreeIM(params);
        } else {
            binding.titleBar.setTitle(childListOrgTitle);
            showOrgResult(childList);
        }
    }

    @Override
    public IPersonTreePresenter initPresenter() {
        return new PersonSearchPresenter();
    }

    @Override
    public void showOrgResult(List<OrgTree> orgTrees) {
        // A null result becomes an empty list, so searching and drawing need no null checks.
        nodes = orgTrees == null ? new ArrayList<>() : orgTrees;
        showNodes(nodes);
    }

    /**
     * People open their profile; a unit opens this screen again with its own children.
     */
    private void showNodes(List<OrgTree> list) {
        binding.groupListView.removeAllViews();
        XUIGroupListView.Section section = XUIGroupListView.newSection(this);
        // Row height for person rows: 80 dp converted to pixels for this screen's density.
        int height = DensityUtils.dp2px(this, 80);
        for (OrgTree node : list) {
            // Nodes whose type equals ACCOUNT, ignoring case, are people; every other node is
            // treated as a unit.
            if (OrgTreeCache.ACCOUNT.equalsIgnoreCase(node.getNodeType())) {
                section.addItemView(MyXUICommonListItemView.createView(node, this, height), v -> {
                    Intent intent = new Intent(this, PersonDetailActivity.class);
                    intent.putExtra("orgUuId", node.getPersonUuid());
                    intent.putExtra("from", "contract");
                    startActivity(intent);
                });
            } else {
                XUICommonListItemView item = binding.groupListView.createItemView(null, node.getNodeName(), "", 1, 1);
                section.addItemView(item, v -> {
                    // Set just before starting the child screen, which reads them in onCreate.
                    childList = node.getChildren();
                    childListOrgTitle = node.getNodeName();
                    childListOrgId = node.getUuid();
                    Intent intent = new Intent(this, OrgDetailActivity.class);
                    intent.putExtra("from", "contract");
                    startActivity(intent);
                });
            }
        }
        section.addTo(binding.groupListView);
    }

    @Override
    public void showResult(List<UserBean> userBeans) {
        // People are searched in OrgSearchActivity; this screen asks only for units.
    }
}
