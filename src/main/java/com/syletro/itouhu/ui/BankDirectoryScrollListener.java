/*
 * Keeps a pinned letter header over the bank list in step with scrolling. On each scroll it shows
 * the letter of the first visible row. When the next row starts a new letter section, it pushes
 * the header up by the overlap, so the next section appears to push it off. selectedIndex on the
 * activity remembers the last first-visible row between calls.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.syletro.itouhu.ui.item.LetterIndexedItem;

/**
 * 滚动监听.
 */
final class BankDirectoryScrollListener implements AbsListView.OnScrollListener {

    final BankDirectoryActivity activity;

    BankDirectoryScrollListener(final BankDirectoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.adapter != null) {
            // Takes the letter code of the row after the first visible one, then the first
            // position holding that letter. If that position is the next row, a new section starts
            // right below the top row.
            final int nextSetcion = activity.adapter.getLetterCode(firstVisibleItem + 1);
            final int nextSetcionPosition = activity.adapter.getPositionForLetter(nextSetcion);
            // The header letter and margin are reset only when the first visible row changes, not
            // on every scroll callback.
            if (firstVisibleItem != activity.selectedIndex) {
                // 设置顶部字母和位置
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.letterLayout.getLayoutParams();
                params.topMargin = 0;
                activity.letterLayout.setLayoutParams(params);
                // getItems is indexed by list position, so it needs one entry per row.
                LetterIndexedItem item = activity.adapter.getItems().get(firstVisibleItem);
                activity.letterText.setText(item.getLetter());
            }
            if (nextSetcionPosition == firstVisibleItem + 1) {
                View childView = view.getChildAt(0);
                if (childView != null) {
                    int titleHeight = activity.letterLayout.getHeight();
                    int bottom = childView.getBottom();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.letterLayout.getLayoutParams();
                    // Example: with a header 40 px high and the top row's bottom at 25 px,
                    // topMargin becomes -15 and the header shifts up 15 px. Once the bottom is 40
                    // or more, the margin returns to 0.
                    if (bottom < titleHeight) {
                        float pushedDistance = bottom - titleHeight;
                        params.topMargin = (int) pushedDistance;
                        activity.letterLayout.setLayoutParams(params);
                    } else {
                        if (params.topMargin != 0) {
                            params.topMargin = 0;
                            activity.letterLayout.setLayoutParams(params);
                        }
                    }
                }
            }
            // Recorded last so that the next call compares against this row.
            activity.selectedIndex = firstVisibleItem;
        }
    }
}
