/*
 * Builds a dialog that confirms forwarding a message. If the message starts with "http", it is
 * loaded as an image; otherwise it is shown as text. When exactly one target conversation is set,
 * the dialog also shows that target's avatar and title. setMsg and setTlkInfo or setTlkInfos must
 * be called before initDialog builds the view, because that is the only place their values are
 * read. Both buttons dismiss the dialog and report through the inherited listener: cancel passes
 * an empty string, and send passes the trimmed input text.
 */
package com.os.soft.lztapp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.fragment.BaseDialogFragment;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

import imageoptions.ImageOptions;

/**
 * 消息窗口
 */

public class ForwardMsgDialog extends BaseDialogFragment {
	
	private List<TlkInfo> tlkInfos;
	private String msg;
	
	/**
	 * The flag is stored under "needMsg". When it is false, initDialog hides the text input.
	 */
	public static ForwardMsgDialog newInstance(boolean line) {
		ForwardMsgDialog dialog = new ForwardMsgDialog();
		Bundle bundle = new Bundle();
		bundle.putBoolean("needMsg", line);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	@Override
	public void changeLANDSCAPE() {
		setDialogWH(1000, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public void changePORTRAIT() {
		setDialogWH();
	}
	
	@Override
	public int getDialogType() {
		return 2;
	}
	
	@Override
	public int getDialogView() {
		return R.layout.dialog_chat_msg_forward;
	}
	
	@Override
	public int getDialogStyle() {
		return 0;
	}
	
	@Override
	public void destroyAll() {
		
	}
	
	@Override
	public void initDialog(final View parentView, Bundle savedInstanceState) {
		RadiusImageView avatarImg = (RadiusImageView) parentView.findViewById(R.id.avatar_img);
		TextView userTitle = (TextView) parentView.findViewById(R.id.user_title);
		TextView forwardMsgTv = (TextView) parentView.findViewById(R.id.forwardMsgTv);
		ImageView forwardMsgImg = (ImageView) parentView.findViewById(R.id.forwardMsgImg);
		TextView cancelBtn = (TextView) parentView.findViewById(R.id.cancel_btn);
		TextView sendBtn = (TextView) parentView.findViewById(R.id.send_btn);
		final EditText msgEdt = (EditText) parentView.findViewById(R.id.msgEdt);
		
		Bundle bundle = getArguments();
		// The flag defaults to true when the dialog has no arguments, for example when it was
		// created without newInstance.
		boolean needMsg = true;
		if (bundle != null) {
			needMsg = bundle.getBoolean("needMsg");
		}
		
		if (!needMsg) {
			msgEdt.setVisibility(View.GONE);
		}
		
		// The listener receives the clicked view, so it can tell cancel from send. Cancel always
		// reports an empty string.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.childClick(v, "");
				}
			}
		});
		
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first. The input is still read afterwards through the
				// captured msgEdt reference.
				dismiss();
				if (listener != null) {
					listener.childClick(v, msgEdt.getText().toString().trim());
				}
				
			}
		});
		
		// The avatar and title are filled only for a single target. With no targets or several,
		// the layout's own content stays. The target's pic list must hold at least one entry,
		// because get(0) is called on it.
		if (tlkInfos != null && tlkInfos.size() == 1) {
			if (TextUtils.isEmpty(tlkInfos.get(0).pic.get(0))) {
				avatarImg.setImageResource(R.drawable.person);
			} else {
				ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL).placeholder(ResUtils.getDrawable(R.drawable.person));
				ImageLoader.getInstance().load(avatarImg, tlkInfos.get(0).pic.get(0), options);
			}
			String remark = tlkInfos.get(0).remark;
			// A non-empty remark takes the place of the target's name.
			userTitle.setText(TextUtils.isEmpty(remark) ? tlkInfos.get(0).name : remark);
		}
		
		if (!TextUtils.isEmpty(msg)) {
			// Any message starting with "http" is treated as an image URL: the text view is hidden
			// and the image view is shown. A null or empty message leaves both views as the layout
			// defines them.
			if (msg.startsWith("http")) {
				forwardMsgTv.setVisibility(View.GONE);
				forwardMsgImg.setVisibility(View.VISIBLE);
				ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL);
				ImageLoader.getInstance().load(forwardMsgImg, msg, options);
			} else {
				forwardMsgTv.setText(msg);
			}
		}
	}
	
	@Override
	public void setDialogProperty() {
		setDialogAnim(android.R.style.Animation_Translucent);
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * Wraps the single target in a new list, replacing any list set earlier.
	 */
	public void setTlkInfo(TlkInfo tlkInfo) {
		tlkInfos = new ArrayList<TlkInfo>();
		tlkInfos.add(tlkInfo);
	}
	
	/**
	 * Keeps the caller's list as given. It is read later, in initDialog.
	 */
	public void setTlkInfos(List<TlkInfo> tlkInfos) {
		this.tlkInfos = tlkInfos;
	}
}
