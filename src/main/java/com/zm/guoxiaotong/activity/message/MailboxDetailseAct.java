/*
 * Shows one mailbox message and its replies: the message passed in the launching intent fills the
 * header, and DetailAsync loads replies page by page into a CommentAdapter. It reuses the notice
 * receipt layout, setting the title and turning the comment text view into a visible reply button
 * that opens ReplyAct. The shared page counter drives paging: a pull-up requests the current page,
 * each non-empty result advances it, and a refresh broadcast resets it to 1 so the list is
 * rebuilt.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.ReplyAct;
import com.zm.guoxiaotong.adapter.CommentAdapter;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.ItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 信箱详情
 */
public class MailboxDetailseAct extends Activity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView back;
    /**
     * 头像
     */
    private ImageView avatar;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 名称
     */
    private TextView name;
    /**
     * 时间
     */
    private TextView time;
    /**
     * 消息
     */
    private TextView message;
    /**
     * 回复按钮
     */
    private TextView receipt;
    /**
     * 评论列表
     */
    private ItemListView commentListView;
    /**
     * 评论列表适配器
     */
    private CommentAdapter adapter;
    /**
     * 评论列表数据源
     */
    private List<CommentBean> comments;
    /**
     * 当前页数
     */
    private int page = 1;
    /**
     * 消息动态
     */
    private DynamicsBean dynamic;
    /**
     * 广播接收者
     */
    private DynamicReceiver receiver;
    /**
     * 动态列表
     */
    private PullToRefreshScrollView SLLView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the notice receipt screen, so initViews and initData set the
        // title and reveal the reply button here.
        setContentView(R.layout.activity_inform_receipt);
        initViews();
    }

    private void initViews() {
        SLLView = (PullToRefreshScrollView) findViewById(R.id.SLLView);
        back = (ImageView) findViewById(R.id.back);
        avatar = (ImageView) findViewById(R.id.avatar);
        title = (TextView) findViewById(R.id.title);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        message = (TextView) findViewById(R.id.message);
        receipt = (TextView) findViewById(R.id.TXTComment);
        commentListView = (ItemListView) findViewById(R.id.commentListView);

        back.setOnClickListener(this);
        receipt.setOnClickListener(this);
        // Makes the comment text view visible and labels it as the reply button for this screen.
        receipt.setVisibility(View.VISIBLE);
        receipt.setText("回复");
        initData();

    }

    private void initData() {
        title.setText("信箱");
        receiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zm.refresh");
        // Stays registered until onDestroy unregisters it, so a refresh can arrive at any time
        // while the screen exists.
        registerReceiver(receiver, filter);

        // The caller must pass a DynamicsBean under "dynamic"; without it the following lines
        // throw and the screen fails to open.
        dynamic = (DynamicsBean) getIntent().getSerializableExtra("dynamic");
        ImageLoaderUtil.getInstance();
        ImageLoaderUtil.loadRoundImg(dynamic.getUserBean().getPicPath(), avatar, 150);
        name.setText(dynamic.getUserBean().getUserName());
        time.setText(dynamic.getSendTime());
        // Content is shown as plain text, without the emoji conversion the notice screen applies.
        message.setText(dynamic.getContent());

        comments = new ArrayList<CommentBean>();
        adapter = new CommentAdapter(comments, this);
        commentListView.setAdapter(adapter);

        // Only pull-from-end is enabled, so pulling loads more pages; reloading from the first
        // page comes from the broadcast receiver.
        SLLView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        SLLView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载下一页
                String label = DateUtils.formatDateTime(
                        MailboxDetailseAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                Map<String, String> pair = new HashMap<String, String>();
                pair.put("dynamicId", dynamic.getDynamicId() + "");
                // page is the next page to fetch; after pages 1 and 2 both returned replies it is
                // 3.
                pair.put("page", page + "");
                new DetailAsync().execute(pair);
            }
        });

        Map<String, String> pair = new HashMap<String, String>();
        pair.put("dynamicId", dynamic.getDynamicId() + "");
        pair.put("page", page + "");
        // page is still 1 here, so this first response clears the list and, if it has replies,
        // moves page to 2.
        new DetailAsync().execute(pair);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.TXTComment:
                AnimUtils.shakeAnim(v);
                // Type 3 marks the reply as belonging to a mailbox message, unlike the type 1 used
                // by the notice screen.
                startActivity(new Intent(this, ReplyAct.class).putExtra("type", 3).putExtra("dynamicId", dynamic.getDynamicId()));
                break;

        }
    }

    /**
     * 获取详情
     *
     */
    class DetailAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String result = null;
            try {
                // Exceptions are printed and swallowed, so any failure arrives in onPostExecute as
                // null.
                result = NetWorkUtil.doPost("http://lbs.campus-app.example:8888/csCampus/dynamic/detail.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Called first so the pull spinner closes even when the request fails.
            SLLView.onRefreshComplete();
            if (null == result) {
                Toast.makeText(MailboxDetailseAct.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            if (null != result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A non-zero code is ignored silently and the list stays as it was; a parse
                    // error is only printed.
                    if (code == 0) {
                        // page is 1 on the first load or after a refresh broadcast, so existing
                        // replies are replaced rather than appended to.
                        if (page == 1) {
                            comments.clear();
                        }
                        List<CommentBean> cacheComments = new Gson().fromJson(jsonObject.getString("comment"), new TypeToken<List<CommentBean>>() {
                        }.getType());
                        // An empty page keeps page as it is, so the next pull asks for the same
                        // page again.
                        if (cacheComments.size() > 0) {
                            page++;
                        }
                        comments.addAll(cacheComments);
                        adapter.refresh(comments);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initData.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 收到刷新广播时重新加载评论
     */
    private class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting to 1 makes the next result clear the list, so the whole reply list is
            // reloaded from the start.
            page = 1;
            Map<String, String> pair = new HashMap<String, String>();
            pair.put("dynamicId", dynamic.getDynamicId() + "");
            pair.put("page", page + "");
            new DetailAsync().execute(pair);
        }
    }
}
