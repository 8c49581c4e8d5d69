/*
 * Shows a conversation's image messages as a list of day groups, each a flow of square thumbnails
 * that open a one-image preview when tapped. onCreate inflates the binding, and initData reads the
 * "tlkId" extra and asks the presenter to fetch with it and 5002. The presenter returns results
 * through onMessageList, which stores them. refreshData then groups them by day into maps with
 * "date" and "data" keys, which the adapter binds. Each message's message text is parsed as JSON
 * to get its "thumbUrl" and "url" values.
 */
package com.os.soft.lztapp.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.presenter.MessageHistoryPresenter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.PicPreviewBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.util.IdGenerator;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.DisplayUtils;
import com.xuexiang.xui.widget.flowlayout.FlowLayout;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import app.session.ValueUtil;
import app.session.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.binding.MsgImgHistoryBinding;

import app.contract.IMessagePresenter;
import app.contract.IMessageView;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import imageoptions.ImageOptions;
import imageloader.ImageLoader;

public class MessageImgHistoryActivity extends PresenterActivity<IMessagePresenter> implements IMessageView {

    public MsgImgHistoryBinding binding;

    /**
     * Each item is a HashMap built by refreshData, holding a String under "date" and a
     * List<MsgInfo> under "data". The casts in bindData depend on those keys and types.
     */
    private final BaseRecyclerAdapter<HashMap, BaseViewHolder> mAdapter = new BaseRecyclerAdapter<HashMap, BaseViewHolder>() {
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.my_msg_history_imgitem;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder holder, int position, HashMap item) {
            String date = (String) item.get("date");
            List<MsgInfo> msgs = (List<MsgInfo>) item.get("data");
            TextView txtDate = holder.itemView.findViewById(R.id.txtDate);
            txtDate.setText(date);

            FlowLayout flowLayout = holder.itemView.findViewById(R.id.flowLayout);
            // Holders are recycled, so the old group's tiles must be cleared first, or they would
            // stay next to the new ones.
            flowLayout.removeAllViews();
            for (MsgInfo msg : msgs) {
                Logger.info("msgHis", msg.message);
// 开始解析
                Gson gson = new Gson();
                // Gson turns the message text into a raw Map, so thumbUrl and url are read by key
                // and not through a typed bean.
                Map msgHis = gson.fromJson(msg.message, Map.class);
                ImageView imageView = new ImageView(MessageImgHistoryActivity.this);
                // Square tiles take a quarter of DisplayUtils.getScreenWidth minus 50. For example, 1080 gives (1080 -
                // 50) / 4 = 257.
                int w = (DisplayUtils.getScreenWidth(MessageImgHistoryActivity.this) - 50) / 4;
                int h = w;
                ImageOptions imageOptions = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL).placeholder(ResUtils.getDrawable(R.drawable.msg_def_pic)).size(w, h);
                String thumbUrl = ValueUtil.stringValue(msgHis.get("thumbUrl"));
                String url = ValueUtil.stringValue(msgHis.get("url"));
                String iconUrl;
                // The tile shows thumbUrl unless it is empty or the two-character text "" (two
                // quote marks), in which case it falls back to url.
                if (TextUtils.isEmpty(thumbUrl) || "\"\"".equals(thumbUrl)) {
                    iconUrl = url;
                } else {
                    iconUrl = thumbUrl;
                }
                ImageLoader.getInstance().load(imageView, iconUrl, imageOptions);
                // The listener reads its URL from the view's tag, not from the local variables.
                // The tag is set further down, before any tap can happen.
                imageView.setOnClickListener(v -> {
                    String clickUrl = (String) v.getTag();
                    try {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            // The tapped tile's on-screen bounds are handed to the preview as the
                            // thumb rect of its single entry.
                            Rect bounds = new Rect();
                            v.getGlobalVisibleRect(bounds);
                            List<String> previews = new ArrayList<>();
                            previews.add(clickUrl);
                            // 打开图片预览
                            PreviewBuilder.from(MessageImgHistoryActivity.this)
                                    .setImgs(previews.stream().flatMap(new Function<String, Stream<PicPreviewBean>>() {
                                        @Override
                                        public Stream<PicPreviewBean> apply(String s) {
                                            PicPreviewBean previewBean = new PicPreviewBean();
                                            previewBean.setUrl(s);
                                            previewBean.setThumbRect(bounds);
                                            return Stream.of(previewBean);
                                        }
                                    }).collect(Collectors.toList()))
                                    .setCurrentIndex(0)
                                    .setSingleFling(true)
                                    .setProgressColor(R.color.btn_bg_color)
                                    .setType(PreviewBuilder.IndicatorType.Number)
                                    .setDrag(false)
                                    .start();
                        }
                    } catch (Exception e) {
                        // Any exception from building or starting the preview is logged with the
                        // message and stack, so a tap never crashes the list.
                        Logger.error("msgHis", "chat history open image error", e.getMessage(), e);
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The click target prefers url, then thumbUrl, which is the reverse of the display
                // choice. If both are empty or "", the tag is "", and the isEmpty check makes the
                // tap do nothing.
                if (TextUtils.isEmpty(url) || "\"\"".equals(url)) {
                    if (TextUtils.isEmpty(thumbUrl) || "\"\"".equals(thumbUrl)) {
                        imageView.setTag("");
                    } else {
                        imageView.setTag(thumbUrl);
                    }
                } else {
                    imageView.setTag(url);
                }
                // Each tile gets a 10 px left and top margin. With a 1080 screen, four tiles take
                // 4 * (257 + 10) = 1068, so four fit on a row.
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(w, h);
                mlp.leftMargin = 10;
                mlp.topMargin = 10;
                flowLayout.addView(imageView, mlp);
            }
        }
    };

