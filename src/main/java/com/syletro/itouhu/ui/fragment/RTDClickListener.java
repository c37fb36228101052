/*
 * Dispatches taps on the trade-apply basic step. Next runs checkAndSubmit, and the city view opens
 * a CityPickerDialog whose result comes back through RTDCityPickListener.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.CityPickerDialog;

final class RTDClickListener implements View.OnClickListener {

    final TApplyRTDBasicFragment fragment;


    RTDClickListener(TApplyRTDBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId){
            case R.id.tv_rtd_basic_next:
                TApplyRTDBasicFragment.checkAndSubmit(fragment);
                break;

            case R.id.tv_rtd_select_city:
                // A new dialog is built on each tap and kept in cityPicker. Seeded with
                // provinceIndex and cityIndex, it reopens at the last choice.
                fragment.cityPicker = new CityPickerDialog(fragment.context, new RTDCityPickListener(this), fragment.provinces, fragment.cities, fragment.provinceIndex, fragment.cityIndex);
                fragment.cityPicker.show();
                break;

            default:
                break;
        }
    }
}
