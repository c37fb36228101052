/*
 * Floats the texts from android:entries across the view from right to left. Each call of
 * showNextBarrage adds one new TextView, taking the texts in order and wrapping around, and puts
 * it on a random one of three rows at a random speed. While the view is attached, BarrageHandler
 * keeps making these calls, started by message 0 on attach and removed on detach. Each finished
 * TextView is removed by its animation listener.
 */
package com.syletro.itouhu.widget.barrage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 弹幕：把android:entries里的文字轮流从右往左飘过，行和速度随机；飘完的TextView由
 * RemoveOnAnimationEndListener移除。BarrageHandler在挂上窗口期间不断调用showNextBarrage。
 */
public class BarrageView extends RelativeLayout {

    /** 弹幕行数 */
    private static final int ROWS = 3;
    /** 速度范围，像素/秒 */
    private static final int MIN_SPEED = 100;
    /**
     * Both ends are included: nextInt(151) added to 100 gives 100 to 250.
     */
    private static final int MAX_SPEED = 250;

    private CharSequence[] texts;
    private int nextIndex = 0;
    private Random random = new Random();
    private BarrageHandler handler = new BarrageHandler(this);

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries});
        texts = a.getTextArray(0);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (texts != null && texts.length > 0) {
            // A view without entries never posts, so nothing is scheduled.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    final void showNextBarrage() {
        // Before the first layout the width and height are 0. The call then returns without adding
        // a view, because the rows and the start position depend on the size.
        if (texts == null || texts.length == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        BarrageItem item = new BarrageItem();
        item.textView = new TextView(getContext());
        item.textView.setText(texts[nextIndex]);
        // Round-robin order: with three texts the indexes run 0, 1, 2, 0 and so on.
        nextIndex = (nextIndex + 1) % texts.length;
        item.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.textView.setSingleLine(true);
        item.row = random.nextInt(ROWS);
        item.startX = getWidth();
        item.speed = MIN_SPEED + random.nextInt(MAX_SPEED - MIN_SPEED + 1);

        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The text is measured before it is added, so its width is known for the animation's end
        // point.
        item.textView.measure(unspecified, unspecified);
        int textWidth = item.textView.getMeasuredWidth();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows split the height evenly: in a 90 px view the tops are 0, 30 and 60.
        params.topMargin = item.row * getHeight() / ROWS;
        addView(item.textView, params);

        // 从右边界外飘到左边界外
        TranslateAnimation animation = new TranslateAnimation(item.startX, -textWidth, 0, 0);
        // Duration is distance over speed. A 400 px view, 100 px of text and 250 px/s give 500 *
        // 1000 / 250 = 2000 ms.
        animation.setDuration((item.startX + textWidth) * 1000L / item.speed);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new RemoveOnAnimationEndListener(this, item));
        item.textView.startAnimation(animation);
    }
}
