/*
 * Shows one class's contacts and lets the user pick some of them to start a group chat. init, run
 * from onCreateView, loads the class's members from the local database and splits off those
 * isTeacher accepts. It then asks the IM SDK for advanced teams, and in the callback builds one
 * list of this class's teams, those members and, depending on user type and a preference, the
 * rest, which feeds ContactsListAdapter. A String event matching this fragment's position argument
 * switches the adapter into pick mode and tracks the selection in list. The confirm button turns
 * that selection into a new team tagged with the class id, saves a local tip message in it and
 * opens its session.
 */
package com.zm.guoxiaotong.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.liv.LetterIndexView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ContactsListAdapter;
import com.zm.guoxiaotong.adapter.PickContactsAdapter;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.greendao.MembersBeanDao;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.widget.RecycleViewDivider;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ContactsFragment extends Fragment {

    private static final String TAG = "ContactsFragment";
    @BindView(R.id.contact_list_view)
    RecyclerView contactListView;
    @BindView(R.id.tv_hit_letter)
    TextView tvHitLetter;
    @BindView(R.id.liv_index)
    LetterIndexView livIndex;
    @BindView(R.id.img_hit_letter)
    ImageView imgHitLetter;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_selectNum)
    TextView tvSelectNum;
    @BindView(R.id.btn_comfim)
    Button btnComfim;
    @BindView(R.id.select_recycler)
    RecyclerView selectRecycler;
    @BindView(R.id.ll_selectView)
    LinearLayout llSelectView;

    private ContactsListAdapter adapter;
    /**
     * Class members from the database ordered by role id; after init only the members isTeacher
     * rejects remain here.
     */
    List<MembersBean> membersList;
    /**
     * Stays 0 when there is no current user, which keeps membersList out of allList.
     */
    int typeId;
    /**
     * Teams whose extension equals this class id, rebuilt in each query callback; its size tells
     * the adapter how many leading rows are teams.
     */
    private List<Team> teamList;
    /**
     * Members picked in pick mode, starting with the current user; null until the first matching
     * event arrives.
     */
    private List<MembersBean> list;
    private ContactsVosBean contactsVosBean;
    /**
     * Compared with incoming String events so only the matching fragment enters pick mode.
     */
    private String position;

    List<Serializable> allList = new ArrayList<>();//群+管理员+学生


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, null);
        // Binding must come before init, which uses livIndex at once and contactListView in the
        // callback.
        ButterKnife.bind(this, view);
        init();
        // The check avoids a second registration when the view is created again on a live
        // instance; only onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    private void init() {
        // Both arguments are required: the class id of ContactsVosBean drives the query below and
        // the team filter.
        position = getArguments().getString("position");
        contactsVosBean = (ContactsVosBean) getArguments().getSerializable("ContactsVosBean");
        MembersBeanDao membersBeanDao = NimApplication.getInstance().getDaoSession().getMembersBeanDao();
        membersList = membersBeanDao.queryBuilder().where(MembersBeanDao.Properties.ClassId.eq(contactsVosBean.getClassId())).orderAsc(MembersBeanDao.Properties.RoleId).list();
        MembersBean membersBean_ = NimApplication.getInstance().getCurrentUser();
        if (membersBean_ != null) {
            typeId = membersBean_.getTypeId();
        }
        // A TreeSet orders teachers by MembersBean's own ordering and needs MembersBean to be
        // Comparable; members that compare equal keep a single entry.
        final Set<MembersBean> teacherList = new TreeSet<>();
        if (membersList != null) {
            for (MembersBean membersBean : membersList) {
                if (isTeacher(membersBean)) {
                    teacherList.add(membersBean);
                }
            }
            Log.d("lhq", "排序结果" + teacherList.toString());
            // removeAll asks teacherList what it contains, leaving membersList with the other
            // members in their role-id order.
            membersList.removeAll(teacherList);
        }
        TeamTypeEnum type = TeamTypeEnum.Advanced;
        // The result arrives later, so everything needing the team list, including the adapter, is
        // built inside the callback; until then adapter is null and the letter index and events do
        // nothing.
        NIMClient.getService(TeamService.class).queryTeamListByType(type).setCallback(new RequestCallbackWrapper<List<Team>>() {
            @Override
            public void onResult(int code, List<Team> result, Throwable exception) {
                // A view made again on this instance lists everything afresh.
                allList.clear();
                teamList = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    for (Team team : result) {
                        // A team belongs to a class through its extension, which
                        // createAdvancedTeam sets to the class id. A team made without one
                        // belongs to no class.
                        if (contactsVosBean.getClassId().equals(team.getExtension())) {
                            teamList.add(team);
                        }
                    }
                }
                if (teamList != null && teamList.size() > 0)
                    allList.addAll(teamList);
                allList.addAll(teacherList);
                // Reads 1 when the preference was never written.
                int tag = PreferenceUtil.readInt(getActivity(), "isvisiblecontacts", 1);
                // && binds tighter than ||, so the remaining members are listed when typeId is 1
                // whatever the preference, or when typeId is 2 and the preference is 1; typeId 2
                // with preference 0 shows only teams and teachers.
                if (tag == 1 && typeId == 2 || typeId == 1) {
                    allList.addAll(membersList);
                }
                // The two counts mark where teams and then teachers end inside allList, which is
                // ordered teams, teachers, then the rest.
                adapter = new ContactsListAdapter(getActivity(), allList, teamList.size(), teacherList.size());
                contactListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                contactListView.setAdapter(adapter);
                //设置分割线
                int px10dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                contactListView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, px10dp, getResources().getColor(R.color.back_ground_color)));//分割线
            }


        });

        // Touching the index shows the hit-letter overlay and, once the adapter exists, scrolls to
        // that letter's row.
        livIndex.setOnTouchingLetterChangedListener(new LetterIndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onHit(String letter) {
                imgHitLetter.setVisibility(View.VISIBLE);
                tvHitLetter.setVisibility(View.VISIBLE);
                tvHitLetter.setText(letter);
                if (adapter == null) {
                    return;
                }
                Map<String, Integer> letterMap = adapter.getLetterMap();
                // The letter map is keyed by lower-case letters; a letter with no entry leaves the
                // list where it is.
                Integer po = letterMap.get(letter.toLowerCase());
                if (po != null) {
                    contactListView.scrollToPosition(po);
                }
            }

            @Override
            public void onCancel() {
                imgHitLetter.setVisibility(View.INVISIBLE);
                tvHitLetter.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Any role id other than 999 counts, so members split into role 999 and everyone else.
     */
    private boolean isTeacher(MembersBean membersBean) {
        int studentId = membersBean.getRoleId();    //999是学生/家长
        long studentId2 = membersBean.getStudentId();
        if (999 != studentId) {
            return true;
        }
        return false;
    }


    //接收事件，更新显示
    @Subscribe
    public void onEventMainThread(String str) {
        // Every String posted on the default bus reaches each registered ContactsFragment; events
        // before the adapter exists are dropped.
        if (adapter == null) {
            return;
        }
        //根据位置设置，只更新当前活动fragment
        if (!str.equals(position)) {
            adapter.setPickModel(false);
            llSelectView.setVisibility(View.GONE);
        } else {
            Log.d("lhq", "====接受");
            adapter.setPickModel(true);
            llSelectView.setVisibility(View.VISIBLE);
            // Each matching event starts a fresh selection holding only the current user, so a
            // created team always includes its creator.
            list = new ArrayList<>();
            list.add(NimApplication.getInstance().getCurrentUser());
            final PickContactsAdapter pickContactsAdapter = new PickContactsAdapter(getActivity(), list);
            selectRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            ((SimpleItemAnimator) selectRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            selectRecycler.setAdapter(pickContactsAdapter);
            // Checking a member already in list or unchecking one not in it changes nothing; the
            // count text and the horizontal strip are refreshed either way.
            adapter.setCheckListener(new ContactsListAdapter.OnCheckListener() {
                @Override
                public void onCheck(boolean isCheck, MembersBean membersBean) {
                    if (isCheck) {
                        if (!list.contains(membersBean))
                            list.add(membersBean);
                    } else {
                        if (list.contains(membersBean)) {
                            list.remove(membersBean);
                        }
                    }
                    tvSelectNum.setText("已选择" + list.size() + "人");
                    pickContactsAdapter.setData(list);
                }
            });
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @OnClick(R.id.btn_comfim)
    public void onClick() {
        // Pick mode ends on every confirm, even when no team is created.
        adapter.setPickModel(false);
        llSelectView.setVisibility(View.GONE);
        // More than one entry means the current user plus at least one picked member; with the
        // current user alone nothing is created.
        if (list.size() > 1) {
            List<String> memberAccounts = new ArrayList<>();
            for (MembersBean membersBean : list) {
                // Member accounts are the members' numeric ids as strings.
                long id = membersBean.getId();
                memberAccounts.add(String.valueOf(id));
            }
            String classId = contactsVosBean.getClassId();
            // The class id becomes the team extension, which is how init later recognises the team
            // as this class's.
            createAdvancedTeam(getActivity(), memberAccounts, String.valueOf(classId));
        }

    }


    public void createAdvancedTeam(final Context context, List<String> memberAccounts, String extension) {

        final String teamName = contactsVosBean.getClassName();
        // Closed again in onFailed, onException or onCreateSuccess.
        DialogMaker.showProgressDialog(context, context.getString(R.string.empty), true);
        TeamTypeEnum type = TeamTypeEnum.Advanced;
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, teamName);
        fields.put(TeamFieldEnum.Extension, extension);
        NIMClient.getService(TeamService.class).createTeam(fields, type, "", memberAccounts).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override
            public void onSuccess(CreateTeamResult result) {
                Log.i("lhq", "create team success, team id =" + result.getTeam().getId() + ", now begin to update property...");
                onCreateSuccess(context, result);
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                String tip = "";
                // Codes 801 and 806 get their own messages; any other failure shows its code.
                if (code == 801) {
                    tip = "邀请失败，成员人数上限为200人";
                } else if (code == 806) {
                    tip = "创建失败，创建群数量达到限制";
                } else {
                    tip = "创建失败, code=" + code;
                }

                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
            }
        });

    }

    private void onCreateSuccess(final Context context, final CreateTeamResult team) {
        if (team == null) {
            Log.e(TAG, "onCreateSuccess exception: team is null");
            return;
        }

        Log.i(TAG, "create and update team success");

        DialogMaker.dismissProgressDialog();
        Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT).show();
        Map<String, Object> content = new HashMap<>(1);
        content.put("content", "成功创建群");

        // The tip is stored locally only, with unread counting off and status success, so the new
        // session opens with a notice but no unread badge.
        IMMessage msg = MessageBuilder.createTipMessage(team.getTeam().getId(), SessionTypeEnum.Team);
        msg.setRemoteExtension(content);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        msg.setConfig(config);
        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);


        // Opening the team session is posted to the main looper 50 ms later instead of running
        // inline.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHelper.startTeamSession(context, team.getTeam().getId()); // 开始聊天
            }
        }, 50);


    }

}
