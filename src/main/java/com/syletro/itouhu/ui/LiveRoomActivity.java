/*
 * Hosts the live room of one liver. onCreate reads the liver's id, head, nickname, time and
 * statuses from the launching intent, builds a two-page ViewPager with a sliding tab cursor, and
 * registers a local broadcast receiver for login, logout and VIP question actions. switchFragment
 * lays a send-message or photo-preview overlay over the pager inside roomContainer and hides
 * mainLayout; hideOverlayFragment or the back key returns to the pager. currentFragmentMode
 * records which overlay is up and is saved with capturePath across recreation. Photo picking,
 * camera capture and subscription come back as activity results, which feed the overlays or redraw
 * the follow and subscribe buttons, while follow changes run through a throttled background task.
 */
package com.syletro.itouhu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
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
import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.ui.adapter.FragmentListPagerAdapter;
import com.syletro.itouhu.ui.fragment.LiveRoomInteractionFragment;
import com.syletro.itouhu.ui.fragment.LiveRoomViewpointFragment;
import com.syletro.itouhu.ui.fragment.LiveViewpointCallback;
import com.syletro.itouhu.ui.fragment.PhotoPreviewWidgetFragment;
import com.syletro.itouhu.ui.fragment.PhotoPreviewWidgetResultListener;
import com.syletro.itouhu.ui.fragment.SendMessageFragment;
import com.syletro.itouhu.ui.fragment.ViewpointActionListener;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.SharePopupWindow;
import com.syletro.multiphotoselector.PhotoSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three fragment callback interfaces. The listener and task objects created here
 * receive this instance, and the package-private methods such as onChangeStatusSuccess,
 * setFollowStatus, refreshFollowView, handleBack and changeFollowStatus are reachable from them in
 * this package.
 */
