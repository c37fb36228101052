/*
 * Stand-in for the pull-to-refresh library's layout (com.syletro.pulltorefresh.PullToRefreshLayout).
 * It holds one scrollable child (a PullableListView, WrapRecyclerView or other view, from XML or
 * code). A pull down while the child is at its top shows a header and, released far enough,
 * calls the listener's onPullDownToRefresh; a pull up while the child is at its bottom shows a
 * footer and calls onPullUpToRefresh. The finish calls (0 success, 1 failure) show the result
 * briefly and hide the header or footer. Its users call several members in two vocabularies;
 * both are here.
 */
package com.syletro.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

public class PullToRefreshLayout extends ViewGroup {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_LOADING = 3;
    private static final int STATE_DONE = 4;

    /** How long a finish call shows its result before the header or footer hides. */
    private static final long RESULT_SHOW_MILLIS = 500;

    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;

    private OnRefreshListener listener;
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;
    private boolean loadMoreComplete;

    private int state = STATE_IDLE;
    /** Positive: the header shows above the child; negative: the footer shows below it. */
    private int offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean pullingDown;

    private final Runnable hideIndicator = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeIndicator(context, "下拉刷新");
        footer = makeIndicator(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private static TextView makeIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The one child that is neither header nor footer. */
    public View getScrollableView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    public void setPullDownEnabled(boolean enabled) {
        pullDownEnabled = enabled;
    }

    public void setPullUpEnabled(boolean enabled) {
        pullUpEnabled = enabled;
    }

    /** Same as setPullUpEnabled. */
    public void setLoadMoreEnabled(boolean enabled) {
        setPullUpEnabled(enabled);
    }

    /** Same as setPullUpEnabled. */
    public void setPullLoadEnabled(boolean enabled) {
        setPullUpEnabled(enabled);
    }

    /** true: everything is loaded, a pull up does nothing until this is set false again. */
    public void setLoadMoreComplete(boolean complete) {
        loadMoreComplete = complete;
    }

    /** true starts a load more as a pull up would; false ends a running one at once. */
    public void setLoadingMore(boolean loading) {
        if (loading) {
            if (state == STATE_IDLE) {
                startLoadMore();
            }
        } else {
            finishLoadMore();
        }
    }

    /** Ends a refresh: 0 success, 1 failure. */
    public void refreshFinish(int result) {
        if (state == STATE_REFRESHING) {
            header.setText(result == 0 ? "刷新成功" : "刷新失败");
            showResult();
        }
    }

    /** Same as refreshFinish: the header hides after the result has shown. */
    public void finishRefreshDelayed(int result) {
        refreshFinish(result);
    }

    /** Ends a load more: 0 success, 1 failure. */
    public void loadMoreFinish(int result) {
        if (state == STATE_LOADING) {
            footer.setText(result == 0 ? "加载成功" : "加载失败");
            showResult();
        }
    }

    /** Same as loadMoreFinish. */
    public void setFooterState(int result) {
        loadMoreFinish(result);
    }

    /** Ends a load more at once, without showing a result. */
    public void finishLoadMore() {
        if (state == STATE_LOADING) {
            reset();
        }
    }

    private void showResult() {
        state = STATE_DONE;
        removeCallbacks(hideIndicator);
        postDelayed(hideIndicator, RESULT_SHOW_MILLIS);
    }

    private void reset() {
        removeCallbacks(hideIndicator);
        state = STATE_IDLE;
        dragging = false;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
        setOffset(0);
    }

    private void setOffset(int newOffset) {
        if (offset != newOffset) {
            offset = newOffset;
            requestLayout();
        }
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        header.setText("正在刷新...");
        setOffset(indicatorHeight);
        if (listener != null) {
            listener.onPullDownToRefresh();
        } else {
            reset();
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        footer.setText("正在加载...");
        setOffset(-indicatorHeight);
        if (listener != null) {
            listener.onPullUpToRefresh();
        } else {
            reset();
        }
    }

    private boolean canPullDown(View content) {
        return pullDownEnabled && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp(View content) {
        return pullUpEnabled && !loadMoreComplete && (content == null || !content.canScrollVertically(1));
    }

    /** Starts a drag when the finger has moved past the slop in a direction the child allows. */
    private boolean startDragIfPulled(float y) {
        if (state != STATE_IDLE) {
            return false;
        }
        float dy = y - downY;
        View content = getScrollableView();
        if (dy > touchSlop && canPullDown(content)) {
            pullingDown = true;
        } else if (dy < -touchSlop && canPullUp(content)) {
            pullingDown = false;
        } else {
            return false;
        }
        dragging = true;
        state = STATE_PULLING;
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startDragIfPulled(ev.getY());
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDragIfPulled(ev.getY())) {
                    return true;
                }
                float y = ev.getY();
                // Half the finger's travel, held to the side the drag started on.
                int moved = offset + (int) ((y - lastY) / 2);
                lastY = y;
                setOffset(pullingDown ? Math.max(moved, 0) : Math.min(moved, 0));
                if (pullingDown) {
                    header.setText(offset >= indicatorHeight ? "松开刷新" : "下拉刷新");
                } else {
                    footer.setText(-offset >= indicatorHeight ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (pullingDown && offset >= indicatorHeight) {
                        startRefresh();
                    } else if (!pullingDown && -offset >= indicatorHeight) {
                        startLoadMore();
                    } else {
                        reset();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getScrollableView();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        int indicatorWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorHeightSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(indicatorWidthSpec, indicatorHeightSpec);
        footer.measure(indicatorWidthSpec, indicatorHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View content = getScrollableView();
        int contentHeight = content != null ? content.getMeasuredHeight() : b - t;
        header.layout(0, offset - indicatorHeight, width, offset);
        if (content != null) {
            content.layout(0, offset, width, offset + contentHeight);
        }
        footer.layout(0, offset + contentHeight, width, offset + contentHeight + indicatorHeight);
    }
}
