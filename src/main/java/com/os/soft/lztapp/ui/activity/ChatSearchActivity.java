/*
 * Searches chats as the user types and lists the results, then either opens the chosen person or
 * chat, or, when started with "from" set to "forward", confirms forwarding a message to the chosen
 * conversation. Every text change calls presenter.search, and the presenter answers through
 * showSearchResult, which refills the list shared with the adapter and marks the first item of
 * each run of result types. A click turns the result into a TlkInfo with makeTlkInfo; in forward
 * mode showForwardConfirmDialog builds a preview and either forwards through the presenter or
 * hands a locally stored file to ChatActivity.
 */
package com.os.soft.lztapp.ui.activity;

import app.search.BaseSearchPresenter;
import app.search.SearchView;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.SearchChatBinding;
import app.presenter.SearchPresenter;
import app.session.AppSession;
import app.session.Logger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.SearchResultBean;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.fragment.BaseDialogFragment;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.ui.adapter.ChatSearchResultAdapter;
import com.os.soft.lztapp.ui.dialog.ForwardMsgDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

/**
 * 聊天的搜索界面
 */
public class ChatSearchActivity extends PresenterActivity<BaseSearchPresenter> implements SearchView {
    private static final String TAG = "ChatSearchActivity";
    public SearchChatBinding binding;
    private ChatSearchResultAdapter mAdapter;

    /**
     * The adapter holds this same list, so results are cleared and refilled in place rather than
     * replacing the reference.
     */
    public List<SearchResultBean> mListData = new ArrayList<>();

    private String mFrom;
    private MsgInfo mMsgInfo;

