/*
 * Binds a RecyclerView of share posts: each row shows author, time, text, a three-column picture
 * grid, likes and comments. It also wires buttons that call the server API to like or unlike, open
 * the comment screen, delete a post or approve it. Each bind rereads the current user and child
 * from the application into fields, and the click handlers and dialogs read those fields, so they
 * act on whoever was current at the latest bind. Server callbacks change the shared list in place
 * and then call notifyDataSetChanged, so every row is rebound from that data. The verify dialog
 * and its radio buttons share one rangeType field, and the approval request sends it.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.DynamicBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SuccCall;
import com.zm.guoxiaotong.bean.TeacherRole;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.share.AddCommentActivity;
import com.zm.guoxiaotong.ui.share.CommonShareFragment;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.widget.CircleImageView;
import com.zm.guoxiaotong.widget.ItemListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ShareListAdapter extends RecyclerView.Adapter<ShareListAdapter.ViewHolder> {

    /**
     * Because the fragment starts AddCommentActivity, the result comes back to the fragment under
     * this code.
     */
    private static final int REQUEST_CODE_ADD_COMMENT = 100;
    /**
     * Held by reference from setData, so likes added or removed, deleted posts and clear() also
     * change the caller's list.
     */
    List<DynamicBean.DataBean.ListBean> list;
    private Activity context;
    private CommonShareFragment fragment;
    /**
     * Overwritten on every bind; childBean stays null when no child is current.
     */
    private MembersBean membersBean;
    private ChildBean childBean;
    /**
     * Student id sent with a new like: set from the child only for members of type 2, otherwise it
     * keeps its previous value, starting at 0.
     */
    private long studentId;
    /**
     * Updated only when a child is present, so it keeps the last child's id or "0"; the delete
     * dialog sends it.
     */
    private String currentStudentId="0";   //当前被选中学生的id
    /**
     * Shared by all verify dialogs. The radio buttons write it, and each verify dialog resets it to
     * the lowest range it shows.
     */
    int rangeType=1;   //班级，年级，全校（1.班级 2.年级 3.全校）

    public ShareListAdapter(Activity context, CommonShareFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setData(List<DynamicBean.DataBean.ListBean> all) {
        list = all;
        notifyDataSetChanged();
    }

    public List<DynamicBean.DataBean.ListBean> getData() {
        return list;
    }

    @Override
    public ShareListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.share_list_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reread on each bind so the handlers created below see the current user and child.
        membersBean = NimApplication.getInstance().getCurrentUser();
        childBean = NimApplication.getInstance().getCurrentChild();
        if (childBean != null) {
            currentStudentId = String.valueOf(childBean.getId());
        }
        final DynamicBean.DataBean.ListBean bean = list.get(position);
        // The avatar address is the stored "imgUrl" prefix followed by the post's head image path.
        String url = PreferenceUtil.readString(context, "imgUrl",null) + bean.getHeadImg();
        GlideUtil.displayImage(context, url, R.drawable.pic_my_default, holder.ivAvatar);
        holder.tvName.setText(bean.getAddName());
        holder.tvTime.setText(bean.getAddTime());
        // "<br>" breaks become newlines before emoji decoding, e.g. "hi<br>there" shows on two
        // lines; an empty result is replaced with a single space.
        String content = EmojiUtil.decodingEmoji(bean.getContent().replace("<br>", "\n"));
        if (TextUtils.isEmpty(content)) {
            content = " ";
        }
        holder.tvContent.setText(content);
        // A new three-column grid and picture adapter are set on every bind, because the holder
        // may be reused for a different post.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        PicAdapter picAdapter = new PicAdapter(context, bean.getImgVoList());
        holder.recyclerView.setAdapter(picAdapter);
        boolean isZan = false;
        DynamicBean.DataBean.ListBean.LikeListBean likebean=null;

        final List<DynamicBean.DataBean.ListBean.LikeListBean> likeList = bean.getLikeList();
        // Looks for the current user's own like by uid; the first match is kept so that its id can
        // be used to delete it.
        for (DynamicBean.DataBean.ListBean.LikeListBean likeListBean : likeList) {
            if (likeListBean.getUid() == NimApplication.getInstance().getCurrentUser().getId()) {
                likebean=likeListBean;
                isZan = true;
                break;
            }
        }

        if (isZan) {
            holder.ivZan.setImageResource(R.drawable.btn_share_good_pre);
        } else {
            holder.ivZan.setImageResource(R.drawable.btn_share_good);
        }
        holder.tvZanNum.setText(String.valueOf(likeList.size()));

        if (likeList.size() > 0) {
            holder.llZan.setVisibility(View.VISIBLE);
        } else {
            holder.llZan.setVisibility(View.GONE);
        }
        // Joins liker names with ", " and adds no trailing separator: names A, B, C give "A, B,
        // C".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < likeList.size(); i++) {
            if (i != likeList.size() - 1) {
                sb.append(likeList.get(i).getUserName() + ", ");
            } else {
                sb.append(likeList.get(i).getUserName());
            }
        }
        holder.tvZanName.setText(sb.toString());

        List<DynamicBean.DataBean.ListBean.CommentListBean> commentList = bean.getCommentList();
        holder.tvCommentNum.setText(String.valueOf(commentList.size()));
        // Each row gets its own comment adapter, which carries the row position.
        CommentListAdapter commentListAdapter = new CommentListAdapter(context, commentList, fragment, position);
        holder.commentListView.setAdapter(commentListAdapter);
        // The like state and entry are copied into finals for the click handler; after a server
        // reply, notifyDataSetChanged rebinds the row and recomputes both.
        final boolean finalIsZan = isZan;
        final DynamicBean.DataBean.ListBean.LikeListBean finalLikebean = likebean;
        holder.ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                动态点赞 or 取消点赞
                 */
               if (finalIsZan){
                   // Unliking deletes by the like entry's own id, not by the post id.
                   Call<SuccCall> call = NimApplication.getInstance().getServerApi().deleteDynamicLike(String.valueOf(finalLikebean.getId()));
                   call.enqueue(new MyCallback<SuccCall>() {
                       @Override
                       public void onSuc(Response<SuccCall> response) {
                           // The same entry object is removed locally, so the row updates without
                           // reloading the feed.
                           bean.getLikeList().remove(finalLikebean);
                           notifyDataSetChanged();
                       }

                       @Override
                       public void onFail(String message) {
                           MyToast.showToast(context, message);
                       }
                   });
               }else {
                   // Only members of type 2 attach the current child's id; other members send
                   // whatever studentId already holds.
                   if (membersBean.getTypeId() == 2) {
                      studentId=childBean.getId();
                   }
                   Call<SuccCall> call=NimApplication.getInstance().getServerApi().addDynamicLike(String.valueOf(membersBean.getId()),bean.getDynamicId(), studentId);
                   call.enqueue(new MyCallback<SuccCall>() {
                       @Override
                       public void onSuc(Response<SuccCall> response) {
                           // The response data is the new like's id. It is stored in the local
                           // entry so a later unlike can delete it.
                           int likeId=response.body().getData();
                           // The local entry shows the child's student name when a child is
                           // current, otherwise the member's real name; the post id is parsed as
                           // an int here.
                           DynamicBean.DataBean.ListBean.LikeListBean likeBean = new DynamicBean.DataBean.ListBean.LikeListBean(Integer.parseInt(bean.getDynamicId()),membersBean.getId(),childBean==null?membersBean.getRealname():childBean.getStudentName(),likeId);
                           bean.getLikeList().add(likeBean);
                           notifyDataSetChanged();
                       }

                       @Override
                       public void onFail(String message) {
                           MyToast.showToast(context,message);
                       }
                   });
               }

            }
        });

        holder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评论
                Intent intent = new Intent(context, AddCommentActivity.class);
                // The row position travels as the "position" extra.
                intent.putExtra("position", position);
                fragment.startActivityForResult(intent, REQUEST_CODE_ADD_COMMENT);
            }
        });

        // This String from the post shadows the long studentId field for the rest of the method.
        String studentId = bean.getStudentId();
        final String uid = bean.getUid();

        // Delete shows only when the post's student context matches and the member wrote it. If
        // the post has a student id and a child is current, the two ids must be equal; otherwise
        // the post must have no student id and no child may be current. Either way the post uid
        // must equal the member id. E.g. post studentId "12", child id 12, uid "5", member id 5
        // gives visible; the same post with no current child gives hidden.
        if (((!TextUtils.isEmpty(studentId) && childBean != null && !TextUtils.isEmpty(String.valueOf(childBean.getId())))?(studentId.equals(String.valueOf(childBean.getId()))):(TextUtils.isEmpty(studentId) && (childBean == null
                || TextUtils.isEmpty(String.valueOf(childBean.getId()))))) && uid.equals(String.valueOf(membersBean.getId()))) {
            holder.rlDelete.setVisibility(View.VISIBLE);
        } else {
            holder.rlDelete.setVisibility(View.GONE);
        }
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除动态
                showCustomeDialog(String.valueOf(membersBean.getTypeId()), uid, currentStudentId, bean.getDynamicId(), position);
            }
        });

        // All TeacherRole rows are read from the local database on every bind and reduced to their
        // role ids.
        List<TeacherRole> list_teachers = NimApplication.getInstance().getDaoSession().getTeacherRoleDao().queryBuilder().list();
        final List<Integer> list_roleId = new ArrayList<>();
        for (int i = 0; i < list_teachers.size(); i++) {
            list_roleId.add(list_teachers.get(i).getRoleId());
        }
        //老师角色中 roleId=1 的可审核未发布到全校的分享
        if ((membersBean.getTypeId() ==1 && list_roleId.contains(1) && bean.getRangeType() != 3 && "2".equals(bean.getTypeId()))){
            //分享类型为第二个分享类型才能显示审核按钮
            holder.btVerify.setVisibility(View.VISIBLE);
        } else if (membersBean.getTypeId()==1 &&"2".equals(bean.getTypeId()) && bean.getCheckStatus()==0) {
            //老师审核未审核的分享
            holder.btVerify.setVisibility(View.VISIBLE);
        }else {
            holder.btVerify.setVisibility(View.GONE);
        }
        holder.btVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //审核
                MyLog.e("wang-ShareListAdapter-onClick:" + bean.toString());
                // Role 1 opens the dialog with the range choice (tag 1); anyone else gets the
                // plain confirmation (tag 2).
                if (list_roleId.contains(1)){
                    showVerifyDialog(bean,1);
                }else {
                    showVerifyDialog(bean,2);
                }
            }
        });
    }

    /**
     * Shows the approval dialog for one post. Tag 1 makes it larger and shows the
     * class/grade/school radio group; any other tag hides the group, so rangeType stays 1. The OK
     * button sends the member id, post id and range.
     */
    private void showVerifyDialog(final DynamicBean.DataBean.ListBean bean,int tag) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_updateversion);
        // The dialog is shown before its window attributes are changed, so the size set below
        // applies to the visible window.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Sizes are fractions of the default display: on 1080×1920, tag 1 gives 810×576 and tag 2
        // gives 756×480.
        if (1==tag){
            p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
            p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
        }else {
            p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
            p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25
        }

        dialogWindow.setAttributes(p);
        TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_version_tvcontent);

        RadioGroup radioGroup= (RadioGroup) dialog.findViewById(R.id.dialog_version_rg);
        RadioButton rbClass= (RadioButton) dialog.findViewById(R.id.dialog_version_rbclass);
        RadioButton rbGrade= (RadioButton) dialog.findViewById(R.id.dialog_version_rbgrade);
        RadioButton rbSchool= (RadioButton) dialog.findViewById(R.id.dialog_version_rbschool);

        tvContent.setText("确认审核通过此条分享？");
        // Reset on every open so that a range picked in an earlier dialog is not reused.
        rangeType=1;
        if (1==tag){
            radioGroup.setVisibility(View.VISIBLE);
            // For an already approved post the default moves up with the ranges left:
            // class-approved defaults to grade (2), grade-approved to school (3).
            if (bean.getCheckStatus()==1){
                if (bean.getRangeType()==1){//如果班级审核通过的,班级不能改
                    rbClass.setVisibility(View.GONE);
                    rangeType=2;
                }else if (bean.getRangeType()==2){//如果年级审核通过的,年级,班级不能改
                    rbClass.setVisibility(View.GONE);
                    rbGrade.setVisibility(View.GONE);
                    rangeType=3;
                }
            }
        }else {
            radioGroup.setVisibility(View.GONE);
        }

        // Each click writes the adapter-wide rangeType. If nothing is clicked, the lowest range
        // shown by this dialog is sent.
        rbClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeType=1;
            }
        });
        rbGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeType=2;
            }
        });
        rbSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeType=3;
            }
        });
        dialog.findViewById(R.id.dialog_version_btok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //审核分享
                Call<BaseModel> call = NimApplication.getInstance().getServerApi().getShareVerifyMsg(membersBean.getId(), bean.getDynamicId(),rangeType);
                // On success the range goes back to class. On failure the dialog closes; the next
                // verify dialog resets the range.
                call.enqueue(new MyCallback<BaseModel>() {
                    @Override
                    public void onSuc(Response<BaseModel> response) {
                        rangeType=1;
                        // Posts the same String event that a delete posts, for String subscribers
                        // of the default EventBus; this adapter's list is not changed here.
                        EventBus.getDefault().post("发布分享");
                        dialog.dismiss();
                    }

                    @Override
                    public void onFail(String message) {
                        dialog.dismiss();
                        MyToast.showToast(context, message);
                    }
                });
            }
        });
        dialog.findViewById(R.id.dialog_version_btcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog for deleting a post. OK starts the request and closes the dialog at
     * once, without waiting for the reply, and the position is passed through to the sender.
     */
    private void showCustomeDialog(final String typeId, final String uid, final String studentId, final String dynamicId, final int position) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_updateversion);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // On a 1080×1920 display this gives 756 wide by 480 high.
        p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(p);
        TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_version_tvcontent);
        tvContent.setText("确认删除此条动态？");
        dialog.findViewById(R.id.dialog_version_btok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除分享
                sendDeleteShareMsg(typeId, uid,
                        studentId, dynamicId, position);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_version_btcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Sends the delete request. The list is changed only after a successful reply; a failure shows
     * the server's message.
     */
    private void sendDeleteShareMsg(String typeId, String uid, String studentId, final String dynamicId, final int position) {
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().deleteShareMsg(typeId, uid, studentId, dynamicId);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                EventBus.getDefault().post("发布分享");
                // The element with the deleted dynamic id is removed, then the whole list is
                // rebound.
                for (int i = 0; i < list.size(); i++) {
                    // Matching by dynamic id rather than position removes the right post even if
                    // the list shifted after this row was bound.
                    if (dynamicId.equals(list.get(i).getDynamicId())) {
                        list.remove(i);
                        break;
                    }
                }
                notifyDataSetChanged();
                MyToast.showToast(context, "删除成功");
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(context, message);
            }
        });
    }


    /**
     * Loads an image into avatar asynchronously. The url is stored as the view's tag first, and
     * the bitmap is applied only if the tag still equals that url, so a view reused for another
     * url before loading ends keeps the newer image.
     */
    public void loadImage(final String url, final ImageView avatar) {
        avatar.setTag(url);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (avatar.getTag() != null && avatar.getTag().equals(url)) {
                    avatar.setImageBitmap(loadedImage);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return list == null ? 0 : list.size();
    }

    public void clear() {
        // Clears the shared list in place and notifies only when it held items.
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The fields are filled by the ButterKnife binder for this holder when the constructor calls
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        @BindView(R.id.tv_zan_num)
        TextView tvZanNum;
        @BindView(R.id.zan)
        LinearLayout zan;
        @BindView(R.id.iv_comment)
        ImageView ivComment;
        @BindView(R.id.tv_comment_num)
        TextView tvCommentNum;
        @BindView(R.id.tv_zan_name)
        TextView tvZanName;
        @BindView(R.id.ll_zan)
        LinearLayout llZan;
        @BindView(R.id.comment_listView)
        ItemListView commentListView;
        @BindView(R.id.item_share_rldelete)
        RelativeLayout rlDelete;
        @BindView(R.id.item_share_verify)
        Button btVerify;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
