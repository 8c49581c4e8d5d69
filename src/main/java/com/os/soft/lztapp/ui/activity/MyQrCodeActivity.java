/*
 * Displays a QR code for either the signed-in user (qrType "0") or a group (qrType "1"), with a
 * header card, a save-to-gallery button and, for the user case, a scan button. The bitmap comes by
 * one of two paths: for "0" the presenter is asked for QR info and the IQRView callback
 * createQRCode builds it, and for "1" QRCodeResultUtil.createGroupQRCode returns it through
 * createQRCodeResultCallBack. Both paths store the bitmap in a shared field that the save button
 * reads and onDestroy recycles. Scan results come back through onActivityResult and go to the same
 * QRCodeResultUtil.
 */
package com.os.soft.lztapp.ui.activity;

import navigation.ActivityNavigator;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import databinding.ActivityMyQrCodeBinding;
import app.contract.IQRView;
import app.presenter.QrCodePresenter;
import app.session.AppSession;
import app.session.Logger;
import common.QrBitmapUtil;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureMediaScannerConnection;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.util.QRCodeResultUtil;
import com.os.soft.lztapp.ui.view.MyXUICommonListItemView;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import imageloader.ImageLoader;

import imageoptions.ImageOptions;

public class MyQrCodeActivity extends PresenterActivity<QrCodePresenter> implements IQRView {
    /**
     * Extra keys written by startActivity and read back in onCreate; the two must stay in sync.
     */
    private static final String KEY_TYPE = "qrType";
    private static final String KEY_UUID = "qrUuId";
    private static final String KEY_NAME = "qrName";
    /**
     * Request code for the scan screen; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CODE = 111;

    public ActivityMyQrCodeBinding binding;

    /**
     * Header row height and section icon width, set in onCreate to 80 dp and 50 dp converted to
     * pixels.
     */
    public int groupHeight = 0;

    private QRCodeResultUtil mQRCodeResultUtil;

    private String qrType;
    private String uuId;
    private String name;
    private String TAG = "MyQrCodeActivity";
    public int size;

    /**
     * Loads a bitmap on a background thread from the URL given as the first parameter, using
     * QrBitmapUtil.
     */
    public class MyTask extends AsyncTask<String, String, Bitmap> {
        @Override
        public Bitmap doInBackground(String... params) {
            // 在后台加载图片
            String imageUrl = params[0];
            Bitmap bitmap = QrBitmapUtil.loadBitmap(imageUrl);
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
        }
    }

    /**
     * Last QR bitmap shown; while it is null the save button does nothing.
     */
    private Bitmap bitmap = null;
    /**
     * --二维码扫描回调--
     */
    public QRCodeResultUtil.HandleQRCodeResultCallBack handleQRCodeResultCallBack = new QRCodeResultUtil.HandleQRCodeResultCallBack() {
        @Override
        public void showMessage(String msg) {
            showNormalMsg(msg);
        }

        @Override
        public boolean goPerson() {
            return false;
        }

        @Override
        public boolean goChat(TlkInfo tlkInfo) {
            return false;
        }

        @Override
        public void startLoading() {
            showLoading();
        }

        @Override
        public void stopLoading() {
            hideLoading();
        }
    };

    /**
     * --创建二维码回调--
     */
    public QRCodeResultUtil.CreateQRCodeResultCallBack createQRCodeResultCallBack = new QRCodeResultUtil.CreateQRCodeResultCallBack() {
        @Override
        public void showMessage(String msg) {
            showNormalMsg(msg);
        }

        @Override
        public void success(Bitmap bitmap) {
            MyQrCodeActivity.this.bitmap = bitmap;
            showQRCode(bitmap);
        }

        @Override
        public void startLoading() {
            showLoading();
        }

        @Override
        public void stopLoading() {
            hideLoading();
        }
    };

