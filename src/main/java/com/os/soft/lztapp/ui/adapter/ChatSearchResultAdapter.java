/*
 * Shows search results as one flat list in which each SearchResultBean picks its own view type. A
 * tap on any row is passed to an ItemClickListener together with the bean and its current
 * position. Types 1, 3, 5 and 7 become plain result rows. Every other type becomes a title row,
 * which also keeps its type so it can label its section. Both row kinds inflate the same layout
 * and differ only in which parts they fill in or hide.
 */
package com.os.soft.lztapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.SearchResultBean;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.util.List;

import app.binding.SearchResultItemBinding;

import imageloader.ImageLoader;

import listener.ItemClickListener;

import imageoptions.ImageOptions;

public class ChatSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SearchResultBean> mListData;

    /**
     * Optional; taps are ignored while it is null.
     */
    private ItemClickListener<SearchResultBean> listener;

    public ChatSearchResultAdapter(Context mContext, List<SearchResultBean> mListData) {
        this.mContext = mContext;
        this.mListData = mListData;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchResultBean bean = mListData.get(position);
        // The bean's own type drives onCreateViewHolder, so this one value decides the holder
        // class and, for title rows, the section label.
        return bean.getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            SearchResultBean data = mListData.get(position);
            itemHolder.binding.searchResultTitle.setText(data.getTitle());
            itemHolder.binding.searchResultSubtitle.setText(data.getSubTitle());
            // Result rows hide the section header part of the shared layout. Title rows leave that
            // part as it was inflated.
            itemHolder.binding.typeTitleLayout.setVisibility(View.GONE);
            String avatar = data.getAvatar();
            // A null or empty avatar uses the built-in person drawable. Otherwise the remote image
            // loads with that drawable as a placeholder and with full disk caching.
            if (TextUtils.isEmpty(avatar)) {
                itemHolder.binding.avatarImage.setImageResource(R.drawable.person);
            } else {
                ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL).placeholder(ResUtils.getDrawable(R.drawable.person));
                ImageLoader.getInstance().load(itemHolder.binding.avatarImage, avatar, options);
            }
            // The activation marker is shown only when a user is attached and its imActivation is
            // 0. Both other cases hide it explicitly, so a recycled row does not keep a marker
            // from its earlier item.
            if (data.getUser() != null) {
                if (data.getUser().getImActivation() == 0) {
                    itemHolder.binding.searchResultActivation.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.binding.searchResultActivation.setVisibility(View.GONE);
                }
            } else {
                itemHolder.binding.searchResultActivation.setVisibility(View.GONE);
            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // data is captured when the row is bound, while the position is read when
                        // it is tapped.
                        listener.onItemClickListener(data, holder.getAbsoluteAdapterPosition());
                    }
                }
            });
        }
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            SearchResultBean data = mListData.get(position);
            titleHolder.binding.searchResultTitle.setText(data.getTitle());
            titleHolder.binding.searchResultSubtitle.setText(data.getSubTitle());
            // The label depends on the type stored in the holder when it was created. Types 8, 2,
            // 4 and 6 each get their own label, and any other non-result type keeps the label text
            // the layout provides.
            if (titleHolder.viewType == 8) {
                titleHolder.binding.typeTitleName.setText("功能");
            }
            if (titleHolder.viewType == 2) {
                titleHolder.binding.typeTitleName.setText("联系人");
            }
            if (titleHolder.viewType == 4) {
                titleHolder.binding.typeTitleName.setText("群聊");
            }
            if (titleHolder.viewType == 6) {
                titleHolder.binding.typeTitleName.setText("本机构");
            }
            // Title rows follow the same avatar fallback as result rows.
            String avatar = data.getAvatar();
            if (TextUtils.isEmpty(avatar)) {
                titleHolder.binding.avatarImage.setImageResource(R.drawable.person);
            } else {
                ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL).placeholder(ResUtils.getDrawable(R.drawable.person));
                ImageLoader.getInstance().load(titleHolder.binding.avatarImage, avatar, options);
            }
            titleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClickListener(data, holder.getAbsoluteAdapterPosition());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both branches inflate the same layout; the test only picks the holder class. So any
        // value other than 1, 3, 5 and 7, including 0 or a negative, yields a title row.
        if (viewType == 1 || viewType == 3 || viewType == 5 || viewType == 7) {
            SearchResultItemBinding binding = SearchResultItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new ItemViewHolder(binding);
        } else {
            SearchResultItemBinding titleBinding = SearchResultItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new TitleViewHolder(titleBinding, viewType);
        }
    }

    public void setListener(ItemClickListener<SearchResultBean> listener) {
        this.listener = listener;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public SearchResultItemBinding binding;
        /**
         * The type this holder was created for, read while binding to choose the section label.
         */
        public int viewType;

        public TitleViewHolder(@NonNull SearchResultItemBinding binding, int viewType) {
            super(binding.getRoot());
            this.binding = binding;
            this.viewType = viewType;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public SearchResultItemBinding binding;

        public ItemViewHolder(@NonNull SearchResultItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
