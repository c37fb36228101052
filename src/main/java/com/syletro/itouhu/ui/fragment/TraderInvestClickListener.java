/*
 * Click handler for the experience rows of the trader invest form: it changes experienceCount,
 * redraws through the fragment's static helper and hides the add row at four or more.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class TraderInvestClickListener implements View.OnClickListener {
    private final TRecruitTraderInvestFragment fragment;

    TraderInvestClickListener(final TRecruitTraderInvestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Any delete id lowers the count by one and the add id raises it by one; the commit id
        // submits and returns before the redraw.
        switch (v.getId()) {
            case R.id.ll_trader_delete_two:
                fragment.experienceCount--;
                break;
            case R.id.ll_trader_delete_three:
                fragment.experienceCount--;
                break;
            case R.id.ll_trader_delete_four:
                fragment.experienceCount--;
                break;
            case R.id.ll_trader_delete_five:
                fragment.experienceCount--;
                break;
            case R.id.ll_trader_add_experience:
                fragment.experienceCount++;
                break;
            case R.id.tv_trader_invest_commit:
                TRecruitTraderInvestFragment.commitInvestInfo(fragment);
                return;
        }

        TRecruitTraderInvestFragment.showEmptyExperience(fragment, fragment.experienceCount);

        // E.g. 3 rows plus add makes 4 and hides the add row; deleting one gives 3 and shows it
        // again.
        if (fragment.experienceCount < 4) {
            fragment.addExperienceLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.addExperienceLayout.setVisibility(View.GONE);
        }
    }
}
