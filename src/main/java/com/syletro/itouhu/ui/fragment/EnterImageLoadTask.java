/*
 * Downloads one remote invest-case image by URL. On the UI thread it then records the image's
 * Base64 form in remoteImageKeys and hands the bitmap and its index to addRemoteImage.
 */
package com.syletro.itouhu.ui.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class EnterImageLoadTask extends AsyncTask<String, Void, Boolean> {
    final TApplyEnterInvestFragment fragment;

    private String url;
    private int index;
    private Bitmap bitmap;

    EnterImageLoadTask(TApplyEnterInvestFragment fragment, int index, String url) {
        this.fragment = fragment;
        this.index = index;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadImage();
    }

    private Boolean loadImage() {
        try {
            bitmap = Picasso.with(fragment.context).load(url).get();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A failed download or a null bitmap leaves the fragment untouched, so no key or view is
        // added for that image.
        if (!result || bitmap == null) {
            return;
        }
        // Keys are appended in the order the tasks finish, not sorted by index.
        fragment.remoteImageKeys.add(NetworkUtils.bitmapToBase64(bitmap));
        TApplyEnterInvestFragment.addRemoteImage(fragment, index, bitmap, fragment.remoteImageUrls);
    }
}
