/*
 * Stand-in for the pull-to-refresh library's list (com.syletro.pulltorefresh.PullableListView):
 * a plain ListView, the scrollable child of a PullToRefreshLayout.
 */
package com.syletro.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
