/*
 * Handles the two buttons of the trader basic-info form: the city field opens a picker and the
 * next button submits.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.CityPickerDialog;

final class TraderBasicClickListener implements View.OnClickListener {
    /**
     * Package-private so CitySelectListener can write the picked city back into this fragment.
     */
    final TRecruitTraderBasicFragment fragment;

    TraderBasicClickListener(final TRecruitTraderBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_trader_select_city:
                // A new picker is built on each click, given the last stored positions
                // nameMaxLength and defaultOption.
                fragment.pickerDialog = new CityPickerDialog(fragment.activity, new CitySelectListener(this), fragment.provinceNames, fragment.cityNames, fragment.nameMaxLength, fragment.defaultOption);
                fragment.pickerDialog.show();
                break;
            case R.id.tv_trader_basic_next:
                fragment.submitBasicInfo();
                break;
        }
    }
}
