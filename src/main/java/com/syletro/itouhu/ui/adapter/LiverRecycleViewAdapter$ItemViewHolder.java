package com.syletro.itouhu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.LiverItem;

/**
 * Row holder. title is the section header shown only on the first row of a follow-status group.
 */
public class LiverRecycleViewAdapter$ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Refers to the same view as the superclass field it hides.
     */
    public final View itemView;

    public final TextView title;
    public final ImageView head;
    public final ImageView liveRoom;
    public final ImageView followStatus;
    public final TextView nickname;
    public final TextView careerTitle;
    public final TextView goodAt;
    public final TextView statusText;
    public final TextView followCount;
    /**
     * Set on each bind for listeners that read it at click time; null before the first bind.
     */
    public LiverItem item = null;

    public LiverRecycleViewAdapter$ItemViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        title = (TextView) itemView.findViewById(R.id.liver_item_title);

        head = (ImageView) itemView.findViewById(R.id.liver_head);
        followStatus = (ImageView) itemView.findViewById(R.id.liver_follow_status);
        nickname = (TextView) itemView.findViewById(R.id.liver_nickname);
        careerTitle = (TextView) itemView.findViewById(R.id.liver_career_title);
        goodAt = (TextView) itemView.findViewById(R.id.liver_good_at);
        statusText = (TextView) itemView.findViewById(R.id.liver_status_text);
        followCount = (TextView) itemView.findViewById(R.id.liver_follow_cnt);
        liveRoom = (ImageView) itemView.findViewById(R.id.live_room);
    }
}
