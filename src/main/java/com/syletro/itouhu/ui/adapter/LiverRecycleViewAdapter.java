/*
 * Binds a RecyclerView of liver rows, each showing an avatar, nickname, career title, brief,
 * follow count and follow icon, optionally grouped under follow-status section titles. Per-bind
 * listener objects built with this adapter handle taps on the avatar, the follow icon and the
 * whole row. The list is the caller's own object. setItems replaces its contents and refreshes.
 * addItems and removeItemById change it without notifying. updateFollowState edits a matching item
 * in place and refreshes. getItemViewType reports typeItem for every position and getItemCount
 * equals the list size, so every position binds as a liver row.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.List;

public class LiverRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = LiverRecycleViewAdapter.class.getSimpleName();

    /**
     * View-type codes used by onCreateViewHolder, and the footer load-state code that
     * setNoMoreState stores.
     */
    public final int typeItem = 0;
    public final int typeFoot = 1;
    public final int stateNoMore = 3;

    ItemActionListener listener = null;

    private final List<LiverItem> items;
    private final Context context;

    /**
     * Filled once in the constructor from the software_use_age string-array resource.
     */
    private String[] useAgeLabels;
    /**
     * When true, the first item of each follow status gets a section title; when false, every
     * title is hidden.
     */
    private boolean showFollowStatus;

    /**
     * Footer state: 0 shows the load-more prompt, 1 the spinner with loading text, 3 the no-more
     * text. Only setNoMoreState changes it here.
     */
    private int loadState = 0;

    public LiverRecycleViewAdapter(Context context, List<LiverItem> items, boolean showFollowStatus) {
        this.items = items;
        this.context = context;
        this.showFollowStatus = showFollowStatus;

        useAgeLabels = this.context.getResources().getStringArray(R.array.software_use_age);
    }

    /**
     * 设置listener
     */
    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        if (type == typeItem) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.liver_list_title_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (type == typeFoot) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loading_more_view, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final LiverItem item = items.get(position);

            if (item != null && item != null) {
                itemHolder.item = item;

                if(showFollowStatus) {
                    int status = 0;
                    // status falls back to 0 only when position lies outside the list.
                    if(items != null && !items.isEmpty() && position < items.size()) {
                        status = items.get(position).getFollowStatus();
                    }
                    // the first item of each follow status shows the section title
                    int index = -1;
                    // With follow statuses 1, 1, 0, 0, the first matches are at 0 and 2, so titles
                    // show on those rows: the followed text for status 1 and the subscribed text
                    // for any other status.
                    for(int i=0;i<getItemCount();i++) {
                        LiverItem tempItem = items.get(i);
                        if(tempItem.getFollowStatus() == status) {
                            index = i;
                            break;
                        }
                    }
                    if(position == index) {
                        itemHolder.title.setVisibility(View.VISIBLE);
                        if(status == 1) {
                            itemHolder.title.setText(R.string.followed_text);
                        } else {
                            itemHolder.title.setText(R.string.subscribed_text);
                        }
                    } else {
                        itemHolder.title.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.title.setVisibility(View.GONE);
                }

                // head
                NetworkUtils.loadUserHead(context, item.getAvatar(), itemHolder.head);
                // Tapping the avatar goes through LiverItemClickListener, separate from the
                // whole-row click set below.
                itemHolder.head.setOnClickListener(new LiverItemClickListener(this, item));
                // basic info
                itemHolder.nickname.setText(item.getNickname());
                itemHolder.careerTitle.setText(item.getCareerTitle());
                // good at
                itemHolder.goodAt.setText(item.getBrief());
                // Sets live or away text and background from getStatus, where a value above 0
                // counts as live. The next lines hide the label in both cases.
                if (item.getStatus() > 0) {
                    itemHolder.statusText.setText(context.getResources().getString(R.string.live_status_living_text));
                    itemHolder.statusText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_yellow));
                } else {
                    itemHolder.statusText.setText(context.getResources().getString(R.string.live_status_leaving_text));
                    itemHolder.statusText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_gray));
                }
                itemHolder.statusText.setVisibility(View.GONE);
                itemHolder.statusText.setVisibility(View.GONE);
                // follow info
                itemHolder.followCount.setText(String.valueOf(item.getFollowCount()));

                // A row whose liver id equals the one saved in AppPrefs shows the live-room icon
                // in place of the follow icon.
                if (item.getLiverId() == AppPrefs.getLiverId(context)) {
                    itemHolder.followStatus.setVisibility(View.GONE);
                    itemHolder.liveRoom.setVisibility(View.VISIBLE);
                } else {
                    // Icon by follow status: 1 is a red heart, 2 or more a gold VIP badge, and 0
                    // or below a gray heart.
                    if (item.getFollowStatus() > 0) {
                        if (item.getFollowStatus() == 1) {
                            itemHolder.followStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_follow_heart_red));
                        } else {
                            itemHolder.followStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_vip_gold));
                        }
                    } else {
                        itemHolder.followStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_follow_heart_gray));
                    }

                    // Statuses below 2 leave the icon clickable; 2 and above do not.
                    if (item.getFollowStatus() < 2) {
                        itemHolder.followStatus.setClickable(true);
                    } else {
                        itemHolder.followStatus.setClickable(false);
                    }

                    itemHolder.followStatus.setVisibility(View.VISIBLE);
                    itemHolder.liveRoom.setVisibility(View.GONE);
                }
                // The listener and clickability are set again outside the own-row branch, so the
                // hidden follow icon on that row carries them too.
                itemHolder.followStatus.setOnClickListener(new LiverItemActionListener(this, item));
                itemHolder.followStatus.setClickable(item.getFollowStatus() < 2);

                // The row listener receives the holder, whose item field is reset on every bind
                // above.
                itemHolder.itemView.setOnClickListener(new HolderClickListener(this, itemHolder));
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder fHolder = (FootViewHolder) holder;
            // Cases 0 and 1 are the literal load states; any other value leaves the footer as it
            // was last bound.
            switch (loadState) {
                case 0:
                    fHolder.progressBar.setVisibility(View.GONE);
                    fHolder.loadingText.setText(R.string.progress_load_more);
                    break;
                case 1:
                    fHolder.progressBar.setVisibility(View.VISIBLE);
                    fHolder.loadingText.setText(R.string.progress_loading_more);
                    break;
                case stateNoMore:
                    fHolder.progressBar.setVisibility(View.GONE);
                    fHolder.loadingText.setText(R.string.progress_no_more);
                    break;
            }
        }
    }

    /**
     * 获取
     */
    public final List<LiverItem> getItems() {
        return items;
    }

    /**
     * 删除指定的id
     */
    public final int removeItemById(int liverId) {
        // Removes only the first item with that id and returns its former index, or -1 if no item
        // matches. Nothing is notified, so the caller must refresh the view, for example with
        // notifyItemRemoved.
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).getLiverId() == liverId) {
                items.remove(i);
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 设置新的列表
     */
    public final void setItems(List<LiverItem> newItems) {
        // Clears and then copies, so passing in the list returned by getItems would leave it
        // empty. All rows are then refreshed.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * 添加更多的item
     */
    public final void addItems(List<LiverItem> newItems) {
        // Appends without notifying; the caller must refresh the view afterwards.
        items.addAll(newItems);
    }

    public final void setNoMoreState() {
        // Stores the no-more state without notifying, so the footer text changes only on its next
        // bind.
        loadState = stateNoMore;
    }

    @Override
    public int getItemViewType(int position) {
        return typeItem;
    }

    @Override
    public int getItemCount() {
        // Equals the list size, with no extra slot for a footer.
        return items.size();
    }


    /**
     * Updates only the first matching liver. A followStatus of 0 lowers the follow count by one
     * and any other status raises it, so a count of 10 with status 1 becomes 11. Calling twice
     * with the same status changes the count twice.
     */
    public final void updateFollowState(int liverId, int followStatus) {
        for (LiverItem item : items) {
            if (item.getLiverId() == liverId) {
                item.setFollowStatus(followStatus);
                item.setFollowCount(followStatus == 0 ? item.getFollowCount() - 1 : item.getFollowCount() + 1);
                notifyDataSetChanged();
                break;
            }

        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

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
         * Set on each bind to the item shown, so handlers holding the holder see the current item.
         */
        public LiverItem item = null;

        public ItemViewHolder(View itemView) {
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

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadingText;
        public final ProgressBar progressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            loadingText = (TextView) itemView.findViewById(R.id.list_loading_more_text);
            progressBar = (ProgressBar) itemView.findViewById(R.id.list_loading_progressbar);
        }
    }
}
