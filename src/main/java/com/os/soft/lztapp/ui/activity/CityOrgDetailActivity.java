/*
 * Shows one level of an organization tree as a grouped list and lets the user drill further down.
 * The extras orgUuId, nodeType and nodeName go to presenter.loadOrgTree, and the children come
 * back through showOrgTree as items in a single section. A tap opens the person detail for account
 * nodes, OrgDetailActivity for nodes whose children are accounts, and otherwise a new instance of
 * this activity. A search-key press clears the list, starts a fresh section and asks
 * presenter.loadPersons, whose results arrive through showPersonList.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.binding.ActivityOrgDetailBinding;
import app.contract.IOrgTreePresenter;
import app.contract.IOrgTreeView;
import app.presenter.CityOrgTreePresenter;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.ui.view.MyXUICommonListItemView;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门详情
 */

public class CityOrgDetailActivity extends PresenterActivity<IOrgTreePresenter> implements IOrgTreeView {

    public int letterSize = 0;
    /**
     * Icon edge length in pixels for the section, set by setTextSizeMode.
     */
    public int size;
    public ActivityOrgDetailBinding binding;
    /**
     * Items are added to the current section, which is then attached with addTo; a search replaces
     * it with a new empty section.
     */
    public XUIGroupListView.Section section;  //列表分组
    private int titleSize = 0;  //列表子项的标题大小
    private int detailSize = 0; //列表子项的详细信息大小
    private int groupHeight = 0; //列表组件控件的高度


