/*
 * Provides a chat input bar that switches between typing, an emoji grid, an extension panel and a
 * hold-to-talk voice button, all hosted by an InputAwareLayout that shows either the soft keyboard
 * or one attached panel. init has to run first: it inflates the binding every other method uses,
 * stores the activity, layout and conversation, wires the buttons, builds the emoji grid and loads
 * any saved draft. Typed text passes through a TextWatcher into onInputTextChanged, which opens a
 * member picker on '@' in group chats and keeps MentionSpan ranges consistent. sendMessage turns
 * the text and its mentions into a TextMessageBean for the OnConversationActionListener. The draft
 * is saved on pause and cleared on send, and voice recordings are converted from PCM to WAV on a
 * worker thread before being handed to the same listener.
 */
package com.os.soft.lztapp.ui.view.input;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.luck.picture.lib.permissions.RxPermissions;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.AtMsgMemberBean;
import com.os.soft.lztapp.bean.ConversationEmojiBean;
import com.os.soft.lztapp.bean.LztEmoji;
import com.os.soft.lztapp.bean.MentionSpan;
import com.os.soft.lztapp.bean.TableFavoriteEmoji;
import com.os.soft.lztapp.bean.TextMessageBean;
import com.os.soft.lztapp.bean.TlkConfig;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.audio.TouchVoiceDialog;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.PcmToWavTool;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.ui.activity.CameraActivity;
import com.os.soft.lztapp.ui.activity.MyFriendlActivity;
import com.os.soft.lztapp.ui.adapter.FavoriteEmojiAdapter;
import com.os.soft.lztapp.ui.fragment.FragmentMessage;
import com.os.soft.lztapp.ui.view.EqualHeightSpan;

import recycler.BaseRecyclerAdapter;
import app.binding.ConversationInputPanelBinding;
import navigation.ActivityNavigator;
import app.session.AppSession;
import app.session.EmojiUtil;
import app.session.EventBus;
import session.FilePicker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.reactivestreams.Publisher;

/**
 * Layout-bound view: until init is called the binding and the other references below are null.
 */
public class ConversationInputPanel extends FrameLayout  {
    /**
     * Created in init and attached to this FrameLayout; public so the host can reach the inflated
     * views directly.
     */
    public ConversationInputPanelBinding binding;

    /**
     * Supplied by the host; getCurrentInput is compared with emotionContainer and extContainer to
     * decide whether a button press opens or closes a panel.
     */
    private InputAwareLayout rootLinearLayout;

    private OnConversationInputPanelStateChangeListener onConversationInputPanelStateChangeListener;
    private OnConversationActionListener conversationActionListener;

    /**
     * chatType 1 turns on mention handling in onInputTextChanged and sendMessage, and for that
     * type targetId is passed to the picker as the group id.
     */
    private TlkInfo conversation;

    /**
     * Built in init from the three audio constants below; the voice send path calls its pcmToWav
     * to write the converted file.
     */
    private PcmToWavTool tool;
    private FavoriteEmojiAdapter mFavoriteEmojiAdapter;
    /**
     * Created on the first long press of the voice button and then reused, so its result listener
     * is attached only once.
     */
    private TouchVoiceDialog touchVoiceDialog;
    private FragmentActivity activity;
    /**
     * Mono 16-bit PCM at 24000 Hz gives 24000 × 2 bytes × 1 channel = 48000 bytes per second of
     * recording.
     */
    private static final int AUDIO_CHANNEL = android.media.AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING = android.media.AudioFormat.ENCODING_PCM_16BIT;

    private static final int AUDIO_SAMPLE_RATE = 24000;

    /**
     * None of the constructors inflates anything; the layout only exists after init.
     */
    public ConversationInputPanel(@NonNull Context context) {
        super(context);
    }

