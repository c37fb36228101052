/*
 * Downloads one image off the main thread with Picasso and hands it to TTeamDetailActivity at a
 * given index. doInBackground fetches synchronously and records the URL in the activity's
 * photoUrls on success, then onPostExecute calls addCaseImage on the main thread.
 */
package com.syletro.itouhu.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import java.io.IOException;

final class LoadBitmapTask extends AsyncTask<Void, Void, Boolean> {

    private TTeamDetailActivity activity;

    private int index;
    private String url;
    private Bitmap bitmap;

    LoadBitmapTask(TTeamDetailActivity activity, int index, String url) {
        this.activity = activity;
        this.index = index;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadBitmap();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // This runs whatever the result, so after an IOException a null bitmap is passed on.
        activity.addCaseImage(index, bitmap);
    }

    private Boolean loadBitmap() {
        try {
            bitmap = Picasso.with(activity.context).load(url).get();
            activity.photoUrls.add(url);
            return true;

        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        return false;
    }
}
