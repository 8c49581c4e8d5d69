/*
 * Shows a list of people to pick from, each row with a name, an avatar cropped with rounded
 * corners and a checkbox. Each bean's checked flag holds the selection. A tap on a row calls
 * selectPos, which checks that row and clears every other, so at most one row stays checked after
 * a tap. getSelectUserId then reads the person uuid of the checked row.
 */
package com.os.soft.lztapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.CloudDriveUserAddBean;

import bitmaptransformation.CropTransformation;
import bitmaptransformation.RoundedCornersTransformation;

import databinding.CloudDriveUserAddItemBinding;

import imagerequest.ImageRequestOptions;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class CloudDriveFileUserAddListAdapter extends BaseRecyclerAdapter<CloudDriveUserAddBean, CloudDriveFileUserAddListAdapter.UserHolder> {

    private Activity mContext;

    /**
     * Built once and shared by every row: the person drawable is the placeholder, then the image
     * is cropped and given corners of 4 dp, converted to pixels for the device.
     */
    private ImageRequestOptions options = new ImageRequestOptions().placeholder(R.drawable.person)
            .transform(new MultiTransformation<>(
                    new CropTransformation(),
                    new RoundedCornersTransformation(com.xuexiang.xui.utils.DensityUtils.dp2px(4.0F))
            ));

    public CloudDriveFileUserAddListAdapter(Activity context) {
        this.mContext = context;

    }

    /**
     * Sets checked only on the index equal to position and clears the rest, then redraws all rows.
     * Example: position 2 in a four-row list leaves only item 2 checked.
     */
    private void selectPos(int position) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setChecked(position == i);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the uuid of the first checked bean, or null when the list is empty or nothing is
     * checked.
     */
    public String getSelectUserId() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChecked()) {
                return mData.get(i).getPersonUuid();
            }
        }
        return null;
    }

    @Override
    public void bindData(@NonNull UserHolder viewHolder, int position, CloudDriveUserAddBean bean) {

        viewHolder.binding.nameText.setText(bean.getName());

        // The checkbox takes no touches, so a tap reaches the row listener and selection always
        // goes through selectPos.
        viewHolder.binding.checkBox.setTouchable(false);

        // Set from the bean on every bind, so a recycled row never shows an earlier row's check
        // state.
        viewHolder.binding.checkBox.setChecked(bean.isChecked(), false);

        // The listener captures the position given at bind time.
        viewHolder.itemView.setOnClickListener(v -> {
            selectPos(position);
        });

        Glide.with(mContext)
                .asBitmap()
                .load(bean.getAvatar())
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(viewHolder.binding.avatarImage);
    }

    @NonNull
    @Override
    public UserHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        CloudDriveUserAddItemBinding binding = CloudDriveUserAddItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
        return new UserHolder(binding);
    }

    public static class UserHolder extends BaseViewHolder {

        public CloudDriveUserAddItemBinding binding;

        public UserHolder(CloudDriveUserAddItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
