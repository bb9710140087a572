/*
 * Drives a RecyclerView list of homework items (type 0) or notices (type 1) built from
 * HomeWorkInfo list beans. onBindViewHolder fills each row's avatar, name, time, text and
 * three-column picture grid. It then chooses which buttons and counters show from the list type,
 * the current user's typeId read once in the constructor, and whether that user sent the item.
 * Most controls open other screens with the item's ids as extras. A sender with typeId 1 can
 * delete a row: showCustomDialog asks for confirmation, then DeleteMsg calls the server and, on
 * success, posts an EventBus string, removes the element from the shared list and redraws.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.HomeWorkInfo;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.main.HomeWorkDetailActivity;
import com.zm.guoxiaotong.ui.main.MicroClassActivity;
import com.zm.guoxiaotong.ui.main.ReadNumActivity;
import com.zm.guoxiaotong.ui.main.SendNotifyActivity;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 作业列表适配器
 */

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ViewHolder> {
    /**
     * 0 selects homework behaviour and 1 selects notice behaviour; it also picks the delete call's
     * type argument, the dialog prompt and the EventBus string.
     */
    private int type;
    /**
     * Backing list, held by reference: setData replaces it and a successful delete removes from
     * it, so the caller's list changes too.
     */
    private List<HomeWorkInfo.DataBean.ListBean> all;
    private Activity context;

    /**
     * Current user's id as a string, compared with each item's sendId to decide whether the user
     * sent it.
     */
    String uid;
    /**
     * Current user's role code, read once; 1 unlocks counters, delete and btSmall_t, while any
     * other value takes the submit/detail branch in onBindViewHolder.
     */
    int typeId;
    /**
     * The current user must already be set in NimApplication, because uid and typeId are read here
     * and never refreshed.
     */
    public HomeWorkAdapter(Activity context, List<HomeWorkInfo.DataBean.ListBean> all, int type) {
        this.context = context;
        this.type = type;
        this.all = all;
        uid = NimApplication.getInstance().getCurrentUser().getId() + "";   // 用户的id
        typeId = NimApplication.getInstance().getCurrentUser().getTypeId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_work_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are reused, so the branches below set the visibility of the views they control;
        // a view left untouched keeps whatever the previous item set.
        final HomeWorkInfo.DataBean.ListBean bean = all.get(position);
        final String sendId = bean.getSendId();
        // The avatar URL is the stored "imgUrl" preference prefix joined with the item's relative
        // head image path, passed to Glide along with the default avatar resource.
        String imgUrl = PreferenceUtil.readString(context, "imgUrl", null);
        String url = imgUrl + bean.getHeadImg();
        GlideUtil.displayImage(context, url, R.drawable.nim_avatar_default, holder.ivAvatar);
        holder.tvName.setText(bean.getAddName() + "(" + bean.getRoleName() + ")");
        holder.tvTime.setText(bean.getAddTime());
        // HTML line breaks become newlines before emoji codes are decoded, so "a<br>b" shows on
        // two lines.
        String beanContent = EmojiUtil.decodingEmoji(bean.getContent().replace("<br>", "\n"));
        holder.tvContent.setText(beanContent);


        final String extraUrl = bean.getExtraUrl();
        // The link row is shown only for homework with a non-empty extra URL; it displays the
        // underlined title, not the URL itself.
        if (type == 0) {
            if (!TextUtils.isEmpty(extraUrl)) {
                holder.btUrl.setVisibility(View.VISIBLE);
                holder.btUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.btUrl.getPaint().setAntiAlias(true);
                holder.btUrl.setText(bean.getExtraTitle());

            }else{
                holder.btUrl.setVisibility(View.GONE);

            }

        } else {
            holder.btUrl.setVisibility(View.GONE);
        }
        // Opens the item's extra URL with the system VIEW action. A parse or start failure, such
        // as no app handling the URI, is caught and shown as a toast instead of crashing.
        holder.btUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(bean.getExtraUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    MyToast.showToast(context,"无效的链接");
                }
            }
        });


        // The row listener is attached only when setmOnItemClickListener was called before this
        // row was bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 老师自己布置的作业，或学生已提交的作业，才可点击
                    if (type==0) {
                        // Same rule as the content click below. For example, typeId 1 with uid
                        // equal to sendId passes, and typeId 2 passes only when isCommit is
                        // exactly "1".
                        if ((typeId == 1 && TextUtils.equals(uid, sendId)) || (typeId == 2 && TextUtils.equals(bean.getIsCommit(), "1"))) {    // 判断是否提交了作业
                            MyLog.e("wang-HomeWorkAdapter-onClick:" + position);
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }
                }
            });
        }

        //获取图片地址，设置简单的适配器
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        // A new layout manager and PicAdapter are created on every bind over the item's image
        // list, shown three per grid row.
        final PicAdapter picAdapter = new PicAdapter(context, bean.getImgVoList());
        holder.recyclerView.setAdapter(picAdapter);

        // Notices show the send range and neither micro-class button. For homework, typeId 1
        // always gets btSmall_t, while other users get btSmall only when lessonNum is non-zero.
        if (type == 1) {
            holder.tvRange.setVisibility(View.VISIBLE);
            holder.tvRange.setText("发送范围: " + bean.getVisibleRole());
            holder.btSmall.setVisibility(View.GONE);
            holder.btSmall_t.setVisibility(View.GONE);
        } else {

            holder.tvRange.setVisibility(View.GONE);

            if (typeId==1){
                holder.btSmall.setVisibility(View.GONE);
                holder.btSmall_t.setVisibility(View.VISIBLE);
            }else{
                holder.btSmall_t.setVisibility(View.GONE);
                if (bean.getLessonNum() == 0) {
                    holder.btSmall.setVisibility(View.GONE);
                } else {
                    holder.btSmall.setVisibility(View.VISIBLE);
                }
            }
        }

        // btSmall and btSmall_t open the same screen and differ only in the "typeId" extra: "2"
        // here and "1" below.
        holder.btSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到微课
                Intent intent = new Intent(context, MicroClassActivity.class);
                intent.putExtra("typeId", "2");
                intent.putExtra("homeworkId", bean.getId());
                intent.putExtra("sendId", bean.getSendId());
                context.startActivity(intent);

            }
        });

        holder.btSmall_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到微课
                Intent intent = new Intent(context, MicroClassActivity.class);
                intent.putExtra("typeId", "1");
                intent.putExtra("homeworkId", bean.getId());
                intent.putExtra("sendId", bean.getSendId());
                context.startActivity(intent);

            }
        });

        // 作业详情
        holder.btHomeworkDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeWorkDetailActivity with the homework id and receiver id; the teacher
                // button below sends the identical extras.
                context.startActivity(new Intent(context, HomeWorkDetailActivity.class)
                        .putExtra("homeworkId", bean.getId())
                        .putExtra("receiverId", bean.getReceiverId()));

            }
        });

        // 教师按钮
        holder.btHomeworkDetail_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, HomeWorkDetailActivity.class)
                        .putExtra("homeworkId", bean.getId())
                        .putExtra("receiverId", bean.getReceiverId()));

            }
        });



        // Content taps open details only for homework the user sent with typeId 1, or that a
        // typeId 2 user has committed. For example, a typeId 2 user with isCommit "0" gets
        // non-clickable text.
        if (type == 0 && ((TextUtils.equals(uid, sendId) && typeId == 1) || (typeId == 2 && TextUtils.equals(bean.getIsCommit(), "1")))) {
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {   // 点击之后跳转到作业详情页面Activity
                    context.startActivity(new Intent(context, HomeWorkDetailActivity.class)
                            .putExtra("homeworkId", bean.getId())
                            .putExtra("receiverId", bean.getReceiverId()));
                }
            });
        } else {
            // Both calls are needed on reused holders: removing the listener does not reset
            // clickability, which an earlier setOnClickListener turned on.
            holder.tvContent.setOnClickListener(null);
            holder.tvContent.setClickable(false);
        }
        // typeId 1 hides the subject line. If the user sent the item, counters and delete appear;
        // otherwise only a status text shows.
        if (typeId == 1) {
            holder.tvSubject.setVisibility(View.GONE);
            if (uid.equals(sendId)) {
                holder.tvRead.setVisibility(View.VISIBLE);
                holder.tvUnread.setVisibility(View.VISIBLE);
                // Homework counts submissions and shows the teacher detail button; notices count
                // reads and hide both detail buttons.
                if(type==0){
                    holder.btHomeworkDetail_t.setVisibility(View.VISIBLE);
                    holder.tvRead.setText("已提交 " + bean.getReadSum());
                    // Both sums must be decimal integer strings; receiverSum "30" and readSum "12"
                    // give "未提交 18".
                    int unread = Integer.parseInt(bean.getReceiverSum()) - Integer.parseInt(bean.getReadSum());
                    holder.tvUnread.setText("未提交 " + unread);
                }else{
                    holder.btHomeworkDetail_t.setVisibility(View.GONE);
                    holder.btHomeworkDetail.setVisibility(View.GONE);
                    holder.tvRead.setText("已读 " + bean.getReadSum());
                    int unread = Integer.parseInt(bean.getReceiverSum()) - Integer.parseInt(bean.getReadSum());
                    holder.tvUnread.setText("未读 " + unread);
                }
                // Both counters open ReadNumActivity with the whole bean, type and isSms,
                // differing only in the isRead extra: "1" here and "0" below.
                holder.tvRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReadNumActivity.class);
                        intent.putExtra("bean", bean);
                        intent.putExtra("isRead", "1");   // 0 未读  1 已读
                        intent.putExtra("type", type);
                        intent.putExtra("isSms", bean.getIsSms());
                        context.startActivity(intent);
                    }
                });
                holder.tvUnread.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReadNumActivity.class);
                        intent.putExtra("bean", bean);
                        intent.putExtra("isRead", "0");   // 0 未读  1 已读
                        intent.putExtra("type", type);
                        intent.putExtra("isSms", bean.getIsSms());
                        context.startActivity(intent);
                    }
                });

                // Delete is offered only to the sender with typeId 1; the position captured here
                // is passed along, but the actual removal matches by id.
                holder.rldelete.setVisibility(View.VISIBLE);
                holder.rldelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCustomDialog(bean.getId(), position);
                        MyLog.e("wang-HomeWorkAdapter-onClick delete position:" + position);
                    }
                });

            } else {
                holder.btHomeworkDetail_t.setVisibility(View.GONE);
                holder.tvRead.setVisibility(View.GONE);
                holder.tvUnread.setVisibility(View.GONE);
                holder.rldelete.setVisibility(View.GONE);
                // The status text reads "已提交" when isRead is "0" and "未提交" for any other value,
                // including null.
                holder.tvSubject.setText("0".equals(bean.getIsRead()) ? "已提交" : "未提交");
            }
        } else {
            // For homework, an uncommitted item ("0") shows the submit button, and any other
            // isCommit shows the detail button.
            if (type == 0) {
                String isCommit = bean.getIsCommit();
                if ("0".equals(isCommit)) {
                    holder.btSend.setVisibility(View.VISIBLE);
                    holder.btHomeworkDetail.setVisibility(View.GONE);
                } else {
                    holder.btSend.setVisibility(View.GONE);
                    holder.btHomeworkDetail.setVisibility(View.VISIBLE);
                }
                // 微课
                if (bean.getLessonNum() == 0) {
                    holder.btSmall.setVisibility(View.GONE);
                } else {
                    holder.btSmall.setVisibility(View.VISIBLE);
                }

            }

            // 发送
            holder.btSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {  // 跳转到提交作业或者通知
                    String receiverId = bean.getReceiverId();
                    String homeworkId = bean.getId();
                    // Opens SendNotifyActivity in submit-homework mode with this item's receiver
                    // and homework ids.
                    context.startActivity(new Intent(context, SendNotifyActivity.class)
                            .putExtra("type", "提交作业")
                            .putExtra("receiverId", bean.getReceiverId())
                            .putExtra("homeworkId", bean.getId()));
                }
            });
        }
    }

    /**
     * Set through setmOnItemClickListener and read during binding, so setting it after rows are
     * bound affects only rows bound later.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Returns the position as the id, so ids are not tied to items and shift when the list
     * changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    //删除作业或者通知（老师）
    private void showCustomDialog(final String id, final int position) {
        // The dialog is shown before its window attributes are changed, then resized to a fraction
        // of the display: on a 1080x1920 screen it becomes 756 wide and 480 tall.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_updateversion);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(p);
        TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_version_tvcontent);
        // The prompt names homework for type 0 and a notice otherwise.
        if (type == 0) {
            tvContent.setText("确认删除此条作业？");
        } else {
            tvContent.setText("确认删除此条通知？");
        }
        // 确定
        dialog.findViewById(R.id.dialog_version_btok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is only started here; the dialog closes at once, and the list changes
                // later when the server answers.
                DeleteMsg(id, position);
                dialog.dismiss();
            }
        });
        // 取消
        dialog.findViewById(R.id.dialog_version_btcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    // 删除作业或者通知
    private void DeleteMsg(final String id, final int position) {


        // The server call takes the list type, the user id and the item id, and runs
        // asynchronously through enqueue.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().deleteHomeword(type, uid, id);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // The posted string differs by type, so subscribers can tell a homework delete
                // from a notice delete.
                if (type == 0) {
                    EventBus.getDefault().post("发布作业");
                } else {
                    EventBus.getDefault().post("发布通知");
                }
                MyToast.showToast(context, "删除成功");
                // This removes the element whose id matches the deleted one, then
                // redraws the whole list.
                for (int i = 0; i < all.size(); i++) {
                    // Matching by id rather than the captured position removes the right element
                    // even if the list changed after the row was bound; only the first match is
                    // removed.
                    if (TextUtils.equals(all.get(i).getId(), id)) {
                        all.remove(i);
                        break;
                    }
                }
                notifyDataSetChanged();
            }
            @Override
            public void onFail(String message) {
                // On failure the message is toasted and the list is left unchanged.
                MyToast.showToast(context, message);

            }
        });
    }

    /**
     * Field names must match the binder's assignments, and each annotated id must exist in the
     * inflated home_work_item layout or binding fails.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_subject)
        TextView tvSubject;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.tv_unread)
        TextView tvUnread;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.homework_view)
        View homework_view;
        @BindView(R.id.rl_readLayout)
        RelativeLayout rlReadLayout;
        @BindView(R.id.item_homeword_rldelete)
        RelativeLayout rldelete;
        @BindView(R.id.tv_range)
        TextView tvRange;
        @BindView(R.id.item_homework_btcommit)
        Button btSend;
        @BindView(R.id.item_homework_bthomeworkdetail_t)
        Button btHomeworkDetail_t;
        @BindView(R.id.item_homework_btsmall)
        Button btSmall;
        @BindView(R.id.item_homework_btsmall_t)
        Button btSmall_t;
        @BindView(R.id.item_homework_bthomeworkdetail)
        Button btHomeworkDetail;
        @BindView(R.id.tv_url)
        TextView btUrl;
        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means every holder has all view fields set before
            // onBindViewHolder runs.
            ButterKnife.bind(this, itemView);
        }
    }

    // define interface
    public interface OnItemClickListener {
        /**
         * position is the adapter position at bind time, captured by the row listener.
         */
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return all == null ? 0 : all.size();
    }

    /**
     * The new list is used by reference, not copied, and the whole list is redrawn; later deletes
     * mutate this same list.
     */
    public void setData(List<HomeWorkInfo.DataBean.ListBean> list) {
        all = list;
        notifyDataSetChanged();
    }
}
