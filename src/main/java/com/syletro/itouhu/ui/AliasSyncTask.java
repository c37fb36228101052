/*
 * Binds the push alias for the stored user and liver ids on a worker thread, and is started by the
 * home screen's receiver once the alias has been set. Failures are caught and logged, with their
 * code kept in errorCode. The task reports true in every path, and its pre- and post-execute hooks
 * are empty.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;

import java.io.IOException;

final class AliasSyncTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;

    private int errorCode;

    final HomeActivity activity;

    /**
     * The byte argument is ignored; it only gives this constructor a signature distinct from the
     * private one.
     */
    AliasSyncTask(HomeActivity homeActivity, Context context, byte unused) {
        this(homeActivity, context);
    }

    private AliasSyncTask(HomeActivity homeActivity, final Context context) {
        activity = homeActivity;
        this.context = context;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return syncAlias();
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onPostExecute(Boolean result) {
    }

    private Boolean syncAlias() {
        try {
            ServerApi.bindPushAlias(AppPrefs.getUserId(context), AppPrefs.getLiverId(context));
        } catch (IOException e) {
            e.printStackTrace();
            errorCode = 40000;
        } catch (ApiException e) {
            errorCode = e.errorCode;
            e.printStackTrace();
        }
        return true;
    }
}
