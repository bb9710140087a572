/*
 * Hosts the mailbox list as two tabs, unanswered and answered, each a fragment placed in the same
 * container. The unanswered fragment is added at start; the answered one is created on the first
 * tap of its tab, and afterwards the two are hidden and shown instead of replaced. It also
 * forwards an item: setrePost stores the item's type, content, pictures and article id. When a
 * result with request code 1002 arrives carrying "userIds", those fields and the user ids are
 * posted to the server by SendAsync, which reports the outcome in a toast.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.fragment.AlreadyReplyFragment;
import com.zm.guoxiaotong.fragment.NoReplyFragment;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MailboxListingAct extends FragmentActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView back;
    /**
     * 未回复，已回复
     */
    private TextView noReply, alreadyReply;
    /**
     * 未回复,已回复下面线
     */
    private View noReply_view, alreadyReply_view;
    /**
     * 未回复,已回复LL
     */
    private LinearLayout noReply_ll, alreadyReply_ll;
    /**
     * 未回复，已回复frament
     */
    private AlreadyReplyFragment alreadyReplyFragment;
    /**
     * Added in initData, so it exists from the start and can always be hidden or shown; the
     * answered fragment above stays null until its tab is first tapped.
     */
    private NoReplyFragment noReplyFragment;
    /**
     * Fragment管理
     */
    private FragmentManager fm;

    /**
     * Forwarding data filled by setrePost and read when the request code 1002 result arrives; they
     * stay null until setrePost runs.
     */
    private String type, content;
    String newsId;
    private List<PicBean> picBean;

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_mailbox_listing);
        initViews();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(this);

        //绑定点击事件
        noReply_ll = (LinearLayout) findViewById(R.id.noReply_ll);
        alreadyReply_ll = (LinearLayout) findViewById(R.id.alreadyReply_ll);

        noReply_ll.setOnClickListener(this);
        alreadyReply_ll.setOnClickListener(this);

        noReply = (TextView) findViewById(R.id.noReply);
        alreadyReply = (TextView) findViewById(R.id.alreadyReply);

        noReply_view = (View) findViewById(R.id.noReply_view);
        alreadyReply_view = (View) findViewById(R.id.alreadyReply_view);

        initData();
    }

    private void initData() {
        // Only the unanswered fragment is added at start; the answered one is added on demand in
        // onClick.
        fm = getFragmentManager();
        noReplyFragment = new NoReplyFragment();
        fm.beginTransaction().add(R.id.content, noReplyFragment).commit();
    }

    /**
     * Must be called before the 1002 result arrives, otherwise these fields are still null when
     * the forward request is built.
     */
    public void setrePost(String type, String content, List<PicBean> picBean, String newsId) {
        this.type = type;
        this.content = content;
        this.picBean = picBean;
        this.newsId = newsId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                AnimUtils.shakeAnim(v);
                finish();
                break;
            //未回复
            case R.id.noReply_ll:
                alreadyReply.setTextColor(getResources().getColor(R.color.base_text_color));
                alreadyReply_view.setBackgroundColor(getResources().getColor(R.color.white));

                noReply.setTextColor(getResources().getColor(R.color.red));
                noReply_view.setBackgroundColor(getResources().getColor(R.color.red));
                // Before the answered tab has ever been opened the unanswered fragment is still
                // the visible one, so only the colours need changing.
                if (alreadyReplyFragment != null) {
                    fm.beginTransaction().hide(alreadyReplyFragment).show(noReplyFragment).commit();
                }
                break;
            //已回复
            case R.id.alreadyReply_ll:
                alreadyReply.setTextColor(getResources().getColor(R.color.red));
                alreadyReply_view.setBackgroundColor(getResources().getColor(R.color.red));

                noReply.setTextColor(getResources().getColor(R.color.base_text_color));
                noReply_view.setBackgroundColor(getResources().getColor(R.color.white));
                // The first visit adds the answered fragment and later visits show the existing
                // one, so its state survives tab switches.
                if (alreadyReplyFragment == null) {
                    alreadyReplyFragment = new AlreadyReplyFragment();
                    fm.beginTransaction().hide(noReplyFragment).add(R.id.content, alreadyReplyFragment).commit();
                } else {
                    fm.beginTransaction().hide(noReplyFragment).show(alreadyReplyFragment).commit();
                }
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored and nothing is sent.
        if (null != data) {
            switch (requestCode) {
                case 1002:
                    String remindUserIds = data.getStringExtra("userIds");
                    Map<String, String> pair = new HashMap<String, String>();
                    pair.put("userId", Constants.Cache.USER_ID);
                    pair.put("receivers", remindUserIds);
                    pair.put("type", type);
                    pair.put("content", content);
                    // articleId is sent only when setrePost gave a non-null newsId.
                    if (newsId != null) {
                        pair.put("articleId", newsId);
                        Log.i("1hhh", "pair" + pair);
                    }

                    String picPath = "";
                    if (picBean != null) {
                        // Pictures are sent as one comma-joined string; with no list the empty
                        // string is sent.
                        picPath = formattingDate(picBean);
                    }
                    pair.put("picPath", picPath);
                    new SendAsync().execute(pair);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 拼装多张图片地址，以逗号分隔
     */
    private String formattingDate(List<PicBean> paths) {
        int size = paths.size();
        String picPath = "";
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Every URL but the last gets a trailing comma: for a, b, c the loop builds "a,",
                // then "a,b,", then "a,b,c"; a single URL gives "a" and an empty list gives "".
                if (i == 0 && i != size - 1) {
                    picPath = paths.get(i).getImageUrl() + ",";
                } else if (i == size - 1) {
                    if (size == 1) {
                        picPath = paths.get(i).getImageUrl() + "";
                    } else {
                        picPath = picPath + paths.get(i).getImageUrl();
                    }
                } else {
                    picPath = picPath + paths.get(i).getImageUrl() + ",";
                }
            }
        }
        return picPath;
    }

    /**
     * 转发通告
     *
     */
    class SendAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String result = null;
            try {
                // Exceptions are printed and swallowed, so a failed request reaches onPostExecute
                // as null.
                result = NetWorkUtil.doPost("http://lbs.campus-app.example:8888/csCampus/dynamic/send.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Toast length 0 is Toast.LENGTH_SHORT. Code 0 means success; any other code
                    // or a null result shows failure, while a malformed response is only printed
                    // and shows nothing.
                    if (code == 0) {
                        Toast.makeText(getApplicationContext(), "转发成功", 0).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "转发失败", 0).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "转发失败", 0).show();
            }
        }
    }
}
