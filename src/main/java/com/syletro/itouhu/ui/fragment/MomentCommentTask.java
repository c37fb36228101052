/*
 * Posts a reply to a moment off the main thread and, on success, builds a ReplyItem locally so the
 * fragment can insert it without reloading. onPreExecute shows a send-progress dialog.
 * doInBackground sends the moment id, target id and text, then fills replyItem or the error
 * fields. onPostExecute dismisses the dialog and either shows the error or passes parentId and the
 * item to onReplySucceed.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.ReplyItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class MomentCommentTask extends AsyncTask<Void, Void, Boolean> {

    final MomentsMainFragment fragment;

    private int momentId;
    /**
     * Not sent to the server; it only decides whether a replied-to author is attached and is
     * handed to onReplySucceed.
     */
    private int parentId;
    private int targetId;
    private String content;
    private int errorCode;
    private String errorMessage = null;
    private int replyId;
    private ReplyItem replyItem = null;
    private long commentTime;
    private AuthorProfile targetUser = null;

    MomentCommentTask(MomentsMainFragment fragment, int momentId, int parentId, int targetId,
                              AuthorProfile targetUser, String content) {
        this.fragment = fragment;
        this.momentId = momentId;
        this.parentId = parentId;
        this.targetId = targetId;
        this.content = content;
        this.targetUser = targetUser;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return sendComment();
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
            fragment.onReplySucceed(parentId, replyItem);
        }
    }

    private Boolean sendComment() {

        try {

            JSONObject json = ServerApi.sendMomentsReply(momentId, targetId, content);

            // A missing id becomes -1 and a missing comment_time becomes 0; neither counts as
            // failure.
            replyId = json.optInt("id", -1);
            commentTime = json.optLong("comment_time", 0L);

            // The author is the signed-in user, taken from app preferences rather than from the
            // reply.
            AuthorProfile user = new AuthorProfile();
            user.setId(AppPrefs.getUserId(MomentsMainFragment.context));
            user.setAvatar(AppPrefs.getUserHeadUrl(MomentsMainFragment.context));
            user.setNickname(AppPrefs.getUserNickname(MomentsMainFragment.context));

            replyItem = new ReplyItem();
            replyItem.setId(replyId);
            replyItem.setTargetId(targetId);
            replyItem.setAuthor(user);
            // targetUser is attached as the replied-to author only when the target differs from
            // the parent. For example, targetId 42 with parentId 7 attaches it, while 7 with 7
            // does not.
            if (targetId != parentId) {
                replyItem.setReplyAuthor(targetUser);
            }
            // The same timestamp is kept both as text formatted in the fragment's time zone and as
            // the raw value.
            replyItem.setTimeText(NetworkUtils.formatTime(commentTime, fragment.timeZone));
            replyItem.setTime(commentTime);
            replyItem.setContent(content);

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
