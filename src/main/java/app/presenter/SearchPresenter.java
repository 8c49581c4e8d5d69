/*
 * Search presenter that runs three lookups for a key and merges them into one result list for the
 * view. The first looks up the session's cached contacts one by one and filters them by name. The
 * second is a person search on the org-tree service, and the third reads the user's group
 * conversations from the local database. Results carry a view type (1 for a local contact, 2 for a
 * person found by name, 3 for a group) so the view can tell them apart. While searching it also
 * fills the users and groups fields. It can also forward a message, optionally followed by a note,
 * to a person or group.
 */
package app.presenter;

import app.search.BaseSearchPresenter;
import app.search.SearchView;

import android.text.TextUtils;

import app.session.AppSession;

import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.api.OrgTreeApi;
import com.os.soft.lztapp.bean.GroupInfoModel;
import com.os.soft.lztapp.bean.GroupTlkConfig;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.SearchResultBean;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;

import presenter.MyGroupPresenter;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Publisher;

public class SearchPresenter extends BaseSearchPresenter{

    /**
     * Client for the person search by name.
     */
    public OrgTreeApi orgTreeApi;
    /**
     * Created on the first fetched contact and appended to on every later search. It holds every
     * fetched contact, matching or not.
     */
    public List<UserBean> users;
    /**
     * Replaced with a new list on each searchGroups run. It holds the group of each matching
     * result.
     */
    public List<GroupInfoModel> groups;
    public SearchPresenter() {
        orgTreeApi = HttpUtil.initService("http://203.0.113.10:7060", OrgTreeApi.class);
        users = null;
        groups = null;
    }

    /**
     * Forwards the message to the chosen person or group, then sends the note, if any, after it.
     */
    @Override
    public void forwardMessage(int chatType, String targetId, MsgInfo msgInfo, String note) {
        // msgInfo is changed in place: its type and target become the chosen chat.
        msgInfo.type = chatType;
        msgInfo.toUid = targetId;
        Flowable<Boolean> forward = ApiProxy.forwardMsg(msgInfo);
        if (!TextUtils.isEmpty(note)) {
            // The note is sent only when the forward returned true. A failed forward skips the
            // note and stays false.
            forward = forward.flatMap(ok -> ok ? ApiProxy.sendTxtMsg(chatType, targetId, note) : Flowable.just(false));
        }
        addSubscribe(forward.compose(RxUtil.rxFlowableHelper())
                .subscribe(ok -> {
                    // The view can be null when the reply arrives, so both paths check it first.
                    if (view == null) return;
                    if (ok) view.sendSuccess();
                    else view.sendFailed();
                }, e -> {
                    if (view != null) view.sendFailed();
                }));
    }

    /**
     * Handle of the search in progress, kept so the next search can cancel it.
     */
    private Disposable searching;

