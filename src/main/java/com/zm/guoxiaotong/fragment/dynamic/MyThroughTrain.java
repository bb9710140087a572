/*
 * Shows a pull-to-refresh list of the dynamic posts sent by the current user, loaded page by page
 * from the server. initViews hands off to initData, which sets up the comment popup and its
 * keyboard listener, registers a refresh broadcast receiver, binds the adapter and the click and
 * refresh listeners, and requests the first page. Every load runs through DynamicAsync, whose
 * onPostExecute either replaces or appends to the shared dynamics list, depending on isClear, then
 * advances page and shows or hides the blank background. Pull-down, the broadcast and the first
 * load all start from page 1, while pull-up requests whatever page currently holds.
 */
package com.zm.guoxiaotong.fragment.dynamic;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.dynamic.DynamicDetailseAct;
import com.zm.guoxiaotong.adapter.DynamicAdapter;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.popup.Dynamic_Comment_Popwind;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;
import com.zm.guoxiaotong.widget.SoftKeyBoardListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check on fragments with a non-default constructor is suppressed. A fragment the system
 * re-creates goes through the no-argument constructor, so currentRoleBean is then left unset.
 */
@SuppressLint("ValidFragment")
public class MyThroughTrain extends Fragment {

    private ImageView blank_bg;
    private CustomDialog reading = null;
    private List<DynamicsBean> dynamics;
    private DynamicAdapter adapter;
    private PullToRefreshListView recentlyListView;
    private DynamicReceiver receiver;
    /**
     * Limits the loading dialog to the first request. onPostExecute clears it whatever the
     * outcome.
     */
    private boolean isFirstIn = true;
    /**
     * The next page to request on pull-up. It resets to 1 on pull-down or broadcast and grows only
     * when the server returns a non-empty page: after page 1 comes back with 10 posts it becomes
     * 2.
     */
    private int page = 1;
    /**
     * When true, the next successful response replaces the list instead of appending to it.
     */
    private boolean isClear;
    private RoleInfoBean currentRoleBean;
    /**
     * Stays "0" unless initData finds a cached role, in which case the first cached role's id is
     * used.
     */
    private String userRoleId = "0";

    /**
     * Shared with the adapter, so the keyboard listener below can dismiss the same popup the list
     * items open.
     */
    private Dynamic_Comment_Popwind popupWindow;

    public MyThroughTrain() {}
    /**
     * The role is passed on to the adapter and to the detail activity on item click.
     */
    public MyThroughTrain(RoleInfoBean currentRoleBean) {
        this.currentRoleBean = currentRoleBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_dynamic, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        blank_bg = (ImageView) view.findViewById(R.id.blank_bg);
        recentlyListView = (PullToRefreshListView) view.findViewById(R.id.recentlyListView);
        initData();
    }

