/*
 * Edits one review-board team passed as the "team" extra. onCreate prefills the name and wires a
 * long press on the member list and three buttons. onResume calls getDetail each time the screen
 * is shown, for example after returning from AddTeamActivity. getDetail replaces detail and
 * refills the shared students list that backs the list rows and the ids sent to AddTeamActivity.
 * The buttons do nothing until detail has loaded, since rename and add need its class and school
 * ids. confirm routes either to removeStudent, which reloads the detail, or to relieve, which
 * closes the screen.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.DataBean;
import com.zm.guoxiaotong.bean.ReviewTeamBean;
import com.zm.guoxiaotong.bean.TeamBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 编辑小组 (extra "team"): rename the team, list its students (a long press takes one out), add
 * students (AddTeamActivity in its add-student mode), or dissolve the team.
 */
public class EditTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * From the extra; supplies the group id, name and uid and is never refreshed from the server.
     */
    private ReviewTeamBean.DataBean team;
    /**
     * Null until the first successful load, and the buttons are ignored while it is null.
     */
    private TeamBean.DataBean detail;
    private EditText etName;
    private ListView listView;
    /**
     * Kept in the same order as the adapter rows, so a long-press position indexes it directly;
     * final, so reloads clear and refill it in place.
     */
    private final List<TeamBean.DataBean.StudentListBean> students = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_team);
        NimApplication.getInstance().addActivity(this);
        initToolBar("编辑小组", getResources().getColor(R.color.color_titlebar), 112);
        team = (ReviewTeamBean.DataBean) getIntent().getSerializableExtra("team");
        etName = (EditText) findViewById(R.id.editteam_etname);
        etName.setText(team.getGroupName());
        listView = (ListView) findViewById(R.id.editteam_listview);
        listView.setEmptyView(findViewById(R.id.editteam_tvempty));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirm("确认将" + students.get(position).getStudentName() + "移出小组？", position);
                // Returning true consumes the long press so no ordinary item click follows.
                return true;
            }
        });
        findViewById(R.id.editteam_btrename).setOnClickListener(this);
        findViewById(R.id.editteam_btadd).setOnClickListener(this);
        findViewById(R.id.editteam_btrelieve).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up students added on AddTeamActivity without passing a
        // result back.
        getDetail();
    }

    private void getDetail() {
        Call<TeamBean> call = NimApplication.getInstance().getServerApi().getTeamDetailMsg(team.getId());
        call.enqueue(new MyCallback<TeamBean>() {
            @Override
            public void onSuc(Response<TeamBean> response) {
                // Assigned even when the body's data is null, which turns the buttons off again
                // until a later load succeeds.
                detail = response.body().getData();
                // Cleared before adding so repeated loads do not duplicate rows.
                students.clear();
                if (detail != null && detail.getStudentList() != null) {
                    students.addAll(detail.getStudentList());
                }
                List<String> names = new ArrayList<>();
                for (TeamBean.DataBean.StudentListBean student : students) {
                    names.add(student.getStudentName());
                }
                listView.setAdapter(new ArrayAdapter<>(EditTeamActivity.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(EditTeamActivity.this, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtil.isFastClick() || detail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.editteam_btrename:
                rename();
                break;
            case R.id.editteam_btadd:
                // ids and images are parallel: with three members both lists have three entries,
                // and index i in each belongs to the same student.
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> images = new ArrayList<>();
                for (TeamBean.DataBean.StudentListBean student : students) {
                    ids.add(student.getStudentId());
                    images.add(student.getHeadImg());
                }
                // The DataBean for the add screen takes class and school ids from the loaded
                // detail and the uid from the team extra.
                DataBean data = new DataBean();
                data.setClassId(detail.getClassId());
                data.setSchoolId(detail.getSchoolId());
                data.setUid(team.getUid());
                // "tag" "student" puts AddTeamActivity in its add-student mode; "groupId" names
                // this team, and "list" and "list_img" carry the current members.
                startActivity(new Intent(this, AddTeamActivity.class)
                        .putExtra("tag", "student")
                        .putExtra("databean", data)
                        .putExtra("groupId", team.getId())
                        .putStringArrayListExtra("list", ids)
                        .putStringArrayListExtra("list_img", images));
                break;
            case R.id.editteam_btrelieve:
                // Position -1 tells confirm to dissolve the team instead of removing a student.
                confirm("确认解散" + team.getGroupName() + "？", -1);
                break;
        }
    }

    private void rename() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyToast.showToast(this, "请输入小组名称");
            return;
        }
        if (StringUtil.isContainSpecialSign(name)) {
            MyToast.showToast(this, "内容包含非法字符{`^%|\\}");
            return;
        }
        // The class id comes from detail, which the onClick guard ensures is loaded.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().updateTeamName(detail.getClassId(), team.getId(), name);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // Success only shows a toast; the team object keeps the name from the extra, which
                // is what the dissolve prompt displays.
                MyToast.showToast(EditTeamActivity.this, "修改成功");
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(EditTeamActivity.this, message);
            }
        });
    }

    /** position of the student to take out, or -1 to dissolve the team. */
    private void confirm(String message, final int position) {
        // The student is looked up when the dialog is built, so a reload while the dialog is open
        // does not change who gets removed.
        final TeamBean.DataBean.StudentListBean student = position < 0 ? null : students.get(position);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (position < 0) {
                            relieve();
                        } else {
                            removeStudent(student);
                        }
                    }
                })
                .show();
    }

    private void removeStudent(TeamBean.DataBean.StudentListBean student) {
        // The entry's getId() is sent here, not the getStudentId() values passed to the add
        // screen.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().DeleteTeamPerson(student.getId());
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // Reloading after a removal rebuilds both the students list and the rows so the
                // positions stay in step.
                getDetail();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(EditTeamActivity.this, message);
            }
        });
    }

    private void relieve() {
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().RelieveTeam(team.getId());
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                MyToast.showToast(EditTeamActivity.this, "小组已解散");
                // After dissolving, the team no longer exists, so the screen closes instead of
                // reloading.
                finish();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(EditTeamActivity.this, message);
            }
        });
    }
}
