/*
 * Binds the child detail screen's views to sixteen fields of a SonDetailMsgActivity and attaches a
 * click listener to fourteen other views, all forwarding to its onClick. bind() builds an
 * InnerUnbinder, whose constructor looks up every view through Butter Knife's Finder in the source
 * it is given. The fields are done first, then the click views one by one. unbind() must be called
 * once when the views go away: it nulls the fields, detaches the listeners and drops the target.
 * The activity keeps no reference to any of the click views, so they are reachable only through
 * this binder.
 */
package com.zm.guoxiaotong.ui.setting;

import android.view.View;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.zm.guoxiaotong.widget.CircleImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;

/**
 * T must extend SonDetailMsgActivity, because the constructor writes that class's fields and calls
 * its onClick.
 */
public class SonDetailMsgActivity$$ViewBinder<T extends SonDetailMsgActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups and listeners are done by the time this returns, so the target is fully
        // bound.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps each clicked view apart from the target, because unbind needs them to remove the
     * listeners and the target has no field for any of them.
     */
    protected static class InnerUnbinder<T extends SonDetailMsgActivity> implements Unbinder {
        protected T target;

        /**
         * The eight msg_ views, from rlsavatar to rlgstatus, are stored only so unbind can reach
         * them.
         */
        private View view_msg_rlsavatar;

        private View view_msg_rlchildname;

        private View view_msg_rlsbirthday;

        private View view_msg_rlssex;

        private View view_msg_rlgname;

        private View view_msg_rlgphone;

        private View view_msg_rlgpwd;

        private View view_msg_rlgstatus;

        /**
         * Four teacher_ rows follow the same pattern: they have a listener but no field on the
         * target.
         */
        private View view_teacher_rlavatar;

        private View view_teacher_rlname;

        private View view_teacher_rlphone;

        private View view_teacher_rlpwd;

        private View view_sondetail_rlclass;

        /**
         * common_llleft is bound the same way as the other clickable rows and sends to the same
         * onClick.
         */
        private View view_common_llleft;

        /**
         * Lookups run in order. A missing id makes Finder throw an IllegalStateException whose
         * message uses the description string, and the fields set before it stay assigned.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Both avatars must be CircleImageView in the layout. Another type makes
            // findRequiredViewAsType fail.
            target.ivAvatar = finder.findRequiredViewAsType(source, R.id.msg_ivavatar, "field 'ivAvatar'", CircleImageView.class);
            target.ivTeacherAvatar = finder.findRequiredViewAsType(source, R.id.msg_ivtechavatar, "field 'ivTeacherAvatar'", CircleImageView.class);
            target.tvName = finder.findRequiredViewAsType(source, R.id.msg_tvname, "field 'tvName'", TextView.class);
            target.tvSchool = finder.findRequiredViewAsType(source, R.id.msg_tvschool, "field 'tvSchool'", TextView.class);
            target.tvClass = finder.findRequiredViewAsType(source, R.id.msg_tvclass, "field 'tvClass'", TextView.class);
            target.tvBirthday = finder.findRequiredViewAsType(source, R.id.msg_tvbirthday, "field 'tvBirthday'", TextView.class);
            target.tvSex = finder.findRequiredViewAsType(source, R.id.msg_tvsex, "field 'tvSex'", TextView.class);
            // tvgNanme is bound under that exact field name, so renaming the field means changing
            // it here too.
            target.tvgNanme = finder.findRequiredViewAsType(source, R.id.msg_tvgname, "field 'tvgNanme'", TextView.class);
            target.tvgPhone = finder.findRequiredViewAsType(source, R.id.msg_tvgphone, "field 'tvgPhone'", TextView.class);
            target.tvgStatus = finder.findRequiredViewAsType(source, R.id.msg_tvgstatus, "field 'tvgStatus'", TextView.class);
            // The teacher fields are required like the rest, so the layout must contain the
            // teacher views even when the activity does not use them.
            target.tvTeacherName = finder.findRequiredViewAsType(source, R.id.teacher_tvname, "field 'tvTeacherName'", TextView.class);
            target.tvTeacherSchool = finder.findRequiredViewAsType(source, R.id.teacher_tvschool, "field 'tvTeacherSchool'", TextView.class);
            target.tvgTeacherPhone = finder.findRequiredViewAsType(source, R.id.teacher_tvphone, "field 'tvgTeacherPhone'", TextView.class);
            // The scroll container must be a plain ScrollView or a subclass of it; another type
            // fails the cast.
            target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollview_son, "field 'scrollView'", ScrollView.class);
            target.llTeacher = finder.findRequiredViewAsType(source, R.id.teacher_ll, "field 'llTeacher'", LinearLayout.class);
            // rootLayout is bound as a plain View with no cast, so any view type with this id is
            // accepted.
            target.rootLayout = finder.findRequiredView(source, R.id.sondetail_rootlayout, "field 'rootLayout'");
            // The description names only the method because this view has no field and is used
            // only for its click.
            view = finder.findRequiredView(source, R.id.msg_rlsavatar, "method 'onClick'");
            view_msg_rlsavatar = view;
            // Butter Knife's DebouncingOnClickListener ignores a click that arrives before the
            // re-enable posted after the last click has run, and that flag is shared across all
            // these listeners.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Every listener calls the same target.onClick, so the activity must branch on
                    // p0's id to know which of the fourteen views was tapped.
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.msg_rlchildname, "method 'onClick'");
            view_msg_rlchildname = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.msg_rlsbirthday, "method 'onClick'");
            view_msg_rlsbirthday = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.msg_rlssex, "method 'onClick'");
            view_msg_rlssex = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.msg_rlgname, "method 'onClick'");
            view_msg_rlgname = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.msg_rlgphone, "method 'onClick'");
            view_msg_rlgphone = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.msg_rlgpwd, "method 'onClick'");
            view_msg_rlgpwd = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.msg_rlgstatus, "method 'onClick'");
            view_msg_rlgstatus = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The teacher rows get listeners the same way, so the activity must also handle their
            // ids even when the teacher section is not in use.
            view = finder.findRequiredView(source, R.id.teacher_rlavatar, "method 'onClick'");
            view_teacher_rlavatar = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.teacher_rlname, "method 'onClick'");
            view_teacher_rlname = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.teacher_rlphone, "method 'onClick'");
            view_teacher_rlphone = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.teacher_rlpwd, "method 'onClick'");
            view_teacher_rlpwd = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The class row is one of the fourteen views wired to the same onClick.
            view = finder.findRequiredView(source, R.id.sondetail_rlclass, "method 'onClick'");
            view_sondetail_rlclass = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Last lookup: if this id is missing, every earlier binding has already been applied
            // before the exception.
            view = finder.findRequiredView(source, R.id.common_llleft, "method 'onClick'");
            view_common_llleft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * Must be called at most once per binding.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A null target means bindings were already cleared, so a repeated call fails here
            // instead of on the view fields nulled before.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls all sixteen target fields so the activity stops holding views after they go
            // away.
            target.ivAvatar = null;
            target.ivTeacherAvatar = null;
            target.tvName = null;
            target.tvSchool = null;
            target.tvClass = null;
            target.tvBirthday = null;
            target.tvSex = null;
            target.tvgNanme = null;
            target.tvgPhone = null;
            target.tvgStatus = null;
            target.tvTeacherName = null;
            target.tvTeacherSchool = null;
            target.tvgTeacherPhone = null;
            target.scrollView = null;
            target.llTeacher = null;
            target.rootLayout = null;

            // Each anonymous listener captures target, so its listener is removed before the view
            // reference is dropped. Otherwise the views would still reach the activity.
            view_msg_rlsavatar.setOnClickListener(null);
            view_msg_rlsavatar = null;
            view_msg_rlchildname.setOnClickListener(null);
            view_msg_rlchildname = null;
            view_msg_rlsbirthday.setOnClickListener(null);
            view_msg_rlsbirthday = null;
            view_msg_rlssex.setOnClickListener(null);
            view_msg_rlssex = null;
            view_msg_rlgname.setOnClickListener(null);
            view_msg_rlgname = null;
            view_msg_rlgphone.setOnClickListener(null);
            view_msg_rlgphone = null;
            view_msg_rlgpwd.setOnClickListener(null);
            view_msg_rlgpwd = null;
            view_msg_rlgstatus.setOnClickListener(null);
            view_msg_rlgstatus = null;
            view_teacher_rlavatar.setOnClickListener(null);
            view_teacher_rlavatar = null;
            view_teacher_rlname.setOnClickListener(null);
            view_teacher_rlname = null;
            view_teacher_rlphone.setOnClickListener(null);
            view_teacher_rlphone = null;
            view_teacher_rlpwd.setOnClickListener(null);
            view_teacher_rlpwd = null;
            view_sondetail_rlclass.setOnClickListener(null);
            view_sondetail_rlclass = null;
            view_common_llleft.setOnClickListener(null);
            view_common_llleft = null;

            // Clearing target is what makes a later unbind() throw at the check above.
            this.target = null;
        }
    }
}

