/*
 * Scroll listener that ProvinceCityDialog creates and attaches to both of its wheels.
 */
package com.syletro.itouhu.widget;

final class ProvinceCityWheelListener implements OnWheelScrollListener {
    final ProvinceCityDialog outer;

    ProvinceCityWheelListener(ProvinceCityDialog descriptor) {
        this.outer = descriptor;
    }
}
