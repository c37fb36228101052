/*
 * Receives a checked reply text along with its target liver, comment and list position.
 */
package com.syletro.itouhu.ui.fragment;

public interface LiverReplyCallback {
    void onReplySubmitted(int liverId, int commentId, String commentText, int position);
}
