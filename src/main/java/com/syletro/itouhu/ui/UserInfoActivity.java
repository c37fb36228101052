/*
 * Hosts the user profile screens in one fragment container and swaps between them through
 * showFragment. That method tracks the visible page in currentPage, hides or removes the old
 * fragment and sets the action bar for the new one. Fragment callbacks either call showFragment,
 * start a save task, or post Messages to messageHandler or secondaryHandler. The fragments
 * register those handlers through the two setters, and the handlers must be set before the
 * callbacks that use them fire. Camera, gallery and crop intents are started here, and their
 * results are passed on to the profile fragment.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.CareerTitleSelectListener;
import com.syletro.itouhu.ui.fragment.CertificationErrorCallback;
import com.syletro.itouhu.ui.fragment.GoodAtSelectListener;
import com.syletro.itouhu.ui.fragment.LiverBriefFragment;
import com.syletro.itouhu.ui.fragment.LiverSelectCareerTitleFragment;
import com.syletro.itouhu.ui.fragment.LiverSelectGoodAtFragment;
import com.syletro.itouhu.ui.fragment.ProfileUpdateListener;
import com.syletro.itouhu.ui.fragment.UpdateCallback;
import com.syletro.itouhu.ui.fragment.UserProfileCallback;
import com.syletro.itouhu.ui.fragment.UserProfileEditFragment;
import com.syletro.itouhu.ui.fragment.UserProfileFragment;
import com.syletro.itouhu.ui.fragment.WalletPersonCertificationFragment;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;

/**
 * Implements all six fragment callback interfaces, so each hosted fragment reports back to this
 * activity rather than to other fragments.
 */
public class UserInfoActivity extends BaseActivity implements UpdateCallback, CareerTitleSelectListener, GoodAtSelectListener, ProfileUpdateListener, UserProfileCallback, CertificationErrorCallback {
    final static String TAG = UserInfoActivity.class.getSimpleName();

    /**
     * Fragment manager tags, one per page; showFragment finds an existing fragment by its tag
     * before it creates a new one.
     */
    private final static String FRAGMENT_ID_PROFILE_PAGE = "fragment_profile_page";
    private final static String FRAGMENT_ID_PROFILE_EDIT_PAGE = "fragment_profile_edit_page";
    private final static String FRAGMENT_ID_LIVER_CERTIFICATION_PAGE = "fragment_person_certification_page";
    private final static String FRAGMENT_ID_USER_BRIEF_PAGE = "fragment_user_brief_page";
    private final static String FRAGMENT_ID_SELECT_GOOD_AT_FIELD_PAGE = "fragment_select_liver_goodat_page";
    private final static String FRAGMENT_ID_SELECT_CAREER_TITLE_PAGE = "fragment_select_CAREER_title_page";

    /**
     * Page ids stored in currentPage; showFragment maps each id to one of the tags above.
     */
    private final static int PAGE_VIEW_PROFILE = 1;
    private final static int PAGE_EDIT_PROFILE = 2;
    private final static int PAGE_CERTIFICATION = 3;
    private final static int PAGE_USER_BRIEF = 4;
    private final static int PAGE_SELECT_GOOD_AT_FIELD = 5;
    private final static int PAGE_SELECT_CAREER_TITLE = 6;

    private FragmentManager fragmentManager;
    /**
     * Static, so the value is shared by every instance of this activity; -1 means no page has been
     * shown yet, and showFragment then finds no current fragment to hide.
     */
    static int currentPage = -1;

    /**
     * Set to this in onCreate; the static helpers below reach the context through an activity
     * argument.
     */
    Context context;
    // message handler
    private Handler messageHandler = null;

    // secondary message handler
    Handler secondaryHandler = null;

    // selected item and type
    private String selectedValue;
    /**
     * selectedType and selectedValue are filled by onError and passed to the edit fragment only
     * when showFragment creates it.
     */
    private int selectedType;

