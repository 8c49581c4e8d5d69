/*
 * Offers five ways to search for the typed text. Searching by name, job or phone number opens
 * OrgSearchActivity, and by organization or department opens OrgDetailActivity. searchValue holds
 * the current text; it starts from the "searchValue" intent extra, and a text watcher updates it
 * and copies it into every row's detail text. initUI builds the rows before initEvents attaches
 * that watcher, because showSearchText needs all five rows to exist. A separate button opens the
 * user's own QR code.
 */
package com.os.soft.lztapp.ui.activity;

import navigation.ActivityNavigator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.binding.SearchAddFriendBinding;
import app.session.AppSession;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.ui.view.MyXUICommonListItemView;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

public class SearchGroupActivity extends BaseActivity {
    public SearchAddFriendBinding binding;

    public XUIGroupListView groupListView;
    /**
     * onCreate replaces this with the intent extra, so it is null when that extra is absent;
     * TextUtils.isEmpty treats null as empty.
     */
    public String searchValue = "";

    public MyXUICommonListItemView byNameItem;
    public MyXUICommonListItemView byJobItem;
    public MyXUICommonListItemView byPhoneItem;
    public MyXUICommonListItemView byOrgItem;
    public MyXUICommonListItemView byDepartmentItem;

    /**
     * Row height in pixels: 80 dp converted for the screen density.
     */
    public int groupHeight = 0;

    private int titleSize = 0;
    private int detailSize = 0;

    // 机构方式搜索
    private void gotoSearchOrg(String searchName, String searchTitle){
        // Blank input only shows a warning toast. Otherwise the field key and the text go to
        // OrgDetailActivity together with action "2".
        if(TextUtils.isEmpty(searchValue)){
            Toasty.warning(this, "请输入搜索内容").show();
        }else{
            HashMap<String, Object> params = new HashMap<>();
            params.put("orgSearchName", searchName);
            params.put("orgSearchValue", searchValue);
            params.put("action", "2");
            ActivityNavigator.navigate(OrgDetailActivity.class, params);
        }
    }

    // 人员方式搜索
    private void gotoSearch(String searchName, String searchTitle){
        // Uses the same empty check, then passes the field key, the text and a display title to
        // OrgSearchActivity.
        if(TextUtils.isEmpty(searchValue)){
            Toasty.warning(this, "请输入搜索内容").show();
        }else{
            HashMap<String, Object> params = new HashMap<>();
            params.put("searchName", searchName);
            params.put("searchValue", searchValue);
            params.put("searchTitle", searchTitle);
            ActivityNavigator.navigate(OrgSearchActivity.class, params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchAddFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Read before initUI so that the box and the rows start with the passed-in text.
        searchValue = getIntent().getStringExtra("searchValue");

        // 初始化ui
        initUI();
        // 初始化事件
        initEvents();
    }

    private void initEvents() {
        // 标题栏点击
        binding.titleBar.setLeftClickListener(view -> {
            finish();
        });

        // 编辑输入框变更
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates searchValue and refreshes all five row details; deleting all
                // the text clears them.
                searchValue = s.toString();
                showSearchText();
            }
        });

        // 软键盘的确定事件
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the keyboard action to the default handling, so no search
                // starts from the keyboard.
                return false;
            }
        });

        // "我的二维码"按钮点击
        binding.llCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 我的二维码
                MyQrCodeActivity.startActivity("0", AppSession.getInstance().user.getPersonUuid(), "我的二维码");
            }
        });
    }

    private void initUI() {
        // 编辑搜索输入框填充
        binding.searchEdit.setText(searchValue);

        groupListView = binding.groupListView;
        // 绑定分组布局项的尺寸
        groupHeight = DensityUtils.dp2px(this, 80.0F);
        int groupPadding = 0;
        // Text-size theme 0 gives a 50 dp icon column with title and detail sizes 15 and 13. Theme
        // 1 gives 60 dp with 20 and 18. Any other value leaves the column width and both sizes at
        // 0.
        if(getTextSizeTheme() == 0){
            groupPadding = DensityUtils.dp2px(this, 50.0F);
            titleSize = 15;
            detailSize = 13;
        }else if(getTextSizeTheme() == 1){
            groupPadding = DensityUtils.dp2px(this, 60.0F);
            titleSize = 20;
            detailSize = 18;
        }

        XUIGroupListView.Section section = XUIGroupListView.newSection(this).setLeftIconSize(groupPadding, ViewGroup.LayoutParams.WRAP_CONTENT);
        section.setSeparatorDrawableRes(R.drawable.group_list_item_bg_with_border_double_focus,
                R.drawable.group_list_item_bg_with_border_double_focus,
                R.drawable.group_list_item_bg_with_border_bottom_focus,
                R.drawable.group_list_item_bg_with_border_bottom_focus);

        // Each row gets its label, the shared height and an icon. setLeftDetail and setSizeDetail
        // then apply the detail placement and the theme sizes chosen above.
        byNameItem = MyXUICommonListItemView.createHorView("按姓名搜索：", this, groupHeight, R.drawable.icon_name_select);
        byNameItem.setLeftDetail();
        byNameItem.setSizeDetail(titleSize, detailSize);

        byJobItem = MyXUICommonListItemView.createHorView("按职务搜索：", this, groupHeight, R.drawable.icon_position_select);
        byJobItem.setLeftDetail();
        byJobItem.setSizeDetail(titleSize, detailSize);

        byPhoneItem = MyXUICommonListItemView.createHorView("按手机号搜索：", this, groupHeight, R.drawable.icon_phonesearch_select);
        byPhoneItem.setLeftDetail();
        byPhoneItem.setSizeDetail(titleSize, detailSize);

        byOrgItem = MyXUICommonListItemView.createHorView("按机构搜索：", this, groupHeight, R.drawable.icon_organization_select);
        byOrgItem.setLeftDetail();
        byOrgItem.setSizeDetail(titleSize, detailSize);

        byDepartmentItem = MyXUICommonListItemView.createHorView("按部门搜索：", this, groupHeight, R.drawable.icon_organizationsearch_select);
        byDepartmentItem.setLeftDetail();
        byDepartmentItem.setSizeDetail(titleSize, detailSize);

        //按姓名搜索
        section.addItemView(byNameItem, view -> gotoSearch("personName","姓名"));
        //按职务搜索
        section.addItemView(byJobItem, view -> gotoSearch("jobName","职务"));
        //按手机号搜索
        section.addItemView(byPhoneItem, view -> gotoSearch("phoneNumber", "手机号"));
        //按机构搜索
        section.addItemView(byOrgItem, view -> gotoSearchOrg("orgName", "机构"));
        //按部门搜索
        section.addItemView(byDepartmentItem, view -> gotoSearchOrg("depName", "部门"));

        // Attaches the five rows to the list view in the order they were added.
        section.addTo(binding.groupListView);

        // The setText on searchEdit above runs before the watcher exists, so only this call fills
        // the rows with the starting text.
        showSearchText();
    }

    /**
     * Needs every row already built. initUI calls it once, and the watcher calls it after each
     * edit.
     */
    private void showSearchText(){
        byNameItem.setDetailText(searchValue);
        byJobItem.setDetailText(searchValue);
        byPhoneItem.setDetailText(searchValue);
        byOrgItem.setDetailText(searchValue);
        byDepartmentItem.setDetailText(searchValue);
    }
}
