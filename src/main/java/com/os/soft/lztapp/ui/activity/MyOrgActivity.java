/*
 * Presents two tabs of organizations: the user's own organization as a flat list, and a tree of
 * same-city enterprises handled by CityOrgAdapter. OrgTreePresenter is called once from onCreate,
 * and this view receives data only through showTree and showCityOrgTree, which turn it into
 * adapter rows. The two tab buttons only swap styles and toggle which list container is visible.
 * Tapping a row in the own-organization list opens OrgDetailActivity for that node.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.binding.ActivityMyOrgBinding;
import app.contract.IFriendPresenter;
import app.contract.IOrgStructureView;
import app.presenter.OrgTreePresenter;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.CityOrgBean;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.ui.adapter.CityOrgAdapter;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.DrawableUtils;
import com.xuexiang.xui.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class MyOrgActivity extends PresenterActivity<IFriendPresenter> implements IOrgStructureView {
    public ActivityMyOrgBinding binding;
    private CityOrgAdapter mCityOrgAdapter;

    /**
     * Rows are the flat list built by showTree: index 0 is the root organization and later indices
     * are its direct non-account children, so the icon and margins depend only on position.
     */
    private BaseRecyclerAdapter<OrgTree, BaseViewHolder> mAdapter = new BaseRecyclerAdapter<OrgTree, BaseViewHolder>() {
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_my_org;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder holder, int position, OrgTree item) {
            final ImageView orgTopImg = holder.itemView.findViewById(R.id.orgImg);
            final ImageView orgImg = holder.itemView.findViewById(R.id.orgImg);
            final TextView orgName = holder.itemView.findViewById(R.id.orgName);
            final ImageView orgArrow = holder.itemView.findViewById(R.id.orgArrow);
            orgArrow.setImageDrawable(DrawableUtils.tint(ResUtils.getVectorDrawable(MyOrgActivity.this, org.dloc.soft.wlim.R.drawable.xui_icon_chevron)));
            orgName.setText(item.getNodeName());

            // Both icons start hidden so a recycled holder does not keep the icon of the row it
            // showed before; one branch below then makes the right one visible.
            orgTopImg.setVisibility(View.GONE);
            orgImg.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orgImg.getLayoutParams();

            //第一项为顶级组织
            if (position == 0) {
                orgTopImg.setImageResource(R.drawable.org_icon_top);
                orgTopImg.setVisibility(View.VISIBLE);
                params.leftMargin = DensityUtils.dp2px(15.0F);
                params.rightMargin = DensityUtils.dp2px(20.0F);
            } else if (position == 1) {
                orgImg.setImageResource(R.drawable.orgheadiconhead);
                orgImg.setVisibility(View.VISIBLE);
                params.leftMargin = DensityUtils.dp2px(18.0F);
                params.rightMargin = DensityUtils.dp2px(10.0F);
            } else if (position == getItemCount() - 1) {
                orgImg.setImageResource(R.drawable.orgheadicontail);
                orgImg.setVisibility(View.VISIBLE);
                params.leftMargin = DensityUtils.dp2px(22.0F);
                params.rightMargin = DensityUtils.dp2px(10.0F);
            } else {
                orgImg.setImageResource(R.drawable.orgheadiconbody);
                orgImg.setVisibility(View.VISIBLE);
                params.leftMargin = DensityUtils.dp2px(22.0F);
                params.rightMargin = DensityUtils.dp2px(10.0F);
            }
            // 设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 处理点击事件
                    if ("noId".equals(item.getUuid())) {
                        return;
                    }
                    Intent intent = new Intent(MyOrgActivity.this, OrgDetailActivity.class);
                    intent.putExtra("orgUuId", item.getUuid());
                    intent.putExtra("action", "3");
                    intent.putExtra("from", "contract");
                    startActivity(intent);
                }
            });
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyOrgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.titleBar.setLeftClickListener(view -> {
            finish();
        });

        // The tab handlers only change colours, backgrounds and which of myOrgList or cityOrgList
        // is visible; neither reloads data.
        binding.selectMyOrgBtn.setOnClickListener(v -> {
            binding.selectMyOrgBtn.setTextColor(getColor(R.color.org_select_color));
            binding.selectCityOrgBtn.setTextColor(getColor(R.color.org_unselect_color));
            binding.selectMyOrgBtn.setBackgroundResource(R.drawable.org_select_btn_bg);
            binding.selectCityOrgBtn.setBackground(null);
            binding.myOrgList.setVisibility(View.VISIBLE);
            binding.cityOrgList.setVisibility(View.GONE);
        });

        binding.selectCityOrgBtn.setOnClickListener(v -> {
            binding.selectMyOrgBtn.setTextColor(getColor(R.color.org_unselect_color));
            binding.selectCityOrgBtn.setTextColor(getColor(R.color.org_select_color));
            binding.selectMyOrgBtn.setBackground(null);
            binding.selectCityOrgBtn.setBackgroundResource(R.drawable.org_select_btn_bg);
            binding.myOrgList.setVisibility(View.GONE);
            binding.cityOrgList.setVisibility(View.VISIBLE);
        });

        //初始化我的组织列表
        binding.recyclerView.setLayoutManager(new XLinearLayoutManager(binding.recyclerView.getContext()));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(mAdapter);

        //初始化同城企业列表
        binding.cityOrgRecyclerView.setLayoutManager(new XLinearLayoutManager(binding.cityOrgRecyclerView.getContext()));
        binding.cityOrgRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCityOrgAdapter = new CityOrgAdapter(this);
        binding.cityOrgRecyclerView.setAdapter(mCityOrgAdapter);

        // Both presenter calls run once, in this order.
        presenter.refreshFriends();
        presenter.loadFriends();

        // Lets CityOrgAdapter show and hide this activity's loading indicator while it expands a
        // node.
        mCityOrgAdapter.setOrgLoadingListener(new CityOrgAdapter.OrgLoadingListener() {
            @Override
            public void showExpandLoading() {
                showLoading();
            }

            @Override
            public void hideExpandLoading() {
                hideLoading();
            }
        });
    }

    @Override
    public void showCityOrgTree(List<OrgTree> trees) {
        // Each city tree becomes one CityOrgBean marked level 0, and the whole list is handed to
        // setupData.
        List<CityOrgBean> ts = new ArrayList<>();
        for (OrgTree t : trees) {
            CityOrgBean it = new CityOrgBean(t);
            it.setLevel(0);
            ts.add(it);
        }
        mCityOrgAdapter.setupData(ts);
    }

    @Override
    public void showTree(OrgTree tree) {
        //显示自己的组织
        List<OrgTree> showList = new ArrayList<>();

        //组装root组织
        OrgTree root = new OrgTree();
        root.setNodeName(tree.getNodeName());
        root.setUuid(tree.getUuid());
        showList.add(root);
        //添加后面的树
        if (tree.getChildren() != null && tree.getChildren().size() > 0) {
            for (OrgTree item : tree.getChildren()) {
                if ("ACCOUNT".equals(item.getNodeType())) {
                    continue;
                }
                showList.add(item);
            }
        }
        mAdapter.refresh(showList);
    }

    @Override
    public IFriendPresenter initPresenter() {
        return new OrgTreePresenter();
    }
}
