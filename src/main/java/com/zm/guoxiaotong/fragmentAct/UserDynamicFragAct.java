/*
 * Shows the user's dynamic content under three tabs (share, inform and through-train), each a
 * fragment in the content container, and forwards a post to the server when a picker result comes
 * back. onClick handles tab clicks: it restyles the tab strip and calls setTabSelection, which
 * hides every known fragment and then shows the existing one, finds it by tag, or creates and adds
 * it. Forwarding takes two steps. setrePost stores the post's type, content, pictures and article
 * id. onActivityResult later combines them with the chosen receivers and sends them on a
 * background SendAsync task, whose JSON reply decides which toast appears.
 */
package com.zm.guoxiaotong.fragmentAct;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragment.dynamic.MyInformFrg;
import com.zm.guoxiaotong.fragment.dynamic.MyShareFrg;
import com.zm.guoxiaotong.fragment.dynamic.MyThroughTrain;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动态
 *
 */
public class UserDynamicFragAct extends FragmentActivity implements View.OnClickListener {

    /**
     * Tab labels; appendStyle positions 0, 1 and 2 map to share, inform and through-train.
     */
    private TextView TXTShare, TXTInform, TXTThroughTrain;
    private MyShareFrg myShareFrg;
    private MyInformFrg myInformFrg;
    private MyThroughTrain myThroughTrain;

