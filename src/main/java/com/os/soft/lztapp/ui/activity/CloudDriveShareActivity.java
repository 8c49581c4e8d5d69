/*
 * Shows a cloud-drive file's share settings and lets the user change the share mode, copy the
 * share link or open the collaborator list. initData hands the JSON string from the data extra to
 * the presenter, which reports back through showOwner, showFileName, setFilePermissionSuccess and
 * showError. Share modes are the strings "0" to "3", kept in currentShareType: "0" is the closed
 * status, "1" the users scope, and "2" and "3" the editor and viewer option rows. An option click
 * only asks the presenter for a change; the check marks move when setFilePermissionSuccess calls
 * updatePermissionView.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.presenter.ShareLinkPresenter;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.util.TextInfo;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.CloudDriveShareViewBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;

import app.session.FileOpener;

import es.dmoral.toasty.Toasty;

import java.util.Locale;

import app.binding.CloudDriveShareBinding;

import app.contract.IShareView;

import util.StringUtil;

public class CloudDriveShareActivity extends PresenterActivity<ShareLinkPresenter> implements IShareView {
    public CloudDriveShareBinding binding;
    /**
     * Set only in showOwner; until then it is null and the copy-link button does nothing.
     */
    private CloudDriveShareViewBean cloudDriveShareViewBean;
    /**
     * Empty until a mode is known; while it is empty, copy link is ignored and any option click
     * reaches the presenter because no mode matches.
     */
    private String currentShareType = "";

    @Override
    public ShareLinkPresenter initPresenter() {
        return new ShareLinkPresenter();
    }

    private void initView() {
        binding.titleBar.setLeftClickListener(v -> finish());
        binding.copyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cloudDriveShareViewBean == null) {
                    return;
                }
                // No link is shared until showOwner or a confirmed change has set a mode.
                if (StringUtil.isEmpty(currentShareType)) {
                    return;
                }
                FileOpener.shareLink(CloudDriveShareActivity.this, cloudDriveShareViewBean.getLink(), cloudDriveShareViewBean.getFile_name(), cloudDriveShareViewBean.getOwner_name(), currentShareType);
            }
        });

        binding.cancelShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is already closed, so there is nothing to cancel and no dialog appears.
                if (currentShareType.equals("0")) {
                    return;
                }
                MessageDialog.show("提示", "该操作将取消该文档的分享权限，是否确认?", "确定", "取消")
                        .setCancelable(false)
                        .setOkTextInfo(new TextInfo().setFontColor(Color.BLACK))
                        .setCancelTextInfo((new TextInfo()).setFontColor(Color.BLACK))
                        .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog dialog, View v) {
                                // Confirming requests mode 0 through the same path as the option
                                // rows; the check marks move only once the presenter reports
                                // success.
                                checkFilePermission("0");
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

        binding.usersOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkFilePermission("1");
            }
        });

        binding.editorOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkFilePermission("2");
            }
        });

        binding.viewerOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkFilePermission("3");
            }
        });

        binding.manageUsersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the owner id under account_id, plus the current user's id and permission
                // level, which the collaborator screen reads in its initData.
                Intent intent = new Intent(CloudDriveShareActivity.this, CloudDriveFileUserActivity.class);
                intent.putExtra("driveId", cloudDriveShareViewBean.getDrive_id());
                intent.putExtra("fileId", cloudDriveShareViewBean.getFile_id());
                intent.putExtra("account_id", cloudDriveShareViewBean.getOwner_id());
                intent.putExtra("ownerName", cloudDriveShareViewBean.getOwner_name());
                //当前登录用户id
                intent.putExtra("currentUserWpsId", cloudDriveShareViewBean.getCurrentUserWpsId());
                //当前用户权限水平
                intent.putExtra("currentUserPermissionLevel", cloudDriveShareViewBean.getCurrentUserPermissionLevel());
                startActivity(intent);
            }
        });
    }

    private void checkFilePermission(String permissionType) {
        // Re-selecting the active mode sends no request; tapping the viewer row while
        // currentShareType is "3" does nothing.
        if (currentShareType.equals(permissionType)) {
            return;
        }
        presenter.setSharePermission(permissionType, cloudDriveShareViewBean.getDrive_id(), cloudDriveShareViewBean.getFile_id(), cloudDriveShareViewBean.getWps_id());
    }

    private void updatePermissionView(String permissionType) {

        // Stored first, so later option clicks and the copy-link button see the new mode.
        currentShareType = permissionType;
        // Every mark and the manage button are hidden before one mark is shown again, so at most
        // one mark is visible, and an unknown type leaves all of them hidden.
        binding.closedCheck.setVisibility(View.INVISIBLE);
        binding.usersCheck.setVisibility(View.INVISIBLE);
        binding.editorCheck.setVisibility(View.INVISIBLE);
        binding.viewerCheck.setVisibility(View.INVISIBLE);
        binding.manageUsersButton.setVisibility(View.GONE);

        if ("0".equals(permissionType)) {
            binding.closedCheck.setVisibility(View.VISIBLE);
        } else if ("1".equals(permissionType)) {
            binding.usersCheck.setVisibility(View.VISIBLE);
            //已指定用户分享，才显示管理文档协作者
            binding.manageUsersButton.setVisibility(View.VISIBLE);
        } else if ("2".equals(permissionType)) {
            binding.editorCheck.setVisibility(View.VISIBLE);
        } else if ("3".equals(permissionType)) {
            binding.viewerCheck.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // Without extras, or with an empty data string, the presenter is never asked to load
        // anything.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String shareLinkJsonData = bundle.getString("data");
            if (!StringUtil.isEmpty(shareLinkJsonData)) {
                presenter.loadShareData(shareLinkJsonData);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && RESULT_OK == resultCode) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CloudDriveShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    public void goShare() {

    }

    @Override
    public void showOwner(CloudDriveShareViewBean cloudDriveShareViewBean) {
        this.cloudDriveShareViewBean = cloudDriveShareViewBean;
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.ownerNameText.setText(cloudDriveShareViewBean.getOwner_name());

        //1.判断是否有权限显示内容
        if (cloudDriveShareViewBean.getCurrentUserPermissionLevel() > 0) {
            binding.noPermissionLayout.setVisibility(View.GONE);
            binding.permissionLayout.setVisibility(View.VISIBLE);
        } else {
            //无权限
            binding.noPermissionLayout.setVisibility(View.VISIBLE);
            binding.permissionLayout.setVisibility(View.INVISIBLE);
        }
        //2.更新当前选项
        if (StringUtil.isEmpty(cloudDriveShareViewBean.getStatus()) || StringUtil.isEmpty(cloudDriveShareViewBean.getScope()) || StringUtil.isEmpty(cloudDriveShareViewBean.getRole_id())) {
            return;
        }
        // A closed status wins over scope and role; a status other than closed, a scope other than
        // users and role 4 give mode "3", while any role other than 1 or 4 outside the users scope
        // marks nothing.
        if (cloudDriveShareViewBean.getStatus().equals("closed")) {
            updatePermissionView("0");
        } else {
            if (cloudDriveShareViewBean.getScope().equals("users")) {
                updatePermissionView("1");
            } else {
                if (cloudDriveShareViewBean.getRole_id().equals("1")) {
                    updatePermissionView("2");
                } else if (cloudDriveShareViewBean.getRole_id().equals("4")) {
                    updatePermissionView("3");
                }
            }
        }
    }

    @Override
    public void showFileName(String fileName) {
        //更新图标
        binding.fileNameText.setText(fileName);
        // Suffixes are checked on the lower-cased name, the first match wins and no dot is needed,
        // so REPORT.PDF gets the PDF icon and a.docx matches docx for the Word icon.
        if (fileName.toLowerCase(Locale.ROOT).endsWith("pdf")) {
            binding.fileTypeIcon.setImageResource(R.drawable.filetype_pdf);
        } else if (fileName.toLowerCase(Locale.ROOT).endsWith("xls") || fileName.toLowerCase(Locale.ROOT).endsWith("xlsx")) {
            binding.fileTypeIcon.setImageResource(R.drawable.filetype_xls);
        } else if (fileName.toLowerCase(Locale.ROOT).endsWith("ppt") || fileName.toLowerCase(Locale.ROOT).endsWith("pptx")) {
            binding.fileTypeIcon.setImageResource(R.drawable.filetype_ppt);
        } else if (fileName.toLowerCase(Locale.ROOT).endsWith("doc") || fileName.toLowerCase(Locale.ROOT).endsWith("docx")) {
            binding.fileTypeIcon.setImageResource(R.drawable.filetype_word);
        } else if (fileName.toLowerCase(Locale.ROOT).endsWith("zip")) {
            binding.fileTypeIcon.setImageResource(R.drawable.filetype_zip);
        } else if (fileName.toLowerCase(Locale.ROOT).endsWith("png") || fileName.toLowerCase(Locale.ROOT).endsWith("jpg") || fileName.toLowerCase(Locale.ROOT).endsWith("jpeg")) {
            binding.fileTypeIcon.setImageResource(R.drawable.filetype_image);
        } else {
            binding.fileTypeIcon.setImageResource(R.drawable.filetype_other);
        }
    }

    @Override
    public void setFilePermissionSuccess(String shareType) {
        // Runs once a change is confirmed, so the marks change only then.
        updatePermissionView(shareType);
    }

    @Override
    public void showError(String msg) {
        // A fixed text is shown instead of msg, and the screen then closes.
        Toasty.error(this, "分享数据加载失败").show();
        finish();
    }
}
