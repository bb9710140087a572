/*
 * Runs a screen that either creates a named group from a class's students, when the intent tag is
 * "team", or adds students to an existing group. onCreate binds the views, registers with EventBus
 * and calls initViews. initViews reads the intent extras, loads the class's role-999 members from
 * the local greenDAO store into a vertical list adapter, and sets up a horizontal adapter for the
 * selected head images. StudentDataSynEvent replaces the selected ids and images and refreshes the
 * count label. The OK button serializes the selected ids to JSON and sends either the create
 * request or the add request, and the screen finishes on success. Search text filters the loaded
 * members by real name.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zm.guoxiaotong.EventBusEvent.StudentDataSynEvent;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.CreateTeamStudentListAdapter;
import com.zm.guoxiaotong.adapter.CreateTeamStudentSelectListAdapter;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.DataBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.greendao.ContactsVosBeanDao;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.DisplayUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddTeamActivity extends BaseActivity {

    @BindView(R.id.creategroup_recyclerview)
    RecyclerView recyclerViewList;
    @BindView(R.id.creategroup_tvpersonnum)
    TextView tvSelectedNum;
    @BindView(R.id.creategroup_recyclerview_select)
    RecyclerView recyclerViewList_select;
    @BindView(R.id.creategroup_etteamname)
    EditText etContent;

    @BindView(R.id.creategroup_scrollview)
    ScrollView scrollView;
    @BindView(R.id.creategroup_llsearch)
    LinearLayout llSearch;
    @BindView(R.id.layout_search_rl_1)
    RelativeLayout layout_rl_1;
    @BindView(R.id.layout_search_rl_2)
    RelativeLayout layout_rl_2;
    @BindView(R.id.layout_search_etcontent)
    EditText layout_etSearch;
    @BindView(R.id.layout_search_ivdelete)
    ImageView ivDelete;
    @BindView(R.id.addteam_rootlayout)
    View rootLayout;

    /**
     * All loaded members of the class; the list adapter is built on this same list, and the search
     * filter reads from it.
     */
    List<MembersBean> listMembers;
    /**
     * Search results; cleared and refilled on every text change, then handed to the adapter in
     * place of the full list.
     */
    List<MembersBean> listMembers_query = new ArrayList<>();
    ContactsVosBeanDao contactsVosBeanDao;
    CreateTeamStudentListAdapter studentListAdapter;
    CreateTeamStudentSelectListAdapter studentSelectListAdapter;
    /**
     * "team" selects create mode and any other value selects add mode; initViews calls equals on
     * it directly, so the intent must supply it.
     */
    String tag;
    /**
     * Ids selected in the latest StudentDataSynEvent; it starts empty, so pressing OK before any
     * selection sends "[]".
     */
    List<String> listId = new ArrayList<>();
    String classId, schoolId, uid, roleId, studentListJson;
    List<String> listheadImg = new ArrayList<>();

    String groupId;
    ArrayList<String> listTeamStudentId, listTeamStudentHeadImg;//进入添加成员界面，这个是已经在此小组中的同学，进入页面要剔除

    DataBean dataBean;
    /**
     * Blocks repeat add-student requests: set before the request is sent and reset only in onFail.
     */
    private boolean addingStudents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_addteam);
        ButterKnife.bind(this);

        // The check avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    private void initViews() {

        // Both mode branches below depend on tag, so it is read first.
        tag = getIntent().getStringExtra("tag");
        dataBean = (DataBean) getIntent().getSerializableExtra("databean");
        if (tag.equals("team")) {
            initToolBar("添加小组", getResources().getColor(R.color.color_titlebar), 0x70);
        } else {
            // Add mode shows the search bar in its collapsed state and hides the group-name field,
            // which only the create request uses.
            llSearch.setVisibility(View.VISIBLE);
            layout_rl_1.setVisibility(View.VISIBLE);
            initToolBar("添加学生", getResources().getColor(R.color.color_titlebar), 0x70);
            etContent.setVisibility(View.GONE);
            //得到进入添加成员界面的小组已有成员id:注意是studentId
            listTeamStudentId = getIntent().getStringArrayListExtra("list");
            listTeamStudentHeadImg = getIntent().getStringArrayListExtra("list_img");

            groupId = getIntent().getStringExtra("groupId");
        }

        contactsVosBeanDao = NimApplication.getInstance().getDaoSession().getContactsVosBeanDao();

        // Without a databean extra, the ids stay null, and getStudents then queries with a null
        // class id.
        if (dataBean != null) {
            classId = dataBean.getClassId();
            schoolId = dataBean.getSchoolId();
            uid = dataBean.getUid();
            roleId = dataBean.getRoleId();
        }

        listMembers = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewList.setLayoutManager(layoutManager);
        if (tag.equals("team")) {//添加小组
            // Create mode passes no existing ids; add mode passes the group's current student ids,
            // so the adapter can tell them apart.
            studentListAdapter = new CreateTeamStudentListAdapter(this, listMembers, null, "team");
        } else {//添加学生
            studentListAdapter = new CreateTeamStudentListAdapter(this, listMembers, listTeamStudentId, "student");
        }
        recyclerViewList.setAdapter(studentListAdapter);

        // Must run after setAdapter, because getStudents pushes its results into
        // studentListAdapter.
        getStudents();

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewList_select.setLayoutManager(layoutManager1);
        listheadImg = new ArrayList<>();
        studentSelectListAdapter = new CreateTeamStudentSelectListAdapter(this, listheadImg);
        recyclerViewList_select.setAdapter(studentSelectListAdapter);

        layout_etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                MyLog.e("yc=====AddTeamActivity --> onTextChanged:s====" + s);
                // A case-sensitive substring match against getRealname. Empty text matches every
                // name, so clearing the box restores the full list; for example, "an" keeps "Jane"
                // and "Dan".
                listMembers_query.clear();
                for (int i = 0; i < listMembers.size(); i++) {
                    if (listMembers.get(i).getRealname().contains(s)) {
                        listMembers_query.add(listMembers.get(i));
                    }
                }
                studentListAdapter.setDiscLists(listMembers_query);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is shown only while the search box holds text.
                if (layout_etSearch.getText().toString().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Student ids of the loaded members, in the same order as listMembers, handed to the adapter
     * alongside them.
     */
    List<String> listAllStudentId = new ArrayList<>();

    private void getStudents() {
        // Clears earlier results, because the adapter shares this same list object.
        if (listMembers != null && listMembers.size() > 0) {
            listMembers.clear();
        }
        // Loads every stored contact group whose ClassId equals classId; the members are then
        // gathered across all the matching groups.
        List<ContactsVosBean> list_ = contactsVosBeanDao.queryBuilder().where(ContactsVosBeanDao.Properties.ClassId.eq(classId)).list();
        for (int i = 0; i < list_.size(); i++) {
            List<MembersBean> list = list_.get(i).getMembersList();
            for (int j = 0; j < list.size(); j++) {
                int roleId = list.get(j).getRoleId();
                // Only members whose role id is 999 are kept; the nonzero test adds nothing, since
                // 999 is nonzero.
                if (roleId != 0 && roleId == 999) {
                    listMembers.add(list.get(j));//所有的都显示，added不可点击
                    listAllStudentId.add(String.valueOf(list.get(j).getStudentId()));
                }
            }
        }
        // When no member matches, the adapter is not updated and keeps the empty list it was built
        // with.
        if (listMembers != null && listMembers.size() > 0) {
            studentListAdapter.setDiscLists(listMembers);
            studentListAdapter.setDiscLists_(listAllStudentId);
        }
    }

    @OnClick({R.id.creategroup_btok, R.id.common_llleft, R.id.layout_search_rl_1, R.id.layout_search_ivdelete, R.id.layout_search_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creategroup_btok:
                // The ids are sent as a JSON array string; for example, ids 12 and 15 become
                // ["12","15"].
                Gson gson = new Gson();
                studentListJson = gson.toJson(listId);
                if (tag.equals("team")) {//创建
                    // This empty check uses the trimmed text, so a name of only spaces is rejected.
                    // The special-sign check also uses the trimmed text, yet the untrimmed name is
                    // what gets sent.
                    if (etContent.getText().toString().trim().equals("")) {
                        MyToast.showToast(AddTeamActivity.this, "请输入小组名称");
                        return;
                    } else if (StringUtil.isContainSpecialSign(etContent.getText().toString().trim())) {
                        MyToast.showToast(AddTeamActivity.this, "内容包含非法字符{`^%|\\}");
                        return;
                    } else {
                        // The create path is guarded against fast repeat clicks; the add-student
                        // path sends once until its request fails.
                        if (!ButtonUtil.isFastClick()) {
                            sendAddTeamMsg(studentListJson);
                        }
                    }
                } else if (!addingStudents) {
                    // Set before sending, so taps made while the request is in flight do nothing;
                    // onFail clears it so the user can retry.
                    addingStudents = true;
                    addTeamStudentMsg(studentListJson);
                }
                break;
            case R.id.common_llleft:
                finish();
                break;
            case R.id.layout_search_rl_1:
                // Swaps the collapsed search bar for the edit field and focuses it, so typing goes
                // straight into the search.
                layout_rl_2.setVisibility(View.VISIBLE);
                layout_rl_1.setVisibility(View.GONE);
                layout_etSearch.requestFocus();
                // managerSoftInput toggles the keyboard. Here it is expected to open it; the
                // search-button case hides it explicitly.
                managerSoftInput();
                break;
            case R.id.layout_search_bt:
                layout_rl_1.setVisibility(View.VISIBLE);
                layout_rl_2.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) AddTeamActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(layout_etSearch.getWindowToken(), 0);
                }
                // Scrolls to 45dp, converted to pixels for this screen's density.
                scrollView.smoothScrollTo(0, DisplayUtil.dip2px(AddTeamActivity.this, 45));

                break;
            case R.id.layout_search_ivdelete:
                // Clearing the text fires onTextChanged with empty text, which restores the full
                // member list in the adapter.
                layout_etSearch.getText().clear();
                ivDelete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示或隐藏输入法
     */
    private void managerSoftInput() {
        InputMethodManager imm = (InputMethodManager) AddTeamActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard's current state; the HIDE_NOT_ALWAYS flag applies
            // only when the toggle hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //添加学生到指定小组
    private void addTeamStudentMsg(String ids) {
        // Sends the group id taken from the intent and the JSON id list; the group id is set only
        // in add mode.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().addTeamStudentMsg(groupId, ids);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // The screen closes on success, so the guard flag does not need resetting here.
                finish();
                MyToast.showToast(AddTeamActivity.this, "添加成功");
            }

            @Override
            public void onFail(String message) {
                addingStudents = false;
                MyToast.showToast(AddTeamActivity.this, message);
            }
        });
    }

    //创建小组
    private void sendAddTeamMsg(String ids) {
        // Sends the class, school, user and role ids from dataBean, plus the group name and the
        // JSON id list.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getCreateTeamMsg(classId, schoolId, uid, roleId, etContent.getText().toString(), ids);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                finish();
                MyToast.showToast(AddTeamActivity.this, "添加成功");
            }

            @Override
            public void onFail(String message) {
                // No flag is reset here, because the create path relies on ButtonUtil.isFastClick
                // instead of addingStudents.
                MyToast.showToast(AddTeamActivity.this, message);
            }
        });


    }

    ///////////////////////////////////////EventBus////////////////////////////////
    @Keep
    @Subscribe
    public void onEvent(StudentDataSynEvent event) {
        // Replaces both selection lists outright rather than merging them into the current ones.
        listId = event.getId();
        listheadImg = event.getHeadimg();
        if (tag.equals("student")) {
            // In add mode, ids already in the group are removed so the count shows only new
            // students. For example, event ids [1,2,3] with existing [2] leave [1,3], and the
            // label shows 2.
            for (int i = 0; i < listTeamStudentId.size(); i++) {
                String id = listTeamStudentId.get(i);//已有成员
                if (listId.contains(id)) {
                    listId.remove(id);
                }
            }
            // Head images are cleared only when no new ids remain; otherwise the event's image
            // list is shown as it came.
            if (listId.size() == 0) {
                listheadImg.clear();
            }
        }
        // Updates the label with the size of the filtered list, not the raw event list.
        tvSelectedNum.setText("已选择：" + String.valueOf(listId.size()) + "人");
        studentSelectListAdapter.setDiscLists(listheadImg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a destroyed activity stops receiving selection
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
