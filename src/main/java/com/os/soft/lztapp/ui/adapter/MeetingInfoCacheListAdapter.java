/*
 * Shows a list of meeting entries in two row styles, picked by each bean's view type. Type 0
 * inflates a header row with a name and a divider. Type 1 inflates a child row with a name, a
 * share button, an expiry status and an upload time. A tap on a row reaches the listener given to
 * setOnItemClickListener only when that entry has a non-empty file path. Each time a child row is
 * bound, its validity date is compared with AppUtil's current server time to choose the expiry
 * text, and an expired row loses both its share button and its click handler.
 */
package com.os.soft.lztapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.MeetingInfoListBean;
import com.os.soft.lztapp.core.util.AppUtil;

import app.session.AppSession;
import app.session.FileOpener;
import app.session.Logger;

import es.dmoral.toasty.Toasty;

import java.util.List;

import listener.ItemClickListener;

public class MeetingInfoCacheListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private List<MeetingInfoListBean> mListData;
	private ItemClickListener<MeetingInfoListBean> mOnItemClickListener;
	
	public MeetingInfoCacheListAdapter(Context context, List<MeetingInfoListBean> data) {
		mContext = context;
		mListData = data;
	}
	
	@Override
	public int getItemCount() {
		return mListData.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// The bean's view type is passed to onCreateViewHolder as viewType, so only the values 0
		// and 1 get a holder there.
		return mListData.get(position).getView_type();
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof MeetingInfoHolder) {
			final MeetingInfoHolder meetingInfoHolder = (MeetingInfoHolder) holder;
			final MeetingInfoListBean model = mListData.get(position);
			meetingInfoHolder.name.setText(model.getIssueName());
			
			// The divider is hidden only on the first row, so dividers appear between rows. Both
			// branches set the visibility because holders are recycled.
			if (position == 0) {
				meetingInfoHolder.divider.setVisibility(View.GONE);
			} else {
				meetingInfoHolder.divider.setVisibility(View.VISIBLE);
			}
			
			// getAdapterPosition is read when the click happens, not captured at bind time, so the
			// reported position still holds after later inserts or removals.
			meetingInfoHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null && !TextUtils.isEmpty(model.getFile_path())) {
						mOnItemClickListener.onItemClickListener(model, meetingInfoHolder.getAdapterPosition());
					}
				}
			});
		}
		
		if (holder instanceof MeetingInfoChildHolder) {
			final MeetingInfoChildHolder meetingInfoHolder = (MeetingInfoChildHolder) holder;
			final MeetingInfoListBean model = mListData.get(position);
			meetingInfoHolder.name.setText(model.getIssueName());
			meetingInfoHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null && !TextUtils.isEmpty(model.getFile_path())) {
						mOnItemClickListener.onItemClickListener(model, meetingInfoHolder.getAdapterPosition());
					}
				}
			});
			
			// A share flag of 1 hides the button with INVISIBLE, which keeps its layout space. Any
			// other value shows it, but the expiry check below may hide it again.
			if (model.getShareFlag() == 1) {
				meetingInfoHolder.share_bn.setVisibility(View.INVISIBLE);
			} else {
				meetingInfoHolder.share_bn.setVisibility(View.VISIBLE);
			}
			
			meetingInfoHolder.share_bn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing needs a non-empty session account. Without one, a warning toast asks
					// the user to log in first.
					if (TextUtils.isEmpty(AppSession.getInstance().account)) {
						Toasty.warning(mContext, "请先登录!").show();
					} else {
						FileOpener.shareFile(mContext, model
								.getFile_path(), model.getFile_name());
					}
				}
			});
			
			// A validity date of 0 or less means the entry has no expiry, so the status is cleared
			// and removed from the layout. The status is reset in both branches because holders
			// are reused.
			if (model.getValidityDate() > 0) {
				meetingInfoHolder.meetingChildStatus.setVisibility(View.VISIBLE);
				Logger.debug("test_diff", model.getIssueName(), model
						.getValidityDate(), AppUtil.getCurrentServerTime());
				// The division below treats diff as milliseconds, so both values must be in the
				// same millisecond scale.
				long diff = model.getValidityDate() - AppUtil.getCurrentServerTime();
				if (diff < 0) {
					meetingInfoHolder.meetingChildStatus.setText("已过期");
					meetingInfoHolder.share_bn.setVisibility(View.INVISIBLE);
					// Removing the listener blocks taps on an expired row. A recycled holder gets
					// a listener again, because one is set at the start of every bind.
					meetingInfoHolder.itemView.setOnClickListener(null);
				} else {
					// Integer division truncates at each step. A diff of 90,000,000 ms gives 1500
					// minutes, 25 hours and 1 day, so the day text is used. A diff of 30,000 ms
					// gives 0 minutes, so the falls-through "soon" text is shown.
					int minutes = (int) (diff / (1000 * 60));
					
					int hours = minutes / 60;
					
					int days = hours / 24;
					if (days > 0) {
						meetingInfoHolder.meetingChildStatus.setText("还有" + days + "天过期");
					} else {
						if (hours > 0) {
							meetingInfoHolder.meetingChildStatus.setText("还有" + hours + "小时过期");
						} else {
							if (minutes > 0) {
								meetingInfoHolder.meetingChildStatus.setText(
										"还有" + minutes + "分钟过期");
							} else {
								meetingInfoHolder.meetingChildStatus.setText("即将过期");
							}
						}
					}
				}
			} else {
				meetingInfoHolder.meetingChildStatus.setText("");
				meetingInfoHolder.meetingChildStatus.setVisibility(View.GONE);
			}
			
			// An upload time of 0 or less hides the line. Otherwise the millisecond timestamp is
			// formatted with TimeUtils.millis2String.
			if (model.getUploadTime() > 0) {
				meetingInfoHolder.meetingChildUploadTime.setVisibility(View.VISIBLE);
				meetingInfoHolder.meetingChildUploadTime.setText("上传时间 : " + TimeUtils
						.millis2String(model.getUploadTime()));
			} else {
				meetingInfoHolder.meetingChildUploadTime.setText("");
				meetingInfoHolder.meetingChildUploadTime.setVisibility(View.GONE);
			}
		}
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Any viewType other than 0 or 1 returns null.
		if (viewType == 0) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_info_list, parent, false);
			return new MeetingInfoHolder(view);
		}
		
		if (viewType == 1) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_info_child, parent, false);
			return new MeetingInfoChildHolder(view);
		}
		
		return null;
	}
	
	
	/**
	 * Holds the views for header rows. Each lookup runs once per inflated view; binding uses only
	 * name and divider.
	 */
	public static class MeetingInfoHolder extends RecyclerView.ViewHolder {
		public TextView name;
		private TextView reporter_tv;
		private TextView attendance_dept_tv;
		private View divider;
		
		public MeetingInfoHolder(@NonNull View view) {
			super(view);
			this.name = view.findViewById(R.id.meeing_info_name);
			this.reporter_tv = view.findViewById(R.id.reporter_tv);
			this.attendance_dept_tv = view.findViewById(R.id.attendance_dept_tv);
			this.divider = view.findViewById(R.id.divider);
		}
	}
	
	/**
	 * Holds the views for child rows. The fields are public so the adapter can set them during
	 * binding.
	 */
	public static class MeetingInfoChildHolder extends RecyclerView.ViewHolder {
		public TextView share_bn;
		public TextView name;
		public TextView meetingChildStatus;
		public TextView meetingChildUploadTime;
		
		public MeetingInfoChildHolder(@NonNull View view) {
			super(view);
			this.name = view.findViewById(R.id.meeing_info_name);
			this.share_bn = view.findViewById(R.id.share_bn);
			this.meetingChildStatus = view.findViewById(R.id.meetingChildStatus);
			this.meetingChildUploadTime = view.findViewById(R.id.meetingChildUploadTime);
		}
	}
	
	/**
	 * The listener may be set or replaced at any time. Click handlers check it when a click
	 * happens, so passing null turns off item clicks.
	 */
	public void setOnItemClickListener(ItemClickListener<MeetingInfoListBean> onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
}
