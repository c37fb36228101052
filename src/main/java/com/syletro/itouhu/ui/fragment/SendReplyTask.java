/*
 * Sends a reply to a comment in the background while a sending progress dialog is shown, and
 * builds the matching CommentItem locally. The server call uses the target id and the content. The
 * returned comment id and time, the current user's profile from the preferences, and the parent
 * and target ids fill in the item. onPostExecute dismisses the dialog and then either shows the
 * error or passes the item to onSendReplySucceed.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.CommentItem;
import com.syletro.itouhu.ui.item.UserItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class SendReplyTask extends AsyncTask<Void, Void, Boolean> {

    final LiveRoomInteractionFragment fragment;

    private int errorCode;
    private int commentId;
    private long commentTime;

    private CommentItem replyItem = null;
    /**
     * Author of the comment being answered; it is attached to the reply only when the target
     * differs from the parent.
     */
    private UserItem targetInfo = null;

    private String errorMessage = null;

    private int liveId;
    private int parentId;
    private int targetId;
    private String content;

    SendReplyTask(LiveRoomInteractionFragment fragment, int liveId, int parentId, int targetId, UserItem targetInfo, String content) {
        this.fragment = fragment;
        this.liveId = liveId;
        this.parentId = parentId;
        this.targetId = targetId;
        this.content = content;
        this.targetInfo = targetInfo;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendReply();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        fragment.dismissLoadingDialog();

        if (!aBoolean) {
            NetworkUtils.showServerError(LiveRoomInteractionFragment.activityContext, errorCode, errorMessage);
        } else {
            fragment.onSendReplySucceed(replyItem);
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(LiveRoomInteractionFragment.activityContext, R.string.progress_message_send);
    }

    private Boolean sendReply() {
        try {
            // Send message to server
            JSONObject object = ServerApi.sendCommentReply(liveId, targetId, content);
            // -1 and 0 are the fallbacks when the response lacks comment_id or comment_time.
            commentId = object.optInt("comment_id", -1);
            commentTime = object.optLong("comment_time", 0L);

            UserItem user = new UserItem();
            user.setUserId(AppPrefs.getUserId(LiveRoomInteractionFragment.activityContext));
            user.setAvatar(AppPrefs.getUserHeadUrl(LiveRoomInteractionFragment.activityContext));
            user.setNickname(AppPrefs.getUserNickname(LiveRoomInteractionFragment.activityContext));
            // This is the same liver check as for interactions: 1 when the fragment's liver id
            // equals this user's stored liver id, otherwise 0.
            if (fragment.liverId == AppPrefs.getLiverId(LiveRoomInteractionFragment.activityContext)) {
                user.setLiver(1);
            } else {
                user.setLiver(0);
            }

            replyItem = new CommentItem();
            replyItem.setCommentId(commentId);
            replyItem.setParentId(parentId);
            replyItem.setTargetId(targetId);
            replyItem.setAuthor(user);
            // A reply aimed at the parent comment itself gets no reply author. For example, parent
            // 5 with target 5 leaves it unset, while target 8 under parent 5 records targetInfo.
            if (targetId != parentId) {
                replyItem.setReplyAuthor(targetInfo);
            }
            replyItem.setTimeText(NetworkUtils.formatTime(commentTime, fragment.timeZone));
            replyItem.markAsReply();
            replyItem.setTime(commentTime);
            replyItem.setContent(content);

            return true;
        } catch (IOException e) {
            // I/O failures use code 40002 and the generic unknown-error text; API errors keep the
            // server's code and message.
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
