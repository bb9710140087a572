/*
 * Mirrors a ListAdapter into this FlowLayout. setAdapter swaps which adapter the shared observer
 * watches. Every change or invalidation of that adapter, like the swap itself, rebuilds all
 * children from scratch through bindTags.
 */
package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * Shows the views of its adapter (one per tag) side by side, wrapping to new lines like
 * FlowLayout. The tags are rebuilt whenever the adapter reports a change.
 */
public class TagCloudLayout extends FlowLayout {

    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindTags();
        }

        @Override
        public void onInvalidated() {
            bindTags();
        }
    };

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its later changes from rebuilding this layout with
        // the new adapter's views.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindTags();
    }

    private void bindTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Passing null as the convert view makes the adapter create a new view for each position
        // on every rebuild; a null adapter leaves the layout empty.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
