/*
 * Shows the homepage of the user whose id arrives in the "liver_id" intent extra. The page has a
 * header with profile data, a two-tab pager of lives and moments fragments with a sliding cursor,
 * and a separate container that can show a fans or students fragment in place of the main layout.
 * The int currentFragment (-1 main, 1 fans, 2 students) tracks which of the two is visible:
 * onSaveInstanceState saves it, onCreate restores it, and showMainView and onBackClick read it.
 * onCreate starts LoadUserHomepageTask, and the static showView binds a LiverItem to the views and
 * keeps the bundle that onTimeSelected later sends to LiveRoomActivity. A local broadcast receiver
 * for head, login and info updates is registered in onCreate and released in onDestroy, together
 * with the ApplicationManager entry.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.FragmentListPagerAdapter;
import com.syletro.itouhu.ui.fragment.FansActionCallback;
import com.syletro.itouhu.ui.fragment.HistoryLivesCallback;
import com.syletro.itouhu.ui.fragment.HistoryLivesFragment;
import com.syletro.itouhu.ui.fragment.HistoryMomentsCallback;
import com.syletro.itouhu.ui.fragment.HistoryMomentsFragment;
import com.syletro.itouhu.ui.fragment.LiverFansFragment;
import com.syletro.itouhu.ui.fragment.LiverStudentFragment;
import com.syletro.itouhu.ui.fragment.LoadMoreListener;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.util.ArrayList;

/**
 * 用户主页.
 */
