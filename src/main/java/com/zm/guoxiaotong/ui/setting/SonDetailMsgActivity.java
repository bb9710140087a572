/*
 * Shows and edits the profile of either the signed-in teacher or the current child with its
 * guardian, chosen by the intent extra "tag". initViews reads the current user, child and contact
 * from NimApplication, fills the labels and picks the visible panel. onClick then sends each row
 * to a sub-screen started for a result, to the date picker, or to the sex dialog. Results return
 * through onActivityResult, keyed by the request-code constants, and only update views; birthday
 * and sex changes are sent to the server here and, on success, written to childBean and its DAO
 * table.
 */
package com.zm.guoxiaotong.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.greendao.ChildBeanDao;
import com.zm.guoxiaotong.greendao.MembersBeanDao;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.widget.CircleImageView;
import com.zm.guoxiaotong.widget.DataPickerDialog;
import com.zm.guoxiaotong.widget.MyDialogActivity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 孩子详细资料
 */
public class SonDetailMsgActivity extends BaseActivity {
    /**
     * Shared instance handed out by getInstance; it is never assigned from onCreate.
     */
    private static SonDetailMsgActivity instance;

    @BindView(R.id.msg_ivavatar)       CircleImageView ivAvatar;
    @BindView(R.id.msg_ivtechavatar)       CircleImageView ivTeacherAvatar;
    @BindView(R.id.msg_tvname)     TextView   tvName;
    @BindView(R.id.msg_tvschool)   TextView   tvSchool;
    @BindView(R.id.msg_tvclass)    TextView   tvClass;

    @BindView(R.id.msg_tvbirthday) TextView   tvBirthday;
    @BindView(R.id.msg_tvsex)      TextView   tvSex;

    @BindView(R.id.msg_tvgname)    TextView   tvgNanme;
    @BindView(R.id.msg_tvgphone)   TextView   tvgPhone;
    @BindView(R.id.msg_tvgstatus)  TextView   tvgStatus;

    @BindView(R.id.teacher_tvname)  TextView   tvTeacherName;
    @BindView(R.id.teacher_tvschool)  TextView   tvTeacherSchool;
    @BindView(R.id.teacher_tvphone)  TextView   tvgTeacherPhone;
    @BindView(R.id.scrollview_son)  ScrollView   scrollView;
    @BindView(R.id.teacher_ll)  LinearLayout   llTeacher;
    /**
     * Intent extra read in initViews: "1" shows the teacher panel, "2" shows the child scroll
     * view, and any other value changes neither visibility.
     */
    String tag ;
    @BindView(R.id.sondetail_rootlayout) View rootLayout;


    /**
     * Lazily creates the shared instance with double-checked locking: the unsynchronized null test
     * skips the lock once it exists, and the second test inside the lock keeps two racing threads
     * from both constructing one.
     */
    public static SonDetailMsgActivity getInstance() {
        if (instance == null) {
            synchronized (SonDetailMsgActivity.class) {
                if (instance == null) {
                    instance = new SonDetailMsgActivity();
                }
            }
        }
        return instance;
    }

    /**
     * Sex code sent by SendSexMessage: 1 for the boy button, 2 for the girl button, set by
     * initPopupWindow and the radio listener.
     */
    Integer childGender;
    /**
     * Kept as a field so the success callback in SendSexMessage can dismiss the sex dialog that
     * initPopupWindow opened.
     */
    Dialog dialog;
    /**
     * Current user, current child and their DAOs, all taken from NimApplication in initViews; the
     * child bean is updated in memory and then saved through childBeanDao.
     */
    MembersBean membersBean;
    MembersBeanDao membersBeanDao;

    ChildBean childBean ;
    ChildBeanDao childBeanDao;


