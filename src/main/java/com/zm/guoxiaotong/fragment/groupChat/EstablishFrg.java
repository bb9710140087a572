/*
 * Lists the group chats created by the current user and opens a group chat when one is tapped.
 * initData first shows groups from the cached address-book JSON in preferences. Each onResume
 * posts a contact request, and a response with code "0" replaces that cache with the raw body and
 * rebuilds the list. Both paths keep only groups whose createId equals USER_ID.
 */
package com.zm.guoxiaotong.fragment.groupChat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.GroupChatAdapter;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EstablishFrg extends Fragment {
    private PullToRefreshListView recentlyListView;
    private ImageView blank_bg;
    private CustomDialog reading = null;
    private boolean isFirstIn = true;
    private GroupChatAdapter adapter;
    private List<GroupChatBean> groups, contacts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike ContactFragment, a new view is inflated and wired on every onCreateView call.
        View view = inflater.inflate(R.layout.fragment_recently, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        blank_bg = (ImageView) view.findViewById(R.id.blank_bg);
        recentlyListView = (PullToRefreshListView) view.findViewById(R.id.recentlyListView);
        initData();
    }

    private void initData() {
        reading = new CustomDialog(getActivity(), "读取中...");
        groups = new ArrayList<>();
        try {
            String addressBook = PreferenceUtil.readString(getActivity(), "addressBook" + Constants.Cache.USER_ID);
            // A missing or empty cache leaves the list empty. Bad JSON or a non-numeric USER_ID is
            // caught below, and groups keeps whatever was added before the failure.
            if (!TextUtils.isEmpty(addressBook)) {
                JSONObject jsonObject = new JSONObject(addressBook);
                List<GroupChatBean> cacheGroups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>() {
                }.getType());

                for (GroupChatBean group : cacheGroups) {
                    // USER_ID is a string and createId an int, so it is parsed for the comparison;
                    // a group whose createId is 7 is kept only when USER_ID is "7".
                    if (group.getCreateId() == Integer.parseInt(Constants.Cache.USER_ID)) {
                        groups.add(group);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new GroupChatAdapter(groups, getActivity());
        // Pull-to-refresh is off; fresh data arrives only through the request made in onResume.
        recentlyListView.setMode(PullToRefreshBase.Mode.DISABLED);
        recentlyListView.setAdapter(adapter);
        recentlyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The PullToRefreshListView's inner list reports a header row at position 0, so
                // position 1 maps to groups[0].
                String userId = "" + groups.get(arg2 - 1).getHuanxinId();
                /**
                 * 跳转聊天界面-----
                 */
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // chatType 2 opens the chat in group mode, and the "userId" extra carries the
                // group's huanxinId, not a user id.
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", userId);
                // The host activity's extras are copied onto the chat intent alongside the group
                // values.
                intent.putExtras(getActivity().getIntent().getExtras());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constants.Cache.USER_ID);
        map.put("roleId", "0");
        ContactAsync contactAsync = new ContactAsync();
        contactAsync.execute(map);
    }

    class ContactAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/contact.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.v("fwj", "获取群组==================" + result);
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Here code is read as a string and compared with "0", while ContactFragment
                    // reads it with getInt.
                    if (jsonObject.getString("code").equals("0")) {
                        // The whole raw response is cached, and initData later reads its "group"
                        // key from it.
                        PreferenceUtil.writeString(getActivity(), "addressBook" + Constants.Cache.USER_ID, result);
                        isFirstIn = false;
                        // Groups are cleared before refilling so a repeat response does not
                        // duplicate entries.
                        groups.clear();

                        List<GroupChatBean> cacheGroups = new Gson().fromJson(jsonObject.getString("group"), new TypeToken<List<GroupChatBean>>() {
                        }.getType());

                        for (GroupChatBean group : cacheGroups) {
                            if (group.getCreateId() == Integer.parseInt(Constants.Cache.USER_ID)) {
                                groups.add(group);
                            }
                        }
                        // The empty-state image is updated only after a successful response, not
                        // when the list came from the cache alone.
                        if (groups.size() > 0) {
                            blank_bg.setVisibility(View.GONE);
                        } else {
                            blank_bg.setVisibility(View.VISIBLE);
                        }
                        adapter.refresh(groups);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
