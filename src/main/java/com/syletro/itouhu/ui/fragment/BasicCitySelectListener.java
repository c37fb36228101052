/*
 * Receives a city choice for the team-enter basic fragment, resolves the chosen province and city
 * entries, and shows the city name.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.CityPickListener;

final class BasicCitySelectListener implements CityPickListener {


    final TApplyEnterBasicClickListener clickListener;

    BasicCitySelectListener(TApplyEnterBasicClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onCitySelected(int province, int city) {
        // The province and city indexes are kept in maxPhoneLength and minPhoneLength, which the
        // next CityPickerDialog uses as its starting selection.
        clickListener.fragment.maxPhoneLength = province;
        clickListener.fragment.minPhoneLength = city;
        // provinceCode takes the provinces entry at the province index, and cityName takes the
        // matching entry from the nested cities array.
        clickListener.fragment.provinceCode = clickListener.fragment.provinces[clickListener.fragment.maxPhoneLength];
        clickListener.fragment.cityName = clickListener.fragment.cities[clickListener.fragment.maxPhoneLength][clickListener.fragment.minPhoneLength];
        clickListener.fragment.selectCityView.setText(clickListener.fragment.cityName);
    }
}
