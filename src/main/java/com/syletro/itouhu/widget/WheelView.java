/*
 * Draws a vertical picker: the adapter's items are stacked around a centre row, shifted by
 * scrollingOffset pixels, and two lines mark the current item. Touches go to the scroller, which
 * calls doScroll back through its callback. doScroll folds every whole item passed into
 * currentItem through setCurrentItem, which notifies the changing listeners. The item height is
 * measured lazily on item 0 and cached. invalidateWheel(true) drops that height and the reused
 * item views, so they are rebuilt from the current adapter.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖向滚动的条目，中间两条线之间的是当前项。
 * WheelScroller turns touches into doScroll deltas through WheelViewCallback; adapter changes
 * arrive through WheelViewDataObserver.
 */
public class WheelView extends View {

    /** 可见条目数 */
    private static final int VISIBLE_ITEMS = 5;
    /** 当前项上下两条线的颜色 */
    private static final int LINE_COLOR = 0xFFD0D0D0;

    /**
     * May be null. onDraw and onTouchEvent rely on getItemHeight returning 0 without an adapter,
     * which holds because setViewAdapter resets the cached height.
     */
    private WheelAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    /** 条目高度，0表示尚未测量 */
    private int itemHeight = 0;

    // 以下三个成员由WheelViewCallback直接读写
    WheelScroller scroller;
    boolean scrollingPerformed;
    /**
     * Pixels by which every row is drawn shifted down from its rest position. A positive value
     * moves the items down, so lower indexes come toward the centre.
     */
    int scrollingOffset;

