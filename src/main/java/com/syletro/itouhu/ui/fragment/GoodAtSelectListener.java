/*
 * Receives the confirmed good-at items as one comma-separated string.
 */
package com.syletro.itouhu.ui.fragment;

public interface GoodAtSelectListener {
    void onGoodAtSelected(String goodAt);
}
