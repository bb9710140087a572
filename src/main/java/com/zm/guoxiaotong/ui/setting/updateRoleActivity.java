/*
 * Lists the seven role names and, on a tap, sends the matching role id for the current child and
 * user to the server. Only after the server accepts does the child get the new roleId in the local
 * database, and the activity returns the chosen name and closes. A failure shows the message and
 * leaves the list open.
 */
package com.zm.guoxiaotong.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyToast;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 身份: the guardian's relation to the current child (role ids 16 to 22). On success the child
 * keeps the role and the result carries its name as "rolename".
 */
public class updateRoleActivity extends BaseActivity {

    /**
     * Parallel to ROLE_NAMES: a tapped position indexes both arrays, e.g. position 1 sends 17 and
     * returns "妈妈", so both must keep the same length and order.
     */
    static final int[] ROLE_IDS = {16, 17, 18, 19, 20, 21, 22};
    static final String[] ROLE_NAMES = {"爸爸", "妈妈", "爷爷", "奶奶", "姥爷", "姥姥", "家人"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_role);
        NimApplication.getInstance().addActivity(this);
        initToolBar("修改身份", getResources().getColor(R.color.color_titlebar), 112);
        ListView listView = (ListView) findViewById(R.id.updaterole_listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ROLE_NAMES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from ROLE_NAMES, so position is always a valid index into
                // ROLE_IDS as long as the two arrays stay the same length.
                updateRole(position);
            }
        });
    }

    private void updateRole(final int index) {
        final ChildBean child = NimApplication.getInstance().getCurrentChild();
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        // Both records come from the application's current selection; without either of them no
        // request is sent.
        if (child == null || user == null) {
            MyToast.showToast(this, "未获取到孩子信息");
            return;
        }
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().updateRole(String.valueOf(child.getId()),
                String.valueOf(user.getId()), String.valueOf(ROLE_IDS[index]));
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // The child object read before the call is the one changed and stored, even if the
                // current child changed while the request ran.
                child.setRoleId(ROLE_IDS[index]);
                NimApplication.getInstance().getDaoSession().getChildBeanDao().update(child);
                setResult(RESULT_OK, new Intent().putExtra("rolename", ROLE_NAMES[index]));
                finish();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(updateRoleActivity.this, message);
            }
        });
    }
}