public class UserHomepageActivity extends BaseActivity
  implements HistoryLivesCallback, HistoryMomentsCallback, FansActionCallback, LoadMoreListener {

  /** Log Tag. */
  static final String logTag = UserHomepageActivity.class.getSimpleName();

  /** 当前显示的 Fragment (-1 为主页, 1 为粉丝, 2 为学生). */
  private int currentFragment = -1;

  /** 前一个 Fragment. */
  private static int lastFragment = -1;

  /**
   * Stores currentFragment under the key read back in onCreate, so a recreated activity
   * reopens the same view.
   */
  @Override
  public void onSaveInstanceState(final Bundle outState) {
    // 当前fragment
    outState.putInt("current_fragment", currentFragment);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // context must be set before AppPrefs.getLiverId, ToastHelper and the broadcast manager use it
    // below, and before showView loads the head image through it.
    context = this;
    if (getIntent() != null) {
      // A missing extra leaves -1, which skips loading and finishes the activity at the end of
      // onCreate; the views and fragments are still set up first.
      liverId = getIntent().getIntExtra("liver_id", -1);
    }
    // The layout must be inflated before any findViewById call below, or each of them returns
    // null.
    setContentView(R.layout.activity_user_homepage);
    // 弹入弹出动画
    overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
    // 加入 itouhu 程序管理
    ApplicationManager.getInstance().addActivity(this);
    // Resources
    resources = getResources();
    // Fragment Manager
    fragmentManager = getSupportFragmentManager();
    // Main layout view.
    mainLayout = (LinearLayout) findViewById(R.id.user_homepage_main_layout);
    // Container layout.
    containerLayout = (FrameLayout) findViewById(R.id.user_homepage_container);
    // Cursor
    cursorView = (ImageView) findViewById(R.id.user_homepage_pager_cursor);
    // 计算游标宽度与偏移
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    ViewGroup.LayoutParams cursorParams = cursorView.getLayoutParams();
    // Each tab gets an equal share of the screen width; a 1080 px display with pageCount 2 gives a
    // 540 px cursor, 2dp tall. pageCount comes from its field initializer, which runs before
    // onCreate.
    cursorParams.width = dm.widthPixels / pageCount;
    cursorParams.height = (int) getResources().getDimension(R.dimen.common_length_2dp);
    cursorWidth = cursorParams.width;
    cursorView.setLayoutParams(cursorParams);
    // The offset centres the cursor in its tab; because cursorWidth equals the tab width here,
    // 1080 px gives (540 - 540) / 2 = 0.
    cursorOffset = (dm.widthPixels / pageCount - cursorWidth) / 2;
    Matrix matrix = new Matrix();
    matrix.postTranslate(cursorOffset, 0);
    cursorView.setImageMatrix(matrix);
    // 直播/动态 tab
    liveTitleView = (TextView) findViewById(R.id.user_homepage_live_title);
    momentsTitleView = (TextView) findViewById(R.id.user_homepage_moments_title);
    liveTitleView.setOnClickListener(tabClickListener);
    momentsTitleView.setOnClickListener(tabClickListener);
    // 设置默认tab及动画
    TranslateAnimation translateAnimation = new TranslateAnimation(0, cursorOffset, 0, 0);
    // The lives tab starts highlighted, and the cursor animates from 0 to cursorOffset in 200 ms;
    // setFillAfter keeps it at the end position instead of snapping back.
    liveTitleView.setTextColor(resources.getColor(R.color.text_red_color));
    translateAnimation.setFillAfter(true);
    translateAnimation.setDuration(200);
    cursorView.startAnimation(translateAnimation);
    // Pager view
    viewPager = (ViewPager) findViewById(R.id.user_homepage_view_pager);
    fragments = new ArrayList<>();
    livesFragment = HistoryLivesFragment.newInstance(liverId, 1);
    momentsFragment = HistoryMomentsFragment.newInstance(liverId, 1);
    fragments.add(livesFragment);
    fragments.add(momentsFragment);
    pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(pagerAdapter);
    // Page changes go to UserHomepagePageChangeListener, which is given this activity; page 0 is
    // selected to match the highlighted lives tab.
    viewPager.setOnPageChangeListener(new UserHomepagePageChangeListener(this));
    viewPager.setCurrentItem(0);
    headerLayout = (RelativeLayout) findViewById(R.id.user_homepage_header_layout);
    backButton = (ImageView) findViewById(R.id.user_homepage_back);
    headImage = (ImageView) findViewById(R.id.user_homepage_head);
    nicknameView = (TextView) findViewById(R.id.user_homepage_nickname);
    careerTitleView = (TextView) findViewById(R.id.user_homepage_career_title);
    fansCountView = (TextView) findViewById(R.id.user_liver_fans_num);
    studentCountView = (TextView) findViewById(R.id.user_liver_student_num);
    goodAtView = (TextView) findViewById(R.id.user_homepage_liver_good_at);
    introduceView = (TextView) findViewById(R.id.user_homepage_liver_introduce);
    editProfileButton = (ImageView) findViewById(R.id.user_homepage_edit_profile);
    fansLayout = (LinearLayout) findViewById(R.id.user_liver_fans_layout);
    studentLayout = (LinearLayout) findViewById(R.id.user_liver_student_layout);
    studentLayout.setClickable(true);
    // Back button.
    backButton.setOnClickListener(new UserHomepageClickListener(this));
    // Only when the shown user matches the id stored in AppPrefs does the header get an
    // OpenUserInfoClickListener and the edit button appear; for anyone else the header has no
    // click listener.
    if (liverId == AppPrefs.getLiverId(context)) {
      // Header layout.
      headerLayout.setOnClickListener(new OpenUserInfoClickListener(this));
      // Edit profile button.
      editProfileButton.setVisibility(View.VISIBLE);
    } else {
      // Edit profile button.
      editProfileButton.setVisibility(View.GONE);
    }
    // check saved instance state
    if (savedInstanceState != null) {
      // getInt returns 0 when the key is absent; 0 matches no case in the switch below, so no
      // transaction runs and showMainView is not called.
      final int currentSavedFragment = savedInstanceState.getInt("current_fragment");
      // currentFragment is reset to the main view before the saved value is applied.
      currentFragment = -1;
      if (currentSavedFragment != -1) {
        // current remove or hide fragment
        Fragment removeOrHideFragment = null;
        switch (currentFragment) {
          case 1:
            removeOrHideFragment = fragmentManager.findFragmentByTag("fragment_liver_fans");
            break;
          case 2:
            removeOrHideFragment = fragmentManager.findFragmentByTag("fragment_liver_students");
            break;
          default:
            break;
        }

        // saved add or show fragment
        Fragment addOrShowFragment = null;
        String addOrShowFragmentTag = null;
        // After recreation the FragmentManager has restored earlier fragments under their tags, so
        // an existing fans or students fragment is reused, and a new one is built only when none
        // is found.
        switch (currentSavedFragment) {
          case 1:
            addOrShowFragmentTag = "fragment_liver_fans";
            addOrShowFragment = fragmentManager.findFragmentByTag(addOrShowFragmentTag);
            if (addOrShowFragment == null) {
              addOrShowFragment = LiverFansFragment.newInstance();
            }
            break;
          case 2:
            addOrShowFragmentTag = "fragment_liver_students";
            addOrShowFragment = fragmentManager.findFragmentByTag(addOrShowFragmentTag);
            if (addOrShowFragment == null) {
              addOrShowFragment = LiverStudentFragment.newInstance();
            }
            break;
          default:
            break;
        }
        // restore add or show fragment
        if (addOrShowFragment != null) {
          FragmentTransaction ft = fragmentManager.beginTransaction();
          // A fragment that is not yet attached is added to the container under its tag, so that
          // later findFragmentByTag calls, including the one in showMainView, can find it; an
          // attached one only needs show.
          if (!addOrShowFragment.isAdded()) {
            if (removeOrHideFragment == null) {
              ft.add(R.id.user_homepage_container, addOrShowFragment, addOrShowFragmentTag);
            } else {
              ft.remove(removeOrHideFragment)
                .add(R.id.user_homepage_container, addOrShowFragment, addOrShowFragmentTag);
            }
          } else {
            if (removeOrHideFragment == null) {
              ft.show(addOrShowFragment);
            } else {
              ft.remove(removeOrHideFragment)
                .show(addOrShowFragment);
            }
          }
          // currentFragment is set before the commit so that back handling and showMainView act on
          // the restored view.
          currentFragment = currentSavedFragment;
          // Main layout view.
          mainLayout.setVisibility(View.GONE);
          // Container layout.
          containerLayout.setVisibility(View.VISIBLE);
          // commitAllowingStateLoss does not throw if the activity state has already been saved,
          // but the change may then not be kept in that saved state.
          ft.commitAllowingStateLoss();
        }
      } else {
        showMainView();
      }
    } else {
      // A fresh launch always starts on the main view.
      currentFragment = -1;
      showMainView();
    }
    // for loading data
    if (liverId < 0) {
      // show error and finish
      ToastHelper.showMessage(context, getString(R.string.toast_error_load_user_homepage));
      // No task is started and no receiver is registered on this path, which is why onDestroy
      // checks broadcastManager for null.
      finish();
    } else {
      // load user data
      final int loadLiverId = liverId;
      // A new load starts only when no task exists or the previous one has finished, so a running
      // load is not duplicated.
      if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
        loadTask = new LoadUserHomepageTask(this, loadLiverId).execute();
      }
      // The three update actions go to updateReceiver; registration happens only on this path and
      // is undone in onDestroy.
      broadcastManager = LocalBroadcastManager.getInstance(context);
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.syletro.itouhu.action.update.user.head");
      intentFilter.addAction("com.syletro.itouhu.action.update.user.login");
      intentFilter.addAction("com.syletro.itouhu.action.update.user.info");
      broadcastManager.registerReceiver(updateReceiver, intentFilter);
    }
  }

  @Override
  public final void onHistoryMomentsBack() {
    // nothing
  }

  @Override
  public final void onFansBack() {
    // nothing
  }

  /**
   * Of the back callbacks here, only the students one returns to the main view; onFansBack and
   * onHistoryMomentsBack do nothing.
   */
  @Override
  public final void onStudentsBack() {
    showMainView();
  }

  /**
   * 处理 back 操作.
   */
  final void onBackClick() {
    // On the main view (-1), back closes the activity with RESULT_OK when changeCount is zero or
    // below and RESULT_CANCELED otherwise. With a fans or students view up, back first returns to
    // the main view, so a second press is needed to leave.
    switch (currentFragment) {
      case -1:
        if (changeCount <= 0) {
          setResult(Activity.RESULT_OK);
        } else {
          setResult(Activity.RESULT_CANCELED);
        }
        finish();
        break;
      default:
        showMainView();
        break;
    }
  }

  /**
   * 处理返回键机.
   *
   * @param keyCode key code
   * @param event key event
   * @return 是否处理返回按键
   */
  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    boolean result = true;
    // The back key is always consumed (true) and routed through onBackClick, so the default
    // handling never finishes the activity directly; other keys go to the superclass.
    switch (keyCode) {
      // 返回键关闭自身
      case KeyEvent.KEYCODE_BACK:
        onBackClick();
        break;
      default:
        result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  public final void onTimeSelected(long time) {
    // extras is assigned only by showView when it gets a non-null bundle; until then a tap does
    // nothing.
    if (extras == null) {
      return;
    }
    // extras is a copy made in showView, so adding the time leaves the caller's bundle unchanged;
    // repeated taps overwrite the same "time" key. The result comes back under request code 124.
    extras.putLong("time", time);
    Intent intent = new Intent(context, LiveRoomActivity.class);
    intent.putExtras(extras);
    startActivityForResult(intent, 124);
  }

  @Override
  public final void onClearRequested() {
    // nothing
  }

  @Override
  public void finish() {
    // The exit transition is applied after every finish, including the early one in onCreate for a
    // missing id and the one from onBackClick.
    super.finish();
    // 设置弹入弹出动画
    overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // 从程序管理中移除
    ApplicationManager.getInstance().removeActivity(this);
    // broadcastManager stays null when onCreate finished early on a negative id, because no
    // receiver was registered then.
    if (broadcastManager != null) {
      broadcastManager.unregisterReceiver(updateReceiver);
    }
  }

  /** Fragments. */
  private ArrayList<Fragment> fragments;

  /** Main layout view. */
  private LinearLayout mainLayout;

  /** Container layout. */
  private FrameLayout containerLayout;

  /** Pager View. */
  ViewPager viewPager;

  /** Fragment 管理. */
  private FragmentManager fragmentManager;

  /** Cursor width. */
  int cursorWidth;

  /** Pager cursor view. */
  ImageView cursorView;

  /** Pager cursor offset. */
  int cursorOffset = 0;

  /** 直播标题. */
  TextView liveTitleView;

  /** 动态标题. */
  TextView momentsTitleView;

  /** 直播列表 fragment. */
  private Fragment livesFragment;

  /** 动态列表 fragment. */
  private Fragment momentsFragment;

  /** Fragment list pager adapter. */
  private FragmentListPagerAdapter pagerAdapter;

  /** Back button. */
  private ImageView backButton;

  /** Head image. */
  ImageView headImage;

  /** Liver id. */
  int liverId = -1;

  /** Nickname. */
  String nickname;

  /** Career title. */
  String careerTitle;

  /** Good at. */
  String goodAt;

  /** Introduce. */
  String introduce;

  /** 粉丝数. */
  int fansCount;

  /** 学生数. */
  int studentCount;

  /** Avatar url. */
  String avatarUrl;

  /** Nick name view. */
  TextView nicknameView;

  /** Career title view. */
  TextView careerTitleView;

  /** Fans count view. */
  TextView fansCountView;

  /** Student count view. */
  TextView studentCountView;

  /** Good at view. */
  TextView goodAtView;

  /** Introduce view. */
  TextView introduceView;

  /** Edit profile button. */
  private ImageView editProfileButton;

  /** Fans layout. */
  private LinearLayout fansLayout;

  /** Student layout. */
  private LinearLayout studentLayout;

  /** Header layout. */
  private RelativeLayout headerLayout;

  /** Resources. */
  Resources resources;

  /** Context. */
  Context context;

  /** 修改内容计数. */
  private int changeCount;

  /** 直播/动态计数. */
  int unusedCounter = 0;

  /** tab 点击开关. */
  private int unusedFlag = 0;

  /** 广播管理器. */
  private LocalBroadcastManager broadcastManager = null;

  /** 广播接收器. */
  private BroadcastReceiver updateReceiver = new UserHomepageUpdateReceiver(this);

  /** tab 点击监听器. */
  private View.OnClickListener tabClickListener = new UserHomepageTabClickListener(this);

  /** pager 页面数. */
  private int pageCount = 2;

  /** 加载任务. */
  private AsyncTask<Void, Void, Boolean> loadTask = null;

  /** fragment 跳转 passing values. */
  Bundle extras = null;

  /**
   * 显示主界面.
   */
  private void showMainView() {
    // current remove or hide fragment
    Fragment removeOrHideFragment = null;
    // Only the students fragment is looked up and removed; when the fans view (1) is up, nothing
    // is removed and hiding the container alone takes it off screen.
    switch (currentFragment) {
      case 2:
        removeOrHideFragment = fragmentManager.findFragmentByTag("fragment_liver_students");
        break;
      default:
        break;
    }
    FragmentTransaction ft = fragmentManager.beginTransaction();
    if (removeOrHideFragment != null) {
      if (currentFragment == 2) {
        ft.remove(removeOrHideFragment);
      } else {
        ft.hide(removeOrHideFragment);
      }
    }
    // Main layout view.
    mainLayout.setVisibility(View.VISIBLE);
    // Container layout.
    containerLayout.setVisibility(View.GONE);
    // Resetting to -1 makes the next back press finish the activity.
    currentFragment = -1;
    // The transaction is committed even when it is empty; unlike commitAllowingStateLoss, commit
    // throws if called after the activity state has been saved.
    ft.commit();
  }

  /**
   * 绑定用户个人视图.
   *
   * @param activity 用户主页
   * @param bundle 跳转直播间所需的参数
   * @param info 用户资料
   */
  static void showView(final UserHomepageActivity activity, final Bundle bundle,
      final LiverItem info) {
    // A null bundle keeps any extras from an earlier call, so onTimeSelected keeps using those
    // parameters; a non-null bundle is copied.
    if (bundle != null) {
      activity.extras = new Bundle(bundle);
    }
    // info is dereferenced at once and must not be null; its values are kept in fields and then
    // written to the views, which must happen on the UI thread.
    activity.avatarUrl = info.getAvatar();
    activity.nickname = info.getNickname();
    activity.fansCount = info.getFollowCount();
    activity.studentCount = info.getSubscribeCount();
    activity.careerTitle = info.getCareerTitle();
    activity.goodAt = info.getGoodAt();
    activity.introduce = info.getBrief();
    // Head image.
    NetworkUtils.loadUserHead(activity.context, activity.avatarUrl, activity.headImage);
    // Nickname.
    activity.nicknameView.setText(activity.nickname);
    // Fans count.
    activity.fansCountView.setText(String.valueOf(activity.fansCount));
    // Student count.
    activity.studentCountView.setText(String.valueOf(activity.studentCount));
    // Career title.
    activity.careerTitleView.setText(activity.careerTitle);
    // Good at.
    if (TextUtils.isEmpty(activity.goodAt)) {
      // A null or empty goodAt shows the placeholder string; any other value is passed as the
      // format argument of liver_good_at.
      activity.goodAtView.setText(activity.getString(R.string.liver_good_at_none));
    } else {
      activity.goodAtView.setText(activity.getString(R.string.liver_good_at, activity.goodAt));
    }
    // Introduce.
    if (TextUtils.isEmpty(activity.introduce)) {
      // The introduction follows the same rule, with brief_none as the placeholder and brief as
      // the format string.
      activity.introduceView.setText(activity.getString(R.string.brief_none));
    } else {
      activity.introduceView.setText(activity.getString(R.string.brief, activity.introduce));
    }
  }
}
