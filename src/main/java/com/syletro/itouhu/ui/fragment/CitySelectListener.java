/*
 * Applies a city picker choice to the basic-info fragment: stores both positions, fills cityCode
 * and cityName from the name arrays and shows cityName.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.CityPickListener;

final class CitySelectListener implements CityPickListener {
    private final TraderBasicClickListener parent;

    CitySelectListener(final TraderBasicClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCitySelected(final int pickedProvincePosition, final int pickedCityPosition) {
        parent.fragment.nameMaxLength = pickedProvincePosition;
        parent.fragment.defaultOption = pickedCityPosition;
        // The positions are stored first because these lookups index through the fields; e.g.
        // province 2, city 0 gives provinceNames[2] and cityNames[2][0].
        parent.fragment.cityCode = parent.fragment.provinceNames[parent.fragment.nameMaxLength];
        parent.fragment.cityName = parent.fragment.cityNames[parent.fragment.nameMaxLength][parent.fragment.defaultOption];
        parent.fragment.cityTextView.setText(parent.fragment.cityName);
    }
}
