/*
 * Lists friend requests grouped by the date they were added, lets the user accept or reject
 * pending ones, and filters the list by name. The presenter loads the requests and calls back
 * showMyNewFriendList, which keeps a copy in myFriendList. showTreePerson rebuilds the grouped
 * rows from that copy whenever the list, the search text or a request's state changes. Accepting
 * or rejecting records the row in opOrgtree, so the presenter's answerShow callback can update
 * that row's applyType and redraw. Long-pressing a row offers one action that deletes the stored
 * request from the local database.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.presenter.NewFriendsPresenter;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.ui.view.MyXUICommonListItemView;
import com.os.soft.lztapp.util.IdGenerator;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import app.session.Logger;

import popup.ListPopup;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.binding.NewFriendBinding;

import repository.ChatRepository;

import app.contract.INewFriendPresenter;
import app.contract.INewFriendView;

import app.session.AppSession;

import widget.ListDialogBuilder;

/**
 * Acts both as the view for the request presenter and as the click listener for every row; row
 * clicks read the OrgTree stored in the row's tag.
 */
public class NewFriendlActivity extends PresenterActivity<INewFriendPresenter> implements INewFriendView, View.OnClickListener{
    public XUIGroupListView groupListView;



    public NewFriendBinding binding;

     /**
      * Row height in pixels for each request row, derived from 80dp.
      */
     public int groupHeight=0;
   /**
    * Name filter read by showTreePerson; empty shows every account row, otherwise only rows whose
    * node name contains this text.
    */
   public String searchValue = "";

    /**
     * Latest full list from the presenter, kept so searches and redraws can re-filter without
     * reloading.
     */
    public List<OrgTree> myFriendList = new ArrayList<>();

    /**
     * Text sizes for row titles and status labels, set by setTextSizeMode.
     */
    private int titleSize=0;
    private int detailSize=0;

    /**
     * Icon size in pixels for section rows: 50dp by default, 60dp in the larger text theme.
     */
    public int size=0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = NewFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        groupHeight = DensityUtils.dp2px(this, 80);

        groupListView =binding.groupListView;
        binding.titleBar.setLeftClickListener(view -> finish());

        binding.titleBar.setTitle("新的朋友");

