/*
 * Handles avatar upload and logout for the profile screen. uploadProfilePicture sends the chosen
 * file as a multipart part and builds an absolute picture URL from the first upload result. It
 * writes that URL into the session user, saves the user locally and then pushes it to the server
 * with updateInfo. The unwrapped UserBean reaches handleUploadResult, which tells the view. logout
 * notifies the view before AppUtil.doLogout runs.
 */
package app.presenter;

import com.google.gson.internal.LinkedTreeMap;
import com.os.soft.lztapp.api.DsApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;

import app.session.AppSession;
import app.session.Logger;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.contract.IProfileView;

@SuppressWarnings("unchecked")
public class ProfilePresenter extends RxPresenter<IProfileView> {

    public DsApi dsApi = HttpUtil.initService("http://203.0.113.10:5117", DsApi.class, false);

    public UseInfoApi useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class, false);

    public void uploadProfilePicture(String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is sent under the form field "file", using the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Flowable<BaseResponse<UserBean>> upload = useInfoApi.upload(part).flatMap(new Function<HashMap<String, Object>, Flowable<BaseResponse<UserBean>>>() {
            @Override
            public Flowable<BaseResponse<UserBean>> apply(HashMap<String, Object> uploadResult) throws Throwable {
                // data is expected to be a list whose first entry holds accessFilePath, a path
                // relative to the server. A wrong shape, an empty list or a missing entry is only
                // logged, and the session user keeps its previous picture.
                try {
                    List<LinkedTreeMap<String, String>> data = (List<LinkedTreeMap<String, String>>) uploadResult.get("data");
                    LinkedTreeMap<String, String> map = data.get(0);

                    String accessFilePath = map.get("accessFilePath");

                    String targetUrl = "http://203.0.113.10:9010" + accessFilePath;

                    AppSession.getInstance().user.setProfilePicture(targetUrl);
                } catch (Exception e) {
                    Logger.logError("avatar", "图片上传失败", e);
                }

                // This save runs whether or not the URL step succeeded. It is not awaited and its
                // errors are ignored, while updateInfo's result drives the rest of the chain.
                LztDB.getInstance().userDao().updateUser(AppSession.getInstance().user).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });

                return useInfoApi.updateInfo(AppSession.getInstance().user);
            }
        });

        // handleResult unwraps the BaseResponse into its UserBean. Errors from the upload or the
        // update only reach logNetworkError, so the view gets no error notice.
        addSubscribe(upload.compose(RxUtil.<BaseResponse<UserBean>>rxFlowableHelper())
                .compose(RxUtil.<UserBean>handleResult())
                .subscribe(this::handleUploadResult, ProfilePresenter::logNetworkError));
    }

    private void handleUploadResult(UserBean userBean) throws Throwable {
        Logger.log("avatar", userBean.getProfilePicture());
        view.uploadAvatar();
    }

    public void logout() {
        view.onLogout();
        AppUtil.doLogout();
    }

    public static void logNetworkError(Throwable e) throws Throwable {
        Logger.logError(LogTag.class.getSimpleName(), "网络失败，异常信息：" + e.getMessage(), e);
    }
}
