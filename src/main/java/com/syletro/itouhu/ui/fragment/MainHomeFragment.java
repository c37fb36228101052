/*
 * Drives the home screen: a list of livers, guessings and topics below a header that holds a
 * banner carousel, four top buttons and up to two activity photos. onStart sets up the banner and
 * calls loadData. loadData starts one background HomeDataTask at a time and shows a spinning
 * loader unless the request is a background one. Results come back through static helpers such as
 * updateList and finishRefresh, which take the fragment as an argument. Row taps, follow toggles
 * and banner links open other screens or start tasks, and each task field is guarded so that only
 * one of its kind runs at a time.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.AdShowActivity;
import com.syletro.itouhu.ui.LiveRoomActivity;
import com.syletro.itouhu.ui.MomentsTopicDetailActivity;
import com.syletro.itouhu.ui.NewGuessingDetailActivity;
import com.syletro.itouhu.ui.UserHomepageActivity;
import com.syletro.itouhu.ui.adapter.HomeAdapter;
import com.syletro.itouhu.ui.adapter.IntRange;
import com.syletro.itouhu.ui.adapter.OnLiverActionListener;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.net.model.ActivityInfo;
import com.syletro.itouhu.net.model.AdInfo;
import com.syletro.itouhu.widget.cycleviewpager.CycleViewPager;
import com.syletro.pulltorefresh.PullToRefreshLayout;

import java.util.List;

public class MainHomeFragment extends BaseLiverListFragment
    implements OnLiverActionListener {
  static final String TAG = MainHomeFragment.class.getSimpleName();

  /**
   * Static so the static helpers and the tasks can build intents and show toasts without holding a
   * fragment; set in onCreate and replaced by the application context in onDetach.
   */
  static Context mContext = null;

  PullToRefreshLayout refreshLayout = null;
  ListView listView = null;
  HomeAdapter adapter = null;

  /**
   * Each task field holds the last task started; a new one starts only when the field is null or
   * its task reports FINISHED, and any other request is dropped.
   */
  private AsyncTask<Object, Object, Boolean> loadTask = null;
  private AsyncTask<Void, Void, Boolean> followTask = null;
  AsyncTask<Object, Integer, Boolean> liverTask = null;

  private ImageView photoView1, photoView2;
  private LinearLayout topicLayout, allLiverLayout, myFollowLayout, guessingLayout;

  RelativeLayout networkErrorLayout = null;
  RelativeLayout loadingLayout = null;
  ImageView loadingImage = null;
  private Animation rotateAnimation = null;

  /**
   * Static and recreated on every onCreateView; onStart reads it to set up the banner.
   */
  static CycleViewPager cycleViewPager = null;

  /**
   * The host set in onAttach and cleared in onDetach; notifyListener skips it while it is null.
   */
  MainFragmentCallback listener = null;

  private View.OnClickListener clickListener = new HomeTopButtonClickListener(this);
  private LiverListCallback refreshCallback = new HomeFragmentCallbackImpl(this);

  /**
   * A positive followStatus means the liver is now followed, and 0 or less means the follow was
   * cancelled; the matching toast shows, then the adapter row for liverId is updated, so adapter
   * must already exist.
   */
  static void onFollowResult(MainHomeFragment fragment, int liverId, int followStatus) {
    if(followStatus > 0) {
      ToastHelper.showMessage(mContext, fragment.getString(R.string.toast_follow_success));
    } else {
      ToastHelper.showMessage(mContext, fragment.getString(R.string.toast_cancel_follow_success));
    }
    fragment.adapter.updateFollowState(liverId, followStatus);
  }

  static void notifyListener(MainHomeFragment fragment, Bundle bundle) {
    if(fragment.listener != null) {
      fragment.listener.applyArguments(bundle);
    }
  }

  /**
   * LiverItem.toBundle turns the row at listItem into the extras that LiveRoomActivity receives.
   */
  static void openLiveRoom(MainHomeFragment fragment, IntRange listItem) {
    Bundle bundle = LiverItem.toBundle(fragment.adapter.getLiverItem(listItem));
    Intent intent = new Intent(mContext, LiveRoomActivity.class);
    intent.putExtras(bundle);
    fragment.startActivity(intent);
  }

  /**
   * Acts only when listView exists and at least one of the three lists is non-empty; with all null
   * or empty, the loader and error views stay as they were. The first call creates the adapter and
   * registers this fragment as its action listener, and later calls only swap the data. Afterwards
   * the spinner stops, the list shows, and only pull-down refresh stays enabled.
   */
  static void updateList(MainHomeFragment fragment, List liverList, List guessingList, List topicList) {
    if(fragment.listView != null && (liverList != null && liverList.size() > 0
        || guessingList != null && guessingList.size() > 0
        || topicList != null && topicList.size() > 0)) {
      if(fragment.adapter != null) {
        fragment.adapter.setData(liverList, guessingList, topicList);
      } else {
        fragment.adapter = new HomeAdapter(mContext, liverList, guessingList, topicList);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.adapter.setListener(fragment);
      }
      fragment.loadingImage.clearAnimation();
      fragment.networkErrorLayout.setVisibility(RelativeLayout.GONE);
      fragment.listView.setVisibility(ListView.VISIBLE);
      fragment.loadingLayout.setVisibility(RelativeLayout.GONE);
      if(fragment.refreshLayout != null) {
        fragment.refreshLayout.setPullUpEnabled(false);
        fragment.refreshLayout.setPullDownEnabled(true);
      }
    }
  }

  static void reload(MainHomeFragment fragment, boolean backgroundReq) {
    fragment.loadData(backgroundReq);
  }

  /**
   * Uses request code 134, while onActivityResult reloads only for 123 and 124.
   */
  static void openGuessingDetail(MainHomeFragment fragment, IntRange listItem) {
    GuessingItem guessing = fragment.adapter.getGuessingItem(listItem);
    if(guessing != null) {
      Intent intent = new Intent(mContext, NewGuessingDetailActivity.class);
      intent.putExtra("id", guessing.getGuessingId());
      fragment.startActivityForResult(intent, 134);
    }
  }

  /**
   * refreshFinish gets 0 on success and 1 on failure.
   */
  static void finishRefresh(MainHomeFragment fragment, boolean succeeded) {
    if(fragment.refreshLayout != null) {
      if(!succeeded) {
        fragment.refreshLayout.refreshFinish(1);
      } else {
        fragment.refreshLayout.refreshFinish(0);
      }
    }
  }

  /**
   * The topic's fields and its author's id, nickname, avatar and career title go under fixed keys;
   * getAuthor() must return non-null here.
   */
  static void openTopicDetail(MainHomeFragment fragment, IntRange listItem) {
    MomentsTopicItem topic = fragment.adapter.getTopicItem(listItem);
    if(topic != null) {
      Bundle bundle = new Bundle();
      bundle.putInt("topicId", topic.getId());
      bundle.putLong("time", topic.getTime());
      bundle.putString("timeString", topic.getTimeShow());
      bundle.putString("title", topic.getTitle());
      bundle.putString("brief", topic.getBrief());
      bundle.putString("photoShowUrl", topic.getPhotoShowUrl());
      bundle.putInt("replyCount", topic.getReplyCount());
      bundle.putInt("likeCount", topic.getLikeCount());
      bundle.putString("topicUrl", topic.getTopicUrl());
      bundle.putString("content", topic.getContent());
      bundle.putString("shareUrl", topic.getShareUrl());
      bundle.putInt("userId", topic.getAuthor().getId());
      bundle.putString("userNickname", topic.getAuthor().getNickname());
      bundle.putString("userHead", topic.getAuthor().getAvatar());
      bundle.putString("liverCareerTitle", topic.getAuthor().getCareerTitle());
      bundle.putInt("likeStatus", topic.getLikeStatus());
      Intent intent = new Intent(mContext, MomentsTopicDetailActivity.class);
      intent.putExtras(bundle);
      fragment.startActivity(intent);
    }
  }

  // Banner click: web links open the ad page, local liver links open the liver
  static void onBannerClick(MainHomeFragment fragment, AdInfo info) {
    // An empty url does nothing. The "http" prefix also matches "https" links.
    if(!TextUtils.isEmpty(info.getUrl())) {
      if(info.getUrl().startsWith("http")) {
        Intent intent = new Intent(mContext, AdShowActivity.class);
        intent.putExtra("ad_url", info.getUrl());
        intent.putExtra("ad_type", info.getType());
        fragment.startActivity(intent);
      } else if(info.getUrl().startsWith("local") && info.getType().equalsIgnoreCase("liver")) {
        // The href holds the target liver id; throws NumberFormatException if it is not numeric.
        int liverId = Integer.valueOf(info.getHref());
        // If a liver task is still running, this click is dropped instead of queued.
        if(fragment.liverTask == null
            || AsyncTask.Status.FINISHED == fragment.liverTask.getStatus()) {
          fragment.liverTask = new HomeLiverTask(fragment, liverId, (byte) 0).execute();
        }
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Codes 123 and 124 trigger a background reload without the loader, whatever resultCode is.
    switch(requestCode) {
      case 123:
      case 124:
        loadData(true);
    }
  }

  @Override
  public final void onNetworkUnavailable() {
    networkErrorLayout.setVisibility(RelativeLayout.VISIBLE);
  }

  @Override
  public final void onItemClick(LiverItem liver) {
    // Flips the follow state: any positive status becomes 0 (unfollow) and anything else becomes
    // 1, so status 1 gives followToBe 0.
    int followToBe = liver.getFollowStatus() > 0 ? 0 : 1;
    int liverId = liver.getLiverId();
    // The task starts only when checkLoginAndNetwork passes and no earlier follow task is still
    // running.
    if(checkLoginAndNetwork(mContext)
        && (followTask == null
            || AsyncTask.Status.FINISHED == followTask.getStatus())) {
      followTask = new FollowStatusUpdateTask2(
          this, AppPrefs.getUserId(mContext), liverId, followToBe, (byte) 0).execute();
    }
  }

  @Override
  public final void onFollowClick(int liverId) {
    // Offline taps only show a toast; online taps open the homepage of liverId.
    if(NetworkUtils.isNetworkConnected(mContext)) {
      Intent intent = new Intent(mContext, UserHomepageActivity.class);
      intent.putExtra("liver_id", liverId);
      startActivity(intent);
    } else {
      ToastHelper.showMessage(mContext, getString(R.string.toast_error_network_unreachable));
    }
  }

  /**
   * Only returns a new instance.
   */
  static public MainHomeFragment registerStatusReceiver() {
    return new MainHomeFragment();
  }

  @Override
  public void onCreate(Bundle saved) {
    super.onCreate(saved);

    // for convenience
    mContext = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle saved) {
    View mainView = inflater.inflate(R.layout.fragment_main_home, container, false);
    View headerView = inflater.inflate(R.layout.list_header_main_home, null);
    // A fresh carousel is added under the tag that onDestroyView looks up to remove it.
    // commitAllowingStateLoss keeps the commit from throwing if state was already saved.
    cycleViewPager = CycleViewPager.newInstance();
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    if(!cycleViewPager.isAdded()) {
      ft.add(R.id.live_carousel_container, cycleViewPager, "live_cycle_view_pager");
    }
    ft.commitAllowingStateLoss();
    // network error layout
    networkErrorLayout = (RelativeLayout) mainView.findViewById(R.id.network_err_layout);
    // Tapping the error layout asks HomeReloadClickListener for another load.
    networkErrorLayout.setOnClickListener(new HomeReloadClickListener(this));
    // 显示动画
    loadingLayout = (RelativeLayout) mainView.findViewById(R.id.loading_layout);
    loadingImage = (ImageView) mainView.findViewById(R.id.loading_image);
    // 加载旋转动画类
    rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
    // 使用LinearInterpolator指定动画以一种速度匀速运行
    LinearInterpolator lin = new LinearInterpolator();
    rotateAnimation.setInterpolator(lin);
    guessingLayout = (LinearLayout) headerView.findViewById(R.id.top_button_guessing_layout);
    topicLayout = (LinearLayout) headerView.findViewById(R.id.top_button_topic_layout);
    myFollowLayout = (LinearLayout) headerView.findViewById(R.id.top_button_my_follow_layout);
    allLiverLayout = (LinearLayout) headerView.findViewById(R.id.top_button_all_liver_layout);
    allLiverLayout.setClickable(true);
    myFollowLayout.setClickable(true);
    topicLayout.setClickable(true);
    guessingLayout.setClickable(true);
    // All four buttons share one listener, which tells them apart by the clicked view.
    allLiverLayout.setOnClickListener(clickListener);
    myFollowLayout.setOnClickListener(clickListener);
    topicLayout.setOnClickListener(clickListener);
    guessingLayout.setOnClickListener(clickListener);
    // activity photos
    photoView1 = (ImageView) headerView.findViewById(R.id.activity_photo_1);
    photoView2 = (ImageView) headerView.findViewById(R.id.activity_photo_2);
    photoView1.setClickable(true);
    photoView2.setClickable(true);
    // home pull to refresh
    refreshLayout = (PullToRefreshLayout) mainView.findViewById(R.id.main_home_refresh_widget);
    refreshLayout.setRefreshListener(new HomeRefreshListener(this));
    refreshLayout.setPullUpEnabled(true);
    // get listview from pull to refresh
    listView = (ListView) refreshLayout.getScrollableView();
    listView = (ListView) mainView.findViewById(R.id.main_home_list_view);
    // 添加listview的header
    listView.addHeaderView(headerView);
    listView.setOnItemClickListener(new HomeItemClickListener(this));
    // Hands refreshCallback to the base class so that list-update results reach
    // HomeFragmentCallbackImpl.
    setUpdateListener(refreshCallback);

    // The activities come from a string set saved in AppPrefs, not from the network. Two entries
    // fill both photos and one entry hides the second photo. None or null hides both photos.
    List<ActivityInfo> activities = ActivityInfo.fromStringSet(AppPrefs.getActivityInfo(mContext));
    if (activities != null && activities.size() != 0) {
      //如果有两个活动
      if (activities.size() == 2) {
        NetworkUtils.loadMomentsImage(mContext,
            activities.get(0).getSmallPhotoUrl(), photoView1);
        NetworkUtils.loadMomentsImage(mContext,
            activities.get(1).getSmallPhotoUrl(), photoView2);
        //设置可以点击
        photoView1.setClickable(true);
        photoView2.setClickable(true);
        //显示图片
        photoView1.setVisibility(View.VISIBLE);
        photoView2.setVisibility(View.VISIBLE);

        //图片只有1张，显示图片1，不显示图片2
      } else if (activities.size() == 1) {
        NetworkUtils.loadMomentsImage(mContext, activities.get(0).getSmallPhotoUrl(), photoView1);
        photoView1.setClickable(true);
        photoView2.setClickable(false);
        photoView2.setVisibility(View.GONE);
      }

      // click
      photoView1.setOnClickListener(new HomeFirstInfoClickListener(this, activities));

      //如果有两个活动
      if (activities.size() > 1) {
        photoView2.setOnClickListener(new HomeSecondInfoClickListener(this, activities));
      }
      // 没有活动图片不显示
    } else {
      photoView1.setClickable(false);
      photoView2.setClickable(false);
      photoView1.setVisibility(View.GONE);
      photoView2.setVisibility(View.GONE);
    }
    // The final pull state: pull-up is off and pull-down is on, overriding the earlier
    // setPullUpEnabled(true).
    refreshLayout.setPullUpEnabled(false);
    refreshLayout.setPullDownEnabled(true);

    return mainView;
  }

  @Override
  public void onStart() {
    super.onStart();

    // The banner is reloaded with the "live_recommend" key on every start; then loadData(false)
    // shows the spinner while data loads.
    if(cycleViewPager != null) {
      NetworkUtils.initLiveBannerPager("live_recommend", mContext,
          cycleViewPager, new HomeBannerClickListener(this));
    }

    loadData(false);
  }

  /**
   * Used for the offline path: it shows the network toast and stops the spinner, then reveals the
   * list with whatever data it already holds.
   */
  final void showListView() {
    ToastHelper.showNetworkError(mContext);
    loadingImage.clearAnimation();
    networkErrorLayout.setVisibility(RelativeLayout.GONE);
    listView.setVisibility(ListView.VISIBLE);
    loadingLayout.setVisibility(RelativeLayout.GONE);
  }

  /**
   * Both onAttach overloads assign the same listener; older platforms call only the Activity form.
   * Attaching to a host that is not a MainFragmentCallback throws.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if(context instanceof MainFragmentCallback) {
      listener = (MainFragmentCallback) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if(activity instanceof MainFragmentCallback) {
      listener = (MainFragmentCallback) activity;
    } else {
      throw new RuntimeException(activity.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
    // Only the load task is cancelled; follow and liver tasks keep running and still read
    // mContext.
    if(loadTask != null) {
      loadTask.cancel(true);
      loadTask = null;
    }
    unregisterStatusReceiver();
    // Tasks still running (follow, liver info) read mContext, so the application context
    // takes the activity's place.
    if(mContext == getActivity()) {
      mContext = mContext.getApplicationContext();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    FragmentManager fm = getChildFragmentManager();
    // The isDestroyed check avoids starting a transaction on a manager that is already torn down.
    if(fm != null && !fm.isDestroyed()) {
      Fragment fragment = fm.findFragmentByTag("live_cycle_view_pager");
      FragmentTransaction ft = fm.beginTransaction();
      if(ft != null && fragment != null) {
        ft.remove(fragment).commitAllowingStateLoss();
      }
    }

    // Dropping adapter and listView makes updateList skip while the view is gone and build a fresh
    // adapter once the view is recreated.
    if(adapter != null) {
      adapter.clear();
      adapter = null;
    }
    if(listView != null) {
      listView.setAdapter(null);
      listView = null;
    }
  }

  // Load home data in background
  void loadData(boolean backgroundReq) {
    // When online, a HomeDataTask starts unless one is running, yet a foreground request still
    // shows the spinner either way. When offline, the list shows with a network toast and the
    // refresh ends as failed.
    if(NetworkUtils.isNetworkConnected(mContext)) {
      if(loadTask == null
          || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
        loadTask = new HomeDataTask(this, mContext, (byte) 0).execute();
      }

      // 如果不是后台更新，就显示加载动画
      if(!backgroundReq) {
        loadingImage.startAnimation(rotateAnimation);
        // set status
        networkErrorLayout.setVisibility(RelativeLayout.GONE);
        loadingLayout.setVisibility(RelativeLayout.VISIBLE);
      }

    }
    // network error
    else {
      showListView();
      finishRefresh(this, false);
    }
  }

}