    private FragmentManager fragmentManager;
    /**
     * Role bean from the launching intent, passed to each fragment's constructor.
     */
    private RoleInfoBean currentRoleBean;
    private TextView role;
    /**
     * Pending forward data set by setrePost and read in onActivityResult; the fields stay null
     * until setrePost runs, and the HashMap then stores those nulls as they are.
     */
    private String type;
    private String content;
    private List<PicBean> picBean;
    /**
     * When null, the request is sent without an articleId entry.
     */
    String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic);
        initViews();
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    private void initViews() {
        // The back button shares the click handler, which finishes the activity.
        findViewById(R.id.back).setOnClickListener(this);

        role = (TextView) findViewById(R.id.role);

        TXTShare = (TextView) findViewById(R.id.TXTShare);
        TXTInform = (TextView) findViewById(R.id.TXTInform);
        TXTThroughTrain = (TextView) findViewById(R.id.TXTThroughTrain);

        TXTShare.setOnClickListener(this);
        TXTInform.setOnClickListener(this);
        TXTThroughTrain.setOnClickListener(this);

        // Called last because initData selects the share tab, which needs the tab views to be
        // bound.
        initData();
    }


    /**
     * 转发
     */
    public void setrePost(String type, String content, List<PicBean> picBean, String newsId) {
        // Only stores the values; nothing is sent until a result with request code 1002 reaches
        // onActivityResult, so this must be called before that result arrives.
        this.type = type;
        this.content = content;
        this.picBean = picBean;
        this.newsId = newsId;
    }

    /**
     * 获取传递的值,初始化fragment管理器
     */
    private void initData() {
        currentRoleBean = (RoleInfoBean) getIntent().getSerializableExtra("currentRoleBean");
        // fragmentManager must be set before onClick(TXTShare), because setTabSelection begins its
        // transaction on it.
        fragmentManager = getFragmentManager();
        // Selects the share tab as the default by simulating its click.
        onClick(TXTShare);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.set:
                AnimUtils.shakeAnim(v);
                break;
            case R.id.TXTShare:
                appendStyle(0);
                setTabSelection(R.id.TXTShare);
                break;
            case R.id.TXTInform:
                appendStyle(1);
                setTabSelection(R.id.TXTInform);
                break;
            case R.id.TXTThroughTrain:
                appendStyle(2);
                setTabSelection(R.id.TXTThroughTrain);
                break;
            default:
                break;
        }
    }

    /**
     * fragment管理器,设置当前选中tab组件
     */
    public void setTabSelection(int index) {
        // Hide all, then handle the target. For a tab not yet opened the field is null, so the
        // manager is asked for the tag first, for example share. A new fragment is added only if
        // that lookup also returns null; a field that is already set is simply shown.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case R.id.TXTShare:
                if (myShareFrg == null) {
                    // The tag lookup reuses a fragment the manager already holds, so no second
                    // fragment is added under the same tag.
                    myShareFrg = (MyShareFrg) fragmentManager.findFragmentByTag("share");
                }
                if (myShareFrg == null) {
                    myShareFrg = new MyShareFrg(currentRoleBean);
                    transaction.add(R.id.content, myShareFrg, "share");
                } else {
                    transaction.show(myShareFrg);
                }
                break;
            case R.id.TXTInform:
                if (myInformFrg == null) {
                    myInformFrg = (MyInformFrg) fragmentManager.findFragmentByTag("inform");
                }
                if (myInformFrg == null) {
                    myInformFrg = new MyInformFrg(currentRoleBean);
                    transaction.add(R.id.content, myInformFrg, "inform");
                } else {
                    transaction.show(myInformFrg);
                }
                break;
            case R.id.TXTThroughTrain:
                if (myThroughTrain == null) {
                    myThroughTrain = (MyThroughTrain) fragmentManager.findFragmentByTag("train");
                }
                if (myThroughTrain == null) {
                    myThroughTrain = new MyThroughTrain(currentRoleBean);
                    transaction.add(R.id.content, myThroughTrain, "train");
                } else {
                    transaction.show(myThroughTrain);
                }
                break;
        }
        // commit schedules the hide and show steps to run together later on the main thread.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Hides every fragment held in a field; the show or add that follows then leaves only the
        // selected tab visible.
        if (myShareFrg != null) {
            transaction.hide(myShareFrg);
        }
        if (myInformFrg != null) {
            transaction.hide(myInformFrg);
        }
        if (myThroughTrain != null) {
            transaction.hide(myThroughTrain);
        }
    }


    /**
     * 重置样式
     */
    private void resetNav() {
        // White border and black text mark an unselected tab.
        TXTShare.setBackgroundResource(R.drawable.edit_white_border);
        TXTShare.setTextColor(Color.BLACK);
        TXTInform.setBackgroundResource(R.drawable.edit_white_border);
        TXTInform.setTextColor(Color.BLACK);
        TXTThroughTrain.setBackgroundResource(R.drawable.edit_white_border);
        TXTThroughTrain.setTextColor(Color.BLACK);
    }

    /**
     * 设置选中样式
     */
    private void appendStyle(int pos) {
        // Reset first so only the tab at pos gets the red border and white text; a pos outside 0
        // to 2 leaves none selected.
        resetNav();
        switch (pos) {
            case 0:
                TXTShare.setBackgroundResource(R.drawable.edit_red_border);
                TXTShare.setTextColor(Color.WHITE);
                break;
            case 1:
                TXTInform.setBackgroundResource(R.drawable.edit_red_border);
                TXTInform.setTextColor(Color.WHITE);
                break;
            case 2:
                TXTThroughTrain.setBackgroundResource(R.drawable.edit_red_border);
                TXTThroughTrain.setTextColor(Color.WHITE);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null data intent is handled; a result that carries no data sends nothing.
        if (data != null) {
            switch (requestCode) {
                // Request 1002 carries the selected receivers in the userIds extra. They are sent
                // as receivers, together with the user id from Constants.Cache and the fields
                // stored by setrePost.
                case 1002:
                    String remindUserIds = data.getStringExtra("userIds");
                    Map<String, String> pair = new HashMap<String, String>();
                    pair.put("userId", Constants.Cache.USER_ID);
                    pair.put("receivers", remindUserIds);
                    pair.put("type", type);
                    pair.put("content", content);
                    if (newsId != null) {
                        pair.put("articleId", newsId);
                        Log.i("1hhh", "pair" + pair);
                    }
                    // picPath defaults to an empty string, so a post without pictures still sends
                    // the key.
                    String picPath = "";
                    if (picBean != null) {
                        picPath = formattingDate(picBean);
                    }
                    pair.put("picPath", picPath);
                    // The post runs in doInBackground, off the main thread, and the toast is shown
                    // in onPostExecute.
                    new SendAsync().execute(pair);
                    break;
            }

        }
    }


    /**
     * 将图片路径转为字符串加[,]
     */
    private String formattingDate(List<PicBean> paths) {
        // Joins the image URLs with commas and leaves no trailing comma. Example with URLs a, b,
        // c: i=0 appends "a,", i=1 takes the middle branch and appends "b,", and i=2 is the last,
        // appending "c", giving "a,b,c". With one URL, the size==1 branch assigns "a" directly,
        // and an empty list returns "".
        int i = 0;
        int size = paths.size();
        String picPath = "";
        if (size > 0) {
            for (; i < size; i++) {
                if (i == 0 && i != size - 1) {
                    picPath += paths.get(i).getImageUrl() + ",";
                } else if (i == size - 1) {
                    if (size == 1) {
                        picPath = paths.get(i).getImageUrl() + "";
                    } else {
                        picPath += paths.get(i).getImageUrl();
                    }
                } else {
                    picPath += paths.get(i).getImageUrl() + ",";
                }
            }
            return picPath;
        } else {
            return picPath;
        }
    }


    /**
     * 发送内容及图片到服务器,账号
     */
    class SendAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            // Any exception from the post is printed and res stays null, so onPostExecute shows
            // nothing.
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://api.example:8888/csCampus/dynamic/send.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Code 0 shows the forward-succeeded toast and any other code shows the
                    // forward-failed one. A body that is not JSON, or has no int code, throws and
                    // is only printed, so no toast appears.
                    if (jsonObj.getInt("code") == 0) {
                        Toast.makeText(getApplicationContext(), "转发成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "转发失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
