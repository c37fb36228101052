/*
 * Lays out one equal-width tab per title and shows the chosen tab's panel in one shared
 * PopupWindow anchored under the bar. Tapping a tab closes any open panel, colours that tab in the
 * theme colour and shows its panel. Tapping the open tab again only closes it. closeMenu resets
 * all tab colours as well as dismissing, and setTabText renames the tab that was opened last.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syletro.itouhu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：一排标签，点一个标签在下方展开它的面板，再点同一个标签收起。
 */
public class DropDownMenu extends LinearLayout implements View.OnClickListener {

    private static final int TAB_TEXT_COLOR = 0xFF333333;

    private List<TextView> tabViews = new ArrayList<TextView>();
    private List<View> popupViews;
    private PopupWindow popupWindow;
    /** 打开着的或最后打开的标签；还没打开过时是最后一个标签 */
    private int currentTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 不抢焦点，返回键仍由Activity处理，由它调用closeMenu
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * One tab per title; popupViews.get(i) is the panel of tab i.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        // popupViews needs at least as many entries as tabTexts, since onClick looks up the panel
        // by tab index.
        this.popupViews = popupViews;
        removeAllViews();
        tabViews.clear();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (String text : tabTexts) {
            TextView tab = new TextView(getContext());
            tab.setText(text);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(TAB_TEXT_COLOR);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tab);
        }
        // Before any tab opens, setTabText renames the last tab; an empty title list leaves -1,
        // and setTabText then does nothing.
        currentTab = tabViews.size() - 1;
    }

    /**
     * Sets the title of the current tab.
     */
    public void setTabText(String text) {
        if (currentTab >= 0) {
            tabViews.get(currentTab).setText(text);
        }
    }

    public void setSelectedText(String text) {
        setTabText(text);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void closeMenu() {
        popupWindow.dismiss();
        for (TextView tab : tabViews) {
            tab.setTextColor(TAB_TEXT_COLOR);
        }
    }

    public void dismiss() {
        closeMenu();
    }

    @Override
    public void onClick(View v) {
        // Only tabs get this listener, so position is always a valid tab index.
        int position = tabViews.indexOf(v);
        if (isShowing() && position == currentTab) {
            closeMenu();
            return;
        }
        // Closing first resets the colour of the tab that was highlighted before the new one is
        // coloured.
        closeMenu();
        currentTab = position;
        tabViews.get(position).setTextColor(getResources().getColor(R.color.theme_primary));
        View panel = popupViews.get(position);
        // 上次收起的面板可能还挂在旧的弹窗容器上（收起动画未完）
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        popupWindow.setContentView(panel);
        // Anchored to the whole bar, so the panel opens under the bar and not under the tapped
        // tab.
        popupWindow.showAsDropDown(this);
    }
}
