/*
 * Binds a SettingFragment to the views of an inflated layout through ButterKnife's Finder. bind
 * creates an InnerUnbinder, and its constructor does all the work. It looks up each required view
 * by id and stores it in the fragment's package-private fields. For the eleven clickable ids it
 * also installs a debouncing listener that forwards to the fragment's onClick. The clickable views
 * are also kept in the unbinder's own fields so unbind can later detach their listeners.
 * Afterwards the fragment's bound fields are null, and unbind may run only once.
 */
package com.zm.guoxiaotong.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.widget.CircleImageView;

/**
 * T only has to extend SettingFragment, so the same binder also works for a subclass that inherits
 * the bound fields.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The returned unbinder is the only object holding the listener-bearing views, so it is
        // the only way to reverse this binding. The fragment passes its inflated root view as
        // source.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target plus every view that received a click listener. Views bound only as fields
     * are not kept here, because unbind clears them through the target instead.
     */
    protected static class InnerUnbinder<T extends SettingFragment> implements Unbinder {
        /**
         * Non-null from construction until unbind; unbind treats null as the sign that the
         * bindings were already cleared.
         */
        protected T target;

        /**
         * Kept so unbind can still reach this view and remove its listener after target.card_7 has
         * been nulled.
         */
        private View card7View;

        private View card8View;

        private View card9View;

        private View ivAvatarView;

        private View btdetailView;

        /**
         * card1View through card6View exist only here: those cards have a click binding but no
         * field on the fragment, so these references are the sole way to detach their listeners.
         */
        private View card1View;

        private View card2View;

        private View card3View;

        private View card4View;

        private View card5View;

        private View card6View;

        /**
         * Each findRequiredView or findRequiredViewAsType call throws when source lacks the id,
         * using the description string in the error. A layout missing any of these ids therefore
         * fails the whole bind instead of leaving a null field, though assignments made before the
         * failing lookup stay in place.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The description names both the field and onClick because one view serves both.
            // castView then converts it to the field's declared type, CardView, and throws if the
            // layout uses an incompatible class.
            view = finder.findRequiredView(source, R.id.me_card_7, "field 'card_7' and method 'onClick'");
            target.card_7 = finder.castView(view, R.id.me_card_7, "field 'card_7'");
            card7View = view;
            // ButterKnife's DebouncingOnClickListener calls doClick, then ignores further clicks
            // on any debounced view until a runnable it posts to the view re-enables clicking.
            // This drops rapid double taps that would start the same screen twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // p0 is the clicked view. onClick switches on its id, which is why all eleven
                    // listeners can share one target method.
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.me_card_8, "field 'card_8' and method 'onClick'");
            target.card_8 = finder.castView(view, R.id.me_card_8, "field 'card_8'");
            card8View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.me_card_9, "field 'card_9' and method 'onClick'");
            target.card_9 = finder.castView(view, R.id.me_card_9, "field 'card_9'");
            card9View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Display-only views are located and type-checked in one call and not remembered here,
            // since they carry no listener to remove.
            target.iv_1 = finder.findRequiredViewAsType(source, R.id.me_1_iv, "field 'iv_1'", ImageView.class);
            target.iv_2 = finder.findRequiredViewAsType(source, R.id.me_2_iv, "field 'iv_2'", ImageView.class);
            target.iv_3 = finder.findRequiredViewAsType(source, R.id.me_3_iv, "field 'iv_3'", ImageView.class);
            target.iv_4 = finder.findRequiredViewAsType(source, R.id.me_4_iv, "field 'iv_4'", ImageView.class);
            target.iv_5 = finder.findRequiredViewAsType(source, R.id.me_5_iv, "field 'iv_5'", ImageView.class);
            target.iv_6 = finder.findRequiredViewAsType(source, R.id.me_6_iv, "field 'iv_6'", ImageView.class);
            target.iv_7 = finder.findRequiredViewAsType(source, R.id.me_7_iv, "field 'iv_7'", ImageView.class);
            target.iv_8 = finder.findRequiredViewAsType(source, R.id.me_8_iv, "field 'iv_8'", ImageView.class);
            target.iv_9 = finder.findRequiredViewAsType(source, R.id.me_9_iv, "field 'iv_9'", ImageView.class);
            target.tv_1 = finder.findRequiredViewAsType(source, R.id.me_1_tv, "field 'tv_1'", TextView.class);
            target.tv_2 = finder.findRequiredViewAsType(source, R.id.me_2_tv, "field 'tv_2'", TextView.class);
            target.tv_3 = finder.findRequiredViewAsType(source, R.id.me_3_tv, "field 'tv_3'", TextView.class);
            target.tv_4 = finder.findRequiredViewAsType(source, R.id.me_4_tv, "field 'tv_4'", TextView.class);
            target.tv_5 = finder.findRequiredViewAsType(source, R.id.me_5_tv, "field 'tv_5'", TextView.class);
            target.tv_6 = finder.findRequiredViewAsType(source, R.id.me_6_tv, "field 'tv_6'", TextView.class);
            target.tv_7 = finder.findRequiredViewAsType(source, R.id.me_7_tv, "field 'tv_7'", TextView.class);
            target.tv_8 = finder.findRequiredViewAsType(source, R.id.me_8_tv, "field 'tv_8'", TextView.class);
            target.tv_9 = finder.findRequiredViewAsType(source, R.id.me_9_tv, "field 'tv_9'", TextView.class);
            // The avatar is both a bound field and a click source, so it gets the same three steps
            // as the cards: cast into the field, remember, attach listener.
            view = finder.findRequiredView(source, R.id.me_ivavatar, "field 'ivAvatar' and method 'onClick'");
            target.ivAvatar = finder.castView(view, R.id.me_ivavatar, "field 'ivAvatar'");
            ivAvatarView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tvName = finder.findRequiredViewAsType(source, R.id.me_tvname, "field 'tvName'", TextView.class);
            target.tvSchool = finder.findRequiredViewAsType(source, R.id.me_tvschool, "field 'tvSchool'", TextView.class);
            view = finder.findRequiredView(source, R.id.me_btdetail, "field 'btdetail' and method 'onClick'");
            target.btdetail = finder.castView(view, R.id.me_btdetail, "field 'btdetail'");
            btdetailView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The ids numbered 6 and 9 feed circleImageView_1 and circleImageView_2; the fragment
            // shows at most one of them, chosen by typeId.
            target.circleImageView_1 = finder.findRequiredViewAsType(source, R.id.me_set_circleimage_6, "field 'circleImageView_1'", CircleImageView.class);
            target.circleImageView_2 = finder.findRequiredViewAsType(source, R.id.me_set_circleimage_9, "field 'circleImageView_2'", CircleImageView.class);
            // Cards 1 to 6 are looked up only for their click binding. The description omits a
            // field because the fragment declares none for them.
            view = finder.findRequiredView(source, R.id.me_card_1, "method 'onClick'");
            card1View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.me_card_2, "method 'onClick'");
            card2View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.me_card_3, "method 'onClick'");
            card3View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.me_card_4, "method 'onClick'");
            card4View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.me_card_5, "method 'onClick'");
            card5View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.me_card_6, "method 'onClick'");
            card6View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * First the fragment's bound fields are cleared, then each stored view loses its listener.
         * Each anonymous listener captured target, so a view that outlived the fragment's layout
         * would otherwise keep the fragment reachable.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A second call fails here, because the first call ends by nulling this.target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.card_7 = null;
            target.card_8 = null;
            target.card_9 = null;
            target.iv_1 = null;
            target.iv_2 = null;
            target.iv_3 = null;
            target.iv_4 = null;
            target.iv_5 = null;
            target.iv_6 = null;
            target.iv_7 = null;
            target.iv_8 = null;
            target.iv_9 = null;
            target.tv_1 = null;
            target.tv_2 = null;
            target.tv_3 = null;
            target.tv_4 = null;
            target.tv_5 = null;
            target.tv_6 = null;
            target.tv_7 = null;
            target.tv_8 = null;
            target.tv_9 = null;
            target.ivAvatar = null;
            target.tvName = null;
            target.tvSchool = null;
            target.btdetail = null;
            target.circleImageView_1 = null;
            target.circleImageView_2 = null;

            // The stored views are non-null at this point, because the constructor assigns every
            // one of them before it returns.
            card7View.setOnClickListener(null);
            card7View = null;
            card8View.setOnClickListener(null);
            card8View = null;
            card9View.setOnClickListener(null);
            card9View = null;
            ivAvatarView.setOnClickListener(null);
            ivAvatarView = null;
            btdetailView.setOnClickListener(null);
            btdetailView = null;
            card1View.setOnClickListener(null);
            card1View = null;
            card2View.setOnClickListener(null);
            card2View = null;
            card3View.setOnClickListener(null);
            card3View = null;
            card4View.setOnClickListener(null);
            card4View = null;
            card5View.setOnClickListener(null);
            card5View = null;
            card6View.setOnClickListener(null);
            card6View = null;

            // Cleared last: it is both the guard tested at the top and this unbinder's own
            // reference to the fragment.
            this.target = null;
        }
    }
}
