/*
 * Lists meetings that have material and lets the user tick some for offline caching. load fetches
 * the list with the "token" extra. withCacheState copies each entry into a MeetingListBean and
 * marks it cached from the local meeting_info table. filter then rebuilds the shown subset from
 * the search text, and the adapter redraws. Ticks live in each item's needUpdate flag. The save
 * button passes every ticked meeting to MeetingCacheUtil, and a long press on a cached row opens
 * MeetingInfoCacheActivity for that meeting.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.os.soft.lztapp.api.MeetingCacheApi;
import com.os.soft.lztapp.bean.MeetingBean;
import com.os.soft.lztapp.bean.MeetingListBean;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.MeetingCacheNetUtil;
import com.os.soft.lztapp.core.util.MeetingCacheUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import app.binding.MeetingCacheBinding;
import es.dmoral.toasty.Toasty;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import storage.DatabaseManager;

/**
 * Meetings that have material: tick some and save to cache them for offline reading; a cached
 * meeting opens its material.
 */
public class MeetingCacheActivity extends BaseActivity {
    public MeetingCacheBinding binding;
    /**
     * Full result of the last load; the adapter reads only shown, never this list.
     */
    public final List<MeetingListBean> meetings = new ArrayList<>();
    /**
     * The meetings that match the search text, in load order. The adapter indexes into this list,
     * so filter must rebuild it whenever meetings changes.
     */
    private final List<MeetingListBean> shown = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MeetingCacheBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        token = getIntent().getStringExtra("token");
        MeetingCacheNetUtil.getInstance().init(getApplicationContext());
        binding.titleTv.setText("会议资料");
        binding.backBtn.setOnClickListener(v -> finish());
        binding.docRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.docRecyclerView.setAdapter(new MeetingAdapter());
        // Pull to refresh runs load again, which replaces meetings but keeps the current search.
        binding.refreshView.setOnRefreshListener(layout -> load());
        binding.saveButton.setOnClickListener(v -> cacheChosen());
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters the list already loaded and sends no request.
                filter(s.toString());
            }
        });
        load();
    }

    private void load() {
        binding.titleLoadingLayout.setVisibility(View.VISIBLE);
        // Success and failure both end in done, so the loading layout and the refresh state are
        // cleared either way.
        disposables.add(HttpUtil.initService("http://203.0.113.10:7070", MeetingCacheApi.class)
                .queryMaterialsForList(token)
                .compose(RxUtil.handleAuthApiResult())
                .map(this::withCacheState)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(list -> {
                    // A reload brings new item objects, so ticks made on the old items are lost.
                    meetings.clear();
                    meetings.addAll(list);
                    // Reapplies the current search so the new list appears filtered the same way;
                    // null text counts as an empty filter.
                    filter(binding.searchEdit.getText() == null ? "" : binding.searchEdit.getText().toString());
                    done();
                }, e -> {
                    Toasty.error(this, "加载会议资料失败").show();
                    done();
                }));
    }

    private void done() {
        binding.titleLoadingLayout.setVisibility(View.GONE);
        binding.refreshView.finishRefresh();
    }

    /**
     * Marks the meetings whose material is stored here, and those with a newer release.
     */
    private List<MeetingListBean> withCacheState(List<MeetingBean> beans) {
        List<MeetingListBean> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        try {
            for (MeetingBean bean : beans) {
                MeetingListBean item = new MeetingListBean();
                item.setId(bean.getId());
                item.setMeetingName(bean.getMeetingName());
                item.setMeetingTime(bean.getMeetingTime());
                item.setMeetingAddress(bean.getMeetingAddress());
                item.setReleaseVersion(bean.getReleaseVersion());
                // Rows at version "0" wait for their first download.
                try (Cursor cursor = db.query("meeting_info", new String[]{"version"}, "mid = ? and version != ?",
                        new String[]{bean.getId(), "0"}, null, null, null)) {
                    // Only the row count matters: any row for this meeting with a version other
                    // than "0" marks it cached. For example, a single row at "0" leaves it
                    // uncached.
                    item.setCached(cursor.getCount() > 0);
                }
                list.add(item);
            }
        } finally {
            // Runs in finally, so the database is closed after all the queries even if one of them
            // throws.
            DatabaseManager.getInstance().close();
        }
        return list;
    }

    private void filter(String keyword) {
        shown.clear();
        for (MeetingListBean item : meetings) {
            // An empty keyword keeps every meeting. Otherwise the name must contain the keyword
            // exactly as typed, and meetings with no name are dropped.
            if (keyword.isEmpty() || (item.getMeetingName() != null && item.getMeetingName().contains(keyword))) {
                shown.add(item);
            }
        }
        // The empty view shows both when nothing was loaded and when nothing matches the search.
        binding.emptyLayout.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        binding.docRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void cacheChosen() {
        List<MeetingListBean> chosen = new ArrayList<>();
        // Scans meetings rather than shown, so ticked items hidden by the search are cached too.
        for (MeetingListBean item : meetings) {
            if (item.isNeedUpdate()) chosen.add(item);
        }
        if (chosen.isEmpty()) {
            Toasty.warning(this, "请选择要缓存的会议").show();
            return;
        }
        new MeetingCacheUtil().saveMeeting(chosen);
        Toasty.success(this, "开始缓存 " + chosen.size() + " 个会议的资料").show();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    private class MeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MeetingListBean item = shown.get(position);
            CheckedTextView text = (CheckedTextView) holder.itemView;
            text.setText(item.getMeetingName() + "\n" + item.getMeetingTime() + (item.isCached() ? "  [已缓存]" : ""));
            // The check mark mirrors needUpdate, and a tap flips the flag on the item itself, so a
            // tick survives rebinding and refiltering.
            text.setChecked(item.isNeedUpdate());
            text.setOnClickListener(v -> {
                item.setNeedUpdate(!item.isNeedUpdate());
                text.setChecked(item.isNeedUpdate());
            });
            text.setOnLongClickListener(v -> {
                // Returning false for an uncached row leaves the long press unhandled.
                if (!item.isCached()) return false;
                Intent intent = new Intent(MeetingCacheActivity.this, MeetingInfoCacheActivity.class);
                intent.putExtra("mid", item.getId());
                intent.putExtra("meetingName", item.getMeetingName());
                startActivity(intent);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
