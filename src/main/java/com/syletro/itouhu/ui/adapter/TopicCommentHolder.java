/*
 * Caches one comment row's avatar, nickname, time and content views for TopicCommentAdapter.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class TopicCommentHolder {
    public ImageView headImage;
    public TextView nicknameText;
    public TextView timeText;
    public TextView contentText;
}
