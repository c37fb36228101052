/*
 * Host callback onJoin, called by the join button and after a successful join.
 */
package com.syletro.itouhu.ui.fragment;

public interface OnContestJoinListener {
    public void onJoin();
}
