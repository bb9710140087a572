/*
 * Shows the current user's contacts as one list sorted by the pinyin of their names, with a
 * sidebar index tied to the list. On creation it fills the list from a per-user JSON cache in
 * preferences. A server response, passed to refreshRequestResult or fetched by ContactAsync, is
 * parsed into users that are deduplicated and ordered in a TreeSet, shown, and written back to the
 * cache. Tapping a contact opens a one-to-one chat if the role given through setRoleInfoBean
 * permits it, so that setter must run before any click.
 */
package com.zm.guoxiaotong.fragment.groupChat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ContactListAdapter;
import com.zm.guoxiaotong.bean.ContactTypeBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.FirstLetterUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.CustomDialog;
import com.zm.guoxiaotong.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {

    private View view;
    private RoleInfoBean roleInfoBean;
    private ListView contact_list;
    private TextView floating_header;
    private EaseSidebar sideBar;
    private CustomDialog customDialog;
    private ContactListAdapter adapter;
    private List<UserBean> cacheList, requestList;
    private Set<UserBean> set;
    private String cache_result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflation and init run once per fragment
        // instance, and later onCreateView calls return the same view with its list and adapter
        // intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_contact_all_role, container, false);
            init(view);
        }
        return view;
    }

    private void init(View view){
        customDialog = new CustomDialog(getActivity(), "加载联系人数据中...");
        contact_list = (ListView) view.findViewById(R.id.contact_list);
        sideBar = (EaseSidebar) view.findViewById(R.id.sideBar);
        // The comparator gives both the order and the deduplication: two users count as the same
        // entry only when their pinyin and userId both compare equal.
        set = new TreeSet<>(new MyComparator());
        cacheList = new ArrayList<>();
        requestList = new ArrayList<>();
        // The adapter starts on an empty list; every later fill goes through adapter.refresh with
        // a new list.
        adapter = new ContactListAdapter(getActivity(), 0, cacheList);
        contact_list.setAdapter(adapter);
        sideBar.setListView(contact_list);
        initData();
    }

    private void initData(){
        // The key appends USER_ID so each logged-in user reads and writes a separate cache entry.
        cache_result = PreferenceUtil.readString(getActivity(), "contacts_for_allrole" + Constants.Cache.USER_ID);
        if (cache_result != null){
            // cacheList is reassigned, not just refreshed, because the click handler indexes
            // cacheList by list position and must see the same list the adapter shows.
            cacheList = new Gson().fromJson(cache_result, new TypeToken<List<UserBean>>(){}.getType());
            adapter.refresh(cacheList);
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constants.Cache.USER_ID);
        map.put("roleId", "0");

        // Positions index cacheList directly. Role 1 may always chat, roles 2 and 3 need
        // teacherChat, roles 4 and 5 need familyChat, role 6 needs stuChat, and any other role id
        // does nothing. roleInfoBean must be non-null here.
        contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (roleInfoBean.getRoleId()){
                    case 1:
                        // Self-chat is detected by userId, but the chat itself is addressed by the
                        // contact's loginName.
                        if (cacheList.get(position).getUserId().equals(Constants.Cache.USER_ID)){
                            Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("userId", "" + cacheList.get(position).getLoginName());
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        // Permission flags are strings and only the exact value "1" grants private
                        // chat; anything else shows the no-permission toast.
                        if (roleInfoBean.getSettingBean().getTeacherChat().equals("1")) {
                            if (cacheList.get(position).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", "" + cacheList.get(position).getLoginName());
                                startActivity(intent);
                            }
                        }else{
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (roleInfoBean.getSettingBean().getTeacherChat().equals("1")) {
                            if (cacheList.get(position).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", "" + cacheList.get(position).getLoginName());
                                startActivity(intent);
                            }
                        }else{
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (roleInfoBean.getSettingBean().getFamilyChat().equals("1")) {
                            if (cacheList.get(position).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", "" + cacheList.get(position).getLoginName());
                                startActivity(intent);
                            }
                        }else{
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 5:
                        if (roleInfoBean.getSettingBean().getFamilyChat().equals("1")) {
                            if (cacheList.get(position).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", "" + cacheList.get(position).getLoginName());
                                startActivity(intent);
                            }
                        }else{
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 6:
                        if (roleInfoBean.getSettingBean().getStuChat().equals("1")) {
                            if (cacheList.get(position).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", "" + cacheList.get(position).getLoginName());
                                startActivity(intent);
                            }
                        }else{
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

    }

    public void setRoleInfoBean(RoleInfoBean bean){
        this.roleInfoBean = bean;
    }

    /**
     * Entry point for a caller that already holds the contact response and wants this list rebuilt
     * from it.
     */
    public void refreshRequestResult(String result){
        parseResult(result);
    }

    /**
     * Expects a JSON object whose integer "code" is 0 and whose "members" is an array of groups,
     * each holding users. Any other code leaves the shown list and cache unchanged. JSONException
     * is logged and swallowed, but other exceptions thrown inside are not caught.
     */
    private void parseResult(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code")==0){
                List<ContactTypeBean> ContactTypeBeans = new Gson().fromJson(jsonObject.getString("members"), new TypeToken<List<ContactTypeBean>>(){}.getType());
                Log.d("lhq","解析数据"+String.valueOf(ContactTypeBeans));
                if (ContactTypeBeans!=null){
                    // Both collections are cleared first, so a second response replaces the list
                    // instead of merging with the previous one.
                    set.clear();
                    requestList.clear();
                    for (ContactTypeBean contactTypeBean : ContactTypeBeans) {
                        List<UserBean> userBeanList = contactTypeBean.getUserBean();
                        Log.d("lhq","外层userBeanLIst" + (userBeanList == null ? 0 : userBeanList.size()));
                        if(userBeanList!=null)
                        for (UserBean userBean : userBeanList) {
                            // The section letter is the first character of the name's pinyin; a
                            // name whose pinyin is empty makes substring throw.
                            String header = FirstLetterUtil.hanziTextToPinyinFormat(userBean.getUserName()).substring(0, 1);
                            userBean.setInitialLetter(header);
                            // A user listed under several groups collapses to one entry, because
                            // the comparator returns 0 for the same name and id.
                            set.add(userBean);
                        }
                    }
                    requestList.addAll(set);
                    // cacheList now aliases requestList, so the clear() on the next parse also
                    // empties the list the adapter and click handler hold until it is refilled.
                    cacheList = requestList;
                    adapter.refresh(cacheList);
                    // The fragment may already be detached when the response arrives; the adapter
                    // is still refreshed, but the cache write needs a Context and is skipped
                    // without one.
                    if (getActivity() != null){
                        PreferenceUtil.writeString(getActivity(), "contacts_for_allrole" + Constants.Cache.USER_ID, new Gson().toJson(cacheList));
                        Log.d("lhq", "存入缓存"+new Gson().toJson(cacheList));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the request map in the background and returns the raw body, or null if the post threw.
     * The loading dialog is shown only when no cache existed, so cached contacts stay visible
     * during the request.
     */
    class ContactAsync extends AsyncTask<Map<String, String>, Integer, String>{

        @Override
        protected void onPreExecute() {
            if (cache_result == null) {
                customDialog.show();
            }
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try{
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/contact.page", params[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the null check, so a failed request does not leave it
            // spinning.
            if (customDialog.isShowing()){
                customDialog.cancel();
            }
            if (result != null){
                Log.d("lhq", "拿到数据"+result);
                parseResult(result);
            }
        }
    }

    /**
     * Orders users by the full pinyin of their names, then by userId compared as a string.
     */
    private class MyComparator implements Comparator<UserBean> {

        @Override
        public int compare(UserBean lhs, UserBean rhs) {
            String lhPinyin = FirstLetterUtil.hanziTextToPinyinFormat(lhs.getUserName());
            String rhPinyin = FirstLetterUtil.hanziTextToPinyinFormat(rhs.getUserName());
            int result = lhPinyin.compareTo(rhPinyin);
            if (result == 0) {
                // Ties are broken by userId as text, so for two identical names with ids 12 and 3,
                // "12" sorts before "3" because '1' < '3'; only a matching id makes the TreeSet
                // drop one.
                result = String.valueOf(lhs.getUserId()).compareTo(String.valueOf(rhs.getUserId()));
            }
            return result;
        }
    }

}
