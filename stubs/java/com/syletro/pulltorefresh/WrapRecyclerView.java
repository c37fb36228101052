/*
 * Stand-in for the pull-to-refresh library's recycler (com.syletro.pulltorefresh.WrapRecyclerView):
 * a plain RecyclerView, the scrollable child of a PullToRefreshLayout.
 */
package com.syletro.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
