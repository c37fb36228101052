/*
 * Makes the rent-length buttons on the order config screen act as one radio group. Each preset
 * button paints the other three gray, resets the custom button's label, paints itself yellow and
 * sets mRentDays. The custom button instead opens a rent-days picker dialog and changes neither
 * mRentDays nor any button's colour here.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.syletro.itouhu.R;

/**
 * 选择租借天数点击监听器
 */
final class RentDaysClickListener implements View.OnClickListener {

    final LesseeOrderConfigFragment fragment;

    RentDaysClickListener(LesseeOrderConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_config_day_button:
                fragment.weekButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_gray_background));
                fragment.monthButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_gray_background));
                fragment.customButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_gray_background));
                fragment.customButton.setText(fragment.context.getString(R.string.order_rent_days_custom_text));
                fragment.dayButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_yellow_background));
                // Changing the day count does not touch mEndTime. OrderConfigHandler works it out
                // only when a begin time is picked, using the mRentDays of that moment.
                fragment.mRentDays = 1;
                break;

            case R.id.order_config_week_button:
                fragment.dayButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_gray_background));
                fragment.monthButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_gray_background));
                fragment.customButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_gray_background));
                fragment.customButton.setText(fragment.context.getString(R.string.order_rent_days_custom_text));
                fragment.weekButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_yellow_background));
                // With a begin time picked afterwards, the end lands 7 × 86400 − 1 past midnight
                // of that day.
                fragment.mRentDays = 7;
                break;

            case R.id.order_config_month_button:
                fragment.dayButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_gray_background));
                fragment.weekButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_gray_background));
                fragment.customButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_gray_background));
                fragment.customButton.setText(fragment.context.getString(R.string.order_rent_days_custom_text));
                fragment.monthButton.setBackgroundDrawable(fragment.context.getResources()
                        .getDrawable(R.drawable.box_common_radio_text_view_yellow_background));
                // A month is a fixed 30 days, whatever the calendar month's length.
                fragment.mRentDays = 30;
                break;

            case R.id.order_config_custom_button: {
                // The dialog is shown through the activity's support fragment manager, so this
                // needs the fragment to be attached to an activity.
                FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                DialogRentDaysPickerFragment.newInstance().show(fm, "rent_days_dialog_fragment");
                break;
            }

            // Other view ids change nothing.
            default:
                break;
        }
    }
}
