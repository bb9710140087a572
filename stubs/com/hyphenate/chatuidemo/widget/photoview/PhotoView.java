/* Stand-in for the demo module's PhotoView (com.hyphenate.chatuidemo.widget.photoview.PhotoView): a plain ImageView, without pinch zoom. */
package com.hyphenate.chatuidemo.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
