/*
 * Shows one feed post, passed in as a serialized DynamicsBean under the "dynamic" extra, with its
 * author, text, pictures and praise names, and loads the post's comments from the server page by
 * page. onCreate calls initViews, which binds the views and then initData. initData registers a
 * broadcast receiver, fills the header from the bean and starts the first DetailAsync for page 1.
 * Pulling from the bottom requests the shared page counter, which DetailAsync advances only after
 * a non-empty page. A "com.zm.refresh" broadcast resets it to 1 so the comments reload from
 * scratch, and PraiseListAsync sends that broadcast itself.
 */
package com.zm.guoxiaotong.activity.dynamic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.chatuidemo.utils.SmileUtils;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.ImagePageAct;
import com.zm.guoxiaotong.activity.ReplyAct;
import com.zm.guoxiaotong.adapter.CommentAdapter;
import com.zm.guoxiaotong.adapter.PictureAdapter;
import com.zm.guoxiaotong.adapter.RoleAdapter;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.popup.SelectReceiptPopupWindow;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.ItemGridView;
import com.zm.guoxiaotong.widget.ItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直通车
 */
public class ThroughTrainDetailseAct extends Activity implements View.OnClickListener,
        SelectReceiptPopupWindow.FunctionImp {
    private ImageView ImgIcon, more;
    private TextView TXTTeacher, TXTCount, TXTSource, TXTPraiseListing;
    private ItemGridView GVPicture;
    private LinearLayout LLInteraction, RLPraise;
    private RelativeLayout LLShareUI;
    private ItemListView commentListView;
    private PullToRefreshScrollView SLLView;

    /**
     * Set to false when the reply action hides LLInteraction.
     */
    private boolean isShow = false;
    private PictureAdapter pictureAdapter;
    private CommentAdapter adapter;
    private DynamicsBean dynamic;
    private View location;
    /**
     * Next comment page to request, counted from 1, and shared by the pull refresh, the receiver
     * and DetailAsync. Example: after pages 1 and 2 both return comments, page is 3, so the next
     * pull asks for page 3.
     */
    private int page = 1;
    /**
     * Owned by this activity and mutated in place: DetailAsync clears or appends to it, then hands
     * the same list back to the adapter.
     */
    private List<CommentBean> comments;
    /**
     * Registered in initData and unregistered in onDestroy; it is nulled so that a second pass
     * through onDestroy does not unregister it again.
     */
    private DynamicReceiver receiver;
    private RoleAdapter roleAdapter;
    private SelectReceiptPopupWindow selectFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        initViews();

    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so only a live receiver is released here.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        LLShareUI = (RelativeLayout) findViewById(R.id.LLShareUI);
        more = (ImageView) findViewById(R.id.set);
        location = findViewById(R.id.location2);
        ((TextView) findViewById(R.id.titleName)).setText("直通车详情");
        SLLView = (PullToRefreshScrollView) findViewById(R.id.SLLView);

        ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
        TXTTeacher = (TextView) findViewById(R.id.TXTTeacher);
        TXTCount = (TextView) findViewById(R.id.TXTCount);
        GVPicture = (ItemGridView) findViewById(R.id.GVPicture);
        TXTSource = (TextView) findViewById(R.id.TXTSource);
        LLInteraction = (LinearLayout) findViewById(R.id.LLInteraction);
        RLPraise = (LinearLayout) findViewById(R.id.RLPraise);
        TXTPraiseListing = (TextView) findViewById(R.id.TXTPraiseListing);

        commentListView = (ItemListView) findViewById(R.id.commentListView);

        findViewById(R.id.ImgReply).setOnClickListener(this);
        findViewById(R.id.TXTPraise).setOnClickListener(this);
        findViewById(R.id.TXTComment).setOnClickListener(this);
        // Must run after every findViewById above, because initData sets adapters and listeners on
        // these views and fills them.
        initData();
    }

    private void initData() {
        receiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zm.refresh");
        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
        // activity.
        registerReceiver(receiver, filter);

        // The two popup entries. onSetTitle matches these exact label strings, so changing a label
        // here also requires changing it there.
        List<RoleInfoBean> roles = new ArrayList<RoleInfoBean>();

        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setRoleName("收藏");
        roles.add(roleInfoBean);

        roleInfoBean = new RoleInfoBean();
        roleInfoBean.setRoleName("分享");
        roles.add(roleInfoBean);

        roleAdapter = new RoleAdapter(roles, this);
        selectFunction = new SelectReceiptPopupWindow(this, this, roles, roleAdapter);

        // Precondition: the caller must supply this extra, because the bean is dereferenced below
        // without a null check.
        dynamic = (DynamicsBean) getIntent().getSerializableExtra("dynamic");
        comments = new ArrayList<CommentBean>();
        adapter = new CommentAdapter(comments, this);
        commentListView.setAdapter(adapter);

        List<PicBean> picBeans = new ArrayList<PicBean>();
        // A post without pictures gets an empty list, so PictureAdapter always receives a list.
        if (dynamic.getPicBean() != null) {
            picBeans = dynamic.getPicBean();
        }

        pictureAdapter = new PictureAdapter(picBeans, this);
        GVPicture.setAdapter(pictureAdapter);
        GVPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(ThroughTrainDetailseAct.this, ImagePageAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dynamic", dynamic);
                intent.putExtras(bundle);
                intent.putExtra("position", arg2);
                startActivity(intent);
            }
        });
        ImageLoaderUtil.getInstance();
        ImageLoaderUtil.loadRoundImg(dynamic.getUserBean().getPicPath(), ImgIcon, 150);
        TXTTeacher.setText(dynamic.getUserBean().getUserName());
        TXTSource.setText(SmileUtils.getSmiledText(this, dynamic.getContent()),
                TextView.BufferType.SPANNABLE);
        TXTCount.setText(dynamic.getSendTime());
        // The praise row is hidden when the praise string is null or empty, and shown with the
        // names otherwise.
        if (TextUtils.isEmpty(dynamic.getPraise())) {
            RLPraise.setVisibility(View.GONE);
        } else {
            RLPraise.setVisibility(View.VISIBLE);
            TXTPraiseListing.setText(dynamic.getPraise());
        }
        // Only the pull from the bottom is enabled, so this gesture always means "load the next
        // page" and never a reload from the top.
        SLLView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        SLLView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Stamps the loading header with the current date and time in abbreviated form, as
                // the last update label.
                String label = DateUtils.formatDateTime(ThroughTrainDetailseAct.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Uses the current value of page without resetting it, so the request asks for the
                // page after the last non-empty one.
                Map<String, String> pair = new HashMap<String, String>();
                pair.put("dynamicId", "" + dynamic.getDynamicId());
                pair.put("page", "" + page);
                new DetailAsync().execute(pair);
            }
        });

        // First load. page is still 1 here, so DetailAsync clears the list before filling it.
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("dynamicId", "" + dynamic.getDynamicId());
        pair.put("page", "" + page);
        new DetailAsync().execute(pair);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            // Runs the shake animation on the back button, then closes the activity.
            AnimUtils.shakeAnim(v);
            finish();
            break;

        case R.id.ImgReply:
            // Hides the interaction panel before leaving, so it is closed when the user returns
            // from ReplyAct.
            LLInteraction.setVisibility(View.GONE);
            isShow = false;

            // ReplyAct receives type 2 and this post's id.
            startActivity(new Intent(this, ReplyAct.class).putExtra("type", 2).putExtra(
                    "dynamicId", dynamic.getDynamicId()));
            break;
            
        default:
            break;
        }
    }

    @Override
    public void onSetTitle(String role) {
        // Callback from SelectReceiptPopupWindow with the tapped label. Only the two labels built
        // in initData trigger anything; any other label is ignored.
        if (role.equals("收藏")) {

            Map<String, String> pair = new HashMap<String, String>();
            // Sends the cached user id, collection flag "1" and the post id. The server's reply is
            // only shown as a toast by CollectAsync.
            pair.put("userId", Constants.Cache.USER_ID);
            pair.put("collection", "1");
            pair.put("dynamicId", "" + dynamic.getDynamicId());
            new CollectAsync().execute(pair);
        } else if (role.equals("分享")) {
            showShare();
        }

    }

    /**
     * Fetches one page of comments. The map must carry dynamicId and page.
     */
    class DetailAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            // Any network exception leaves res null, which onPostExecute treats as "no result" and
            // does not touch the list.
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/detail.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // Ends the pull spinner before any checks, so it stops even when the result is null or
            // unparseable.
            SLLView.onRefreshComplete();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt("code") == 0) {
                        // Page 1 replaces the list, whether it came from the first load or the
                        // receiver's reset; later pages append.
                        if (page == 1) {
                            comments.clear();

                        }
                        // If "comment" is absent, getString throws, the catch below swallows the
                        // exception, and both the list and page stay unchanged.
                        List<CommentBean> cacheComments = new Gson().fromJson(
                                jsonObject.getString("comment"),
                                new TypeToken<List<CommentBean>>() {
                                }.getType());
                        // page advances only when this page had items. Example: page is 3 and the
                        // server returns an empty list, so page stays 3 and the next pull asks for
                        // page 3 again.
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

    /**
     * Posts a comment map, toasts the server's msg, and on code 0 refreshes the post's praise
     * names through PraiseListAsync.
     */
    class AddCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/addComment.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // The message is shown whatever the code, so failures reach the user as a
                    // toast too.
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                    if (jsonObject.getInt("code") == 0) {
                        Map<String, String> pair = new HashMap<String, String>();
                        pair.put("dynamicId", "" + dynamic.getDynamicId());
                        pair.put("type", "praise");
                        new PraiseListAsync().execute(pair);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the "收藏" popup entry. It posts to the same endpoint as AddCommentAsync and only
     * reports the server's msg, without changing any view.
     */
    class CollectAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/addComment.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the names of users who praised the post and updates the praise text.
     */
    class PraiseListAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/praiseList.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt("code") == 0) {
                        String praise = jsonObject.getString("nameList");
                        // An empty nameList hides only TXTPraiseListing, not the surrounding
                        // RLPraise row.
                        if (TextUtils.isEmpty(praise)) {
                            TXTPraiseListing.setVisibility(View.GONE);
                        } else {
                            TXTPraiseListing.setVisibility(View.VISIBLE);
                            TXTPraiseListing.setText(praise);
                            // This broadcast also reaches this activity's own DynamicReceiver, so
                            // a non-empty praise list causes the comments to reload from page 1.
                            Intent intent = new Intent();
                            intent.setAction("com.zm.refresh");
                            sendBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reacts to "com.zm.refresh" from any sender, including PraiseListAsync above, by reloading
     * the comments from the first page.
     */
    private class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reset before building the request, so DetailAsync sees page 1 and clears the old
            // comments instead of appending to them.
            page = 1;
            Map<String, String> pair = new HashMap<String, String>();
            pair.put("dynamicId", "" + dynamic.getDynamicId());
            pair.put("page", "" + page);
            new DetailAsync().execute(pair);

        }

    }

    /**
     * Initializes ShareSDK on every call, then configures a OnekeyShare sheet with a title built
     * from string resources, fixed share text and links, and shows it.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.share) + " - " + getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://lbs.campus.example:8888/csCampus/UserAct.htm?operate=question&type=share");
        // text是分享文本
        oks.setText("国校通_动态分享");
        // LLShareUI is passed as the view to share, alongside the text and links.
        oks.setViewToShare(LLShareUI);

        // The same link is used for the title link, the content link and the site link.
        oks.setUrl("http://lbs.campus.example:8888/csCampus/UserAct.htm?operate=question&type=share");
        oks.setSite("国校通");
        oks.setSiteUrl("http://lbs.campus.example:8888/csCampus/UserAct.htm?operate=question&type=share");

        // 启动分享GUI
        oks.show(this);
    }

}
