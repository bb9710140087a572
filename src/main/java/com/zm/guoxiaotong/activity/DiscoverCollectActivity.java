/*
 * Shows the user's collected discovery posts for one tag in a pull-to-refresh list with paging.
 * Pulling the header calls requestData, which resets page to 1 and runs DiscoverListTask to
 * replace the whole list. Pulling the footer calls requestMoreData, which asks for the next page
 * through LoadDataTask and a Handler, and handleData appends that page. The discover list is
 * shared by the adapter and the item click listener, which opens DiscoverDetailAct2 with the
 * tapped post and the role from the intent.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.CollectDiscoverAdapter;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 发现 -收藏 */
public class DiscoverCollectActivity extends Activity {
    private PullToRefreshListView discover_ListView;
    private CollectDiscoverAdapter adapter;
    private RoleInfoBean currentRoleBean;
    /** 发现 列表*/
    private List<DiscoveryBean> discover;
    /** 加载第几页*/
    private int page;
    private String tagmark;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamicollect_activity);
        initView();
    }

    private void initView() {
        discover_ListView = (PullToRefreshListView)findViewById(R.id.recentlyListView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverCollectActivity.this.finish();
            }
        });
        initData();
    }

    private void initData() {
        discover = new ArrayList<DiscoveryBean>();
        tagmark = getIntent().getStringExtra("tagmark");
        currentRoleBean = (RoleInfoBean)getIntent().getSerializableExtra("currentRoleBean");
        adapter = new CollectDiscoverAdapter(this, discover, currentRoleBean);
        discover_ListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        discover_ListView.setAdapter(adapter);
        discover_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DiscoverCollectActivity.this, DiscoverDetailAct2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("currentRoleBean", currentRoleBean);
                // Position 0 is the pull-to-refresh header, so row n maps to discover index n-1;
                // this reads the field, which DiscoverListTask may have replaced with a newer
                // list.
                bundle.putSerializable("discoverBean", discover.get(position-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        discover_ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull label with the current date and time before loading.
                String label = DateUtils.formatDateTime(DiscoverCollectActivity.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Which end was pulled decides the request: the header reloads page 1 and the
                // footer appends the next page.
                if (discover_ListView.isHeaderShown())
                {
                    requestData(currentRoleBean);
                }
                else if (discover_ListView.isFooterShown())
                {
                    requestMoreData(currentRoleBean);
                }
            }
        });
        requestData(currentRoleBean);
    }

    /**
     * 加载第一页
     */
    private void requestData(final RoleInfoBean roleInfo){
        Map<String,String> param = new HashMap<String, String>();
        page = 1;
        // Without a role, only empty school and role ids and the page are sent; the user, type and
        // tag parameters are added only when a role is present.
        if(roleInfo == null){
            param.put("schoolId","");
            param.put("roleId", "");
        }else{
            param.put("schoolId",roleInfo.getSchoolId()+"");
            param.put("roleId", roleInfo.getRoleId()+"");
            param.put("userId", Constants.Cache.USER_ID);
            param.put("type", "myCollection");
            param.put("tag", tagmark);
        }
        param.put("page", page+"");
        new DiscoverListTask().execute(param);
    }

    /**
     * 加载更多 获取
     */
    private void requestMoreData(final RoleInfoBean roleInfo){
        // Page 0 means no first page has been asked for yet, so the footer pull falls back to a
        // full first-page load.
        if(page == 0){
            requestData(currentRoleBean);
            return;
        }
        // page is not advanced here. For example, after the first load page is 1, so this asks for
        // page 2, and only success in handleData raises page to 2; a failed request is therefore
        // retried with the same number.
        int requestPage = page + 1;
        Map<String,String> param = new HashMap<String, String>();
        if(roleInfo == null){
            param.put("schoolId","");
            param.put("roleId", "");
        }else{
            param.put("schoolId",roleInfo.getSchoolId()+"");
            param.put("roleId", roleInfo.getRoleId()+"");
            param.put("userId", Constants.Cache.USER_ID);
            param.put("type", "myCollection");
            param.put("tag", tagmark);
        }
        param.put("page", requestPage+"");
        // Unlike requestData, this goes through LoadDataTask, whose result arrives in handler
        // rather than in DiscoverListTask.onPostExecute.
        new LoadDataTask("http://campus-api.example:8888/csCampus/Discovery/list.page", param, handler, 9).execute();
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message 21 carries a result to append; the refresh indicator is stopped after
            // any message.
            switch (msg.what)
            {
                case 21:
                    String result =  msg.getData().getString("resultRequest");
                    handleData(result);
                    break;
            }
            discover_ListView.onRefreshComplete();
        }
    };

    /**
     * 刷新发现界面
     */
    private void handleData (String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            // get returns the parsed value, so this matches only when the code parses as an
            // Integer 0; a string "0" does not match.
            if (jsonObject.get("code").equals(0)) {
                page++;
                List<DiscoveryBean> discoverPage = new Gson().fromJson(jsonObject.getString("discovery"), new TypeToken<List<DiscoveryBean>>() {}.getType());
                // Appends to the existing list, and the same list object is passed back to the
                // adapter.
                discover.addAll(discoverPage);
                adapter.refrashData(discover);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class DiscoverListTask extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doGet("http://campus-api.example:8888/csCampus/Discovery/list.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stops the indicator first, so it clears even on a null or unparseable reply.
            discover_ListView.onRefreshComplete();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("code").equals(0)) {
                        // The old list is cleared and then replaced by the parsed first page; page
                        // stays at the 1 set by requestData.
                        discover.clear();
                        discover = new Gson().fromJson(jsonObject.getString("discovery"), new TypeToken<List<DiscoveryBean>>() {}.getType());
                        adapter.refrashData(discover);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
