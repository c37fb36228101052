/*
 * Loads a keyword list on a worker thread and adds it to the given KeywordFilter. The words come
 * from the raw resource bundled with the app, or from the swds file in the app data directory when
 * fromRemote is set. NetworkUtils.parseEncodedLines turns the stream into the list. The result is
 * false on a null list or an I/O failure, and the pre- and post-execute hooks are empty.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.KeywordFilter;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

final class KeywordLoadTask
        extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private KeywordFilter keywordFilter;
    private List<String> keywords;
    private boolean fromRemote;

    final HomeActivity activity;

    /**
     * The byte argument is ignored and only separates this constructor from the private one.
     */
    KeywordLoadTask(HomeActivity homeActivity, Context context, KeywordFilter keywordFilter,
                    boolean fromRemote, byte unused) {
        this(homeActivity, context, keywordFilter, fromRemote);
    }

    private KeywordLoadTask(HomeActivity homeActivity,
                                           Context context, KeywordFilter keywordFilter, boolean fromRemote) {
        activity = homeActivity;
        this.context = context;
        this.keywordFilter = keywordFilter;
        this.fromRemote = fromRemote;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return loadKeywords();
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onPostExecute(Boolean result) {
    }

    private Boolean loadKeywords() {
        try {
            InputStream in;
            if (!fromRemote) {
                in = context.getResources().openRawResource(R.raw.swds);
            } else {
                File keywordFile = new File(NetworkUtils.getAppDataDir(), "/swds");
                in = new FileInputStream(keywordFile);
            }

            keywords = NetworkUtils.parseEncodedLines(in);
            // A null list returns before the filter is touched, so a failed parse adds no
            // keywords.
            if (keywords == null) {
                return false;
            }

            keywordFilter.addKeywords(keywords);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