    /**
     * Parses JSON into an android.os.Message with a Gson that has a CharSequence adapter. Any
     * CharSequence-typed field is read as a JSON string, and on writing, its text goes out raw
     * through jsonValue.
     */
    public static Message getMsgFromJson(String content) {
        //声明一个Gson对象
        //注册一个CharSequence类型的类型适配器
        Gson gson = new Gson().newBuilder().registerTypeAdapter(CharSequence.class, new TypeAdapter<CharSequence>() {
            @Override
            public void write(JsonWriter jsonWriter, CharSequence value) throws IOException {
                //序列化时调用
                jsonWriter.jsonValue(value.toString());
            }

            @Override
            public CharSequence read(JsonReader jsonReader) throws IOException {
                //反序列化时调用
                return jsonReader.nextString();
            }
        }).create();
        //Json字符串转对象
        return gson.fromJson(content, Message.class);
    }

    public String searchValue = "";
    private String tlkId = "";
    /**
     * Holds the last list the presenter delivered, replaced whole on each delivery.
     */
    private List<MsgInfo> messages = new ArrayList<>();

    @Override
    public IMessagePresenter initPresenter() {
        return new MessageHistoryPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MsgImgHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // mAdapter is a field initializer, so refreshData works even if results arrive before
        // initUI attaches it to the RecyclerView.
        initData();
        initUI();
        initEvents();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tlkId = getIntent().getStringExtra("tlkId");
        // tlkId is passed on as read, and it is null when the intent has no "tlkId" extra.
        presenter.fetchPage(tlkId, 5002);
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        binding.titleBar.setLeftClickListener(v -> finish());
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        binding.titleBar.setTitle("图片及视频");
        // 配置RecyclerView
        binding.recyclerView.setLayoutManager(new XLinearLayoutManager(binding.recyclerView.getContext()));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onMessageList(List<MsgInfo> messageItems) {
        // Clearing before addAll makes each delivery replace, not append to, the earlier results.
        messages.clear();
        messages.addAll(messageItems);
        Logger.info("", "查询图片聊天记录，总计有：" + messageItems.size());
        refreshData(messages);
    }

    public void refreshData(List<MsgInfo> messageItems) {
        List<HashMap> historyData = new ArrayList<>();
        HashMap historyDataMap = new HashMap();
        List<MsgInfo> msgsInDay = null;
        long preDay = 0;
        for (MsgInfo msg : messageItems) {
            // Integer division turns milliseconds into whole days since the epoch. For example, ts
            // 90,000,000 and 170,000,000 both give 1 and share a group, while 180,000,000 gives 2
            // and starts a new one.
            long curDay = msg.ts / (24 * 60 * 60 * 1000);
            // A group starts only when the day differs from the previous message's day. Input must
            // be ordered by time to get one group per day, and a day that appears again later gets
            // a second group.
            if (curDay != preDay) {
                msgsInDay = new ArrayList<>();
                // The group's header text comes from the ts of the first message that falls on
                // that day.
                String date = IdGenerator.formatDate(msg.ts);
                historyDataMap = new HashMap();
                historyDataMap.put("date", date);
                historyDataMap.put("data", msgsInDay);
                historyData.add(historyDataMap);
                preDay = curDay;
            }
            msgsInDay.add(msg);
        }
        // refresh hands the adapter the newly built list of day groups in place of its earlier
        // data.
        mAdapter.refresh(historyData);
    }
}
