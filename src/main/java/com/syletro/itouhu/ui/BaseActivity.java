/*
 * A shared base for the app's activities. It builds one of three custom ActionBar layouts into
 * public view fields, tints the status bar on API 19 and above, and keeps at most one loading
 * dialog. It also asks for storage permission and creates the workspace directory once it is
 * granted, checks login state, and runs the app-update flow: `checkAppUpdate` starts a worker
 * thread, and the static helpers show the update and failure dialogs, start the download and
 * verify the APK before installing it. The update steps share `handler`, `updateInfo`,
 * `appDownloader` and `downloadDialog`. An `init*ActionBar` method must run after `setContentView`
 * and before a subclass touches the matching view fields, which stay null until then.
 */
package com.syletro.itouhu.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.update.AppVersion;
import com.syletro.itouhu.update.UpdateManager;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.DownloadProgressDialog;
import com.syletro.itouhu.widget.LoadingDialog;
import com.syletro.itouhu.widget.StatusBarTint;

import java.io.File;

/**
 * <h2>Activity 基类</h2>
 */
public class BaseActivity extends FragmentActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /** 升级任务异步处理 handler*/
    @SuppressLint("HandlerLeak")
    Handler handler = new BaseActivityMessageHandler(this);
    /** 升级信息 */
    AppVersion updateInfo;
    /** app 下载器类 */
    UpdateManager appDownloader;
    /** 下载升级包提示对话框 */
    DownloadProgressDialog downloadDialog;
    /**
     * At most one dialog is referenced here: each show method cancels the previous one before
     * replacing it, and `dismissLoading` sets this back to null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only by `initCommonActionBar`; the lessor and search layouts use `lessorTitle` and
     * `searchTitle` instead.
     */
    public TextView actionBarTitle; //ActionBar 标题
    /**
     * Holds whatever `getActionBar()` returned on the latest init call; if that was null, none of
     * the view fields below are filled in.
     */
    public ActionBar actionBar;
    //root view
    public RelativeLayout rootView;

    //logo
    public RelativeLayout leftHotArea;
    public ImageView leftIcon;
    public ImageView lessorLeftIcon;
    public ImageView searchLeftIcon;
    public ImageView searchDeleteIcon;
    public RelativeLayout searchLeftHotArea;
    /**
     * Filled by `initLessorActionBar`, which also makes it visible.
     */
    public ImageView drawerIcon; //drawer icon

    //search
    public RelativeLayout searchBox;
    /**
     * This search group is filled only by `initSearchActionBar`.
     */
    public ImageView searchRightIcon;
    public Button searchRightButton;
    public EditText searchEditText;
    public RelativeLayout searchRightHotArea;

    //right area
    public RelativeLayout rightArea; //right area
    //right icon
    public RelativeLayout rightIconLayout;
    /**
     * Filled by `initCommonActionBar`. The enclosing `rightArea` starts GONE, so these show
     * nothing until a caller makes `rightArea` visible.
     */
    public ImageView rightIcon; //right icon
    public Button rightButton; //actionbar right btn
    public RelativeLayout rightHotArea; //right hot area

    //lessor actionbar
    public TextView lessorTitle;
    /**
     * Filled by `initLessorActionBar`; the right hot area and right icon start GONE.
     */
    public ImageView lessorRightIcon;
    public RelativeLayout lessorLeftHotArea;
    public RelativeLayout lessorRightHotArea;
    //search actionbar
    public TextView searchTitle;

    // 显示下载进度对话框并开始下载升级包
    static void startDownload(BaseActivity activity, AppVersion version) {
        // A new progress dialog replaces the field on every call, including retries.
        // `appDownloader` must already be assigned, or the call at the end throws a
        // NullPointerException.
        activity.downloadDialog = new DownloadProgressDialog(activity);
        activity.downloadDialog.setCancelListener(new BaseActivityCancelClickListener(activity));
        activity.downloadDialog.show();
        // Clears the cancelled flag on the reused downloader before each start. The dialog and
        // `handler` are passed in so the download can report through them.
        activity.appDownloader.setCancelled(false);
        activity.appDownloader.startDownload(version.getUrl(), activity.downloadDialog, activity.handler);
    }

    // Common Custom ActionBar
    public final void initCommonActionBar() {
        // 状态栏着色
        applyStatusBarTint();
        // `getActionBar()` returns null when the window has no action bar. In that case the whole
        // setup is skipped and every field set here stays null.
        actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowHomeEnabled(false);
            // Passing only `DISPLAY_SHOW_CUSTOM` replaces all display options, so the default
            // title and home views are turned off and only the custom view shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_actionbar_color)));
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with a null parent, so its own root layout params are
            // dropped. The explicit `MATCH_PARENT` params on the next lines make it fill the bar.
            View v = inflator.inflate(R.layout.custom_actionbar_common, null); //加载 Custom ActionBar Layout
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(v, layoutParams);
            // init view
            rootView = (RelativeLayout) v.findViewById(R.id.ab_root_view);
            leftHotArea = (RelativeLayout) v.findViewById(R.id.ab_left_hot_area);
            leftIcon = (ImageView) findViewById(R.id.ab_left_icon);
            leftIcon.setVisibility(View.VISIBLE);
            actionBarTitle = (TextView) v.findViewById(R.id.ab_title);
            rightArea = (RelativeLayout) v.findViewById(R.id.ab_right_area);
            // Hidden by default; `BecomeLiverActivity.showFragment` turns it on for its price and
            // selector screens.
            rightArea.setVisibility(View.GONE);
            rightIconLayout = (RelativeLayout) v.findViewById(R.id.ab_right_icon_layout);
            rightHotArea = (RelativeLayout) v.findViewById(R.id.ab_right_hot_area);
            rightIcon = (ImageView) findViewById(R.id.ab_right_icon);
            rightButton = (Button) v.findViewById(R.id.ab_right_btn);
            // set touch listener to hide soft input
            View rootViewLayout = v.findViewById(R.id.ab_root_view);
            // Walks the whole inflated bar, so every non-EditText view in it gets the touch
            // listener.
            setupRootView(rootViewLayout); // setup root view
        }
    }

    // Lessor Custom ActionBar
    public final void initLessorActionBar() {
        // 状态栏着色
        applyStatusBarTint();
        actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(R.layout.custom_actionbar_lessor, null); //加载 Custom ActionBar Layout
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(v, layoutParams);
            lessorLeftHotArea = (RelativeLayout) v.findViewById(R.id.abl_left_hot_area);
            drawerIcon = (ImageView) findViewById(R.id.abl_drawer_icon);
            drawerIcon.setVisibility(View.VISIBLE);
            lessorLeftIcon = (ImageView) findViewById(R.id.abl_left_icon);
            lessorLeftIcon.setVisibility(View.GONE);
            lessorTitle = (TextView) v.findViewById(R.id.abl_title);
            lessorRightHotArea = (RelativeLayout) v.findViewById(R.id.abl_right_hot_area);
            lessorRightHotArea.setVisibility(View.GONE);
            lessorRightIcon = (ImageView) findViewById(R.id.abl_right_icon);
            lessorRightIcon.setVisibility(View.GONE);
            // set touch listener to hide soft input
            View rootViewLayout = v.findViewById(R.id.abl_root_view);
            setupRootView(rootViewLayout); // setup root view
        }
    }

    // Search Custom ActionBar
    public final void initSearchActionBar() {
        // 状态栏着色
        applyStatusBarTint();
        actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(R.layout.custom_actionbar_search, null); //加载 Custom ActionBar Layout
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(v, layoutParams);
            searchLeftHotArea = (RelativeLayout) v.findViewById(R.id.abs_left_hot_area);
            searchLeftIcon = (ImageView) v.findViewById(R.id.abs_left_icon);
            searchTitle = (TextView) v.findViewById(R.id.abs_title);
            searchBox = (RelativeLayout) v.findViewById(R.id.abs_search_box);
            searchEditText = (EditText) v.findViewById(R.id.abs_et_search);
            searchDeleteIcon = (ImageView) v.findViewById(R.id.abs_delete_icon);
            searchRightIcon = (ImageView) v.findViewById(R.id.abs_right_icon);
            searchRightHotArea = (RelativeLayout) v.findViewById(R.id.abs_right_hot_area);
            searchRightButton = (Button) v.findViewById(R.id.abs_right_btn);
            // set touch listener to hide soft input
            View rootViewLayout = v.findViewById(R.id.abs_root_view);
            setupRootView(rootViewLayout); // setup root view
        }
    }

    // Add screen touch listener to hide input method
    @SuppressLint("ClickableViewAccessibility")
    public void setupRootView(View view) {
        // 设置屏幕点击监听器隐藏输入法
        if (!(view instanceof EditText)) {
            // EditTexts are skipped, so they keep their own touch handling.
            view.setOnTouchListener(new RootTouchListener(this));
        }
        // 如果当前 View 是一个容器，则遍历其所有子 View
        if (view instanceof ViewGroup) {
            // Depth-first recursion: a container gets the listener first, then each child in index
            // order, down to the leaves.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // 递归设置子 View
                setupRootView(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 以下为百度统计接入
    @Override
    public void onResume() {
        super.onResume();
        // Paired with `StatService.onPause` in `onPause`, so every subclass is counted without
        // adding its own calls.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Returns true only when the network is up and `isWithin30Days` passes for the stored user id.
     * When offline it returns false after a network toast and never checks login. When online but
     * not logged in, it shows a toast, opens `UserLoginRegisterActivity` with request code 119,
     * and returns false.
     */
    public final boolean checkLogin(final Context context) {
        boolean isLogin = false;
        if (NetworkUtils.isNetworkConnected(context)) {
            // 若用户未登录, 启动登录界面
            if (!NetworkUtils.isWithin30Days(context, AppPrefs.getUserId(context))) {
                ToastHelper.showMessage(context, getString(R.string.toast_error_user_not_login));
                Intent intent = new Intent(context, UserLoginRegisterActivity.class);
                startActivityForResult(intent, 119);
            } else {
                isLogin = true;
            }
        } else {
            ToastHelper.showNetworkError(context);
        }
        return isLogin;
    }

    /**
     * The string resource is resolved through the given context. Any dialog still showing has its
     * animation stopped and is cancelled first.
     */
    public final void showLoadingWithMessage(Context context, int msgId) {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation();
            loadingDialog.cancel();
        }
        loadingDialog = new LoadingDialog(context, context.getString(msgId));
        loadingDialog.show();
    }

    public final void showLoading(Context context) {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation();
            loadingDialog.cancel();
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is held. Clearing the field makes the next show build a fresh
     * dialog.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation();
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 检查并请求权限的方法
     * 当 version >= JELLY_BEAN 时 同时检查 WRITE_EXTERNAL_STORAGE 和 READ_EXTERNAL_STORAGE, 否则只检查 WRITE_EXTERNAL_STORAGE
     * 请求结果处理函数 onRequestPermissionsResult
     */
    public final void requestStoragePermission() {
        // Write permission is always checked. From API 16 read is checked too, and only the
        // missing ones are requested. For example, write granted and read denied fails the first
        // test and passes the second, so only READ is requested. Every branch uses request code
        // 113, which `onRequestPermissionsResult` handles.
        int writePermissionReq = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int readPermissionReq = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermissionReq != PackageManager.PERMISSION_GRANTED && readPermissionReq != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 113);
            } else if (readPermissionReq != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 113);
            } else if (writePermissionReq != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 113);
            }
        } else {
            if (writePermissionReq != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 113);
            }
        }
    }

    /**
     *  请求权限结果, 对返回结果进行处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 113: {
                // Only the first result is checked, which is the first permission in the request:
                // WRITE when both were asked, otherwise the single one requested. An empty array,
                // as returned when the request is interrupted, creates nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 创建工作空间目录
                    File fWorkspace = new File(AppPrefs.getWorkspace(this));
                    if (!fWorkspace.exists()) {
                        fWorkspace.mkdirs();
                    }
                }
                return;
            }
        }
    }

    private void applyStatusBarTint() {
        // 19 is KITKAT, the first level with `FLAG_TRANSLUCENT_STATUS`. Each call builds a new
        // `StatusBarTint` for this activity.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明化状态栏
            setTranslucentStatusFlag();
            // 创建 StatusBarTint 对象
            StatusBarTint tintManager = new StatusBarTint(this);
            // 着色 Status Bar, 使其与 Header 一致
            tintManager.enableTint();
            tintManager.setTintColorResource(R.color.bg_actionbar_color);
        }
    }

    /**
     * 设置状态栏颜色
     * @param statusColor 状态栏颜色资源 R.color.*
     */
    public final void setStatusBarColor(int statusColor) {
        // Takes a color resource id, not an ARGB value, because it goes to `setTintColorResource`.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明化状态栏
            setTranslucentStatusFlag();
            // 创建 StatusBarTint 对象
            StatusBarTint tintManager = new StatusBarTint(this);
            // 着色 Status Bar, 使其与 Header 一致
            tintManager.enableTint();
            tintManager.setTintColorResource(statusColor);
        }
    }

    /**
     * 设置透明状态栏
     */
    public final void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明化状态栏
            setTranslucentStatusFlag();
            // 创建 StatusBarTint 对象
            StatusBarTint tintManager = new StatusBarTint(this);
            // 着色 Status Bar, 使其与 Header 一致
            tintManager.enableTint();
            tintManager.setTintColorResource(R.color.transparent);
        }
    }

    /**
     * The flag exists only from KITKAT, so each caller guards this call with an SDK check of 19 or
     * above.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusFlag() {
        Window window = getWindow();
        // 设置状态栏半透明
        WindowManager.LayoutParams winParams = window.getAttributes();
        // OR-ing keeps the window's other flags; the change takes effect only through
        // `setAttributes`.
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
    }

    // 检查 app 版本是否有更新, isManualCheck 为手动检测
    public final void checkAppUpdate(boolean isManualCheck) {
        // A manual check while offline shows a toast and stops. A manual check while online always
        // starts the thread. An automatic check runs only while the first-check flag is true,
        // whatever the network state, and clears that flag first, so later automatic calls do
        // nothing.
        if (isManualCheck && !NetworkUtils.isNetworkConnected(this)) {
            ToastHelper.showNetworkError(this); // show toast
        } else if (isManualCheck || AppPrefs.isFirstCheckUpdate(this)) {
            AppPrefs.setFirstCheckUpdate(this, false);
            // The thread receives `isManualCheck`, so it knows which kind of check started it.
            BaseActivityInitThread initProgress = new BaseActivityInitThread(this, isManualCheck); // 创建线程，检查版本更新
            initProgress.start();
        }
    }

    // 显示升级提示对话框
    static void showUpdateDialog(BaseActivity activity, AppVersion version) {
        // getForce() must not be null, since equals is called on it. Only the exact
        // lower-case string "true" selects the forced dialog and its Force* listeners.
        if (version.getForce().equals("true")) {
            // Forced updates pair the `btn_text_not_update` button with
            // `ForceUpdateCancelListener`. Optional updates use `btn_text_handler_later` with
            // `BaseActivityOkDismissListener`. Both confirm through
            // `BaseActivityStorageConfirmListener` with this version, and the title is filled in
            // with the version string.
            DialogUtils.showTwoButtonDialog(activity, activity.getString(R.string.btn_text_not_update),
                    activity.getString(R.string.btn_text_update_now),
                    String.format(activity.getString(R.string.dialog_title_app_has_update), version.getVersion()),
                    version.getDescription(),
                    new ForceUpdateCancelListener(activity), new BaseActivityStorageConfirmListener(activity, version));
        } else {
            DialogUtils.showTwoButtonDialog(activity, activity.getString(R.string.btn_text_handler_later),
                    activity.getString(R.string.btn_text_update_now),
                    String.format(activity.getString(R.string.dialog_title_app_has_update), version.getVersion()),
                    version.getDescription(),
                    new BaseActivityOkDismissListener(activity), new BaseActivityStorageConfirmListener(activity, version));
        }
    }

    // 显示下载失败对话框, errorCode 为 2 时表示 md5 校验失败
    static void showDownloadFailedDialog(BaseActivity activity, AppVersion version, int errorCode) {
        // Error code 2 selects the MD5 message; any other code, including 0 or negative values,
        // selects the generic download-failure message.
        String message;
        if (errorCode == 2) {
            message = activity.getString(R.string.dialog_message_md5_failed);
        } else {
            message = activity.getString(R.string.dialog_message_download_failed);
        }
        // Uses the same forced/optional split as `showUpdateDialog`, but the confirm button
        // becomes a retry through `BaseActivityStorageRetryListener`.
        if (version.getForce().equals("true")) {
            DialogUtils.showTwoButtonDialog(activity, activity.getString(R.string.btn_text_not_update),
                    activity.getString(R.string.btn_text_retry_download),
                    activity.getString(R.string.dialog_title_download_failed), message,
                    new ForceUpdateCancelListener(activity), new BaseActivityStorageRetryListener(activity, version));
        } else {
            DialogUtils.showTwoButtonDialog(activity, activity.getString(R.string.btn_text_handler_later),
                    activity.getString(R.string.btn_text_retry_download),
                    activity.getString(R.string.dialog_title_download_failed), message,
                    new BaseActivityOkDismissListener(activity), new BaseActivityStorageRetryListener(activity, version));
        }
    }

    // 校验下载的安装包, 通过后启动安装
    static void installDownloadedApk(BaseActivity activity) {
        // The APK is always read from the fixed name `uappfile.apk` in the app data directory.
        // `updateInfo` must be set, since its MD5 is compared below.
        String fileMd5 = NetworkUtils.fileMd5(NetworkUtils.getAppDataDir() + "/uappfile.apk");
        // The progress dialog is closed before the check, whatever the outcome.
        if (activity.downloadDialog != null) {
            activity.downloadDialog.cancel();
        }
        // Hex case is ignored, so "AB12…" matches "ab12…".
        if (fileMd5.equalsIgnoreCase(activity.updateInfo.getMd5())) {
            String apkPath = NetworkUtils.getAppDataDir() + "/uappfile.apk";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else {
            // On a mismatch, no installer is launched; a message with what=2 is posted to
            // `handler` instead.
            activity.handler.obtainMessage(2).sendToTarget();
        }
    }
}
