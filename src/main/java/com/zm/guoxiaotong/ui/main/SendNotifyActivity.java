/*
 * Lets a user compose text, up to nine pictures and, for homework, an optional titled link, then
 * publish it as a notice, homework or share, or submit a homework answer; the "type" intent extra
 * chooses which. initUI sets up the screen for that type. It fills the sender row (roles for
 * typeId 1 users, otherwise the current child) and the class range from local greenDAO tables, and
 * for notices it also loads visibility choices from the server. onClick validates the input,
 * sendDynamicWithPic2 builds storage keys for the pictures, and sendDynamic routes to one of four
 * requests. Each success ends in onSendDone, which posts the type on EventBus and closes the
 * screen.
 */
package com.zm.guoxiaotong.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.nim.demo.config.preference.Preferences;
import com.tendcloud.tenddata.TCAgent;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.PickPicterAdapter;
import com.zm.guoxiaotong.adapter.RoleListAdapter;
import com.zm.guoxiaotong.adapter.SendObjRangeListAdapter;
import com.zm.guoxiaotong.adapter.SendRangeListAdapter;
import com.zm.guoxiaotong.adapter.SenderAdapter;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SendImg;
import com.zm.guoxiaotong.bean.TeacherRole;
import com.zm.guoxiaotong.bean.TeacherRoleObj;
import com.zm.guoxiaotong.greendao.ContactsVosBeanDao;
import com.zm.guoxiaotong.greendao.TeacherRoleDao;
import com.zm.guoxiaotong.helper.OSSHelper;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.widget.RecycleViewDivider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Response;

