/*
 * Lists the parent's children and lets a tap make another child the current one. A switch is a
 * chain of calls, each started only from the previous one's success: changeChild tells the server,
 * relogin then gets a fresh login for that child with the stored token and saves it, and
 * getChildren reloads the list so the "(当前)" marker is placed again. A failure at any step shows a
 * toast and stops the chain, with the list left as it was.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SonListBean;
import com.zm.guoxiaotong.bean.UserInfo;
import com.zm.guoxiaotong.helper.DbHelper;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的孩子: the parent's children, the current one marked. A tap on another child makes it the
 * current one: the server is told, the login is renewed for that child and its data stored.
 */
public class My_sonActivity extends BaseActivity {

    private ListView listView;
    /**
     * Row i of the ListView shows children.get(i), so a click position indexes straight into this
     * list.
     */
    private final List<SonListBean.DataBean> children = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_son);
        NimApplication.getInstance().addActivity(this);
        initToolBar("我的孩子", getResources().getColor(R.color.color_titlebar), 112);
        listView = (ListView) findViewById(R.id.myson_listview);
        listView.setEmptyView((TextView) findViewById(R.id.myson_tvempty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the child that is already current does nothing. With no current child,
                // any tap starts a switch.
                ChildBean current = NimApplication.getInstance().getCurrentChild();
                long childId = children.get(position).getId();
                if (current == null || current.getId() != childId) {
                    changeChild(childId);
                }
            }
        });
        getChildren();
    }

    private void getChildren() {
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        // The current user is used without a null check.
        Call<SonListBean> call = NimApplication.getInstance().getServerApi().getChilds(user.getId());
        call.enqueue(new MyCallback<SonListBean>() {
            @Override
            public void onSuc(Response<SonListBean> response) {
                // Clearing first makes a reload after a switch replace the rows instead of
                // doubling them.
                children.clear();
                if (response.body().getData() != null) {
                    children.addAll(response.body().getData());
                }
                ChildBean current = NimApplication.getInstance().getCurrentChild();
                List<String> items = new ArrayList<>();
                for (SonListBean.DataBean child : children) {
                    // The marker goes on the child whose id equals the stored current child's id.
                    // With no current child, no row is marked.
                    boolean isCurrent = current != null && current.getId() == child.getId();
                    items.add(child.getStudentName() + "  " + child.getClassName() + (isCurrent ? "  (当前)" : ""));
                }
                listView.setAdapter(new ArrayAdapter<>(My_sonActivity.this, android.R.layout.simple_list_item_1, items));
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(My_sonActivity.this, message);
            }
        });
    }

    /**
     * First step of a switch: the server is told about the new child before any login is renewed.
     */
    private void changeChild(final long childId) {
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getUpdateChild(childId);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // relogin starts only after the server accepted the change, so a rejected change
                // leaves the stored login alone.
                relogin(childId);
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(My_sonActivity.this, message);
            }
        });
    }

    private void relogin(long childId) {
        // Logs in again with the token kept by DbHelper, passing the constant 2 and the chosen
        // child's id.
        Call<UserInfo> call = NimApplication.getInstance().getServerApi().getLoginY(new DbHelper().getToken(), 2, childId);
        call.enqueue(new MyCallback<UserInfo>() {
            @Override
            public void onSuc(Response<UserInfo> response) {
                // The new login is saved before getChildren runs, so the reload computes its
                // marker from whatever getCurrentChild returns after the save.
                new DbHelper().saveUserInfo(response);
                MyToast.showToast(My_sonActivity.this, "已切换");
                getChildren();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(My_sonActivity.this, message);
            }
        });
    }
}
