/*
 * Lists the viewpoints of the logged-in liver for one time value. onCreate fills the header with
 * the stored user head and nickname and wires the back area to finish. If the network is
 * connected, it starts a LoadViewpointTask with the stored liver id and user id and the intent's
 * "time" extra, which defaults to 0. onViewpointsLoaded sets up the list adapter the first time a
 * non-empty result arrives.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.LiveViewpointAdapter;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class LiverBeforeLiveContentActivity extends BaseActivity {
    private static final String TAG = LiverBeforeLiveContentActivity.class.getSimpleName();

    private RelativeLayout backHotArea;

    private ImageView headView;
    private TextView nicknameText;
    ListView contentList;

    TimeZone timeZone;
    LiveViewpointAdapter contentAdapter;
    /**
     * The adapter is built on this list reference, not on the list passed to onViewpointsLoaded.
     */
    List<LiveViewpointItem> liveItems;
    private LoadViewpointTask loadTask;
    private Long liveTime;

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_liver_before_live_content);

        context = LiverBeforeLiveContentActivity.this;

        long time = getIntent().getLongExtra("time", 0L);

        contentList = (ListView) findViewById(R.id.liver_before_live_content_list);

        backHotArea = (RelativeLayout) findViewById(R.id.ablr_left_hot_area);
        headView = (ImageView) findViewById(R.id.ablr_liver_head);
        nicknameText = (TextView) findViewById(R.id.ablr_liver_nickname);

        NetworkUtils.loadUserHead(this, AppPrefs.getUserHeadUrl(LiverBeforeLiveContentActivity.this), headView);
        nicknameText.setText(AppPrefs.getUserNickname(LiverBeforeLiveContentActivity.this));

        backHotArea.setOnClickListener(new FinishOnClickListener(this));

        // The device's default time zone, passed to the adapter for showing times.
        timeZone = Calendar.getInstance().getTimeZone();
        liveTime = time;

        if(NetworkUtils.isNetworkConnected(LiverBeforeLiveContentActivity.this)) {
            // A load starts only when no task exists or the previous one has finished; without a
            // network only an error toast is shown.
            if (null == loadTask || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                loadTask = (LoadViewpointTask) new LoadViewpointTask(LiverBeforeLiveContentActivity.this,
                        AppPrefs.getLiverId(LiverBeforeLiveContentActivity.this),
                        AppPrefs.getUserId(LiverBeforeLiveContentActivity.this), liveTime).
                        execute();
            }
        } else {
            ToastHelper.showNetworkError(LiverBeforeLiveContentActivity.this);
        }

    }

    @Override
    public void finish() {
        // The slide-out transition is set after super.finish so it applies to this exit, whichever
        // path calls finish.
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(LiverBeforeLiveContentActivity.this);
    }

    /**
     * 数据加载完成后，首次有内容时设置列表适配器
     */
    final void onViewpointsLoaded(List<?> list) {
        // The adapter is created once, on the first non-empty result; later calls leave it in
        // place, and null or empty lists do nothing.
        if (null != list && list.size() != 0 && null == contentAdapter) {
            contentAdapter = new LiveViewpointAdapter(this, liveItems, timeZone);
            contentList.setAdapter(contentAdapter);
        }
    }
}
