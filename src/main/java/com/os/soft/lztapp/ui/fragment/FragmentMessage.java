/*
 * Shows the conversation list that the conversation presenter supplies, and keeps it current. The
 * presenter is asked to load when the view is created, on pull-to-refresh, and whenever an
 * EvntUpdateUI event arrives on the event bus. It answers through postConversationList, which
 * posts to the main handler before replacing the shared conversations list that the adapter reads.
 * Long-press actions call the presenter directly, and the list only changes when
 * postConversationList is next called.
 */
package com.os.soft.lztapp.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.fragment.PresenterFragment;
import com.os.soft.lztapp.ui.activity.ChatActivity;
import com.os.soft.lztapp.ui.activity.ChatSearchActivity;
import com.os.soft.lztapp.ui.activity.MainActivity;
import com.os.soft.lztapp.ui.activity.MyGroupActivity;
import com.os.soft.lztapp.ui.activity.MyOrgActivity;
import com.os.soft.lztapp.ui.activity.NewFriendlActivity;
import com.os.soft.lztapp.ui.activity.XYLinkMeetingActivity;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.util.ArrayList;
import java.util.List;

import app.binding.ChatListItemBinding;
import app.binding.FragmentMessageBinding;
import app.presenter.ConversationPresenter;
import app.session.EventBus;
import contract.BaseConversationPresenter;
import contract.ConversationView;
import imageloader.ImageLoader;
import imageoptions.ImageOptions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The conversation list: pinned first, each with name, last message, time, unread count and the
 * @-me mark; a tap opens the chat, a long press pins or unpins it or marks it read. The unread
 * total goes to the main screen's badge.
 */
public class FragmentMessage extends PresenterFragment<BaseConversationPresenter> implements ConversationView {
    /**
     * Set in onCreateView; postConversationList skips its update while this is still null.
     */
    public FragmentMessageBinding binding;
    /**
     * The adapter reads this list by position; postConversationList clears and refills it on the
     * main thread.
     */
    public final List<TlkInfo> conversations = new ArrayList<>();
    /**
     * Moves presenter results onto the UI thread, whatever thread calls postConversationList.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Created in onViewCreated and disposed in onDestroyView, so events stop reaching a view that
     * has gone.
     */
    private Disposable updates;

    /**
     * Posted when a conversation changed elsewhere (opened, its settings or draft changed).
     */
    public static class EvntUpdateUI {
        private String tlk;

        public String getTlk() {
            return tlk;
        }

        public void setTlk(String tlk) {
            this.tlk = tlk;
        }
    }

