/*
 * Click handler for the position rows of the invest apply form: it adjusts positionCount, redraws
 * the rows and shows the add row below four, or submits.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class RtdInvestClickListener implements View.OnClickListener {
    private final TApplyRTDInvestFragment fragment;

    RtdInvestClickListener(final TApplyRTDInvestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Each delete id lowers the count by one whichever row it belongs to, and the add id
        // raises it by one; e.g. 3 plus add gives 4, which hides the add row.
        switch (v.getId()) {
            case R.id.ll_rtd_delete_two:
                fragment.positionCount--;
                break;
            case R.id.ll_rtd_delete_three:
                fragment.positionCount--;
                break;
            case R.id.ll_rtd_delete_four:
                fragment.positionCount--;
                break;
            case R.id.ll_rtd_delete_five:
                fragment.positionCount--;
                break;
            case R.id.ll_rtd_add_position:
                fragment.positionCount++;
                break;
            // Submitting returns at once and skips the redraw; an unlisted id falls through to the
            // redraw with the count unchanged.
            case R.id.tv_rtd_invest_commit:
                fragment.submitApply();
                return;
        }

        fragment.showPositions(fragment.positionCount);

        if (fragment.positionCount < 4) {
            fragment.addPositionLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.addPositionLayout.setVisibility(View.GONE);
        }


    }
}
