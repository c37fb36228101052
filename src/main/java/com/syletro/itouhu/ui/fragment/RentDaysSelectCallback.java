/*
 * Receives the day count chosen when the rent picker is confirmed.
 */
package com.syletro.itouhu.ui.fragment;

public interface RentDaysSelectCallback {
    void onDaysSelected(int days);
}