public class SendNotifyActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Paths chosen in the photo picker, in order. The list is passed back to the picker as its
     * preselection and is what onClick checks for a picture-only send.
     */
    ArrayList<String> imageList = new ArrayList<>();
    private static final int REQUEST_CODE = 0;
    @BindView(R.id.common_tvright)
    TextView tvSubTitle;

    /**
     * Read once in initUI from the intent and compared with the four constants below to choose
     * layout, validation and request. It is also the EventBus payload.
     */
    private String type;
    private PickPicterAdapter pickPicterAdapter;

    /**
     * Values the "type" extra is matched against. The matched text is also shown as the toolbar
     * title, because initToolBar receives type.
     */
    private String SEND_NOTIFY = "发布通知";
    private String SEND_HOMEWORK = "发布作业";
    private String SEND_SHARE = "发布分享";
    private String COMMIT_HOMEWORK = "提交作业";
    @BindView(R.id.role_recyview)
    RecyclerView roleRecyview;
    @BindView(R.id.range_recyview)
    RecyclerView rangeRecyview;
    private RoleListAdapter roleListAdapter;
    private SendRangeListAdapter classListAdapter;
    private SenderAdapter childListAdapter;
    /**
     * The class range shown in rangeRecyview. It is rebuilt on every role change and on the home
     * path, with each entry checked by default.
     */
    private List<ContactsVosBean> contactsVosBeanList;
    private ProgressDialog progressDialog;
    /**
     * Stays 0 unless a share by a typeId 2 user finds a current child.
     */
    private long studentId;
    private MembersBean currentUser;
    private String classJson;
    private String schoolJson;
    private String notifyTypeId;
    private String receiverId;
    private String homeworkId;

    @BindView(R.id.send_cbobj)
    CheckBox cbObj;
    @BindView(R.id.send_cbrange)
    CheckBox cbRange;
    @BindView(R.id.send_eturltitle)
    EditText etTitle;
    @BindView(R.id.send_eturl)
    EditText etUrl;
    @BindView(R.id.sendnotify_rootlayout)
    LinearLayout root_Layout;

    @BindView(R.id.sendnotify_recyclerview_sendrange)
    RecyclerView objRecyview;
    SendObjRangeListAdapter objListAdapter;
    @BindView(R.id.sendnotify_rlrangeobj)
    RelativeLayout rlRange;
    @BindView(R.id.send_llsendperson)
    LinearLayout llSendPerson;
    @BindView(R.id.send_rlrangeclass)
    RelativeLayout rlRangeClass;

    String schoolId;
    /**
     * Visibility choices for notices: a locally added "999" entry first, then the roles returned
     * by the server. It is null until getObjMsg succeeds.
     */
    List<TeacherRoleObj.DataBean> list;
    /**
     * Count of choices after loading, the "999" entry included. sendNotify compares it with the
     * selection size to detect that everything is checked.
     */
    int objTotalSize;
    String objJson;
    /**
     * Computed in sendNotify from the checked visibility choices; it holds the Java default 0
     * until then.
     */
    int visibleRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notify);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        // The extra must be present, since every branch below calls equals on it.
        type = getIntent().getStringExtra("type");
        if (type.equals(COMMIT_HOMEWORK)) {
            tvSubTitle.setText("提交");
        } else {
            tvSubTitle.setText("发布");
        }
        tvSubTitle.setVisibility(View.VISIBLE);
        initToolBar(type, getResources().getColor(R.color.color_titlebar), 0x70);

        //设置发送对象范围
        if (type.equals(SEND_NOTIFY)) {
            objListAdapter = new SendObjRangeListAdapter(this, list);

            objRecyview.setLayoutManager(new GridLayoutManager(this, 4));
            objRecyview.setAdapter(objListAdapter);
            rlRange.setVisibility(View.VISIBLE);
            getObjMsg();
        } else {
            rlRange.setVisibility(View.GONE);
        }

        // 设置链接输入框
        if (type.equals(SEND_HOMEWORK)) {
            etUrl.setVisibility(View.VISIBLE);
            etTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(etUrl.getText())) {
                etUrl.getText().clear();
            }
            if (!TextUtils.isEmpty(etTitle.getText())) {
                etTitle.getText().clear();
            }
        } else {
            etTitle.setVisibility(View.GONE);
            etUrl.setVisibility(View.GONE);
        }

        // 设置发送范围
        if (type.equals(COMMIT_HOMEWORK)) {
            rlRangeClass.setVisibility(View.GONE);
            llSendPerson.setVisibility(View.GONE);

            receiverId = getIntent().getStringExtra("receiverId");
            homeworkId = getIntent().getStringExtra("homeworkId");
        }

        currentUser = NimApplication.getInstance().getCurrentUser();

        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        pickPicterAdapter = new PickPicterAdapter(this);
        recyclerView.setAdapter(pickPicterAdapter);
        pickPicterAdapter.setClickListener(new PickPicterAdapter.ItemClickListener() {
            @Override
            public void addPickClick() {
                // The picker allows up to 9 photos and preselects the current imageList. Its
                // result arrives in onActivityResult under request code 233.
                PhotoPicker.builder()
                        .setPhotoCount(9)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setSelected(imageList)
                        .setPreviewEnabled(false)
                        .start(SendNotifyActivity.this, 233);
            }

            @Override
            public void deleteClick(int position) {
                // imageList has to stay in the adapter's order, because a removal uses the adapter
                // position directly.
                imageList.remove(position);
            }
        });

        roleRecyview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // 10 dp is converted to pixels for the current screen density and used as the gap between
        // role items.
        int space_10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        roleRecyview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                space_10, getResources().getColor(R.color.white)));

        MyLog.e("devB=====SendNotifyActivity --> initUI:currentUser.getTypeId()====" + currentUser.getTypeId());
        // typeId 1 users choose a role. Several TeacherRole rows can share a roleId, so the loop
        // keeps only the first row for each roleId. Example: rows with roleIds 3, 3, 5 give two
        // entries, the first roleId 3 row and the roleId 5 row.
        if (currentUser.getTypeId() == 1) {
            //校内显示我的角色和权限
            TeacherRoleDao teacherRoleDao = NimApplication.getInstance().getDaoSession().getTeacherRoleDao();
            List<TeacherRole> list = teacherRoleDao.queryBuilder().list();
            List<Integer> list_roleId = new ArrayList<>();
            List<TeacherRole> list_new = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                int roleId = list.get(i).getRoleId();
                if (!list_roleId.contains(roleId)) {
                    list_roleId.add(roleId);
                    list_new.add(list.get(i));
                }
            }

            roleListAdapter = new RoleListAdapter(this, list_new);
            roleRecyview.setAdapter(roleListAdapter);

            // The first distinct role becomes the default and fills the class range. With no
            // roles, a message for the current type is shown and the screen closes.
            if (list_new.size() > 0) {
                //设置默认角色
                TeacherRole teacherRole = list_new.get(0);
                setSendRangeForSchool(teacherRole);
            } else {
                if (type.equals(SEND_SHARE)) {
                    Toast.makeText(this, "未获取到角色信息，暂不能发布分享", Toast.LENGTH_LONG).show();
                } else if (type.equals(SEND_HOMEWORK)) {
                    Toast.makeText(this, "未获取到角色信息，暂不能发布作业", Toast.LENGTH_LONG).show();
                } else if (type.equals(SEND_NOTIFY)) {
                    Toast.makeText(this, "未获取到角色信息，暂不能发布通知", Toast.LENGTH_LONG).show();
                }
                finish();
            }
            // Choosing another role rebuilds the class range with setSendRangeForSchool, which
            // resets its selection to all checked.
            roleListAdapter.setItemClickListener(new RoleListAdapter.ItemClickListener() {
                @Override
                public void itemClick(TeacherRole teacherRole) {
                    setSendRangeForSchool(teacherRole);
                }
            });
        } else if (!type.equals(COMMIT_HOMEWORK)) {
            //家长显示孩子列表
            ChildBean childBean = NimApplication.getInstance().getCurrentChild();
            List<ChildBean> list = new ArrayList<>();
            list.add(childBean);
            childListAdapter = new SenderAdapter(this, list);
            roleRecyview.setAdapter(childListAdapter);
            setSendRangeForHome();
        }
        // Select-all for the visibility grid. It sets every choice's checked flag, swaps the label
        // and reloads the adapter. It does nothing before the roles have loaded.
        cbObj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (list == null) {
                    return;
                }
                if (b) {
                    cbObj.setText("取消全选");
                    for (TeacherRoleObj.DataBean list : list) {
                        list.setChecked(true);
                    }
                } else {
                    cbObj.setText("全部选择");
                    for (TeacherRoleObj.DataBean list : list) {
                        list.setChecked(false);
                    }
                }
                objListAdapter.setNewData(list);
            }
        });
        // Select-all for the class range. Flags are set on the same objects the adapter was built
        // with, so a refresh is enough to show them.
        cbRange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbRange.setText("取消全选");
                    for (ContactsVosBean contactsVosBeanList : contactsVosBeanList) {
                        contactsVosBeanList.setChecked(true);
                    }
                } else {
                    cbRange.setText("全部选择");
                    for (ContactsVosBean contactsVosBeanList: contactsVosBeanList) {
                        contactsVosBeanList.setChecked(false);
                    }
                }
                classListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks the server for the roles of the current school. schoolId is updated only when a current
     * contact exists.
     */
    private void getObjMsg() {
        ContactsVosBean currentContact = NimApplication.getInstance().getCurrentContact();
        if (currentContact != null) {
            schoolId = currentContact.getSchoolId();
        }

        Call<TeacherRoleObj> call = NimApplication.getInstance().getServerApi().getTeacherObjMsg(schoolId);
        call.enqueue(new MyCallback<TeacherRoleObj>() {
            @Override
            public void onSuc(Response<TeacherRoleObj> response) {
                // Each success builds a fresh list starting with the local "999" entry, so server
                // roles follow it and objTotalSize counts it too. Example: 3 server roles give a
                // size of 4.
                list = new ArrayList<>();
                TeacherRoleObj.DataBean dataBean = new TeacherRoleObj.DataBean();
                dataBean.setId("999");
                dataBean.setRoleName("家长");
                list.add(dataBean);
                if (response.body().getData() != null && response.body().getData().size() > 0) {
                    list.addAll(response.body().getData());
                }
                objTotalSize = list.size();

                objListAdapter.setNewData(list);
            }

            @Override
            public void onFail(String msg) {
                MyToast.showToast(SendNotifyActivity.this,msg);
            }
        });
    }

    /**
     * Fills the range with every cached class row whose ClassId equals the current child's class,
     * all checked, in a 3-column grid. Without a child it shows a message and closes the screen.
     */
    private void setSendRangeForHome() {
        ChildBean childBean = NimApplication.getInstance().getCurrentChild();
        if (childBean == null) {
            Toast.makeText(this, "你还未添加孩子，获取不到班级信息，请到注册页面添加孩子", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ContactsVosBeanDao classBeanDao = NimApplication.getInstance().getDaoSession().getContactsVosBeanDao();
        contactsVosBeanList = classBeanDao.queryBuilder()
                .where(ContactsVosBeanDao.Properties.ClassId.eq(childBean.getClassId()))
                .list();
        for (ContactsVosBean bean : contactsVosBeanList) {
            bean.setChecked(true);
        }
        rangeRecyview.setLayoutManager(new GridLayoutManager(this, 3));
        classListAdapter = new SendRangeListAdapter(this, contactsVosBeanList);
        rangeRecyview.setAdapter(classListAdapter);
    }

    /**
     * Roles 1 and 2 get every cached class. Other roles get only the classes named in this user's
     * TeacherRole rows for that role, each looked up by ClassId. A new adapter replaces the old
     * one each time, so switching role also resets the checked state to all checked.
     */
    private void setSendRangeForSchool(TeacherRole teacherRole) {
        if (teacherRole.getRoleId() == 1 || teacherRole.getRoleId() == 2) {
            //角色1、2显示所有班级
            ContactsVosBeanDao classBeanDao = NimApplication.getInstance().getDaoSession().getContactsVosBeanDao();
            contactsVosBeanList = classBeanDao.queryBuilder().list();
            for (ContactsVosBean bean : contactsVosBeanList) {
                bean.setChecked(true);
            }
        } else {
            //其他角色只显示对应的班级
            TeacherRoleDao teacherRoleDao = NimApplication.getInstance().getDaoSession().getTeacherRoleDao();
            QueryBuilder<TeacherRole> queryBuilder = teacherRoleDao.queryBuilder();
            List<TeacherRole> teacherRoleList = queryBuilder.where(TeacherRoleDao.Properties.Uid.eq(teacherRole.getUid()), TeacherRoleDao.Properties.RoleId.eq(teacherRole.getRoleId()))
                    .build().list();
            ContactsVosBeanDao contactsVosBeanDao = NimApplication.getInstance().getDaoSession().getContactsVosBeanDao();
            List<ContactsVosBean> classList = new ArrayList<>();
            for (TeacherRole role : teacherRoleList) {
                // A row whose class is not cached gives null and is skipped. greenDAO's unique
                // throws when more than one row matches.
                ContactsVosBean bean1 = contactsVosBeanDao.queryBuilder().where(ContactsVosBeanDao.Properties.ClassId.eq(role.getClassId()))
                        .unique();
                if (bean1 != null)
                    classList.add(bean1);
            }

            if (classList != null && classList.size() >= 1) {
                for (ContactsVosBean bean : classList){
                    bean.setChecked(true);
                }
            }
            contactsVosBeanList = classList;
        }
        rangeRecyview.setLayoutManager(new GridLayoutManager(this, 3));
        classListAdapter = new SendRangeListAdapter(this, contactsVosBeanList);
        rangeRecyview.setAdapter(classListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with RESULT_OK is handled. The returned selection
        // replaces imageList rather than adding to it, because the picker was opened with the old
        // selection already chosen.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                imageList.clear();
                imageList.addAll(photos);
                pickPicterAdapter.setData(imageList);
            }
        }
    }

    @OnClick({R.id.common_llleft, R.id.common_rlright})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_llleft:
                finish();
                break;
            case R.id.common_rlright:
                // isFastClick gates repeated taps. The checks run in order, and the first failure
                // shows a message and stops before the progress dialog opens.
                if (!ButtonUtil.isFastClick()) {
                    String sendContent = etContent.getText().toString().trim();
                    String extraTitle = etTitle.getText().toString().trim();
                    String extraUrl = etUrl.getText().toString().trim();
                    // At least some text or one picture is required.
                    if (TextUtils.isEmpty(sendContent) && imageList.size() == 0) {
                        MyToast.showToast(this,"请编辑内容或选择图片");
                        break;
                    }
                    if (!TextUtils.isEmpty(sendContent) && StringUtil.isContainSpecialSign(sendContent)) {
                        MyToast.showToast(this,"内容包含非法字符{`^%|\\}");
                        break;
                    }
                    if (type.equals(SEND_HOMEWORK)) {
                        // The link title and the link must both be filled or both be empty, and
                        // each may have at most 200 characters.
                        if ((TextUtils.isEmpty(extraTitle) && !TextUtils.isEmpty(extraUrl)) || (!TextUtils.isEmpty(extraTitle) && TextUtils.isEmpty(extraUrl))) {
                            MyToast.showToast(this, "请检查链接标题和链接内容");
                            break;
                        }
                        if (!TextUtils.isEmpty(extraTitle) && StringUtil.isContainSpecialSign(extraTitle)) {
                            MyToast.showToast(this,"链接标题包含非法字符{`^%|\\}");
                            break;
                        }
                        if (extraTitle.length() > 200) {
                            MyToast.showToast(this,"链接标题过长");
                            break;
                        }
                        if (extraUrl.length() > 200) {
                            MyToast.showToast(this,"链接过长");
                            break;
                        }
                    }

                    // At least one checked class is required, except when submitting homework,
                    // which has no range.
                    if (!((classListAdapter != null && classListAdapter.getSelected().size() != 0) || type.equals(COMMIT_HOMEWORK))) {
                        MyToast.showToast(this,"请选择发送范围");
                        break;
                    }

                    // Notices also need at least one visibility choice checked.
                    if (type.equals(SEND_NOTIFY)) {
                        if (objListAdapter.getSelected().size() == 0) {
                            MyToast.showToast(this,"请选择发送对象范围");
                            break;
                        }
                    }

                    // This dialog is dismissed either by onSendDone or by the failing request's
                    // onFail.
                    showProgressDialog("正在发送");

                    sendDynamicWithPic2(sendContent, imageList);
                }
                break;
        }
    }

    /**
     * Each picture path becomes a storage key under the user account and one timestamp shared by
     * the whole send. Example: "/sdcard/DCIM/a.jpg" at time 1000 gives
     * "file/<account>/1000/a.jpg", used for both image and thumbnail. The request carrying these
     * keys is sent first, and the bitmaps are uploaded afterwards with the same imgList.
     */
    private void sendDynamicWithPic2(final String content, List<String> paths) {
        if (paths.size() > 0) {
            List<Bitmap> bitmaps = pickPicterAdapter.getData();
            List<SendImg> imgList = new ArrayList<>();
            long timeMillis = System.currentTimeMillis();

            for (String path : paths) {
                String substring = path.substring(path.lastIndexOf("/"));
                String stringBuilder = "file/" + Preferences.getUserAccount() + "/" + timeMillis +
                        substring;

                SendImg sendImg = new SendImg();
                MyLog.e("devA-SendNotifyActivity-sendDynamicWithPic2 objectKey:" + stringBuilder);

                sendImg.setImageUrl(stringBuilder);
                sendImg.setImgThumbUrl(stringBuilder);
                // Pictures in a submitted homework carry urlType "1"; the other types leave it
                // unset.
                if (type.equals(COMMIT_HOMEWORK)) {
                    sendImg.setUrlType("1");
                }
                imgList.add(sendImg);

                MyLog.e("devA-SendNotifyActivity-sendDynamicWithPic2 list:" + imgList.toString());
            }
            String picJosn = new Gson().toJson(imgList);

            sendDynamic(content, picJosn);

            OSSHelper helper = new OSSHelper(this);
            helper.uploadImages(bitmaps, imgList, new OSSHelper.UploadListener() {
                @Override
                public void onSuccess() {
                    // A finished upload posts the type again, in addition to the post made by
                    // onSendDone.
                    EventBus.getDefault().post(type);
                }

                @Override
                public void onProgress(int[] result) {
                }

                @Override
                public void onFailed() {
                    // The toast is moved to the UI thread because onFailed may be called from
                    // another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.showToast(SendNotifyActivity.this, "图片上传失败");
                        }
                    });
                }

            });

        } else {
            // Without pictures the request goes out with an empty picture string and nothing is
            // uploaded.
            sendDynamic(content, "");
        }
    }

    /**
     * Newlines become <br> before sending, for example "a\nb" becomes "a<br>b". The type then
     * selects one request, and every type except commit also records an event through TCAgent.
     */
    private void sendDynamic(String content, String picJsonString) {
        String s = content.replace("\n", "<br>");
        if (type.equals(SEND_SHARE)) {
            sendShare(s, picJsonString);
            TCAgent.onEvent(this, "发布分享_lite");
        } else if (type.equals(SEND_HOMEWORK)) {
            sendHomeWork(s, picJsonString);
            TCAgent.onEvent(this, "发布作业_lite");
        } else if (type.equals(SEND_NOTIFY)) {
            sendNotify(s, picJsonString);
            TCAgent.onEvent(this, "发布通知_lite");
        } else if (type.equals(COMMIT_HOMEWORK)) {
            commitHomework(s, picJsonString);
        }
    }

    /**
     * Uses the selected role from roleListAdapter and the checked classes, so it depends on the
     * typeId 1 setup made in initUI.
     */
    private void sendHomeWork(String content, String pics) {
        MembersBean currentUser = NimApplication.getInstance().getCurrentUser();
        TeacherRole selectedRole = roleListAdapter.getSelectedRole();

        // When the selected role is 1 and every class is checked, classJson is null. Otherwise it
        // is the checked class ids, e.g. ["11","12"].
        classJson = null;
        if (selectedRole.getRoleId() != 1 || !classListAdapter.isAllSelected()) {
            List<ContactsVosBean> selected1 = classListAdapter.getSelected();
            List<String> classList = new ArrayList<>();
            for (ContactsVosBean bean : selected1) {
                classList.add(bean.getClassId());
            }

            MyLog.e("devB=====SendNotifyActivity --> sendHomeWork:classIds====" + classList);
            classJson = new Gson().toJson(classList);
        }

        // The text is emoji-encoded and the JSON values are URL-encoded. The link title and link
        // are read from the screen again and trimmed, and either may be empty.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().sendHomeWork(currentUser.getId(), selectedRole.getRoleId(), String.valueOf(selectedRole.getSchoolId()), EmojiUtil.encoderEmoji(content),
                StringUtil.toURLEncoded(classJson),
                StringUtil.toURLEncoded(pics), etTitle.getText().toString().trim(), etUrl.getText().toString().trim());
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                onSendDone();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                MyToast.showToast(SendNotifyActivity.this,msg);
            }
        });
    }

    /**
     * School users send only the selected role's school id. Other users send the school id of each
     * checked class, so one school can repeat. Example: two checked classes of school 7 give
     * ["7","7"].
     */
    private void sendShare(String content, String pics) {
        if (currentUser.getTypeId() == 1) {
            TeacherRole selectedRole1 = roleListAdapter.getSelectedRole();
            int schoolId = selectedRole1.getSchoolId();
            List<Integer> schoolList = new ArrayList<>();
            schoolList.add(schoolId);
            schoolJson = new Gson().toJson(schoolList);
        } else {
            List<ContactsVosBean> selected1 = classListAdapter.getSelected();
            List<String> schoolList = new ArrayList<>();
            for (ContactsVosBean bean : selected1) {
                schoolList.add(bean.getSchoolId());
            }

            schoolJson = new Gson().toJson(schoolList);
        }

        // classJson is null only for a school user whose selected role is 1 with every class
        // checked.
        classJson = null;
        if (!(currentUser.getTypeId() == 1 && roleListAdapter.getSelectedRole().getRoleId() == 1 && classListAdapter.isAllSelected())) {
            List<ContactsVosBean> selected = classListAdapter.getSelected();
            List<String> classList = new ArrayList<>();
            for (ContactsVosBean bean : selected) {
                classList.add(bean.getClassId());
            }
            MyLog.e("devB=====SendNotifyActivity --> sendShare:classIds====" + classList.toString());
            classJson = new Gson().toJson(classList);
        }

        // Only typeId 2 users take studentId from the current child; otherwise it keeps its last
        // value, 0 at first.
        if (currentUser.getTypeId() == 2) {
            ChildBean currentChild = NimApplication.getInstance().getCurrentChild();
            if(currentChild != null) {
                studentId = currentChild.getId();
                MyLog.e("SendNotifyActivity --> sendShare studentId: " + studentId);
            }
        }

        Call<BaseModel> call = NimApplication.getInstance().getServerApi().sendShare(currentUser.getId(), currentUser.getTypeId(), EmojiUtil.encoderEmoji(content),
                StringUtil.toURLEncoded(classJson),
                StringUtil.toURLEncoded(pics), String.valueOf(studentId), StringUtil.toURLEncoded(schoolJson));
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                onSendDone();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                MyToast.showToast(SendNotifyActivity.this,msg);
            }
        });
    }

    private void sendNotify(String content, String pics) {
        MembersBean currentUser = NimApplication.getInstance().getCurrentUser();
        TeacherRole selectedRole = roleListAdapter.getSelectedRole();

        // Same class rule as sendHomeWork: null when role 1 has every class checked, otherwise the
        // checked class ids as JSON.
        classJson = null;
        if (selectedRole.getRoleId() != 1 || !classListAdapter.isAllSelected()) {
            List<ContactsVosBean> selected1 = classListAdapter.getSelected();
            List<String> classList = new ArrayList<>();
            for (ContactsVosBean bean : selected1) {
                classList.add(bean.getClassId());
            }

            MyLog.e("devB=====SendNotifyActivity --> sendNotify:classIds====" + classList.toString());
            classJson = new Gson().toJson(classList);
        }

        // 可见角色
        List<TeacherRoleObj.DataBean> listSelected = objListAdapter.getSelected();
        List<String> list = new ArrayList<>();
        for (TeacherRoleObj.DataBean dataBean : listSelected) {
            list.add(dataBean.getId());
        }
        // Example: checked ids ["999","3"] give 0, ["3","4"] give 1, and ["999"] alone gives 2. An
        // empty selection cannot reach this point, because onClick requires at least one choice.
        if ((list.contains("999")) && (list.size() > 1)) {
            visibleRole = 0;
        } else if ((!list.contains("999")) && (list.size() > 0)) {
            visibleRole = 1;
        } else if (list.contains("999") &&(list.size() == 1)) {
            visibleRole = 2;
        }

        // If everything is checked, objJson is empty. Otherwise it lists the teacher role ids
        // without "999". Choosing "999" and "3" gives ["3"]; "999" alone gives "[]".
        if (objTotalSize == list.size()) {
            objJson = "";
        } else {
            list.remove("999");
            MyLog.e("devA-SendNotifyActivity-sendNotify teachers:" + list.toString());
            objJson = new Gson().toJson(list);
        }

        // The ids and visibility are sent as strings or numbers, and the class, picture and
        // visibility JSON are URL-encoded, matching the other requests.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().sendNotify(String.valueOf(currentUser.getId()), String.valueOf(selectedRole.getRoleId()), String.valueOf(selectedRole.getSchoolId()), EmojiUtil.encoderEmoji(content),
                StringUtil.toURLEncoded(classJson),
                StringUtil.toURLEncoded(pics), visibleRole, StringUtil.toURLEncoded(objJson));

        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                onSendDone();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                MyToast.showToast(SendNotifyActivity.this,msg);
            }
        });
    }

    /**
     * Sends the answer for the homeworkId and receiverId taken from the intent, with no class
     * range or role.
     */
    private void commitHomework(String content, String pics) {

        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getCommitHomeworkMsg(String.valueOf(currentUser.getId()), homeworkId, receiverId,  EmojiUtil.encoderEmoji(content), StringUtil.toURLEncoded(pics));
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // After the shared success handling, the homework detail screen opens for the same
                // ids.
                onSendDone();
                startActivity(new Intent(SendNotifyActivity.this, HomeWorkDetailActivity.class)
                        .putExtra("homeworkId", homeworkId)
                        .putExtra("receiverId", receiverId));
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                MyToast.showToast(SendNotifyActivity.this,msg);
            }
        });
    }

    /**
     * Shared success path for all four requests. It hides the dialog, posts the type string so
     * EventBus subscribers can refresh, and closes the screen. The log records the calling thread.
     */
    private void onSendDone() {
        dismissProgressDialog();
        EventBus.getDefault().post(type);
        Log.d("devC","当前线程="+Thread.currentThread());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
