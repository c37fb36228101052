/*
 * Shows one ActivityInfo item that arrives in the launching Intent under the key "content".
 * onCreate reads the item, puts its title on the shared action bar, wires the left and right hot
 * areas to listeners, and loads the item's href into a WebView with JavaScript and DOM storage
 * enabled. If the extra is missing, the page shows a toast and finishes before any view is
 * touched. showSharePanel builds a share popup from the launcher icon's bitmap and anchors it to
 * the bottom of the root view. Each instance registers with ApplicationManager in onCreate and
 * unregisters in onDestroy.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.net.model.ActivityInfo;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.SharePopupWindow;

/**
 * 活动内容页
 */
public class ActivityInfoActivity extends BaseActivity {
    private static final String TAG = ActivityInfoActivity.class.getSimpleName();

    /**
     * Stays null when there is no Intent or no "content" extra, and onCreate treats that case as a
     * failed start.
     */
    ActivityInfo info = null;

    // context
    Context context;

    // view
    private WebView webView;

    // 分享面板
    SharePopupWindow sharePopup;
    // 微信好友分享帮助器
    WeChatShare weChatShare;

    /**
     * 以应用图标为分享图片，弹出分享面板
     */
    void showSharePanel() {
        // A missing drawable and a missing bitmap both end in the same share-error toast, so the
        // popup is only built when a bitmap exists.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher);
        if (drawable == null) {
            ToastHelper.showMessage(context, context.getString(R.string.toast_error_share));
        } else {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_error_share));
            } else {
                // A new popup is made on each call and replaces the one held in sharePopup; the
                // click listener gets this activity and the icon bitmap.
                sharePopup = new SharePopupWindow(context, new ShareClickListener(this, bitmap));
                sharePopup.showAtLocation((View) findViewById(R.id.activity_info_root_view),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_info_page);
        // 初始化ActionBar
        initCommonActionBar();

        // assign context
        context = this;

        // 过渡动画
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        // 加入Activity Set
        ApplicationManager.getInstance().addActivity(this);

        Intent intent = getIntent();
        if (intent == null) {
            // no reason to skip it
        } else {
            info = (ActivityInfo) intent.getSerializableExtra("content");
        }

        // 初始化检查
        if (info == null) {
            ToastHelper.showMessage(context, "页面初始化出错，请重试");
            finish();
            // finish() does not end onCreate, so this return is needed; without it,
            // info.getTitle() below would run on a null info.
            return;
        }

        // 上方ActionBar
        actionBarTitle.setText(info.getTitle());
        leftHotArea.setVisibility(View.VISIBLE);
        rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_share));
        rightButton.setVisibility(View.GONE);
        rightArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new ActivityInfoFinishListener(this));
        rightHotArea.setOnClickListener(new ActivityInfoBackListener(this));
        // 释放主要Root View的背景色，优化显示
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));


        webView = (WebView) this.findViewById(R.id.activity_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);

        // enable navigator.geolocation
        webSettings.setGeolocationEnabled(true);

        // enable Web Storage: localStorage, sessionStorage
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        // 通过增加cusrrentTime的时间戳来使每次请求都不缓存
        webView.loadUrl(info.getHref() + "?=" + SystemClock.elapsedRealtime());
        Log.d(TAG, "loadUrl() : " + info.getHref());

        // 初始化微信分享帮助器
        weChatShare = new WeChatShare(context);
    }


    @Override
    public void finish() {
        // Calling it after super.finish() swaps in this exit animation on every finish, including
        // the one on onCreate's error path.
        super.finish();
        // 退出动画
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        // Pairs with addActivity in onCreate; the error path registers before it finishes, so this
        // removal still applies to that path.
        super.onDestroy();

        // 移出Activity Set
        ApplicationManager.getInstance().removeActivity(this);
    }
}
