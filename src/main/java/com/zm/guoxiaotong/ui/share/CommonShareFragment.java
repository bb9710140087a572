/*
 * Loads shares page by page into list, which the adapter shows, and sends comments written on
 * them. getShareList asks the server for page pageNum, filtering by the current contact's class id
 * on page 0 or its school id otherwise, and on success replaces the list for page 1 or appends to
 * it for later pages. pageNum and pageCount are shared by the pull handlers, the request callbacks
 * and the event handler: pull up advances only while pageNum is below a known pageCount, and a
 * failed load steps pageNum back. After a comment is sent, and when the publish event arrives, the
 * list reloads from page 1. The fragment stays registered with EventBus from onCreateView until
 * onDestroyView.
 */
package com.zm.guoxiaotong.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ShareListAdapter;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.DynamicBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SuccCall;
import com.zm.guoxiaotong.bean.Type;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.MyToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One page of the share feed (arguments "type" and "position"): page 0 lists the shares of the
 * current class, any other page those of the current school; pull down reloads, pull up pages on.
 * The rows (ShareListAdapter) open AddCommentActivity from here, and the text written there comes
 * back to onActivityResult, which sends the comment (request 100 on the share, 200 as a reply to
 * the comment passed along). A "发布分享" event reloads the list.
 */
public class CommonShareFragment extends Fragment {

