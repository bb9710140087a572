/*
 * Binds a message item that either invites the user to evaluate or shows a thanks text, chosen by
 * the boolean from the attachment's b(). e() looks up the four views once from the inflated item
 * and applies optional tip text styling to the thanks view. f() runs on each bind: it reads the
 * attachment and shows exactly one of the two regions. f() relies on e() having filled the view
 * fields first, or it would dereference null views.
 */
package com.qiyukf.unicorn.ui.b;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.c_2;
import com.qiyukf.unicorn.ui.evaluate.a;

public class c extends com.qiyukf.nim.uikit.session.viewholder.b {

    private TextView o;
    private TextView m;
    private Button n;
    private View e_4;
    a p;

    @Override
    protected final boolean l() {
        return true;
    }

    @Override
    protected final int d() {
        return R.layout.ysf_message_item_evaluation;
    }

    @Override
    protected final void e() {
        e_4 = b_3.findViewById(R.id.ysf_message_item_evaluation_invitation_layout);
        m = (TextView) b_3.findViewById(R.id.ysf_message_item_evaluation_invitation);
        n = (Button) b_3.findViewById(R.id.ysf_btn_message_item_evaluation);
        o = (TextView) b_3.findViewById(R.id.ysf_message_item_evaluation_thanks);

        // Size is applied only when above zero and colour only when non-zero, so unset
        // customization values leave the layout's own styling.
        UICustomization uiCustomization = c_2.d().uiCustomization;
        if (uiCustomization != null) {
            if (uiCustomization.tipsTextSize > 0.0F) {
                o.setTextSize(uiCustomization.tipsTextSize);
            }
            if (uiCustomization.tipsTextColor != 0) {
                o.setTextColor(uiCustomization.tipsTextColor);
            }
        }
    }

    @Override
    protected final void f() {
        final com.qiyukf.unicorn.e.a.d.c attachment = (com.qiyukf.unicorn.e.a.d.c) f_3.getAttachment();

        boolean evaluated = attachment.b();
        // Both visibilities are set on every bind, so a recycled view never shows both regions or
        // neither.
        e_4.setVisibility(evaluated ? View.GONE : View.VISIBLE);
        o.setVisibility(evaluated ? View.VISIBLE : View.GONE);

        if (!evaluated) {
            m.setText(attachment.a(a_3));
            n.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The attachment is read again from f_3 when clicked instead of using the
                    // captured local, so the click uses whatever message is bound at that moment.
                    p = new a(a_3, (com.qiyukf.unicorn.e.a.d.c) f_3.getAttachment());
                    p.setCanceledOnTouchOutside(false);
                    // release the dialog reference once it calls back
                    p.a(() -> p = null);
                    p.show();
                }
            });
        } else {
            o.setText(attachment.a(a_3));
            // LinkMovementMethod makes link spans in the thanks text respond to taps; without it
            // they render but do nothing.
            o.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected final boolean m() {
        return false;
    }
}
