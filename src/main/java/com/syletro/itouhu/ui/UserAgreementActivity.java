/*
 * Shows the user agreement web page in a WebView under the common action bar, with the left area
 * finishing the screen. Links followed inside the page load in the same WebView. finish plays a
 * slide-out exit animation. The activity registers with ApplicationManager on create and removes
 * itself on destroy.
 */
package com.syletro.itouhu.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;

/**
 * 推荐用户阅读用户协议界面
 */
public class UserAgreementActivity extends BaseActivity {
    static final String TAG = UserAgreementActivity.class.getSimpleName();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initCommonActionBar();
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        //添加到应用容器管理
        ApplicationManager.getInstance().addActivity(this);

        actionBarTitle.setText(R.string.setting_title_law);
        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setOnClickListener((view -> finish()));

        webView = (WebView) findViewById(R.id.user_agreement_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The elapsed-realtime value after "?=" makes each load request a distinct URL.
        webView.loadUrl("http://www.agreement-host.example/app_web/user_agreement.html?=" + SystemClock.elapsedRealtime());
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition right after super.finish sets the exit animation for
        // this close.
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //结束后在应用容器注销
        ApplicationManager.getInstance().removeActivity(this);
    }
}
