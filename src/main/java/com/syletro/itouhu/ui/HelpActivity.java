/*
 * Shows the help page in a WebView under the common action bar, with a back button and no right
 * area. The elapsedRealtime value appended to the URL makes each opening request a different
 * address. Page events go to a client created with this activity. finish is overridden so every
 * close plays the slide-out animation.
 */
package com.syletro.itouhu.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;

public class HelpActivity extends BaseActivity {
    static final String TAG = HelpActivity.class.getSimpleName();
    private WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_activity_info_page);

        initCommonActionBar();

        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        // The activity registers with ApplicationManager here and is removed in onDestroy.
        ApplicationManager.getInstance().addActivity(this);
        actionBarTitle.setText(R.string.title_help);
        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setOnClickListener(new HelpCloseListener(this));

        webView = (WebView) findViewById(R.id.activity_webview);
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.loadUrl("http://www.helpdesk.example/app_web/user_help.html?=" + SystemClock.elapsedRealtime());
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish so the slide-out replaces the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(this);
    }
}
