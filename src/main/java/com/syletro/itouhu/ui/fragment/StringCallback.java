/*
 * Callback taking one string; the comment screen sends its order ID here.
 */
package com.syletro.itouhu.ui.fragment;

public interface StringCallback {
    void onResult(String orderId);
}