    private void initView() {
        if (getIntent() != null) {
            mFrom = getIntent().getStringExtra("from");
            // mMsgInfo is only parsed in forward mode and only when the "msgInfo" extra is
            // non-empty; otherwise it stays null.
            if ("forward".equals(mFrom)) {
                String msgInfo = getIntent().getStringExtra("msgInfo");

                if (!TextUtils.isEmpty(msgInfo)) {
                    mMsgInfo = MsgInfo.fromString(msgInfo);
                }
            }
        }
        binding.cancelSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.searchEdit.requestFocus();
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString();
                // Every edit triggers a search, including one that leaves the box empty.
                presenter.search(query);
            }
        });


        mAdapter = new ChatSearchResultAdapter(this, mListData);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new ItemClickListener<SearchResultBean>() {
            @Override
            public void onItemClickListener(SearchResultBean item, int position) {
                // The TlkInfo is built before the branch, so it is also created for person results
                // that never use it.
                TlkInfo tlkInfo = makeTlkInfo(item);

                if ("forward".equals(mFrom)) {
                    showForwardConfirmDialog(tlkInfo, mMsgInfo);
                } else {
                    Logger.log(TAG, "onItemClickListener" + item.getViewType());

                    // Types 5 and 6 are both person results, 6 being the first of its run after
                    // showSearchResult; they open the person detail keyed by personUuid, and every
                    // other type opens the chat.
                    if (item.getViewType() == 5 || item.getViewType() == 6) {
                        Intent intent = new Intent(ChatSearchActivity.this, PersonDetailActivity.class);
                        intent.putExtra("from", "search");
                        intent.putExtra("orgUuId", item.getUser().getPersonUuid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ChatSearchActivity.this, ChatActivity.class);
                        intent.putExtra("tlk_info", tlkInfo.toString());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Types 3 and 4 become a group chat: chatType 1, an id from AppUtil.getChatID with an empty
     * first id and the group uid, and the group uid as target. Every other type is treated as a
     * one-to-one chat between the signed-in user and the result's person, with chatType 0. The
     * result avatar is the only picture.
     */
    private TlkInfo makeTlkInfo(SearchResultBean item) {
        TlkInfo tlkInfo = new TlkInfo();
        tlkInfo.pic = new ArrayList<String>();
        tlkInfo.pic.add(item.getAvatar());

        if (item.getViewType() == 3 || item.getViewType() == 4) {
            tlkInfo.tlkId = AppUtil.getChatID("", item.getGroup().getUid(), 1);
            tlkInfo.name = item.getGroup().getName();
            tlkInfo.chatType = 1;
            tlkInfo.targetId = item.getGroup().getUid();
        } else {
            tlkInfo.chatType = 0;
            tlkInfo.tlkId = AppUtil.getChatID(AppSession.getInstance().user.getPersonUuid(), item.getUser().getPersonUuid(), 0);
            tlkInfo.name = item.getUser().getPersonName();
            tlkInfo.targetId = item.getUser().getPersonUuid();
        }

        return tlkInfo;
    }

    /**
     * Derives the preview text and whether the message exists only as a local file. For code 5002
     * the JSON "url" becomes the text; when it is missing the text is "[图片]" and the file counts
     * as local if a localPath exists. For 5003 the text is "[文件] " plus the file name, and it is
     * local when there is no url but there is a localPath. For 5005, 5007 and 5008 the text is
     * replaced by a fixed label, or for 5008 by the JSON title; any other code keeps the raw
     * message.
     */
    private void showForwardConfirmDialog(TlkInfo tlkInfo, MsgInfo msgInfo) {
        String msg = msgInfo.message;
        boolean isLocalFile = false;
        if (msgInfo.code == 5002 && !TextUtils.isEmpty(msg)) {
            JsonObject json = JsonParser.parseString(msg).getAsJsonObject();
            try {
                // A missing "url" key makes get return null, and the resulting exception is
                // caught, leaving an empty string.
                msg = json.get("url").getAsString();
            } catch (Exception ignored) {
                msg = "";
            }
            if (TextUtils.isEmpty(msg)) {
                isLocalFile = !TextUtils.isEmpty(mMsgInfo.localPath);
                msg = "[图片]";
            }
        } else if (msgInfo.code == 5003) {
            msg = msgInfo.message;
            if (TextUtils.isEmpty(msg)) {
                msg = "[文件]";
            } else {
                JsonObject json = JsonParser.parseString(msg).getAsJsonObject();
                msg = "[文件] " + json.get("name").getAsString();
                String fileUrl = "";
                try {
                    fileUrl = json.get("url").getAsString();
                } catch (Exception ignored) {
                }
                isLocalFile = TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(mMsgInfo.localPath);
            }
        }

        // These checks sit outside the if/else chain above; since their codes differ from 5002 and
        // 5003, they only ever replace the text.
        if (msgInfo.code == 5005)
            msg="[语音]";

        if (msgInfo.code == 5007)
            msg="[会议邀请]";

        if (msgInfo.code == 5008) {
            msg = msgInfo.message;
            if (TextUtils.isEmpty(msg)) {
                msg = "[文件]";
            } else {
                JsonObject json = JsonParser.parseString(msg).getAsJsonObject();
                msg = "[文件] " + json.get("title").getAsString();
            }
        }

        // The dialog receives the negation of isLocalFile, so it is given true for messages that
        // have a remote url.
        ForwardMsgDialog dialog = ForwardMsgDialog.newInstance(!isLocalFile);
        dialog.setTlkInfo(tlkInfo);
        dialog.setMsg(msg);
        // Effectively final copy so the anonymous listener can capture the value.
        boolean localFile = isLocalFile;
        dialog.setDialogItemClickListener(new BaseDialogFragment.DialogChildClickListener() {
            @Override
            public void childClick(View view, Object... args) {
                if (view.getId() == R.id.send_btn) {
                    // A local-only file is not forwarded here; the message is passed to
                    // ChatActivity as "msg_info" together with the target conversation.
                    if (localFile) {
                        Intent intent = new Intent(ChatSearchActivity.this, ChatActivity.class);
                        intent.putExtra("tlk_info", tlkInfo.toString());
                        intent.putExtra("msg_info", msgInfo.toString());
                        startActivity(intent);
                    } else {
                        // args[0] is the text handed back by the dialog; the message is forwarded
                        // through the presenter, then the screen closes with RESULT_OK.
                        String msg = args[0].toString();
                        presenter.forwardMessage(tlkInfo.chatType, tlkInfo.targetId, msgInfo, msg);
                        ChatSearchActivity.this.setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    public void showSearchResult(List<SearchResultBean> resultList) {
        mListData.clear();
        // The odd types 1, 3, 5 and 7 are promoted to 2, 4, 6 and 8 on the first item of each run,
        // and lastViewType keeps the original type. For example, the types [1, 1, 3, 5, 5] become
        // [2, 1, 4, 6, 5]. The beans passed in are changed in place.
        if (resultList.size() > 0) {
            int lastViewType = 0;
            for (SearchResultBean bean : resultList) {
                if (lastViewType != bean.getViewType()) {
                    lastViewType = bean.getViewType();
                    if (lastViewType == 1) {
                        bean.setViewType(2);
                    }
                    if (lastViewType == 3) {
                        bean.setViewType(4);
                    }
                    if (lastViewType == 5) {
                        bean.setViewType(6);
                    }
                    if (lastViewType == 7) {
                        bean.setViewType(8);
                    }
                }

                mListData.add(bean);
            }
        }

        // Notified even for an empty result, so clearing the query also clears the list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseSearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    /**
     * Toast shown when a forward fails; sendSuccess below shows the success toast.
     */
    public void sendFailed() {
        Toasty.error(this, "转发失败").show();
    }

    public void sendSuccess() {
        Toasty.success(this, "转发成功").show();
    }
}
