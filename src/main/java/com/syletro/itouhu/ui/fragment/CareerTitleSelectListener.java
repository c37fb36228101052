/*
 * Receives the confirmed career titles as one comma-separated string.
 */
package com.syletro.itouhu.ui.fragment;

public interface CareerTitleSelectListener {
    void onCareerTitleSelected(String title);
}
