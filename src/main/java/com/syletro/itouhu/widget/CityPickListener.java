package com.syletro.itouhu.widget;

public interface CityPickListener {

    /**
     * Called when the city picker is confirmed.
     * @param province index of the picked province
     * @param city index of the picked city within that province
     */
    void onCitySelected(int province, int city);
}
