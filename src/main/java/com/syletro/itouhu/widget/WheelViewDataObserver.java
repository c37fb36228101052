/*
 * Passes adapter data changes to WheelView: onChanged calls invalidateWheel(false) and
 * onInvalidated calls invalidateWheel(true).
 */
package com.syletro.itouhu.widget;

import android.database.DataSetObserver;

final class WheelViewDataObserver extends DataSetObserver {
    final WheelView wheelView;
    WheelViewDataObserver(WheelView wearyOptions) {
            this.wheelView = wearyOptions;
        }
        @Override
		public final void onChanged() {
            wheelView.invalidateWheel(false);
        }

        @Override
		public final void onInvalidated() {
            wheelView.invalidateWheel(true);
        }
}
