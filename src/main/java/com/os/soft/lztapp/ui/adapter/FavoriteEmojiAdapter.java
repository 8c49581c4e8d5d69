/*
 * Fills a favourite-emoji list that mixes emoji cells and title rows. The bean's type picks the
 * layout: 0 gives an emoji cell and any other value gives a title row. Emoji cells draw the
 * emoji's static drawable as a bitmap stretched to fill the view. Title rows show the bean's
 * title. No context is passed in; layouts are inflated from the parent's context.
 */
package com.os.soft.lztapp.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.os.soft.lztapp.bean.ConversationEmojiBean;
import com.os.soft.lztapp.core.util.ImageUtil;

import databinding.EmojiItemBinding;
import databinding.TitleItemBinding;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class FavoriteEmojiAdapter extends BaseRecyclerAdapter<ConversationEmojiBean, BaseViewHolder> {

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public void bindData(@NonNull BaseViewHolder viewHolder, int position, ConversationEmojiBean bean) {
        if (viewHolder instanceof EmojiHolder) {
            EmojiHolder holder = (EmojiHolder) viewHolder;

            // Visibility is set on every bind, so a recycled cell always shows its image.
            holder.binding.emojiImage.setVisibility(View.VISIBLE);
            // Converts the static drawable to a new bitmap on every bind through ImageUtil. FIT_XY
            // then stretches it to fill the cell without keeping its aspect ratio.
            Bitmap bitmap = ImageUtil.drawableToBitmap(bean.getEmoji().getStaticDrawable());
            holder.binding.emojiImage.setImageBitmap(bitmap);
            holder.binding.emojiImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        if (viewHolder instanceof TitleHolder) {
            TitleHolder holder = (TitleHolder) viewHolder;
            holder.binding.titleText.setText(bean.getTitle());
        }
    }

    @NonNull
    @Override
    public BaseViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 gets an emoji cell; every other type, including unknown ones, gets a title
        // row.
        if (viewType == 0) {
            final EmojiItemBinding binding = EmojiItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new EmojiHolder(binding);
        } else {
            final TitleItemBinding binding = TitleItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new TitleHolder(binding);
        }
    }

    public static class EmojiHolder extends BaseViewHolder {

        public EmojiItemBinding binding;

        public EmojiHolder( EmojiItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class TitleHolder  extends BaseViewHolder {
        public TitleItemBinding binding;

        public TitleHolder( TitleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
