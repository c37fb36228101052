/*
 * Click handler whose onClick returns at once, so a view using it swallows clicks without any
 * action.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class RecruitTraderNoOpListener implements View.OnClickListener {
    private TRecruitTraderActivity activity;

    RecruitTraderNoOpListener(TRecruitTraderActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        return;
    }
}
