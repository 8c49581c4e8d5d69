/*
 * Lists a cloud-drive file's collaborators and lets the user add one, change a collaborator's
 * permission or remove one. initData reads the drive, file and account ids from the intent, and
 * every presenter call reuses them. loadCooperators runs on open, on refreshList and after the add
 * screen returns RESULT_OK for request 999; replaceAuthority runs on edit, and deleteAuthority
 * runs after a confirmation dialog. showUserList receives the list, fills the adapter and switches
 * between the list and the empty layout. initView must run before initData, because initData
 * pushes the current user's id and permission level into the adapter that initView creates.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.presenter.CloudDrivePermissionPresenter;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.util.TextInfo;
import com.os.soft.lztapp.bean.CloudDriveFIleUserBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.ui.adapter.CloudDriveFileUserListAdapter;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;

import app.binding.CloudDriveFileUserBinding;

import app.contract.ICloudFileUserView;

import java.util.ArrayList;
import java.util.List;

public class CloudDriveFileUserActivity extends PresenterActivity<CloudDrivePermissionPresenter> implements ICloudFileUserView {
    public CloudDriveFileUserBinding binding;
    private CloudDriveFileUserListAdapter mAdapter;
    private String driveId;

    private String fileId;

    private String accountId;

    private String currentUserWpsId;
    /**
     * Defaults to 0 when the caller passes no currentUserPermissionLevel extra, and is then
     * forwarded to the adapter.
     */
    private int currentUserPermissionLevel = 0;//当前用户权限水平

    private void initData() {
        driveId = getIntent().getStringExtra("driveId");
        fileId = getIntent().getStringExtra("fileId");
        // Read under the key account_id, but forwarded to the add screen under accountId.
        accountId = getIntent().getStringExtra("account_id");
        presenter.loadCooperators(driveId, fileId, accountId);//加载用户列表
        String ownerName = getIntent().getStringExtra("ownerName");
        binding.fileOwnerName.setText(ownerName);
        currentUserWpsId = getIntent().getStringExtra("currentUserWpsId");
        currentUserPermissionLevel = getIntent().getIntExtra("currentUserPermissionLevel", 0);
        mAdapter.setCurrentUserWpsId(currentUserWpsId);
        mAdapter.setCurrentUserPermissionLevel(currentUserPermissionLevel);
    }

    private void initView() {

        mAdapter = new CloudDriveFileUserListAdapter(this);
        binding.userListRecycler.setLayoutManager(new XLinearLayoutManager(this));
        binding.userListRecycler.setAdapter(mAdapter);
        binding.titleBar.setLeftClickListener(v -> finish());

        binding.addUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays null when the adapter has no rows, so the add screen then gets a null
                // users extra rather than an empty list; otherwise it holds each row's subject id,
                // so three rows give three ids.
                List<String> userIds = null;
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    userIds = new ArrayList<>();
                    for (CloudDriveFIleUserBean user : mAdapter.getData()) {
                        userIds.add(user.getSubject_id());
                    }
                }
                Intent selectUserIntent = new Intent(CloudDriveFileUserActivity.this, CloudDriveFileUserAddActivity.class);
                selectUserIntent.putStringArrayListExtra("users", (ArrayList<String>) userIds);
                selectUserIntent.putExtra("driveId", driveId);
                selectUserIntent.putExtra("fileId", fileId);
                selectUserIntent.putExtra("accountId", accountId);
                // Request code 999 is the value onActivityResult checks before reloading the list.
                startActivityForResult(selectUserIntent, 999);
            }
        });

        mAdapter.setEditUserPermissionCallback(new CloudDriveFileUserListAdapter.EditUserPermissionCallback() {
            @Override
            public void onEdit(String subjectId, String type, String userPermissionId, String permissionLevel) {
                // Permission edits go straight to the presenter with no confirmation, unlike
                // removals below.
                presenter.replaceAuthority(driveId, fileId, type, accountId, subjectId, userPermissionId, permissionLevel);
            }

            @Override
            public void onDelete(String subjectId, String userPermissionId) {
                MessageDialog.show("提示", "是否确认移除该用户协作者身份?", "确认", "取消")
                        .setCancelable(false)
                        .setOkTextInfo(new TextInfo().setFontColor(Color.BLACK))
                        .setCancelTextInfo((new TextInfo()).setFontColor(Color.BLACK))
                        .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog dialog, View v) {
                                presenter.deleteAuthority(driveId, fileId, userPermissionId, accountId);
                                // Returning false lets DialogX dismiss the dialog after the click;
                                // only this button starts the removal, and cancel just closes.
                                return false;
                            }
                        })
                        .setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog dialog, View v) {
                                return false;
                            }
                        });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add reloads the list; backing out of the add screen leaves the list as
        // it was.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            presenter.loadCooperators(driveId, fileId, accountId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CloudDriveFileUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView creates mAdapter and initData then configures it, so swapping these two calls
        // would dereference a null adapter.
        initView();
        initData();
    }

    @Override
    public CloudDrivePermissionPresenter initPresenter() {
        return new CloudDrivePermissionPresenter();
    }

    @Override
    public void showUserList(List<CloudDriveFIleUserBean> userList) {
        mAdapter.refresh(userList);
        // The count label and group flag are updated only for a non-empty list; an empty result
        // just swaps in the empty layout.
        if (userList.size() > 0) {
            binding.emptyLayout.setVisibility(View.GONE);
            binding.userListRecycler.setVisibility(View.VISIBLE);
            binding.userCount.setText(String.valueOf(userList.size()));
            boolean groupFile = false;
            for (CloudDriveFIleUserBean bean : userList) {
                // One group subject anywhere in the list marks the whole file as a group file, and
                // the comparison ignores case, so GROUP also matches.
                if ("group".equalsIgnoreCase(bean.getSubject_type())) {
                    groupFile = true;
                    break;
                }
            }
            mAdapter.setGroupFile(groupFile);
        } else {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.userListRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshList() {
        // Reloads with the same ids captured in initData.
        presenter.loadCooperators(driveId, fileId, accountId);
    }

}
