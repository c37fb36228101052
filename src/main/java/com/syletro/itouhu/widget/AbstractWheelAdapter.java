package com.syletro.itouhu.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text wheel adapter: every item is a centred single-line TextView showing getItemText(index).
 */
public abstract class AbstractWheelAdapter extends ObservableWheelAdapter {

    /** 默认字号（sp） */
    private static final int DEFAULT_TEXT_SIZE = 20;
    /** init()之后使用的选择器字号（sp） */
    private static final int PICKER_TEXT_SIZE = 16;
    /** 条目文字颜色 */
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    /** 条目上下内边距（dp） */
    private static final int ITEM_PADDING = 8;

    protected Context context;

    private int textSize = DEFAULT_TEXT_SIZE;

    /**
     * Constructor
     * @param context the current context
     */
    protected AbstractWheelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the item at index, or null if there is none.
     */
    public abstract CharSequence getItem(int index);

    /**
     * Returns the text shown for the item at index.
     */
    public CharSequence getItemText(int index) {
        return getItem(index);
    }

    /**
     * Switches the items to the smaller text size of the picker popups. Subclasses call it last in
     * their constructors.
     */
    protected void init() {
        textSize = PICKER_TEXT_SIZE;
    }

    /**
     * Configures the text view of an item. Subclasses may change it further after calling super.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setSingleLine(true);
        int padding = (int) (ITEM_PADDING * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // 越界的位置没有条目，滚轮在那里留空
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        configureTextView(textView);
        return textView;
    }
}
