/*
 * Shows the signed-in user's saved drafts for the current role, read from a local drafts database,
 * and deletes one after a long press. onCreate builds the views, then initData loads the drafts,
 * binds the adapter and installs the long-press handler; onResume loads them again each time the
 * page is shown. A long press stores the draft's role, type and matter in fields and posts its
 * schoolId to a server setting lookup. The answer decides whether a confirmation dialog opens, and
 * that dialog's right button reads the same fields to delete the row and reload the list.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.MyDraftsAdapter;
import com.zm.guoxiaotong.bean.DraftsBean;
import com.zm.guoxiaotong.database.DraftsDataBaseService;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.ChooseDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields below roleId2 are shared between the long-press handler, the background task and the
 * dialog, so a later long press overwrites what an open dialog would delete.
 */
public class MyDraftsActivity extends Activity implements View.OnClickListener {

    private PullToRefreshListView lv_drafts;
    private List<DraftsBean> draftsList;
    private String roleId;
    private DraftsDataBaseService baseService;
    private ImageView back;
    private MyDraftsAdapter myDraftsAdapter;
    /**
     * Role, type and matter of the draft last long-pressed; together with the user id they are the
     * delete key.
     */
    private int roleId2;
    private int type2;
    private String matter;
    private ImageView drafts_more;
    private String title;
    private String text1;
    private String text2;
    /**
     * Chooses what the dialog's right button does: 1 deletes the stored draft, 2 only closes the
     * network notice.
     */
    private int ident;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drafts);
        initView();
        initData();
        // Status and navigation bars become translucent only on API 19 and above, where these
        // flags are available.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    private void initView() {
        TextView titleName = this.findViewById(R.id.titleName);
        drafts_more = this.findViewById(R.id.drafts_more);
        titleName.setText("我的草稿箱");
        back = this.findViewById(R.id.back);
        lv_drafts = this.findViewById(R.id.lv_drafts);
        // Both pull directions are enabled, so start and end labels are set separately through the
        // two loading-layout proxies.
        lv_drafts.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv_drafts.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = lv_drafts.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载...");
        // The drafts are read again whenever the page comes back, so a pull only ends itself.
        lv_drafts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_drafts.onRefreshComplete();
            }
        });
        back.setOnClickListener(this);

    }

    //回到页面时刷新草稿箱列表
    @Override
    protected void onResume() {
        super.onResume();
        // This uses the roleId read from preferences in initData, so onCreate must have run first
        // to set baseService and the adapter.
        List<DraftsBean> draftsList1 = baseService.findById(Constants.Cache.USER_ID, String.valueOf(roleId));
        draftsList = draftsList1;
        myDraftsAdapter.refrashData(draftsList1);
        showDraftsOrEmpty();
        Log.i("1fff", "draftsList+onResume" + draftsList1);
    }

    /**
     * Hides the list and shows the empty marker when there are no drafts; a non-empty list is made
     * visible again, but the marker is left as it was.
     */
    private void showDraftsOrEmpty() {
        boolean empty = draftsList == null || draftsList.size() == 0;
        lv_drafts.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            drafts_more.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // The role is stored per user under the key "roleId" plus the user id, and defaults to "0"
        // when none is saved.
        roleId = PreferenceUtil.readString(this, "roleId" + Constants.Cache.USER_ID, "0");
        baseService = new DraftsDataBaseService(this);
        draftsList = baseService.findById(Constants.Cache.USER_ID, String.valueOf(roleId));
        if (draftsList == null || draftsList.size() == 0) {
            lv_drafts.setVisibility(View.GONE);
            drafts_more.setVisibility(View.VISIBLE);
        }
        Log.i("1fff", "接受的draftsList" + draftsList.toString());
        Log.i("1fff", "接受的draftsList的长度" + draftsList.size());
        // The adapter receives the same list instance that the long-press handler indexes, until
        // onResume or a delete replaces the field.
        myDraftsAdapter = new MyDraftsAdapter(MyDraftsActivity.this, draftsList);
        lv_drafts.setAdapter(myDraftsAdapter);

        lv_drafts.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("1fff", "id" + id + "===========position" + position);
                //网络判断,无网络时提示
                if (NetWorkUtil.isNetworkAvailable(MyDraftsActivity.this)) {
                    if (draftsList != null && draftsList.size() > 0) {
                        // The refreshable list counts the pull header as row 0, so a press on the
                        // first draft gives position 1 and reads draftsList index 0.
                        roleId2 = draftsList.get(position - 1).getRoleId();
                        type2 = draftsList.get(position - 1).getType();
                        matter = draftsList.get(position - 1).getMatter();
                    }
                    // The server check needs only the pressed draft's schoolId; the role and type
                    // used to judge the answer stay in the fields set just above.
                    Map<String, String> pair = new HashMap();
                    pair.put("schoolId", draftsList.get(position - 1).getSchoolId());

                    GetJurisdictionAsync getJurisdictionAsync = new GetJurisdictionAsync();
                    getJurisdictionAsync.execute(pair);
                } else {
                    // Without a network, the same dialog opens as a notice, and ident 2 makes its
                    // right button do nothing.
                    ident = 2;
                    title = "你的网络异常,请联网";
                    text1 = "取消";
                    text2 = "确定";
                    UPChooseDialog(title, text1, text2, MyDraftsActivity.this);
                }
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Runs the permission lookup off the main thread and shows either the confirmation dialog or a
     * refusal toast in onPostExecute.
     */
    class GetJurisdictionAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, String>... maps) {
            String res = null;
            try {
                // On any failure res stays null, and onPostExecute then shows nothing.
                res = NetWorkUtil.doPost("http://api.example:8888/csCampus/school/oldSetting" +
                        ".page", maps[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    //code为0代表正常
                    if (jsonObject.getString("code").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("permission");
                        // Roles 2 and 3 are checked against tutorInfo. If that flag is not "1",
                        // only drafts of type 0 are refused; for example role 3 with type 1 still
                        // gets the dialog.
                        if (roleId2 == 2 || roleId2 == 3) {
                            if (object.getString("tutorInfo").equals("1")) {
                                ident = 1;
                                title = "确定删除这条信息?";
                                text1 = "取消";
                                text2 = "确定";
                                UPChooseDialog(title, text1, text2, MyDraftsActivity.this);
                            } else {
                                if (type2 == 0) {
                                    ToastUtil.showSingleToast(MyDraftsActivity.this, "权限被关闭,无法删除!");
                                } else {
                                    ident = 1;
                                    title = "确定删除这条信息?";
                                    text1 = "取消";
                                    text2 = "确定";
                                    UPChooseDialog(title, text1, text2, MyDraftsActivity.this);
                                }
                            }
                        } else if (roleId2 == 4 || roleId2 == 5) {
                            if (object.getString("familyShare").equals("1")) {
                                ident = 1;
                                title = "确定删除这条信息?";
                                text1 = "取消";
                                text2 = "确定";
                                UPChooseDialog(title, text1, text2, MyDraftsActivity.this);
                            } else {
                                if (type2 == 1) {
                                    ToastUtil.showSingleToast(MyDraftsActivity.this, "权限被关闭,无法删除!");
                                } else {
                                    ident = 1;
                                    title = "确定删除这条信息?";
                                    text1 = "取消";
                                    text2 = "确定";
                                    UPChooseDialog(title, text1, text2, MyDraftsActivity.this);
                                }
                            }
                        } else if (object.getString("principalMail").equals("1")) {
                            ident = 1;
                            title = "确定删除这条信息?";
                            text1 = "取消";
                            text2 = "确定";
                            UPChooseDialog(title, text1, text2, MyDraftsActivity.this);
                        } else {
                            if (type2 == 2) {
                                ToastUtil.showSingleToast(MyDraftsActivity.this, "权限被关闭,无法删除!");
                            } else {
                                ident = 1;
                                title = "确定删除这条信息?";
                                text1 = "取消";
                                text2 = "确定";
                                UPChooseDialog(title, text1, text2, MyDraftsActivity.this);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The parameters title, text1, text2 and context only carry the field values; the dialog is
     * always built on this activity.
     */
    private void UPChooseDialog(String title, String text1, String text2, Context context) {
        final ChooseDialog chooseDialog = new ChooseDialog(title,
                text1, text2, MyDraftsActivity.this, new ChooseDialog.ButtonListener() {
            @Override
            public void left() {

            }

            @Override
            public void right() {
                //1确定删除,2网络异常提示
                switch (ident) {
                    case 1:
                        Log.i("1fff", "roleId2+type2+matter" + roleId2 + type2 + matter);
                        // The delete uses the long-pressed draft's own role, while the reload
                        // below uses the page's roleId, so only drafts of the current role are
                        // shown again.
                        baseService.delete(Constants.Cache.USER_ID, String.valueOf(roleId2), String.valueOf(type2), matter);

                        draftsList = baseService.findById(Constants.Cache.USER_ID, String.valueOf(roleId));
                        myDraftsAdapter.refrashData(draftsList);
                        showDraftsOrEmpty();
                        break;
                    case 2:
                        break;
                }
            }
        });
        // The title bar is removed before show, because a window feature has to be requested
        // before the dialog's content is created.
        chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!chooseDialog.isShowing()) {
            chooseDialog.show();
        }
    }

}
