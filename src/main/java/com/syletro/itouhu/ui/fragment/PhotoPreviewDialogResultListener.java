/*
 * Receives the preview dialog's source tag and final photo paths, which are null once every photo
 * has been deleted.
 */
package com.syletro.itouhu.ui.fragment;

import java.util.ArrayList;

public interface PhotoPreviewDialogResultListener {
    public abstract void onConfirm(String fromSource, ArrayList<String> photoPaths);
}
