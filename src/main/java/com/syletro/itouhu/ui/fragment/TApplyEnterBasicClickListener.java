/*
 * Handles taps on the team-enter basic step. Next calls submitBasicInfo, and the city view opens a
 * CityPickerDialog whose choice comes back through BasicCitySelectListener.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.CityPickerDialog;

final class TApplyEnterBasicClickListener implements View.OnClickListener {

    final TApplyEnterBasicFragment fragment;

    TApplyEnterBasicClickListener(TApplyEnterBasicFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId){
            case R.id.tv_enter_basic_next:
                TApplyEnterBasicFragment.submitBasicInfo(fragment);
                break;

            case R.id.tv_enter_select_city:
                // The dialog starts at maxPhoneLength and minPhoneLength, which
                // BasicCitySelectListener overwrites with the last picked indexes, so it reopens
                // at that choice.
                fragment.cityPicker = new CityPickerDialog(fragment.activity, new BasicCitySelectListener(this),
                        fragment.provinces, fragment.cities, fragment.maxPhoneLength, fragment.minPhoneLength);
                fragment.cityPicker.show();
                break;

            default:
                break;
        }
    }
}