    /**
     * setTextSizeMode must run before the section is created, because the section's icon size
     * reads size; groupHeight is set before loadOrgTree so items built in the callback get the
     * right height.
     */
    private void initView() {
        //设置文字大小模式
        setTextSizeMode();

        //创建列表分组
        section = XUIGroupListView.newSection(this).setLeftIconSize(size, size);

        //头部的设置
        binding.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //列表项的高度
        groupHeight = DensityUtils.dp2px(this, 80);

        if (getIntent() != null) {
            //获取传递过来的部门UUID
            String orgUuId = getIntent().getStringExtra("orgUuId");
            String nodeType = getIntent().getStringExtra("nodeType");
            String nodeName = getIntent().getStringExtra("nodeName");
            // The same three extras are what the drill-down branch in showOrgTree puts on the next
            // instance, which makes every level load the same way.
            presenter.loadOrgTree(orgUuId, nodeType,nodeName);

        //头部的设置
            binding.titleBar.setTitle(nodeName);
        }

        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action triggers a search. The old views are removed and a
                // new section is created, since the previous one is already attached. Returning
                // false leaves the event unconsumed.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    binding.groupListView.removeAllViews();
                    section = XUIGroupListView.newSection(CityOrgDetailActivity.this).setLeftIconSize(size, size);
                    String query = textView.getText().toString();
                    presenter.loadPersons(query);
                }
                return false;
            }
        });
    }

    // 根据文字大小调整
    private void setTextSizeMode() {
        // Theme 0 gives 50dp icons and item text sizes 15/13, and theme 1 gives 60dp icons with
        // 20/18. Any other theme leaves all these fields at 0.
        if (getTextSizeTheme() == 0) {
            size = DensityUtils.dp2px(this, 50);
            letterSize = 35;
            titleSize = 15;
            detailSize = 13;

        } else if (getTextSizeTheme() == 1) {
            size = DensityUtils.dp2px(this, 60);
            letterSize = 50;
            titleSize = 20;
            detailSize = 18;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityOrgDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //初始化视图控件
        initView();
    }

    @Override
    public void showOrgTree(List<OrgTree> orgTrees) {

        // A null list is ignored, while an empty list still attaches an empty section.
        if (orgTrees == null)
            return;
        for (OrgTree orgTree : orgTrees) {


            //构造组列表项的Item
            XUICommonListItemView orgItem = binding.groupListView.createItemView(null, orgTree.getNodeName(), "", 1, 1);

            orgItem.setTitleSize(titleSize);
            orgItem.setDetailTitleSize(detailSize);
            orgItem.getDetailTextView().setGravity(Gravity.LEFT);
            // The node is stored as the view tag, and the click handler reads it back from the
            // view instead of capturing the loop variable.
            orgItem.setTag(orgTree);

            // Forces each row to the fixed height computed in initView.
            orgItem.getLayoutParams().height = groupHeight;
            //将列表项加入到列表组件中并且设置点击事件
            section.addItemView(orgItem, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrgTree childOrgTree = (OrgTree) view.getTag();
                    // Branch order decides the target: account nodes go first, then nodes with a
                    // non-empty children list whose childType is account, and everything else
                    // drills down into this same activity.
                    if (childOrgTree == null)
                        return;
                    //判断是否是人员级别的类型，如果是，则显示人员详情查看
                    if ("account".equalsIgnoreCase(childOrgTree.getNodeType())) {

                        Intent intent = new Intent(CityOrgDetailActivity.this, PersonDetailActivity.class);
                        intent.putExtra("from", "contract");
                        intent.putExtra("orgUuId", childOrgTree.getPersonUuid());
                        startActivity(intent);
                    } else if (childOrgTree.getChildren() != null &&
                            childOrgTree.getChildren().size() > 0 &&
                            "account".equalsIgnoreCase(childOrgTree.getChildType())) {
                        //判断子项是否包含人员，子项不为null，且子项的节点类型为人员
                        Intent intent = new Intent(CityOrgDetailActivity.this, OrgDetailActivity.class);
                        intent.putExtra("from", "contract");
                        // The child list, title and id go through OrgDetailActivity's static
                        // fields rather than intent extras, and they are assigned before
                        // startActivity.
                        OrgDetailActivity.childList = childOrgTree.getChildren();
                        OrgDetailActivity.childListOrgTitle = childOrgTree.getNodeName();
                        OrgDetailActivity.childListOrgId = childOrgTree.getUuid();
                        startActivity(intent);
                    }
                    //判断是否是部门还包含二级部门，仅只有当前的子项不包含人员时才生效
                    else {
                        // Each level opens a new instance on the back stack, so the back button
                        // climbs one level at a time.
                        Intent intent = new Intent(CityOrgDetailActivity.this, CityOrgDetailActivity.class);
                        //构造部门详情要显示的参数
                        intent.putExtra("orgUuId", childOrgTree.getUuid());
                        intent.putExtra("nodeType", childOrgTree.getNodeType());
                        intent.putExtra("nodeName", childOrgTree.getNodeName());

                        startActivity(intent);
                    }
                }
            });

        }
        //将分组添加到列表中
        section.addTo(binding.groupListView);

    }

    @Override
    public void showPersonList(List<OrgTree> aList){
        if (aList == null)
            return;
        for (OrgTree orgTree : aList) {
            //如果不是人员节点则跳过
            if(!orgTree.getNodeType().equals("ACCOUNT"))
                continue;

            // A null children list is replaced with an empty one before the node is handed to
            // MyXUICommonListItemView.createView.
            if(orgTree.getChildren()==null)
                orgTree.setChildren(new ArrayList<>());

            // Unlike showOrgTree, the row height is passed straight to the custom view's factory.
            MyXUICommonListItemView orgItem = MyXUICommonListItemView.createView(orgTree,this,groupHeight);
            orgItem.setTitleSize(titleSize);
            orgItem.setDetailTitleSize(detailSize);
            orgItem.setTag(orgTree);

            //将列表项加入到列表组件中并且设置点击事件
            section.addItemView(orgItem, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrgTree childOrgTree = (OrgTree) view.getTag();
                    if (childOrgTree == null)
                        return;
                    //判断是否是人员级别的类型，如果是，则显示人员详情查看
                    if ("account".equalsIgnoreCase(childOrgTree.getNodeType())) {

                        Intent intent = new Intent(CityOrgDetailActivity.this, PersonDetailActivity.class);
                        intent.putExtra("orgUuId", childOrgTree.getPersonUuid());
                        intent.putExtra("from", "contract");
                        startActivity(intent);
                    }
                }
            });
        }
        // Attaches the section holding the person rows to the list.
        section.addTo(binding.groupListView);
    }

    @Override
    public IOrgTreePresenter initPresenter() {
        // Supplies the presenter that loads the org levels and search results for this screen.
        return new CityOrgTreePresenter();
    }

}
