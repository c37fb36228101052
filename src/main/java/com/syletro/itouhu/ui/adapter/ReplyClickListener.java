/*
 * Starts a reply to a top-level comment: onReplyClick receives the comment id as both the comment
 * id and the reply id, plus the comment's author. Taps are ignored without a listener.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;

import com.syletro.itouhu.ui.item.UserItem;

final class ReplyClickListener
        implements View.OnClickListener {

    ReplyClickListener(LiveInteractionAdapter adapter, int commentId, UserItem author) {
        this.adapter = adapter;
        this.commentId = commentId;
        this.author = author;
    }

    public final void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onReplyClick(commentId, commentId, author);
    }

    final LiveInteractionAdapter adapter;
    final int commentId;
    final UserItem author;
}
