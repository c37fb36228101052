/*
 * Shows the liver rules page in a WebView with a titled action bar whose left hot area is wired to
 * RuleFinishClickListener. finish plays the exit animation that mirrors the entry animation from
 * onCreate.
 */
package com.syletro.itouhu.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;

/**
 *  阅读主播规则界面
 *  
 */
public class LiverRuleActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liver_rule);
		initCommonActionBar();
		overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
		ApplicationManager.getInstance().addActivity(this);
		actionBarTitle.setText(R.string.title_read_liver_rule);
		leftHotArea.setVisibility(View.VISIBLE);
		rightArea.setVisibility(View.GONE);
		leftHotArea.setOnClickListener(new RuleFinishClickListener(this));

		WebView webView = (WebView) findViewById(R.id.liver_rule_webview);
		// Page loading events go to LiverRuleWebClient.
		webView.setWebViewClient(new LiverRuleWebClient(this));
		// The elapsed realtime is appended as a query value, so each load asks for a different URL
		// and a cached copy cannot be reused.
		webView.loadUrl("http://www.app-host.example/app_web/liver_rules.html?=" + SystemClock.elapsedRealtime());
	}

	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		ApplicationManager.getInstance().removeActivity(this);
	}
}
