/*
 * Starts a reply to one reply line under a comment. It passes the parent comment id, the tapped
 * reply's own id and that reply's author to onReplyClick. Nothing is sent while the adapter has no
 * listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.UserItem;

final class ReplyItemClickListener
        implements View.OnClickListener {

    ReplyItemClickListener(LiveInteractionAdapter adapter, int commentId, int replyId, UserItem author) {
        this.adapter = adapter;
        this.commentId = commentId;
        this.replyId = replyId;
        this.author = author;
    }

    public final void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onReplyClick(commentId, replyId, author);
    }

    final LiveInteractionAdapter adapter;
    final int commentId;
    final int replyId;
    final UserItem author;
}
