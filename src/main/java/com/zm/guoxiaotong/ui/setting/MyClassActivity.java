/*
 * Lists the school user's classes, fetched once in onCreate. The server returns roles, each with
 * its classes, and the callback flattens them into one row per role-class pair. It fills three
 * parallel lists in step, and the click listener uses a row's position to read all three. The
 * adapter is set only after the lists are filled, so positions and list indexes stay in line.
 */
package com.zm.guoxiaotong.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.MyClassBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.ui.setting.review.ClassManagerActivity;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的班级: the classes of the school user, one row per role and class (class name, role, number
 * of members). A tap opens the class's review board (ClassManagerActivity) for that role.
 */
public class MyClassActivity extends BaseActivity {

    /**
     * classes, roles and roleSizes are appended together, one entry each per row, so index i in
     * each describes row i. A role that has two classes appears twice in roles.
     */
    private final List<MyClassBean.DataBean.StudentTeacherListBean> classes = new ArrayList<>();
    private final List<MyClassBean.DataBean> roles = new ArrayList<>();
    /**
     * Stores the number of classes under the row's role, not the class's member count. A role with
     * 3 classes gives three rows, each holding 3.
     */
    private final List<Integer> roleSizes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        NimApplication.getInstance().addActivity(this);
        initToolBar("我的班级", getResources().getColor(R.color.color_titlebar), 112);
        final ListView listView = (ListView) findViewById(R.id.myclass_listview);
        listView.setEmptyView((TextView) findViewById(R.id.myclass_tvempty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the clicked row's class, the id of its role as a String, and that role's
                // class count.
                startActivity(new Intent(MyClassActivity.this, ClassManagerActivity.class)
                        .putExtra("managerclass", classes.get(position))
                        .putExtra("roleid", String.valueOf(roles.get(position).getId()))
                        .putExtra("list", roleSizes.get(position)));
            }
        });
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        // The current user is used without a null check, so this screen needs a logged-in user.
        Call<MyClassBean> call = NimApplication.getInstance().getServerApi().getMyClass(user.getId());
        call.enqueue(new MyCallback<MyClassBean>() {
            @Override
            public void onSuc(Response<MyClassBean> response) {
                // The lists are never cleared, which works because this request runs only once,
                // from onCreate.
                List<String> items = new ArrayList<>();
                if (response.body().getData() != null) {
                    for (MyClassBean.DataBean role : response.body().getData()) {
                        List<MyClassBean.DataBean.StudentTeacherListBean> list = role.getStudentTeacherList();
                        // A role with a null class list adds no rows. Skipping it before the inner
                        // loop keeps the three lists the same length.
                        if (list == null) {
                            continue;
                        }
                        for (MyClassBean.DataBean.StudentTeacherListBean cls : list) {
                            classes.add(cls);
                            roles.add(role);
                            roleSizes.add(list.size());
                            // Row text is alias, role name in full-width brackets, then the member
                            // count. For example alias 一班, role 班主任 and 40 members gives "一班（班主任）
                            // 40人".
                            items.add(cls.getAlias() + "（" + role.getRoleName() + "）  " + cls.getStudentNum() + "人");
                        }
                    }
                }
                listView.setAdapter(new ArrayAdapter<>(MyClassActivity.this, android.R.layout.simple_list_item_1, items));
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(MyClassActivity.this, message);
            }
        });
    }
}
