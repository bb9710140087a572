/*
 * Lists, class by class, who has or has not read a notice or submitted a homework, loading once in
 * onCreate. The extras "type" and "isRead" choose both the title and which of two server endpoints
 * is called, and the "bean" extra supplies the item's id. The result goes to ReadAdapter, and an
 * empty-state text shows when nothing comes back.
 */
package com.zm.guoxiaotong.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ReadAdapter;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.HomeWorkInfo;
import com.zm.guoxiaotong.bean.ReadBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Who has (extra "isRead" "1") or has not ("0") read a notice, or submitted a homework (extra
 * "type": 0 homework, 1 notice), class by class. Extra "bean" is the item.
 */
public class ReadNumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_num);
        NimApplication.getInstance().addActivity(this);
        // The item is passed as a Serializable extra; only its id is used here.
        HomeWorkInfo.DataBean.ListBean bean = (HomeWorkInfo.DataBean.ListBean) getIntent().getSerializableExtra("bean");
        String isRead = getIntent().getStringExtra("isRead");
        // A missing "type" extra defaults to 0, the homework case.
        int type = getIntent().getIntExtra("type", 0);
        String title;
        // Example: type 0 with isRead "1" gives "已提交"; type 1 with isRead "0" gives "未读". Any
        // isRead other than "1", including a missing one, gives the negative title.
        if (type == 0) {
            title = "1".equals(isRead) ? "已提交" : "未提交";
        } else {
            title = "1".equals(isRead) ? "已读" : "未读";
        }
        initToolBar(title, getResources().getColor(R.color.color_titlebar), 112);

        // Declared final so the request callback can reach it after onCreate returns.
        final TextView tvEmpty = (TextView) findViewById(R.id.readnum_tvempty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.readnum_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same type, so it knows whether the rows are homework or notice
        // rows.
        final ReadAdapter adapter = new ReadAdapter(this, type);
        recyclerView.setAdapter(adapter);

        ContactsVosBean contact = NimApplication.getInstance().getCurrentContact();
        // With no current contact the school id is sent as an empty string.
        String schoolId = contact == null ? "" : contact.getSchoolId();
        // The two endpoints take the same three arguments: item id, school id and the
        // read/submitted flag.
        Call<ReadBean> call = type == 0
                ? NimApplication.getInstance().getServerApi().getHomeworkRead(bean.getId(), schoolId, isRead)
                : NimApplication.getInstance().getServerApi().getNotifyRead(bean.getId(), schoolId, isRead);
        call.enqueue(new MyCallback<ReadBean>() {
            @Override
            public void onSuc(Response<ReadBean> response) {
                java.util.List<ReadBean.DataBean> list = response.body().getData();
                // A null list is swapped for an empty one so the adapter is never given null.
                adapter.setData(list == null ? new ArrayList<ReadBean.DataBean>() : list);
                tvEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(ReadNumActivity.this, message);
            }
        });
    }
}
