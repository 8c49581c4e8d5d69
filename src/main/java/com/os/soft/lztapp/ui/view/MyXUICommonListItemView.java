package com.os.soft.lztapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.OrgTree;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;

/**
 * A list row for a person or an organisation: picture, name, and department and job below it.
 */
public class MyXUICommonListItemView extends XUICommonListItemView {
    public MyXUICommonListItemView(Context context) {
        super(context);
    }

    public MyXUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A row for the node: its name, "department job" under it, and the person picture.
     */
    public static MyXUICommonListItemView createView(OrgTree tree, Context context, int height) {
        MyXUICommonListItemView view = new MyXUICommonListItemView(context);
        view.setOrientation(VERTICAL);
        view.setText(tree.getNodeName());
        String dep = tree.getDepName() == null ? "" : tree.getDepName();
        String job = tree.getJobName() == null ? "" : tree.getJobName();
        view.setDetailText((dep + " " + job).trim());
        view.setImageDrawable(context.getDrawable(R.drawable.person));
        view.setAccessoryType(ACCESSORY_TYPE_CUSTOM);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /**
     * A one-line row: icon, then the title.
     */
    public static MyXUICommonListItemView createHorView(String title, Context context, int height, @DrawableRes int icon) {
        MyXUICommonListItemView view = new MyXUICommonListItemView(context);
        view.setOrientation(HORIZONTAL);
        view.setText(title);
        view.setImageDrawable(context.getDrawable(icon));
        view.setAccessoryType(ACCESSORY_TYPE_CUSTOM);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /**
     * Puts the detail text right after the title instead of at the end.
     */
    public void setLeftDetail() {
        getDetailTextView().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setSizeDetail(int titleSize, int detailSize) {
        setTitleSize(titleSize);
        setDetailTitleSize(detailSize);
    }

    public void setJobSizeDetail(int detailSize) {
        setDetailTitleSize(detailSize);
    }

    public ImageView getMImageView() {
        return getImageView();
    }

    public void hideIcon() {
        getImageView().setVisibility(View.GONE);
    }
}
