/*
 * Receives topic-modify broadcasts and passes the topic id and new content to
 * HistoryLivesFragment.updateTopic.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ModifyTopicReceiver extends BroadcastReceiver {

    /** The Fragment. */
    final HistoryLivesFragment fragment;

    /**
     * Instantiates a new Modify topic receiver.
     *
     * @param fragment the fragment
     */
    ModifyTopicReceiver(HistoryLivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null context, intent or action ends handling, as does any action other than the
        // modify-topic one.
        if ((context == null) || (intent == null)) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if ("com.syletro.itouhu.action.modify.topic".equals(action)) {
            final String content = intent.getStringExtra("com.syletro.itouhu.extra.content");
            // A missing id arrives as -1 and a missing content extra as null; both are passed on
            // unchanged.
            final int topicId = intent.getIntExtra("com.syletro.itouhu.extra.id", -1);
            HistoryLivesFragment.updateTopic(fragment, topicId, content);
        }
    }
}
