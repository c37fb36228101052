/*
 * Fragment showing swipeable banner ImageViews with dot indicators, optional looping and timed
 * auto-scroll. setBanners fills the views list that BannerAdapter pages through and builds one dot
 * per real banner, and onPageSelected maps each page to a real index and lights its dot.
 * Auto-scroll runs as a loop: AutoScrollRunnable posts a message, and ScrollHandler advances the
 * page and re-posts the runnable. onCreateView must run before setBanners or startAutoScroll,
 * because both use the layouts and handler it creates.
 */
package com.syletro.itouhu.widget.cycleviewpager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.net.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图Fragment，支持循环播放和自动轮播
 */
@SuppressLint("NewApi")
public class CycleViewPager extends Fragment implements OnPageChangeListener {

    private static final String TAG = CycleViewPager.class.getSimpleName();

    BaseViewPager viewPager;
    // 包含图片的ImageView集合
    List<ImageView> views = new ArrayList<ImageView>();
    // 底部小点图片
    private ImageView[] indicators;
    // 自动滚动间隔时间，毫秒
    int interval = 5000;
    // 当前位置
    int currentPosition = 0;
    // 用户是否正在拖动
    boolean userScrolling = false;

    OnItemSelectedListener listener;
    // 轮播条目数据
    List<AdInfo> items;
    /**
     * Null until onCreateView builds it as a ScrollHandler.
     */
    ContextHandler handler;

    private BaseViewPager touchPager;
    // 是否循环播放
    private boolean loop = false;
    boolean autoScrolling = false;
    int MSG_SCROLL = 100;
    int MSG_RESET_DELAY = 101;
    /**
     * Time of the last scroll or settle. AutoScrollRunnable compares it with the interval to
     * decide whether a scroll is due.
     */
    long lastScrollTime = 0;

    private BannerAdapter adapter;

    // 内容布局，轮播和底部指示器布局
    private FrameLayout contentLayout;
    private LinearLayout indicatorLayout;

    public static CycleViewPager newInstance() {
        return new CycleViewPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cycle_viewpager_contet, null);
        viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        contentLayout = (FrameLayout) view.findViewById(R.id.layout_viewpager_content);
        handler = new ScrollHandler(this, getActivity());

        return view;
    }

    /**
     * 刷新数据
     */
    public final void setBanners(List<ImageView> items, List<AdInfo> adInfos, OnItemSelectedListener listener) {
        this.listener = listener;
        this.items = adInfos;
        views.clear();

        // Empty input hides the banner and keeps the old adapter and dots; items must not be null.
        if (items.size() == 0) {
            this.contentLayout.setVisibility(View.GONE);
            return;
        }

        this.contentLayout.setVisibility(View.VISIBLE);

        for (ImageView view : items) {
            views.add(view);
        }

        int i = items.size();
        this.indicators = new ImageView[i];

        // In loop mode the list holds two extra edge pages, so the dots cover only the real
        // banners: 5 views give 3 dots.
        if (this.loop) {
            i -= 2;
            this.indicators = new ImageView[i];
        }

        this.indicatorLayout.removeAllViews();

        for (int j = 0; j < indicators.length; j++) {
            View indicatorView = LayoutInflater.from(getActivity()).inflate(R.layout.cycle_viewpager_indicator, null);
            this.indicators[j] = ((ImageView) indicatorView.findViewById(R.id.image_indicator));
            indicatorLayout.addView(indicatorView);
        }

        // A fresh adapter on each call makes the ViewPager drop its old pages and read the new
        // views list.
        adapter = new BannerAdapter(this, (byte) 0);
        updateIndicators(0);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);

        if (items.size() <= 0) {
            return;
        }

        // Looping starts on page 1, the first real banner, because page 0 stands for the last real
        // banner.
        viewPager.setCurrentItem(this.loop ? 1 : 0);
    }

    /**
     * 是否循环播放
     */
    public final boolean isLooping() {
        return loop;
    }

    /**
     * 设置为循环播放
     */
    public final void enableLoop() {
        this.loop = true;
    }

    /**
     * 开始自动轮播
     */
    public final void startAutoScroll() {
        // Auto-scroll forces loop mode on. Call it before setBanners if the dot count should leave
        // out the edge pages.
        this.autoScrolling = true;
        this.loop = true;

        handler.postDelayed(autoScrollTask, interval);
    }

    /**
     * 恢复默认轮播间隔
     */
    public final void resetInterval() {
        this.interval = 5000;
    }

    final Runnable autoScrollTask = new AutoScrollRunnable(CycleViewPager.this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the auto-scroll chain, so the handler no longer holds this fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            userScrolling = true;
        } else {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (null != touchPager) {
                    touchPager.enableIntercept();
                }
                // Settling counts as a scroll, which pushes the next auto-scroll back by a full
                // interval.
                lastScrollTime = System.currentTimeMillis();
                // Jumps without animation to currentPosition, so a loop edge page snaps to its
                // real twin.
                viewPager.setCurrentItem(currentPosition, false);
            }
            userScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int lastReal = views.size() - 1;
        currentPosition = position;
        // With 5 views in loop mode, page 0 maps to 3 and page 4 maps to 1. The dot index is
        // currentPosition minus one, so page 3 lights dot 2.
        if (this.loop) {
            if (position == 0) {
                currentPosition = lastReal - 1;
            } else if (position == lastReal) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        }
        updateIndicators(position);
    }

    /**
     * Resets every dot, then highlights selectedIndex if it is in range; selectedIndex must not be
     * negative.
     */
    private void updateIndicators(int selectedIndex) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.ic_indicator_point);
        }
        if (indicators.length > selectedIndex) {
            indicators[selectedIndex].setBackgroundResource(R.drawable.ic_indicator_point_pre);
        }
    }
}