    /**
     * Request codes that onActivityResult tells apart: 100 comments on the share, 200 replies to
     * the comment in the result's "commentBean"; any other code is ignored.
     */
    private static final int REQUEST_CODE_ADD_COMMENT = 100;
    private static final int REQUEST_CODE_ADD_COMMENT_TWO = 200;

    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tvEmpty;
    private ShareListAdapter adapter;
    /**
     * Owned here and shared with the adapter; result positions from AddCommentActivity index into
     * it.
     */
    private List<DynamicBean.DataBean.ListBean> list = new ArrayList<>();
    private Type type;
    /**
     * Page index from the arguments; 0 loads class shares, anything else school shares.
     */
    private int position;
    /**
     * 1-based page to request next; set back to 1 for every full reload.
     */
    private int pageNum = 1;
    /**
     * Page total reported by the server; while it is 0, before any successful load, pull up keeps
     * asking for the next page.
     */
    private int pageCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_share, container, false);
        // Without arguments type stays null and position 0, so the page shows an empty title and
        // loads class shares.
        if (getArguments() != null) {
            type = (Type) getArguments().getSerializable("type");
            position = getArguments().getInt("position");
        }
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.share_pulltorefresh);
        tvEmpty = (TextView) view.findViewById(R.id.share_tvempty);
        TextView tvType = (TextView) view.findViewById(R.id.share_tvtype);
        tvType.setText(type == null ? "" : type.getName());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.share_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShareListAdapter(getActivity(), this);
        // setData is called again after each load so the rows follow the current contents of list.
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                getShareList();
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: pageCount 3 and pageNum 3 stops with "已加载全部"; pageNum 2 goes to 3 and
                // loads.
                if (pageCount != 0 && pageNum >= pageCount) {
                    stopRefresh();
                    MyToast.showToast(getActivity(), "已加载全部");
                } else {
                    pageNum++;
                    getShareList();
                }
            }
        });
        // The check keeps a recreated view from registering the same fragment twice, which
        // EventBus does not allow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getShareList();
        return view;
    }

    /**
     * Ids arrive as text; empty or null text counts as 0, the same value sent when no contact is
     * set.
     */
    private static long toLong(String id) {
        return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
    }

    /**
     * Only a parent (typeId 2) with a current child sends that child's id; every other case sends
     * 0.
     */
    private long currentStudentId(MembersBean user) {
        ChildBean child = NimApplication.getInstance().getCurrentChild();
        return (user.getTypeId() == 2 && child != null) ? child.getId() : 0;
    }

    private void getShareList() {
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        // Without a signed-in user nothing is requested, but the pull indicators are still stopped
        // so they do not keep spinning.
        if (user == null) {
            stopRefresh();
            return;
        }
        long classId = 0;
        long schoolId = 0;
        ContactsVosBean contact = NimApplication.getInstance().getCurrentContact();
        if (contact != null) {
            // Only one of the two ids is set and the other stays 0; e.g. on page 0 a contact with
            // class id "12" sends classId 12 and schoolId 0.
            if (position == 0) {
                classId = toLong(contact.getClassId());
            } else {
                schoolId = toLong(contact.getSchoolId());
            }
        }
        Call<DynamicBean> call = NimApplication.getInstance().getServerApi().getShare(user.getId(), user.getTypeId(),
                pageNum, currentStudentId(user), classId, 0, schoolId);
        call.enqueue(new MyCallback<DynamicBean>() {
            @Override
            public void onSuc(Response<DynamicBean> response) {
                stopRefresh();
                DynamicBean.DataBean data = response.body().getData();
                // Page 1 replaces the list and later pages append, so a reload drops pages that
                // were fetched before.
                if (pageNum == 1) {
                    list.clear();
                }
                if (data != null) {
                    // pageCount is refreshed on each success so paging follows the server's latest
                    // total.
                    pageCount = data.getPageCount();
                    if (data.getList() != null) {
                        list.addAll(data.getList());
                    }
                }
                adapter.setData(list);
                // The empty note shows only when no shares are held after the load.
                tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
                // Pull up raised pageNum before the request, so a failed page is stepped back and
                // asked for again on the next pull; page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                MyToast.showToast(getActivity(), message);
            }
        });
    }

    /**
     * Ends both the pull-up loading and the pull-down refreshing state, since either gesture may
     * have started the request.
     */
    private void stopRefresh() {
        pullToRefreshLayout.stopLoading();
        pullToRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled comment screen returns no OK result and is dropped here for both request
        // codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        int index = data.getIntExtra("position", -1);
        String content = data.getStringExtra("content");
        // position comes back as it was sent; -1 (missing) or an index past the list, e.g. after a
        // reload made it shorter, drops the comment.
        if (index < 0 || index >= list.size() || TextUtils.isEmpty(content)) {
            return;
        }
        DynamicBean.DataBean.ListBean share = list.get(index);
        // Defaults for a comment on the share itself: parent "0", and the receiver is the share's
        // user and student.
        String parentId = "0";
        String receiverUid = share.getUid();
        String receiverSid = share.getStudentId();
        // For a reply the parent is the answered comment and the receiver is its author; a missing
        // comment cancels the send.
        if (requestCode == REQUEST_CODE_ADD_COMMENT_TWO) {
            DynamicBean.DataBean.ListBean.CommentListBean comment =
                    (DynamicBean.DataBean.ListBean.CommentListBean) data.getSerializableExtra("commentBean");
            if (comment == null) {
                return;
            }
            parentId = String.valueOf(comment.getId());
            receiverUid = String.valueOf(comment.getUid());
            receiverSid = comment.getStudentId();
        } else if (requestCode != REQUEST_CODE_ADD_COMMENT) {
            return;
        }
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        // The sender's student id follows the same rule as the feed request: the current child's
        // for a parent, else 0.
        Call<SuccCall> call = NimApplication.getInstance().getServerApi().addDynamicComment(share.getDynamicId(), parentId,
                user.getId(), currentStudentId(user), receiverUid, receiverSid, EmojiUtil.encoderEmoji(content));
        call.enqueue(new MyCallback<SuccCall>() {
            @Override
            public void onSuc(Response<SuccCall> response) {
                // The new comment appears through a reload from page 1; the list is not edited
                // locally.
                pageNum = 1;
                getShareList();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(getActivity(), message);
            }
        });
    }

    /**
     * Delivered on the main thread, so the reload can touch the views; any other string event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(String event) {
        if ("发布分享".equals(event)) {
            pageNum = 1;
            getShareList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view keeps events from reloading into views that are
        // gone; onCreateView registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
