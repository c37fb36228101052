/*
 * Shows the risk tip web page inside the app. The left area of the action bar closes the screen,
 * and slide animations play on open and close. The activity is tracked by ApplicationManager from
 * creation to destruction.
 */
package com.syletro.itouhu.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;

public class RiskTipActivity extends BaseActivity {

    // MARK: - LIFECYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_tip);
        initCommonActionBar();
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        ApplicationManager.getInstance().addActivity(this);

        // Setup action bar
        actionBarTitle.setText(R.string.setting_title_risk_tip);
        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setOnClickListener(new RiskTipCloseListener(this));

        WebView webView = (WebView) findViewById(R.id.risk_tip_webview);
        webView.setWebViewClient(new RiskTipWebViewClient(this));
        // The elapsed time since boot is appended so each open requests a distinct URL and a
        // cached copy is not reused.
        webView.loadUrl("http://www.guessing-app.example/app_web/risk_tip.html?=" + SystemClock.elapsedRealtime());
    }

    @Override
    public void finish() {
        // Setting the transition right after finish() makes the screen slide out to the right.
        super.finish();
        // 动画：从左到右滑出
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with addActivity in onCreate, so the manager does not keep a destroyed activity.
        ApplicationManager.getInstance().removeActivity(this);
    }
}
