/*
 * Full-screen ad page. onCreate copies ad_url and ad_type from the Intent into static fields and
 * loads the URL in a WebView with JavaScript enabled and a custom client. It shows a close button,
 * and it shows the apply-as-liver button only for ad type "zbzm" when AppPrefs has no liver id.
 * The Back key goes through closePage, which destroys the WebView before finishing, and finish
 * applies the exit animation.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.util.AppPrefs;

public class AdShowActivity extends BaseActivity {
    private static final String TAG = AdShowActivity.class.getSimpleName();

    /**
     * Both fields are static, so every instance shares them; each new launch overwrites them, and
     * when there is no Intent they keep the values from the previous launch.
     */
    private static String adUrl = null;
    private static String adType = null;

    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_show);

        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        ApplicationManager.getInstance().addActivity(this);

        if (getIntent() == null) {
        } else {
            Intent intent = getIntent();
            adUrl = intent.getStringExtra("ad_url");
            adType = intent.getStringExtra("ad_type");
            Log.d(TAG, "get url: " + adUrl);
            Log.d(TAG, "get type: " + adType);

        }
        webView = (WebView) findViewById(R.id.ad_show_webview);

        ImageView close = (ImageView) findViewById(R.id.ad_show_close_btn);
        close.setOnClickListener(new AdShowCloseClickListener(this));

        ImageView liverBtn = (ImageView) findViewById(R.id.ad_show_apply_liver_btn);
        // Both conditions must hold: the type matches case-insensitively, and the stored liver id
        // is -1. For example, "ZBZM" with id -1 shows the button, while "zbzm" with id 5 hides it.
        if (adType.equalsIgnoreCase("zbzm") && AppPrefs.getLiverId(this) == -1) {
            liverBtn.setOnClickListener(new AdShowLiverClickListener(this));
            liverBtn.setVisibility(View.VISIBLE);
        } else {
            liverBtn.setVisibility(View.GONE);
        }

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        Log.d(TAG, "loadUrl url: " + adUrl);
        webView.setWebViewClient(new AdShowWebViewClient(this, (byte) 0));
        webView.loadUrl(adUrl);
    }

    /**
     * 销毁WebView并关闭页面
     */
    final void closePage() {

        // Destroys the WebView before finishing, so nothing may use webView after this call;
        // onDestroy does not touch it again.
        webView.destroy();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closePage();
                // Returning true consumes Back, so the default handling cannot finish the page
                // without first destroying the WebView.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs as the page finishes, so the exit animation plays as the page leaves.
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ApplicationManager.getInstance().removeActivity(this);
    }
}
