/*
 * Feeds a file's add-collaborator screen. loadUserList collects the members of the first tree
 * returned for the current user's organisation and lists everyone except the person whose uuid
 * equals the session's mmkvId. addUser resolves a picked person's drive account, stops if that
 * account is already among the existing collaborators, and otherwise requests the role for it,
 * reporting success or the server's message.
 */
package app.presenter;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.CloudDriveApi;
import com.os.soft.lztapp.api.OrgTreeApi;
import com.os.soft.lztapp.bean.CloudDriveUserAddBean;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.model.http.response.CloudDriveResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.CommonSubscriber;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.contract.ICloudUserAddView;
import app.session.AppSession;
import app.session.OrgTreeCache;
import io.reactivex.rxjava3.core.Flowable;

/**
 * Candidates for a file's collaborators are the people of the user's organisation; a picked person
 * is added under their cloud-drive account.
 */
public class CloudDriveFileUserAddPresenter extends RxPresenter<ICloudUserAddView> {
    public CloudDriveApi cloudDriveApi = HttpUtil.initService("http://203.0.113.10:7096", CloudDriveApi.class, true);
    public OrgTreeApi orgTreeApi = HttpUtil.initService("http://203.0.113.10:7060", OrgTreeApi.class);

    /**
     * Shows loading first; the success path hides it, while error handling is left to
     * CommonSubscriber.
     */
    public void loadUserList() {
        view.showLoading();
        addSubscribe(orgTreeApi.getOrgList(AppSession.getInstance().user.getCurrentOrgUuid())
                .compose(RxUtil.<BaseResponse<List<OrgTree>>>rxFlowableHelper())
                .compose(RxUtil.<List<OrgTree>>handleResult())
                .subscribeWith(new CommonSubscriber<List<OrgTree>>(view) {
                    @Override
                    public void onNext(List<OrgTree> trees) {
                        view.hideLoading();
                        List<CloudDriveUserAddBean> users = new ArrayList<>();
                        // An empty response passes null to collectMembers instead of indexing into
                        // the list.
                        for (OrgTree person : OrgTreeCache.collectMembers(trees.isEmpty() ? null : trees.get(0), "")) {
                            // Skips the entry matching the session's mmkvId, so that person is
                            // never offered.
                            if (!person.getPersonUuid().equals(AppSession.getInstance().mmkvId)) {
                                users.add(new CloudDriveUserAddBean(person.getNodeName(), person.getProfilePicture(), person.getPersonUuid()));
                            }
                        }
                        view.showUserList(users);
                    }
                }));
    }

    /**
     * Looks up the person's drive account and grants it the role; existing holds the accounts
     * that already have one (null for none).
     */
    public void addUser(String personUuid, String accountId, String driveId, String fileId, String roleId, ArrayList<String> existing) {
        view.showLoading();
        addSubscribe(cloudDriveApi.getDiskPerInfo(personUuid)
                .flatMap(account -> {
                    // The account lookup's data map must hold account_id as a String; that id is
                    // what the new authority names as its subject.
                    String subjectId = (String) account.getData().get("account_id");
                    // The duplicate check goes through the error channel with an
                    // IllegalStateException so the error handler can show its message as is.
                    if (existing != null && existing.contains(subjectId)) {
                        return Flowable.<CloudDriveResponse<HashMap<String, Object>>>error(new IllegalStateException("该用户已是协作者"));
                    }
                    JsonObject params = new JsonObject();
                    params.addProperty("overwrite", false);
                    params.addProperty("role_id", roleId);
                    params.addProperty("subject_id", subjectId);
                    params.addProperty("subject_type", "user");
                    return cloudDriveApi.createAuthority(driveId, fileId, accountId, params);
                })
                .compose(RxUtil.<CloudDriveResponse<HashMap<String, Object>>>rxFlowableHelper())
                .subscribe(answer -> {
                    view.hideLoading();
                    // A code of 0 means success; any other code shows the server's own message.
                    if (answer.getCode() == 0) {
                        view.addUserSuccess();
                    } else {
                        view.showErrorMsg(answer.getMsg());
                    }
                }, e -> {
                    view.hideLoading();
                    // Any IllegalStateException, not only the duplicate check, shows its own
                    // message; every other failure gets one fixed text.
                    view.showErrorMsg(e instanceof IllegalStateException ? e.getMessage() : "添加失败");
                }));
    }
}
