/*
 * Switches the subscription between month and year pricing. The chosen tile gets the yellow
 * background and the other gets gray, priceMode and the period label are set, and calculateTotal
 * is rerun with the current count.
 */
package com.syletro.itouhu.ui;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;

/**
 * This class deals with the subscribe mode, month or year.
 */
final class SubscribeModeClickListener implements View.OnClickListener {
    private SubscribeLiverActivity activity;

    SubscribeModeClickListener(SubscribeLiverActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        // count is refreshed first, so the new total uses what is typed now. Empty text keeps the
        // previous count, and any other text must parse as an int.
        String inputQuantity = activity.numsEditText.getText().toString();
        if (!TextUtils.isEmpty(inputQuantity)) {
            activity.count = Integer.valueOf(inputQuantity);
        }

        // Any other view id still updates count but leaves priceMode, backgrounds and total
        // unchanged.
        switch (v.getId()) {
        case R.id.subscribe_mode_month:
            activity.monthModeText.setBackgroundDrawable(activity.context.getResources().
                    getDrawable(R.drawable.box_subscribe_yellow_background));
            activity.yearModeText.setBackgroundDrawable(activity.context.getResources().
                    getDrawable(R.drawable.box_subscribe_gray_background));
            activity.priceMode = 0; // month
            activity.periodTypeText.setText(activity.getString(R.string.month));
            activity.calculateTotal(activity.count);
            break;
        case R.id.subscribe_mode_year:
            activity.monthModeText.setBackgroundDrawable(activity.context.getResources().
                    getDrawable(R.drawable.box_subscribe_gray_background));
            activity.yearModeText.setBackgroundDrawable(activity.context.getResources().
                    getDrawable(R.drawable.box_subscribe_yellow_background));
            activity.priceMode = 1; // year
            activity.periodTypeText.setText(activity.getString(R.string.year));
            activity.calculateTotal(activity.count);
            break;
        }
    }
}