public class LiveRoomActivity extends BaseActivity
        implements LiveViewpointCallback, PhotoPreviewWidgetResultListener, ViewpointActionListener {

    final static String TAG = LiveRoomActivity.class.getSimpleName();

    /**
     * Overlay fragments are added under these tags and looked up by them again, so the lookups
     * also find fragments that the FragmentManager restored after recreation.
     */
    private static final String FRAGMENT_TAG_SEND_MESSAGE = "fragment_send_message";

    private static final String FRAGMENT_TAG_PHOTO_PREVIEW_WIDGET = "fragment_photo_preview_widget";

    /**
     * Values of currentFragmentMode: NONE means the pager is showing and roomContainer is gone;
     * the other two name the overlay currently in roomContainer.
     */
    private static final int FRAGMENT_MODE_NONE = -1;
    private static final int FRAGMENT_MODE_SEND_MESSAGE = 0x01;
    private static final int FRAGMENT_MODE_PHOTO_PREVIEW_WIDGET = 0x02;

    Context context;

    public RelativeLayout roomActionBar;
    public RelativeLayout roomLeftHotArea;
    public LinearLayout liverInfoLayout;
    public RelativeLayout roomRightHotArea;

    private RelativeLayout roomContainer;
    private FrameLayout mainLayout;

    Fragment viewpointFragment;
    Fragment interactionFragment;
    private FragmentManager fragmentManager;
    private int currentFragmentMode;

    ImageView remindMessageBox;
    TextView liveTab, commentTab;
    ImageView tabCursor;
    ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private ArrayList<Fragment> pageFragments;

    int cursorOffset = 0;
    int cursorWidth;

    private ImageView followButton;
    private LinearLayout subscribeButton;
    private TextView subscribeButtonText;
    private ImageView subscribeButtonIcon;
    public TextView nicknameText;
    public ImageView liverHeadView;

    int liverId;
    int currentUserId;
    private boolean isLiverSelf = false;
    private int liverStatus;
    /**
     * Read from the intent only when the viewer is not the liver, otherwise it stays 0;
     * refreshFollowView treats 2 and 1 specially and any other value the same as 0.
     */
    int followStatus;

    String liverNickname;
    private String liverHead;

    int pageIndex = 0;
    /**
     * Time in milliseconds of the last accepted follow change; starting at 0 means the first tap
     * always passes the 5 second check in changeFollowStatus.
     */
    long lastActionTime = 0;

    /**
     * Kept so that changeFollowStatus starts a new task only when none exists or the previous one
     * has finished.
     */
    AsyncTask<Void, Void, Boolean> followTask = null;

    WeChatShare weChatShare;
    SharePopupWindow sharePopup;

    private Bitmap bitmap = null;

    /**
     * Set to 0 by the camera and picker paths and to 1 by showVipDialog, and passed to
     * SendMessageFragment.newInstance only when that fragment is first created.
     */
    private int photoSource;
    private int previewIndex;
    private ArrayList<String> selectedPhotos;
    /**
     * File path the camera app writes to; it is saved in onSaveInstanceState because the activity
     * can be recreated while the camera is in front, and result 107 needs the path afterwards.
     */
    private String capturePath;


    private LocalBroadcastManager localBroadcastManager;

    private View.OnClickListener tabClickListener = new LiveRoomTabClickListener(this);

    private AsyncTask<String, Void, Boolean> subscribeTask = null;
    // 接收登录、退出、VIP提问等广播
    private BroadcastReceiver broadcastReceiver = new LiveRoomBroadcastReceiver(this);


    /**
     * Read from the "time" extra and handed to the viewpoint page.
     */
    private long liveTime = 0L;

    /**
     * Used after a follow change succeeds: shows a toast, then stores the new status and redraws
     * the buttons.
     */
    final void onChangeStatusSuccess(int status) {
        ToastHelper.showMessage(context, getString(R.string.toast_change_follow_status_success));
        followStatus = status;
        refreshFollowView();
    }

    /**
     * Same as onChangeStatusSuccess without the toast, for setting a status quietly.
     */
    final void setFollowStatus(int status) {
        followStatus = status;
        refreshFollowView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        // Registered with ApplicationManager here and removed again in onDestroy.
        ApplicationManager.getInstance().addActivity(LiveRoomActivity.this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = LiveRoomActivity.this;

        weChatShare = new WeChatShare(this);

        currentUserId = AppPrefs.getUserId(context);
        Bundle bundle = getIntent().getExtras();
        // All view setup and the receiver registration happen only when the intent has extras;
        // without them the activity shows an error toast, returns RESULT_CANCELED and finishes.
        if (null != bundle) {
            liverId = bundle.getInt("liver_id");
            liverHead = bundle.getString("liver_head");
            liverNickname = bundle.getString("liver_nickname");
            liveTime = bundle.getLong("time", 0);
            // Compares the intent's liver id with the stored one; when they match, liverStatus and
            // followStatus keep their defaults.
            isLiverSelf = (liverId == AppPrefs.getLiverId(context));
            if (!isLiverSelf) {
                liverStatus = bundle.getInt("liver_status", -1);
                followStatus = bundle.getInt("liver_follow_status", 0);
            }

            roomContainer = (RelativeLayout) findViewById(R.id.live_room_container);
            mainLayout = (FrameLayout) findViewById(R.id.live_room_main_layout);

            // remind message box
            remindMessageBox = (ImageView) findViewById(R.id.live_room_remind_message_box);
            remindMessageBox.setOnClickListener(new LiveRoomMessageClickListener(this));

            roomActionBar = (RelativeLayout) findViewById(R.id.live_room_actionbar);

            roomLeftHotArea = (RelativeLayout) findViewById(R.id.ablr_left_hot_area);
            liverInfoLayout = (LinearLayout) findViewById(R.id.ablr_liver_info_layout);

            liverHeadView = (ImageView) findViewById(R.id.ablr_liver_head);
            nicknameText = (TextView) findViewById(R.id.ablr_liver_nickname);
            roomRightHotArea = (RelativeLayout) findViewById(R.id.ablr_right_hot_area);
            roomRightHotArea.setVisibility(View.VISIBLE);

            NetworkUtils.loadUserHead(context, liverHead, liverHeadView);
            nicknameText.setText(liverNickname);

            roomLeftHotArea.setOnClickListener(new LiveRoomRefreshListener(this));

            liverInfoLayout.setClickable(true);
            liverInfoLayout.setOnClickListener(new LiveRoomUserClickListener(this));

            roomRightHotArea.setOnClickListener(new LiveRoomShareClickListener(this));

            // tab
            tabCursor = (ImageView) findViewById(R.id.live_room_view_pager_cursor);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            ViewGroup.LayoutParams layoutParams = tabCursor.getLayoutParams();
            // Cursor width is 52 times the 1dp dimension in pixels; for example, if that dimension
            // resolves to 3px, the width is 156px, and the height is the 2dp dimension.
            layoutParams.width = (int) (getResources().getDimension(R.dimen.common_length_1dp) * 52);
            layoutParams.height = (int) getResources().getDimension(R.dimen.common_length_2dp);
            cursorWidth = layoutParams.width;
            tabCursor.setLayoutParams(layoutParams);
            cursorOffset = (int) getResources().getDimension(R.dimen.common_length_10dp);
            Matrix matrix = new Matrix();
            // Shifts the cursor image right by cursorOffset through its image matrix, so it starts
            // under the first tab.
            matrix.postTranslate(cursorOffset, 0);
            tabCursor.setImageMatrix(matrix);

            liveTab = (TextView) findViewById(R.id.live_room_tab_live);
            commentTab = (TextView) findViewById(R.id.live_room_tab_comment);
            liveTab.setOnClickListener(tabClickListener);
            commentTab.setOnClickListener(tabClickListener);

            followButton = (ImageView) findViewById(R.id.follow_button);
            subscribeButton = (LinearLayout) findViewById(R.id.subscribe_button);
            subscribeButtonText = (TextView) findViewById(R.id.subscribe_button_text);
            subscribeButtonIcon = (ImageView) findViewById(R.id.subscribe_button_icon);

            followButton.setClickable(true);
            subscribeButton.setClickable(true);
            followButton.setOnClickListener(new LiveRoomFollowClickListener(this));
            subscribeButton.setOnClickListener(new LiveRoomSubscribeClickListener(this));

            viewPager = (ViewPager) findViewById(R.id.live_room_view_pager);

            // init ViewPager
            // fragment viewpointFragment and interactionFragment
            pageFragments = new ArrayList<Fragment>();

            viewpointFragment = LiveRoomViewpointFragment.
                    newInstance(liverId, liverNickname, followStatus, liveTime);
            interactionFragment = LiveRoomInteractionFragment.newInstance(liverId);

            pageFragments.add(viewpointFragment);
            pageFragments.add(interactionFragment);

            pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pageFragments);

            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new LiveRoomTabPageListener(this));
            viewPager.setCurrentItem(0);
            // Slides the cursor from 0 to cursorOffset over 200 ms; setFillAfter keeps it at the
            // end position after the animation instead of snapping back.
            TranslateAnimation animation = new TranslateAnimation(0, (cursorOffset), 0, 0);

            liveTab.setTextColor(getResources().getColor(R.color.text_red_color));
            commentTab.setTextColor(getResources().getColor(R.color.text_black_color));

            animation.setFillAfter(true);
            animation.setDuration(200);
            tabCursor.startAnimation(animation);

            fragmentManager = getSupportFragmentManager();
            // After recreation the saved mode and capture path are restored; a fresh start always
            // begins with no overlay.
            if(savedInstanceState != null) {
                currentFragmentMode = savedInstanceState.getInt("current_fragment", FRAGMENT_MODE_NONE);
                capturePath = savedInstanceState.getString("capture_path");
            } else {
                currentFragmentMode = FRAGMENT_MODE_NONE;
            }
            // When an overlay was active before recreation, the pager and action bar are hidden so
            // only the overlay restored by the FragmentManager shows in roomContainer.
            if (currentFragmentMode == FRAGMENT_MODE_NONE) {
                roomContainer.setVisibility(View.GONE);
            } else {
                mainLayout.setVisibility(View.GONE);
                roomActionBar.setVisibility(View.GONE);
            }

            localBroadcastManager = LocalBroadcastManager.getInstance(context);

            // Listens for logout, login, received VIP question and handled VIP question actions
            // through the app-local broadcast manager.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.syletro.itouhu.action.update.user.logout");
            filter.addAction("com.syletro.itouhu.action.update.user.login");
            filter.addAction("com.syletro.itouhu.action.receive.vip.question");
            filter.addAction("com.syletro.itouhu.action.vip.question.handle.done");

            localBroadcastManager.registerReceiver(broadcastReceiver, filter);

            // The reminder box shows only when the viewer is this liver and the local ViewpointDao
            // holds at least one viewpoint for that liver id; for anyone else it is hidden.
            if (AppPrefs.getLiverId(context) == liverId) {
                ViewpointDao viewpointDao = new ViewpointDao(context);
                List<LiveViewpointItem> viewpointItems = viewpointDao.getViewpointListByLiverId(AppPrefs.getLiverId(context));
                if (null != viewpointItems && viewpointItems.size() > 0) {
                    remindMessageBox.setVisibility(View.VISIBLE);
                } else {
                    remindMessageBox.setVisibility(View.GONE);
                }
            } else {
                remindMessageBox.setVisibility(View.GONE);
            }
        } else {
            ToastHelper.showMessage(context, getString(R.string.toast_error_init_live_room));
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Looks up the overlay that is current now, then finds the target overlay by tag and creates
     * it only if absent, so newInstance arguments apply only on first creation. A target not yet
     * added is added with the old overlay hidden. An added target is shown, and the old overlay is
     * hidden when leaving send-message but removed when leaving photo preview. Example: send to
     * preview hides send and adds preview; preview back to send removes preview and shows send,
     * which keeps its state. An unknown mode creates no transaction and changes nothing.
     */
    private void switchFragment(int fragmentMode) {
        Fragment lastFragment = null;

        switch (currentFragmentMode) {
            case FRAGMENT_MODE_SEND_MESSAGE:
                lastFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEND_MESSAGE);
                break;

            case FRAGMENT_MODE_PHOTO_PREVIEW_WIDGET:
                lastFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PHOTO_PREVIEW_WIDGET);
                break;

            default:
                break;
        }

        String targetTag = null;
        Fragment targetFragment = null;

        switch (fragmentMode) {
            case FRAGMENT_MODE_SEND_MESSAGE:
                targetTag = FRAGMENT_TAG_SEND_MESSAGE;

                targetFragment = fragmentManager.findFragmentByTag(targetTag);
                if (null == targetFragment) {
                    targetFragment = SendMessageFragment.newInstance(photoSource,
                            liverId, selectedPhotos);
                }

                roomActionBar.setVisibility(View.GONE);
                break;

            case FRAGMENT_MODE_PHOTO_PREVIEW_WIDGET:
                targetTag = FRAGMENT_TAG_PHOTO_PREVIEW_WIDGET;

                targetFragment = fragmentManager.findFragmentByTag(targetTag);
                if (null == targetFragment) {
                    targetFragment = PhotoPreviewWidgetFragment.newInstance(previewIndex, selectedPhotos);
                }

                roomActionBar.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        if (null != targetFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (!targetFragment.isAdded()) {
                if (null == lastFragment) {
                    transaction.add(R.id.live_room_container, targetFragment, targetTag);
                } else {
                    transaction.hide(lastFragment).add(R.id.live_room_container, targetFragment, targetTag);
                }
            } else {
                if (null == lastFragment) {
                    transaction.show(targetFragment);
                } else {
                    if (currentFragmentMode == FRAGMENT_MODE_SEND_MESSAGE) {
                        transaction.hide(lastFragment).show(targetFragment);
                    } else {
                        transaction.remove(lastFragment).show(targetFragment);
                    }
                }
            }

            // The mode is updated before the commit; commitAllowingStateLoss lets this run from
            // onActivityResult, which can arrive after the state was saved, without throwing.
            currentFragmentMode = fragmentMode;

            mainLayout.setVisibility(View.GONE);
            roomContainer.setVisibility(View.VISIBLE);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 关闭次要fragment
     */
    private void hideOverlayFragment() {
        // Removes rather than hides the overlay, so the next switchFragment to it builds a fresh
        // instance with current arguments; in NONE mode an empty transaction is committed and only
        // the views are reset.
        Fragment targetFragment = null;

        switch (currentFragmentMode) {
            case FRAGMENT_MODE_SEND_MESSAGE:
                targetFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEND_MESSAGE);
                break;

            case FRAGMENT_MODE_PHOTO_PREVIEW_WIDGET:
                targetFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PHOTO_PREVIEW_WIDGET);
                break;

            default:
                break;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (null != targetFragment) {
            transaction.remove(targetFragment);
        }

        roomActionBar.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        roomContainer.setVisibility(View.GONE);
        currentFragmentMode = FRAGMENT_MODE_NONE;

        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The follow status and the stored liver id can change while another screen is in front,
        // so the buttons are redrawn on every resume.
        refreshFollowView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same keys.
        outState.putInt("current_fragment", currentFragmentMode);
        outState.putString("capture_path", capturePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager stays null when onCreate finished early because the intent had no extras, so
        // there is nothing to unregister then.
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        ApplicationManager.getInstance().removeActivity(LiveRoomActivity.this);
    }

    final void refreshFollowView() {
        // isLiverSelf is recomputed on each call because the stored liver id can change after a
        // login or logout. For the liver both buttons are hidden. Status 2 shows only the
        // subscribe button with the subscribed text and white VIP icon; status 1 shows a red heart
        // plus the subscribe button; any other status shows a gray heart plus the subscribe
        // button.
        isLiverSelf = (liverId == AppPrefs.getLiverId(context));
        if (isLiverSelf) {
            subscribeButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        } else {
            if (followStatus == 2) {
                subscribeButtonText.setText(R.string.subscribed_text);
                subscribeButtonText.setTextColor(getResources().getColor(R.color.text_white_color));
                subscribeButtonIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_vip_white));
                subscribeButton.setBackgroundColor(getResources().getColor(R.color.bg_red_color));

                followButton.setVisibility(View.GONE);
                subscribeButton.setVisibility(View.VISIBLE);
            } else if (followStatus == 1) {
                followButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_follow_heart_red));
                subscribeButtonText.setText(R.string.subscribe_text);
                subscribeButtonText.setTextColor(getResources().getColor(R.color.text_white_color));
                subscribeButtonIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_teacher));
                subscribeButton.setBackgroundColor(getResources().getColor(R.color.bg_red_color));

                followButton.setVisibility(View.VISIBLE);
                subscribeButton.setVisibility(View.VISIBLE);
            } else {
                followButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_follow_heart_gray));
                subscribeButtonText.setText(R.string.subscribe_text);
                subscribeButtonText.setTextColor(getResources().getColor(R.color.text_white_color));
                subscribeButtonIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_teacher));
                subscribeButton.setBackgroundColor(getResources().getColor(R.color.bg_red_color));

                followButton.setVisibility(View.VISIBLE);
                subscribeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from the launches in this class: 125 from showSubscribeDialog, 106
        // from onPhotoPickRequested, 107 from showArtworkDialog and 0x7f from onDismiss.
        if (requestCode == 125) {
            if (resultCode == RESULT_OK) {
                // A successful subscription sets status 2 and forwards the result to the page at
                // position 0, obtained through the adapter's instantiateItem; the buttons are
                // redrawn whatever the result.
                followStatus = 2;

                LiveRoomViewpointFragment viewpointFragment =
                        (LiveRoomViewpointFragment) pagerAdapter.instantiateItem(viewPager, 0);
                if (null != viewpointFragment) {
                    viewpointFragment.onActivityResult(requestCode, resultCode, data);
                }
            }

            refreshFollowView();
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK && data != null) {
                if (null != selectedPhotos && selectedPhotos.size() > 0) {
                    selectedPhotos.clear();
                }

                // The picker's "select_result" list replaces the old one after that list is
                // emptied, and the send-message overlay opens with it.
                selectedPhotos = data.getStringArrayListExtra("select_result");
                switchFragment(FRAGMENT_MODE_SEND_MESSAGE);
            }
        } else if (requestCode == 107) {
            if (resultCode == RESULT_OK) {
                // On a camera result, the photo list is rebuilt to hold just capturePath, but only
                // when external storage is writable; otherwise only a toast is shown.
                boolean sdcardAvailable = NetworkUtils.isExternalStorageWritable();
                if (sdcardAvailable) {
                    if (null == selectedPhotos) {
                        selectedPhotos = new ArrayList<String>();
                    } else {
                        selectedPhotos.clear();
                    }
                    selectedPhotos.add(capturePath);
                    switchFragment(FRAGMENT_MODE_SEND_MESSAGE);
                } else {
                    ToastHelper.showMessage(context, getString(R.string.toast_sdcard_error));
                }
            }
        } else if (requestCode == 0x7f) {
            // Camera results from onDismiss go straight to the existing send-message fragment; if
            // it is gone, the result is dropped.
            SendMessageFragment lastFragment =
                    (SendMessageFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEND_MESSAGE);
            if (lastFragment != null) {
                lastFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 0x77 || requestCode == 112) {
            if (resultCode == RESULT_OK) {
                // Both codes lead to a re-check of identity; for a viewer who is not the liver,
                // the user id is re-read and the follow status reloaded, with a new task started
                // only when none is running.
                isLiverSelf = liverId == AppPrefs.getLiverId(context);
                if (isLiverSelf) {
                    refreshFollowView();
                } else {
                    if (null == subscribeTask || AsyncTask.Status.FINISHED == subscribeTask.getStatus()) {
                        currentUserId = AppPrefs.getUserId(context);
                        subscribeTask = new LoadFollowStatusTask(this, currentUserId, liverId).execute();
                    }
                }
            }
        }
    }

    /**
     * Back is handled in layers: from send-message the photo list is cleared and the overlay
     * closed, from photo preview it returns to send-message, and from the pager the activity
     * finishes with RESULT_OK.
     */
    final void handleBack() {
        if (currentFragmentMode == FRAGMENT_MODE_SEND_MESSAGE) {
            if (null != selectedPhotos && selectedPhotos.size() > 0) {
                selectedPhotos.clear();
            }
            selectedPhotos = null;
            hideOverlayFragment();
        } else if (currentFragmentMode == FRAGMENT_MODE_PHOTO_PREVIEW_WIDGET) {
            switchFragment(FRAGMENT_MODE_SEND_MESSAGE);
        } else {
            if (null != selectedPhotos && selectedPhotos.size() > 0) {
                selectedPhotos.clear();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public final void showSubscribeDialog(Bundle args) {
        // Starts the subscribe screen with the given arguments; its result arrives under request
        // code 125.
        Intent intent = new Intent(context, SubscribeLiverActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 125);
    }

    @Override
    public final void showArtworkDialog(String path) {
        // Stores the path before launching so result 107 can find the photo, and asks the camera
        // app to write the image to a file URI at that path with read and write grants.
        this.capturePath = path;
        Uri uri;

        File temp = new File(path);
        uri = Uri.fromFile(temp);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 107);
        photoSource = 0;
    }

    @Override
    public final void onPhotoPickRequested() {
        // Opens the photo selector with camera enabled; its result arrives under 106.
        PhotoSelector.getInstance().builder().camera().start(this, 106);
        photoSource = 0;
    }

    @Override
    public final void onQuestionSent() {
        // Moves the pager to the interaction page and then asks that page to reload.
        viewPager.setCurrentItem(1);
        LiveRoomInteractionFragment interactionFragment = (LiveRoomInteractionFragment) pagerAdapter.instantiateItem(viewPager, 1);
        if (null != interactionFragment) {
            interactionFragment.refresh();
        }
    }

    @Override
    public final void onViewpointSelected(LiveViewpointItem item) {
        // A null item skips adding, but the overlay is closed in either case.
        if (null != item) {
            LiveRoomViewpointFragment viewpointFragment = (LiveRoomViewpointFragment) pagerAdapter.instantiateItem(viewPager, 0);
            if (null != viewpointFragment) {
                viewpointFragment.addItem(item);
            }
        }

        hideOverlayFragment();
    }

    @Override
    public final void onPhotoSelected(int index, ArrayList<String> imgItems) {
        // Keeps the tapped index and list so a newly created PhotoPreviewWidgetFragment receives
        // them.
        previewIndex = index;
        selectedPhotos = imgItems;

        switchFragment(FRAGMENT_MODE_PHOTO_PREVIEW_WIDGET);
    }

    @Override
    public final void onConfirm(ArrayList<String> selected) {
        // Sends the confirmed paths to the existing send-message fragment directly, because
        // switchFragment reuses it rather than creating a new one from selectedPhotos.
        SendMessageFragment messageFragment =
                (SendMessageFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEND_MESSAGE);
        if (null != messageFragment) {
            messageFragment.setPhotoPaths(selected);
        }
        switchFragment(FRAGMENT_MODE_SEND_MESSAGE);
    }

    @Override
    public final void showVipDialog() {
        // Marks the send-message overlay as coming from the VIP path before opening it;
        // photoSource only reaches a newly created fragment.
        photoSource = 1;
        switchFragment(FRAGMENT_MODE_SEND_MESSAGE);
    }

    @Override
    public final void onDismiss() {
        // Reopens the photo selector; its result arrives under 0x7f and goes to the send-message
        // fragment.
        PhotoSelector.getInstance().builder().camera().start(this, 0x7f);
    }

    /**
     * Rejects taps within 5000 ms of the last accepted one, e.g. accepted at 10000, rejected at
     * 14000 with lastActionTime unchanged, accepted again at 15001. An accepted tap updates
     * lastActionTime even when a previous task is still running and no new task starts.
     */
    final void changeFollowStatus(int status) {
        long currentTimeMillis = System.currentTimeMillis();
        // 5秒内不允许重复操作
        if (currentTimeMillis - lastActionTime <= 5000L) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_action_quickly));
        } else {
            lastActionTime = currentTimeMillis;
            if (null == followTask || AsyncTask.Status.FINISHED == followTask.getStatus()) {
                followTask = new LiveRoomFollowTask(this, currentUserId, liverId, status, (byte) 0).execute();
            }
        }
    }
}
