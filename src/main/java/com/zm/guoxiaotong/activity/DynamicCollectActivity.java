/*
 * Shows the current role's collected dynamics in a pull-to-refresh list, loading them page by page
 * from a server through a background task. The launching intent supplies the topic tag and role,
 * the adapter is built over a shared list, and the first page is requested during onCreate.
 * Pulling down resets paging and replaces the list, while pulling up requests the next page and
 * appends to it. Every response goes through DynamicAsync.onPostExecute, which advances the page
 * counter, clears or extends the shared list, and refreshes the adapter. Tapping a row opens the
 * detail screen with that entry and the role.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.dynamic.DynamicDetailseAct;
import com.zm.guoxiaotong.adapter.DynamicCollectAdapter;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 动态收藏 */
public class DynamicCollectActivity  extends Activity {

    private PullToRefreshListView recentlyListView;
    private DynamicCollectAdapter adapter;
    /**
     * Backing list shared with the adapter; onPostExecute changes it in place and item clicks
     * index straight into it.
     */
    private List<DynamicsBean> dynamics;
    private String tagmark;  // 动态话题
    private RoleInfoBean currentRoleBean;   //用户角色
    /**
     * Next page to request: a pull-down resets it to 1, and each non-empty response adds one.
     * After the first load returns entries it is 2, so the next pull-up asks for page 2.
     */
    private int page = 1;
    /** true时重刷  false则不刷 */
    private boolean isClear;
    /**
     * Only shown for the first request, while isFirstIn is still true.
     */
    private CustomDialog reading=null;
    /** 判断是否是第一次进来 */
    private boolean isFirstIn=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamicollect_activity);
        initView();
    }

    private void initView(){
        recentlyListView = (PullToRefreshListView) findViewById(R.id.recentlyListView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData(){
        dynamics = new ArrayList<DynamicsBean>();
        tagmark = getIntent().getStringExtra("tagmark");
        // No null check is made; if this extra is absent, the getUserRoleId calls below throw a
        // NullPointerException during creation.
        currentRoleBean = (RoleInfoBean) getIntent().getSerializableExtra("currentRoleBean");
        reading = new CustomDialog(DynamicCollectActivity.this, "获取中...");
        // The adapter gets the same list object that the task later clears and fills.
        adapter = new DynamicCollectAdapter(dynamics, DynamicCollectActivity.this, currentRoleBean);
        // BOTH enables header and footer pulls; onRefresh tells them apart with isHeaderShown and
        // isFooterShown.
        recentlyListView.setMode(PullToRefreshBase.Mode.BOTH);
        recentlyListView.setAdapter(adapter);
        recentlyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(DynamicCollectActivity.this, DynamicDetailseAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("roleInfo", currentRoleBean);
                // The pull-to-refresh list counts its header view as a row, so position 1 maps to
                // index 0 of dynamics.
                bundle.putSerializable("dynamic", (Serializable) dynamics.get(position -1));
                intent.putExtra("tag", dynamics.get(position -1).getDynamicType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recentlyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        DynamicCollectActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // A header pull replaces the list, so the response handler must clear before
                // adding.
                if (recentlyListView.isHeaderShown()) {
                    isClear = true;
                    if (NetWorkUtil.isNetworkAvailable(DynamicCollectActivity.this)) {
                        // 下拉刷新从第一页重新开始
                        page = 1;
                        Map<String, String> pair = new HashMap<String, String>();
                        pair.put("userId", Constants.Cache.USER_ID);
                        pair.put("userRoleId", currentRoleBean.getUserRoleId());
                        pair.put("type", "0,1,2,4");
                        pair.put("page", "1");
                        pair.put("sendType", "2");
                        pair.put("tag", tagmark);
                        pair.put("mine", "myCollection");
                        new DynamicAsync().execute(pair);
                    } else {
                        // Without a network no task runs, so the indicator has to be stopped here
                        // or it keeps spinning.
                        recentlyListView.onRefreshComplete();
                    }
                }else if(recentlyListView.isFooterShown()){
                    // A footer pull appends, sending the current page counter instead of 1.
                    isClear = false;
                    if (NetWorkUtil.isNetworkAvailable(DynamicCollectActivity.this)) {
                        Map<String, String> pair = new HashMap<String, String>();
                        pair.put("userId", Constants.Cache.USER_ID);
                        pair.put("userRoleId", currentRoleBean.getUserRoleId());
                        pair.put("type", "0,1,2,4");
                        pair.put("page", page+"");
                        pair.put("sendType", "2");
                        pair.put("mine", "myCollection");
                        pair.put("tag", tagmark);
                        new DynamicAsync().execute(pair);
                    } else {
                        recentlyListView.onRefreshComplete();
                    }
                }
            }
        });
        String url = "http://lbs.campus.example:8888/csCampus/dynamic/dynamic.page?userId="+Constants.Cache.USER_ID+"&userRoleId="+currentRoleBean.getUserRoleId()+
                "&type=0,1,2&page=1&sendType=2&mine=myCollection";

        Log.i("lipeng","动态收藏的url是："+url);
        // The initial request runs with isClear still false, which is harmless because the list is
        // empty.
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("userId", Constants.Cache.USER_ID);
        pair.put("userRoleId", currentRoleBean.getUserRoleId());
        pair.put("type", "0,1,2,4");
        pair.put("page", "1");
        pair.put("sendType", "2");
        pair.put("mine", "myCollection");
        pair.put("tag", tagmark);
        new DynamicAsync().execute(pair);
    }

    class DynamicAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {
            // A dialog only on the first load; later loads rely on the list's own pull indicator.
            if (isFirstIn) {
                reading.show();
            }
        }
        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                // Any failure is swallowed and leaves res null. onPostExecute then skips parsing
                // but still closes the dialog and the refresh indicator.
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/dynamic.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("fwj", "收藏url==:" + res);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (reading!=null&&reading.isShowing()) {
                reading.cancel();
            }
            isFirstIn=false;
            // Called before parsing, so the indicator stops even when the result is null or
            // malformed.
            recentlyListView.onRefreshComplete();
            if (result != null) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 0) {
                        // A success response is expected to carry code 0 and a JSON array of
                        // dynamics under "comment".
                        List<DynamicsBean> temp = new Gson().fromJson(jsonObject.getString("comment"), new TypeToken<List<DynamicsBean>>(){}.getType());
                        // An empty page leaves the counter unchanged, so the next pull-up asks for
                        // the same page again.
                        if (temp.size() > 0) {
                            page ++;
                        }
                        if (isClear) {
                            dynamics.clear();
                        }
                        dynamics.addAll(temp);
                        Log.v("fwj", "收藏的数目=====:" + dynamics.size());
                        adapter.refresh(dynamics);
                    }else if(page != 1 || jsonObject.getInt("code") != -1){
                        Toast.makeText(DynamicCollectActivity.this, "没有更多数据了", 0).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
