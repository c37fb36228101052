/*
 * Receives the values ProvinceCityDialog confirms: a year as districtId and a month as cityId.
 */
package com.syletro.itouhu.widget;

public interface OnProvinceCitySelectedListener {

    public void onProvinceCitySelected(int districtId, int cityId);
}
