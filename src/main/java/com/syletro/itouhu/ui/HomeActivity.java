/*
 * Hosts the app's main screen: a bottom bar of three tabs above one content container, where tab
 * screens and sub-screens are swapped by an integer id. Tab clicks, fragment callbacks and the
 * back key all end in one of two methods. selectTab updates the tab highlight. showFragment hides
 * or removes the current fragment, adds or shows the target by its tag, and records the new id in
 * the static currentFragmentId. Many callbacks start other activities with request codes that
 * onActivityResult maps back to the fragment that asked. onCreate registers with the event bus,
 * the local broadcast manager and ApplicationManager, and onDestroy undoes all three.
 */
package com.syletro.itouhu.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.model.ApiResult;
import com.syletro.itouhu.ui.fragment.CouponGetCallback;
import com.syletro.itouhu.ui.fragment.DialogCouponGetFragment;
import com.syletro.itouhu.ui.fragment.DiscoveryActionListener;
import com.syletro.itouhu.ui.fragment.FansActionCallback;
import com.syletro.itouhu.ui.fragment.HistoryLivesCallback;
import com.syletro.itouhu.ui.fragment.HistoryLivesFragment;
import com.syletro.itouhu.ui.fragment.HistoryMomentsCallback;
import com.syletro.itouhu.ui.fragment.HistoryMomentsFragment;
import com.syletro.itouhu.ui.fragment.LiveFollowsActionListener;
import com.syletro.itouhu.ui.fragment.LiveMyFollowsFragment;
import com.syletro.itouhu.ui.fragment.LiverFansFragment;
import com.syletro.itouhu.ui.fragment.LiverStudentFragment;
import com.syletro.itouhu.ui.fragment.MainDiscoveryFragment;
import com.syletro.itouhu.ui.fragment.MainFragmentCallback;
import com.syletro.itouhu.ui.fragment.MainHomeFragment;
import com.syletro.itouhu.ui.fragment.MainUserCenterFragment;
import com.syletro.itouhu.ui.fragment.MomentsNewSendGuessingFragment;
import com.syletro.itouhu.ui.fragment.MomentsSendCommentaryFragment;
import com.syletro.itouhu.ui.fragment.PhotoBrowserWidgetCloseListener;
import com.syletro.itouhu.ui.fragment.PhotoBrowserWidgetFragment;
import com.syletro.itouhu.ui.fragment.PhotoPreviewDialogResultListener;
import com.syletro.itouhu.ui.fragment.PhotoPreviewWidgetFragment;
import com.syletro.itouhu.ui.fragment.PhotoPreviewWidgetResultListener;
import com.syletro.itouhu.ui.fragment.RentMainActionListener;
import com.syletro.itouhu.ui.fragment.RentMainFragment;
import com.syletro.itouhu.ui.fragment.LoadMoreListener;
import com.syletro.itouhu.ui.fragment.TopicClickCallback;
import com.syletro.itouhu.ui.fragment.UserCenterActions;
import com.syletro.itouhu.ui.fragment.GuessingSelectionCallback;
import com.syletro.itouhu.ui.fragment.GuessingSendListener;
import com.syletro.itouhu.ui.fragment.GuessingSubmitCallback;
import com.syletro.itouhu.ui.fragment.CommentaryCallback;
import com.syletro.itouhu.ui.fragment.GuessingCallback;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.multiphotoselector.PhotoSelector;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements CouponGetCallback,
        HistoryLivesCallback, HistoryMomentsCallback, LiveFollowsActionListener,
        FansActionCallback, LoadMoreListener, DiscoveryActionListener, MainFragmentCallback,
        UserCenterActions, GuessingSelectionCallback, GuessingSendListener,
        CommentaryCallback, GuessingCallback, TopicClickCallback, PhotoBrowserWidgetCloseListener,
        PhotoPreviewDialogResultListener, PhotoPreviewWidgetResultListener,
        RentMainActionListener, GuessingSubmitCallback {

    static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Each tag names one screen id in showFragment. The FragmentManager finds an existing instance
     * by its tag, so every id must keep a distinct tag or two screens would be mixed up.
     */
    private static final String FRAGMENT_LIVE = "fragment_live";
    private static final String FRAGMENT_DISCOVERY = "fragment_discovery";
    private static final String FRAGMENT_USER_CENTER = "fragment_user_center";
    private static final String FRAGMENT_MOMENTS_SEND_COMMENTARY = "fragment_moments_send_commentary";
    private static final String FRAGMENT_MOMENTS_SEND_NEW_GUESSING = "fragment_moments_send_new_guessing";
    private static final String FRAGMENT_PHOTO_PREVIEW = "fragment_photo_preview_widget";
    private static final String FRAGMENT_PHOTO_BROWSER = "fragment_photo_browser_widget";
    private static final String FRAGMENT_LIVER_FANS = "fragment_liver_fans";
    private static final String FRAGMENT_LIVER_STUDENTS = "fragment_liver_students";
    private static final String FRAGMENT_LIVER_NOTE = "fragment_liver_note";
    private static final String FRAGMENT_LIVER_BEFORE_LIVE = "fragment_liver_before_live";
    /**
     * This tag and FRAGMENT_MODIFY_TOPIC_DIALOG appear only where showFragment looks up the screen
     * to hide (ids 12 and 13). No case shown creates fragments under them.
     */
    private static final String FRAGMENT_LIVER_BEFORE_LIVE_CONTENT = "fragment_liver_before_live_content";
    private static final String FRAGMENT_MODIFY_TOPIC_DIALOG = "fragment_modify_topic_dialog";
    private static final String FRAGMENT_MY_FOLLOWS = "fragment_my_follows";
    private static final String FRAGMENT_RENT_MAIN = "fragment_rent_main";

    /**
     * Static, so it outlives the activity instance. -1 means no screen is shown yet. Ids 1 to 3
     * are the bottom tabs and 4 to 15 are sub-screens in the same container.
     */
    private static int currentFragmentId = -1;

    /**
     * Only the Discovery tab id has a named constant. The Live tab (1) and the user centre tab (3)
     * are written as literals throughout.
     */
    private static final int FRAGMENT_ID_DISCOVERY = 2;

    /**
     * Holds the last id passed to selectTab. This can be a sub-screen id, because selectTab stores
     * whatever it gets before its switch.
     */
    static int selectedTab = 1;

    /**
     * Taken from getSupportFragmentManager in onCreate. Every find, add, hide and remove in this
     * class goes through it.
     */
    private FragmentManager fragmentManager;

    Context context;

    private int flag;

    private FrameLayout bottomTabMenu;
    private FrameLayout liveBtnLayout;
    private FrameLayout discoveryBtnLayout;
    private FrameLayout userCenterBtnLayout;
    private ImageView liveBtnImage;
    private ImageView discoveryBtnImage;
    private ImageView userCenterBtnImage;
    private TextView liveBtnText;
    private TextView discoveryBtnText;
    private TextView userCenterBtnText;

    /**
     * Set to true by the first back press on a main screen. While it is true, the next back press
     * in handleBack leaves the app. backHandler is given a delayed message 0 at the same moment.
     */
    boolean exitPending = false;
    Handler backHandler = new HomeRefreshHandler(this);

    /**
     * Passed to MainDiscoveryFragment.newInstance only when the Discovery fragment is first
     * created. onWallet sets it to 3 and onSettings sets it to 2 before switching tabs.
     */
    private int discoveryMode = 0;

    /**
     * Set in onTopicClick to the topic whose detail screen was just opened.
     */
    private MomentsTopicItem selectedTopic = null;

    /**
     * Each task field lets only one task of its kind run at a time. A new task starts only when
     * the field is null or its status is FINISHED.
     */
    private AsyncTask<Void, Void, Boolean> userDataTask = null;
    private AsyncTask<Void, Void, Boolean> couponTask = null;
    private AsyncTask<Void, Void, Boolean> guessTask = null;

    /**
     * photoPaths and photoPosition are read only when screen 6 or 7 is first created. A fragment
     * already in the manager under that tag keeps whatever it was built with.
     */
    private ArrayList<String> photoPaths = null;
    /**
     * Set by onPickPhotos to the action that opened the picker. The one-argument onConfirm reads
     * it to decide which send screen receives the photos.
     */
    private String pickerType = null;

    private int photoPosition = 0;

    private LocalBroadcastManager localBroadcastManager = null;
    /**
     * Registered in onCreate for two local broadcast actions and unregistered in onDestroy.
     */
    private BroadcastReceiver messageReceiver = new HomeBroadcastReceiver(this);

    private Handler handler3 = null;

    /**
     * One shared listener serves all three tab layouts; onCreate attaches it to each of them.
     */
    private View.OnClickListener tabClickListener = new HomeTabClickListener(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the visible screen id so onCreate can show the same screen after recreation. The
        // key must match the one read in onCreate.
        outState.putInt("current_fragment", currentFragmentId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Sets the first status bar colour. showFragment replaces it for ids 1 to 6, so with the
        // default Live tab it switches to black almost at once.
        setStatusBarColor(R.color.bg_actionbar_color);

        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        // Paired with removeActivity in onDestroy. handleBack later calls exitApp on the same
        // manager.
        ApplicationManager.getInstance().addActivity(this);
        fragmentManager = getSupportFragmentManager();

        context = HomeActivity.this;

        // flag starts at 0 on each creation.
        flag = 0;

        bottomTabMenu = (FrameLayout) findViewById(R.id.home_bottom_tab_menu);
        liveBtnLayout = (FrameLayout) findViewById(R.id.live_btn_layout);
        discoveryBtnLayout = (FrameLayout) findViewById(R.id.discovery_btn_layout);
        userCenterBtnLayout = (FrameLayout) findViewById(R.id.usercenter_btn_layout);
        liveBtnImage = (ImageView) findViewById(R.id.live_btn_image);
        discoveryBtnImage = (ImageView) findViewById(R.id.discovery_btn_image);
        userCenterBtnImage = (ImageView) findViewById(R.id.usercenter_btn_image);
        liveBtnText = (TextView) findViewById(R.id.live_btn_text);
        discoveryBtnText = (TextView) findViewById(R.id.discovery_btn_text);
        userCenterBtnText = (TextView) findViewById(R.id.usercenter_btn_text);

        // The three layouts share one listener, which has to tell the tabs apart itself.
        liveBtnLayout.setOnClickListener(tabClickListener);
        discoveryBtnLayout.setOnClickListener(tabClickListener);
        userCenterBtnLayout.setOnClickListener(tabClickListener);

        requestStoragePermission();

        // Needed before any ApiResult can reach onEventMainThread, including the one showFragment
        // posts for screen 4. It is undone in onDestroy.
        EventBus.getDefault().register(this);

        // The saved id may be a sub-screen (4 to 15). selectTab then highlights no tab but still
        // shows that screen. A saved -1 falls back to the Live tab.
        if (savedInstanceState != null) {
            int fragmentId = savedInstanceState.getInt("current_fragment");
            // currentFragmentId is static and keeps its old value across recreation. Without this
            // reset, showFragment would see the restored id as already shown, return at its first
            // check, and leave the container empty.
            currentFragmentId = -1;
            if (fragmentId != -1) {
                selectTab(fragmentId);
            } else {
                selectTab(1);
            }
        } else {
            currentFragmentId = -1;
            selectTab(1);
        }

        // Offline, the user-data task starts with false. Online, a download starts instead, and
        // its result is handed to keywordHandler. That field is already set here because field
        // initializers run before onCreate.
        if (!NetworkUtils.isNetworkConnected(this)) {
            fetchUserData(false);
        } else {
            NetworkUtils.startSwdsDownload("http://www.syletro.com/itouhu/appupdate/sensitive_keywords", keywordHandler);
        }

        checkAppUpdate(false);

        // Both actions are registered on the app-local broadcast manager. Only broadcasts sent
        // through LocalBroadcastManager within this process reach messageReceiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.syletro.itouhu.action.set.jpush.alias.done");
        intentFilter.addAction("com.syletro.itouhu.action.modify.topic");
        localBroadcastManager.registerReceiver(messageReceiver, intentFilter);

        // The coupon dialog appears on every creation until the stored coupon status is exactly 1,
        // unless a restored one is already present.
        if (AppPrefs.getCouponGetStatus(context) != 1
                && fragmentManager.findFragmentByTag("coupon_get_dialog_fragment") == null) {
            // A fresh dialog is shown under the same tag that the check above looks for. That
            // check keeps a restored dialog from being doubled after recreation.
            DialogCouponGetFragment dialogCouponGetFragment = new DialogCouponGetFragment();
            dialogCouponGetFragment.show(getSupportFragmentManager(), "coupon_get_dialog_fragment");
        }
    }

    /**
     * Code 2 comes from opening the send-commentary screen: "true" hides the bottom tabs, any other
     * message shows them. Other codes are for the discovery screen.
     */
    public void onEventMainThread(ApiResult result) {
        if (result.getCode() == 2) {
            // The literal is compared against the message, so a null message does not throw; it
            // simply shows the tabs.
            bottomTabMenu.setVisibility("true".equalsIgnoreCase(result.getMessage()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public final void onFansBack() {
        // showFragment is used without selectTab, so the tab highlight and selectedTab stay as
        // they were.
        showFragment(3);
    }

    @Override
    public final void onHistoryMomentsBack() {
        showFragment(3);
    }

    @Override
    public final void onClearRequested() {
        // Clearing is treated exactly like a back key press, with the same per-screen targets and
        // the same exit path.
        handleBack();
    }

    @Override
    public final void onStudentsBack() {
        // Same as onFansBack: shows user centre without changing the tab highlight.
        showFragment(3);
    }

    /**
     * Only ids 1, 2 and 3 change the highlight: the chosen tab's layout and image are selected and
     * its text turns red, and the other two turn grey. Any other id skips the switch but still
     * reaches showFragment. For example, selectTab(10) leaves the highlight unchanged and shows
     * the liver-note screen.
     */
    final void selectTab(int id) {
        // Stored before the switch, so it records sub-screen ids as well.
        selectedTab = id;
        switch (id) {
            case FRAGMENT_ID_DISCOVERY:
                liveBtnLayout.setSelected(false);
                liveBtnImage.setSelected(false);
                liveBtnText.setTextColor(
                        getResources().getColor(R.color.text_gray_color));

                discoveryBtnLayout.setSelected(true);
                discoveryBtnImage.setSelected(true);
                discoveryBtnText.setTextColor(
                        getResources().getColor(R.color.text_red_color));

                userCenterBtnLayout.setSelected(false);
                userCenterBtnImage.setSelected(false);
                userCenterBtnText.setTextColor(
                        getResources().getColor(R.color.text_gray_color));

                break;
            case 3:
                liveBtnLayout.setSelected(false);
                liveBtnImage.setSelected(false);
                liveBtnText.setTextColor(
                        getResources().getColor(R.color.text_gray_color));

                discoveryBtnLayout.setSelected(false);
                discoveryBtnImage.setSelected(false);
                discoveryBtnText.setTextColor(
                        getResources().getColor(R.color.text_gray_color));

                userCenterBtnLayout.setSelected(true);
                userCenterBtnImage.setSelected(true);
                userCenterBtnText.setTextColor(
                        getResources().getColor(R.color.text_red_color));

                break;
            case 1:
                liveBtnLayout.setSelected(true);
                liveBtnImage.setSelected(true);
                liveBtnText.setTextColor(
                        getResources().getColor(R.color.text_red_color));

                discoveryBtnLayout.setSelected(false);
                discoveryBtnImage.setSelected(false);
                discoveryBtnText.setTextColor(
                        getResources().getColor(R.color.text_gray_color));

                userCenterBtnLayout.setSelected(false);
                userCenterBtnImage.setSelected(false);
                userCenterBtnText.setTextColor(
                        getResources().getColor(R.color.text_gray_color));

                break;
            default:
                break;
        }
        // This runs after the highlight changes, even when showFragment returns at once because
        // the id is already shown.
        showFragment(id);
    }

    /**
     * This method works in three steps. First it looks up the fragment to hide by the current id.
     * Next it finds or creates the target by its tag. Then it picks hide or remove for the old
     * screen and add or show for the new one in one transaction. If the target id has no case,
     * fragment stays null and nothing changes, not even currentFragmentId. This holds for ids 12
     * and 13.
     */
    private void showFragment(int id) {

        // Showing the screen that is already visible is a no-op. This guard is why callers that
        // run showFragment and then selectTab with the same id get only one transaction.
        if (currentFragmentId == id) {
            return;
        }

        Fragment fragment = null;
        String tag = null;
        int targetFragmentId = id;

        Fragment fragmentForHide = null;

        // When nothing is shown yet (id -1), no case matches and fragmentForHide stays null. The
        // target is then simply added.
        int currentId = currentFragmentId;
        switch (currentId) {
            case 1:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_LIVE);
                break;
            case FRAGMENT_ID_DISCOVERY:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_DISCOVERY);
                break;
            case 3:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_USER_CENTER);
                break;
            case 4:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_MOMENTS_SEND_COMMENTARY);
                break;
            case 5:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_MOMENTS_SEND_NEW_GUESSING);
                break;
            case 6:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_PHOTO_PREVIEW);
                break;
            case 7:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_PHOTO_BROWSER);
                break;
            case 8:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_LIVER_FANS);
                break;
            case 9:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_LIVER_STUDENTS);
                break;
            case 10:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_LIVER_NOTE);
                break;
            case 11:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_LIVER_BEFORE_LIVE);
                break;
            case 12:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_LIVER_BEFORE_LIVE_CONTENT);
                break;
            case 13:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_MODIFY_TOPIC_DIALOG);
                break;
            case 14:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_MY_FOLLOWS);
                break;
            case 15:
                fragmentForHide = fragmentManager.findFragmentByTag(FRAGMENT_RENT_MAIN);
                break;
            default:
                break;
        }
        switch (id) {
            case 1:
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_LIVE);
                if (fragment == null) {
                    // A Live fragment is created here only when none is registered under
                    // FRAGMENT_LIVE. Otherwise the registered one is reused and keeps its state.
                    fragment = MainHomeFragment.registerStatusReceiver();
                }
                bottomTabMenu.setVisibility(View.VISIBLE);
                tag = FRAGMENT_LIVE;
                break;
            case FRAGMENT_ID_DISCOVERY:
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_DISCOVERY);
                if (fragment == null) {
                    // discoveryMode takes effect only here, on creation. A Discovery fragment that
                    // already exists ignores it.
                    fragment = MainDiscoveryFragment.newInstance(discoveryMode);
                }
                bottomTabMenu.setVisibility(View.VISIBLE);
                tag = FRAGMENT_DISCOVERY;
                break;
            case 3:
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_USER_CENTER);
                if (fragment == null) {
                    fragment = MainUserCenterFragment.newInstance();
                }
                bottomTabMenu.setVisibility(View.VISIBLE);
                tag = FRAGMENT_USER_CENTER;
                break;
            case 4:
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_MOMENTS_SEND_COMMENTARY);
                if (fragment == null) {
                    fragment = MomentsSendCommentaryFragment.newInstance();
                }
                // Unlike the other sub-screens, case 4 hides bottomTabMenu through the
                // ApiResult(2, "true") it posts on the default EventBus (see onEventMainThread).
                EventBus.getDefault().post(new ApiResult(2, "true"));
                tag = FRAGMENT_MOMENTS_SEND_COMMENTARY;
                break;
            case 5:
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_MOMENTS_SEND_NEW_GUESSING);
                if (fragment == null) {
                    fragment = MomentsNewSendGuessingFragment.newInstance();
                }
                bottomTabMenu.setVisibility(View.GONE);
                tag = FRAGMENT_MOMENTS_SEND_NEW_GUESSING;
                break;
            case 6:
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_PHOTO_PREVIEW);
                if (fragment == null) {
                    // The fragment is built from the photo fields as they stand at this moment. An
                    // existing preview fragment under the tag is reused instead.
                    fragment = PhotoPreviewWidgetFragment.newInstance(photoPosition, photoPaths);
                }
                bottomTabMenu.setVisibility(View.GONE);
                tag = FRAGMENT_PHOTO_PREVIEW;
                break;
            case 7:
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_PHOTO_BROWSER);
                if (fragment == null) {
                    fragment = PhotoBrowserWidgetFragment.newInstance(photoPosition, photoPaths);
                }
                bottomTabMenu.setVisibility(View.GONE);
                tag = FRAGMENT_PHOTO_BROWSER;
                break;
            // Cases 8 to 15 do not touch bottomTabMenu, so it stays as the previous screen left
            // it.
            case 8:
                tag = FRAGMENT_LIVER_FANS;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = LiverFansFragment.newInstance();
                }
                break;
            case 9:
                tag = FRAGMENT_LIVER_STUDENTS;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = LiverStudentFragment.newInstance();
                }
                break;
            case 10:
                tag = FRAGMENT_LIVER_NOTE;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    // A positive stored liver id opens that liver's history with a second argument
                    // of 0. Otherwise the history is built for the stored user id.
                    if (AppPrefs.getLiverId(context) > 0) {
                        fragment = HistoryMomentsFragment.newInstance(AppPrefs.getLiverId(context), 0);
                    } else {
                        fragment = HistoryMomentsFragment.newInstanceForUser(AppPrefs.getUserId(context));
                    }
                }
                break;
            case 11:
                tag = FRAGMENT_LIVER_BEFORE_LIVE;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    // Unlike case 10, the stored liver id is passed as read, with no check and no
                    // fallback to the user id.
                    fragment = HistoryLivesFragment.newInstance(AppPrefs.getLiverId(context), 0);
                }
                break;
            case 14:
                tag = FRAGMENT_MY_FOLLOWS;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = LiveMyFollowsFragment.newInstance();
                }
                break;
            case 15:
                tag = FRAGMENT_RENT_MAIN;
                fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    // The rent home is built with its constructor, unlike the other screens, which
                    // use factory methods.
                    fragment = new RentMainFragment();
                }
                break;
            default:
                break;
        }

        if (fragment != null) {

            // Pops the top back-stack entry, if there is one, before the new transaction. The
            // transactions in this method do not add themselves to the back stack.
            fragmentManager.popBackStack();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The open transition applies to whatever this transaction adds, shows, hides or
            // removes.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // A fragment not yet in the manager is added under its tag, so a later
            // findFragmentByTag finds it. One that is already added is only shown.
            if (!fragment.isAdded()) {
                if (fragmentForHide == null) {
                    transaction.add(R.id.home_frame_content, fragment, tag);
                } else {
                    // Opening a send screen (4 or 5) from Discovery only hides Discovery. That
                    // keeps its state for the return that handleBack makes to it.
                    if (currentFragmentId == FRAGMENT_ID_DISCOVERY && (id == 4 || id == 5)) {
                        transaction.hide(fragmentForHide).add(R.id.home_frame_content, fragment, tag);
                    } else if (currentFragmentId == 6
                            || currentFragmentId == 7
                            || currentFragmentId == 10
                            || currentFragmentId == 14
                            || currentFragmentId == 11) {
                        // Screens 6, 7, 10, 11 and 14 are removed when left, not hidden. Once
                        // removed, the next showFragment finds no fragment under the tag and
                        // builds a new one. For photo screens, that means the photo fields are
                        // read again.
                        transaction.remove(fragmentForHide).add(R.id.home_frame_content, fragment, tag);
                    } else {
                        // Going to Discovery from any screen other than Live removes the old
                        // screen. Going from Live hides it. Example: from user centre (3) to
                        // Discovery (2), the user centre fragment is removed and later rebuilt.
                        // From Live (1) to Discovery, Live is only hidden.
                        if (targetFragmentId == FRAGMENT_ID_DISCOVERY && currentFragmentId != 1) {
                            transaction.remove(fragmentForHide).add(R.id.home_frame_content, fragment, tag);
                        } else {
                            // In all other cases the old screen is hidden, so it stays in the
                            // manager and can be shown again with its state. Example: Discovery to
                            // Live.
                            transaction.hide(fragmentForHide).add(R.id.home_frame_content, fragment, tag);
                        }
                    }
                }
            } else {
                if (fragmentForHide == null) {
                    // With nothing to hide, an already added fragment is just made visible.
                    transaction.show(fragment);
                } else {
                    if (currentFragmentId == FRAGMENT_ID_DISCOVERY && (id == 4 || id == 5)) {
                        transaction.hide(fragmentForHide).show(fragment);
                    } else if (currentFragmentId == 6
                            || currentFragmentId == 7
                            || currentFragmentId == 10
                            || currentFragmentId == 14
                            || currentFragmentId == 11) {
                        // The same removal rule as for a new target applies here when the target
                        // is already added.
                        transaction.remove(fragmentForHide).show(fragment);
                    } else {
                        if (targetFragmentId == FRAGMENT_ID_DISCOVERY && currentFragmentId != 1) {
                            transaction.remove(fragmentForHide).show(fragment);
                        } else {
                            transaction.hide(fragmentForHide).show(fragment);
                        }
                    }
                }
            }

            // Ids 1 to 6 set a colour for their screen. Other ids keep whatever colour the
            // previous screen set.
            switch (id) {
                case -1:
                case 1:
                    setStatusBarColor(R.color.black);
                    break;
                case FRAGMENT_ID_DISCOVERY:
                    setStatusBarColor(R.color.bg_actionbar_color);
                    break;
                case 3:
                    setStatusBarColor(R.color.bg_user_center_status_color);
                    break;
                case 4:
                case 5:
                case 6:
                    setStatusBarColor(R.color.bg_actionbar_color);
                    break;
                default:
                    break;
            }
            // The id is recorded before the commit, so a call made during the commit already sees
            // the new screen as current.
            currentFragmentId = id;
            // commitAllowingStateLoss lets this run after onSaveInstanceState has been called,
            // where commit would throw. The trade-off is that this change may be lost if the state
            // is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    // Sub-screens go back to the tab they were opened from; on a main screen a second press within 3 s exits.
    private void handleBack() {
        if (currentFragmentId == 7
                || currentFragmentId == 4
                || currentFragmentId == 6
                || currentFragmentId == 5) {
            // From a send or photo screen, this shows Discovery. The selectTab call then finds
            // Discovery already current in showFragment and only updates the highlight.
            showFragment(FRAGMENT_ID_DISCOVERY);
            selectTab(FRAGMENT_ID_DISCOVERY);
        } else if (currentFragmentId == FRAGMENT_ID_DISCOVERY
                || currentFragmentId == 14
                || currentFragmentId == 3) {
            // Discovery, my follows and user centre all go back to Live.
            showFragment(1);
            selectTab(1);
        } else if (currentFragmentId == 11
                || currentFragmentId == 10
                || currentFragmentId == 15
                || currentFragmentId == 9) {
            // The liver-note, before-live, rent and student screens go back to user centre.
            showFragment(3);
            selectTab(3);
        } else {
            // Any other id, including Live (1) and the fans screen (8), takes this exit path.
            if (exitPending) {
                // The home-screen intent moves the user to the launcher before the app's
                // activities are closed through ApplicationManager and this one finishes.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                startActivity(intent);
                ApplicationManager app = ApplicationManager.getInstance();
                app.exitApp();
                finish();
            } else {
                exitPending = true;
                ToastHelper.showMessage(HomeActivity.this, getString(R.string.toast_quit_application));
                backHandler.sendEmptyMessageDelayed(0, 3000L);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here and always returns true. The default handling, which would
            // finish the activity directly, never runs; leaving happens only through handleBack.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes route results to the fragment that started the flow: 117/118 to user
        // centre, 120/121 to the rent home, 123/124 to Live, 128 and 129 to the two send screens. A
        // fragment not currently added gets nothing.
        if (requestCode == 118 || requestCode == 117) {
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_USER_CENTER);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 120 || requestCode == 121) {
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_RENT_MAIN);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 122) {
            // 122 comes from AddRentableActivity. Only a successful result chains into the lessor
            // screen, which is opened with 121 so its own result goes to the rent home.
            if (resultCode == RESULT_OK) {
                onRentAction();
            }
        } else if (requestCode == 123 || requestCode == 124) {
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_LIVE);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 119) {
            // A login result (119) is forwarded only while Live or user centre is on screen. It
            // then goes to both fragments, so either one can refresh after a login.
            if (currentFragmentId == 1 || currentFragmentId == 3) {
                Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_LIVE);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_USER_CENTER);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 129) {
            MomentsNewSendGuessingFragment fragment = (MomentsNewSendGuessingFragment) fragmentManager.findFragmentByTag(FRAGMENT_MOMENTS_SEND_NEW_GUESSING);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 128) {
            MomentsSendCommentaryFragment fragment = (MomentsSendCommentaryFragment) fragmentManager.findFragmentByTag(
                    FRAGMENT_MOMENTS_SEND_COMMENTARY);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 136) {
            // The dialog instance is created whether or not the result is OK. It is handed to the
            // task only when a new task actually starts.
            DialogCouponGetFragment fragment = new DialogCouponGetFragment();
            if (resultCode == RESULT_OK) {
                // A new coupon task starts only when none has run yet or the last one has
                // FINISHED. A repeated OK result while a task is running is dropped.
                if (couponTask == null || AsyncTask.Status.FINISHED == couponTask.getStatus()) {

                    couponTask = new CouponGetTask(this, fragment).execute();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that onCreate registered. Otherwise the bus would keep this
        // destroyed activity reachable and keep delivering ApiResult to it.
        EventBus.getDefault().unregister(this);
        // The null check covers a creation that failed before the receiver was registered.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(messageReceiver);
        }
        ApplicationManager.getInstance().removeActivity(this);
    }

    @Override
    public final void openLogin() {
        // Request code 119 sends the login result back to Live and user centre, as long as one of
        // them is current.
        startActivityForResult(new Intent(context, UserLoginRegisterActivity.class), 119);
    }

    @Override
    public final void openSettings() {
        // Request code 117 sends the result to user centre.
        startActivityForResult(new Intent(context, SettingsActivity.class), 117);
    }

    @Override
    public final void showBeforeLive() {
        // Screen 11 is shown without selectTab, so the user-centre highlight stays. handleBack
        // returns from it to user centre.
        showFragment(11);
    }

    @Override
    public final void showLiverNote() {
        showFragment(10);
    }

    @Override
    public final void openRentHome() {
        showFragment(15);
    }

    @Override
    public final void openUserInfo() {
        Intent intent = new Intent(HomeActivity.this, UserInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public final void openLiveRoom() {
        Bundle bundle = new Bundle();
        // Opens the live room for the signed-in user's own liver id, using the stored avatar and
        // nickname. Request code 124 sends its result to Live.
        bundle.putInt("liver_id", AppPrefs.getLiverId(context));
        bundle.putString("liver_head", AppPrefs.getUserHeadUrl(context));
        bundle.putString("liver_nickname", AppPrefs.getUserNickname(context));
        bundle.putInt("liver_status", -1);
        bundle.putInt("liver_follow_status", 0);
        Intent intent = new Intent(HomeActivity.this, LiveRoomActivity.class);
        intent.putExtras(bundle);
        // Request code 124 is one of the codes that onActivityResult forwards to the Live
        // fragment.
        startActivityForResult(intent, 124);
    }

    @Override
    public final void onRentAction() {
        Intent intent = new Intent(context, MainLessorActivity.class);
        // 121 routes the result to the rent home.
        startActivityForResult(intent, 121);
    }

    @Override
    public final void onLessee() {
        Intent intent = new Intent(context, MainLesseeActivity.class);
        // 120 routes the result to the rent home.
        startActivityForResult(intent, 120);
    }

    @Override
    public final void onLessor() {
        Intent intent = new Intent(context, AddRentableActivity.class);
        // 122: on RESULT_OK, onActivityResult continues with onRentAction.
        startActivityForResult(intent, 122);
    }

    @Override
    public final void onOrder() {
        Intent intent = new Intent(context, LiverCollectionActivity.class);
        intent.putExtra("sort_mode", 0);
        // The liver collection opens with sort mode 0. Request code 123 sends its result to Live.
        startActivityForResult(intent, 123);
    }

    @Override
    public final void applyArguments(Bundle bundle) {
        // The caller's bundle goes to the live room unchanged, so it must carry the keys that
        // activity reads.
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 124);
    }

    @Override
    public final void onWallet() {
        // The mode must be set before selectTab: if Discovery is created in that call, newInstance
        // reads it. If Discovery already exists, selectPage(3) moves it to the same page.
        discoveryMode = 3;
        selectTab(FRAGMENT_ID_DISCOVERY);
        MainDiscoveryFragment fragment = (MainDiscoveryFragment) fragmentManager.findFragmentByTag(FRAGMENT_DISCOVERY);
        if (fragment != null) {
            fragment.selectPage(3);
        }
    }

    @Override
    public final void onSettings() {
        // Same order as onWallet, with mode and page 2.
        discoveryMode = 2;
        selectTab(FRAGMENT_ID_DISCOVERY);
        MainDiscoveryFragment fragment = (MainDiscoveryFragment) fragmentManager.findFragmentByTag(FRAGMENT_DISCOVERY);
        if (fragment != null) {
            fragment.selectPage(2);
        }
    }

    @Override
    public final void onRefreshRequested() {
        // Opens the my-follows screen (14). handleBack returns from it to Live.
        showFragment(14);
    }

    @Override
    public final void onEmptyAction() {
        // Same login request as openLogin, with code 119.
        startActivityForResult(new Intent(context, UserLoginRegisterActivity.class), 119);
    }

    /**
     * The flag is passed to the task as given; onCreate passes false when there is no network. One
     * task runs at a time.
     */
    void fetchUserData(boolean isNetworkAvailable) {
        if (userDataTask == null || AsyncTask.Status.FINISHED == userDataTask.getStatus()) {
            ItouhuApplication application = (ItouhuApplication) getApplication();
            userDataTask = new KeywordLoadTask(this, context,
                    application.getStateHolder(), isNetworkAvailable, (byte) 0).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler keywordHandler = new HomeKeywordHandler(this);

    @Override
    public final void onPickPhotos(String s, ArrayList<String> arrayList) {
        // Example: s = "Send_Commentary" matches the second test, because equalsIgnoreCase ignores
        // case. The picker then opens with code 128.
        int requestCode = -1;
        pickerType = s;
        // Unknown actions leave requestCode at -1 and open nothing. s must be non-null. The codes
        // 129 and 128 are the ones onActivityResult and onDiscoveryAction map back to screens 5 and 4.
        if (s.equalsIgnoreCase("send_guessing")) {
            requestCode = 129;
        } else if (s.equalsIgnoreCase("send_commentary")) {
            requestCode = 128;
        }

        if (requestCode >= 0) {
            // The picker allows the camera and multi-select, is capped at 3 photos, and starts
            // with the given paths already selected.
            PhotoSelector.getInstance().showCamera().setSelected(arrayList).multiMode().setMaxCount(3).startForResult(this, requestCode);
        }
    }

    @Override
    public final void onConfirm(ArrayList<String> photos) {
        // pickerType is the screen that last opened the picker. The constant is compared first,
        // so a null pickerType matches neither branch and nothing happens.
        if ("send_guessing".equalsIgnoreCase(pickerType)) {
            // The photos go to the send screen if it exists. Either way, screen 5 is shown
            // afterwards.
            MomentsNewSendGuessingFragment fragment = (MomentsNewSendGuessingFragment) fragmentManager.findFragmentByTag(
                    FRAGMENT_MOMENTS_SEND_NEW_GUESSING);
            if (fragment != null) {
                fragment.setPhotos(photos);
            }
            showFragment(5);
        } else if ("send_commentary".equalsIgnoreCase(pickerType)) {
            MomentsSendCommentaryFragment fragment = (MomentsSendCommentaryFragment) fragmentManager.findFragmentByTag(
                    FRAGMENT_MOMENTS_SEND_COMMENTARY);
            if (fragment != null) {
                fragment.updatePhotos(photos);
            }
            showFragment(4);
        }
    }

    @Override
    public final void onConfirm(String s, ArrayList<String> arrayList) {
        // Unlike the overload above, the action comes in as an argument, not from pickerType. It
        // must be non-null, since the call is made on s.
        if (s.equalsIgnoreCase("send_guessing")) {
            MomentsNewSendGuessingFragment fragment = (MomentsNewSendGuessingFragment) fragmentManager.findFragmentByTag(
                    FRAGMENT_MOMENTS_SEND_NEW_GUESSING);
            if (fragment != null) {
                fragment.setPhotos(arrayList);
            }
            showFragment(5);
        } else if (s.equalsIgnoreCase("send_commentary")) {
            MomentsSendCommentaryFragment fragment = (MomentsSendCommentaryFragment) fragmentManager.findFragmentByTag(
                    FRAGMENT_MOMENTS_SEND_COMMENTARY);
            if (fragment != null) {
                fragment.updatePhotos(arrayList);
            }
            showFragment(4);
        }
    }

    public final void openOrderStatus() {
        // Shows Discovery without selectTab, so the tab highlight is left unchanged.
        showFragment(FRAGMENT_ID_DISCOVERY);
    }

    @Override
    public final void onDiscoveryAction(int requestCode) {
        // These are the same two codes that onPickPhotos uses, so a send request maps to send
        // commentary (4) and send guessing (5). Any other code does nothing.
        if (requestCode == 128) {
            showFragment(4);
        } else if (requestCode == 129) {
            showFragment(5);
        }
    }

    @Override
    public final void close() {
        // Closing goes straight to Discovery without touching the tab highlight.
        showFragment(FRAGMENT_ID_DISCOVERY);
    }

    @Override
    public final void onExit() {
        // Leaving the send screens goes back the way the back key does.
        handleBack();
    }

    @Override
    public final void onDiscard() {
        // Discarding a draft leaves the screen the same way the back key does.
        handleBack();
    }

    @Override
    public final void onTopicClick(MomentsTopicItem topic) {
        // topic and its author must be non-null, because fields are read from both with no check.
        selectedTopic = topic;
        Bundle bundle = new Bundle();
        // Every field the detail activity needs is copied into the intent, so it can show the
        // topic without loading it again.
        bundle.putInt("topicId", topic.getId());
        bundle.putLong("time", topic.getTime());
        bundle.putString("timeString", topic.getTimeShow());
        bundle.putString("title", topic.getTitle());
        bundle.putString("brief", topic.getBrief());
        bundle.putString("photoShowUrl", topic.getPhotoShowUrl());
        bundle.putInt("replyCount", topic.getReplyCount());
        bundle.putInt("likeCount", topic.getLikeCount());
        bundle.putString("topicUrl", topic.getTopicUrlAgain());
        bundle.putString("content", topic.getContent());
        bundle.putString("shareUrl", topic.getShareUrl());
        bundle.putInt("userId", topic.getAuthor().getId());
        bundle.putString("userNickname", topic.getAuthor().getNickname());
        bundle.putString("userHead", topic.getAuthor().getAvatar());
        bundle.putString("liverCareerTitle", topic.getAuthor().getCareerTitle());
        bundle.putInt("likeStatus", topic.getLikeStatus());
        Intent intent = new Intent(context, MomentsTopicDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public final void onGuessSubmitted(int userId, int guessId, String stockCode) {
        // The guess dialog of the moments list reports here; one check runs at a time.
        if (guessTask == null || AsyncTask.Status.FINISHED == guessTask.getStatus()) {
            // The new task is kept in guessTask, so the check above can see whether it is still
            // running.
            guessTask = new MomentGuessTask(this, userId, guessId, stockCode).execute();
        }
    }

    @Override
    public final void onBindingSkipped() {
        // Request code 136 leads onActivityResult to start the coupon task, but only when the
        // login returns RESULT_OK.
        startActivityForResult(new Intent(context, UserLoginRegisterActivity.class), 136);
    }

    @Override
    public final void onCouponFinished() {
        startActivity(new Intent(context, CouponActivity.class));
    }

    @Override
    public final void onTimeSelected(long time) {
        Bundle bundle = new Bundle();
        // Like openLiveRoom, but it adds the chosen time and does not put a liver status.
        bundle.putInt("liver_id", AppPrefs.getLiverId(context));
        bundle.putString("liver_head", AppPrefs.getUserHeadUrl(context));
        bundle.putString("liver_nickname", AppPrefs.getUserNickname(context));
        bundle.putInt("liver_follow_status", 0);
        bundle.putLong("time", time);
        Intent intent = new Intent(HomeActivity.this, LiveRoomActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 124);
    }

    @Override
    public final void onGuessingClick(int id) {
        Intent intent = new Intent(context, NewGuessingDetailActivity.class);
        intent.putExtra("id", id);
        // onActivityResult has no branch for 134, so the result of this activity is not passed on.
        startActivityForResult(intent, 134);
    }
}
