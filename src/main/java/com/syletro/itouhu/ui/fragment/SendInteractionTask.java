/*
 * Posts a new interaction comment for a live room in the background while a sending progress
 * dialog is shown. The background step sends the comment and builds a local LiveInteractionItem
 * from the returned id and time. It fills in the current user's avatar, nickname and id from the
 * preferences. onPostExecute dismisses the dialog and then either reports the error or passes the
 * built item to onSendInteractionSucceed.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiveInteractionItem;
import com.syletro.itouhu.ui.item.UserItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class SendInteractionTask extends AsyncTask<Void, Void, Boolean> {

    final LiveRoomInteractionFragment fragment;

    private int errorCode;
    private long time;
    private boolean succeeded = false;
    private String errorMessage = null;

    private LiveInteractionItem item = null;

    private int liveId;
    private String content;
    private int parentId;

    SendInteractionTask(LiveRoomInteractionFragment fragment, int liveId, int parentId, String content) {
        this.fragment = fragment;
        this.liveId = liveId;
        this.content = content;
        this.parentId = parentId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendInteraction();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        fragment.dismissLoadingDialog();
        if (!aBoolean) {
            NetworkUtils.showServerError(LiveRoomInteractionFragment.activityContext, errorCode, errorMessage);
        } else {
            fragment.onSendInteractionSucceed(item);
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(LiveRoomInteractionFragment.activityContext, R.string.progress_message_send);
    }

    private Boolean sendInteraction() {
        try {
            JSONObject object = ServerApi.sendLiveComment(liveId, parentId, content);
            UserItem user = new UserItem();
            user.setUserId(AppPrefs.getUserId(LiveRoomInteractionFragment.activityContext));
            user.setAvatar(AppPrefs.getUserHeadUrl(LiveRoomInteractionFragment.activityContext));
            user.setNickname(AppPrefs.getUserNickname(LiveRoomInteractionFragment.activityContext));
            // The author is flagged as the liver when the fragment's liver id equals the liver id
            // stored for this user. For example, 42 and 42 give 1; any mismatch gives 0.
            if (fragment.liverId == AppPrefs.getLiverId(LiveRoomInteractionFragment.activityContext)) {
                user.setLiver(1);
            } else {
                user.setLiver(0);
            }
            // Missing fields fall back to defaults, time 0 and comment id -1, so a response
            // without them still yields an item.
            time = object.optLong("time", 0);
            item = new LiveInteractionItem();
            item.setCommentId(object.optInt("comment_id", -1));
            item.resetCommentType();
            item.setAuthor(user);
            item.setContent(content);
            item.setCommentTime(time);
            // The display text is formatted from the server time using the fragment's time zone.
            item.setTimeText(NetworkUtils.formatTime(time, fragment.timeZone));
            return true;
        } catch (IOException e) {
            // I/O errors map to code 40002 with the generic unknown-error text; API errors carry
            // the server's own code and message.
            errorCode = 40002;
            errorMessage = LiveRoomInteractionFragment.activityContext.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }
}
