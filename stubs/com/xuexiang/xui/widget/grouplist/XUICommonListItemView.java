package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.view.ViewGroup;

import com.xuexiang.xui.R;

/**
 * XUI stand-in: one row of a group list: icon, title over detail text, and an accessory
 * (chevron, switch or a custom view) at the end.
 */
public class XUICommonListItemView extends RelativeLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int ACCESSORY_TYPE_NONE = 0;
    public static final int ACCESSORY_TYPE_CHEVRON = 1;
    public static final int ACCESSORY_TYPE_SWITCH = 2;
    public static final int ACCESSORY_TYPE_CUSTOM = 3;

    protected final ImageView mImageView;
    protected final LinearLayout mTextContainer;
    protected final TextView mTextView;
    protected final TextView mDetailTextView;
    protected final FrameLayout mAccessoryView;
    private Switch mSwitch;

    public XUICommonListItemView(Context context) {
        this(context, null);
    }

    public XUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        mImageView = new ImageView(context);
        mImageView.setId(R.id.group_list_item_imageView);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(ALIGN_PARENT_START);
        imageParams.addRule(CENTER_VERTICAL);
        addView(mImageView, imageParams);

        mAccessoryView = new FrameLayout(context);
        mAccessoryView.setId(R.id.group_list_item_accessoryView);
        LayoutParams accessoryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accessoryParams.addRule(ALIGN_PARENT_END);
        accessoryParams.addRule(CENTER_VERTICAL);
        addView(mAccessoryView, accessoryParams);

        mTextContainer = new LinearLayout(context);
        mTextContainer.setId(R.id.group_list_item_textContainer);
        mTextContainer.setOrientation(LinearLayout.VERTICAL);
        mTextView = new TextView(context);
        mTextView.setId(R.id.group_list_item_textView);
        mDetailTextView = new TextView(context);
        mDetailTextView.setId(R.id.group_list_item_detailTextView);
        View space = new View(context);
        space.setId(R.id.group_list_item_space);
        mTextContainer.addView(mTextView);
        mTextContainer.addView(space, new LinearLayout.LayoutParams(pad / 2, pad / 4));
        mTextContainer.addView(mDetailTextView);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(END_OF, R.id.group_list_item_imageView);
        textParams.addRule(START_OF, R.id.group_list_item_accessoryView);
        textParams.addRule(CENTER_VERTICAL);
        textParams.setMarginStart(pad);
        addView(mTextContainer, textParams);
    }

    public void setOrientation(int orientation) {
        mTextContainer.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setDetailText(CharSequence text) {
        mDetailTextView.setText(text);
        mDetailTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public CharSequence getDetailText() {
        return mDetailTextView.getText();
    }

    public TextView getDetailTextView() {
        return mDetailTextView;
    }

    public void setTitleSize(float sp) {
        if (sp > 0) mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setDetailTitleSize(float sp) {
        if (sp > 0) mDetailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setAccessoryType(int type) {
        mAccessoryView.removeAllViews();
        // A '>' text stands in for the chevron; XUI shows an arrow image there.
        if (type == ACCESSORY_TYPE_CHEVRON) {
            TextView chevron = new TextView(getContext());
            chevron.setText(">");
            mAccessoryView.addView(chevron);
        } else if (type == ACCESSORY_TYPE_SWITCH) {
            // A new Switch is made on each call, so one fetched earlier by getSwitch() is dropped;
            // XUI makes it once and reuses it.
            mSwitch = new Switch(getContext());
            mSwitch.setGravity(Gravity.CENTER);
            mAccessoryView.addView(mSwitch);
        }
        mAccessoryView.setVisibility(type == ACCESSORY_TYPE_NONE ? GONE : VISIBLE);
    }

    public Switch getSwitch() {
        return mSwitch;
    }

    public void addAccessoryCustomView(View view) {
        // Adds the view whatever the accessory type; XUI adds it only when the type is
        // ACCESSORY_TYPE_CUSTOM.
        mAccessoryView.addView(view);
    }

    public ViewGroup getAccessoryContainerView() {
        return mAccessoryView;
    }
}
