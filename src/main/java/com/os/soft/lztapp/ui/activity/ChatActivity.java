/*
 * Reads its conversation from the tlk_info extra, marks it as the open region in AppSession, and
 * hands every load and send to ChatPresenter, which answers through the ChatView callbacks. Those
 * callbacks keep the messages list that the inner MessageAdapter draws from directly, so each
 * change to the list is followed by a notify. Full reloads replace the list, incoming messages are
 * merged by msgId, and older pages are put in front. Results from the camera, the pickers and the
 * @-member screen come back through onActivityResult and end in a send call.
 */
package com.os.soft.lztapp.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.TextMessageBean;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.ui.view.input.ConversationInputPanel;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityChatBinding;
import app.binding.CloudDriveMsgBinding;
import app.binding.FileMsgBinding;
import app.binding.FriendTextMsgItemBinding;
import app.binding.MsgChatItemMeImgBinding;
import app.binding.MsgChatItemMeTextBinding;
import app.binding.MsgChatItemMeVoiceCallBinding;
import app.binding.SystemNotificationItemBinding;
import app.presenter.ChatPresenter;
import app.session.AppSession;
import app.session.EmojiUtil;
import app.session.ValueUtil;
import contract.BaseChatPresenter;
import contract.ChatView;
import imageloader.ImageLoader;
import imageoptions.ImageOptions;
import session.FilePicker;

/**
 * The chat screen: messages (older ones by pulling down), sending text, pictures, files and voice,
 * live messages, resending, recall, delete and forward by long press, calls, and the chat settings.
 */