    // 更新孩子头像
    public static final int UPDATE_CHILDAVATAR_SUCCESS = 608;
    /**
     * Request codes for startActivityForResult; each value is distinct so onActivityResult can
     * tell which screen answered. The teacher phone edit uses its own code 610 although it opens
     * the same UpdatePhoneActivity as the guardian phone edit.
     */
    public static final int UPDATE_GUARDIANNAME_SUCCESS = 605;
    public static final int UPDATE_PHONE_SUCCESS = 606;
    public static final int UPDATE_ROLE_SUCCESS = 607;
    public static final int UPDATE_CHILDNAME_SUCCESS = 611;
    private static final int UPDATE_TEACHERAVATAR_SUCCESS = 609;
    private static final int UPDATE_PHONE_SUCCESS_TEACHER = 610;
    public static final int UPDATE_TEACHERNAME_SUCCESS = 612;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this screen with the application before the framework's onCreate runs.
        NimApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sondetailmsg);
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout and initViews uses them right after.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initToolBar("基本信息", getResources().getColor(R.color.color_titlebar), 112);
        tag = this.getIntent().getStringExtra("tag");


        membersBean = NimApplication.getInstance().getCurrentUser();
        membersBeanDao = NimApplication.getInstance().getDaoSession().getMembersBeanDao();
        childBean = NimApplication.getInstance().getCurrentChild();
        childBeanDao = NimApplication.getInstance().getDaoSession().getChildBeanDao();
        // The panel switch also needs the matching bean: with tag "1" but no current user, or tag
        // "2" but no current child, both panels keep their layout defaults.
        if("1".equals(tag)&& null != membersBean){
            llTeacher.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(membersBean.getHeadImg())) {
                String url = PreferenceUtil.readString(SonDetailMsgActivity.this, "imgUrl", null) + membersBean.getHeadImg();
                GlideUtil.displayImage(SonDetailMsgActivity.this, url, R.drawable.pic_my_default, ivTeacherAvatar);
            }
        }else if("2".equals(tag)&&null != childBean){
            llTeacher.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(childBean.getHeadImg())) {
                String url = PreferenceUtil.readString(SonDetailMsgActivity.this, "imgUrl", null) + childBean.getHeadImg();
                GlideUtil.displayImage(SonDetailMsgActivity.this, url, R.drawable.pic_my_default, ivAvatar);
            }
        }
        // These labels are filled whatever the tag, so both panels always hold the same user's
        // name, phone and school; an empty value shows the placeholder text.
        if(null!=membersBean){
            tvSchool.setText(TextUtils.isEmpty(membersBean.getSchoolName())?"未填写":membersBean.getSchoolName());
            tvgNanme.setText(TextUtils.isEmpty(membersBean.getRealname())?"未填写":membersBean.getRealname());
            tvgPhone.setText(TextUtils.isEmpty(membersBean.getUsername())?"未填写":membersBean.getUsername());
            tvTeacherName.setText(TextUtils.isEmpty(membersBean.getRealname())?"未填写":membersBean.getRealname());
            tvgTeacherPhone.setText(TextUtils.isEmpty(membersBean.getUsername())?"未填写":membersBean.getUsername());
            tvTeacherSchool.setText(TextUtils.isEmpty(membersBean.getSchoolName())?"未填写":membersBean.getSchoolName());
        }
        if (null != childBean) {
            // Role ids 16 to 22 each map to one fixed label; any other id falls through to the
            // last label.
            int roleId = childBean.getRoleId();
            if (roleId == 16) {
                tvgStatus.setText("爸爸");
            } else if (roleId == 17) {
                tvgStatus.setText("妈妈");
            } else if (roleId == 18) {
                tvgStatus.setText("爷爷");
            } else if (roleId == 19) {
                tvgStatus.setText("奶奶");
            } else if (roleId == 20) {
                tvgStatus.setText("姥爷");
            } else if (roleId == 21) {
                tvgStatus.setText("姥姥");
            } else if (roleId == 22) {
                tvgStatus.setText("家人");
            }else{
                tvgStatus.setText("其他");
            }

            // studentId is set only here, so it stays 0 when there is no current child, and both
            // server updates send that value.
            studentId = childBean.getId();
            tvName.setText(TextUtils.isEmpty(childBean.getStudentName())?"未填写":childBean.getStudentName());
            String birthday = childBean.getBirthday();
            if (birthday != null){
                // Only the part before the first space is shown, e.g. "2012-03-05 00:00:00"
                // becomes "2012-03-05". An empty birthday splits into one empty string, and the
                // isEmpty test then shows the placeholder instead.
                String[] ddStrings = birthday.split(" ");
                String s = ddStrings[0];
                tvBirthday.setText(TextUtils.isEmpty(birthday)?"未填写":s);
            }else {
                tvBirthday.setText("未填写");
            }

           // Sex 0 shows the first label, 1 the second, and every other value falls to the third.
           sex = childBean.getSex();
            if (sex == 0) {
                tvSex.setText("保密");
            } else if (1 == sex) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
        }

        // The class name comes from the current contact, not from the child; with no contact the
        // class label keeps its layout text.
        ContactsVosBean contactsVosBean = NimApplication.getInstance().getCurrentContact();
        if(null != contactsVosBean){
            tvClass.setText(contactsVosBean.getClassName());
        }
    }

    @OnClick({R.id.msg_rlsavatar,
            R.id.msg_rlchildname,
            R.id.msg_rlsbirthday,
            R.id.msg_rlssex,
            R.id.msg_rlgname,
            R.id.msg_rlgphone,
            R.id.msg_rlgpwd,
            R.id.msg_rlgstatus,
            R.id.teacher_rlavatar,
            R.id.teacher_rlname,
            R.id.teacher_rlphone,
            R.id.teacher_rlpwd,
            R.id.sondetail_rlclass,
            R.id.common_llleft})
    public void onClick(View v) {
        // Rows that open a sub-screen for a result pass a request code that onActivityResult
        // matches. The password rows and the class row use plain startActivity because nothing on
        // this screen changes when they return.
        switch (v.getId()) {
            case R.id.common_llleft:
                finish();
                break;
            case R.id.msg_rlsavatar: // 孩子头像
                // The avatar screen is shared by child and teacher; the "tag" extra tells it which
                // one, and the request code tells onActivityResult which image view to refresh.
                startActivityForResult(new Intent(this, updateChildAvatarActivity.class).putExtra("tag","son"), UPDATE_CHILDAVATAR_SUCCESS);
                break;
            case R.id.msg_rlchildname:
                // UpdateGuardianNameActivity edits three different names, told apart by the "tag"
                // extra "son", "guardian" or "teacher".
                startActivityForResult(new Intent(this, UpdateGuardianNameActivity.class).putExtra("tag","son"), UPDATE_CHILDNAME_SUCCESS);
                break;
            case R.id.sondetail_rlclass:
                startActivity(new Intent(this, SonClassActivity.class));
                break;
            case R.id.msg_rlssex: //性别
                childGender = 1;
                initPopupWindow();
                break;
            case R.id.msg_rlsbirthday: //生日
                // The picker's chosen string goes unchanged to SendSonBirthMessage; the label
                // changes only after the server accepts it.
                DataPickerDialog dialog = new DataPickerDialog(SonDetailMsgActivity.this, new DataPickerDialog.DataListener() {
                    @Override
                    public void getTime(String data) {
                        SendSonBirthMessage(data);
                    }
                });
                dialog.show();
                break;
            case R.id.msg_rlgname: // 姓名
                Intent guardianName = new Intent(this, UpdateGuardianNameActivity.class);
                guardianName.putExtra("tag","guardian");
                startActivityForResult(guardianName, UPDATE_GUARDIANNAME_SUCCESS);
                break;
            case R.id.msg_rlgphone: // 电话
                startActivityForResult(new Intent(this, UpdatePhoneActivity.class), UPDATE_PHONE_SUCCESS);
                break;
            case R.id.msg_rlgpwd: //密码
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.msg_rlgstatus: // 身份
                startActivityForResult(new Intent(this, updateRoleActivity.class), UPDATE_ROLE_SUCCESS);
                break;

            //老师
            case R.id.teacher_rlavatar: // 老师头像
                startActivityForResult( new Intent(this,updateChildAvatarActivity.class).putExtra("tag","teacher"),  UPDATE_TEACHERAVATAR_SUCCESS);
                break; case R.id.teacher_rlname: //教师姓名
                Intent teacherName = new Intent(this, UpdateGuardianNameActivity.class);
                teacherName.putExtra("tag","teacher");
                startActivityForResult(teacherName, UPDATE_TEACHERNAME_SUCCESS);
                break;
            case R.id.teacher_rlphone: // 电话
                startActivityForResult(new Intent(this, UpdatePhoneActivity.class), UPDATE_PHONE_SUCCESS_TEACHER);
                break;
            case R.id.teacher_rlpwd: //密码
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
        }
    }

    int sex;
    long studentId;

    /**
     * Sends studentId as a string together with the picked date. On success the same string goes
     * into childBean, is saved through childBeanDao and is shown whole, without the space split
     * that initViews applies. On failure only a toast appears and nothing local changes.
     */
    private void SendSonBirthMessage(final String data) {
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getSonBirthdayMessage(String.valueOf(studentId), data);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                MyLog.e("SonDetailMsgActivity --> onSuc birthday: " + data);
                childBean.setBirthday(data);
                childBeanDao.update(childBean);
                tvBirthday.setText(data);
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(SonDetailMsgActivity.this, message);
            }
        });
    }

    /**
     * 初始化popupwindow
     */
    private void initPopupWindow() {
        // The dialog is created fresh on every open, replacing the reference kept in the dialog
        // field.
        dialog = new MyDialogActivity(SonDetailMsgActivity.this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_chang_sex);
        dialog.show();
        // Size changes are applied after show(), once the window exists. On a 1080 x 1920 display
        // the dialog becomes 864 wide and 480 high.
        Window dialogWindow =  dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = (int)(d.getHeight() * 0.25); // 高度设置为屏幕的0.25
        p.width = (int)(d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p); //设置生效

        // Views are looked up in the dialog, not in the activity layout, since they belong to
        // dialog_chang_sex.
        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.popup_changsexrg);
        RadioButton rbBoy = (RadioButton) dialog.findViewById(R.id.popup_changesex_cbboy);
        RadioButton rbGirl = (RadioButton) dialog.findViewById(R.id.popup_changesex_cbgirl);

        // Replaces any value set by the click handler, so the dialog always opens from the stored
        // sex. A stored 0 (shown as 保密) preselects the boy button and takes its value 1.
        childGender = childBean.getSex();

        if (1 == childGender || childGender == 0) {
            childGender = 1;
            rbBoy.setChecked(true);
            rbGirl.setChecked(false);
        } else {
            rbGirl.setChecked(true);
            rbBoy.setChecked(false);
        }
        // Fires only when the selection changes. If the user confirms without touching the
        // buttons, childGender keeps the preselected value, and that value is sent.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.popup_changesex_cbboy:
                        childGender = 1;
                        break;
                    case R.id.popup_changesex_cbgirl:
                        childGender = 2;
                        break;
                }
            }
        });
        // Confirming sends the request but leaves the dialog open; only a successful response
        // dismisses it, so after a failure the user can retry from the same dialog.
        dialog.findViewById(R.id.dialog_sondetail_btok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendSexMessage();
            }
        });
    }

    /**
     * Sends studentId and childGender with an empty third argument. On success the dialog closes,
     * the label shows the second label for 1 and the third for anything else, and the new value is
     * saved in childBean and its table. On failure a toast shows the message and nothing local
     * changes.
     */
    private void SendSexMessage() {
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().sendChangeSexMessage(studentId, childGender, "");
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                dialog.dismiss();
                if (childGender == 1) {
                    tvSex.setText("男");
                } else {
                    tvSex.setText("女");
                }

                childBean.setSex(childGender);
                childBeanDao.update(childBean);
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(SonDetailMsgActivity.this, message);

            }
        });
    }

    /**
     * Only the presence of a returned Intent is tested, not resultCode; an edit screen that closes
     * without setting data leaves every view unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case copies one extra ("picurl", "name", "phone" or "rolename") into a view; none
        // of these results is written to the local database here.
        if (data != null) {
            switch (requestCode) {
                case UPDATE_CHILDAVATAR_SUCCESS: // 孩子图像
                    // The returned path is relative and gets the stored "imgUrl" prefix, the same
                    // way initViews builds avatar addresses.
                    String url = PreferenceUtil.readString(SonDetailMsgActivity.this, "imgUrl", null) + data.getStringExtra("picurl");
                    GlideUtil.displayImage(SonDetailMsgActivity.this,url, R.drawable.pic_my_default, ivAvatar);

                    break;
                case UPDATE_GUARDIANNAME_SUCCESS:
                    tvgNanme.setText(data.getStringExtra("name"));

                    break;
                case UPDATE_CHILDNAME_SUCCESS:
                    tvName.setText(data.getStringExtra("name"));

                    break;
                case UPDATE_PHONE_SUCCESS:
                    tvgPhone.setText(data.getStringExtra("phone"));
                    break;
                case UPDATE_ROLE_SUCCESS:
                    tvgStatus.setText(data.getStringExtra("rolename"));
                    break;

                // Handled apart from the child avatar so the image lands in the teacher's view,
                // even though both come from updateChildAvatarActivity.
                case UPDATE_TEACHERAVATAR_SUCCESS: // 老师图像
                    String teacherUrl = PreferenceUtil.readString(SonDetailMsgActivity.this, "imgUrl", null) + data.getStringExtra("picurl");
                    GlideUtil.displayImage(SonDetailMsgActivity.this,teacherUrl, R.drawable.pic_my_default, ivTeacherAvatar);
                    break;
                case UPDATE_TEACHERNAME_SUCCESS:
                    tvTeacherName.setText(data.getStringExtra("name"));
                    break;
                // The separate request code lets the same phone screen update the teacher's phone
                // label instead of the guardian's.
                case UPDATE_PHONE_SUCCESS_TEACHER:
                    tvgTeacherPhone.setText(data.getStringExtra("phone"));
                    break;
             }
        }
    }
}
