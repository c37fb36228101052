/*
 * A ViewPager whose interception of child touch events is gated by a flag that starts on. While
 * the flag is off it never steals a gesture from its children, and enableIntercept turns it back
 * on.
 */
package com.syletro.itouhu.widget.cycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

    private boolean interceptEnabled = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void enableIntercept() {
        this.interceptEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.interceptEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }
}
