/*
 * Lets the user choose a recent conversation and forward one message to it. The message comes from
 * the "msg_info" extra, or from a shared file handled by ShareLocalFileUtil; with only a "url"
 * extra, the presenter sends it as text straight away. presenter.loadRecent fills the list through
 * showList. Tapping an entry opens ForwardMsgDialog with a preview. Confirming either hands off to
 * ChatActivity, when the message depends on a local file with no URL, or asks the presenter to
 * send. A successful result from the search screen, request 999, also ends this screen with
 * RESULT_OK.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.presenter.MsgForwardPresenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.fragment.BaseDialogFragment;
import com.os.soft.lztapp.core.util.ShareLocalFileUtil;
import com.os.soft.lztapp.ui.adapter.ChatListAdapter;
import com.os.soft.lztapp.ui.dialog.ForwardMsgDialog;

import app.session.Logger;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import app.binding.ChatMessageForwardBinding;

import listener.ItemCheckListener;

import app.contract.IChatPresenter;
import app.contract.IMessageListView;

public class ChatMessageForwardActivity extends PresenterActivity<IChatPresenter> implements IMessageListView {
    public ChatMessageForwardBinding binding;

    private ChatListAdapter mAdapter;
    /**
     * mListData is the adapter's backing list, and mBackupData keeps a second copy of the loaded
     * conversations. showList replaces both together.
     */
    public List<TlkInfo> mListData = new ArrayList<>();
    public List<TlkInfo> mBackupData = new ArrayList<>();
    /**
     * The message being forwarded. It stays null when no usable extras arrive, and
     * showForwardConfirmDialog then warns instead of sending.
     */
    private MsgInfo mMsgInfo;

    /**
     * From the intent. When true, sending does not close the screen; sendSuccess later finishes
     * with RESULT_OK.
     */
    private boolean needCallback = false;

    /**
     * Counts list entries whose invalid flag is set; the item-check listener enables confirm only
     * while this count is above zero.
     */
    private int getCheckedCount() {
        int count = 0;
        for (TlkInfo temp : mListData) {
            if (temp.invalid) count++;
        }
        return count;
    }

    /**
     * Handles the three states of the shared singleton. While SAVING, it shows a loader and waits
     * for the callback. When DONE, it takes the stored message at once. Otherwise it only resets
     * the helper.
     */
    private void initShareFile() {
        if (ShareLocalFileUtil.getInstance().getSavingState() == ShareLocalFileUtil.SavingState.SAVING) {
            showLoading("文件处理中...");
            ShareLocalFileUtil.getInstance().setCallback(new ShareLocalFileUtil.ShareLocalFileSavingCallback() {
                @Override
                public void onSavingFinished(MsgInfo msgInfo) {
                    uri2MsgInfo(msgInfo);
                    // Clearing after taking the message leaves the singleton ready for the next
                    // share.
                    ShareLocalFileUtil.getInstance().clear();
                }

                @Override
                public void onStateChange(ShareLocalFileUtil.SavingState state) {
                    // Any move out of SAVING, successful or not, removes the loader.
                    if (state != ShareLocalFileUtil.SavingState.SAVING) {
                        hideLoading();
                    }
                }
            });
        } else if (ShareLocalFileUtil.getInstance().getSavingState() == ShareLocalFileUtil.SavingState.DONE) {
            uri2MsgInfo(ShareLocalFileUtil.getInstance().getSavingFileMsgInfo());
            ShareLocalFileUtil.getInstance().clear();
        } else{
            ShareLocalFileUtil.getInstance().clear();
        }
    }
    @Override
    public void uri2MsgInfo(MsgInfo msg) {
        // A null message means there is nothing to forward, so the screen closes.
        if(msg != null) {
            this.mMsgInfo = msg;
        }else{
            finish();
        }
    }
    private void initView(){
        String msg = getIntent().getStringExtra("msg_info");
        needCallback = getIntent().getBooleanExtra("needCallback",false);
        // Source priority: the "msg_info" extra first, then "share_uri", then the "url"/"fileName"
        // pair.
        if (!TextUtils.isEmpty(msg)) {
            this.mMsgInfo = MsgInfo.fromString(msg);
        } else {
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                Uri shareUri = extras.getParcelable("share_uri");
                if(shareUri != null) {
                    initShareFile();
                }else {
                    String content = extras.getString("url");
                    String fileName = extras.getString("fileName");
                    if(!TextUtils.isEmpty(content)) {
                        // A URL extra is sent as text straight away, using the file name as the
                        // first argument.
                        presenter.sendText(fileName, content);
                    }
                }
            }
        }
        presenter.loadRecent();
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.multiSelectButton.setVisibility(View.GONE);
        binding.multiSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter.isShowCheckBox()) {
                    getCheckedCount();
                } else {
                    // Entering check mode swaps the title and back button for confirm and cancel.
                    // Confirm starts disabled until an item is checked.
                    mAdapter.toggleShowCheck();

                    binding.titleView.setVisibility(View.GONE);
                    binding.confirmButton.setVisibility(View.VISIBLE);
                    binding.cancelButton.setVisibility(View.VISIBLE);
                    binding.backButton.setVisibility(View.GONE);
                    binding.confirmButton.setEnabled(false);

                }
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.cancelButton.setVisibility(View.GONE);
                binding.backButton.setVisibility(View.VISIBLE);
                binding.titleView.setVisibility(View.VISIBLE);
                binding.confirmButton.setVisibility(View.GONE);
                // Restores the normal header and turns the checkboxes off again.
                mAdapter.toggleShowCheck();
            }
        });
        mAdapter = new ChatListAdapter(this, mListData);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new ItemCheckListener<TlkInfo>() {
            @Override
            public void onItemCheck(boolean isCheck, int pos) {
                int checkCount = getCheckedCount();
                if (checkCount > 0) {
                    binding.confirmButton.setEnabled(true);
                } else {
                    binding.confirmButton.setEnabled(false);
                }
            }
            @Override
            public void onItemClick(TlkInfo tlkInfo, int pos) {
                showForwardConfirmDialog(tlkInfo, mMsgInfo);
            }
        });
        binding.searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatMessageForwardActivity.this, ChatSearchActivity.class);
                intent.putExtra("from", "forward");
                // The search screen receives the message as Gson JSON, unlike the toString form
                // used for ChatActivity.
                intent.putExtra("msgInfo", new Gson().toJson(mMsgInfo));
                startActivityForResult(intent, 999);
            }
        });
    }
    private void showForwardConfirmDialog(TlkInfo tlkInfo, MsgInfo msgInfo) {
        if (msgInfo == null) {
            Logger.e("forward", "showForwardConfirmDialog MsgInfo is null");
            showWarnMsg("转发消息解析异常。");
            return;
        }
        // The dialog preview starts as the raw message and is replaced for the codes handled
        // below. The forwardHasLocalResource flag marks messages that have only a local file and
        // no URL.
        String forwardMessageString = msgInfo.message;
        boolean forwardHasLocalResource = false;
        // For code 5002, the preview is the message JSON's "url". If that read fails or is empty,
        // the preview becomes "[图片]", and a non-empty localPath marks the message as local-only.
        if (msgInfo.code == 5002 && !TextUtils.isEmpty(forwardMessageString)) {
            JsonObject obj = JsonParser.parseString(forwardMessageString).getAsJsonObject();
            forwardMessageString = "";
            try {
                forwardMessageString = obj.get("url").getAsString();
            } catch (Exception e) {

            }
            if (TextUtils.isEmpty(forwardMessageString)) {
                forwardHasLocalResource = !TextUtils.isEmpty(mMsgInfo.localPath);
                forwardMessageString = "[图片]";
            }
        } else if (msgInfo.code == 5003) {
            String fileInfoString = msgInfo.message;
            if (!TextUtils.isEmpty(fileInfoString)) {
                // For code 5003, the preview is "[文件] " plus the JSON "name". It is local-only
                // only when "url" is missing or empty and localPath is set.
                JsonObject obj = JsonParser.parseString(fileInfoString).getAsJsonObject();
                forwardMessageString = "[文件] " + obj.get("name").getAsString();
                String fileUrl = "";
                try {
                    fileUrl = obj.get("url").getAsString();
                } catch (Exception e) {

                }
                if (TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(mMsgInfo.localPath)) {
                    forwardHasLocalResource = true;
                }
            } else {
                forwardMessageString = "[文件]";
            }
        }
        // These are separate ifs after the chain, so codes 5005 and 5007 simply replace the
        // preview with fixed labels.
        if (msgInfo.code == 5005) {
            forwardMessageString = "[语音]";
        }
        if (msgInfo.code == 5007) {
            forwardMessageString = "[会议邀请]";
        }
        if (msgInfo.code == 5008) {
            String fileInfoString = msgInfo.message;
            if (!TextUtils.isEmpty(fileInfoString)) {
                JsonObject obj = JsonParser.parseString(fileInfoString).getAsJsonObject();
                // For code 5008, the preview uses the JSON "title" field rather than "name".
                forwardMessageString = "[文件] " + obj.get("title").getAsString();
            } else {
                forwardMessageString = "[文件]";
            }
        }
        // The dialog is created with true only when no local-only file is involved.
        ForwardMsgDialog dialog = ForwardMsgDialog.newInstance(!forwardHasLocalResource);
        dialog.setTlkInfo(tlkInfo);
        dialog.setMsg(forwardMessageString);
        // Effectively final copy so the anonymous listener below can capture it.
        boolean finalForwardHasLocalResource = forwardHasLocalResource;
        dialog.setDialogItemClickListener(new BaseDialogFragment.DialogChildClickListener() {
            @Override
            public void childClick(View view, Object... objects) {
                if (view.getId() == R.id.send_btn) {
                    // A local-only file cannot be sent from here, so ChatActivity receives the
                    // conversation and message and sends it. This screen stays open.
                    if (finalForwardHasLocalResource) {
                        // go chat view to send message
                        Intent intent = new Intent(ChatMessageForwardActivity.this, ChatActivity.class);
                        intent.putExtra("tlk_info", tlkInfo.toString());
                        intent.putExtra("msg_info", msgInfo.toString());
                        startActivity(intent);
                    } else {
                        // The dialog's first extra argument carries the text to send along with
                        // the message.
                        String message = objects[0].toString();
                        presenter.sendMessage(tlkInfo.chatType, tlkInfo.targetId, msgInfo, message, needCallback);
                        // With needCallback, the screen stays open until sendSuccess or sendFailed
                        // reports back.
                        if (!needCallback) finish();
                    }
                }

            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        binding = ChatMessageForwardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        this.initView();
    }

    @Override
    public void onDestroy() {
        // Drops the callback so a save that finishes later does not call into this destroyed
        // activity.
        ShareLocalFileUtil.getInstance().setCallback(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the search screen's request. A successful forward there ends this screen too, and
        // it passes RESULT_OK up.
        if (requestCode == 999 && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
    public void sendFailed() {
        // Only shows a toast; the screen stays open so the user can try another conversation.
        Toasty.error(this, "转发失败").show();
    }

    @Override
    public void sendSuccess() {
        this.setResult(RESULT_OK);
        this.finish();
    }
    @Override
    public void showList(List<TlkInfo> tlkInfos) {
        // Both lists are replaced in full before notifying the adapter, so old entries never
        // remain alongside new ones.
        mBackupData.clear();
        mBackupData.addAll(tlkInfos);
        mListData.clear();
        mListData.addAll(tlkInfos);
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public IChatPresenter initPresenter() {
        return new MsgForwardPresenter();
    }
}
