/*
 * Shows a web page about platform exceptions inside the app. The action bar's left area closes the
 * screen, and the activity registers and unregisters itself with ApplicationManager. It also plays
 * slide animations on open and close.
 */
package com.syletro.itouhu.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;

public class PlatformExceptionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_exceptions);
        initCommonActionBar();
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        ApplicationManager.getInstance().addActivity(this);

        // Setup action bar
        actionBarTitle.setText(R.string.title_read_platform_exceptions);
        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setOnClickListener(new PlatformExceptionsCloseListener(this));

        WebView webView = (WebView) findViewById(R.id.platform_exceptions_webview);
        webView.setWebViewClient(new PlatformExceptionsWebViewClient(this));
        // The elapsed time since boot is added as a query value, so each open asks for a different
        // URL and a copy cached under the old URL is not reused.
        webView.loadUrl("http://www.guessing-app.example/app_web/platform_exceptions.html?="
                + SystemClock.elapsedRealtime());
    }

    @Override
    public void finish() {
        // The exit transition must be set right after finish() to apply to this close.
        super.finish();
        // 动画：从左到右滑出
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removal here pairs with the addActivity call in onCreate.
        ApplicationManager.getInstance().removeActivity(this);
    }

}
