/*
 * Lists the people and groups who hold permissions on a cloud drive file. Entries whose id is
 * "-99" are drawn as manager header rows, and the rest as user or group rows with a role label.
 * The setters give the current user's permission level, group-file flag and id. bindData reads
 * these to decide per row whether its menu may open, and createMenu reads them to decide which
 * roles are offered. A picked menu item goes to EditUserPermissionCallback as onDelete for the
 * value "-1" or onEdit for a role value, so the setters and callback must be set before rows are
 * bound or menus used.
 */
package com.os.soft.lztapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.CloudDriveFIleUserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import databinding.CloudDriveUserItemBinding;
import app.binding.ItemCloudDriveManagerBinding;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import menu.PopupMenuItem;

import popup.PopupMenuBuilder;

public class CloudDriveFileUserListAdapter extends BaseRecyclerAdapter<CloudDriveFIleUserBean, BaseViewHolder> {

    private Activity mContext;

    /**
     * Called without a null check when a menu item is picked, so it must be set before any
     * editable row is tapped.
     */
    private EditUserPermissionCallback editUserPermissionCallback;

    /**
     * Compared with each row's subject id so that the current user's own entry is never editable.
     */
    private String currentUserWpsId;

    private boolean isGroupFile;// 是否是部门文件

    private int currentUserPermissionLevel = 0;// 当前用户对这个文件的权限等级， 0 为最小，1 为普通，2 为高

