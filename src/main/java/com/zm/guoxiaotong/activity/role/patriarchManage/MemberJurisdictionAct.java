/*
 * Shows and edits two on/off permissions for the class named by the "classId" extra. Both switches
 * start disabled until GetJurisdictionAsync loads the stored values, sets isCheckDynamic and
 * isSendShare with their matching images, and then enables them. Each tap flips one flag and its
 * image right away and posts both flags through SetJurisdictionAsync. If the save fails, the
 * switches are disabled again and the values are reloaded, so the screen goes back to the stored
 * state.
 */
package com.zm.guoxiaotong.activity.role.patriarchManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MemberJurisdictionAct extends Activity implements View.OnClickListener {

    /**
     * Together with isCheckDynamic, mirrors the switch images and supplies the values for every
     * save request.
     */
    private boolean isSendShare = false;
    private boolean isCheckDynamic = false;
    private TextView TXTClassName;
    private ImageView IVSendShare, IVCheckDynamic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_jurisdiction);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleName)).setText("成员权限设置");
        IVSendShare = (ImageView) findViewById(R.id.IVSendShare);
        IVCheckDynamic = (ImageView) findViewById(R.id.IVCheckDynamic);
        IVSendShare.setOnClickListener(this);
        IVCheckDynamic.setOnClickListener(this);
        // Kept disabled until the load succeeds, so a tap cannot post the default false values
        // over the stored ones.
        IVSendShare.setEnabled(false);
        IVCheckDynamic.setEnabled(false);
        initData();
    }

    private void initData() {
        getJurisdiction();
    }

    /**
     * Description:获取老成员的权限
     */
    private void getJurisdiction() {
        Map<String, String> pair = new HashMap<>();
        // The "classId" extra must be a String; getExtras() throws here when the Intent carries no
        // extras.
        pair.put("classId", getIntent().getExtras().getString("classId"));
        pair.put("userId", Constants.Cache.USER_ID);
        new GetJurisdictionAsync().execute(pair);
    }

    /**
     * Description:设置老成员权限
     */
    private void setJurisdiction() {
        Map<String, String> pair = new HashMap<>();
        // isCheckDynamic is sent as familySeeShare and isSendShare as familyChat; e.g. tapping
        // IVSendShare with both off posts familySeeShare=0 and familyChat=1.
        if (isCheckDynamic) {
            pair.put("familySeeShare", "1");
        } else {
            pair.put("familySeeShare", "0");
        }
        if (isSendShare) {
            pair.put("familyChat", "1");
        } else {
            pair.put("familyChat", "0");
        }
        pair.put("classId", getIntent().getExtras().getString("classId"));
        pair.put("userId", Constants.Cache.USER_ID);
        new SetJurisdictionAsync().execute(pair);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.IVSendShare:
                // The flag and image change before the save is sent; only a failed save undoes
                // them, through the reload.
                if (isSendShare) {
                    IVSendShare.setImageResource(R.drawable.button_close);
                    isSendShare = false;
                } else {
                    IVSendShare.setImageResource(R.drawable.button_open);
                    isSendShare = true;
                }
                setJurisdiction();
                break;
            case R.id.IVCheckDynamic:
                if (isCheckDynamic) {
                    IVCheckDynamic.setImageResource(R.drawable.button_close);
                    isCheckDynamic = false;
                } else {
                    IVCheckDynamic.setImageResource(R.drawable.button_open);
                    isCheckDynamic = true;
                }
                setJurisdiction();
                break;
        }
    }

    class GetJurisdictionAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/classes/oldGuardianSetting.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // org.json's getString turns a numeric code into text, so a reply with 0 or
                    // "0" both count as success.
                    if (jsonObject.getString("code").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("permission");
                        // Only the value "1" turns a switch on; any other value turns it off.
                        if (object.getString("familySeeShare").equals("1")) {
                            isCheckDynamic = true;
                            IVCheckDynamic.setImageResource(R.drawable.button_open);
                        } else {
                            isCheckDynamic = false;
                            IVCheckDynamic.setImageResource(R.drawable.button_close);
                        }
                        if (object.getString("familyChat").equals("1")) {
                            isSendShare = true;
                            IVSendShare.setImageResource(R.drawable.button_open);
                        } else {
                            isSendShare = false;
                            IVSendShare.setImageResource(R.drawable.button_close);
                        }
                        // The switches are enabled only here, so a failed or unparsable load
                        // leaves both disabled.
                        IVSendShare.setEnabled(true);
                        IVCheckDynamic.setEnabled(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SetJurisdictionAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/classes/guardianSetting.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // Counts as failed unless the code is "0"; a null reply or a parse error also counts
            // as failure.
            boolean saved = false;
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    saved = jsonObject.getString("code").equals("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // On failure both switches are locked and reloaded, and the reload enables them again
            // only if it succeeds; on success nothing changes, because the view already shows the
            // new values.
            if (!saved) {
                Toast.makeText(MemberJurisdictionAct.this, "权限设置失败", Toast.LENGTH_SHORT).show();
                IVSendShare.setEnabled(false);
                IVCheckDynamic.setEnabled(false);
                getJurisdiction();
            }
        }
    }
}
