/*
 * Caches the child views of one row in a mixed list, looking up only the views that belong to that
 * row's type. Type 0 fills the liver fields, type 1 the guessing fields and type 2 the topic
 * fields. Fields of the other types stay null, and any other type code leaves every field null.
 * Callers must read only the fields that match the type the holder was built with. Several fields
 * are package-private, so only classes in this package can reach them.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.CircleImageView;

public final class MultiTypeViewHolder {
    /**
     * Separator lines, one per row type; each is looked up only for its own type.
     */
    View topicBottomLine;
    View liverBottomLine;
    View guessBottomLine;
    CircleImageView topicHead;
    public ImageView head;
    public ImageView room;

    TextView topicBrief;
    TextView topicTitle;
    LinearLayout guessRiseLayout;
    public TextView statusText;
    TextView topicNickname;

    public TextView title;
    public TextView guessRiseMode;
    TextView likeCountText;
    ImageView topicPhoto;
    TextView replyCountText;
    TextView topicTime;
    public TextView nickname;
    public TextView guessBonusPool;
    public TextView followCount;
    public TextView goodAt;
    public TextView guessCurrentRise;
    public TextView guessStockCode;
    public TextView guessPeriod;
    public ImageView followStatus;
    public TextView careerTitle;
    public CircleImageView guessHead;
    public LinearLayout topicLikeLayout;
    public TextView guessLookCount;
    public LinearLayout topicReplyLayout;
    public TextView guessLook;
    public TextView guessBeginTime;
    public TextView guessTotalRise;
    public TextView guessNickname;

    /**
     * type must match the layout that view was inflated from. Otherwise fields end up null,
     * because findViewById returns null for ids not present in the view.
     */
    MultiTypeViewHolder(View view, int type) {
        switch (type) {
            // The liver row uses the same view ids as LiverRecycleViewAdapter.ItemViewHolder, plus
            // liver_bottom_line.
            case 0:
                title = (TextView) view.findViewById(R.id.liver_item_title);
                head = (ImageView) view.findViewById(R.id.liver_head);
                room = (ImageView) view.findViewById(R.id.live_room);
                followStatus = (ImageView) view.findViewById(R.id.liver_follow_status);
                nickname = (TextView) view.findViewById(R.id.liver_nickname);
                careerTitle = (TextView) view.findViewById(R.id.liver_career_title);
                goodAt = (TextView) view.findViewById(R.id.liver_good_at);
                statusText = (TextView) view.findViewById(R.id.liver_status_text);
                followCount = (TextView) view.findViewById(R.id.liver_follow_cnt);

                liverBottomLine = view.findViewById(R.id.liver_bottom_line);
                break;
            // The guessing row caches twelve views plus guessing_bottom_line.
            case 1:
                guessHead = (CircleImageView) view.findViewById(R.id.item_new_guessing_head);
                guessNickname = (TextView) view.findViewById(R.id.item_new_guessing_nickname);
                guessTotalRise = (TextView) view.findViewById(R.id.item_new_guessing_total_rise);
                guessCurrentRise = (TextView) view.findViewById(R.id.item_new_guessing_current_rise);
                guessStockCode = (TextView) view.findViewById(R.id.item_new_guessing_stock_code);
                guessPeriod = (TextView) view.findViewById(R.id.item_new_guessing_period);
                guessBeginTime = (TextView) view.findViewById(R.id.item_new_guessing_begin_time);
                guessBonusPool = (TextView) view.findViewById(R.id.item_new_guessing_bonus_pool);
                guessLookCount = (TextView) view.findViewById(R.id.item_new_guessing_look_cnt);
                guessLook = (TextView) view.findViewById(R.id.item_new_guessing_look);
                guessRiseLayout = (LinearLayout) view.findViewById(R.id.item_new_guessing_rise_layout);
                guessRiseMode = (TextView) view.findViewById(R.id.item_new_guessing_rise_mode);

                guessBottomLine = view.findViewById(R.id.guessing_bottom_line);
                break;
            // The topic row caches ten views plus topic_bottom_line. The like and reply layouts
            // are public, while every other topic view is package-private.
            case 2:
                topicHead = (CircleImageView) view.findViewById(R.id.topic_head);
                topicNickname = (TextView) view.findViewById(R.id.topic_nickname);
                topicPhoto = (ImageView) view.findViewById(R.id.topic_photo);
                topicTitle = (TextView) view.findViewById(R.id.topic_title);
                topicBrief = (TextView) view.findViewById(R.id.topic_brief);
                topicTime = (TextView) view.findViewById(R.id.topic_time);
                likeCountText = (TextView) view.findViewById(R.id.like_count_text);
                replyCountText = (TextView) view.findViewById(R.id.reply_count_text);
                topicLikeLayout = (LinearLayout) view.findViewById(R.id.topic_like_layout);
                topicReplyLayout = (LinearLayout) view.findViewById(R.id.topic_reply_layout);

                topicBottomLine = view.findViewById(R.id.topic_bottom_line);
                break;
        }
    }
}