    /** 传给适配器的父容器，只用于创建条目，不挂在窗口上 */
    private LinearLayout itemsParent;
    /** 按可见位置复用的条目视图 */
    private List<View> itemViews = new ArrayList<View>();
    /** 测量条目高度用的视图 */
    private View measureView;
    private Paint linePaint;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    /**
     * Created once and kept, so setViewAdapter can unregister the very observer it registered on
     * the old adapter.
     */
    private DataSetObserver dataObserver = new WheelViewDataObserver(this);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(LINE_COLOR);
        // The marker lines are one density-independent pixel thick.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        scroller = new WheelScroller(context, new WheelViewCallback(this));
    }

    public final void setViewAdapter(WheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerObserver(dataObserver);
            // A shorter new adapter moves the current item onto its last item, without notifying.
            int count = viewAdapter.getItemsCount();
            // For example, a current item of 10 with a new 5-item adapter becomes 4, and an empty
            // adapter gives 0.
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
        }
        // Clears the caches because the old item views and height came from the previous adapter.
        invalidateWheel(true);
    }

    public final void setAdapter(WheelAdapter adapter) {
        setViewAdapter(adapter);
    }

    /**
     * A cyclic wheel goes on from the last item to the first.
     */
    public final void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        // Caches are kept, since cyclic mode only changes which index each row shows, and indexAt
        // reads that at draw time.
        invalidateWheel(false);
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item and tells the changing listeners if it changed. On a cyclic
     * wheel the index wraps; otherwise an index out of range is ignored.
     */
    public final void setCurrentItem(int index) {
        // The empty check also keeps the cyclic wrap below from taking a remainder by zero.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                // With 5 items, -7 becomes -2 and then 3, and 12 becomes 2.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            // The offset was measured from the old current item's rest position, so it is reset.
            // doScroll saves it before this call and restores an adjusted value afterwards.
            scrollingOffset = 0;
            currentItem = index;
            // Listeners are told only on a real change; setting the same index again just redraws.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(index);
            }
        }
        invalidate();
    }

    public final void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public final void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Redraws the wheel; with clearCaches the item views and the item height are built anew.
     */
    void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemViews.clear();
            measureView = null;
            itemHeight = 0;
            scrollingOffset = 0;
            requestLayout();
        }
        invalidate();
    }

    /**
     * Moves the wheel by delta pixels. Whole items passed become the new current item, and the
     * rest stays in scrollingOffset, within half an item of it.
     */
    void doScroll(int delta) {
        // The delta is added before the checks, so motion made while there is no height or no item
        // still builds up in the offset.
        scrollingOffset += delta;
        int height = getItemHeight();
        int itemCount = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (height == 0 || itemCount == 0) {
            return;
        }
        // Java's division and remainder truncate toward zero, so negative offsets mirror positive
        // ones. With height 40 and offset 90, count is 2 and fixPos 10, which is at most 20, so it
        // drops to 0. With offset 110, fixPos 30 moves one item further: count 3, and the offset
        // left is 110 - 120 = -10.
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int fixPos = scrollingOffset % height;
        // 超过半个条目才算到下一项
        if (Math.abs(fixPos) <= height / 2) {
            fixPos = 0;
        }
        if (isCyclic) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            // Count becomes negative here, the number of items moved toward the last item.
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // setCurrentItem clears the offset, so it is kept here first
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        // Subtracting the items passed leaves the remainder relative to the new current item.
        scrollingOffset = offset - count * height;
        // Only a positive offset is capped. An offset above the view height is folded back to
        // between one and two view heights: 450 in a 200 px view becomes 250.
        if (scrollingOffset > getHeight() && getHeight() > 0) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * The height of one item, measured on item 0; 0 while the adapter is empty.
     */
    private int getItemHeight() {
        // Item 0 is measured once, and measureView is handed back to the adapter as the view to
        // reuse.
        if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            measureView = viewAdapter.getView(0, measureView, itemsParent);
            if (measureView != null) {
                // Unspecified specs let the item take its natural size.
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                measureView.measure(unspecified, unspecified);
                itemHeight = measureView.getMeasuredHeight();
            }
        }
        return itemHeight;
    }

    /**
     * The adapter index shown k items below the current one, or -1 if there is none.
     */
    private int indexAt(int k) {
        // Cyclic wrap example: with 5 items, current 0 and k -2 give 3. A non-cyclic wheel returns
        // -1 past either end, and callers skip that row.
        int itemCount = viewAdapter.getItemsCount();
        int index = currentItem + k;
        if (isCyclic) {
            while (index < 0) {
                index += itemCount;
            }
            return index % itemCount;
        }
        return index >= 0 && index < itemCount ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without items the height is 0, so the wanted height is only the padding.
        int height = getItemHeight();
        int width = 0;
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // 宽度取可见范围内最宽的条目
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Half is 2, so the five rows k -2..2 around the current item are measured.
            int half = VISIBLE_ITEMS / 2;
            for (int k = -half; k <= half; k++) {
                int index = indexAt(k);
                if (index < 0) {
                    continue;
                }
                // A null view to reuse is passed, because these views are only measured here and
                // never kept.
                View view = viewAdapter.getView(index, null, itemsParent);
                if (view != null) {
                    view.measure(unspecified, unspecified);
                    width = Math.max(width, view.getMeasuredWidth());
                }
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        // Five item rows plus vertical padding; resolveSize then fits this to the parent's spec.
        int wantedHeight = height * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getItemHeight();
        if (height == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the centre row, where the current item rests when the offset is 0.
        int centerTop = (getHeight() - height) / 2;
        // 多画上下各一项，滚动时边缘不会露白
        int half = getHeight() / (2 * height) + 2;
        int slot = 0;
        for (int k = -half; k <= half; k++, slot++) {
            // itemViews grows to one entry per row, numbered from the top, so each row reuses the
            // view it last held.
            if (itemViews.size() <= slot) {
                itemViews.add(null);
            }
            int index = indexAt(k);
            if (index < 0) {
                continue;
            }
            View view = viewAdapter.getView(index, itemViews.get(slot), itemsParent);
            itemViews.set(slot, view);
            if (view == null) {
                continue;
            }
            // Item views are never attached to a window. Each one is measured and laid out at
            // content width by item height, then drawn through a translated canvas.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            canvas.save();
            // Row k sits k item heights from the centre row, moved by the scrolling offset.
            canvas.translate(getPaddingLeft(), centerTop + k * height + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // The lines span the full view width, padding included.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled or has no items, touches fall back to View's own handling and
        // the scroller is not fed.
        if (!isEnabled() || getItemHeight() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // 滚动时不让外层容器截走触摸事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scroller's answer decides whether the event is consumed.
        return scroller.handleTouchEvent(event);
    }
}
