/*
 * Draws the 27 labels A-Z and # in equal rows and maps a touch's height to one of those rows.
 * While a finger is down, the bar gets a tinted background, and each new row under the finger is
 * passed to the listener and shown in letterNotice. Lifting or cancelling clears the choice and
 * hides the notice. chosen is shared by onTouchEvent and onDraw, so the touched letter is drawn
 * highlighted and bold.
 */
package com.syletro.itouhu.widget.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z和#竖排，手指按到哪个字母就把它交给OnLetterChangedListener，
 * 同时在letterNotice里放大显示，抬起后隐藏。
 */
public class SideBar extends View {

    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };
    private static final int TEXT_COLOR = 0xFF666666;
    private static final int CHOSEN_TEXT_COLOR = 0xFF3F7FBF;
    private static final int TOUCHED_BACKGROUND = 0x22000000;

    private OnLetterChangedListener listener;
    private TextView letterNotice;
    /** 当前按着的字母下标，-1表示没有按 */
    private int chosen = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetterNotice(TextView letterNotice) {
        this.letterNotice = letterNotice;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Rows divide the content height: 540 px gives 20 px per letter.
        float rowHeight = (float) height / LETTERS.length;
        // The text size is 80% of the row height or of the view width, whichever is smaller, so
        // letters fit a narrow bar.
        paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? CHOSEN_TEXT_COLOR : TEXT_COLOR);
            paint.setFakeBoldText(i == chosen);
            // 文字基线放在每一行的中间偏下
            float y = getPaddingTop() + rowHeight * i + (rowHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return false;
        }
        // With 540 px of content and no padding, a touch at y 100 gives 100 / 540 * 27 = 5, which
        // is "F". The clamp maps drags above the top or below the bottom to "A" or "#".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                setBackgroundColor(0);
                if (letterNotice != null) {
                    letterNotice.setVisibility(View.GONE);
                }
                break;
            default:
                setBackgroundColor(TOUCHED_BACKGROUND);
                // The listener fires only when the row changes, so dragging within one letter does
                // not repeat the callback.
                if (index != chosen) {
                    chosen = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    if (letterNotice != null) {
                        letterNotice.setText(LETTERS[index]);
                        letterNotice.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        invalidate();
        // Every event after the height check is consumed, so the bar keeps receiving move and up
        // events for the gesture.
        return true;
    }
}
