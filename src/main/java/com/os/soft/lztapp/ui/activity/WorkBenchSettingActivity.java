/*
 * Shows a settings screen where the user picks a mobile or desktop workbench and asks the
 * presenter to apply it. Two list rows each carry a radio button that cannot be clicked directly,
 * and the row click handlers keep exactly one of them checked. The initial choice comes from the
 * session level. The change button passes both checked states to the presenter. The presenter then
 * calls back either changeTypeSuccess, which relaunches MainActivity in a fresh task, or
 * changeTypeFinish, which simply closes this screen.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import app.presenter.WorkBenchPresenter;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import es.dmoral.toasty.Toasty;

import app.session.AppSession;

import app.binding.WorkbenchSettingActivityBinding;

import app.contract.IChangeTypeView;

public class WorkBenchSettingActivity extends PresenterActivity<WorkBenchPresenter> implements IChangeTypeView {

    public WorkbenchSettingActivityBinding binding;

    public XUIGroupListView groupListView;
    private RadioButton mSelectMobile;
    private RadioButton mSelectPC;

    /**
     * Set by setModeSize from the text-size theme: 16 for theme 0 and 20 for theme 1, while any
     * other theme leaves it at 0; initView passes it to both row titles.
     */
    private int titleSize = 0;
    private int detailTitleSize = 0;

    private void initView() {

        groupListView = binding.groupListView;


        binding.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The left icon width is 50 dp converted to pixels for this display, and the icon height
        // wraps its content.
        int defaultSize = DensityUtils.dp2px(this, 50);
        XUIGroupListView.Section groupListItemDecoration = XUIGroupListView.newSection(this)
                .setLeftIconSize(defaultSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupListItemDecoration.setSeparatorDrawableRes(R.drawable.group_list_item_bg_with_border_double_focus,
                R.drawable.group_list_item_bg_with_border_double_focus,
                R.drawable.group_list_item_bg_with_border_bottom_focus,
                R.drawable.group_list_item_bg_with_border_bottom_focus);

        XUICommonListItemView mobileItemView = binding.groupListView.createItemView("移动版");
        mobileItemView.setAccessoryType(3);
        mSelectMobile = new RadioButton(this);
        // Direct taps on the radio are disabled so they reach the list row, whose handler sets
        // both radios together and keeps the pair mutually exclusive.
        mSelectMobile.setClickable(false);
        mobileItemView.addAccessoryCustomView(mSelectMobile);
        mobileItemView.setTitleSize(titleSize);
        // Tapping the mobile row checks its radio and unchecks the desktop one; if mobile is
        // already checked, nothing changes.
        groupListItemDecoration.addItemView(mobileItemView, view -> {
            if (!mSelectMobile.isChecked()) {
                mSelectMobile.setChecked(true);
                mSelectPC.setChecked(false);
            }
        });


        XUICommonListItemView pcItemView = binding.groupListView.createItemView("桌面版");
        pcItemView.setAccessoryType(3);
        mSelectPC = new RadioButton(this);
        mSelectPC.setClickable(false);
        pcItemView.addAccessoryCustomView(mSelectPC);
        pcItemView.setTitleSize(titleSize);
        groupListItemDecoration.addItemView(pcItemView, view -> {
            if (!mSelectPC.isChecked()) {
                mSelectMobile.setChecked(false);
                mSelectPC.setChecked(true);
            }
        });
        // The section is attached only after both rows are added, so both rows appear together in
        // this single section.
        groupListItemDecoration.addTo(groupListView);

        // The item handlers and the initial selection below always leave exactly one radio
        // checked, so exactly one of the two flags is true.
        binding.changeWorkbenchButton.setOnClickListener(v ->
                presenter.setWorkBenchType(mSelectMobile.isChecked(),mSelectPC.isChecked()));

        // Session level 2 preselects the desktop row, and any other level preselects the mobile
        // row.
        if (AppSession.getInstance().level == 2) {
            mSelectMobile.setChecked(false);
            mSelectPC.setChecked(true);
        } else {
            mSelectMobile.setChecked(true);
            mSelectPC.setChecked(false);
        }

    }

    private void setModeSize() {
        if (getTextSizeTheme() == 0) {
            titleSize = 16;
            detailTitleSize = 14;
        } else if (getTextSizeTheme() == 1) {
            titleSize = 20;
            detailTitleSize = 18;
        }
    }



    @Override
    public void changeTypeFinish() {
        finish();
    }

    @Override
    public void changeTypeSuccess() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("action", "change_work_bench");
        // NEW_TASK together with CLEAR_TASK empties the existing task, including this screen, so
        // MainActivity starts fresh with the "change_work_bench" action extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Toasty.success(this, "当前设置已为此模式，无需设置。");
    }

    @Override
    public WorkBenchPresenter initPresenter() {
        return new WorkBenchPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WorkbenchSettingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must run before initView, which reads titleSize while building the rows; otherwise the
        // titles would get size 0.
        setModeSize();
        initView();
    }
}
