/*
 * Downloads the license image with Picasso on a background thread and stores the bitmap on the
 * company fragment. On the UI thread it then shows the bitmap, Base64-encodes it into photoUrl,
 * and makes the view open a browser over the loaded URL.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.squareup.picasso.Picasso;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

final class CompanyImageLoadTask extends AsyncTask<String, Void, Boolean> {

    final TApplyEnterCompanyFragment fragment;
    private String url;

    ArrayList<String> loadedPaths = new ArrayList<>();

    CompanyImageLoadTask(TApplyEnterCompanyFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadImage();
    }

    private Boolean loadImage() {
        try {

            fragment.photoBitmap = Picasso.with(fragment.activity).load(url).get();
            // The URL is recorded only after a successful download, so the browser list stays
            // empty when loading fails.
            loadedPaths.add(url);
            return  true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean o) {
        fragment.licenseView.setImageBitmap(fragment.photoBitmap);
        fragment.photoUrl = NetworkUtils.bitmapToBase64(fragment.photoBitmap);
        fragment.licenseView.setOnClickListener(new CompanyImageClickListener(this));
    }
}
