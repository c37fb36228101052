/*
 * Callbacks for requesting photo selection under a tag and for handing over a finished
 * CompanyApplyItem.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.ui.item.CompanyApplyItem;

import java.util.ArrayList;

public interface ApplyCloseListener {
    void onRequestAddPhoto(String tag, ArrayList<String> selectPaths);
    void onApplySuccess(CompanyApplyItem detail);
}
