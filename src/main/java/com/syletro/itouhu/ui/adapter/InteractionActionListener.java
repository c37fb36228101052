/*
 * Callbacks the live interaction rows raise for a liver head, a reply tap and a deletion.
 */
package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.ui.item.UserItem;

public interface InteractionActionListener {

    public abstract void onLiverClick(int id);

    public abstract void onReplyClick(int commentId, int replyId, UserItem author);

    public abstract void onDeleteClick(int id);
}
