/*
 * Shows contact search results from a list the caller passes in and keeps by reference. Each
 * bean's own view type picks the holder: types 1 and 2 become plain result rows, and every other
 * type becomes a title row. A title row labels its section "联系人" for type 3 or "本机构" for type 4.
 * Both kinds show the title, subtitle and avatar, and hand a click to the optional listener with
 * the bound bean and the position at click time.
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

import imageloader.ImageLoader;

import app.binding.SearchResultItemBinding;

import listener.ItemClickListener;

import imageoptions.ImageOptions;

public class ContactSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Not copied, so after the caller changes it the adapter must be notified before the list is
     * redrawn.
     */
    private List<SearchResultBean> mListData;

    /**
     * Optional: when it is null, clicks do nothing.
     */
    private ItemClickListener<SearchResultBean> listener;

    public ContactSearchResultAdapter(Context context, List<SearchResultBean> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mListData.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            final SearchResultBean data = mListData.get(position);

            viewHolder.binding.searchResultTitle.setText(data.getTitle());

            viewHolder.binding.searchResultSubtitle.setText(data.getSubTitle());

            // Plain rows hide the section header. Title rows never touch it, so they keep the
            // layout's own visibility. RecyclerView reuses holders only within one view type, so
            // the two kinds never share a holder.
            viewHolder.binding.typeTitleLayout.setVisibility(View.GONE);

            // An empty or null avatar shows the person drawable at once. Otherwise the image is
            // loaded with full disk caching and the same drawable as the placeholder.
            String avatar = data.getAvatar();
            if (TextUtils.isEmpty(avatar))
                viewHolder.binding.avatarImage.setImageResource(R.drawable.person);
            else {
                ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                        .placeholder(ResUtils.getDrawable(R.drawable.person));

                ImageLoader.getInstance().load(viewHolder.binding.avatarImage, avatar, options);
            }

            // The activation marker shows only when the result has a user whose imActivation is 0.
            // Results without a user hide it.
            if (data.getUser() != null && data.getUser().getImActivation() == 0)
                viewHolder.binding.searchResultActivation.setVisibility(View.VISIBLE);
            else
                viewHolder.binding.searchResultActivation.setVisibility(View.GONE);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects rows that moved
                    // after binding. data is still the bean captured at bind time.
                    if (listener != null)
                        listener.onItemClickListener(data, holder.getAbsoluteAdapterPosition());
                }
            });
        }

        if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;

            final SearchResultBean data = mListData.get(position);

            viewHolder.binding.searchResultTitle.setText(data.getTitle());

            viewHolder.binding.searchResultSubtitle.setText(data.getSubTitle());

            // Types other than 3 and 4 set no label here and keep whatever text the view already
            // has.
            if (viewHolder.viewType == 3) {
                viewHolder.binding.typeTitleName.setText("联系人");
            }

            if (viewHolder.viewType == 4) {
                viewHolder.binding.typeTitleName.setText("本机构");
            }

            String avatar = data.getAvatar();
            if (TextUtils.isEmpty(avatar))
                viewHolder.binding.avatarImage.setImageResource(R.drawable.person);
            else {
                ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                        .placeholder(ResUtils.getDrawable(R.drawable.person));

                ImageLoader.getInstance().load(viewHolder.binding.avatarImage, avatar, options);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClickListener(data, holder.getAbsoluteAdapterPosition());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both branches inflate the same layout; only the holder class differs. Title holders also
        // keep viewType so the section label can be chosen when binding.
        if (viewType == 1 || viewType == 2) {
            final SearchResultItemBinding binding = SearchResultItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new ItemViewHolder(binding);
        } else {
            final SearchResultItemBinding binding = SearchResultItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new TitleViewHolder(binding, viewType);
        }
    }

    public void setListener(ItemClickListener<SearchResultBean> listener) {
        this.listener = listener;
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public SearchResultItemBinding binding;

        public ItemViewHolder(@NonNull SearchResultItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public SearchResultItemBinding binding;
        public int viewType;

        public TitleViewHolder(@NonNull SearchResultItemBinding binding, int viewType) {
            super(binding.getRoot());
            this.binding = binding;
            this.viewType = viewType;
        }
    }
}