    public CloudDriveFileUserListAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The id "-99" marks a manager header (type 0). Any other id, including null through
        // Objects.equals, gives a normal row (type 1).
        if (Objects.equals("-99", this.getItem(position).getId()))
            return 0;
        else
            return 1;
    }

    /**
     * "可查看" (value 1) and "可编辑" (value 4) are always offered. At level 1 or above, "禁止访问" (6) is
     * added, plus "移除" (-1) for user subjects. "文件管理" (5) appears only for a user subject on a
     * group file at level 2. Example: level 1, user subject, group file gives view, edit, deny and
     * remove.
     */
    private void createMenu(View view, final String subjectId, final String permissionId, final String currentRoleId, final String subjectType) {
        List<PopupMenuItem> list = new ArrayList<>();
        PopupMenuItem viewItem = new PopupMenuItem("可查看");
        viewItem.setValue("1");
        list.add(viewItem);

        PopupMenuItem editItem = new PopupMenuItem("可编辑");
        editItem.setValue("4");
        list.add(editItem);

        //文件管理权限
        if (currentUserPermissionLevel >= 1) {// 高级以上权限可以分配文件管理权限
            if (this.isGroupFile && "user".equalsIgnoreCase(subjectType) && currentUserPermissionLevel == 2) {// 多人文件，普通权限不能查看这个权限
                PopupMenuItem manageItem = new PopupMenuItem("文件管理");
                manageItem.setValue("5");
                list.add(manageItem);
            }
            PopupMenuItem denyItem = new PopupMenuItem("禁止访问");
            denyItem.setValue("6");
            list.add(denyItem);

            if ("user".equalsIgnoreCase(subjectType)) {
                PopupMenuItem removeItem = new PopupMenuItem("移除");
                removeItem.setValue("-1");
                list.add(removeItem);
            }
        }

        PopupMenuBuilder popupMenuBuilder = new PopupMenuBuilder<>(mContext, list)
                .setOnPopupItemClickListener((popupMenu, item, position) -> {
                    // The value "-1" means removal. Any other value is passed to onEdit as the new
                    // role id along with the subject type.
                    if (item.getValue().equalsIgnoreCase("-1"))
                        editUserPermissionCallback.onDelete(subjectId, permissionId);
                    else
                        editUserPermissionCallback.onEdit(subjectId, permissionId, item.getValue(), subjectType);

                });
        // Undoes the dimming applied before the popup is shown by setting the window alpha back to
        // 1 when the menu closes.
        popupMenuBuilder.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
            params.alpha = 1.0f;
            mContext.getWindow().setAttributes(params);
            // 重新恢复遮罩背景
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        });

        // Dims the activity window to 0.4 alpha while the menu is open. The dismiss listener is
        // registered above, before the menu is shown.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.4f;
        mContext.getWindow().setAttributes(params);
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The menu opens below the view passed in, which is the row's more button.
        popupMenuBuilder.showDown(view);
    }

    public void setEditUserPermissionCallback(EditUserPermissionCallback editUserPermissionCallback) {
        this.editUserPermissionCallback = editUserPermissionCallback;
    }

    public void setCurrentUserWpsId(String currentUserWpsId) {
        this.currentUserWpsId = currentUserWpsId;
    }

    public String getCurrentUserWpsId() {
        return this.currentUserWpsId;
    }

    public void setGroupFile(boolean groupFile) {
        isGroupFile = groupFile;
    }

    public void setCurrentUserPermissionLevel(int t) {this.currentUserPermissionLevel =t;}

    public int getCurrentUserPermissionLevel(){return this.currentUserPermissionLevel;}

    @Override
    public void bindData(@NonNull BaseViewHolder viewHolder, int position, CloudDriveFIleUserBean bean) {
        if (viewHolder instanceof ManagerHolder) {
            ManagerHolder holder = (ManagerHolder) viewHolder;
            holder.binding.userName.setText(bean.getSubject_name());
        }

        if (viewHolder instanceof UserHolder) {
            final UserHolder holder = (UserHolder) viewHolder;

            holder.binding.nameText.setText(bean.getSubject_name());

            // A divider is shown only on a non-header row that directly follows a "-99" header.
            // Example: for [-99, A, B], A shows it and B does not. The first row never shows one.
            if (position == 0) {
                holder.binding.dividerView.setVisibility(View.GONE);
            } else {
                if (this.getItem(position - 1).getId().equals("-99") && !"-99".equals(bean.getId()))
                    holder.binding.dividerView.setVisibility(View.VISIBLE);
                else
                    holder.binding.dividerView.setVisibility(View.GONE);
            }

            // Group subjects get the organisation icon; every other subject type gets the person
            // icon.
            if("group".equalsIgnoreCase(bean.getSubject_type()))
                holder.binding.avatarImage.setImageResource(R.drawable.org_icon);
            else
                holder.binding.avatarImage.setImageResource(R.drawable.person);

            // acl decides whether this row opens the menu. Roles 1, 4 and 6 need a level above 0,
            // while role 5 (manage) needs level 2. Example: at level 1, a role 5 row stays locked.
            boolean acl = false;
            if (bean.getRole_id().equals("1")) {
                holder.binding.roleText.setText("可查看");
                if (currentUserPermissionLevel > 0)
                    acl = true;
            } else if (bean.getRole_id().equals("4")) {
                holder.binding.roleText.setText("可编辑");
                if (currentUserPermissionLevel > 0)
                    acl = true;
            } else if (bean.getRole_id().equals("5")) {
                holder.binding.roleText.setText("管理文件");
                if (currentUserPermissionLevel > 1)
                    acl = true;
            } else if (bean.getRole_id().equals("6")) {
                holder.binding.roleText.setText("禁止访问");
                if (currentUserPermissionLevel > 0)
                    acl = true;
            }

            // The current user can never change their own entry, whatever their level.
            if (acl && bean.getSubject_id().equalsIgnoreCase(currentUserWpsId))
                acl = false;

            // Group entries are editable only at level 2.
            if (acl && "group".equalsIgnoreCase(bean.getSubject_type()) && currentUserPermissionLevel < 2)
                acl = false;


            if (acl) {// 高级以上权限可以修改普通用户的文件管理权限
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createMenu(holder.binding.moreButton, bean.getSubject_id(), bean.getId(),  bean.getRole_id(), bean.getSubject_type());
                    }
                });
                holder.binding.moreButton.setVisibility(View.VISIBLE);
            } else {
                // Holders are recycled, so a locked row must clear any listener and hide the
                // button left by an earlier editable bind.
                holder.itemView.setOnClickListener(null);
                holder.binding.moreButton.setVisibility(View.INVISIBLE);
            }

        }
    }


    @NonNull
    @Override
    public BaseViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the manager header and type 1 the user row. Any other type returns null.
        if (viewType == 0) {
            ItemCloudDriveManagerBinding binding = ItemCloudDriveManagerBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new ManagerHolder(binding);
        }
        if (viewType == 1) {
            CloudDriveUserItemBinding binding = CloudDriveUserItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new UserHolder(binding);
        }
        return null;
    }

    public static class ManagerHolder extends BaseViewHolder {

        public ItemCloudDriveManagerBinding binding;

        public ManagerHolder(ItemCloudDriveManagerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class UserHolder extends BaseViewHolder {

        public CloudDriveUserItemBinding binding;

        public UserHolder(CloudDriveUserItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Implemented by the screen that applies permission changes. Both calls carry the subject id
     * and the permission entry id from the row.
     */
    public interface EditUserPermissionCallback {
        void onEdit(String subjectId, String permissionId, String roleId, String subjectType);

        void onDelete(String subjectId, String permissionId);

    }
}