        binding.titleBar.addAction(new TitleBar.TextAction("添加朋友") {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(NewFriendlActivity.this, SearchGroupActivity.class);
                startActivity(intent);
            }
        });
        size = DensityUtils.dp2px(this, 50);
        groupHeight = DensityUtils.dp2px(this, 80);
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });



        // Pressing the keyboard's search key rebuilds the rows with the new filter from the cached
        // list, without asking the presenter again.
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    searchValue = v.getText().toString();

                    groupListView.removeAllViews();
                    showTreePerson(myFriendList);

                    // Returning false leaves the action unconsumed, so the keyboard's default
                    // handling still runs.
                    return false;
                }
                return false;
            }
        });

        // Starts the load, whose result arrives in showMyNewFriendList; unread request markers are
        // cleared right away and again in onStop.
        showLoading();
        presenter.loadNewFriends();
        clearUnread();
        setTextSizeMode();


    }

    /**
     * Subscribes to ChatRepository.clearUnread so the clearing actually runs; the observer
     * callbacks do nothing with the result.
     */
    private void clearUnread() {
        ChatRepository.clearUnread().subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

        });

    }

    @Override
    public void onStop() {
        super.onStop();
        clearUnread();
    }

    @Override
    public INewFriendPresenter initPresenter() {
        return new NewFriendsPresenter();
    }


    @Override
    public void showMyNewFriendList(List<OrgTree> orgtreeList) {
        myFriendList.clear();
        myFriendList.addAll(orgtreeList);
        groupListView .removeAllViews();
        if(orgtreeList.size()>0)
        {

                showTreePerson(orgtreeList);
                binding.refreshView.setVisibility(View.VISIBLE);
                 binding.empty.setVisibility(View.GONE);

        }
        else
        {
            binding.refreshView.setVisibility(View.GONE);
            binding.empty.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Removes each section currently attached to the group list view, looking each one up by
     * index.
     */
    public void clearGroupViews(){
        int sectionCount = groupListView.getSectionCount();
        for (int j = 0; j<sectionCount; j++){
            XUIGroupListView.Section sectionItem = groupListView.getSection(j);
            if(sectionItem!=null) {
                sectionItem.removeFrom(groupListView);
            }

        }

    }
    /**
     * Opens the person detail screen for the OrgTree stored on the clicked row, with an extra
     * marking this screen as the source; views without such a tag are ignored.
     */
    @Override
    public void onClick(View view) {


        OrgTree orgTree = (OrgTree) view.getTag();
        if(orgTree==null)
        {
            return;
        }
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("from","newFriend");
        intent.putExtra("orgUuId", orgTree.getPersonUuid());
        startActivity(intent);
    }
    /**
     * Builds the accessory shown on a row from applyType: 3, 2 and 4 give fixed status labels, 1
     * gives a verify button, and any other value gives an empty TextView.
     */
    private View getOpertionView(OrgTree orgTree)
    {
        if(orgTree.applyType==3)
        {
            TextView newTitle = new TextView(this);
            newTitle.setText("已添加");
            newTitle.setTextSize(detailSize);
            return newTitle;

        }
        else if(orgTree.applyType==2)
        {
            TextView newTitle = new TextView(this);
            newTitle.setText("待通过");
            newTitle.setTextSize(detailSize);
            return newTitle;
        }
        else if(orgTree.applyType==4)
        {
            TextView newTitle = new TextView(this);
            newTitle.setText("已拒绝");
            newTitle.setTextSize(detailSize);
            return newTitle;
        }
        else if(orgTree.applyType==1)
        {
            int btnWidth = DensityUtils.dp2px(this, 5);
            RoundButton btnSearch = new RoundButton(this);
            btnSearch.setText("验证");
            btnSearch.setTextSize(detailSize);
            btnSearch.setBackgroundColor(getColor(R.color.btn_bg_color));

            // The dialog's positive button accepts the request for this person and the negative
            // button rejects it; both remember the row in opOrgtree so answerShow can update it.
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new MaterialDialog.Builder(view.getContext())
                            .title("是否同意添加好友")
                            .positiveColor(getColor(R.color.btn_bg_color))
                            .negativeColor(Color.RED)
                            .negativeText(R.string.refuse)
                            .positiveText(R.string.accept)
                            .onPositive((dialog, action) -> {
                                presenter.accept(orgTree.getPersonUuid());
                                opOrgtree = orgTree;
                                dialog.dismiss();

                            })
                            .onNegative((dialog, action) -> {

                                //拒绝
                                presenter.rejectFriend(orgTree.getPersonUuid());
                                opOrgtree = orgTree;
                                dialog.dismiss();
                            }).show();
                }
            });
          return btnSearch;

        }




        TextView newTitle = new TextView(this);
        return newTitle;

    }

    /**
     * Row whose request was last accepted or rejected; answerShow writes the returned state into
     * it.
     */
    private OrgTree opOrgtree;

    /**
     * Handles the presenter's reply for one person. It stores isAnswer as the row's new applyType
     * and redraws all rows from myFriendList, so that row's accessory changes. State 3 also adds
     * the person once to the session cache and to the app cache view model. State 1 opens a
     * one-to-one chat with that person and closes this screen.
     */
    @Override
    public void answerShow(String orgUuId, int isAnswer) {
        opOrgtree.applyType = isAnswer;
        groupListView.removeAllViews();
        if(isAnswer==3) {
            if (!AppSession.getInstance().cache.containsKey(orgUuId)) {
                AppSession.getInstance().cache.put(orgUuId, "");
                BaseApplication.app.getAppCacheViewModel().put(orgUuId,"");
            }
        }

                groupListView.removeAllViews();
                showTreePerson(myFriendList);

            if(isAnswer==1)
            {
                String targetName = "";
                // The chat title comes from the first cached row whose person id matches ignoring
                // case; with no match targetName stays empty.
                for(OrgTree orgTree:myFriendList)
                {
                    if(orgTree.getPersonUuid().equalsIgnoreCase(orgUuId))
                    {
                        targetName = orgTree.getNodeName();
                        break;
                    }
                }
                Intent intent = new Intent(this, ChatActivity.class);
                TlkInfo tlkInfo;

                tlkInfo = new TlkInfo();
                tlkInfo.chatType = 0;
                // chatType 0 together with the current user's and target's ids gives the
                // conversation id. The TlkInfo is passed to ChatActivity in its string form under
                // tlk_info.
                tlkInfo.tlkId = AppUtil.getChatID(AppSession.getInstance().user.getPersonUuid(), orgUuId, 0);
                tlkInfo.name = targetName;
                tlkInfo.targetId = orgUuId;


                intent.putExtra("tlk_info", tlkInfo.toString());
                startActivity(intent);
                finish();
            }


    }

    /**
     * Rebuilds rows from the given list. Only ACCOUNT nodes whose name matches searchValue are
     * shown, and a new titled section starts each time the formatted add time differs from that of
     * the previous shown row. Grouping follows consecutive runs, so input dated A, A, B, A yields
     * three sections: A(2), B(1), A(1). Sections are attached to groupListView only after the
     * loop, and every caller clears it first.
     */
    public void showTreePerson(List<OrgTree> searchOrgPersons) {

        List<XUIGroupListView.Section> topSectionItems =
                new ArrayList<>();
        XUIGroupListView.Section topPreSection = null;
        String preSection = "";
        for(OrgTree item:searchOrgPersons)
        {
            if(!item.getNodeType().equals("ACCOUNT"))
            {
                continue;
            }

            // Null children are replaced with an empty list on the cached OrgTree object itself.
            if(item.getChildren()==null)
            {
                item.setChildren(new ArrayList<OrgTree>());
            }

            if(TextUtils.isEmpty(searchValue))
            {
            }
            else if(item.getNodeName().contains(searchValue)==false)
            {
                continue;
            }
            String curItem = IdGenerator.formatDate(item.addTime,true);
            Logger.log("applog","curItem"+curItem);
            // a new section starts whenever the formatted add time changes
            if((!preSection.equals(curItem))
            )
            {
                preSection = curItem;
                topPreSection = XUIGroupListView.newSection(this)
                        .setLeftIconSize(size, size);
                topPreSection.setSeparatorDrawableRes(R.drawable.group_list_item_bg_with_border_double_selector,
                        R.drawable.group_list_item_bg_with_border_double_selector,
                        R.drawable.group_list_item_bg_with_border_bottom_selector,
                        R.drawable.group_list_item_bg_with_border_bottom_selector);

                topPreSection.setTitle(curItem)
                        .setTitleColor(getColor(R.color.chat_conversation_list_top_color));
                topSectionItems.add(topPreSection);
                Logger.log("applog","新section"+curItem);


            }
            int padding = DensityUtils.dp2px(this, 20);


                MyXUICommonListItemView newTopItem =
                        MyXUICommonListItemView.createView(item, this, groupHeight);
                newTopItem.setPadding(padding, 0,padding,0);
                // Each row gets its status accessory, its text sizes and its OrgTree as the tag
                // read by onClick; a long press opens the delete menu for that item.
                newTopItem.addAccessoryCustomView(getOpertionView(item));
                newTopItem.setSizeDetail(titleSize,detailSize);

                newTopItem.setJobSizeDetail(detailSize);
                newTopItem.setTag(item);

                 topPreSection.addItemView(newTopItem, this, new View.OnLongClickListener(){

                     @Override
                     public boolean onLongClick(View view) {
                         showSessionMenu(view,item.applyType,item);
                         return false;
                     }
                 });






        }
        for (XUIGroupListView.Section topSectionItem : topSectionItems) {

            topSectionItem.addTo(groupListView);
        }


    }


    /**
     * Shows a one-entry popup anchored on the row. The entry is labelled as ignore when applyType
     * is 1 or 2 and as delete otherwise, and both labels run the same delete. The popup is
     * 130x150dp, or 160x170dp when text size theme 1 is active.
     */
    private void showSessionMenu(View v,int applyType,OrgTree orgTree) {
        String[] menus = {"删除"};
        if(applyType==1||applyType==2)
        {
            menus[0]="忽略";
        }


            int w = 130;
            int h = 150;

            if (getTextSizeTheme() == 1) {
                w = 160;
                h = 170;
            }

            ListDialogBuilder builder = ListDialogBuilder.create(this, menus);
        builder.setRadius(DensityUtils.dp2px(20));
            ListPopup mListPopup = new ListPopup<>( this, builder);

            mListPopup.setSize(DensityUtils.dp2px(w), DensityUtils.dp2px(h),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            mListPopup.dismiss();

                            if (position == 0) {


                                String targetId = orgTree.getPersonUuid();
                                // Stored requests are keyed by room id currentUserUuid_targetUuid;
                                // for example, users u1 and t9 give u1_t9. The deletion runs
                                // through RxUtil's completable helper.
                                String roomid = AppSession.getInstance().user.getPersonUuid()+"_"+targetId;
                                LztDB.getInstance().newFriendsDao().deleteByRoomId(roomid).compose(RxUtil.rxCompletableHelper())
                                        .subscribe(new CompletableObserver() {
                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                            @Override
                                            public void onError(@NonNull Throwable e) {

                                            }
                                        });

                            }


                        }
                    });
            mListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            mListPopup.setAnimStyle(3);
            mListPopup.setDirection(1);
            mListPopup.
                                    show(v);

    }

    /**
     * Maps the text size theme to sizes: theme 0 gives 50dp icons, 18 search text, 15 titles and
     * 13 details; theme 1 gives 60dp, 24, 20 and 18. Any other theme leaves the current values.
     */
    private void setTextSizeMode() {

        if(getTextSizeTheme()==0) {
            size = 50;
            binding.searchEdit.setTextSize(18);
            size = DensityUtils.dp2px(this, 50);
            titleSize = 15;
            detailSize = 13;

        }
        else if(getTextSizeTheme()==1){
            size = 60;
            binding.searchEdit.setTextSize(24);
            size = DensityUtils.dp2px(this, 60);
            titleSize = 20;
            detailSize = 18;
        }
    }
}
