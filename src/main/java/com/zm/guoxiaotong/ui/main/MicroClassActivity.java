/*
 * Shows the micro-class videos of one homework, lets the user play them, and lets the homework's
 * sender upload or delete them. The list is fetched from the server in onResume, so it refreshes
 * when the screen first shows and again on return from the upload screen. A delete re-requests the
 * list as well. The `lessons` list is filled by the fetch callback and read by LessonAdapter by
 * position, and each fetch replaces its contents before notifying the adapter. A tap asks the
 * server for a play address and hands it to a video viewer on the device. `isSender`, fixed in
 * onCreate, decides whether the upload button and long-press delete are wired.
 */
package com.zm.guoxiaotong.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.MicroClassBean;
import com.zm.guoxiaotong.bean.PlayVideoBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The micro-class videos of a homework (extras "homeworkId", "typeId" "1" teacher / "2" parent,
 * "sendId" the homework's sender). A tap plays a video; the sender may upload more
 * (UploadMicroClassActivity) and long-press to delete one.
 */
public class MicroClassActivity extends BaseActivity {

    private String homeworkId;
    private String typeId;
    /**
     * The current user's id as text; it stays null when there is no current user, and is sent as
     * is with play and delete requests.
     */
    private String uid;
    /**
     * Set only in the parent view ("2") when a current child exists; otherwise null, and passed as
     * null to the play-address request.
     */
    private String studentId;
    /**
     * Decided once in onCreate; gates both the upload button and the long-press delete listener
     * bound in LessonAdapter.
     */
    private boolean isSender;
    private TextView tvEmpty;
    private LessonAdapter adapter;
    /**
     * Owned by the activity and shared with LessonAdapter, which indexes it by row position, so it
     * must be changed only together with a notify on the adapter.
     */
    private final List<MicroClassBean.DataBean> lessons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_class);
        NimApplication.getInstance().addActivity(this);
        initToolBar("微课", getResources().getColor(R.color.color_titlebar), 112);
        homeworkId = getIntent().getStringExtra("homeworkId");
        typeId = getIntent().getStringExtra("typeId");
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        if (user != null) {
            uid = String.valueOf(user.getId());
        }
        ChildBean child = NimApplication.getInstance().getCurrentChild();
        // A teacher view never gets a studentId, even if a current child is set.
        if ("2".equals(typeId) && child != null) {
            studentId = String.valueOf(child.getId());
        }
        // Example: typeId "1", uid "42" and extra "sendId" "42" give true; typeId "2" gives false
        // whatever the ids are.
        isSender = "1".equals(typeId) && TextUtils.equals(uid, getIntent().getStringExtra("sendId"));

        TextView tvRight = (TextView) findViewById(R.id.common_tvright);
        // Non-senders get no click listener on the right title area, so it does nothing.
        if (isSender) {
            tvRight.setText("上传");
            findViewById(R.id.common_rlright).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No result is awaited from the upload screen, because onResume fetches the
                    // list again when this screen comes back.
                    startActivity(new Intent(MicroClassActivity.this, UploadMicroClassActivity.class)
                            .putExtra("homeworkId", homeworkId));
                }
            });
        }
        tvEmpty = (TextView) findViewById(R.id.microclass_tvempty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.microclass_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LessonAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate covers the first load too, since onResume always
        // follows onCreate, and it picks up uploads made on another screen.
        getLessons();
    }

    private void getLessons() {
        Call<MicroClassBean> call = NimApplication.getInstance().getServerApi().getMicroClassList(homeworkId, typeId);
        call.enqueue(new MyCallback<MicroClassBean>() {
            @Override
            public void onSuc(Response<MicroClassBean> response) {
                // Clearing before adding makes each fetch replace the list instead of appending to
                // it; with null data the list ends up empty and the empty text shows.
                lessons.clear();
                if (response.body().getData() != null) {
                    lessons.addAll(response.body().getData());
                }
                // The adapter is notified only after the list is refilled, so its item count
                // matches what it reads by position.
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(MicroClassActivity.this, message);
            }
        });
    }

    private void play(MicroClassBean.DataBean lesson) {
        // The play address is requested per tap, not cached; the request carries the video id,
        // user, child (null for teachers), lesson id and homework.
        Call<PlayVideoBean> call = NimApplication.getInstance().getServerApi().getPlayUrl(lesson.getVideoId(), uid, studentId,
                String.valueOf(lesson.getId()), homeworkId);
        call.enqueue(new MyCallback<PlayVideoBean>() {
            @Override
            public void onSuc(Response<PlayVideoBean> response) {
                String url = response.body().getData() == null ? null : response.body().getData().getPlayURL();
                // Null data or an empty play URL shows a toast and starts nothing.
                if (TextUtils.isEmpty(url)) {
                    MyToast.showToast(MicroClassActivity.this, "视频暂不能播放");
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"));
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(MicroClassActivity.this, message);
            }
        });
    }

    private void confirmDelete(final MicroClassBean.DataBean lesson) {
        new AlertDialog.Builder(this)
                .setMessage("确认删除此微课？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request goes out only after the user confirms; the negative
                        // button has no listener and just closes the dialog.
                        delete(lesson);
                    }
                })
                .show();
    }

    private void delete(MicroClassBean.DataBean lesson) {
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getDeleteLessonMsg(uid, String.valueOf(lesson.getId()), homeworkId);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                MyToast.showToast(MicroClassActivity.this, "删除成功");
                // On success the list is fetched again from the server rather than the row being
                // removed locally.
                getLessons();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(MicroClassActivity.this, message);
            }
        });
    }

    /** One row per video: title and description. */
    private class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(MicroClassActivity.this).inflate(R.layout.item_micro_class, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Listeners are set on every bind because holders are recycled and may still carry
            // listeners from another row.
            final MicroClassBean.DataBean lesson = lessons.get(position);
            holder.tvTitle.setText(lesson.getTitle());
            holder.tvDescription.setText(lesson.getDescription());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(lesson);
                }
            });
            // For non-senders the long-click listener is set to null, which clears any listener
            // left from an earlier bind.
            holder.itemView.setOnLongClickListener(isSender ? new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDelete(lesson);
                    // Returning true consumes the long press, so the tap that would start playback
                    // does not also fire.
                    return true;
                }
            } : null);
        }

        @Override
        public int getItemCount() {
            return lessons.size();
        }

        /**
         * Caches the two text views of a row so binding does not look them up again.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvDescription;

            Holder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.item_microclass_tvtitle);
                tvDescription = (TextView) itemView.findViewById(R.id.item_microclass_tvdescription);
            }
        }
    }
}
