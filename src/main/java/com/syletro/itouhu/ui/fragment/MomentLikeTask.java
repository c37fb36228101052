/*
 * Sends a like or unlike for one moment off the main thread, with a progress dialog meanwhile. On
 * success it updates the shared static moments adapter at the row's position and shows a matching
 * toast. As onPostExecute reads it, likeState 1 means like and 0 means unlike. The server's reply
 * is not used, so success only means no exception was thrown.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class MomentLikeTask extends AsyncTask<Void, Void, Boolean> {

    final MomentsMainFragment fragment;

    private int momentId;
    private int position;
    private int likeState;
    private int errorCode;
    private String errorMessage = null;

    MomentLikeTask(MomentsMainFragment fragment, int momentId, int position, int likeState) {
        this.fragment = fragment;
        this.momentId = momentId;
        this.position = position;
        this.likeState = likeState;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return requestLike();
    }

    @Override
    protected final void onPreExecute() {
        fragment.showLoadingDialog(MomentsMainFragment.context, R.string.progress_message_send);
    }

    @Override
    protected final void onPostExecute(final Boolean success) {

        fragment.dismissLoadingDialog();

        if (!success) {
            NetworkUtils.showServerError(MomentsMainFragment.context, errorCode, errorMessage);
        } else {
            // A likeState other than 1 or 0 still succeeds, but with no toast and no adapter
            // change.
            if (likeState == 1) {
                ToastHelper.showMessage(MomentsMainFragment.context, fragment.getString(R.string.toast_like_success));
                // The adapter is a static field that can be null when the reply arrives; the toast
                // is still shown then.
                if (MomentsMainFragment.momentsAdapter != null) {
                    MomentsMainFragment.momentsAdapter.addLike(position);
                }
            } else if (likeState == 0) {
                ToastHelper.showMessage(MomentsMainFragment.context, fragment.getString(R.string.toast_like_cancel));
                if (MomentsMainFragment.momentsAdapter != null) {
                    MomentsMainFragment.momentsAdapter.removeLike(position);
                }
            }
        }
    }

    private Boolean requestLike() {

        try {

            ServerApi.momentLikeUnlike(momentId, position, likeState);

            return true;

        } catch (IOException e) {
            // I/O failures use code 40002 with the generic unknown-error text; API errors keep the
            // server's code and message.
            errorCode = 40002;
            errorMessage = MomentsMainFragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }

        return false;
    }
}
