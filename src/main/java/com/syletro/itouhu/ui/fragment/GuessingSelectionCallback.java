/*
 * Callback through which the guessing list reports the guessing id of a tapped row.
 */
package com.syletro.itouhu.ui.fragment;

public interface GuessingSelectionCallback {

    public void onGuessingClick(int id);
}
