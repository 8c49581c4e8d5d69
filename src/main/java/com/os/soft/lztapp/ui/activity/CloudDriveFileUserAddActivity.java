/*
 * Lets the user pick one person to add as a collaborator on a cloud-drive file, with view or edit
 * access. initData reads the drive, file and account ids and the existing collaborator ids from
 * the intent, then asks the presenter for candidates, which arrive through showUserList. The
 * action button sends the chosen subject, the ids, a permission level and the existing ids to the
 * presenter. addUserSuccess then sets RESULT_OK and closes, which is the signal the opener waits
 * for.
 */
package com.os.soft.lztapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import app.presenter.CloudDriveFileUserAddPresenter;

import com.os.soft.lztapp.bean.CloudDriveUserAddBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.ui.adapter.CloudDriveFileUserAddListAdapter;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import app.binding.CloudDriveFileUserAddBinding;

import app.contract.ICloudUserAddView;

import util.StringUtil;

public class CloudDriveFileUserAddActivity extends PresenterActivity<CloudDriveFileUserAddPresenter> implements ICloudUserAddView {

    private CloudDriveFileUserAddListAdapter mAdapter;
    public CloudDriveFileUserAddBinding binding;
    private String driveId;
    private String fileId;
    private String accountId;
    /**
     * Subject ids of the current collaborators from the users extra; null when the opener had
     * none, and passed to addUser as is.
     */
    private ArrayList<String> userIds = null;

    private void initData() {
        driveId = getIntent().getStringExtra("driveId");
        fileId = getIntent().getStringExtra("fileId");
        accountId = getIntent().getStringExtra("accountId");
        userIds = getIntent().getStringArrayListExtra("users");
        presenter.loadUserList();
    }


    private void initView() {

        mAdapter = new CloudDriveFileUserAddListAdapter(this);
        binding.userListRecycler.setLayoutManager(new XLinearLayoutManager(this));
        binding.userListRecycler.setAdapter(mAdapter);
        binding.titleBar.setLeftClickListener(v -> finish());

        // Both checkboxes ignore touches, so they change only through the two row layouts, and
        // each row checks its own box and clears the other, keeping exactly one checked; view
        // starts selected.
        binding.selectViewCheckBox.setTouchable(false);
        binding.selectViewCheckBox.setChecked(true, false);
        binding.selectEditCheckBox.setTouchable(false);
        binding.selectEditCheckBox.setChecked(false, false);

        binding.selectViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.selectViewCheckBox.setChecked(true, false);
                binding.selectEditCheckBox.setChecked(false, false);
            }
        });

        binding.selectEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.selectViewCheckBox.setChecked(false, false);
                binding.selectEditCheckBox.setChecked(true, false);
            }
        });

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id means no candidate is selected in the adapter, so a hint is shown
                // and nothing is sent.
                String subjectId = mAdapter.getSelectUserId();
                if (StringUtil.isEmpty(subjectId)) {
                    Toasty.normal(CloudDriveFileUserAddActivity.this, "请选择协作者").show();
                    return;
                }
                // View access maps to level 1 and edit access to level 4; view is the fallback
                // whenever the edit box is not checked.
                String permissionLevel = "1";
                if (binding.selectEditCheckBox.isChecked()) {
                    permissionLevel = "4";
                }
                presenter.addUser(subjectId,accountId,driveId,fileId,permissionLevel,userIds);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CloudDriveFileUserAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    @Override
    public CloudDriveFileUserAddPresenter initPresenter() {
        return new CloudDriveFileUserAddPresenter();
    }

    @Override
    public void showUserList( List<CloudDriveUserAddBean> userList) {
        mAdapter.refresh(userList);
        if (userList.size() > 0) {
            binding.emptyLayout.setVisibility(View.GONE);
            binding.userListRecycler.setVisibility(View.VISIBLE);
        } else {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.userListRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void addUserSuccess() {
        showSuccessMsg("添加成功");
        // The collaborator list screen checks for RESULT_OK on request 999 and refreshes its list
        // when it sees it.
        setResult(RESULT_OK);
        finish();
    }
}
