/*
 * Manages who may access a cloud-drive file: it lists cooperators, deletes one authority, or
 * replaces one by deleting it and then creating a new one. Each method shows loading, runs its
 * requests through the shared Rx thread helper and registers the chain with addSubscribe. Every
 * method hides loading on both success and error. After a delete, or after a replace whose create
 * call succeeds, the view is asked to refresh its list rather than being updated in place.
 */
package app.presenter;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.CloudDriveApi;
import com.os.soft.lztapp.bean.CloudDriveFIleUserBean;
import com.os.soft.lztapp.bean.CloudDriveFIleUserItemBean;
import com.os.soft.lztapp.core.model.http.response.CloudDriveResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Publisher;

import app.contract.ICloudFileUserView;

public class CloudDrivePermissionPresenter extends RxPresenter<ICloudFileUserView> {
    /**
     * All three operations go through this single cloud-drive client.
     */
    public CloudDriveApi cloudDriveApi = HttpUtil.initService("http://203.0.113.10:7096", CloudDriveApi.class, true);
    public void deleteAuthority(String spaceID, String cloudFilePermissionID, String AuthEntityID, String cooperatorId) {
        view.showLoading();
        // The response map is ignored, because reaching the consumer is enough to hide loading and
        // refresh.
        addSubscribe(cloudDriveApi.deleteAuth(spaceID, cloudFilePermissionID, AuthEntityID, cooperatorId)
                .compose(RxUtil.<HashMap<String, Object>>rxFlowableHelper())
                .subscribe(new Consumer<HashMap<String, Object>>() {
                    @Override
                    public void accept(HashMap<String, Object> object) throws Throwable {
                        view.hideLoading();
                        view.refreshList();
                    }
                }, this::hideLoadingOnDeleteError));
    }

    /**
     * This handler only hides loading, and no error message reaches the view from here.
     */
    private void hideLoadingOnDeleteError(Throwable throwable) throws Throwable {
        view.hideLoading();
    }

    public void replaceAuthority(String spaceID, String cloudFilePermissionID, String oldAuthEntityID, String newAuthEntityID, String subject_id, String role_id, String subject_type) {

        view.showLoading();
        // Replacement is two calls in order, delete then create; if the delete errors, the create
        // never runs and only loading is hidden.
        addSubscribe(cloudDriveApi.deleteAuth(spaceID, cloudFilePermissionID, oldAuthEntityID, newAuthEntityID)
                .flatMap(new Function<HashMap<String, Object>, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(HashMap<String, Object> stringObjectHashMap) throws Throwable {
                        JsonObject addAuthParams = new JsonObject();
                        // The new grant is described by role, subject and subject type, with
                        // overwrite sent as false.
                        addAuthParams.addProperty("overwrite", false);
                        addAuthParams.addProperty("role_id", role_id);
                        addAuthParams.addProperty("subject_id", subject_id);
                        addAuthParams.addProperty("subject_type", subject_type);
                        return cloudDriveApi.createAuthority(spaceID, cloudFilePermissionID, newAuthEntityID, addAuthParams)
                                .flatMap(new Function<CloudDriveResponse<HashMap<String, Object>>, Publisher<? extends Boolean>>() {
                                    @Override
                                    public Publisher<? extends Boolean> apply(CloudDriveResponse<HashMap<String, Object>> hashMapCloudDriveResponse) throws Throwable {
                                        // Turns the create response into a boolean: code 0 counts
                                        // as success and any other code as failure.
                                        return Flowable.just(hashMapCloudDriveResponse.getCode() == 0);
                                    }
                                });
                    }
                })
                .compose(RxUtil.<Boolean>rxFlowableHelper())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean add) throws Throwable {
                        view.hideLoading();
                        // A non-zero create code hides loading without refreshing or showing a
                        // message, so the list on screen stays as it was.
                        if (add)
                            view.refreshList();
                    }
                }, this::hideLoadingOnCreateError));
    }

    /**
     * Handles errors from either the delete or the create step, and only clears the loading
     * indicator.
     */
    private void hideLoadingOnCreateError(Throwable throwable) throws Throwable {
        view.hideLoading();
    }

    public void loadCooperators(String cloudSpaceId, String cloudFilePermissionID, String owner) {
        view.showLoading();
        addSubscribe(cloudDriveApi.getCooperatorList(cloudSpaceId, cloudFilePermissionID, owner)
                .flatMap(new Function<CloudDriveResponse<CloudDriveFIleUserItemBean>, Publisher<List<CloudDriveFIleUserBean>>>() {
                    @Override
                    public Publisher<List<CloudDriveFIleUserBean>> apply(CloudDriveResponse<CloudDriveFIleUserItemBean> cloudDriveFIleUserItemBeanCloudDriveResponse) throws Throwable {
                        // getData().getItems() unwraps the response into a plain list; a null data
                        // body throws inside flatMap and is routed to the error handler.
                        return Flowable.just(cloudDriveFIleUserItemBeanCloudDriveResponse.getData().getItems());
                    }
                })
                .compose(RxUtil.<List<CloudDriveFIleUserBean>>rxFlowableHelper())
                .subscribe(new Consumer<List<CloudDriveFIleUserBean>>() {
                    @Override
                    public void accept(List<CloudDriveFIleUserBean> cloudDriveFIleUserBeans) throws Throwable {
                        view.hideLoading();
                        view.showUserList(cloudDriveFIleUserBeans);
                    }
                }, this::hideLoadingOnCooperatorError));
    }

    /**
     * A failed cooperator load only hides loading, and the view keeps whatever list it already
     * showed.
     */
    private void hideLoadingOnCooperatorError(Throwable throwable) throws Throwable {
        view.hideLoading();
    }
}
