/*
 * Shows an address book as an expandable list of role groups with member children, filled from a
 * JSON string cached in preferences, and opens a chat when a member is tapped if the current role
 * allows it. initData picks the cache key from the host activity's showAllContact flag and the
 * role given to setRoleInfoBean. It then parses the "members" array into RoleBean objects,
 * refreshes the adapter and attaches the child click listener. setRoleInfoBean has to be called
 * before the view is created, because both the per-role cache key and the click handler read
 * roleInfoBean. ContactAsync fetches the same data from the server and writes it to the
 * all-contacts cache key.
 */
package com.zm.guoxiaotong.fragment.groupChat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.message.AddressBookAct1;
import com.zm.guoxiaotong.adapter.AddressBookAdapter;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CantFrag extends Fragment {
    private ExpandableListView roleExpandableListView;
    public AddressBookAdapter adapter;
    /**
     * The field is replaced with a new list on each parse, and the adapter is refreshed with that
     * new instance.
     */
    private List<RoleBean> roleBeanList;
    private RoleInfoBean roleInfoBean;
    private String addressBook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the adapter built in initData gets a non-null empty list.
        roleBeanList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cantfrag, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        roleExpandableListView = (ExpandableListView) view.findViewById(R.id.roleExpandableListView);
        initData();
    }

    private void initData() {
        adapter = new AddressBookAdapter(roleBeanList, getActivity());
        roleExpandableListView.setAdapter(adapter);
        // Any failure here, such as a cast, a missing role or bad JSON, is caught and printed,
        // leaving the list empty and no click listener set.
        try {
            // The cast requires the host to be AddressBookAct1. The all-contacts key is
            // "addressBook" plus the user id, and the per-role key adds the role id: user "u1"
            // with role "r7" reads "addressBooku1r7".
            if (((AddressBookAct1) getActivity()).showAllContact) {
                addressBook = PreferenceUtil.readString(getActivity(), "addressBook" + Constants.Cache.USER_ID);
            } else {
                addressBook = PreferenceUtil.readString(getActivity(), "addressBook" + Constants.Cache.USER_ID + roleInfoBean.getUserRoleId());
            }

            // With an empty or missing cache entry nothing is parsed and the list stays empty.
            if (!TextUtils.isEmpty(addressBook)) {
                JSONObject jsonObject = new JSONObject(addressBook);
                roleBeanList = new Gson().fromJson(jsonObject.getString("members"),
                        new TypeToken<List<RoleBean>>() {
                        }.getType());
                adapter.refresh(roleBeanList);
                // The click listener is attached only once cached data has been parsed.
                setChildClikListener(roleBeanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field, so the listener indexes the list passed in here. Lists
     * assigned to the field later, for example by ContactAsync, are not seen by clicks until this
     * is called again.
     */
    public void setChildClikListener(List<RoleBean> roleBeanList) {
        roleExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // whether private chat is allowed depends on the current role and its settings
                switch (roleInfoBean.getRoleId()) {
                    // Role 1 may chat without any settings check. Tapping your own entry only
                    // shows a toast.
                    case 1:
                        // A member counts as yourself when their user id equals the cached user
                        // id. Otherwise the chat opens with the member's login name as the
                        // "userId" extra.
                        if (((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getUserId().equals(Constants.Cache.USER_ID)) {
                            Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("userId", ((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getLoginName() + "");
                            startActivity(intent);
                        }
                        break;
                    // Roles 2 and 3 need the teacherChat setting to equal "1". Without it a toast
                    // refuses the chat.
                    case 2:
                        if (roleInfoBean.getSettingBean().getTeacherChat().equals("1")) {
                            if (((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", ((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getLoginName() + "");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (roleInfoBean.getSettingBean().getTeacherChat().equals("1")) {
                            if (((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", ((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getLoginName() + "");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Roles 4 and 5 are gated by the familyChat setting instead.
                    case 4:
                        if (roleInfoBean.getSettingBean().getFamilyChat().equals("1")) {
                            if (((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", ((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getLoginName() + "");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 5:
                        if (roleInfoBean.getSettingBean().getFamilyChat().equals("1")) {
                            if (((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", ((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getLoginName() + "");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Role 6 is gated by the stuChat setting. Role ids outside 1 to 6 fall through
                    // and do nothing.
                    case 6:
                        if (roleInfoBean.getSettingBean().getStuChat().equals("1")) {
                            if (((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getUserId().equals(Constants.Cache.USER_ID)) {
                                Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("userId", ((UserBean) roleBeanList.get(groupPosition).getUserBean().get(childPosition)).getLoginName() + "");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "您未获得私聊权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }

        });
    }

    /**
     * Must be called before onCreateView, since initData reads the role's id for the cache key.
     */
    public void setRoleInfoBean(RoleInfoBean bean) {
        roleInfoBean = bean;
    }

    /**
     * Posts the parameter map to the contact endpoint on a background thread and returns the body,
     * or null if the request threw.
     */
    class ContactAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
            // The list is emptied before the request, so the view is empty while it runs.
            roleBeanList.clear();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/dynamic/contact.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    roleBeanList.clear();
                    // Here the code is compared as the string "0".
                    if (jsonObject.getString("code").equals("0")) {
                        // The whole response is cached under the all-contacts key, with no role
                        // suffix, which is the key initData reads when showAllContact is set.
                        PreferenceUtil.writeString(getActivity(), "addressBook" + Constants.Cache.USER_ID, result);
                        roleBeanList = new Gson().fromJson(jsonObject.getString("members"),
                                new TypeToken<List<RoleBean>>() {
                                }.getType());
                        // Only the adapter gets the new list. The click listener keeps indexing
                        // the list it was given in setChildClikListener.
                        adapter.refresh(roleBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