    private void initData() {
        popupWindow = new Dynamic_Comment_Popwind(getActivity());
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {

            }

            // Hiding the keyboard also closes the comment popup.
            @Override
            public void keyBoardHide(int height) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        // The receiver field outlives the view, so a second initData call first drops the earlier
        // registration and only one receiver stays registered.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        receiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action reloads the list from page 1.
        filter.addAction("com.zm.refresh");
        getActivity().registerReceiver(receiver, filter);
        if (Constants.Cache.ROLES_INFO != null && Constants.Cache.ROLES_INFO.size() > 0)
            userRoleId = Constants.Cache.ROLES_INFO.get(0).getUserRoleId();
        reading = new CustomDialog(getActivity(), "读取中...");
        dynamics = new ArrayList<>();
        // BOTH enables pull-down, which reloads, and pull-up, which loads the next page.
        recentlyListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the same list instance that onPostExecute clears and fills.
        adapter = new DynamicAdapter(dynamics, getActivity(), popupWindow, currentRoleBean);
        recentlyListView.setAdapter(adapter);
        recentlyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), DynamicDetailseAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("roleInfo", currentRoleBean);
                // the list's header view takes position 0
                bundle.putSerializable("dynamic", (Serializable) dynamics.get(position - 1));
                intent.putExtras(bundle);
                intent.putExtra("tag", "2");
                getActivity().startActivity(intent);
            }
        });
        recentlyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Header shown means pull-down: restart at page 1 and let the response replace the
                // list.
                if (recentlyListView.isHeaderShown()) {
                    page = 1;
                    isClear = true;
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Map<String, String> pair = new HashMap<>();
                        pair.put("userId", Constants.Cache.USER_ID);
                        pair.put("userRoleId", userRoleId);
                        pair.put("type", "2");
                        pair.put("page", page + "");
                        pair.put("sendType", "2");
                        pair.put("mine", "mySend");
                        new DynamicAsync().execute(pair);
                    } else {
                        // With no network, the refresh animation is only ended and the list stays
                        // as it is.
                        recentlyListView.onRefreshComplete();
                    }
                } else if (recentlyListView.isFooterShown()) {
                    isClear = false;
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Map<String, String> pair = new HashMap<>();
                        pair.put("userId", Constants.Cache.USER_ID);
                        pair.put("userRoleId", userRoleId);
                        pair.put("type", "2");
                        pair.put("page", page + "");
                        pair.put("sendType", "2");
                        pair.put("mine", "mySend");
                        new DynamicAsync().execute(pair);
                    } else {
                        recentlyListView.onRefreshComplete();
                    }
                }
            }
        });
        // On the first load isClear keeps its default false, so results are appended to the new
        // empty list.
        Map<String, String> pair = new HashMap<>();
        pair.put("userId", Constants.Cache.USER_ID);
        pair.put("userRoleId", userRoleId);
        pair.put("type", "2");
        pair.put("page", "1");
        pair.put("sendType", "2");
        pair.put("mine", "mySend");
        new DynamicAsync().execute(pair);
    }

    /**
     * The parameter map is posted on a background thread. The raw response body is returned, or
     * null if the request threw.
     */
    class DynamicAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
            if (isFirstIn)
                reading.show();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/dynamic/dynamic.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog and the refresh animation are stopped before parsing, so they end even
            // when the response is null or malformed.
            if (reading != null && reading.isShowing())
                reading.cancel();
            isFirstIn = false;
            recentlyListView.onRefreshComplete();
            try {
                if (null != result) {

                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 0 carries data, a JSON array under the "comment" key.
                    if (jsonObject.getInt("code") == 0) {
                        blank_bg.setVisibility(View.GONE);
                        List<DynamicsBean> temp = new Gson().fromJson(
                                jsonObject.getString("comment"),
                                new TypeToken<List<DynamicsBean>>() {
                                }.getType());
                        // Clearing happens only after a successful response, so a failed reload
                        // keeps the old items.
                        if (isClear) {
                            dynamics.clear();
                        }
                        // keep only the current user's own posts
                        for (DynamicsBean dynamicsBean : temp) {
                            if (dynamicsBean.getUserBean().getUserId().equals(Constants.Cache.USER_ID)) {
                                dynamics.add(dynamicsBean);
                            }
                        }
                        // page is still its pre-increment value here, so the blank image shows
                        // only when the first page left nothing after filtering.
                        if (dynamics.size() > 0) {
                            blank_bg.setVisibility(View.GONE);
                        } else if (page == 1 && dynamics.size() < 1) {
                            blank_bg.setVisibility(View.VISIBLE);
                        }
                        // Advancing depends on the raw page size, not the filtered count. A page
                        // of 10 posts that are all by other users still moves page from 1 to 2.
                        if (temp.size() > 0)
                            page++;

                        adapter.refresh(dynamics);
                    } else {
                        // A non-zero code on page 1 that equals -1 shows the blank image. Any
                        // other case hides it and shows a toast instead.
                        if (page == 1
                                && jsonObject.getInt("code") == -1) {
                            blank_bg.setVisibility(View.VISIBLE);
                        } else {
                            blank_bg.setVisibility(View.GONE);
                            if (getActivity() != null)
                            Toast.makeText(getActivity(), "没有更多数据了！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (dynamics.isEmpty()) {
                    blank_bg.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Reloads from page 1 and replaces the list, the same as a pull-down but without the network
     * check.
     */
    private class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            page = 1;
            isClear = true;
            Map<String, String> pair = new HashMap<>();
            pair.put("userId", Constants.Cache.USER_ID);
            pair.put("userRoleId", userRoleId);
            pair.put("type", "2");
            pair.put("page", "1");
            pair.put("sendType", "2");
            pair.put("mine", "mySend");
            new DynamicAsync().execute(pair);
        }

    }

}
