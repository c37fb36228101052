package com.syletro.itouhu.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that keeps following its scroll position after the finger lifts: ScrollCheckHandler
 * polls scrollY every 20 ms until the fling has stopped, leaving the last position in lastScrollY.
 */
public class CustomScrollView extends ScrollView {

    int lastScrollY;
    Handler handler = new ScrollCheckHandler(this);

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            handler.sendMessageDelayed(handler.obtainMessage(), 20L);
        }
        return super.onTouchEvent(ev);
    }
}
