/*
 * Opens a ProvinceCityDialog for whichever of the ten start and end time fields was clicked, five
 * rows of each, passing the fragment's currentYear and a listener that writes the picked pair back
 * into that same field.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.ProvinceCityDialog;

/**
 * One instance serves all ten fields; each listener it creates keeps a reference to it and reaches
 * the fields through fragment.
 */
final class TraderTimeClickListener implements View.OnClickListener {
    /**
     * Package-private because the start and end time listeners read parent.fragment to set their
     * TextView.
     */
    final TRecruitTraderInvestFragment fragment;

    TraderTimeClickListener(final TRecruitTraderInvestFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v) {
        // Each id is paired with the listener named for the same field, so a field shows only its
        // own pick; a new row needs a new id, case and listener class.
        switch (v.getId()) {
            case R.id.tv_trader_start_time_one:
                // Every click builds a new dialog, starting from currentYear. The new dialog
                // replaces the one held in cityDialog, so only the latest is kept. The two
                // picked ints come back as "first-second", with the second padded to two digits.
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new StartTimeOneListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            // Same pattern as above: the title and currentYear are shared, and only the listener
            // and target field change.
            case R.id.tv_trader_end_time_one:
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new EndTimeOneListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            // Rows two to five repeat the start and end pair of cases for that row's fields.
            case R.id.tv_trader_start_time_two:
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new StartTimeTwoListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            case R.id.tv_trader_end_time_two:
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new EndTimeTwoListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            case R.id.tv_trader_start_time_three:
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new StartTimeThreeListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            case R.id.tv_trader_end_time_three:
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new EndTimeThreeListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            case R.id.tv_trader_start_time_four:
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new StartTimeFourListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            case R.id.tv_trader_end_time_four:
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new EndTimeFourListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            case R.id.tv_trader_start_time_five:
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new StartTimeFiveListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            case R.id.tv_trader_end_time_five:
                fragment.cityDialog = new ProvinceCityDialog(fragment.context, "选择时间", new EndTimeFiveListener(this), fragment.currentYear);
                fragment.cityDialog.show();
                break;
            // Any other id is ignored, leaving cityDialog as it was.
            default:
                break;
        }
    }
}
