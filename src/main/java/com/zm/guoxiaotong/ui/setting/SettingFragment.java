/*
 * Shows a profile header and a grid of up to nine cards whose labels, icons and click destinations
 * depend on whether the current member's typeId is 1. onCreateView inflates the layout and has
 * ButterKnife fill the annotated fields and route clicks to onClick. Each onResume then calls
 * initViews, which reads the current member and child from NimApplication, sets typeId and fills
 * the header and cards. onClick reads the same typeId, so its branches match the labels initViews
 * last displayed. A version check through Bugly's Beta upgrade info decides whether
 * circleImageView_1 or circleImageView_2 is made visible.
 */
package com.zm.guoxiaotong.ui.setting;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.ui.setting.Mall.MallNewActivity;
import com.zm.guoxiaotong.ui.setting.review.ClassReportActivity;
import com.zm.guoxiaotong.ui.setting.review.PraiseActivity;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.utils.Utils;
import com.zm.guoxiaotong.widget.CircleImageView;

public class SettingFragment extends Fragment implements View.OnClickListener{
    /**
     * ButterKnife.bind assigns these fields in onCreateView, and the binder's unbind sets them
     * back to null. They stay package-private so the binder in this package can write them.
     */
    @BindView(R.id.me_ivavatar)
    CircleImageView ivAvatar;
    @BindView(R.id.me_tvname)
    TextView tvName;
    @BindView(R.id.me_tvschool)
    TextView tvSchool;
    @BindView(R.id.me_btdetail)
    Button btdetail;
    @BindView(R.id.me_card_7)
    CardView card_7;
    @BindView(R.id.me_card_8)
    CardView card_8;
    @BindView(R.id.me_card_9)
    CardView card_9;
    @BindView(R.id.me_1_iv)
    ImageView iv_1;
    @BindView(R.id.me_2_iv)
    ImageView iv_2;
    @BindView(R.id.me_3_iv)
    ImageView iv_3;
    @BindView(R.id.me_4_iv)
    ImageView iv_4;
    @BindView(R.id.me_5_iv)
    ImageView iv_5;
    @BindView(R.id.me_6_iv)
    ImageView iv_6;
    @BindView(R.id.me_7_iv)
    ImageView iv_7;
    @BindView(R.id.me_8_iv)
    ImageView iv_8;
    @BindView(R.id.me_9_iv)
    ImageView iv_9;
    @BindView(R.id.me_1_tv)
    TextView tv_1;
    @BindView(R.id.me_2_tv)
    TextView tv_2;
    @BindView(R.id.me_3_tv)
    TextView tv_3;
    @BindView(R.id.me_4_tv)
    TextView tv_4;
    @BindView(R.id.me_5_tv)
    TextView tv_5;
    @BindView(R.id.me_6_tv)
    TextView tv_6;
    @BindView(R.id.me_7_tv)
    TextView tv_7;
    @BindView(R.id.me_8_tv)
    TextView tv_8;
    @BindView(R.id.me_9_tv)
    TextView tv_9;
    @BindView(R.id.me_set_circleimage_6)
    CircleImageView circleImageView_1;
    @BindView(R.id.me_set_circleimage_9)
    CircleImageView circleImageView_2;
    /**
     * Starts at 0 and is only overwritten when a current member exists; with no member on first
     * use it stays 0, which follows the non-1 branch in both initViews and onClick.
     */
    private int typeId;
    /**
     * Version code offered by Bugly's upgrade info. It keeps its previous value when
     * getUpgradeInfo returns null, and starts at 0.
     */
    int versionCode_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // This has to happen before initViews touches any bound field; onResume follows
        // onCreateView in the fragment lifecycle, so the fields are set by then.
        ButterKnife.bind(this, view);
        return view;
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Rebuilds the header, cards and upgrade badge from application state. Because it runs from
     * onResume, the member, child and preferences are re-read each time the fragment returns to
     * the foreground.
     */
    private void initViews() {
        MembersBean membersBean = NimApplication.getInstance().getCurrentUser();
        ChildBean childBean=NimApplication.getInstance().getCurrentChild();
        if (membersBean!=null){
            typeId = membersBean.getTypeId();
            tvSchool.setText(membersBean.getSchoolName());
        }
        // Type 1 shows six cards and hides cards 7 to 9. Any other type shows all nine, and the
        // shared entries (invitation, mall, score record, help, settings icons) move from
        // positions 2 to 6 up to positions 5 to 9.
        if (1== typeId) {
            if (membersBean!=null){
                // The avatar URL is the string stored under the preference key "imgUrl" with the
                // member's head-image path appended. GlideUtil shows pic_my_default as the
                // placeholder.
                String imgUrl= PreferenceUtil.readString(getActivity(),"imgUrl",null)+membersBean.getHeadImg();
                GlideUtil.displayImage(getActivity(), imgUrl, R.drawable.pic_my_default, ivAvatar);
                tvName.setText(membersBean.getRealname());
                btdetail.setText("个人资料");
            }
            card_7.setVisibility(View.GONE);
            card_8.setVisibility(View.GONE);
            card_9.setVisibility(View.GONE);
            tv_1.setText("我的班级");
            tv_2.setText("邀请家长");
            tv_3.setText("积分商城");
            tv_4.setText("积分记录");
            tv_5.setText("帮助反馈");
            tv_6.setText("相关设置");
            iv_1.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_class));
            iv_2.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_invitation));
            iv_3.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_mall));
            iv_4.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_scorerecord));
            iv_5.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_help));
            iv_6.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_set));
        } else {
            // For other types the header describes the current child rather than the member; with
            // no child the header keeps whatever it showed before.
            if (childBean!=null){
                String imgUrl= PreferenceUtil.readString(getActivity(),"imgUrl",null)+childBean.getHeadImg();
                GlideUtil.displayImage(getActivity(), imgUrl, R.drawable.pic_my_default, ivAvatar);
                tvName.setText(childBean.getStudentName());
                btdetail.setText("孩子资料");
            }
            card_7.setVisibility(View.VISIBLE);
            card_8.setVisibility(View.VISIBLE);
            card_9.setVisibility(View.VISIBLE);
            tv_1.setText("我的孩子");
            tv_2.setText("在校表现");
            tv_3.setText("成绩查询");
            tv_4.setText("表扬栏");
            tv_5.setText("邀请家长");
            tv_6.setText("积分商城");
            tv_7.setText("积分记录");
            tv_8.setText("帮助反馈");
            tv_9.setText("相关设置");
            iv_1.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_child));
            iv_2.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_performance));
            iv_3.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_query));
            iv_4.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_praise));
            iv_5.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_invitation));
            iv_6.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_mall));
            iv_7.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_scorerecord));
            iv_8.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_help));
            iv_9.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_my_set));
        }

        // Example: offered versionCode 12 against installed 11 shows the badge for the current
        // type and hides the other one. 11 against 11, or no upgrade info ever received, leaves
        // both visibilities as they were.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null){
            versionCode_ = upgradeInfo.versionCode;
        }
        int versionCodeNative = Utils.getAppVersionCode(getActivity());
        if (versionCode_ >versionCodeNative){
            if (1==typeId){
                circleImageView_1.setVisibility(View.VISIBLE);
                circleImageView_2.setVisibility(View.GONE);
            }else {
                circleImageView_2.setVisibility(View.VISIBLE);
                circleImageView_1.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Cards 1 to 6 branch on typeId to follow the labels initViews assigned. Cards 7 to 9 are only
     * visible for non-1 types, so each has a single destination.
     */
    @Override
    @OnClick({R.id.me_card_1,R.id.me_card_2,R.id.me_card_3,R.id.me_card_4,R.id.me_card_5,R.id.me_card_6,R.id.me_card_7,R.id.me_card_8,R.id.me_card_9, R.id.me_ivavatar,R.id.me_btdetail})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.me_ivavatar:
                startActivity(new Intent(getActivity(), updateChildAvatarActivity.class));
                break;
            case R.id.me_btdetail:
                // typeId is sent as a string extra "tag", for example "1" for type 1, so one
                // activity serves both profile variants.
                startActivity(new Intent(getActivity(), SonDetailMsgActivity.class).putExtra("tag",String.valueOf(typeId)));
                break;
            case R.id.me_card_1:
                if (1==typeId) {
                    startActivity(new Intent(getActivity(), MyClassActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), My_sonActivity.class));
                }
                break;
            case R.id.me_card_2:
                if (1==typeId) {
                    startActivity(new Intent(getActivity(), InviteGuardianActivity.class));
                } else {
                    // This card carries the performance icon. Its intent adds the extras "tag" =
                    // "me" and "tagfrom" = "1".
                    startActivity(new Intent(getActivity(), ClassReportActivity.class).putExtra("tag","me").putExtra("tagfrom","1"));
                }
                break;
            case R.id.me_card_3:
                if (1==typeId) {
                    startActivity(new Intent(getActivity(), MallNewActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyAchievementActivity.class));
                }
                break;
            case R.id.me_card_4:
                if (1==typeId) {
                    startActivity(new Intent(getActivity(), ScoreRecordActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PraiseActivity.class));
                }
                break;
            case R.id.me_card_5:
                if (1==typeId) {
                    startActivity(new Intent(getActivity(),AboutUsActivity.class).putExtra("tag","1"));
                } else {
                    // Non-1 types reach the invitation screen from card 5, matching the
                    // three-position shift of the shared entries; type 1 reaches it from card 2.
                    startActivity(new Intent(getActivity(), InviteGuardianActivity.class));
                }
                break;
            case R.id.me_card_6:
                if (1==typeId) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MallNewActivity.class));
                }
                break;
            case R.id.me_card_7:
                // Cards 7 to 9 mirror type 1's cards 4 to 6 (score record, help, settings), so
                // they reuse the same intents.
                startActivity(new Intent(getActivity(), ScoreRecordActivity.class));
                break;
            case R.id.me_card_8:
                // Same intent as card 5 for type 1, including the "tag" extra "1".
                startActivity(new Intent(getActivity(),AboutUsActivity.class).putExtra("tag","1"));
                break;
            case R.id.me_card_9:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * initViews runs here rather than once in onCreateView, so user, child and upgrade changes
     * made while the fragment was paused are picked up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }
}
