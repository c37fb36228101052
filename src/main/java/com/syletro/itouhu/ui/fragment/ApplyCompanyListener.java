/*
 * Callbacks for a successful application and for requesting license photos under a fragment tag.
 */
package com.syletro.itouhu.ui.fragment;

import java.util.ArrayList;

public interface ApplyCompanyListener {
    void onApplySucceeded();
    void onRequestAddLicensePhoto(String fragmentTag, ArrayList<String> photoPaths);
}
