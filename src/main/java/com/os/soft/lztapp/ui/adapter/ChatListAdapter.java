/*
 * Shows a list of TlkInfo entries as rows with a title and an avatar, and passes taps to an
 * ItemCheckListener. The adapter has two modes, and toggleShowCheck switches between them. In
 * normal mode a tap reports the item through onItemClick. In check mode each row shows a checkbox
 * whose state lives in the item's invalid field, and a tap flips it and reports through
 * onItemCheck. The constructor keeps the caller's list itself, so callers that change it must
 * notify the adapter.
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
import com.os.soft.lztapp.bean.TlkInfo;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.util.List;
import java.util.function.Consumer;

import app.binding.ChatListItemBinding;

import imageloader.ImageLoader;

import listener.ItemCheckListener;

import imageoptions.ImageOptions;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TlkInfo> mListData;
    private ItemCheckListener<TlkInfo> listener;
    /**
     * Current mode. It starts false, is read when a row is bound and read again when a row is
     * tapped.
     */
    private boolean showCheckBox;

    public ChatListAdapter(Context mContext, List<TlkInfo> mListData) {
        this.mContext = mContext;
        this.mListData = mListData;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatItemHolder) {
            ChatItemHolder vh = (ChatItemHolder) holder;
            // Only the first row shows the selection title. The else branch is needed because a
            // recycled holder may still have the title visible.
            if (position == 0) {
                vh.binding.chatSelectTitle.setVisibility(View.VISIBLE);
            } else {
                vh.binding.chatSelectTitle.setVisibility(View.GONE);
            }

            TlkInfo data = mListData.get(position);
            // The checkbox is set from invalid on every bind, so a recycled row never shows
            // another item's state.
            if (showCheckBox) {
                vh.binding.chatCb.setChecked(data.invalid);
                vh.binding.chatCb.setVisibility(View.VISIBLE);
            } else {
                vh.binding.chatCb.setVisibility(View.GONE);
            }
            String name = data.name;
            String message = data.remark;
            // A non-empty remark replaces the name as the title. For example, name "A" with remark
            // "B" shows "B", while a null or empty remark keeps "A".
            if (!TextUtils.isEmpty(message)) {
                name = message;
            }
            vh.binding.searchResultTitle.setText(name);
            String imageUrl = "";
            // Only the first picture is used. A null or empty list, or an empty first entry, falls
            // back to the built-in person drawable.
            if (data.pic != null && data.pic.size() > 0) {
                imageUrl = data.pic.get(0);
            }
            if (TextUtils.isEmpty(imageUrl)) {
                vh.binding.avatarImg.setImageResource(R.drawable.person);
            } else {
                // Remote avatars show the person drawable while loading and are cached on disk.
                ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL).placeholder(ResUtils.getDrawable(R.drawable.person));
                ImageLoader.getInstance().load(vh.binding.avatarImg, imageUrl, options);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showCheckBox) {
                        //让CheckBox 原状态取反
                        boolean toChecked = !vh.binding.chatCb.isChecked();
                        vh.binding.chatCb.setChecked(toChecked);
                        // Writing the state back to the item keeps it across rebinding, because
                        // onBindViewHolder restores the checkbox from invalid.
                        data.invalid = toChecked;
                        if (listener != null) {
                            // The position is read at tap time, so it reflects any moves since the
                            // row was bound.
                            listener.onItemCheck(data.invalid, holder.getAbsoluteAdapterPosition());
                        }
                    } else {
                        if (listener != null) {
                            listener.onItemClick(data, holder.getAbsoluteAdapterPosition());
                        }
                    }

                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChatListItemBinding binding = ChatListItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
        return new ChatItemHolder(binding);
    }

    public void setListener(ItemCheckListener<TlkInfo> listener) {
        this.listener = listener;
    }

    public static class ChatItemHolder extends RecyclerView.ViewHolder {
        public ChatListItemBinding binding;


        public ChatItemHolder(ChatListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Flips the mode and clears every item's check state in both directions, so check mode always
     * starts with nothing selected. The full rebind then shows or hides every checkbox.
     */
    public void toggleShowCheck() {
        showCheckBox = !showCheckBox;
        mListData.forEach(new Consumer<TlkInfo>() {
            @Override
            public void accept(TlkInfo item) {
                item.invalid = false;
            }
        });
        notifyDataSetChanged();
    }
}