    @Override
    public BaseConversationPresenter initPresenter() {
        return new ConversationPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMessageBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(new ConversationAdapter());
        // The refresh animation ends at once rather than when the data arrives; the reload passes
        // false, unlike the first load.
        binding.data.setOnRefreshListener(layout -> {
            presenter.waitAndLoadConversations(false);
            layout.finishRefresh();
        });
        binding.searchEdit.setOnClickListener(v -> startActivity(new Intent(getContext(), ChatSearchActivity.class)));
        binding.titlebar.setTitle("消息");
        binding.titlebar.addAction(new TitleBar.TextAction("更多") {
            @Override
            public void performAction(View view) {
                // These screens match the labels below by index: choosing item `which` opens
                // `screens[which]`, so both arrays must keep the same order and length.
                Class<?>[] screens = {MyOrgActivity.class, NewFriendlActivity.class, MyGroupActivity.class, XYLinkMeetingActivity.class};
                new AlertDialog.Builder(view.getContext())
                        .setItems(new String[]{"组织架构", "新的朋友", "我的群组", "加入会议"},
                                (dialog, which) -> startActivity(new Intent(getContext(), screens[which])))
                        .show();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any EvntUpdateUI reloads the whole list, whatever its tlk holds; events are handled on
        // the main thread.
        updates = EventBus.getInstance().toObservable(EvntUpdateUI.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> presenter.waitAndLoadConversations(false));
        // Only this first load passes true.
        presenter.waitAndLoadConversations(true);
    }

    @Override
    public void onDestroyView() {
        // Null if the view was destroyed before onViewCreated ran.
        if (updates != null) updates.dispose();
        super.onDestroyView();
    }

    @Override
    public void postConversationList(List<TlkInfo> list) {
        main.post(() -> {
            // A result that arrives before onCreateView has run is dropped.
            if (binding == null) return;
            conversations.clear();
            conversations.addAll(list);
            // The empty-state view shows only when the new list has no entries.
            binding.nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            binding.recyclerView.getAdapter().notifyDataSetChanged();
            int unread = 0;
            // Muted conversations add nothing to the badge. For example, unread counts 3, 5
            // (muted) and 2 give a total of 5.
            for (TlkInfo info : list) unread += info.isMute ? 0 : info.unReadCnt;
            // The badge is updated only when the host is MainActivity; under any other host the
            // total is computed but not shown.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).updateUnReadCount(1, unread);
            }
        });
    }

    /**
     * ChatActivity receives the conversation as TlkInfo's string form under the key "tlk_info".
     */
    private void open(TlkInfo info) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("tlk_info", info.toString());
        startActivity(intent);
    }

    /**
     * Holds no data of its own; it binds rows straight from conversations.
     */
    private class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ChatListItemBinding item = ChatListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The shared chat row also carries a checkbox and a selection title, which this list
            // hides.
            item.chatCb.setVisibility(View.GONE);
            item.chatSelectTitle.setVisibility(View.GONE);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(item.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TlkInfo info = conversations.get(position);
            // The row's binding is rebuilt from the recycled view on each bind instead of being
            // kept in the holder.
            ChatListItemBinding item = ChatListItemBinding.bind(holder.itemView);
            // A non-empty remark takes the place of the name.
            String name = TextUtils.isEmpty(info.remark) ? info.name : info.remark;
            // Two lines are built. A pinned item named "Team" with time 10:05, 2 unread, an
            // @-mention and draft "hi" gives "[置顶] Team  10:05  (2)" and then "[有人@我] [草稿] hi".
            StringBuilder text = new StringBuilder();
            if (info.isTop) text.append("[置顶] ");
            text.append(name == null ? "" : name);
            if (info.lastTime != null) text.append("  ").append(info.lastTime);
            if (info.unReadCnt > 0) text.append("  (").append(info.unReadCnt).append(")");
            text.append('\n');
            if (info.isAtMe) text.append("[有人@我] ");
            // A non-empty draft replaces the last message in the preview.
            if (!TextUtils.isEmpty(info.draftMsg)) text.append("[草稿] ").append(info.draftMsg);
            else if (info.lastMsg != null) text.append(info.lastMsg);
            item.searchResultTitle.setText(text);
            // Only the first picture is used; a null or empty list, or an empty first entry, falls
            // back to the default person drawable.
            String pic = info.pic == null || info.pic.isEmpty() ? null : info.pic.get(0);
            if (TextUtils.isEmpty(pic)) {
                item.avatarImg.setImageResource(R.drawable.person);
            } else {
                ImageLoader.getInstance().load(item.avatarImg, pic,
                        ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL).placeholder(ResUtils.getDrawable(R.drawable.person)));
            }
            // `info` is captured at bind time, so a recycled row acts on the conversation last
            // bound to it.
            holder.itemView.setOnClickListener(v -> open(info));
            holder.itemView.setOnLongClickListener(v -> {
                new AlertDialog.Builder(v.getContext())
                        .setItems(new String[]{info.isTop ? "取消置顶" : "置顶", "标为已读"}, (dialog, which) -> {
                            // The pin toggle uses the isTop value from bind time; the other item
                            // marks the conversation read by its target id.
                            if (which == 0) presenter.setTopConversation(info.tlkId, info.targetId, !info.isTop);
                            else presenter.markReadByTarget(info.targetId);
                        })
                        .show();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
