/*
 * Caches the views of one LiveAllMessageAdapter row, so getView looks them up once when the row is
 * inflated and reuses them through the view's tag.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AllMessageViewHolder {

    TextView nickname;
    TextView liverName;
    TextView question;
    LinearLayout replyLayout;
    TextView answerLiverName;
    TextView answerUserName;
    TextView liverReply;
    ImageView answerIcon;
    
    final LiveAllMessageAdapter adapter;    
    
    AllMessageViewHolder(LiveAllMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