    @Override
    public void search(String sKey) {
        // An empty or null key clears the results without any request.
        if(TextUtils.isEmpty(sKey)){
            view.showSearchResult(new ArrayList<SearchResultBean>());
            return ;
        }
        // Copied into a new list, so the lookups work on a snapshot of the session cache keys.
        List<String> ids = new ArrayList<>();
        ids.addAll(AppSession.getInstance().cache.keySet());
        view.showLoading();
        // CompositeDisposable.remove also disposes, so the previous search stops and its late
        // result cannot replace this one.
        if (searching != null) {
            mCompositeDisposable.remove(searching);
        }
        // zip waits for one list from each source, so results appear only after all three lookups
        // finish. The order is local contacts, then name matches, then groups. A failure in any
        // source goes to onSearchError.
        addSubscribe(searching = Flowable.zip(searchLocalContacts(ids, sKey),searchByPersonName(sKey), new BiFunction<List<SearchResultBean>, List<SearchResultBean>, List<SearchResultBean>>() {
            @Override
            public List<SearchResultBean> apply(List<SearchResultBean> contacts, List<SearchResultBean> byName) throws Throwable {
                // contacts is mutated and returned. This works because each source builds a new
                // list on every run.
                contacts.addAll(byName);
                return contacts;
            }
        }).zipWith(searchGroups(sKey), (people, found) -> {
            people.addAll(found);
            return people;
        }).compose(RxUtil.rxFlowableHelper())
                .subscribe(new Consumer<List<SearchResultBean>>() {
                    @Override
                    public void accept(List<SearchResultBean> searchResultBeans) throws Throwable {
                        view.hideLoading();
                        view.showSearchResult(searchResultBeans);
                    }
                }, (v)->onSearchError(v)));
    }
    /**
     * Unlike the other presenters' error paths, nothing is logged here.
     */
    private void onSearchError(Throwable throwable) throws Throwable{
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
    }
    /**
     * Sends the key as personName and maps every returned person to a type-2 result with avatar,
     * name, subtitle and the user itself.
     */
    public final Flowable<List<SearchResultBean>> searchByPersonName(String pName){
          HashMap<String, String> body = new HashMap<>();
          body.put("personName",pName);
          return orgTreeApi.findPersonToOegIM(body)
                  .flatMap(new Function<BaseResponse<List<UserBean>>, Publisher<? extends List<SearchResultBean>>>() {
                      @Override
                      public Publisher<? extends List<SearchResultBean>> apply(BaseResponse<List<UserBean>> listBaseResponse) throws Throwable {
                          // A null data list fails the whole search.
                          return Flowable.just(listBaseResponse.getData())
                                  .flatMap(new Function<List<UserBean>, Publisher<? extends List<SearchResultBean>>>() {
                                      @Override
                                      public Publisher<? extends List<SearchResultBean>> apply(List<UserBean> userBeans) throws Throwable {
                                          List<SearchResultBean> list = new ArrayList<>();
                                          for (UserBean user : userBeans){
                                              SearchResultBean bean = new SearchResultBean();
                                              bean.setViewType(2);
                                              bean.setAvatar(user.getProfilePicture());
                                              bean.setTitle(user.getPersonName());
                                              String orgName = "";
                                              if(!TextUtils.isEmpty(user.getOrgName())){
                                                  orgName = user.getOrgName();
                                              }
                                              String depName = "";
                                              if(!TextUtils.isEmpty(user.getDepName())){
                                                  depName = user.getDepName();
                                              }
                                              // The subtitle joins org and department with a
                                              // hyphen; if either is empty, every hyphen is
                                              // removed. Example: org "Sales" with no department
                                              // gives "Sales-", then "Sales"; org "A-B" with no
                                              // department gives "AB".
                                              String sub = orgName+"-"+depName;
                                              if(TextUtils.isEmpty(orgName) || TextUtils.isEmpty(depName)){
                                                  sub = sub.replace("-","");
                                              }
                                              bean.setSubTitle(sub);
                                              bean.setUser(user);
                                              list.add(bean);
                                          }
                                          return Flowable.just(list);
                                      }
                                  });
                      }
                  });

    }
    /**
     * The user's group conversations whose name holds the key, as group results (type 3).
     */
    public final Flowable<List<SearchResultBean>> searchGroups(String sKey) {
        // take(1) uses only the first snapshot of group configs, so the stream completes after one
        // list and later table changes do not re-run the filter.
        return LztDB.getInstance().messageDao().findGroupTlkConfigs(AppSession.getInstance().user.getPersonUuid())
                .take(1)
                .map(configs -> {
                    groups = new ArrayList<>();
                    List<SearchResultBean> list = new ArrayList<>();
                    for (GroupTlkConfig config : configs) {
                        // Matching is a case-sensitive substring test on the name; configs with a
                        // null name are skipped.
                        if (config.name == null || !config.name.contains(sKey)) continue;
                        // The bean comes from MyGroupPresenter.groupResult; its view type is then
                        // set to 3 here.
                        SearchResultBean bean = MyGroupPresenter.groupResult(config);
                        bean.setViewType(3);
                        groups.add(bean.getGroup());
                        list.add(bean);
                    }
                    return list;
                });
    }

    public final Flowable<List<SearchResultBean>> searchLocalContacts(List<String> ids, String sKey){

        // Each cached id is fetched again; flatMap merges the lookups, so results follow
        // completion order.
        return Flowable.fromIterable(ids)
                .flatMap(new Function<String, Publisher<UserBean>>() {
                    @Override
                    public Publisher<UserBean> apply(String id) throws Throwable {
                        return ApiProxy.getUserInfoById(id);
                    }
                })
                .doOnNext(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean user) throws Throwable {
                        // Runs before the filter, so users also receives contacts that do not
                        // match the key.
                        if(users == null){
                            users = new ArrayList<>();
                        }
                        users.add(user);
                    }
                })
                .filter(new Predicate<UserBean>() {
                    @Override
                    public boolean test(UserBean user) throws Throwable {
                        // Case-sensitive substring match; a user with a null name throws here and
                        // fails the whole search.
                        return  user.getPersonName().contains(sKey);
                    }
                })
                .flatMap(new Function<UserBean, Publisher<SearchResultBean>>() {
                    @Override
                    public Publisher<SearchResultBean> apply(UserBean user) throws Throwable {

                        // Sets imActivation to 1 on the fetched object before building the type-1
                        // result.
                        user.setImActivation(1);
                        SearchResultBean bean = new SearchResultBean();
                        bean.setViewType(1);
                        bean.setAvatar(user.getProfilePicture());
                        bean.setTitle(user.getPersonName());
                        String orgName = "";
                        if(!TextUtils.isEmpty(user.getOrgName())){
                            orgName = user.getOrgName();
                        }
                        String depName = "";
                        if(!TextUtils.isEmpty(user.getDepName())){
                            depName = user.getDepName();
                        }
                        // Same subtitle rule as searchByPersonName: a hyphen joins org and
                        // department, and all hyphens are removed when either is empty.
                        String sub = orgName+"-"+depName;
                        if(TextUtils.isEmpty(orgName) || TextUtils.isEmpty(depName)){
                            sub = sub.replace("-","");
                        }
                        bean.setSubTitle(sub);
                        bean.setUser(user);

                        return Flowable.just(bean);
                    }
                })
                .toList().toFlowable();
    }
}
