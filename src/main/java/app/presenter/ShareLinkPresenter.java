/*
 * Fills the cloud-drive share screen and changes a file's link sharing. loadShareData parses the
 * share payload, then chains four requests: file info, the current user's drive account, link info
 * and the cooperator list. Each request fills part of one CloudDriveShareViewBean, which is
 * finally shown through showOwner. setSharePermission first cancels the link's sharing and then,
 * for permission strings 1 to 3, re-enables it with a role and a scope. It reports success only
 * when the response code is 20000000. shareData is set by loadShareData and read again inside the
 * nested steps.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.CloudDriveApi;
import com.os.soft.lztapp.bean.CloudDriveFIleUserBean;
import com.os.soft.lztapp.bean.CloudDriveFIleUserItemBean;
import com.os.soft.lztapp.bean.CloudDriveFileBean;
import com.os.soft.lztapp.bean.CloudDriveShareDataBean;
import com.os.soft.lztapp.bean.CloudDriveShareViewBean;
import com.os.soft.lztapp.core.model.http.response.CloudDriveResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import app.session.AppSession;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Publisher;

import app.contract.IShareView;

public class ShareLinkPresenter extends RxPresenter<IShareView> {

    public CloudDriveApi cloudDriveApi = HttpUtil.initService("http://203.0.113.10:7096", CloudDriveApi.class, true);
    /**
     * Holds the last parsed share payload; it stays null until loadShareData parses one and is
     * reset to null on bad input.
     */
    public CloudDriveShareDataBean shareData = null;

    public void loadShareData(String data) {
        // Malformed JSON is treated like a missing payload: shareData becomes null and the method
        // returns without touching the view.
        try {
            shareData = new Gson().fromJson(data, CloudDriveShareDataBean.class);
        } catch (Exception e) {
            shareData = null;
        }
        if (shareData == null) {
            return;
        }

        // The name from the payload is shown at once, before any request. It may be replaced later
        // by the name the server returns.
        view.showFileName(shareData.getFile_name());

        addSubscribe(cloudDriveApi.getFileInfo(shareData.getFile_id()).flatMap(
                new Function<CloudDriveResponse<CloudDriveFileBean>, Publisher<CloudDriveFileBean>>() {
                    @Override
                    public Publisher<CloudDriveFileBean> apply(CloudDriveResponse<CloudDriveFileBean> fileData) throws Throwable {
                        // Unwraps the response. A null data makes Flowable.just throw, and the
                        // error ends in onShareInfoError.
                        return Flowable.just(fileData.getData());
                    }
                }
        ).flatMap(new Function<CloudDriveFileBean, Publisher<CloudDriveShareViewBean>>() {
            @Override
            public Publisher<CloudDriveShareViewBean> apply(CloudDriveFileBean fileBean) throws Throwable {
                // One bean is created per file and captured by every nested step, each of which
                // fills more of it in order. setOwner(false) is the default that the account check
                // below may flip.
                final CloudDriveShareViewBean shareViewBean = new CloudDriveShareViewBean();
                // link_url is relative and gets the cloud-drive server base prepended.
                shareViewBean.setLink("http://203.0.113.10:7096" + fileBean.getLink_url());
                shareViewBean.setDrive_id(fileBean.getDrive_id());
                shareViewBean.setOwner_name(fileBean.getCreated_by().getName());

                shareViewBean.setFile_name(fileBean.getName());
                shareViewBean.setFile_id(fileBean.getId());
                shareViewBean.setWps_id(shareData.getWps_sid());
                shareViewBean.setOwner(false);

                // The session's mmkvId identifies the current user to the drive service.
                return cloudDriveApi.getDiskPerInfo(AppSession.getInstance().mmkvId).flatMap(
                        new Function<CloudDriveResponse<HashMap<String, Object>>, Publisher<CloudDriveShareViewBean>>() {
                            @Override
                            public Publisher<CloudDriveShareViewBean> apply(CloudDriveResponse<HashMap<String, Object>> userData) throws Throwable {
                                String current_account_id = (String) userData.getData().get("account_id");
                                shareViewBean.setOwner_id(fileBean.getCreated_by().getId());
                                // Ownership is a case-insensitive match of the current account id
                                // against the creator's id; a missing account id leaves owner
                                // false.
                                if (current_account_id != null && current_account_id.equalsIgnoreCase(fileBean.getCreated_by().getId())) {
                                    // 如果当前登录的user是分享文件的所有者
                                    shareViewBean.setOwner(true);
                                }
                                // The account id is stored even when null, because the cooperator
                                // scan below compares each subject id against it.
                                shareViewBean.setCurrentUserWpsId(current_account_id);

                                return cloudDriveApi.getLinkInfo(fileBean.getLink_id()).flatMap(
                                        new Function<CloudDriveResponse<HashMap<String, Object>>, Publisher<CloudDriveShareViewBean>>() {
                                            @Override
                                            public Publisher<CloudDriveShareViewBean> apply(CloudDriveResponse<HashMap<String, Object>> linkAuthData) throws Throwable {
                                                // status, scope and role_id are cast to String
                                                // without checks, and each is null if the link data
                                                // lacks that key.
                                                String sharing_status = (String) linkAuthData.getData().get("status");
                                                String share_range = (String) linkAuthData.getData().get("scope");
                                                String document_authority = (String) linkAuthData.getData().get("role_id");

                                                shareViewBean.setStatus(sharing_status);
                                                shareViewBean.setScope(share_range);
                                                shareViewBean.setRole_id(document_authority);

                                                // The drive and file ids come from the original
                                                // payload, not from the file-info response, and are
                                                // paired with the owner id set above.
                                                return cloudDriveApi.getCooperatorList(shareData.getDrive_id(), shareData.getFile_id(), shareViewBean.getOwner_id()).flatMap(
                                                        new Function<CloudDriveResponse<CloudDriveFIleUserItemBean>, Publisher<? extends CloudDriveShareViewBean>>() {

                                                            @Override
                                                            public Publisher<? extends CloudDriveShareViewBean> apply(CloudDriveResponse<CloudDriveFIleUserItemBean> idaoListData) throws Throwable {
                                                                // A response with this code skips the permission
                                                                // scan, and the bean is returned without a
                                                                // permission level being set.
                                                                if (idaoListData.getCode() == 403352001) {
                                                                    // 查不到用户的协作列表，表示没权限
                                                                    return Flowable.just(shareViewBean);
                                                                }

                                                                // The level stays 0 unless an entry for the current
                                                                // user matches: role 5 gives 1, otherwise an entry
                                                                // id of -99 gives 2. The first such match ends the
                                                                // scan. For example, an entry for another user
                                                                // followed by the current user with role 5 gives 1.
                                                                // An entry for the current user that meets neither
                                                                // test lets the scan go on.
                                                                int permissionLevel = 0;
                                                                List<CloudDriveFIleUserBean> users = idaoListData.getData().getItems();
                                                                if (users.size() > 0) {
                                                                    for (CloudDriveFIleUserBean fileUserBean : users) {
                                                                        // A null current id never matches here, because
                                                                        // equalsIgnoreCase returns false for a null
                                                                        // argument.
                                                                        if (fileUserBean.getSubject_id().equalsIgnoreCase(shareViewBean.getCurrentUserWpsId())) {
                                                                            if ("5".equalsIgnoreCase(fileUserBean.getRole_id())) {
                                                                                permissionLevel = 1;
                                                                                break;
                                                                            } else if ("-99".equals(fileUserBean.getId())) {
                                                                                permissionLevel = 2;
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                shareViewBean.setCurrentUserPermissionLevel(permissionLevel);
                                                                return Flowable.just(shareViewBean);
                                                            }
                                                        }
                                                );
                                            }
                                        }
                                );
                            }
                        }
                );
            }
        }).compose(
                RxUtil.rxFlowableHelper()
        ).subscribe(new Consumer<CloudDriveShareViewBean>() {
            @Override
            public void accept(CloudDriveShareViewBean bean) throws Throwable {
                // showOwner receives the fully filled bean. The file name is shown again only when
                // the server returned a non-empty one.
                view.showOwner(bean);
                if (!TextUtils.isEmpty(bean.getFile_name())) {
                    view.showFileName(bean.getFile_name());
                }
            }
        }, this::onShareInfoError));
    }

    /**
     * Prints the stack trace and calls showError with an empty message.
     */
    private void onShareInfoError(Throwable e) throws Throwable {
        e.printStackTrace();
        view.showError("");
    }

    /**
     * 分享文件权限设置
     */
    public void setSharePermission(final String permission, String drive_id, String file_id, String link_id) {
        // cancelShare always runs first, so every permission value starts from a cancelled link.
        view.showLoading();
        addSubscribe(cloudDriveApi.cancelShare(drive_id, file_id, link_id).flatMap(
                new Function<CloudDriveResponse<HashMap<String, Object>>, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(CloudDriveResponse<HashMap<String, Object>> data) throws Throwable {
                        // Permission 0 stops after the cancel and reports whether it returned
                        // 20000000. Permission 1 re-enables with role 1 and scope users, 2 with
                        // role 1 and scope company, and 3 with role 4 and scope company.
                        JsonObject json = new JsonObject();
                        if ("0".equals(permission)) {
                            return Flowable.just(data.getCode() == 20000000);
                        } else if ("1".equals(permission)) {
                            json.addProperty("role_id", "1");
                            json.addProperty("scope", "users");
                            return cloudDriveApi.enableShare(drive_id, file_id, link_id, json).flatMap(
                                    new Function<CloudDriveResponse<HashMap<String, Object>>, Publisher<? extends Boolean>>() {
                                        @Override
                                        public Publisher<? extends Boolean> apply(CloudDriveResponse<HashMap<String, Object>> data) throws Throwable {
                                            return Flowable.just(data.getCode() == 20000000);
                                        }
                                    }
                            );
                        } else if ("2".equals(permission)) {
                            json.addProperty("role_id", "1");
                            json.addProperty("scope", "company");
                            return cloudDriveApi.enableShare(drive_id, file_id, link_id, json).flatMap(
                                    new Function<CloudDriveResponse<HashMap<String, Object>>, Publisher<? extends Boolean>>() {
                                        @Override
                                        public Publisher<? extends Boolean> apply(CloudDriveResponse<HashMap<String, Object>> data) throws Throwable {
                                            return Flowable.just(data.getCode() == 20000000);
                                        }
                                    });
                        } else if ("3".equals(permission)) {
                            json.addProperty("role_id", "4");
                            json.addProperty("scope", "company");
                            return cloudDriveApi.enableShare(drive_id, file_id, link_id, json).flatMap(
                                    new Function<CloudDriveResponse<HashMap<String, Object>>, Publisher<? extends Boolean>>() {
                                        @Override
                                        public Publisher<? extends Boolean> apply(CloudDriveResponse<HashMap<String, Object>> data) throws Throwable {
                                            return Flowable.just(data.getCode() == 20000000);
                                        }
                                    });
                        }
                        return null;
                    }
                }
        ).compose(RxUtil.rxFlowableHelper()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Throwable {
                view.hideLoading();
                // A false result only hides the loading indicator; setFilePermissionSuccess runs
                // only for a true one.
                if (result) {
                    view.setFilePermissionSuccess(permission);
                }
            }
        }, this::onShareSettingError));
    }

    /**
     * Any failure in the cancel or the enable request ends here with the same fixed message.
     */
    private void onShareSettingError(Throwable e) throws Throwable {
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
    }
}
