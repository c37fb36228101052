/*
 * Stacks a body text above a toggle link. Each new text is laid out in full, and after layout a
 * posted LineCountRunnable supplies the line count. onLineCountReady then folds text longer than
 * five lines to five, ends it with an ellipsis and shows the toggle as 全文. handleClick switches
 * between the full text and the folded text.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文本：超过MAX_LINES行时先收起，点“全文”展开，点“收起”再收起。
 */
public class CustomTextView extends LinearLayout {

    /** 收起时显示的行数 */
    private static final int MAX_LINES = 5;
    private static final int CONTENT_TEXT_COLOR = 0xFF333333;
    private static final int TOGGLE_TEXT_COLOR = 0xFF3F7FBF;

    /**
     * Package-private, like mLineCount, onLineCountReady and handleClick, so other classes in this
     * package can reach them.
     */
    TextView mContentTextView;
    private TextView mToggleTextView;
    /** 全部文字的行数，布局之后由LineCountRunnable填入 */
    int mLineCount;
    private boolean mExpanded;
    /** 新文字还没有数过行数 */
    private boolean mLineCountPending;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentTextView = new TextView(context);
        mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentTextView.setTextColor(CONTENT_TEXT_COLOR);
        addView(mContentTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mToggleTextView = new TextView(context);
        mToggleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mToggleTextView.setTextColor(TOGGLE_TEXT_COLOR);
        mToggleTextView.setVisibility(GONE);
        mToggleTextView.setOnClickListener(new TextViewClickListener(this));
        addView(mToggleTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows text in full first; once laid out, text longer than MAX_LINES lines is folded.
     */
    public void setContentText(CharSequence text, TextView.BufferType type) {
        mExpanded = false;
        mLineCount = 0;
        // Lifting the limit first makes the next line count cover the whole text, not the five
        // lines of an earlier fold.
        mContentTextView.setMaxLines(Integer.MAX_VALUE);
        mContentTextView.setEllipsize(null);
        mContentTextView.setText(text, type);
        mToggleTextView.setVisibility(GONE);
        mLineCountPending = true;
        requestLayout();
    }

    /**
     * setCustomText and setContent do exactly what setContentText does.
     */
    public void setCustomText(CharSequence text, TextView.BufferType type) {
        setContentText(text, type);
    }

    public void setContent(CharSequence text, TextView.BufferType type) {
        setContentText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The flag is cleared as it is read, so later layouts of the same text post no further
        // count.
        if (mLineCountPending) {
            mLineCountPending = false;
            // 布局完成后才能拿到行数
            post(new LineCountRunnable(this));
        }
    }

    void onLineCountReady() {
        // Text of 8 lines folds to 5; text of 5 lines or fewer stays whole, and the toggle stays
        // hidden.
        if (mLineCount > MAX_LINES) {
            mExpanded = false;
            mContentTextView.setMaxLines(MAX_LINES);
            mContentTextView.setEllipsize(TextUtils.TruncateAt.END);
            mToggleTextView.setText("全文");
            mToggleTextView.setVisibility(VISIBLE);
        }
    }

    void handleClick() {
        // The first click after a fold expands, because the fold sets mExpanded to false.
        mExpanded = !mExpanded;
        mContentTextView.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_LINES);
        mContentTextView.setEllipsize(mExpanded ? null : TextUtils.TruncateAt.END);
        mToggleTextView.setText(mExpanded ? "收起" : "全文");
    }
}
