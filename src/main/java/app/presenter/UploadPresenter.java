/*
 * Uploads a local file as a multipart form part and reports the returned access path to the view.
 * parseAccessFilePath reads data[0].accessFilePath from the response map. onUploadSuccess then
 * logs that path and calls upImgAction. Upload errors are only logged.
 */
package app.presenter;

import com.google.gson.internal.LinkedTreeMap;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.HttpUtil;

import app.contract.IAvatarView;
import app.session.Logger;

import io.reactivex.rxjava3.core.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadPresenter extends RxPresenter<IAvatarView>
{
    public UseInfoApi useInfoApi;
    
    {
        this.useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class, false);
    }
    
    /**
     * Expects the data entry to be a list whose first element is a LinkedTreeMap. A missing key,
     * an empty list or a wrong type throws inside the try and is turned into an empty string,
     * which the view then receives.
     */
    private static Flowable<String> parseAccessFilePath(final HashMap hashMap) throws Throwable {
        try {
            return Flowable.just((String) ((LinkedTreeMap) ((List) hashMap.get("data")).get(0)).get("accessFilePath"));
        }
        catch (Exception ex) {
            Logger.log("jdoe", "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25", ex);
            return Flowable.just("");
        }
    }
    
    private void onUploadSuccess(final String s) throws Throwable {
        Logger.log("jdoe", s);
        this.view.upImgAction(s);
    }
    
    /**
     * The view is not told about this failure; the error is only logged.
     */
    private static void onUploadError(final Throwable t) throws Throwable {
        Logger.log(LogTag.class.getSimpleName(), "\u7f51\u7edc\u5931\u8d25\uff0c\u5f02\u5e38\u4fe1\u606f\uff1a" + t.getMessage(), t);
    }
    
    public void uploadFile(final String s) {
        final File file = new File(s);
        // The part is named file, carries the file's own name and sends its bytes with media type
        // multipart/form-data; the subscription is registered through addSubscribe.
        this.addSubscribe(this.useInfoApi.upload(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))).flatMap(hashMap -> parseAccessFilePath(hashMap)).subscribe(path -> onUploadSuccess(path), t -> onUploadError(t)));
    }
}
