/*
 * Searches for contacts and group chats by one typed term and opens a chat from either result
 * list. The role passed in the launching intent gates the search and decides, per role id, whether
 * tapping a contact may open a private chat. Tapping the search button or using the keyboard
 * search action starts two background posts, one for users and one for groups. Each post fills its
 * own adapter-backed list and its own no-result label independently, so the two sections can
 * update in either order. Clearing the text hides the no-result labels only.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.umeng.common.message.Log;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.GroupChatAdapter;
import com.zm.guoxiaotong.adapter.GroupMemberAdapter;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.ItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdvancedSearchAct extends Activity implements View.OnClickListener {

    /**
     * Role the user acts as, read from the launching intent's extras. Its role id and setting bean
     * drive the chat permissions in the contact click handler, and a null value blocks searching.
     */
    private RoleInfoBean roleInfoBean;

    private ImageView btnSearch;
    private EditText EditSearch;
    private LinearLayout LLContacts,LLGroupChat;
    private TextView no_group_result,no_contact_result;

    private ItemListView contactsList,groupChatList;
    /**
     * Result lists. userBeans and groupChatBeans are replaced wholesale by each successful search,
     * and the click handlers read these fields by position, so tapped rows line up with whatever
     * list was last passed to the adapter's refresh.
     */
    private List<UserBean> userBeans;
    private GroupMemberAdapter adapter;
    private GroupChatAdapter groupAdapter;
    private List<GroupChatBean> groupChatBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        EditSearch = (EditText) findViewById(R.id.EditSearch);

        LLContacts = (LinearLayout) findViewById(R.id.LLContacts);
        LLGroupChat = (LinearLayout) findViewById(R.id.LLGroupChat);
        contactsList = (ItemListView) findViewById(R.id.contactsList);
        groupChatList = (ItemListView) findViewById(R.id.groupChatList);

        no_group_result = (TextView) findViewById(R.id.no_group_result);
        no_contact_result = (TextView) findViewById(R.id.no_contact_result);

        btnSearch = (ImageView) findViewById(R.id.BtnSearch);
        btnSearch.setOnClickListener(this);

        initData();
    }

    /**
     * Builds both result lists with empty backing lists and wires the click, text and keyboard
     * listeners. It runs at the end of initViews because it uses the views found there.
     */
    private void initData(){
        // The extra under "roleInfoBean" is cast directly, so the caller must put a RoleInfoBean
        // there.
        roleInfoBean = (RoleInfoBean)getIntent().getExtras().get("roleInfoBean");
        userBeans = new ArrayList<>();
        adapter = new GroupMemberAdapter(userBeans,AdvancedSearchAct.this);
        contactsList.setAdapter(adapter);
        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Chooses by role id: ids 1 and 2 may always chat privately, 3 only when the
                // teacher chat setting is "1", 4 and 5 only when the family chat setting is "1",
                // and 6 never. Any other id makes the tap do nothing. For example, role id 4 with
                // family chat "0" shows the no-permission toast.
                switch (roleInfoBean.getRoleId()) {
                    case 1:
                        // A contact whose user id equals the cached current user id would be a
                        // chat with oneself, so a toast is shown instead of opening the chat.
                        if (userBeans.get(arg2).getUserId().equals(Constants.Cache.USER_ID)) {
                            Toast.makeText(getApplicationContext(), "不能和自己聊天",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Intent intent = new Intent(AdvancedSearchAct.this, ChatActivity.class);
                            // The chat screen receives the contact's login name under the key
                            // "userId", not the user id compared above.
                            intent.putExtra("userId", userBeans.get(arg2).getLoginName());
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        if (userBeans.get(arg2).getUserId().equals(Constants.Cache.USER_ID)) {
                            Toast.makeText(getApplicationContext(), "不能和自己聊天",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Intent intent = new Intent(AdvancedSearchAct.this, ChatActivity.class);
                            intent.putExtra("userId", userBeans.get(arg2).getLoginName());
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        if (roleInfoBean.getSettingBean().getTeacherChat()
                                .equals("1")) {
                            if (userBeans.get(arg2).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getApplicationContext(), "不能和自己聊天",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Intent intent = new Intent(AdvancedSearchAct.this, ChatActivity.class);
                                intent.putExtra("userId", userBeans.get(arg2).getLoginName());
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "您未获得私聊权限",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (roleInfoBean.getSettingBean().getFamilyChat()
                                .equals("1")) {
                            if (userBeans.get(arg2).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getApplicationContext(), "不能和自己聊天",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Intent intent = new Intent(AdvancedSearchAct.this, ChatActivity.class);
                                intent.putExtra("userId", userBeans.get(arg2).getLoginName());
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "您未获得私聊权限",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 5:
                        if (roleInfoBean.getSettingBean().getFamilyChat()
                                .equals("1")) {
                            if (userBeans.get(arg2).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getApplicationContext(), "不能和自己聊天",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Intent intent = new Intent(AdvancedSearchAct.this, ChatActivity.class);
                                intent.putExtra("userId", userBeans.get(arg2).getLoginName());
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "您未获得私聊权限",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 6:
                        Toast.makeText(getApplicationContext(), "您未获得私聊权限",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });


        groupChatBeans = new ArrayList<>();
        groupAdapter = new GroupChatAdapter(groupChatBeans,this);
        groupChatList.setAdapter(groupAdapter);
        groupChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent;
                intent = new Intent(AdvancedSearchAct.this, ChatActivity.class);
                intent.putExtra("chatType", 2);
                intent.putExtra("userId",groupChatBeans.get(arg2).getHuanxinId());
                // All extras of this screen's intent, including the role, are copied onto the chat
                // intent after the group fields. If those extras carry a "chatType" or "userId"
                // key, it replaces the value set above.
                intent.putExtras(getIntent().getExtras());
                Log.d("lhq","groupId="+groupChatBeans.get(arg2).getHuanxinId());
                startActivity(intent);
            }
        });

        EditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field is handled here. The no-result labels are hidden, while
                // the result sections and their rows stay as they were until the next search.
                if(TextUtils.isEmpty(s)){
                    if(no_group_result.getVisibility()==View.VISIBLE){
                        no_group_result.setVisibility(View.GONE);
                    }
                    if(no_contact_result.getVisibility()==View.VISIBLE){
                        no_contact_result.setVisibility(View.GONE);
                    }
                }
            }
        });
        EditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action is routed through onClick with the search button,
                // so both paths share the same checks and animation. Returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClick(btnSearch);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AnimUtils.shakeAnim(v);
                // The keyboard is hidden before finishing so it does not stay over the previous
                // screen.
                DataUtil.hideKeyboard(AdvancedSearchAct.this);
                finish();
                break;
            case R.id.BtnSearch:
                AnimUtils.shakeAnim(v);
                // Leading and trailing spaces are trimmed, so input made only of spaces counts as
                // empty.
                String content = EditSearch.getText().toString().trim();
                // Without a role the search is refused before the empty-text check is reached.
                if(roleInfoBean == null){
                    Toast.makeText(AdvancedSearchAct.this,"请先选定角色",Toast.LENGTH_SHORT).show();
                }else {
                    if(TextUtils.isEmpty(content)){
                        Toast.makeText(AdvancedSearchAct.this,"搜索内容不得为空",Toast.LENGTH_SHORT).show();
                    }else {
                        // The same term is sent under "userName" to the user search and under
                        // "name" to the group search. The two tasks are separate objects, and each
                        // updates only its own section.
                        Map<String,String> map = new HashMap<>();
                        map.put("userName",content);
                        new UserListAsync().execute(map);

                        Map<String,String> map2 = new HashMap<>();
                        map2.put("name",content);
                        new FindGroupAsync().execute(map2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user-name query off the main thread and turns the JSON reply into the contacts
     * section.
     */
    class UserListAsync extends AsyncTask<Map<String,String>,Integer,String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String,String>... params) {
            // Any network exception is swallowed and leaves res null, which onPostExecute reports
            // as a failed search with a toast.
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.schoolapp.example:8888/csCampus/user/userList.page?", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if(res!=null){
                    JSONObject jsonObject = new JSONObject(res);
                    int code = jsonObject.getInt("code");
                    // Code 0 means success, and the "roleInfo" array is parsed into UserBean
                    // objects. Any other code is shown like an empty result, but the adapter keeps
                    // its previous rows, which stay tappable.
                    if(code==0){
                        // The field is replaced by a new list rather than filled. The contact
                        // click handler reads this field, so it indexes the same list the adapter
                        // receives below.
                        userBeans = new Gson().fromJson(jsonObject.getString("roleInfo"),new TypeToken<List<UserBean>>() {}.getType());
                        if(userBeans.size() > 0){
                            LLContacts.setVisibility(View.VISIBLE);
                            no_contact_result.setVisibility(View.GONE);
                        }else{
                            // An empty array still reveals the contacts section, with the label
                            // saying nothing was found. For example, {"code":0,"roleInfo":[]} ends
                            // here.
                            LLContacts.setVisibility(View.VISIBLE);
                            no_contact_result.setVisibility(View.VISIBLE);
                            no_contact_result.setText("未搜索到联系人");
                        }
                        adapter.refresh(userBeans);
                    }else{
                        LLContacts.setVisibility(View.VISIBLE);
                        no_contact_result.setVisibility(View.VISIBLE);
                        no_contact_result.setText("未搜索到联系人");
                    }

                }else{
                    Toast.makeText(AdvancedSearchAct.this,"搜索联系人失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A reply that is not valid JSON, lacks "code", or fails to parse into users lands
                // here. It gets the same toast as a missing reply.
                e.printStackTrace();
                Toast.makeText(AdvancedSearchAct.this,"搜索联系人失败，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Same flow as UserListAsync, but for groups: the reply's "groupBean" array fills the group
     * section and drives its no-result label.
     */
    class FindGroupAsync extends AsyncTask<Map<String,String>,Integer,String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String,String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.schoolapp.example:8888/csCampus/consult/findGroup.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if(res!=null){
                    JSONObject jsonObject = new JSONObject(res);
                    int code = jsonObject.getInt("code");
                    if(code==0){
                        // As with contacts, replacing the field keeps the group click handler's
                        // positions in step with the list given to the adapter.
                        groupChatBeans = new Gson().fromJson(jsonObject.getString("groupBean"),new TypeToken<List<GroupChatBean>>() {}.getType());
                        if(groupChatBeans.size() > 0){
                            LLGroupChat.setVisibility(View.VISIBLE);
                            no_group_result.setVisibility(View.GONE);
                        }else{
                            LLGroupChat.setVisibility(View.VISIBLE);
                            no_group_result.setVisibility(View.VISIBLE);
                            no_group_result.setText("未搜索到群聊");
                        }
                        groupAdapter.refresh(groupChatBeans);
                    }else{
                        // A non-zero code shows the no-result label while the group adapter keeps
                        // its earlier rows.
                        LLGroupChat.setVisibility(View.VISIBLE);
                        no_group_result.setVisibility(View.VISIBLE);
                        no_group_result.setText("未搜索到群聊");
                    }
                }else{
                    Toast.makeText(AdvancedSearchAct.this,"搜索群聊失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AdvancedSearchAct.this,"搜索群聊失败，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        }


    }
}