    public ConversationInputPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationInputPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists from API 21 on, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConversationInputPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Order matters: views must be inflated before the listeners are wired. initDraft comes last,
     * so a restored draft passes through the already registered TextWatcher and the send button
     * appears.
     */
    public void init(FragmentActivity activity, InputAwareLayout rootLinearLayout, TlkInfo conversation) {
        this.binding = ConversationInputPanelBinding.inflate(LayoutInflater.from(getContext()), this);
        this.activity = activity;
        this.rootLinearLayout = rootLinearLayout;
        this.conversation = conversation;
        tool = new PcmToWavTool(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        initCall();
        initEmojiGrid();
        initListener();
        initDraft();
    }

    @SuppressLint("CheckResult")
    private void initDraft() {
        // Looks up the per-conversation config by tlkId and session id. A non-empty draftMsg is
        // inserted at the cursor, not swapped in, and lookup errors are swallowed by the empty
        // handler.
        LztDB.getInstance().messageDao().findTlkConfigSingle(conversation.tlkId, AppSession.getInstance().mmkvId)
                .compose(RxUtil.rxSingleHelper())
                .subscribe(new Consumer<TlkConfig>() {
                    @Override
                    public void accept(TlkConfig config) throws Throwable {
                        if (config != null && !TextUtils.isEmpty(config.draftMsg)) {
                            insertInput(config.draftMsg);
                        }
                    }
                }, e -> {

                });

    }

    /**
     * Wires the call and media shortcuts: onCall gets 0 from the audio button and 1 from the video
     * button. Image picking and camera results go to the activity, not to this panel.
     */
    private void initCall() {
        binding.imgAudio.setOnClickListener(view -> {
            if (conversationActionListener != null) {
                conversationActionListener.onCall(0);
            }
        });
        binding.imgVideo.setOnClickListener(view -> {
            if (conversationActionListener != null) {
                conversationActionListener.onCall(1);
            }
        });
        binding.imgImage.setOnClickListener(view -> {
            FilePicker.from(activity).setSandboxFileEngine(new FilePicker.SandboxFileEngine()).forResult(188);
        });
        binding.imgCamera.setOnClickListener(view -> {
            // The camera opens only after the permission is granted. A refusal shows a toast,
            // posted through runOnUiThread so it is displayed on the main thread.
            new RxPermissions(activity).request(android.Manifest.permission.CAMERA).subscribe(grant -> {
                if (!grant) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "\u6253\u5f00\u6444\u50cf\u673a\u6743\u9650\u624d\u80fd\u62cd\u6444",Toast.LENGTH_SHORT).show());
                } else {
                    CameraActivity.open(activity, false);
                }
            });
        });
    }

    /**
     * Swaps the conversation used by later sends, drafts and mention lookups; it does not reload
     * the draft.
     */
    public void setupConversation(TlkInfo conversation) {
        this.conversation = conversation;
    }

    /**
     * With the keyboard up, the emoji panel is no longer shown, so the icon is reset and the state
     * listener hears a collapse.
     */
    public void onKeyboardShown() {
        hideEmotionLayout();
    }
    public void onKeyboardHidden() {
    }

    /**
     * Connects every input-bar control to its handler; called once from init.
     */
    private void initListener() {
        binding.extImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onExtImageViewClick();
            }

        });

        binding.emotionImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onEmotionImageViewClick();
            }

        });

        // Forwards edits to onInputTextChanged for mention handling and to afterInputTextChanged
        // for the send/extension button swap.
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterInputTextChanged(s);
            }

        });

        binding.audioImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRecordPanel();
            }

        });


        binding.sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage();
            }

        });
        binding.imgBtnDelete.setOnClickListener(v -> {
            deleteClick();
        });
        // Asks for any MIME type, restricted to openable documents so the returned URI can be read
        // as a stream; the activity receives the result under ReqCodeOpenFile.
        binding.imgFile.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            ActivityNavigator.startActivityForResult(activity, intent, ReqCodeOpenFile);
        });
        // A long press opens the recording dialog. The dialog then tracks the finger through
        // events the host passes to handleTouchEvent.
        binding.audioButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (touchVoiceDialog == null) {

                    touchVoiceDialog = new TouchVoiceDialog(activity);
                    touchVoiceDialog.setOnSelectResultListener((type, filePath, seconds) -> {
                        // Only a recording to send is converted and sent.
                        if (type == TouchVoiceDialog.RESULT_SEND) {
                            // Each send writes to the same encode.wav in the external cache
                            // directory.
                            String dest = new File(activity.getExternalCacheDir(), "encode.wav").getAbsolutePath();
                            // The conversion is file I/O, so it runs off the main thread. As a
                            // result, sendSoundMsg is called on this worker thread, after the WAV
                            // file is fully written.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    tool.pcmToWav(filePath, dest);
                                    if (conversationActionListener != null) {
                                        conversationActionListener.sendSoundMsg(conversation.chatType, conversation.targetId, dest, seconds);
                                    }
                                }
                            }).start();

                        }
                    });
                }
                touchVoiceDialog.show();

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * Acts as a toggle. When the emoji panel is showing, it closes and the keyboard comes back.
     * Otherwise the bar leaves voice mode and the emoji panel opens.
     */
    public void onEmotionImageViewClick() {
        InputAwareLayout.InputView inputView = rootLinearLayout.getCurrentInput();

        if (inputView == binding.emotionContainer) {
            hideEmotionLayout();
            rootLinearLayout.showSoftkey(binding.editText);
        } else {
            hideAudioButton();
            showEmotionLayout();
        }
    }

    /**
     * Builds one list: emojis from EmojiUtil as one-cell items (type 0), plus full-width header
     * rows (types 1 and 2) in a 7-column grid. The span lookup closes over this same list, which
     * is later grown in place with addAll, so lookup positions stay in step with the adapter
     * content.
     */
    private void initEmojiGrid() {
        List<ConversationEmojiBean> list = new ArrayList<>();
        for (LztEmoji emoji : EmojiUtil.getEmojis()) {
            ConversationEmojiBean b = new ConversationEmojiBean();
            b.setEmoji(emoji);
            list.add(b);
        }
        // The adapter, layout manager and click listener are set up only on the first call; later
        // calls just refresh the data.
        if (mFavoriteEmojiAdapter == null) {
            mFavoriteEmojiAdapter = new FavoriteEmojiAdapter();
            GridLayoutManager manager = new GridLayoutManager(activity, 7);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 recent emojis, positions 0 and 4 are headers spanning 7
                    // columns, and positions 1–3 and 5 onward take one column each.
                    return list.get(position).getType() == 0 ? 1 : 7;
                }
            });
            binding.gridEmojis.setLayoutManager(manager);
            binding.gridEmojis.setAdapter(mFavoriteEmojiAdapter);

            mFavoriteEmojiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConversationEmojiBean>() {
                @Override
                public void onItemClick(View view, ConversationEmojiBean emoji, int position) {
                    // Header rows carry no emoji, so only type-0 items with an emoji react to a
                    // click.
                    if (emoji.getType() == 0 && emoji.getEmoji() != null) {
                        onEmojiCLick(emoji.getEmoji());
                    }
                }
            });

        }
        // The full grid is shown at once, so it is usable before the recent-emoji query returns.
        mFavoriteEmojiAdapter.refresh(list);
        // Loads the current user's recent favorites, passing 7, the grid's column count. Any
        // results are mapped into a header, the recent emojis and a second header.
        LztDB.getInstance().favoriteEmojiDao().getRecent(AppSession.getInstance().user.getPersonUuid(), 7).flatMap(new Function<List<TableFavoriteEmoji>, SingleSource<List<ConversationEmojiBean>>>() {
            @Override
            public SingleSource<List<ConversationEmojiBean>> apply(List<TableFavoriteEmoji> tableFavoriteEmojis) throws Throwable {
                List<ConversationEmojiBean> list = new ArrayList<>();
                // With no recent emojis, an empty list comes back and the grid keeps only the full
                // emoji set without headers.
                if (tableFavoriteEmojis.size() > 0) {
                    ConversationEmojiBean recentTitle = new ConversationEmojiBean();
                    recentTitle.setTitle("\u6700\u8fd1\u4f7f\u7528");
                    recentTitle.setType(1);
                    list.add(recentTitle);
                    for (int i = 0; i < tableFavoriteEmojis.size(); i++) {
                        TableFavoriteEmoji e = tableFavoriteEmojis.get(i);
                        LztEmoji emoji = new LztEmoji(e.getCode(), e.getName(), e.getPic());
                        ConversationEmojiBean ce = new ConversationEmojiBean();
                        ce.setEmoji(emoji);
                        list.add(ce);
                    }

                    ConversationEmojiBean allTitle = new ConversationEmojiBean();
                    allTitle.setTitle("\u6240\u6709\u8868\u60c5");
                    allTitle.setType(2);
                    list.add(allTitle);
                }
                return Single.just(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<ConversationEmojiBean>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull List<ConversationEmojiBean> conversationEmojiBeans) {
                if (conversationEmojiBeans.size() > 0) {
                    // Prepends the recent section to the list the span lookup also reads, then
                    // refreshes the adapter.
                    list.addAll(0, conversationEmojiBeans);
                    mFavoriteEmojiAdapter.refresh(list);
                }
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

            }
        });
    }

    /**
     * Inserts the emoji's name at the cursor, with an EqualHeightSpan over exactly those
     * characters. The box shows the picture while the text keeps the name, and deleteClick can
     * remove it as one unit.
     */
    private void onEmojiCLick(LztEmoji emoji) {
        int index = binding.editText.getSelectionStart();
        EqualHeightSpan span = new EqualHeightSpan(emoji.getDrawable());

        Spannable spannable = new SpannableString(emoji.name);
        // With EXCLUSIVE_EXCLUSIVE, text typed at either edge of the emoji does not join its span.
        spannable.setSpan(span, 0, emoji.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.editText.getText().insert(index, spannable);
        // Records the emoji as a favorite stamped with the current server time, which the
        // recent-emoji query reads. The grid's recent section only shows it after initEmojiGrid
        // runs again.
        TableFavoriteEmoji favorite = new TableFavoriteEmoji();
        favorite.setCode(emoji.code);
        favorite.setOwnerId(AppSession.getInstance().user.getPersonUuid());
        favorite.setName(emoji.name);
        favorite.setPic(emoji.pic);
        favorite.setTs(AppUtil.getCurrentServerTime());
        // The insert is started and never awaited; the click does not wait for the write.
        LztDB.getInstance().favoriteEmojiDao().insert(favorite).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    /**
     * Backspace button. If the cursor sits inside or at the edge of the last emoji span before it,
     * the whole emoji is removed; otherwise one character is. Example: "ab" plus a 3-character
     * emoji spanning 2..5 with the cursor at 5 deletes 2..5 and leaves the cursor at 2. With the
     * cursor at 1, the span is outside 0..1, so only 0..1 is deleted.
     */
    private void deleteClick() {
        int index = binding.editText.getSelectionStart();
        // At position 0 there is nothing before the cursor, so nothing happens.
        if (index > 0) {
            SpannableStringBuilder str = new SpannableStringBuilder(binding.editText.getText());
            EqualHeightSpan[] spans = str.getSpans(0, index, EqualHeightSpan.class);
            int lastIndex;
            if (spans != null && spans.length > 0) {
                EqualHeightSpan span = spans[spans.length - 1];
                int end = binding.editText.getText().getSpanEnd(span);
                int start = binding.editText.getText().getSpanStart(span);
                if (index <= end && index >= start) {
                    lastIndex = start;
                    str.delete(start, end);
                } else {
                    lastIndex = index - 1;
                    str.delete(lastIndex, index);
                }
            } else {
                lastIndex = index - 1;
                str.delete(lastIndex, index);
            }
            // The whole text is replaced by the edited copy, so the cursor must be set again
            // afterwards.
            binding.editText.setText(str);
            binding.editText.setSelection(lastIndex);
        }
    }

    /**
     * Resets the emoji button icon, then drops both the attached panel and the keyboard.
     */
    public void closeConversationInputPanel() {
        binding.emotionImageView.setImageResource(R.drawable.chat_icon_emoji);
        rootLinearLayout.hideAttachedInput(true);
        rootLinearLayout.hideCurrentInput(binding.editText);
    }

    /**
     * Same toggle pattern as the emoji button, applied to the extension panel.
     */
    public void onExtImageViewClick() {
        InputAwareLayout.InputView inputView = rootLinearLayout.getCurrentInput();

        if (inputView == binding.extContainer) {
            hideConversationExtension();
            rootLinearLayout.showSoftkey(binding.editText);
        } else {
            // The extension panel replaces the emoji panel, so the emoji icon is reset first.
            binding.emotionImageView.setImageResource(R.drawable.chat_icon_emoji);
            showConversationExtension();
        }
    }

    /**
     * Edits made while another view has focus are ignored, so these rules apply only to typing in
     * the box.
     */
    public void onInputTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.getCurrentFocus() == binding.editText) {
            if (conversation.chatType == 1) {
                // Only a single typed '@' (one character inserted, none replaced) opens the member
                // picker; pasting "@abc" does not. The picker's result comes back under
                // RequestCodeAtMember and is handled by handleAtMsg.
                if (before == 0 && count == 1 && s.charAt(start) == '@') {
                    Intent intent = new Intent(activity, MyFriendlActivity.class);
                    intent.putExtra("choose", 1);
                    intent.putExtra("groupId", conversation.targetId);
                    ActivityNavigator.startActivityForResult(activity, intent, RequestCodeAtMember);
                }
//删除@内容末尾的字符时，将整个@内容一起删除
                if (before == 1 && count == 0) {
                    // Example: "@Ann " is a mention span over 0..5. Deleting the trailing space at
                    // 4 shrinks the span to 0..4, so its end equals start and the rest is deleted.
                    // That nested delete re-enters this method with before=4, which matches no
                    // branch.
                    Editable editable = binding.editText.getText();
                    MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
                    if (spans == null) return;
                    for (MentionSpan span : spans) {
                        // Only spans set with exactly INCLUSIVE_EXCLUSIVE, as handleAtMsg sets
                        // them, are removed whole.
                        if (editable.getSpanEnd(span) == start && editable.getSpanFlags(span) == Spanned.SPAN_INCLUSIVE_EXCLUSIVE) {
                            editable.delete(editable.getSpanStart(span), editable.getSpanEnd(span));
                            editable.removeSpan(span);
                            break;
                        } else if (start >= editable.getSpanStart(span) && start < editable.getSpanEnd(span)) {
                            editable.removeSpan(span);
                            break;
                        }
                    }
                }
//在@内容中间输入时，移除该@的Span
                if (before == 0 && count > 0) {
                    Editable editable = binding.editText.getText();
                    MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
                    if (spans == null) return;
                    for (MentionSpan span : spans) {
                        // Because the span's start is inclusive, typing right before the '@' also
                        // drops the mention; typing after its end does not, as that end is
                        // exclusive.
                        if (start >= editable.getSpanStart(span) && start < editable.getSpanEnd(span)) {
                            editable.removeSpan(span);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Only resets the icon and notifies the listener; showing the keyboard or another view is left
     * to the callers.
     */
    private void hideEmotionLayout() {
        binding.emotionImageView.setImageResource(R.drawable.chat_icon_emoji);
        if (onConversationInputPanelStateChangeListener != null) {
            onConversationInputPanelStateChangeListener.onInputPanelCollapsed();
        }
    }

    private void hideConversationExtension() {
        if (onConversationInputPanelStateChangeListener != null) {
            onConversationInputPanelStateChangeListener.onInputPanelCollapsed();
        }
    }

    /**
     * Returns to text mode. Send shows when the box has text and the extension button when it is
     * empty, matching afterInputTextChanged except that text here is not trimmed.
     */
    private void hideAudioButton() {
        binding.audioButton.setVisibility(View.GONE);
        binding.editText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(binding.editText.getText())) {
            binding.extImageView.setVisibility(View.VISIBLE);
            binding.sendButton.setVisibility(View.GONE);
        } else {
            binding.extImageView.setVisibility(View.GONE);
            binding.sendButton.setVisibility(View.VISIBLE);
        }
        binding.audioImageView.setImageResource(R.drawable.chat_icon_keyboard);
    }

    /**
     * The emoji button shows a different icon while the panel is open; hideEmotionLayout and
     * closeConversationInputPanel restore it.
     */
    private void showEmotionLayout() {
        binding.audioButton.setVisibility(View.GONE);
        binding.emotionImageView.setImageResource(R.drawable.chat_icon_sound);
        rootLinearLayout.show(binding.editText, binding.emotionContainer);
        if (onConversationInputPanelStateChangeListener != null) {
            onConversationInputPanelStateChangeListener.onInputPanelExpanded();
        }
    }

    /**
     * Voice mode hides the keyboard and any attached panel, so only the hold-to-talk button
     * remains.
     */
    private void showAudioButton() {
        binding.audioButton.setVisibility(View.VISIBLE);
        binding.editText.setVisibility(View.GONE);
        binding.extImageView.setVisibility(View.VISIBLE);
        binding.sendButton.setVisibility(View.GONE);
        binding.audioImageView.setImageResource(R.drawable.chat_icon_sound);
        rootLinearLayout.hideCurrentInput(binding.editText);
        rootLinearLayout.hideAttachedInput(true);
    }

    /**
     * Needs the recording permission before switching in either direction. With it granted, the
     * bar toggles between voice mode and text mode with the keyboard up; isShown is true only when
     * the button and all its ancestors are visible.
     */
    public void showRecordPanel() {
        new RxPermissions(activity).request(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.RECORD_AUDIO).subscribe(grant -> {
            if (grant) {
                if (binding.audioButton.isShown()) {
                    hideAudioButton();
                    binding.editText.requestFocus();
                    rootLinearLayout.showSoftkey(binding.editText);
                } else {
                    showAudioButton();
                    hideEmotionLayout();
                    rootLinearLayout.hideSoftkey(binding.editText, null);
                    hideConversationExtension();
                }
            } else {
                activity.runOnUiThread(() -> Toast.makeText(activity, "\u8bf7\u6253\u5f00\u5f55\u97f3\u548c\u9ea6\u514b\u98ce\u6743\u9650", Toast.LENGTH_SHORT).show());
            }
        });

    }

    /**
     * The panel is shown first, and voice mode is left if active, so the edit box is visible under
     * the panel.
     */
    private void showConversationExtension() {
        rootLinearLayout.show(binding.editText, binding.extContainer);
        if (binding.audioButton.isShown()) {
            hideAudioButton();
        }
        if (onConversationInputPanelStateChangeListener != null) {
            onConversationInputPanelStateChangeListener.onInputPanelExpanded();
        }
    }

    /**
     * Sends the trimmed text. In group chats, the MentionSpans add mention data: atType 1 with a
     * uid list that skips duplicates, or atType 2 without members once an @-all span is met.
     * Example: spans A, B, A give members [A, B] with type 1; spans A, all give type 2 and no
     * list.
     */
    public void sendMessage() {
        Editable editable = binding.editText.getText();
        if (!TextUtils.isEmpty(editable)) {
            TextMessageBean content = new TextMessageBean(editable.toString().trim());
            if (conversation.chatType == 1) {
                int end = editable.length();
                MentionSpan[] spans = editable.getSpans(0, end, MentionSpan.class);
                if (spans != null && spans.length > 0) {
                    content.setAtType(1);
                    List<AtMsgMemberBean> members = new ArrayList<>();
                    for(MentionSpan span: spans) {
                        if (members.stream().noneMatch(member -> Objects.equals(member.getUid(), span.getUid()))) {
                            AtMsgMemberBean bean = new AtMsgMemberBean();
                            bean.setUid(span.getUid());
                            members.add(bean);
                        }
                        if (span.isMentionAll()) {
                            content.setAtType(2);
                            break;
                        }
                    }
                    if (content.getAtType() == 1) {
                        content.setAtMembers(members);
                    }
                }
            }
            if (conversationActionListener != null) {
                conversationActionListener.sendTxtMsg(conversation.chatType, conversation.targetId, content);
            }

            // Clearing the box before clearDraft keeps the sent text from coming back as a stored
            // draft.
            binding.editText.setText("");
            clearDraft();
        } else {
            if (conversationActionListener != null) {
                conversationActionListener.toastErrorMessage("\u6d88\u606f\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            }
        }
    }

    /**
     * Whitespace-only text counts as empty here, so the extension button stays in place of send.
     */
    public void afterInputTextChanged(Editable editable) {
        if (binding.editText.getText().toString().trim().length() > 0) {
            activity.getCurrentFocus();
            binding.sendButton.setVisibility(View.VISIBLE);
            binding.extImageView.setVisibility(View.GONE);
        } else {
            binding.sendButton.setVisibility(View.GONE);
            binding.extImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the content, puts the cursor at the end and raises the keyboard. Null or empty text
     * is ignored, so this cannot clear the box.
     */
    public void setInputText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        binding.editText.setText(text);
        binding.editText.setSelection(text.length());
        binding.editText.requestFocus();
        rootLinearLayout.showSoftkey(binding.editText);
    }

    /**
     * Inserts at the selection start without moving focus or opening the keyboard; initDraft uses
     * it.
     */
    public void insertInput(String text) {
        int index = binding.editText.getSelectionStart();
        binding.editText.getText().insert(index, text);
    }

    public void enableInput() {
        binding.inputContainerLayout.setVisibility(VISIBLE);
        binding.noChatLayout.setVisibility(GONE);
    }

    /**
     * Closes panels and keyboard first, so nothing stays open over the hidden input area.
     */
    public void disableInput() {
        closeConversationInputPanel();
        binding.inputContainerLayout.setVisibility(GONE);
        binding.noChatLayout.setVisibility(VISIBLE);
    }

    public void disableCall() {
        binding.imgAudioLayout.setVisibility(GONE);
        binding.imgVideoLayout.setVisibility(GONE);
    }


    public void setOnConversationInputPanelStateChangeListener(OnConversationInputPanelStateChangeListener onConversationInputPanelStateChangeListener) {
        this.onConversationInputPanelStateChangeListener = onConversationInputPanelStateChangeListener;
    }

    public void setConversationActionListener(OnConversationActionListener conversationActionListener) {
        this.conversationActionListener = conversationActionListener;
    }

    public void handleAtMsg(Intent intent) {
        boolean isAtAll = intent.getBooleanExtra("mentionAll", false);
        String uid = intent.getStringArrayListExtra("userIds").get(0);
        Flowable<SpannableString> atSource = null;
        if (isAtAll) {
            SpannableString string = new SpannableString("@\u6240\u6709\u4eba ");
            MentionSpan span = new MentionSpan(true);
            string.setSpan(span, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            atSource = Flowable.just(string);
        } else {
            Flowable<UserBean> userSource = ApiProxy.getUserInfoById(uid);
            atSource = userSource.flatMap(new Function<UserBean, Publisher<SpannableString>>() {
                @Override
                public Publisher<SpannableString> apply(UserBean userBean) throws Throwable {
                    String atPart = "@" + userBean.getPersonName() + " ";
                    SpannableString string = new SpannableString(atPart);
                    MentionSpan span = new MentionSpan(userBean.getPersonUuid());
                    string.setSpan(span, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    return Flowable.just(string);
                }
            });
        }
        //用选中的@内容替换输入框中已输入的@
        atSource.compose(RxUtil.rxFlowableHelper()).subscribe(new DisposableSubscriber<SpannableString>() {
            @Override
            public void onNext(SpannableString s) {
                int index = binding.editText.getSelectionEnd();
                if (index > 0) {
                    index -= 1;
                } else {
                    index = 0;
                }
                binding.editText.getEditableText().replace(index, index + 1, s);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void handleTouchEvent(MotionEvent e) {
        if (touchVoiceDialog != null) {
            touchVoiceDialog.dispatchTouchEvent(e);
        }
    }

    /**
     * Request codes the host activity compares against in its result handling, for the file picker
     * and the member picker.
     */
    public static final int ReqCodeOpenFile = 3918834;
    public static final int RequestCodeAtMember = 2488824;

    /**
     * Expanded is reported when the emoji or extension panel opens, collapsed when one of them is
     * hidden.
     */
    public interface OnConversationInputPanelStateChangeListener {

        void onInputPanelExpanded();

        void onInputPanelCollapsed();

    }

    /**
     * The host carries out actions the panel cannot do itself. onCall receives 0 for audio and 1
     * for video, and sendSoundMsg is invoked from a worker thread.
     */
    public interface OnConversationActionListener {

        void toastErrorMessage(String errorMessage);

        void sendTxtMsg(int chatType, String targetId, TextMessageBean bean);

        void sendSoundMsg(int chatType, String targetId, String file, int time);

        void onCall(int type);
    }
    /**
     * Stores the trimmed text as the conversation's draft, or clears it when empty. On success it
     * posts EvntUpdateUI so message lists can refresh, and write errors are ignored.
     */
    private void saveDraft() {
        String text = binding.editText.getText().toString().trim();
        if (conversation == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            LztDB.getInstance().messageDao().updateTlkDraft(text, conversation.tlkId, AppSession.getInstance().mmkvId).compose(RxUtil.rxCompletableHelper()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    EventBus.getInstance().post(new FragmentMessage.EvntUpdateUI());
                }

                @Override
                public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                }
            });
        } else {
            clearDraft();
        }

    }

    /**
     * Writing null removes the stored draft; with no conversation set, nothing is written.
     */
    private void clearDraft() {
        if (conversation != null) {
            LztDB.getInstance().messageDao().updateTlkDraft(null, conversation.tlkId, AppSession.getInstance().mmkvId).compose(RxUtil.rxCompletableHelper()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    EventBus.getInstance().post(new FragmentMessage.EvntUpdateUI());
                }

                @Override
                public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                }
            });
        }
    }

    /**
     * Meant to be called from the host's pause so unsent text is kept as a draft.
     */
    public void pause() {
        saveDraft();
    }

    public void onDestroy() {

    }
}