    private AsyncTask<String, Void, Boolean> loadTask = null;
    private AsyncTask<String, Void, Boolean> saveTask = null;
    private AsyncTask<String, Void, Boolean> uploadTask = null;
    /**
     * updateTask and updateBriefTask are kept so that a new save starts only when there is none
     * yet or the previous one has FINISHED; a selection made while a save is running is dropped.
     */
    private AsyncTask<Void, Void, Boolean> updateTask = null;
    private AsyncTask<Void, Void, Boolean> updateBriefTask = null;

    /**
     * liver info updated, notify handler and store the new value
     */
    static void onLiverInfoUpdateSucceed(UserInfoActivity activity, String value) {
        // The message is posted only if a fragment registered a secondary handler, but the
        // preference, the toast and the page switch happen either way.
        if (activity.secondaryHandler != null) {
            // Message code 9 carries the new value in obj.
            Message message = activity.secondaryHandler.obtainMessage(9);
            message.obj = value;
            message.sendToTarget();
        }
        // Stored as the good-at preference, so the profile keeps the value even if no handler was
        // listening.
        AppPrefs.setLiverGoodAt(activity.context, value);
        ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_user_info_update_succeed));
        activity.showFragment(PAGE_VIEW_PROFILE);
    }

    /**
     * liver career title updated, notify handler and store the new value
     */
    static void onLiverBriefUpdateSucceed(UserInfoActivity activity, String value) {
        // Same as onLiverInfoUpdateSucceed, but with message code 4 and the career title preference.
        if (activity.secondaryHandler != null) {
            Message message = activity.secondaryHandler.obtainMessage(4);
            message.obj = value;
            message.sendToTarget();
        }
        AppPrefs.setLiverCareerTitle(activity.context, value);
        ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_user_info_update_succeed));
        activity.showFragment(PAGE_VIEW_PROFILE);
    }

    /**
     * update failed, back to profile page
     */
    static void onLiverInfoUpdateFail(UserInfoActivity activity) {
        // The failure path changes no preference; it only tells the user and returns to the
        // profile page.
        ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_update_info_fail));
        activity.showFragment(PAGE_VIEW_PROFILE);
    }

    /**
     * onUpdateResult(int, boolean, String) and onResult use this handler without a null check, so
     * it must be set before they are called.
     */
    public final void setMessageHandler(Handler handler) {
        messageHandler = handler;
    }

    /**
     * Used without a null check by onUpdateResult(boolean, String); the static success helpers
     * skip it when it is null.
     */
    public final void setSecondaryHandler(Handler handler) {
        secondaryHandler = handler;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that after recreation showFragment can find the fragment the FragmentManager
        // restored under its tag, and hide or remove it.
        outState.putInt("current_fragment", currentPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // setup action bar and status bar
        initCommonActionBar();
        setStatusBarColor(R.color.transparent);

        // add activity
        ApplicationManager.getInstance().addActivity(this);
        // Activity transition
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;
        fragmentManager = getSupportFragmentManager();

        // A restored page id makes the first showFragment call treat the restored fragment as the
        // current one; a fresh start uses -1, so nothing is hidden.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("current_fragment");
        } else {
            currentPage = -1;
        }

        // The profile page is always opened, even after a restore. For example, with restored page
        // 2 the edit fragment is found as current and removed, and the restored profile fragment
        // is shown.
        showFragment(PAGE_VIEW_PROFILE);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches, so the default back handling never runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On the profile page back finishes with RESULT_OK; on any other page it returns
                // to the profile page instead.
                if (currentPage == PAGE_VIEW_PROFILE) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showFragment(PAGE_VIEW_PROFILE);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * show fragment
     *
     * @param type
     */
    private void showFragment(int type) {
        // The first switch finds the fragment of the page shown now, and the second finds or
        // builds the fragment of the requested page; both are needed to pick between hide, remove,
        // add and show.
        String fragmentTag = null;
        Fragment fragment = null;
        Fragment current = null;

        // find current fragment
        switch (currentPage) {
            case PAGE_VIEW_PROFILE:
                current = fragmentManager.findFragmentByTag(FRAGMENT_ID_PROFILE_PAGE);
                break;
            case PAGE_EDIT_PROFILE:
                current = fragmentManager.findFragmentByTag(FRAGMENT_ID_PROFILE_EDIT_PAGE);
                break;
            case PAGE_CERTIFICATION:
                current = fragmentManager.findFragmentByTag(FRAGMENT_ID_LIVER_CERTIFICATION_PAGE);
                break;
            case PAGE_USER_BRIEF:
                current = fragmentManager.findFragmentByTag(FRAGMENT_ID_USER_BRIEF_PAGE);
                break;
            case PAGE_SELECT_GOOD_AT_FIELD:
                current = fragmentManager.findFragmentByTag(FRAGMENT_ID_SELECT_GOOD_AT_FIELD_PAGE);
                break;
            case PAGE_SELECT_CAREER_TITLE:
                current = fragmentManager.findFragmentByTag(FRAGMENT_ID_SELECT_CAREER_TITLE_PAGE);
                break;
            default:
                break;
        }
        // find fragment
        switch (type) {
            case PAGE_VIEW_PROFILE:
                // build tag
                fragmentTag = FRAGMENT_ID_PROFILE_PAGE;
                // set fragment
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_ID_PROFILE_PAGE);
                // An existing fragment is reused, which keeps its state; a new one is built only
                // when no fragment carries the tag.
                if (fragment == null) {
                    fragment = UserProfileFragment.newInstance();
                }
                break;
            case PAGE_EDIT_PROFILE:
                // build tag
                fragmentTag = FRAGMENT_ID_PROFILE_EDIT_PAGE;
                // set fragment
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_ID_PROFILE_EDIT_PAGE);
                if (fragment == null) {
                    // Arguments are passed only at creation. Leaving the edit page removes its
                    // fragment, so each visit builds a new one with the latest selectedType and
                    // selectedValue.
                    fragment = UserProfileEditFragment.newInstance(selectedType, selectedValue);
                }
                break;
            case PAGE_CERTIFICATION:
                // build tag
                fragmentTag = FRAGMENT_ID_LIVER_CERTIFICATION_PAGE;
                // set fragment
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_ID_LIVER_CERTIFICATION_PAGE);
                if (fragment == null) {
                    fragment = WalletPersonCertificationFragment.newInstance();
                }
                break;
            case PAGE_USER_BRIEF:
                // build tag
                fragmentTag = FRAGMENT_ID_USER_BRIEF_PAGE;
                // set fragment
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_ID_USER_BRIEF_PAGE);
                if (fragment == null) {
                    fragment = LiverBriefFragment.newInstance();
                }
                break;
            case PAGE_SELECT_GOOD_AT_FIELD:
                // build tag
                fragmentTag = FRAGMENT_ID_SELECT_GOOD_AT_FIELD_PAGE;
                // set fragment
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_ID_SELECT_GOOD_AT_FIELD_PAGE);
                if (fragment == null) {
                    fragment = LiverSelectGoodAtFragment.newInstance();
                }
                break;
            case PAGE_SELECT_CAREER_TITLE:
                // build tag
                fragmentTag = FRAGMENT_ID_SELECT_CAREER_TITLE_PAGE;
                // set fragment
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_ID_SELECT_CAREER_TITLE_PAGE);
                if (fragment == null) {
                    // The career title fragment is always built with the argument 4.
                    fragment = LiverSelectCareerTitleFragment.newInstance(4);
                }
                break;
            default:
                break;
        }

        // display fragment
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // add or show
            if (!fragment.isAdded()) {
                if (current == null) {
                    transaction.add(R.id.container_user_info, fragment, fragmentTag);
                } else {
                    transaction.hide(current).add(R.id.container_user_info, fragment, fragmentTag);
                }
            } else {
                if (current == null) {
                    transaction.show(fragment);
                } else {
                    // Only the profile and good-at pages are kept hidden for reuse. Leaving any
                    // other page removes its fragment, so the next visit recreates it.
                    if (currentPage == PAGE_VIEW_PROFILE || currentPage == PAGE_SELECT_GOOD_AT_FIELD) {
                        transaction.hide(current).show(fragment);
                    } else {
                        transaction.remove(current).show(fragment);
                    }
                }
            }

            // update current page
            currentPage = type;

            // set title
            switch (type) {
                // The profile page hides the whole right area; the edit and certification pages
                // show the area with no controls; the brief, good-at and career title pages show a
                // finish button.
                case PAGE_VIEW_PROFILE:
                    actionBarTitle.setText(R.string.title_user_info);
                    rightArea.setVisibility(View.GONE);
                    break;
                case PAGE_EDIT_PROFILE:
                    actionBarTitle.setText(R.string.title_user_info_edit);
                    rightArea.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.GONE);
                    rightHotArea.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    break;
                case PAGE_CERTIFICATION:
                    actionBarTitle.setText(R.string.title_person_certification);
                    rightArea.setVisibility(View.VISIBLE);

                    rightIcon.setVisibility(View.GONE);
                    rightHotArea.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    break;
                case PAGE_USER_BRIEF:
                    actionBarTitle.setText(R.string.title_liver_introduce);
                    rightArea.setVisibility(View.VISIBLE);

                    rightIcon.setVisibility(View.GONE);
                    rightHotArea.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(R.string.btn_finish_text);
                    break;
                case PAGE_SELECT_GOOD_AT_FIELD:
                    actionBarTitle.setText(R.string.user_center_liverinfo_goodatarea);
                    rightArea.setVisibility(View.VISIBLE);

                    rightIcon.setVisibility(View.GONE);
                    rightHotArea.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(R.string.btn_finish_text);
                    break;
                case PAGE_SELECT_CAREER_TITLE:
                    actionBarTitle.setText(R.string.user_center_liver_carer);
                    rightArea.setVisibility(View.VISIBLE);

                    rightIcon.setVisibility(View.GONE);
                    rightHotArea.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(R.string.btn_finish_text);
                    break;
                default:
                    break;
            }
            // build action bar
            leftHotArea.setVisibility(View.VISIBLE);
            // A new back listener is set on every page switch; onBackClicked decides at click time
            // from currentPage.
            leftHotArea.setOnClickListener(new UserInfoClickListener(UserInfoActivity.this));

            // commit changes
            transaction.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove activity
        ApplicationManager.getInstance().removeActivity(this);
    }

    @Override
    public final void onError(int type, String value) {
        // Type 7 opens the certification page; any other type opens the edit page with this type
        // and value.
        this.selectedType = type;
        this.selectedValue = value;
        if (selectedType == 7) {
            showFragment(PAGE_CERTIFICATION);
        } else {
            showFragment(PAGE_EDIT_PROFILE);
        }
    }

    /**
     * finish with result ok
     */
    @Override
    public final void onUserInfoCleared() {
        // Ends the screen with RESULT_OK so the caller can react to the cleared user.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onUpdateResult(int updateType, boolean success, String msg) {
        // The update type becomes the message code; arg1 is 0 for success and 1 for failure, obj
        // carries the text, and the profile page is shown afterwards.
        Message message = messageHandler.obtainMessage(updateType);
        if (success) {
            message.arg1 = 0;
        } else {
            message.arg1 = 1;
        }
        message.obj = msg;
        message.sendToTarget();

        showFragment(PAGE_VIEW_PROFILE);
    }

    @Override
    public final void onResult(int type, String value) {
        // Code 7 carries the result type in arg1 and the value in obj; the page stays unchanged.
        Message message = messageHandler.obtainMessage(7);
        message.arg1 = type;
        message.obj = value;
        message.sendToTarget();
    }

    /**
     * process activity result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // process request
        if (requestCode == 107 || requestCode == 106 || requestCode == 108) {
            // send request to fragment
            Fragment current = fragmentManager.findFragmentByTag(FRAGMENT_ID_PROFILE_PAGE);
            // Codes 107 (camera), 106 (gallery) and 108 (crop) are started by the methods below;
            // all three go to the profile fragment, which stays added because leaving it only
            // hides it. Other codes are ignored.
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onAvatarSelected(Uri avatarUri) {
        // camera intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app read and write avatarUri, and EXTRA_OUTPUT has it
        // write the photo to that URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        startActivityForResult(intent, 107);
    }

    @Override
    public final void onGalleryPickRequested() {
        // start pick image intent
        Intent intent = new Intent();
        // step #1 select image from system gallery
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat the picker uses GET_CONTENT; from KitKat on it uses OPEN_DOCUMENT.
            // Either way the result comes back with code 106.
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.setType("image/*");
        startActivityForResult(intent, 106);
    }

    @Override
    public final void onAvatarUploaded(Uri avatarUri) {
        // start crop avatar action
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks a crop activity for a square 1:1 crop scaled to 320 by 320, saved as JPEG, with the
        // result delivered under code 108.
        intent.setDataAndType(avatarUri, "image/*");
        intent.putExtra("crop", "true");
        // crop aspect ratio to 1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // set crop size to 320 x 320
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // With return-data false the crop activity is not asked to put the bitmap into the result
        // intent.
        intent.putExtra("return-data", false);
        // set output file format
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 108);
    }

    @Override
    public final void onRefreshRequested() {
        // Opens the good-at selection page.
        showFragment(PAGE_SELECT_GOOD_AT_FIELD);
    }

    @Override
    public final void onDismissRequested() {
        // Opens the brief page.
        showFragment(PAGE_USER_BRIEF);
    }

    @Override
    public final void onFinishRequested() {
        // Opens the career title selection page.
        showFragment(PAGE_SELECT_CAREER_TITLE);
    }

    /**
     * on result
     *
     * @param success flag
     * @param message error message
     */
    @Override
    public final void onUpdateResult(boolean success, String message) {
        // Code 10 on the secondary handler, with arg1 0 for success and 1 for failure; unlike the
        // static helpers it does not check the handler for null.
        Message msg = secondaryHandler.obtainMessage(10);
        if (success) {
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        msg.obj = message;
        msg.sendToTarget();

        // back to profile fragment
        showFragment(PAGE_VIEW_PROFILE);
    }

    /**
     * update user and liver information
     */
    @Override
    public final void onGoodAtSelected(String goodAt) {
        // Returns without saving when checkLogin reports false.
        if (!checkLogin(context)) {
            return;
        }
        // user still login
        if (updateTask == null || AsyncTask.Status.FINISHED == updateTask.getStatus()) {
            // The argument order is liver id, then user id. SaveUserInfoTask below takes them
            // the other way round.
            updateTask = new SaveUserFieldTask(this, AppPrefs.getLiverId(context), AppPrefs.getUserId(context), goodAt).execute();
        }
    }

    /**
     * update liver brief information
     */
    @Override
    public final void onCareerTitleSelected(String goodAt) {
        // Starts a save only when checkLogin passes and no brief save is running; goodAt here
        // holds the selected career title.
        if (checkLogin(context) && (updateBriefTask == null || AsyncTask.Status.FINISHED == updateBriefTask.getStatus())) {
            updateBriefTask = new SaveUserInfoTask(this, AppPrefs.getUserId(context), AppPrefs.getLiverId(context), goodAt).execute();
        }
    }

    /**
     * action bar back: sub pages return to profile page, others finish
     */
    static void onBackClicked(UserInfoActivity activity) {
        // The good-at, brief, edit and career title pages go back to the profile page. The profile
        // page, the certification page and -1 finish with RESULT_CANCELED, whereas the back key
        // returns from certification to profile and finishes the profile page with RESULT_OK.
        if (currentPage != PAGE_SELECT_GOOD_AT_FIELD && currentPage != PAGE_USER_BRIEF && currentPage != PAGE_EDIT_PROFILE
                && currentPage != PAGE_SELECT_CAREER_TITLE) {
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        } else {
            activity.showFragment(PAGE_VIEW_PROFILE);
        }
    }

}
