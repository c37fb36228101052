/*
 * Receives the picked province and city indexes for the trade-apply basic fragment and keeps them
 * for the next picker. It then resolves the names into certProvince and certCity and shows the
 * city name.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.CityPickListener;

final class RTDCityPickListener implements CityPickListener {

    final RTDClickListener clickListener;

     RTDCityPickListener(RTDClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onCitySelected(int province, int city) {
        clickListener.fragment.provinceIndex = province;
        clickListener.fragment. cityIndex = city;
        // The indexes come straight from the dialog and are used directly against the fragment's
        // provinces and cities arrays.
        clickListener.fragment.certProvince = clickListener.fragment.provinces[clickListener.fragment.provinceIndex];
        clickListener.fragment.certCity = clickListener.fragment.cities[clickListener.fragment.provinceIndex][clickListener.fragment.cityIndex];
        clickListener.fragment. selectCityView.setText(clickListener.fragment.certCity);
    }
}
