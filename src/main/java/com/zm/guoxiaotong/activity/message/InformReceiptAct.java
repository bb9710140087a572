/*
 * Shows one notice with its receipt replies: the notice passed in the launching intent fills the
 * header, and DetailAsync fetches the comment list page by page from the server into a
 * CommentAdapter. A pull-up gesture requests the next page using the shared page counter. A
 * refresh broadcast resets that counter to 1, so the next response replaces the list instead of
 * appending to it. Each response also rebuilds the comma-separated list of repliers shown in
 * brackets and records whether the current user has replied. Tapping the receipt area, or choosing
 * the "完成" option in the receipt popup, opens ReplyAct for this notice.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.chatuidemo.utils.SmileUtils;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.ReplyAct;
import com.zm.guoxiaotong.adapter.CommentAdapter;
import com.zm.guoxiaotong.adapter.RoleAdapter;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.popup.SelectReceiptPopupWindow;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.ItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通知通告回执详情
 *
 */
public class InformReceiptAct extends Activity implements View.OnClickListener, SelectReceiptPopupWindow.FunctionImp {
    /**
     * 返回
     */
    private ImageView back;
    /**
     * 角色
     */
    private TextView role;
    /**
     * 头像
     */
    private ImageView avatar;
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
     * 回应人
     */
    private TextView response;
    /**
     * 回复Layout
     */
    private LinearLayout receipt;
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
     * 角色适配器
     */
    private RoleAdapter roleAdapter;
    /**
     * 消息动态
     */
    private DynamicsBean dynamic;
    /**
     * 当前用户是否已回复
     */
    private boolean isResponse = false;
    /**
     * 广播接收者
     */
    private DynamicReceiver receiver;
    /**
     * 动态列表
     */
    private PullToRefreshScrollView SLLView;
    /**
     * 选择回执状态弹窗
     */
    private SelectReceiptPopupWindow selectFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // inside it.
        setContentView(R.layout.activity_inform_receipt);
        initViews();
    }

    /**
     * Finds the header and list views and wires the click handlers, then hands off to initData,
     * which relies on these fields being already assigned.
     */
    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        role = (TextView) findViewById(R.id.role);
        avatar = (ImageView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        message = (TextView) findViewById(R.id.message);
        response = (TextView) findViewById(R.id.response);
        receipt = (LinearLayout) findViewById(R.id.receipt);
        SLLView = (PullToRefreshScrollView) findViewById(R.id.SLLView);
        commentListView = (ItemListView) findViewById(R.id.commentListView);

        back.setOnClickListener(this);
        receipt.setOnClickListener(this);

        initData();
    }

    private void initData() {
        String roleName = getIntent().getStringExtra("roleName");
        role.setText(roleName);

        receiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zm.refresh");
        // The receiver stays registered until onDestroy unregisters it, so a refresh broadcast can
        // arrive at any point while this screen exists.
        registerReceiver(receiver, filter);

        // The caller must pass a DynamicsBean under "dynamic"; a missing extra makes the following
        // lines throw a NullPointerException and the screen fails to open.
        dynamic = (DynamicsBean) getIntent().getSerializableExtra("dynamic");
        ImageLoaderUtil.getInstance();
        ImageLoaderUtil.loadRoundImg(dynamic.getUserBean().getPicPath(), avatar, 150);
        name.setText(dynamic.getUserBean().getUserName());
        time.setText(dynamic.getSendTime());
        message.setText(SmileUtils.getSmiledText(this, dynamic.getContent()), TextView.BufferType.SPANNABLE);

        // Two fixed choices for the receipt popup; onSetTitle receives the chosen name, and only
        // "完成" leads to a reply.
        List<RoleInfoBean> roles = new ArrayList<RoleInfoBean>();
        RoleInfoBean roleInfoBean1 = new RoleInfoBean();
        roleInfoBean1.setRoleName("完成");
        roles.add(roleInfoBean1);
        RoleInfoBean roleInfoBean2 = new RoleInfoBean();
        roleInfoBean2.setRoleName("未完成");
        roles.add(roleInfoBean2);

        roleAdapter = new RoleAdapter(roles, this);
        selectFunction = new SelectReceiptPopupWindow(this, this, roles, roleAdapter);

        comments = new ArrayList<CommentBean>();
        adapter = new CommentAdapter(comments, this);
        commentListView.setAdapter(adapter);

        // Only pull-from-end is enabled, so this view loads further pages and never reloads from
        // the top; reloading comes from the broadcast receiver.
        SLLView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        SLLView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载下一页
                String label = DateUtils.formatDateTime(
                        InformReceiptAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                Map<String, String> pair = new HashMap<String, String>();
                pair.put("dynamicId", dynamic.getDynamicId() + "");
                // page holds the next page to request: it starts at 1 and DetailAsync raises it
                // after each non-empty page, so after pages 1 and 2 returned comments this pull
                // asks for page 3.
                pair.put("page", page + "");
                new DetailAsync().execute(pair);
            }
        });

        // The first load asks for page 1 explicitly; page is still 1 here, so its result clears
        // the list and moves page to 2 when it has comments.
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("dynamicId", dynamic.getDynamicId() + "");
        pair.put("page", 1 + "");
        new DetailAsync().execute(pair);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.receipt:
                AnimUtils.shakeAnim(v);
                // Type 1 tells ReplyAct the reply belongs to a notice, and the dynamicId links it
                // to this item.
                startActivity(new Intent(this, ReplyAct.class).putExtra("type", 1).putExtra("dynamicId", dynamic.getDynamicId()));
                break;
        }
    }

    /**
     * 选择回执状态
     */
    @Override
    public void onSetTitle(String title) {
        // Any other title, such as "未完成", is ignored and opens nothing.
        if (title.equals("完成")) {//1.点击完成时弹回复
            startActivity(new Intent(this, ReplyAct.class).putExtra("type", 1).putExtra("dynamicId", dynamic.getDynamicId()));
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
                // Any network or I/O exception is printed and swallowed, so a failure reaches
                // onPostExecute as a null result.
                result = NetWorkUtil.doPost("http://lbs.campus-app.example:8888/csCampus/dynamic/detail.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stops the pull spinner first, so it closes on success, failure and parse errors
            // alike.
            SLLView.onRefreshComplete();
            try {
                if (null != result) {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A non-zero code leaves the list and the responder line unchanged, with no
                    // message shown.
                    if (code == 0) {
                        // page is 1 on the first load or after a refresh broadcast, so the old
                        // comments are dropped and replaced; for later pages the new comments are
                        // appended.
                        if (page == 1) {
                            comments.clear();
                        }
                        List<CommentBean> cacheComments = new Gson().fromJson(jsonObject.getString("comment"), new TypeToken<List<CommentBean>>() {
                        }.getType());
                        int size = cacheComments.size();

                        // Builds the responder line from the comments already held plus the new
                        // page, in list order; held A with new B and C gives "A,B,C", shown as
                        // "(A,B,C)", and no comments at all give "()".
                        final StringBuffer responses = new StringBuffer();
                        for (CommentBean loaded : comments) {
                            responses.append(loaded.getUserBean().getUserName() + ",");
                        }
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                responses.append(cacheComments.get(i).getUserBean().getUserName() + ",");
                                // Once a comment by the current user is found the flag stays true
                                // and later checks are skipped; a USER_ID that is not a number
                                // throws here and the outer catch discards this whole page.
                                if (!isResponse) {
                                    if (cacheComments.get(i).getCommentUserId() == Integer.valueOf(Constants.Cache.USER_ID)) {
                                        isResponse = true;
                                    }
                                }
                            }
                        }
                        if (responses.length() > 0) {
                            // Drops the trailing comma added after the last name.
                            responses.delete(responses.length() - 1, responses.length());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                response.setText("(" + responses + ")");
                            }
                        });
                        // An empty page leaves page unchanged, so the next pull asks for the same
                        // page again.
                        if (cacheComments.size() > 0) {
                            page++;
                        }
                        // The new page is added only after the responder line is built from the
                        // old list, so its names are not counted twice.
                        comments.addAll(cacheComments);
                        adapter.refresh(comments);
                    }
                } else {
                    Toast.makeText(InformReceiptAct.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initData; without it the receiver would outlive this
        // activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 收到刷新广播时重新加载评论
     */
    private class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting to 1 makes the next onPostExecute clear the list, so the comment list and
            // responder line are rebuilt from the first page.
            page = 1;
            Map<String, String> pair = new HashMap<String, String>();
            pair.put("dynamicId", dynamic.getDynamicId() + "");
            pair.put("page", page + "");
            new DetailAsync().execute(pair);
        }
    }
}
