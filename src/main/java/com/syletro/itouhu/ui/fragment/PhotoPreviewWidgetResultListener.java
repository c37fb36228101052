/*
 * Receives the preview widget's photo paths on confirm, or null once every photo has been deleted.
 */
package com.syletro.itouhu.ui.fragment;

import java.util.ArrayList;

public interface PhotoPreviewWidgetResultListener {
    public abstract void onConfirm(ArrayList<String> photoPaths);
}
