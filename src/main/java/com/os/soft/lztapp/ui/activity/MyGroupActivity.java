/*
 * Shows the user's group chats in a list that can be filtered by title, and opens a chat screen
 * for a tapped group. MyGroupPresenter supplies rows through onTlkSessionData, which replaces the
 * local master list mListData. The search box filters that local copy without asking the presenter
 * again. onCreate clears the presenter's search state, and each later onResume asks it to search
 * again with the current list, so coming back to this screen refreshes the groups.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;

import databinding.ActivityMyGroupBinding;
import app.contract.ISearchPresenter;
import app.contract.ISearchView;
import presenter.MyGroupPresenter;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.SearchResultBean;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.util.AppUtil;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import imageloader.ImageLoader;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import imageoptions.ImageOptions;

public class MyGroupActivity extends PresenterActivity<ISearchPresenter> implements ISearchView {
    public ActivityMyGroupBinding binding;
    public String searchValue = "";
    /**
     * Master copy of the rows last delivered by the presenter; the text filter always reads from
     * here, so deleting characters brings back rows that were hidden earlier.
     */
    private List<SearchResultBean> mListData = new ArrayList<>();
    //是否是第一次加载
    private boolean mOnCreate = true;

    /**
     * Each row binds only an avatar and the title; the person drawable is shown as a placeholder
     * until the avatar from item.getAvatar() loads, and loaded images are disk cached.
     */
    private final BaseRecyclerAdapter<SearchResultBean, BaseViewHolder> mAdapter = new BaseRecyclerAdapter<SearchResultBean, BaseViewHolder>() {
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.my_group_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder holder, int position, SearchResultBean item) {
            //加载头像和名字
            RadiusImageView img = holder.itemView.findViewById(R.id.imgHeadView);
            ImageOptions imgOption = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                    .placeholder(ResUtils.getDrawable(R.drawable.person));
            ImageLoader.getInstance().load(img, item.getAvatar(), imgOption);

            TextView txt = holder.itemView.findViewById(R.id.txtName);
            txt.setText(item.getTitle());
        }
    };

    private void initEvents() {
        binding.titleBar.setLeftClickListener(v -> {
            finish();
        });

        // Builds a group TlkInfo from the tapped row's group uid and name, using chat type 1 both
        // for the id computation and for the session, and passes it to ChatActivity in string form
        // under "tlk_info".
        mAdapter.setOnItemClickListener((itemView, item, position) -> {
            //进入群聊天页面
            Intent intent = new Intent(MyGroupActivity.this, ChatActivity.class);
            TlkInfo tlkInfo = new TlkInfo();
            tlkInfo.tlkId = AppUtil.getChatID("", item.getGroup().getUid(), 1);
            tlkInfo.name = item.getGroup().getName();
            tlkInfo.chatType = 1;
            tlkInfo.targetId = item.getGroup().getUid();
            intent.putExtra("tlk_info", tlkInfo.toString());
            startActivity(intent);
        });
        //搜索过滤
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchValue = s.toString();
                // String.contains with an empty search value matches every title, so clearing the
                // box shows the full list again; e.g. "dev" keeps "dev team" and drops "sales".
                List<SearchResultBean> filterList = mListData.stream().filter(it -> it.getTitle().contains(searchValue)).collect(Collectors.toList());
                mAdapter.refresh(filterList);
            }
        });
    }

    private void initUI() {
        binding.titleBar.setTitle("我的群组");
        binding.recyclerView.setLayoutManager(new XLinearLayoutManager(binding.recyclerView.getContext()));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initUI();
        initEvents();

        // The first onResume after this is skipped through mOnCreate, so on a fresh start only
        // clearSearch reaches the presenter.
        presenter.clearSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resumes after the first one re-run the search, passing mListData as the current
        // list.
        if (!mOnCreate) {
            presenter.searchTlk(mListData);
        }
        mOnCreate = false;
    }

    @Override
    public ISearchPresenter initPresenter() {
        return new MyGroupPresenter();
    }

    @Override
    public void onTlkSessionData(List<SearchResultBean> data) {
        // Replaces rather than appends, so repeated deliveries never duplicate rows; the adapter
        // gets the full list, not a filtered one, even if the search box still holds text.
        mListData.clear();
        mListData.addAll(data);
        mAdapter.refresh(mListData);

        // Empty data hides contentView and shows emptyView; one or more rows reverse that.
        if (mListData.size() > 0) {
            binding.emptyView.setVisibility(View.GONE);
            binding.contentView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.contentView.setVisibility(View.GONE);
        }
    }
}
