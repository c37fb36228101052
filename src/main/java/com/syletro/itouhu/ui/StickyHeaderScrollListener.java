/*
 * Keeps a floating letter header over the software list in step with scrolling. It shows the first
 * visible row's pinyin letter, and when the next section's first row arrives it shifts the header
 * up so the new section pushes it away. selectedPosition remembers the last first visible row
 * between calls.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class StickyHeaderScrollListener implements OnScrollListener {
  final SoftwareDirectoryActivity activity;

  StickyHeaderScrollListener(SoftwareDirectoryActivity activity) {
    this.activity = activity;
  }

  public final void onScrollStateChanged(AbsListView absListView, int state) {
  }

  public final void onScroll(AbsListView absListView, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    if (activity.adapter != null) {
      // Finds the section of the row just below the top one, then that section's first row.
      int sectionPosition =
          activity.adapter.getSectionForPosition(firstVisibleItem + 1);
      int sectionRowStart = activity.adapter.getPositionForSection(sectionPosition);

      // The letter text and the margin are reset only when the top row changes.
      if (firstVisibleItem != activity.selectedPosition) {
        MarginLayoutParams params =
            (MarginLayoutParams) activity.letterLayout.getLayoutParams();
        params.topMargin = 0;

        activity.letterLayout.setLayoutParams(params);
        activity.letterText.setText(activity.adapter.getItems()
            .get(firstVisibleItem).getPinyinLetter());
      }

      // The next row starts a new section; for example, a header 40 px high over a top row whose
      // bottom is at 25 px gives a top margin of -15, moving the header up by 15 px.
      if (sectionRowStart == firstVisibleItem + 1) {
        View firstChildView = absListView.getChildAt(0);
        if (firstChildView != null) {
          int letterLayoutHeight = activity.letterLayout.getHeight();
          int firstChildViewBottom = firstChildView.getBottom();
          MarginLayoutParams params =
              (MarginLayoutParams) activity.letterLayout.getLayoutParams();
          if (firstChildViewBottom < letterLayoutHeight) {
            params.topMargin = (firstChildViewBottom - letterLayoutHeight);
            activity.letterLayout.setLayoutParams(params);
          } else if (params.topMargin != 0) {
            params.topMargin = 0;
            activity.letterLayout.setLayoutParams(params);
          }
        }
      }

      activity.selectedPosition = firstVisibleItem;
    }
  }
}
