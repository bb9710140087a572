/*
 * Lists the parents linked to the student in the RoleInfoBean passed as the "role" extra, and lets
 * the user remove a parent or make one the guardian. Each onResume clears the shared parentBeans
 * list and starts ParentsAsync, which fills that list, refreshes the adapter and shows or hides
 * the blank_bg placeholder. The adapter's two item listeners open confirm dialogs: confirming the
 * first runs DellManagerAsync, which reloads the list on code 0; confirming the second runs
 * ChangeGuardianAsync, which on code 0 returns result code 1005 and closes the screen. The set
 * button opens AddMemberAct, and coming back from it passes through onResume again, so the list is
 * reloaded. Every request is posted off the main thread in an AsyncTask, and its JSON reply is
 * handled back on the main thread.
 */
package com.zm.guoxiaotong.activity.role.patriarchManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ParentsListAdapter;
import com.zm.guoxiaotong.bean.ParentBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ManageMemberAct extends Activity implements View.OnClickListener {

    private PullToRefreshListView parentsListView;
    /**
     * Backing list shared with the adapter; ParentsAsync only appends to it, so every caller
     * clears it before starting a fetch.
     */
    private List<ParentBean> parentBeans;
    private ParentsListAdapter adapter;
    private ImageView set, blank_bg;
    /**
     * Loading dialog, shown and cancelled only around ParentsAsync.
     */
    private CustomDialog registerDialog;
    /**
     * Starts at 1 and grows by one for each list fetch that returns at least one row.
     */
    private int page = 1;
    private RoleInfoBean roleInfoBean;
    /**
     * Set only by the first item listener, before its dialog opens; deleteParents reads it as the
     * userId to send, and it stays 0 until an item is picked.
     */
    private int parentId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managemember);
        // initViews ends by calling initData, so the list and adapter exist before onResume starts
        // the first fetch.
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleName)).setText("家长管理");
        blank_bg = (ImageView) findViewById(R.id.blank_bg);
        parentsListView = (PullToRefreshListView) findViewById(R.id.studentListView);
        set = (ImageView) findViewById(R.id.set);
        set.setVisibility(View.VISIBLE);
        set.setImageResource(R.drawable.add_data);
        set.setOnClickListener(this);
        initData();
    }

    private void initData() {
        registerDialog = new CustomDialog(this, "加载中...");
        // Needs the launching Intent to carry extras with a serialized RoleInfoBean under "role";
        // getExtras() returns null when there are no extras, and this line then throws.
        roleInfoBean = (RoleInfoBean) getIntent().getExtras().getSerializable("role");
        parentBeans = new ArrayList<>();
        // The first listener leads to removing a parent, the second to making one guardian; both
        // pass the ids to the dialog as strings.
        adapter = new ParentsListAdapter(parentBeans, getApplicationContext(), new ParentsListAdapter.ItemListener() {
            @Override
            public void click(ParentBean parentBean) {
                parentId = parentBean.getParentId();
                showDialog(parentBean.getParentName(), parentId + "", parentBean.getStudentId() + "");
            }
        }, new ParentsListAdapter.ItemListener2() {
            @Override
            public void click(ParentBean parentBean) {
                showDialog2(parentBean.getParentName(), parentBean.getParentId() + "", parentBean.getStudentId() + "");
            }
        });
        // Pull-to-refresh is off, so the list reloads only through onResume or after a successful
        // removal.
        parentsListView.setMode(PullToRefreshBase.Mode.DISABLED);
        parentsListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first because ParentsAsync appends: with 3 rows shown and 4 on the server,
        // returning here shows 4 rows, not 7.
        parentBeans.clear();
        getParents();
    }

    /**
     * Description:获取家长管员
     */
    private void getParents() {
        Map<String, String> pair = new HashMap<>();
        pair.put("studentId", roleInfoBean.getStudentId());
        pair.put("userId", Constants.Cache.USER_ID);
        new ParentsAsync().execute(pair);
    }

    /**
     * Description:删除家长权限
     */
    private void deleteParents() {
        Map<String, String> pair = new HashMap<>();
        // Sends the stored parentId field as userId, together with the student id taken from the
        // role.
        pair.put("userId", parentId + "");
        pair.put("studentId", roleInfoBean.getStudentId());
        new DeleteParentsAsync().execute(pair);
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
                // Passes type 0 and the same role along to AddMemberAct.
                startActivity(new Intent(this, AddMemberAct.class).putExtra("type", 0).putExtra("role", roleInfoBean));
                break;
        }
    }

    /**
     * Description:获取家长管理员Async
     */
    class ParentsAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
            // The dialog opens before the request, and onPostExecute cancels it whatever the reply
            // is.
            registerDialog.show();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            // Stays null when doPost throws; onPostExecute then only closes the dialog and leaves
            // the list as it is.
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/basic/manager.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (registerDialog != null) {
                registerDialog.cancel();
            }
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 0 means success; any other code shows the blank placeholder, and a
                    // reply that cannot be parsed leaves the views unchanged.
                    if (jsonObject.getInt("code") == 0) {
                        blank_bg.setVisibility(View.GONE);
                        // The "manager" field is read as a JSON array string and turned into
                        // ParentBean objects by Gson.
                        List<ParentBean> parents = new Gson().fromJson(jsonObject.getString("manager"), new TypeToken<List<ParentBean>>() {
                        }.getType());
                        if (parents.size() > 0) {
                            page++;
                        }
                        parentBeans.addAll(parents);
                        // Checked after appending, so the placeholder shows when code 0 comes back
                        // with an empty array, e.g. "[]".
                        if (parentBeans.size() == 0) {
                            blank_bg.setVisibility(View.VISIBLE);
                        }
                        adapter.refresh(parentBeans);
                    } else {
                        blank_bg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Description:删除家长权限Async
     */
    class DeleteParentsAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/classes/deleteManager.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed request (null result) shows no toast and changes nothing.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's msg is shown before the code is checked, so a failure reply
                    // also shows its text.
                    Toast.makeText(ManageMemberAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getInt("code") == 0) {
                        // Calls onResume directly as a way to clear the list and fetch it again.
                        onResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts its own parentId argument as managerId and its studentId argument as studentId; the
     * field of the same name is not read here.
     */
    protected void showDialog(String name, final String parentId, final String studentId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框的消息内容
        builder.setMessage("删除家长 " + name + " ?");
        builder.setTitle("提示");
        // 为对话框设置一个确定的按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, String> pair = new HashMap<>();
                pair.put("studentId", studentId);
                pair.put("managerId", parentId);
                new DellManagerAsync().execute(pair);
            }
        });
        // 为对话框设置一个取消的按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the current user's id as userId and the chosen parent's id as newId; the studentId is
     * taken from roleInfoBean.
     */
    protected void showDialog2(String name, final String parentId, final String studentId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框的消息内容
        builder.setMessage("将 " + name + " 设为监护人?");
        builder.setTitle("提示");
        // 为对话框设置一个确定的按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, String> pair = new HashMap<>();
                pair.put("studentId", roleInfoBean.getStudentId());
                pair.put("userId", Constants.Cache.USER_ID);
                pair.put("newId", parentId);
                new ChangeGuardianAsync().execute(pair);
            }
        });
        // 为对话框设置一个取消的按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    class DellManagerAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/classes/delManager.page", params[0]);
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
                    Toast.makeText(ManageMemberAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getInt("code") == 0) {
                        // Cleared before fetching, because getParents only appends.
                        parentBeans.clear();
                        getParents();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class ChangeGuardianAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/classes/changeGuardian.page", params[0]);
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
                    Toast.makeText(ManageMemberAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getInt("code") == 0) {
                        Intent data = new Intent();
                        // Returns result code 1005 with an empty Intent so the calling screen can
                        // see that the guardian changed; on any other code the screen stays open.
                        setResult(1005, data);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