public class ChatActivity extends PresenterActivity<BaseChatPresenter> implements ChatView,
        ConversationInputPanel.OnConversationActionListener {
    /**
     * Request codes for the file and image pickers; both results are copied into the app's files
     * before sending.
     */
    public static final int REQUEST_FILE = 189;
    public static final int REQUEST_IMAGE = 188;
    public ActivityChatBinding binding;
    /**
     * Parsed once from the tlk_info extra; chatType 1 is treated as a group everywhere below, and
     * chatType 0 adds the other person to calls.
     */
    public TlkInfo tlkInfo;
    /**
     * Ordered oldest first; the adapter reads this list directly, so it must only change on the
     * main thread and be followed by a notify.
     */
    public final List<MsgInfo> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * msgId of the last message a read receipt was sent for, so the same newest message never
     * triggers a second receipt.
     */
    private String readReceiptFor;

    @Override
    public BaseChatPresenter initPresenter() {
        return new ChatPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tlkInfo = TlkInfo.fromString(getIntent().getStringExtra("tlk_info"));
        // Marks this chat as the open one; onDestroy clears the mark only if no other chat has
        // taken it since.
        AppSession.getInstance().region = tlkInfo.tlkId;
        binding.titleBar.setTitle(TextUtils.isEmpty(tlkInfo.remark) ? tlkInfo.name : tlkInfo.remark)
                .setLeftClickListener(v -> finish());
        // Groups get a member button that opens GroupChatActivity, and other chats get an info
        // button that opens ChatInfoPrivateActivity.
        binding.titleBar.addAction(new TitleBar.TextAction(tlkInfo.chatType == 1 ? "群成员" : "聊天信息") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(ChatActivity.this, tlkInfo.chatType == 1 ? GroupChatActivity.class : ChatInfoPrivateActivity.class)
                        .putExtra("tlk_info", tlkInfo.toString()));
            }
        });
        adapter = new MessageAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Pages back from the oldest loaded timestamp, or from now when nothing is loaded; the
        // page arrives in loadMore.
        binding.refreshView.setOnRefreshListener(layout ->
                presenter.loadHistoryMessages(tlkInfo.tlkId, messages.isEmpty() ? System.currentTimeMillis() : messages.get(0).ts));
        binding.inputPanel.init(this, binding.rootLinearLayout, tlkInfo);
        binding.inputPanel.setConversationActionListener(this);
        if (tlkInfo.chatType == 1) {
            // Only group chats listen for group updates, and the receiver isn't exported, so only
            // this app's broadcasts reach it; onDestroy unregisters under the same condition.
            androidx.core.content.ContextCompat.registerReceiver(this, groupUpdates, new android.content.IntentFilter("com.group.update"),
                    androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            presenter.loadGroupInfo(tlkInfo.targetId);
        } else {
            presenter.loadUserInfo(tlkInfo.targetId);
        }
        // The result arrives in onChatMsgLoad, which replaces the list.
        presenter.loadMessages(tlkInfo.tlkId, tlkInfo.targetId);
        presenter.clearChatNotifications(tlkInfo.tlkId);
        // An opened chat keeps its settings (draft, pin, mute), as one opened from a notification does.
        repository.ChatRepository.ensureTlkConfig(tlkInfo.tlkId, tlkInfo.targetId, tlkInfo.chatType)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).onErrorComplete().subscribe();
        // A forwarded message arrives as msg_info and is sent again from its local file: code 5002
        // as an image and anything else as a file.
        String forward = getIntent().getStringExtra("msg_info");
        if (!TextUtils.isEmpty(forward)) {
            MsgInfo msg = MsgInfo.fromString(forward);
            if (msg.code == 5002) presenter.sendImageMessage(tlkInfo.chatType, tlkInfo.targetId, msg.localPath);
            else presenter.sendFileMessage(tlkInfo.chatType, tlkInfo.targetId, msg.localPath);
        }
    }

    @Override
    public void onPause() {
        binding.inputPanel.pause();
        super.onPause();
    }

    private final android.content.BroadcastReceiver groupUpdates = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // Only broadcasts for this chat's group refresh its info.
            if (tlkInfo.targetId.equals(intent.getStringExtra("groupId"))) presenter.updateGroupInfo(tlkInfo.targetId);
        }
    };

    @Override
    public void onDestroy() {
        if (tlkInfo != null && tlkInfo.chatType == 1) unregisterReceiver(groupUpdates);
        if (tlkInfo != null && tlkInfo.tlkId.equals(AppSession.getInstance().region)) AppSession.getInstance().region = "";
        binding.inputPanel.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The input panel sees every touch before normal dispatch, and its handling doesn't
        // consume the event.
        binding.inputPanel.handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == ConversationInputPanel.RequestCodeAtMember) {
            binding.inputPanel.handleAtMsg(data);
        } else if (requestCode == CameraActivity.REQUEST_CODE) {
            // The camera's album button leads to the system image picker, whose result comes back
            // as REQUEST_IMAGE.
            if (data.getBooleanExtra(CameraActivity.EXTRA_PICK_ALBUM, false)) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_IMAGE);
            } else if (data.getStringExtra(CameraActivity.EXTRA_PATH) != null) {
                presenter.sendImageMessage(tlkInfo.chatType, tlkInfo.targetId, data.getStringExtra(CameraActivity.EXTRA_PATH));
            }
        } else if ((requestCode == REQUEST_FILE || requestCode == REQUEST_IMAGE || requestCode == ConversationInputPanel.ReqCodeOpenFile)
                && data.getData() != null) {
            // File, image and input-panel file picks carry a content Uri, which is copied to a
            // local file first because the presenter sends by path; only REQUEST_IMAGE is sent as
            // an image.
            File file = copy(data.getData());
            if (file == null) {
                showErrorMsg("无法读取文件");
            } else if (requestCode == REQUEST_IMAGE) {
                presenter.sendImageMessage(tlkInfo.chatType, tlkInfo.targetId, file.getAbsolutePath());
            } else {
                presenter.sendFileMessage(tlkInfo.chatType, tlkInfo.targetId, file.getAbsolutePath());
            }
        }
    }

    private File copy(Uri uri) {
        try {
            // Any copy error becomes null, which the caller reports as an unreadable file.
            return new FilePicker.SandboxFileEngine().copy(this, uri);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- the input panel ----

    @Override
    public void toastErrorMessage(String errorMessage) {
        showErrorMsg(errorMessage);
    }

    @Override
    public void sendTxtMsg(int chatType, String targetId, TextMessageBean bean) {
        presenter.sendTextMessage(chatType, targetId, bean);
    }

    @Override
    public void sendSoundMsg(int chatType, String targetId, String file, int time) {
        presenter.sendSoundMessage(chatType, targetId, file, time);
    }

    @Override
    public void onCall(int type) {
        // Group calls first go to GroupSelectActivity to pick members, and the call type is passed
        // along.
        if (tlkInfo.chatType == 1) {
            startActivity(new Intent(this, GroupSelectActivity.class).putExtra("targetId", tlkInfo.targetId).putExtra("callType", type));
            return;
        }
        List<String> members = new ArrayList<>();
        // The caller always comes first; for chatType 0 the other person follows, and other
        // non-group types call with the caller alone.
        members.add(AppSession.getInstance().user.getPersonUuid());
        if (tlkInfo.chatType == 0) members.add(tlkInfo.targetId);
        presenter.startCall(members, type, tlkInfo.targetId, tlkInfo.chatType);
    }

    // ---- ChatView ----

    @Override
    public void onChatMsgLoad(List<MsgInfo> msgs) {
        // A full reload, where the presenter's list replaces everything shown.
        messages.clear();
        messages.addAll(msgs);
        adapter.notifyDataSetChanged();
        scrollToEnd();
        sendReadReceipt();
    }

    /**
     * Tells the other side once per newest message of theirs that it has been read.
     */
    private void sendReadReceipt() {
        if (messages.isEmpty()) return;
        MsgInfo last = messages.get(messages.size() - 1);
        // No receipt is sent for my own messages, for ones without a msgId, or for a message
        // already receipted.
        if (last.isMe || last.msgId == null || last.msgId.equals(readReceiptFor)) return;
        readReceiptFor = last.msgId;
        presenter.sendReadReceipt(tlkInfo.chatType, tlkInfo.targetId, tlkInfo.tlkId);
    }

    @Override
    public void loadMore(List<MsgInfo> msgs) {
        // Stops the pull-down spinner even when the page is empty.
        binding.refreshView.finishRefresh();
        // Older messages go in front, which keeps the list oldest first.
        messages.addAll(0, msgs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void receiveMessage(List<MsgInfo> msgs) {
        for (MsgInfo msg : msgs) {
            // A msgId already in the list replaces that entry in place and an unknown one is
            // appended, so repeated deliveries don't stack up.
            int at = indexOf(msg.msgId);
            if (at >= 0) messages.set(at, msg);
            else messages.add(msg);
        }
        adapter.notifyDataSetChanged();
        scrollToEnd();
        sendReadReceipt();
    }

    @Override
    public void receiveRollBackMsg(String msgId) {
        // A recall, a message being sent and a successful recall all reload the whole chat instead
        // of editing rows.
        presenter.loadMessages(tlkInfo.tlkId, tlkInfo.targetId);
    }

    @Override
    public void sendingMessage(String msgId) {
        presenter.loadMessages(tlkInfo.tlkId, tlkInfo.targetId);
    }

    @Override
    public void rollBackMsgFinish(String msgId, Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            presenter.loadMessages(tlkInfo.tlkId, tlkInfo.targetId);
        } else {
            showErrorMsg("撤回失败");
        }
    }

    @Override
    public void showGroup(GroupInfo groupInfo) {
        // The group name comes from props.name, and a remark set for the chat still takes priority
        // over it.
        String name = ValueUtil.asString(ValueUtil.asMap(groupInfo.props).get("name"), null);
        if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(tlkInfo.remark)) binding.titleBar.setTitle(name);
    }

    @Override
    public void showPerson(UserBean userBean) {
        // The person's name replaces the title only when no remark is set.
        if (TextUtils.isEmpty(tlkInfo.remark) && userBean != null) binding.titleBar.setTitle(userBean.getPersonName());
    }

    @Override
    public void gotoMeetingAvtivity(List<UserBean> users, int callType, int toType, String chatId, String meetingNo) {
        // The call's own message (ChatHandleMessageLogic.handleMsg6001) opens the calling screen.
    }

    @Override
    public void clearNotification(int notificationId) {
        // getSystemService can return null, and then nothing is cancelled.
        android.app.NotificationManager manager = getSystemService(android.app.NotificationManager.class);
        if (manager != null) manager.cancel(notificationId);
    }

    @Override
    public void goToDoTask(String link) {
        // Opens the task link without a title extra.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.KEY_URL, link);
        startActivity(intent);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            // A null search id never matches because equals(null) is false, so messages without an
            // id are always appended.
            if (messages.get(i).msgId != null && messages.get(i).msgId.equals(msgId)) return i;
        }
        return -1;
    }

    private void scrollToEnd() {
        // Jumps to the newest message without animation.
        if (!messages.isEmpty()) binding.recyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Long press: recall (my own), delete, forward; a failed message of mine is sent again.
     */
    private void onMessageLongClick(MsgInfo msg) {
        List<String> actions = new ArrayList<>();
        // Resend is offered only for my failed messages and recall only for my sent ones, while
        // delete and forward are always offered.
        if (msg.isMe && msg.sendState == ApiProxy.STATE_FAILED) actions.add("重新发送");
        if (msg.isMe && msg.sendState == ApiProxy.STATE_SENT) actions.add("撤回");
        actions.add("删除");
        actions.add("转发");
        new AlertDialog.Builder(this).setItems(actions.toArray(new String[0]), (dialog, which) -> {
            // The chosen index maps back through the same list, so the order of the adds above
            // sets the dialog's order.
            String action = actions.get(which);
            if ("重新发送".equals(action)) {
                presenter.reSendMessage(msg);
            } else if ("撤回".equals(action)) {
                presenter.rollBackMessage(msg.type, msg.toUid, msg.msgId);
            } else if ("删除".equals(action)) {
                // Removes the entry from the screen at once instead of waiting for a reload.
                presenter.deleteMessage(msg.msgId);
                messages.remove(msg);
                adapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(this, ChatMessageForwardActivity.class);
                intent.putExtra("msg_info", msg.toString());
                startActivity(intent);
            }
        }).show();
    }

    private void onMessageClick(MsgInfo msg) {
        java.util.Map body = ValueUtil.asMap(msg.message);
        if (msg.code == 5006) {
            presenter.checkTodoAndGoToTask(ValueUtil.asString(body.get("todoId"), ""), ValueUtil.asString(body.get("link"), ""));
        } else if (msg.code == 5008) {
            startActivity(new Intent(this, CloudDriveShareActivity.class).putExtra("data", msg.message));
        }
    }

    /**
     * View types for MessageAdapter; onCreateViewHolder maps each one to its row binding, and any
     * unknown type to the notice row.
     */
    private static final int ROW_TEXT_ME = 0;
    private static final int ROW_TEXT_OTHER = 1;
    private static final int ROW_IMAGE = 2;
    private static final int ROW_FILE = 3;
    private static final int ROW_CALL = 4;
    private static final int ROW_NOTICE = 5;
    private static final int ROW_CLOUD_DRIVE = 6;

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            MsgInfo msg = messages.get(position);
            // 5005 shares the file row, 6001 to 6004 share the call row, 5001 splits by sender,
            // and any other code, e.g. 5004, 5006 or 5007, falls to the notice row.
            if (msg.code == 5002) return ROW_IMAGE;
            if (msg.code == 5003 || msg.code == 5005) return ROW_FILE;
            if (msg.code == 5008) return ROW_CLOUD_DRIVE;
            if (msg.code >= 6001 && msg.code <= 6004) return ROW_CALL;
            if (msg.code == 5001) return msg.isMe ? ROW_TEXT_ME : ROW_TEXT_OTHER;
            // Notice rows show dateTime as the title and, by code, 5004's formatMsg, 5006's text
            // or a default with an action label, a fixed label for 5007, and otherwise the raw
            // message.
            return ROW_NOTICE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewBinding row;
            switch (viewType) {
                case ROW_TEXT_ME:
                    row = MsgChatItemMeTextBinding.inflate(inflater, parent, false);
                    break;
                case ROW_TEXT_OTHER:
                    row = FriendTextMsgItemBinding.inflate(inflater, parent, false);
                    break;
                case ROW_IMAGE:
                    // Images use one row layout whoever sent them.
                    row = MsgChatItemMeImgBinding.inflate(inflater, parent, false);
                    break;
                case ROW_FILE:
                    row = FileMsgBinding.inflate(inflater, parent, false);
                    break;
                case ROW_CALL:
                    row = MsgChatItemMeVoiceCallBinding.inflate(inflater, parent, false);
                    break;
                case ROW_CLOUD_DRIVE:
                    row = CloudDriveMsgBinding.inflate(inflater, parent, false);
                    break;
                default:
                    row = SystemNotificationItemBinding.inflate(inflater, parent, false);
            }
            View view = row.getRoot();
            // The binding is kept as the view's tag and onBindViewHolder picks fields by its
            // class, so an anonymous holder is enough.
            view.setTag(row);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MsgInfo msg = messages.get(position);
            Object row = holder.itemView.getTag();
            // Only my messages get a prefix, with failed checked before sending; it shows on my
            // text rows and on file rows.
            String state = msg.isMe && msg.sendState == ApiProxy.STATE_FAILED ? "[发送失败] " : msg.isMe && msg.sendState == ApiProxy.STATE_SENDING ? "[发送中] " : "";
            // setText then append puts the state prefix before the emoji-converted text.
            if (row instanceof MsgChatItemMeTextBinding) {
                ((MsgChatItemMeTextBinding) row).msgTextMeTv.setText(state);
                ((MsgChatItemMeTextBinding) row).msgTextMeTv.append(EmojiUtil.toEmojiText(msg.message));
                avatar(((MsgChatItemMeTextBinding) row).msgAvatar, msg);
            } else if (row instanceof FriendTextMsgItemBinding) {
                ((FriendTextMsgItemBinding) row).messageText.setText(EmojiUtil.toEmojiText(msg.message));
                ((FriendTextMsgItemBinding) row).userNameText.setText(msg.userName == null ? "" : msg.userName);
                avatar(((FriendTextMsgItemBinding) row).avatarImage, msg);
            } else if (row instanceof MsgChatItemMeImgBinding) {
                // Prefers the local file while it still exists, otherwise the body's thumbUrl,
                // falling back to the raw message.
                String url = !TextUtils.isEmpty(msg.localPath) && new File(msg.localPath).exists()
                        ? msg.localPath : ValueUtil.asString(ValueUtil.asMap(msg.message).get("thumbUrl"), msg.message);
                ImageLoader.getInstance().load(((MsgChatItemMeImgBinding) row).imageView, url,
                        ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL));
                avatar(((MsgChatItemMeImgBinding) row).msgAvatar, msg);
            } else if (row instanceof FileMsgBinding) {
                // The file row title tries name, then title, then a voice or file placeholder by
                // code, and only voice rows (5005) show a duration followed by a seconds mark.
                java.util.Map body = ValueUtil.asMap(msg.message);
                ((FileMsgBinding) row).txtContent.setText(state + ValueUtil.asString(body.get("name"),
                        ValueUtil.asString(body.get("title"), msg.code == 5005 ? "[语音]" : "[文件]")));
                ((FileMsgBinding) row).txtDesc.setText(msg.code == 5005 ? ValueUtil.asString(body.get("duration"), "") + "\"" : "");
                ((FileMsgBinding) row).fileTimeTv.setText(msg.dateTime);
                ((FileMsgBinding) row).msgUserName.setText(msg.userName == null ? "" : msg.userName);
                avatar(((FileMsgBinding) row).msgAvatar, msg);
            } else if (row instanceof CloudDriveMsgBinding) {
                // The cloud drive file name falls back from title to file_name to empty.
                java.util.Map body = ValueUtil.asMap(msg.message);
                ((CloudDriveMsgBinding) row).cloudDriveFileName.setText(ValueUtil.asString(body.get("title"), ValueUtil.asString(body.get("file_name"), "")));
                ((CloudDriveMsgBinding) row).cloudDriveFileOwner.setText(msg.userName == null ? "" : msg.userName);
                ((CloudDriveMsgBinding) row).msgUserName.setText(msg.userName == null ? "" : msg.userName);
                avatar(((CloudDriveMsgBinding) row).msgAvatar, msg);
            } else if (row instanceof MsgChatItemMeVoiceCallBinding) {
                ((MsgChatItemMeVoiceCallBinding) row).txtSeconds.setText(msg.message);
                avatar(((MsgChatItemMeVoiceCallBinding) row).msgAvatar, msg);
            } else if (row instanceof SystemNotificationItemBinding) {
                ((SystemNotificationItemBinding) row).msgCardTitle.setText(msg.dateTime);
                ((SystemNotificationItemBinding) row).msgCardContent.setText(msg.code == 5004 ? ValueUtil.asString(ValueUtil.asMap(msg.message).get("formatMsg"), "")
                        : msg.code == 5006 ? ValueUtil.asString(ValueUtil.asMap(msg.message).get("text"), "待办提醒")
                        : msg.code == 5007 ? "[会议邀请]" : msg.message);
                ((SystemNotificationItemBinding) row).msgCardAction.setText(msg.code == 5006 ? "去处理" : "");
            }
            holder.itemView.setOnClickListener(v -> {
                // A tap on my failed message resends it straight away, and any other tap goes to
                // onMessageClick.
                if (msg.isMe && msg.sendState == ApiProxy.STATE_FAILED) presenter.reSendMessage(msg);
                else onMessageClick(msg);
            });
            holder.itemView.setOnLongClickListener(v -> {
                onMessageLongClick(msg);
                // Returning true consumes the long press, so no click follows.
                return true;
            });
        }

        private void avatar(android.widget.ImageView view, MsgInfo msg) {
            // My avatar comes from the session user and other people's from the message, with the
            // person drawable shown while it loads.
            String pic = msg.isMe ? AppSession.getInstance().user.getProfilePicture() : msg.picUri;
            ImageLoader.getInstance().load(view, pic, ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL)
                    .placeholder(getDrawable(R.drawable.person)));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
