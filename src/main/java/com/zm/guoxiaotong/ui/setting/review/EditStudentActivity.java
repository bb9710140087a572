/*
 * Shows one student from the review board and lets a teacher take them out of the class. onCreate
 * reads the "student" and "data" extras and fills the name and class labels. It then loads the
 * student's teams once through getGroupStudentMsg with the class id and student id. The remove
 * button opens a confirm dialog; only a positive answer calls deleteStudentFromClass, and a
 * success closes the screen. Both extras must be present, because the fields built from them are
 * used without null checks.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.DataBean;
import com.zm.guoxiaotong.bean.EditStudentBean;
import com.zm.guoxiaotong.bean.ReviewStudentBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 编辑学生: a student of the review board (extras "student", "alias" the class name, "data" the
 * class ids): the teams the student is in, and removing the student from the class.
 */
public class EditStudentActivity extends BaseActivity {

    /**
     * Set from the "student" extra; its id and name feed the team request, the dialog text and the
     * removal call.
     */
    private ReviewStudentBean.DataBean student;
    /**
     * Set from the "data" extra; only its class id is used, for both the team lookup and the
     * removal.
     */
    private DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student);
        NimApplication.getInstance().addActivity(this);
        initToolBar("编辑学生", getResources().getColor(R.color.color_titlebar), 112);
        student = (ReviewStudentBean.DataBean) getIntent().getSerializableExtra("student");
        data = (DataBean) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.editstudent_tvname)).setText(student.getStudentName());
        ((TextView) findViewById(R.id.editstudent_tvclass)).setText(getIntent().getStringExtra("alias"));
        // Removal always goes through confirmRemove first, so a single tap never deletes directly.
        findViewById(R.id.editstudent_btremove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRemove();
            }
        });
        // Teams are loaded once here, not in onResume, so the list is not refreshed when the
        // screen comes back.
        getGroups();
    }

    private void getGroups() {
        final ListView listView = (ListView) findViewById(R.id.editstudent_listview);
        // The empty view shows whenever the adapter has no rows, e.g. when the student is in no
        // team or the data is null.
        listView.setEmptyView(findViewById(R.id.editstudent_tvempty));
        Call<EditStudentBean> call = NimApplication.getInstance().getServerApi().getGroupStudentMsg(data.getClassId(), student.getId());
        call.enqueue(new MyCallback<EditStudentBean>() {
            @Override
            public void onSuc(Response<EditStudentBean> response) {
                List<String> groups = new ArrayList<>();
                // A null data list is treated as no teams; for a response with two groups the list
                // shows those two names in server order.
                if (response.body().getData() != null) {
                    for (EditStudentBean.DataBean group : response.body().getData()) {
                        groups.add(group.getGroupName());
                    }
                }
                // A fresh adapter replaces the old one on every response rather than updating rows
                // in place.
                listView.setAdapter(new ArrayAdapter<>(EditStudentActivity.this, android.R.layout.simple_list_item_1, groups));
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(EditStudentActivity.this, message);
            }
        });
    }

    private void confirmRemove() {
        // The negative button has a null listener, so it only dismisses the dialog and sends
        // nothing.
        new AlertDialog.Builder(this)
                .setMessage("确认将" + student.getStudentName() + "移出班级？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remove();
                    }
                })
                .show();
    }

    private void remove() {
        // Argument order here is student id then class id, the reverse of getGroupStudentMsg
        // above.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().deleteStudentFromClass(student.getId(), data.getClassId());
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                MyToast.showToast(EditStudentActivity.this, "已移出班级");
                // The screen closes only after the server confirms; on failure it stays open with
                // a toast.
                finish();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(EditStudentActivity.this, message);
            }
        });
    }
}
