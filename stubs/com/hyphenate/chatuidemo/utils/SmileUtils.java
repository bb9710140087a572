/*
 * Stand-in for the Hyphenate demo module (com.hyphenate.chatuidemo.utils.SmileUtils). The demo draws its
 * emoticon codes as images from its own drawables, which this build lacks, so the text comes back as a
 * Spannable with the codes left as written.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;

public class SmileUtils {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return spannableFactory.newSpannable(text);
    }
}
