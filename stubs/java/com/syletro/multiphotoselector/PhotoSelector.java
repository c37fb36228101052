/*
 * Stand-in for the multi photo selector library (com.syletro.multiphotoselector.PhotoSelector).
 * It opens the library's own picker screen (PhotoSelectorActivity) with the chosen options; the
 * picked paths come back to the caller's onActivityResult as the ArrayList<String> extra
 * "select_result". Its users set the options in two vocabularies; both are here.
 */
package com.syletro.multiphotoselector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoSelector {
    /** The result extra: the picked paths, ArrayList<String>. */
    static final String EXTRA_RESULT = "select_result";

    static final String EXTRA_SELECTED = "selected";
    static final String EXTRA_MULTI = "multi";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_CAMERA = "camera";

    private ArrayList<String> selected = new ArrayList<String>();
    private boolean multi = true;
    private int maxCount = 9;
    private boolean camera;

    private PhotoSelector() {
    }

    /** A selector with the defaults: multi mode, at most 9, no camera entry, nothing selected. */
    public static PhotoSelector getInstance() {
        return new PhotoSelector();
    }

    public PhotoSelector create() {
        return this;
    }

    public PhotoSelector builder() {
        return this;
    }

    /** The paths shown as already picked. */
    public PhotoSelector selected(ArrayList<String> paths) {
        selected = paths != null ? new ArrayList<String>(paths) : new ArrayList<String>();
        return this;
    }

    /** Same as selected. */
    public PhotoSelector setSelected(ArrayList<String> paths) {
        return selected(paths);
    }

    public PhotoSelector multiMode() {
        multi = true;
        return this;
    }

    /** One photo: a tap on it returns it. */
    public PhotoSelector singleMode() {
        multi = false;
        return this;
    }

    /** At most this many photos. */
    public PhotoSelector count(int count) {
        maxCount = count;
        return this;
    }

    /** Same as count. */
    public PhotoSelector setMaxCount(int count) {
        return count(count);
    }

    /** Offers taking a photo with the camera as the first entry. */
    public PhotoSelector camera() {
        camera = true;
        return this;
    }

    /** Same as camera. */
    public PhotoSelector showCamera() {
        return camera();
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECTED, selected);
        intent.putExtra(EXTRA_MULTI, multi);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_CAMERA, camera);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Same as start. */
    public void startForResult(Activity activity, int requestCode) {
        start(activity, requestCode);
    }
}
