/*
 * Loads recommended articles page by page into a list shared with SellerArticleListAdapter, and
 * opens DiscDetailActivity with the tapped item. Pull-down resets pageNum to 1 and reloads;
 * pull-up moves to the next page unless the last known page is already loaded. getArticles reads
 * the current user and contact on each call, so a change of either applies from the next load. A
 * page-1 response replaces the list and any later page is appended.
 */
package com.zm.guoxiaotong.ui.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.SellerArticleListAdapter;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.DiscoverBean;
import com.zm.guoxiaotong.bean.DiscoverListBeanC;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 精选: the recommended discover articles of the current school, paged; a tap opens the article.
 */
public class SelectedDiscFragment extends Fragment {

    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tvEmpty;
    private SellerArticleListAdapter adapter;
    private final List<DiscoverListBeanC> list = new ArrayList<>();
    /**
     * Page of the latest request; stepped back by onFail so a failed page is asked for again next
     * time.
     */
    private int pageNum = 1;
    /**
     * Stays 0 until a response reports a page count; while it is 0, pull-up always requests the
     * next page.
     */
    private int pageCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_disc, container, false);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.selecteddisc_pulltorefresh);
        tvEmpty = (TextView) view.findViewById(R.id.selecteddisc_tvempty);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.selecteddisc_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SellerArticleListAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(new SellerArticleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                startActivity(new Intent(getActivity(), DiscDetailActivity.class).putExtra("discover", list.get(position)));
            }
        });
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                getArticles();
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: with pageCount 3 and pageNum 3, pull-up only stops the indicator and
                // shows "已加载全部"; with pageNum 2 it asks for page 3.
                if (pageCount != 0 && pageNum >= pageCount) {
                    stopRefresh();
                    MyToast.showToast(getActivity(), "已加载全部");
                } else {
                    pageNum++;
                    getArticles();
                }
            }
        });
        getArticles();
        return view;
    }

    private void getArticles() {
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        ContactsVosBean contact = NimApplication.getInstance().getCurrentContact();
        // No current contact sends an empty school id; no current user sends 0 for both uid and
        // typeId.
        String schoolId = contact == null ? "" : contact.getSchoolId();
        long uid = user == null ? 0 : user.getId();
        int typeId = user == null ? 0 : user.getTypeId();
        // Differs from the seller article request in SellerActicleActivity only in the business id
        // ("" here) and the fifth argument (1 here, 0 there).
        Call<DiscoverBean> call = NimApplication.getInstance().getServerApi().getDiscoveryArticleList(pageNum, schoolId, "", 0, 1, typeId, uid);
        call.enqueue(new MyCallback<DiscoverBean>() {
            @Override
            public void onSuc(Response<DiscoverBean> response) {
                // The indicator is stopped first, in both callbacks, so it never stays shown after
                // a reply.
                stopRefresh();
                if (pageNum == 1) {
                    list.clear();
                }
                DiscoverBean.DataBean data = response.body().getData();
                if (data != null) {
                    pageCount = data.getPageCount();
                    if (data.getList() != null) {
                        list.addAll(data.getList());
                    }
                }
                adapter.setDiscLists(list);
                tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                // Example: a pull-up to page 2 that fails sets pageNum back to 1, so the next
                // pull-up retries page 2; page 1 is never stepped below.
                if (pageNum > 1) {
                    pageNum--;
                }
                MyToast.showToast(getActivity(), message);
            }
        });
    }

    /**
     * Called from both pull-down and pull-up paths, so both the loading and refreshing states are
     * reset without knowing which gesture started the load.
     */
    private void stopRefresh() {
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }
}
