/*
 * Fetches the current user's QR code data for a requested type and asks the view to render it from
 * the person UUID and expiry. The type is sent as the "qrType" parameter. Loading is shown before
 * the call and hidden on both success and error.
 */
package app.presenter;

import com.os.soft.lztapp.api.DownApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.bean.QRCodeBean;
import com.os.soft.lztapp.core.model.http.response.QRCodeApiBaseResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import app.session.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;

import org.reactivestreams.Publisher;

import app.contract.IQRView;

public class QrCodePresenter extends RxPresenter<IQRView> {
    public UseInfoApi useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class);
    public final DownApi downApi = HttpUtil.initService("http://203.0.113.10:9090", DownApi.class, true);
    public void loadQrInfo(String createQrCodeType) {
        // Without a view there is nothing to show loading on or render into, so no request is
        // made.
        if (view == null) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("qrType", createQrCodeType);
        view.showLoading();
        addSubscribe(useInfoApi.getQRCode(params)
                .flatMap(new Function<QRCodeApiBaseResponse<QRCodeBean>, Publisher<QRCodeBean>>() {
                    @Override
                    public Publisher<QRCodeBean> apply(QRCodeApiBaseResponse<QRCodeBean> response) throws Throwable {
                        // Only the data part goes on; Flowable.just rejects null, so a response
                        // without data takes the error path.
                        return Flowable.just(response.getData());
                    }
                })
                .compose(RxUtil.<QRCodeBean>rxFlowableHelper())
                .subscribe(new Consumer<QRCodeBean>() {
                    @Override
                    public void accept(QRCodeBean s) throws Throwable {
                        Logger.info("MyQrCodeActivity", s.getPersonUuid());
                        view.hideLoading();
                        view.createQRCode(s.getPersonUuid(), s.getExpire());
                    }
                }, this::onQrError));

    }

    /**
     * Takes an Object so it fits the Throwable consumer slot, and a failure only hides loading.
     */
    private void onQrError(Object o) throws Throwable {
        view.hideLoading();
    }

}
