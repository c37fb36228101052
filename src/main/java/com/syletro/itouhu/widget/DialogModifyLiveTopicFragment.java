package com.syletro.itouhu.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

/**
 * Changes the topic of one of the liver's lives. On success the new topic is broadcast as
 * "modify.topic", with the live id and the topic, so the history list can show it.
 */
public class DialogModifyLiveTopicFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private int liveId;
    private EditText topicEdit;

    public static DialogModifyLiveTopicFragment newInstance(int liveId) {
        DialogModifyLiveTopicFragment fragment = new DialogModifyLiveTopicFragment();
        Bundle args = new Bundle();
        args.putInt("live_id", liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        liveId = getArguments().getInt("live_id", -1);
        topicEdit = new EditText(getActivity());
        topicEdit.setHint(R.string.hint_modify_live_topic);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title_modify_live_topic)
                .setView(topicEdit)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.dialog_button_confirm, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String topic = topicEdit.getText().toString().trim();
        if (TextUtils.isEmpty(topic)) {
            ToastHelper.showMessage(getActivity(), getString(R.string.toast_error_live_topic_null));
            return;
        }
        new ModifyTopicTask(getActivity().getApplicationContext(), liveId, topic).execute();
    }

    /**
     * Sends the new topic off the main thread; the dialog may be gone when it ends.
     */
    static final class ModifyTopicTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final int liveId;
        private final String topic;
        private int errorCode;
        private String errorMessage;

        ModifyTopicTask(Context context, int liveId, String topic) {
            this.context = context;
            this.liveId = liveId;
            this.topic = topic;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ServerApi.setTodayLiveTopic(AppPrefs.getUserId(context), AppPrefs.getLiverId(context), liveId, topic);
                return true;
            } catch (ApiException e) {
                errorCode = e.errorCode;
                errorMessage = e.errorMessage;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                NetworkUtils.showServerError(context, errorCode, errorMessage);
                return;
            }
            Intent intent = new Intent("com.syletro.itouhu.action.modify.topic");
            intent.putExtra("com.syletro.itouhu.extra.id", liveId);
            intent.putExtra("com.syletro.itouhu.extra.content", topic);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
