/*
 * Shows an organisation tree as a flat, indented list. Organisation rows expand and collapse in
 * place, and account rows open a person detail screen. mShowData holds the visible rows in display
 * order, and cacheData maps a node's uuid to the child rows last inserted under it. An expand does
 * one of three things: it reuses cached children, inserts children a generated node already
 * carries, or fetches them through getExpandChild and inserts them when the reply arrives. A
 * collapse walks cacheData recursively and removes every cached descendant that is shown. An
 * optional OrgLoadingListener is told when each fetch starts and ends.
 */
package com.os.soft.lztapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.api.OrgTreeApi;
import com.os.soft.lztapp.bean.CityOrgBean;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.ui.activity.PersonDetailActivity;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import app.session.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;

import app.binding.ItemCityOrgBinding;
import app.binding.ItemCityOrgPersonBinding;

import imageloader.ImageLoader;
import imageoptions.ImageOptions;

public class CityOrgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Visible rows in display order. Children are inserted right after their parent, so the order
     * follows the tree depth first.
     */
    private List<CityOrgBean> mShowData = new ArrayList<>();
    /**
     * Children for each parent uuid. The entries are kept after a collapse, so a later expand
     * needs no request and collapse can still find all descendants.
     */
    private HashMap<String, List<CityOrgBean>> cacheData = new HashMap<>();
    private Context mContext;
    /**
     * Built in the constructor and used for both kinds of fetch in getExpandChild.
     */
    public OrgTreeApi mailGroupApi;
    private OrgLoadingListener orgLoadingListener;


    public CityOrgAdapter(Context mContext) {
        this.mContext = mContext;
        mailGroupApi = HttpUtil.initService("http://203.0.113.10:7060", OrgTreeApi.class);
    }

    @Override
    public int getItemCount() {
        return mShowData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A node type equal to ACCOUNT, ignoring case, gives a person row (1). Any other node
        // type, including null, gives an organisation row (2).
        if ("ACCOUNT".equalsIgnoreCase(mShowData.get(position).getNodeType())) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CityOrgBean cityOrgBean = mShowData.get(position);
        //绑定节点
        holder.itemView.setTag(R.id.TreeRecyclerViewLibsTree_node, cityOrgBean.getUuid());
        if (holder instanceof OrgItemHolder) {
            OrgItemHolder ho = (OrgItemHolder) holder;
            LinearLayout.LayoutParams avaLp = (LinearLayout.LayoutParams) ho.binding.orgImg.getLayoutParams();
            // The indent grows by 15 dp per level; for example, level 2 gives twice the pixel
            // value of 15 dp. It is set on every bind, so a recycled row drops its old indent.
            avaLp.leftMargin = DensityUtils.dp2px(15.0F) * cityOrgBean.getLevel();
            // The icon follows the stored flag, which the click handler flips before it redraws
            // this row.
            if (cityOrgBean.isExpand()) {
                ho.binding.orgImg.setImageResource(R.drawable.ic_collapse);
            } else {
                ho.binding.orgImg.setImageResource(R.drawable.ic_expand);
            }
            ho.binding.orgName.setText(cityOrgBean.getNodeName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag(R.id.TreeRecyclerViewLibsTree_node);
                    // Looks the row up by uuid instead of using the bound position, and toggles
                    // the first match.
                    for (int i = 0; i < mShowData.size(); i++) {
                        if (mShowData.get(i).getUuid().equalsIgnoreCase(tag)) {
                            CityOrgBean cityOrgBean = mShowData.get(i);
                            boolean toExpand = !cityOrgBean.isExpand();
                            cityOrgBean.setExpand(toExpand);
                            // Redraws the row so its icon matches the new flag before rows are
                            // inserted or removed below it.
                            notifyItemChanged(i);
                            if (toExpand) {
                                // Children go below index i. Fetched children are inserted later,
                                // when the reply arrives.
                                expand(cityOrgBean, i);
                            } else {
                                collapse(cityOrgBean.getUuid());
                            }
                            break;
                        }
                    }
                }
            });
        }
        if (holder instanceof OrgItemPersonHolder) {
            OrgItemPersonHolder vh = (OrgItemPersonHolder) holder;
            vh.binding.txtName.setText(cityOrgBean.getNodeName());
            RadiusImageView imgHeadView = (RadiusImageView) holder.itemView.findViewById(R.id.imgHeadView);
            ImageOptions options = ImageOptions.diskCacheStrategy(DiskCacheStrategyEnum.ALL).placeholder(ResUtils.getDrawable(R.drawable.person));
            // The profile picture loads with the person drawable as a placeholder and with full
            // disk caching.
            ImageLoader.getInstance().load(imgHeadView, cityOrgBean.getProfilePicture(), options);
            LinearLayout.LayoutParams avaLp = (LinearLayout.LayoutParams) vh.binding.imgHeadView.getLayoutParams();
            // Person rows use the same per-level indent as organisation rows.
            avaLp.leftMargin = DensityUtils.dp2px(15.0F) * cityOrgBean.getLevel();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonDetailActivity.class);
                    // The detail screen gets the person uuid under orgUuId and a fixed value under
                    // from.
                    intent.putExtra("orgUuId", cityOrgBean.getPersonUuid());
                    intent.putExtra("from", "contract");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            ItemCityOrgPersonBinding binding = ItemCityOrgPersonBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new OrgItemPersonHolder(binding);
        } else if (viewType == 2) {
            ItemCityOrgBinding itemCityOrgBinding = ItemCityOrgBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new OrgItemHolder(itemCityOrgBinding);
        }
        return null;
    }

    public void setupData(List<CityOrgBean> data) {
        // Appends to the rows already shown and clears neither the rows nor cacheData, so calling
        // it twice shows both lists.
        mShowData.addAll(data);
        notifyDataSetChanged();
    }


    public static class OrgItemHolder extends RecyclerView.ViewHolder {

        public ItemCityOrgBinding binding;

        public OrgItemHolder(ItemCityOrgBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class OrgItemPersonHolder extends RecyclerView.ViewHolder {
        public ItemCityOrgPersonBinding binding;

        public OrgItemPersonHolder(ItemCityOrgPersonBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    public interface GetExpandDataCallBack {
        void getExpandData(List<CityOrgBean> list);
    }

    /**
     * Fetches the children of one node and passes them to callBack, with levels set one or two
     * deeper than the parent so the indent follows depth. Organisation nodes combine two requests,
     * and any other type lists the persons of a department. If a request fails, callBack is not
     * called, and the loading indicator is hidden both on success and on failure.
     */
    public void getExpandChild(String uuid, String type, String nodeName, int level, GetExpandDataCallBack callBack) {
        if (orgLoadingListener != null) {
            orgLoadingListener.showExpandLoading();
        }
        // A type equal to org, ignoring case, takes the combined request.
        if ("org".equalsIgnoreCase(type)) {
            mailGroupApi.findNodeCity(uuid)
                    .flatMap(new Function<BaseResponse<List<OrgTree>>, Publisher<? extends List<CityOrgBean>>>() {
                        @Override
                        public Publisher<? extends List<CityOrgBean>> apply(BaseResponse<List<OrgTree>> listBaseResponse) throws Throwable {
                            // The department list is wrapped as a one-item stream so it can be
                            // zipped with the persons request, which gives one combined list. If
                            // either request fails, the zip fails and only the error handler runs.
                            Flowable<List<OrgTree>> departments = Flowable.just(listBaseResponse.getData());
                            Flowable<OrgTree> leaders = convertUserToOrg(uuid, nodeName);
                            return departments.zipWith(leaders, new BiFunction<List<OrgTree>, OrgTree, List<CityOrgBean>>() {
                                @Override
                                public List<CityOrgBean> apply(List<OrgTree> orgTrees, OrgTree orgTree) throws Throwable {
                                    List<CityOrgBean> result = new ArrayList<>();
                                    // A generated node with no persons is left out, so an
                                    // organisation without members lists only its departments.
                                    if (orgTree == null || orgTree.getChildren() == null || orgTree.getChildren().size() <= 0) {
                                        //不做处理，
                                    } else {
                                        CityOrgBean orgBean = new CityOrgBean(orgTree);
                                        if (orgTree.getChildren() != null && orgTree.getChildren().size() > 0) {
                                            orgBean.setChildren(new ArrayList<>());
                                            // For example, expanding a parent at level 1 gives the
                                            // generated node level 2 and its persons level 3. The
                                            // persons are preloaded here so expand can insert them
                                            // without a request.
                                            orgBean.setLevel(level + 1);
                                            for (int i = 0; i < orgTree.getChildren().size(); i++) {
                                                OrgTree orgTreeChild = orgTree.getChildren().get(i);
                                                CityOrgBean orgBeanChild = new CityOrgBean(orgTreeChild);
                                                orgBeanChild.setLevel(level + 2);
                                                orgBean.getChildren().add(orgBeanChild);
                                            }
                                        }
                                        result.add(orgBean);
                                    }
                                    //科室
                                    for (int i = 0; i < orgTrees.size(); i++) {
                                        CityOrgBean orgBean = new CityOrgBean(orgTrees.get(i));
                                        // Departments follow the generated node, one level below
                                        // the parent.
                                        orgBean.setLevel(level + 1);
                                        result.add(orgBean);
                                    }
                                    return result;
                                }
                            });
                        }
                    })
                    .compose(RxUtil.rxFlowableHelper())
                    .subscribe(new Consumer<List<CityOrgBean>>() {
                        @Override
                        public void accept(List<CityOrgBean> list) throws Throwable {
                            // callBack runs before the loading indicator is hidden.
                            callBack.getExpandData(list);
                            if (orgLoadingListener != null) {
                                orgLoadingListener.hideExpandLoading();
                            }
                        }
                    }, e -> {
                        if (orgLoadingListener != null) {
                            orgLoadingListener.hideExpandLoading();
                        }

                    });

        } else {
            // Other types ask for persons filtered by depUuid, with mainAccount set.
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("mainAccount", true);
            requestMap.put("depUuid", uuid);
            mailGroupApi.findPersonCity(requestMap)
                    .flatMap(new Function<BaseResponse<List<OrgTree>>, Publisher<? extends List<OrgTree>>>() {
                        @Override
                        public Publisher<? extends List<OrgTree>> apply(BaseResponse<List<OrgTree>> listBaseResponse) throws Throwable {
                            return Flowable.just(listBaseResponse.getData());
                        }
                    })
                    .flatMap(new Function<List<OrgTree>, Publisher<? extends List<CityOrgBean>>>() {
                        @Override
                        public Publisher<? extends List<CityOrgBean>> apply(List<OrgTree> orgTrees) throws Throwable {
                            List<CityOrgBean> result = new ArrayList<>();
                            //科室
                            for (int i = 0; i < orgTrees.size(); i++) {
                                CityOrgBean orgBean = new CityOrgBean(orgTrees.get(i));
                                // Every person is placed one level below the department.
                                orgBean.setLevel(level + 1);
                                result.add(orgBean);
                            }
                            return Flowable.just(result);
                        }
                    })
                    .compose(RxUtil.<List<CityOrgBean>>rxFlowableHelper())
                    .subscribe(new Consumer<List<CityOrgBean>>() {
                        @Override
                        public void accept(List<CityOrgBean> orgTrees) throws Throwable {
                            callBack.getExpandData(orgTrees);
                            if (orgLoadingListener != null) {
                                orgLoadingListener.hideExpandLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                            if (orgLoadingListener != null) {
                                orgLoadingListener.hideExpandLoading();
                            }
                        }
                    });
        }
    }

    /**
     * Builds the generated node for an organisation. Its uuid is the organisation's uuid plus
     * _div, and its name is the organisation name plus a fixed suffix. It is typed ORG, so it
     * shows as an expandable row, and its children are the persons returned for that organisation.
     * A null response or null data gives an empty child list instead of an error.
     */
    private Flowable<OrgTree> convertUserToOrg(String uuid, String name) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("mainAccount", true);
        requestMap.put("orgUuid", uuid);
        // Filters by orgUuid, where the department branch filters by depUuid.
        return HttpUtil.initService("http://203.0.113.10:7060", OrgTreeApi.class)
                .findPersonCity(requestMap)
                .flatMap(new Function<BaseResponse<List<OrgTree>>, Publisher<? extends OrgTree>>() {
                    @Override
                    public Publisher<? extends OrgTree> apply(BaseResponse<List<OrgTree>> listBaseResponse) throws Throwable {
                        OrgTree result = new OrgTree(uuid + "_div", name + "领导");
                        result.setChildType("ACCOUNT");
                        result.setNodeType("ORG");
                        List<OrgTree> list = new ArrayList<>();
                        if (listBaseResponse != null && listBaseResponse.getData() != null) {
                            list.addAll(listBaseResponse.getData());
                        }
                        result.setChildren(list);
                        return Flowable.just(result);
                    }
                });
    }

    /**
     * Inserts the children of the node at position directly below it. Where the children come from
     * depends on the kind of node.
     */
    private void expand(CityOrgBean cityOrgBean, int position) {
        //判断是现在加载的还是下载的
        if (cityOrgBean.getUuid().endsWith("_div")) {
            List<CityOrgBean> list = cityOrgBean.getChildren();
            if (list != null && list.size() > 0) {
                mShowData.addAll(position + 1, list);
                notifyItemRangeInserted(position + 1, list.size());
                // Caching the list lets collapse find and remove these rows.
                cacheData.put(cityOrgBean.getUuid(), list);
            }
        } else {
            //有数据
            List<CityOrgBean> cached = cacheData.get(cityOrgBean.getUuid());
            // A null or empty cache starts a fetch. An empty reply inserts and caches nothing, so
            // the next expand fetches again.
            if (cached == null || cached.size() == 0) {
                //没有数据
                getExpandChild(cityOrgBean.getUuid(), cityOrgBean.getNodeType(), cityOrgBean.getNodeName(), cityOrgBean.getLevel(), new GetExpandDataCallBack() {
                    @Override
                    public void getExpandData(List<CityOrgBean> children) {
                        // The row may have moved or been collapsed while the reply was on its way.
                        int at = mShowData.indexOf(cityOrgBean);
                        // Without the isExpand check, a collapse made during the request would be
                        // followed by children appearing under a collapsed row.
                        if (children != null && children.size() > 0 && cityOrgBean.isExpand() && at >= 0) {
                            mShowData.addAll(at + 1, children);
                            notifyItemRangeInserted(at + 1, children.size());
                            cacheData.put(cityOrgBean.getUuid(), children);
                        }
                    }
                });
            } else {
                // Cached children are reset to collapsed because collapse also removed their own
                // descendants. Without this reset they would show the collapse icon with no rows
                // beneath them.
                for (CityOrgBean c : cached) {
                    c.setExpand(false);
                }
                mShowData.addAll(position + 1, cached);
                notifyItemRangeInserted(position + 1, cached.size());
            }
        }
    }

    /**
     * Removes the node's cached descendants and leaves cacheData untouched, so a later expand
     * reinserts the same children without a request. An empty result, such as while a fetch is
     * still in flight, changes nothing.
     */
    private void collapse(String uuid) {
        Logger.e("test_test", "collapse",uuid);
        Logger.e("test_test", "mShowData",new Gson().toJson(mShowData));
        List<CityOrgBean> list = getAllChilds(uuid);
        if (list.size() > 0) {
            mShowData.removeAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Collects the node's cached children and then each child's cached descendants. For example, a
     * cache of A to [B, C] and B to [D] gives [B, C, D] for A; nodes that have no cache entry add
     * nothing.
     */
    private List<CityOrgBean> getAllChilds(String uuid) {
        List<CityOrgBean> list = new ArrayList<>();
        List<CityOrgBean> cached = cacheData.get(uuid);
        if (cached != null && cached.size() > 0) {
            list.addAll(cached);
            for (int i = 0; i < cached.size(); i++) {
                list.addAll(getAllChilds(cached.get(i).getUuid()));
            }
        }
        return list;
    }


    /**
     * Lets the owner show a progress indicator around each fetch. Hide is called after both
     * success and error.
     */
    public interface OrgLoadingListener {
        void showExpandLoading();

        void hideExpandLoading();
    }

    public void setOrgLoadingListener(OrgLoadingListener orgLoadingListener) {
        this.orgLoadingListener = orgLoadingListener;
    }
}
