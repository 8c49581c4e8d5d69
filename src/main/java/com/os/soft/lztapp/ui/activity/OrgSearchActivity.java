/*
 * Searches people by one field and lists them. The field name is read once from the searchName
 * extra. Each search sends a one-entry map to the presenter, first with searchValue in onCreate
 * and then on each press of the search key. Results come back in showResult, which rebuilds the
 * list the adapter already holds.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.SearchResultBean;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.ui.adapter.ContactSearchResultAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.binding.OrgSearchListBinding;
import app.contract.IOrgSearchView;
import app.contract.IPersonTreePresenter;
import app.presenter.PersonSearchPresenter;

/**
 * People found by one field (extra searchName: personName, jobName or phoneNumber) holding
 * searchValue; a row opens the person's profile.
 */
public class OrgSearchActivity extends PresenterActivity<IPersonTreePresenter> implements IOrgSearchView {
    public OrgSearchListBinding binding;
    /**
     * Shared with the adapter and changed only in showResult, which then calls
     * notifyDataSetChanged.
     */
    private final List<SearchResultBean> results = new ArrayList<>();
    private ContactSearchResultAdapter adapter;
    private String searchName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OrgSearchListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setLeftClickListener(v -> finish());
        searchName = getIntent().getStringExtra("searchName");
        binding.txtTitle.setText(getIntent().getStringExtra("searchTitle"));

        // Built before the first search, so showResult always has an adapter to notify.
        adapter = new ContactSearchResultAdapter(this, results);
        adapter.setListener((item, position) -> {
            Intent intent = new Intent(this, PersonDetailActivity.class);
            intent.putExtra("orgUuId", item.getUser().getPersonUuid());
            intent.putExtra("from", "search");
            startActivity(intent);
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(textView.getText().toString());
            }
            return false;
        });

        String value = getIntent().getStringExtra("searchValue");
        // The initial value is put in the search box and searched at once, so the box shows what
        // the list matches.
        binding.searchEdit.setText(value);
        search(value);
    }

    private void search(String value) {
        Map<String, String> params = new HashMap<>();
        // The map holds only the one key from the intent, so a new search replaces the value
        // rather than adding a condition.
        params.put(searchName, value);
        presenter.queryUsers(params);
    }

    @Override
    public IPersonTreePresenter initPresenter() {
        return new PersonSearchPresenter();
    }

    @Override
    public void showResult(List<UserBean> userBeans) {
        results.clear();
        for (UserBean user : userBeans) {
            SearchResultBean bean = new SearchResultBean();
            // Each user becomes a view type 1 row whose subtitle joins organisation and job with a
            // space, e.g. organisation A and job B give "A B".
            bean.setViewType(1);
            bean.setUser(user);
            bean.setTitle(user.getPersonName());
            bean.setSubTitle(user.getOrgName() + " " + user.getJobName());
            bean.setAvatar(user.getProfilePicture());
            results.add(bean);
        }
        adapter.notifyDataSetChanged();
        // An empty result shows the no-data view instead of the list.
        binding.nodata.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrgResult(List<OrgTree> orgTrees) {
        // Units are searched in OrgDetailActivity; this screen asks only for people.
    }
}
