/*
 * Shows group members in a grid that ends with an add tile, and lets the user remove members.
 * Every constructor and refresh appends a sentinel UserBean with identification 9 to the list
 * passed in, changing that list in place. That sentinel becomes the add tile, and formattingDate
 * leaves it out. A removal updates the list on the UI thread at once. A plain thread then removes
 * the user from the chat group through EMClient and starts EditGroupAsync to post the remaining
 * user ids. If the EMClient call throws, the member is put back through the main looper.
 * EditGroupAsync shows the server's msg field, or a failure toast, as the result.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberAdapter extends BaseAdapter {
    List<UserBean> contacts;
    Context context;
    LayoutInflater inflater;
    /**
     * groupId is sent to the server, while huanxinId names the group for EMClient.
     */
    String groupId;
    String huanxinId;
    /**
     * When false, every row's delete icon is hidden, including the rows of other users.
     */
    boolean isShowDeletMember = true;

    public AddMemberAdapter(List<UserBean> contacts, String groupId, String huanxinId, Context context) {
        this.contacts = contacts;
        this.context = context;
        this.groupId = groupId;
        this.huanxinId = huanxinId;
        inflater = LayoutInflater.from(context);
        UserBean userBean = new UserBean();
        userBean.setIdentification(9);  //当是9的时候 就是添加按钮     其他时候是客人 学生 家长 时候的删除按钮
        this.contacts.add(userBean);
    }
    public  AddMemberAdapter(List<UserBean> contacts, String groupId, String huanxinId, Context context,boolean isShowDeletMember) {
        this.contacts = contacts;
        this.context = context;
        this.groupId = groupId;
        this.huanxinId = huanxinId;
        inflater = LayoutInflater.from(context);
        UserBean userBean = new UserBean();
        userBean.setIdentification(9);  //当是9的时候 就是添加按钮     其他时候是客人 学生 家长 时候的删除按钮
        this.contacts.add(userBean);
        this.isShowDeletMember = isShowDeletMember;
    }

    /**
     * Expects a list without the add tile, because one is appended here, and the list passed in is
     * changed.
     */
    public void refresh(List<UserBean> contacts){
        this.contacts = contacts;
        UserBean userBean = new UserBean();
        userBean.setIdentification(9);
        this.contacts.add(userBean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated fresh each time, so the visibility and colour set below never carry
        // over from another position.
        convertView = inflater.inflate(R.layout.gridview_item_select_member, null);
        ViewHub viewHub = new ViewHub();
        viewHub.IVPiv = (ImageView) convertView.findViewById(R.id.IVPiv);
        viewHub.TXTName = (TextView) convertView.findViewById(R.id.TXTName);
        viewHub.IVDelete = (ImageView) convertView.findViewById(R.id.IVDelete);
        UserBean contact = contacts.get(position);
        if (contact.getIdentification() != 9) {
            // The current user's own tile gets no delete icon and a red name, so the user cannot
            // remove themselves here.
            if (contact.getUserId().equals(Constants.Cache.USER_ID)) {
                viewHub.IVDelete.setVisibility(View.GONE);
                viewHub.TXTName.setTextColor(Color.RED);
            }else {
                viewHub.IVDelete.setVisibility(View.VISIBLE);
                viewHub.TXTName.setTextColor(Color.rgb(83, 83, 83));
            }

            ImageLoaderUtil.getInstance();
            ImageLoaderUtil.loadRoundImg(contact.getPicPath(), viewHub.IVPiv, 150);
            viewHub.TXTName.setText(contact.getUserName());
            viewHub.IVDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in a field; the background thread below reads local copies taken here.
                    removeId = contacts.get(position).getLoginName();
                    final String removedId = removeId;
                    // The member leaves the list before the thread starts, so the grid drops it at
                    // once. The removed bean is kept so a failure can restore it.
                    final UserBean removed = contacts.remove(position);
                    // The id string is built on the UI thread from the list after removal, so the
                    // worker thread never reads contacts.
                    final String userIds = formattingDate(contacts);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // If this throws, the server edit below is skipped and the catch
                                // restores the member.
                                EMClient.getInstance().groupManager().removeUserFromGroup(huanxinId, removedId);
                                System.out.println("删除成员：" + removedId);
                                Map<String, String> param = new HashMap<String, String>();
                                param.put("userIds", userIds);
                                param.put("name", "");
                                param.put("headImg", "");
                                param.put("desc", "");
                                param.put("ownerId", Constants.Cache.USER_ID);
                                param.put("groupId", groupId);
                                new EditGroupAsync().execute(param);
                            } catch (Exception e) {
                                e.printStackTrace();
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The member is reinserted just before the add tile, not
                                        // at its old place. Removing A from [A, B, add] and
                                        // failing restores it as [B, A, add].
                                        contacts.add(contacts.size() - 1, removed);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, "删除成员失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();

                    // The grid is redrawn now, without waiting for the background work.
                    notifyDataSetChanged();
                }
            });
        } else {
            viewHub.IVDelete.setVisibility(View.GONE);
            viewHub.TXTName.setVisibility(View.GONE);
            viewHub.IVPiv.setImageResource(R.drawable.add_par);
        }

        if(!isShowDeletMember) {
            viewHub.IVDelete.setVisibility(View.GONE);
        }
        return convertView;
    }

    String removeId;

    class ViewHub {
        private ImageView IVPiv, IVDelete;
        private TextView TXTName;
    }

    /**
     * Joins the getUserId of every item except the last, which is the add tile, with commas. [A,
     * B, C, add] gives len 3 and builds "A,", "A,B," and then "A,B,C". [A, add] gives len 1 and
     * "A". A list holding only the add tile gives "".
     */
    private String formattingDate(List<UserBean> userBeans) {
        int len = userBeans.size() - 1;
        String ids = "";
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                if (i == 0 && i != len - 1) {
                    ids = userBeans.get(i).getUserId() + ",";
                } else if (i == len - 1) {
                    if (len == 1) {
                        ids = userBeans.get(i).getUserId() + "";
                    } else {
                        ids = ids + userBeans.get(i).getUserId();
                    }
                } else {
                    ids = ids + userBeans.get(i).getUserId() + ",";
                }
            }
        }

        return ids;
    }

    /**
     * Posts one parameter map and shows the reply's msg field as a toast. A null result, after
     * doPost threw, shows a network failure toast instead. A reply that is not JSON or lacks msg
     * is only logged, with no toast.
     */
    class EditGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... parmas) {
            // Stays null when doPost throws, and then onPostExecute shows a failure toast.
            String result = null;
            try {
                result = NetWorkUtil.doPost("http://api.example:8888/csCampus/consult/editGroup.page", parmas[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