    /**
     * 启动这个Activity
     */
    public static void startActivity(String qrType, String uuId, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_TYPE, qrType);
        params.put(KEY_UUID, uuId);
        params.put(KEY_NAME, name);
        ActivityNavigator.navigate(MyQrCodeActivity.class, params);
    }

    //打开扫描界面
    private void initPermission() {
        // 启动扫描界面前的设置
        XQRCode.setAutoFocusInterval(800L);
        // Called after the autofocus interval is set to 800 ms; the scan result returns to
        // onActivityResult under REQUEST_CODE, and no permission is requested here.
        CustomCaptureActivity.start(this, REQUEST_CODE);
    }

    /**
     * 创建二维码
     */
    @Override
    public void createQRCode(String imgUri, String orgkey) {
        Logger.log(TAG, "createQRCode", imgUri, orgkey);
        // The payload depends on qrType: "0" gives imgUri + "+" + orgkey, e.g. "u" and "k" give
        // "u+k"; "1" gives "1#u#<uuId>#k"; any other type leaves it empty.
        String contents = "";
        if ("0".equals(qrType)) {
            contents = imgUri + "+" + orgkey;
        } else if ("1".equals(qrType)) {
            contents = "1" + "#" + imgUri + "#" + uuId + "#" + orgkey;
        }
        Logger.log(TAG, "contents" + contents);
        String qrStr = contents;
        // The view is updated on the main thread whatever thread calls this; the code is 400×400
        // with no logo and replaces the stored bitmap.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = XQRCode.createQRCodeWithLogo(qrStr, 400, 400, null);
                MyQrCodeActivity.this.bitmap = bitmap;
                showQRCode(bitmap);
            }
        });
    }

    //跳转到主页面打开聊天
    public void goChat(TlkInfo tlkInfo) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("action", "go_chat_tlkInfo");
        intent.putExtra("data", new Gson().toJson(tlkInfo));
        // CLEAR_TOP closes any activities above an existing MainActivity in the task, including
        // this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    //扫描结果处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from this screen's own scan request reach the util; cancelled
        // scans are dropped.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mQRCodeResultUtil.handleScanResult(data);
            }
        }
    }

    //保存一个bitmap到相册中
    private void saveImage29(Bitmap bitmap) {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        // The row is inserted with empty ContentValues, so no name or MIME type is given; the
        // returned Uri is then written in place.
        Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream os = getContentResolver().openOutputStream(insert, "rw")) {
            // Writes JPEG at quality 90. A false result shows a failure toast and returns before
            // the media scan, as does an IOException.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                Logger.log(TAG, "success");
                Toast.makeText(this, "保存到相册", Toast.LENGTH_SHORT).show();
            } else {
                Logger.log("保存失败", "fail");
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Resolves a file path for the new entry and notifies the media scanner; any failure here
        // is ignored because the image has already been written.
        try {
            String path = PictureFileUtils.getPath(this, insert);
            new PictureMediaScannerConnection(this, path);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyQrCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        qrType = getIntent().getStringExtra(KEY_TYPE);
        uuId = getIntent().getStringExtra(KEY_UUID);
        name = getIntent().getStringExtra(KEY_NAME);
        if (TextUtils.isEmpty(name)) {
            name = "我的二维码";
        }
        if ("0".equals(qrType)) {
            binding.tipText.setText("扫一扫上面的二维码图案，加我为好友");
            presenter.loadQrInfo(qrType);
        } else if ("1".equals(qrType)) {
            binding.tipText.setText("扫一扫上面的二维码图案，加入群聊");
            binding.scanButton.setVisibility(View.GONE);
        }


        binding.titleBar.setLeftClickListener(view -> {
            finish();
        });

        // 扫一扫
        binding.scanButton.setOnClickListener(view -> {
            initPermission();
        });

        //保存图片
        binding.saveButton.setOnClickListener(view -> {
                    if (bitmap != null) {
                        // Below Android Q, storage permissions are requested first and the save
                        // runs only when the permission result is true.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean isSuccess) throws Throwable {
                                    if (isSuccess) {
                                        saveImage29(bitmap);
                                    }
                                }
                            });
                        } else {
                            // 在Android Q及以上版本，将图片存储到媒体库，不需要存储权限
                            saveImage29(bitmap);
                        }
                    }
                }
        );

        groupHeight = DensityUtils.dp2px(this, 80.0F);
        size = DensityUtils.dp2px(this, 50.0F);
        // The header card shows the signed-in user's name, department and job for "0"; any other
        // type shows only the group name, with empty department and job.
        OrgTree tree = new OrgTree();
        if (qrType.equals("0")) {
            binding.titleBar.setTitle("我的二维码");
            tree.setNodeName(AppSession.getInstance().user.getPersonName());
            tree.setDepName(AppSession.getInstance().user.getDepName());
            tree.setJobName(AppSession.getInstance().user.getJobName());
        } else {
            binding.titleBar.setTitle("群二维码");
            tree.setNodeName(name);
            tree.setDepName("");
            tree.setJobName("");
        }
        MyXUICommonListItemView iv = MyXUICommonListItemView.createView(tree, this, groupHeight);
        XUIGroupListView.Section section = XUIGroupListView.newSection(this).setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT);

        // hideLoading is called from showIcon and from the creation callback's stopLoading.
        showLoading();
        if (qrType.equals("0")) {
            showHeadIcon(iv.getMImageView());
        } else {
            iv.hideIcon();
        }
        section.addItemView(iv, null);
        section.addTo(binding.groupListView);

        // Created after the views are set up, so scan results and group QR creation can update
        // them; onDestroy releases it.
        mQRCodeResultUtil = new QRCodeResultUtil(this, handleQRCodeResultCallBack);
        if ("1".equals(qrType)) {
            mQRCodeResultUtil.createGroupQRCode(AppSession.getInstance().user.getPersonUuid(), uuId, createQRCodeResultCallBack);
        }
    }

    private void showHeadIcon(ImageView imgHeadView) {
        ImageView img = imgHeadView;
        int width = DensityUtils.dp2px(this, 50.0F);
        int height = DensityUtils.dp2px(this, 50.0F);
        ImageOptions imgOption = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                .placeholder(ResUtils.getDrawable(R.drawable.person))
                .size(width, height);
        ImageLoader.getInstance().load(img, AppSession.getInstance().user.getProfilePicture(), imgOption);
    }
    private void showQRCode(Bitmap qrcode) {
        binding.qrImage.setImageBitmap(qrcode);
    }

    @Override
    public void onDestroy() {
        // The util is released and the bitmap recycled before super.onDestroy; a recycled bitmap
        // cannot be drawn, so the field is cleared as well.
        if (mQRCodeResultUtil != null) {
            mQRCodeResultUtil.onDestroy();
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    public void showIcon(Bitmap bitmap) {
        // Encodes a JSON object with qrType and uuid as a 400×400 code, with the given bitmap as
        // the centre logo, then ends the loading state.
        JSONObject orgQr = new JSONObject();
        try {
            orgQr.put("qrType", qrType);
            orgQr.put("uuid", uuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Bitmap qrBit = XQRCode.createQRCodeWithLogo(orgQr.toString(), 400, 400, bitmap);
            showQRCode(qrBit);
        } else {
            Bitmap qrBit = XQRCode.createQRCodeWithLogo(orgQr.toString(), 400, 400, bitmap);
            showQRCode(qrBit);
        }
        hideLoading();
    }

    @Override
    public QrCodePresenter initPresenter() {
        return new QrCodePresenter();
    }
}
