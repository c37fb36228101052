/*
 * Callback that delivers a chosen or submitted PositionApplicantItem to its host.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.ui.item.PositionApplicantItem;

public interface ItemSelectListener {
    void onItemSelected(PositionApplicantItem item);
}
