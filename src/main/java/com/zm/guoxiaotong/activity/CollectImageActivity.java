/*
 * Shows a user's collected pictures for one tag in a pull-to-refresh list and opens a picture
 * viewer when a row is tapped. onCreate inflates the layout, initView wires the back button, and
 * initData reads the tag and role from the launching intent, builds the adapter and starts
 * CollectListAsync. The task posts the user id and tag. On success the parsed picture list goes
 * both to the adapter and to dynamicsBean, which is the object handed to PictureAct on a tap.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.CollectImageAdapter;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏-图片 详情
 */
public class CollectImageActivity extends Activity {
    /** 图片列表 */
    private PullToRefreshListView GVPicture;
    private CollectImageAdapter adapter;
    /** 图片*/
    private List<PicBean> picBeans;
    private String tagmark;
    /**
     * Carries the latest loaded picture list to PictureAct; until the first successful load it
     * holds no pictures set by this class.
     */
    private DynamicsBean dynamicsBean;
    private RoleInfoBean currentRoleBean;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamicollect_activity);
        initView();
    }

    private void initView() {
        GVPicture = (PullToRefreshListView)findViewById(R.id.recentlyListView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectImageActivity.this.finish();
            }
        });
        initData();
    }

    private void initData() {
        tagmark = getIntent().getStringExtra("tagmark");
        currentRoleBean = (RoleInfoBean)getIntent().getSerializableExtra("currentRoleBean");
        picBeans = new ArrayList<PicBean>();
        adapter = new CollectImageAdapter(picBeans, this, currentRoleBean);
        // Mode BOTH lets the user pull from either end, but both directions run the same full
        // reload of the list, with no paging.
        GVPicture.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        GVPicture.setAdapter(adapter);
        dynamicsBean = new DynamicsBean();
        GVPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(CollectImageActivity.this, PictureAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dynamic", dynamicsBean);
                intent.putExtras(bundle);
                // The pull-to-refresh header is row 0, so the first picture is position 1.
                intent.putExtra("position", arg2 - 1);
                startActivity(intent);
            }
        });
        // Built once, so every reload sends the tag and user id read here; a later reassignment of
        // Constants.Cache.USER_ID is not picked up.
        final Map<String, String> pair = new HashMap<String, String>();
        pair.put("userId", Constants.Cache.USER_ID);
        pair.put("tag", tagmark);
        GVPicture.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                new CollectListAsync().execute(pair);
            }
        });
        new CollectListAsync().execute(pair);
    }

    class CollectListAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://campus-api.example:8888/csCampus/dynamic/collectList.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
        @Override
        protected void onPostExecute(String result) {
            // Stopping the refresh indicator comes first so that it also stops when the request
            // failed (result null) or the reply cannot be parsed.
            GVPicture.onRefreshComplete();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 0 updates the list; any other code leaves the previous pictures on
                    // screen.
                    if (jsonObject.getInt("code") == 0) {
                        // The picture array sits under the "comment" key; the field now points to
                        // a new list, so it must be handed to adapter.refresh, because the adapter
                        // was built on the first list.
                        picBeans = new Gson().fromJson(jsonObject.getString("comment"), new TypeToken<List<PicBean>>() {}.getType());
                        dynamicsBean.setPicBean(picBeans);
                        adapter.refresh(picBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
