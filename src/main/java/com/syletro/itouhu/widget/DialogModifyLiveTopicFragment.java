/*
 * newInstance stores the live id in the arguments, and onCreate reads it back, getting -1 when it
 * is absent. A confirm click with a non-blank topic starts ModifyTopicTask, which calls the server
 * off the main thread. On failure the task shows the server error and leaves the dialog open for
 * another try; on success it broadcasts, shows a toast and closes the dialog.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

/**
 * 修改直播主题对话框：提交新主题 (setTodayLiveTopic)，成功后广播 modify.topic（内容与直播 id），
 * 主题列表据此更新。
 */
public class DialogModifyLiveTopicFragment extends DialogFragment implements View.OnClickListener {

    private int liveId = -1;
    private EditText topicEditText;
    private AsyncTask<Void, Void, Boolean> modifyTask = null;

    public static DialogModifyLiveTopicFragment newInstance(int liveId) {
        DialogModifyLiveTopicFragment fragment = new DialogModifyLiveTopicFragment();
        Bundle args = new Bundle();
        args.putInt("live_id", liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveId = getArguments().getInt("live_id", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_dialog_modify_live_topic, container, false);
        topicEditText = (EditText) view.findViewById(R.id.modify_topic_et);
        view.findViewById(R.id.modify_topic_cancel).setOnClickListener(this);
        view.findViewById(R.id.modify_topic_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only cancel and confirm get this listener, so any other id here is the confirm button.
        if (v.getId() == R.id.modify_topic_cancel) {
            dismiss();
            return;
        }
        // Trimming means a topic of spaces only is rejected as empty, and surrounding spaces are
        // never sent.
        String topic = topicEditText.getText().toString().trim();
        if (TextUtils.isEmpty(topic)) {
            ToastHelper.showMessage(getActivity(), getString(R.string.toast_error_topic_null));
        } else if (modifyTask == null || AsyncTask.Status.FINISHED == modifyTask.getStatus()) {
            // A new task starts only when there is none yet or the last one has finished, so taps
            // while a request runs are ignored.
            modifyTask = new ModifyTopicTask(this, getActivity(), topic).execute();
        }
    }

    /**
     * 提交主题；只在对话框仍显示时更新界面。
     */
    private static final class ModifyTopicTask extends AsyncTask<Void, Void, Boolean> {
        private final DialogModifyLiveTopicFragment fragment;
        private final Context context;
        private final String topic;
        private int errorCode;
        private String errorMessage;

        ModifyTopicTask(DialogModifyLiveTopicFragment fragment, Context context, String topic) {
            this.fragment = fragment;
            // The application context stays usable for the toast, the broadcast and the error
            // display even if the dialog is gone when the task ends.
            this.context = context.getApplicationContext();
            this.topic = topic;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Runs on a background thread. Only ApiException is caught here, and its code and
                // message are kept for onPostExecute on the main thread.
                ServerApi.setTodayLiveTopic(AppPrefs.getUserId(context), AppPrefs.getLiverId(context),
                        fragment.liveId, topic);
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
            // Receivers match on this action string and the two extra keys, so a change here must
            // match the receivers.
            Intent intent = new Intent("com.syletro.itouhu.action.modify.topic");
            intent.putExtra("com.syletro.itouhu.extra.content", topic);
            intent.putExtra("com.syletro.itouhu.extra.id", fragment.liveId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            ToastHelper.showMessage(context, context.getString(R.string.toast_modify_topic_success));
            if (fragment.isAdded()) {
                // isAdded skips a fragment that has already been removed; dismissAllowingStateLoss
                // is used because the activity may have saved its state before the request
                // returns.
                fragment.dismissAllowingStateLoss();
            }
        }
    }
}
