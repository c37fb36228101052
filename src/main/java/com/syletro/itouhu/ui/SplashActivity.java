/*
 * Shows the splash page with only its normal layout visible, sets click handling for the
 * start-experience button and the quick-register view, and starts an ad thread and a delay thread.
 * onCreate then records the current version code and the update-check flag, and reads and marks
 * the guide state. It also starts push and stats tracking, sets a push alias, and runs a preload
 * when the user is logged in and online. The user can leave early through the start button, or
 * through quick register when it returns RESULT_OK; both open HomeActivity and finish the splash.
 * fetchAdConfig reads one HTTP body and parses it as JSON.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. It shows the normal page (and, on the first start, the first-start layout), records
 * the version and preferences, and starts the ad fetch and the delay thread.
 */
public class SplashActivity extends Activity implements View.OnClickListener {
	static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Overwritten on each onCreate from AppPrefs just after the current version code is stored, so
	 * it ends up holding this build's version code.
	 */
	private static int appVersion = 0;
	/**
	 * Holds the guide-pages value as it was before this start, because it is read before
	 * markGuideShown overwrites the stored state.
	 */
	static int userType = 0;

	RelativeLayout normalPage;
	LinearLayout firstStartLayout;
	ImageView adImage;

	Handler handler = new SplashHandler(this);
	Context context;

	int splashDelay = 4 * 1000;

	private Button startExpButton = null;
	private LinearLayout quickRegisterView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		context = this;

		normalPage = (RelativeLayout) findViewById(R.id.splash_normal_page);
		adImage = (ImageView) findViewById(R.id.splash_ad_image);
		firstStartLayout = (LinearLayout) findViewById(R.id.splash_first_start_layout);

		startExpButton = (Button) findViewById(R.id.splash_start_exp);

		quickRegisterView = (LinearLayout) findViewById(R.id.splash_quick_register);

		startExpButton.setOnClickListener(this);
		quickRegisterView.setOnClickListener(this);

		// The ad image and the first-start layout start hidden, so only the normal page shows
		// until other code makes them visible.
		adImage.setVisibility(View.GONE);
		normalPage.setVisibility(View.VISIBLE);
		firstStartLayout.setVisibility(View.GONE);

		// Both threads are started before the preference writes below, so they run alongside the
		// rest of onCreate rather than after it.
		new AdInfoThread(this).start();
		// One delay thread per splash screen, so Home is opened once.
		new SplashDelayThread(this).start();

		// The version code must be stored here because it is read back into appVersion further
		// down.
		AppPrefs.setVersionCode(context, NetworkUtils.getVersionCode(context));
		AppPrefs.setFirstCheckUpdate(context,true);

		ApplicationManager.getInstance().addActivity(this);

		StatService.onEvent(this, "app_version", NetworkUtils.getVersionCode(context) + "", 1);

		PushManager.getInstance().initialize(this.getApplicationContext());

		// mkdirs also creates any missing parent directories, and its boolean result is ignored.
		File externalPath = new File(AppPrefs.getWorkspace(this));
		if (!externalPath.exists()) {
			externalPath.mkdirs();
		}

		appVersion = AppPrefs.getVersionCode(context);

		userType = AppPrefs.getGuidePages(context);
		AppPrefs.markGuideShown(context);

		AppPrefs.setOrderSlogan(context, context.getString(R.string.rent_slogan));

		// The alias is set only when none is stored and the user id is positive; the id itself, as
		// a string, becomes the alias.
		if (TextUtils.isEmpty(AppPrefs.getJpushAlias(context)) && AppPrefs.getUserId(context) > 0) {
			JPushInterface.setAlias(context, String.valueOf(AppPrefs.getUserId(context)), new TagAliasResultCallback(this));
		}

		// The preload needs all three conditions: a connected network, a positive liver id and a
		// positive user id.
		if (NetworkUtils.isNetworkConnected(context) && AppPrefs.getLiverId(context) > 0 && AppPrefs.getUserId(context) > 0) {
			new PreloadTask(this, context).execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApplicationManager.getInstance().removeActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		StatService.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		StatService.onPause(this);
		JPushInterface.onPause(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 100 is the request code used for the quick-register screen in onClick. Any other
		// request, or a result other than RESULT_OK, is ignored and the splash stays open.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				AppPrefs.markGuideShown(context);
				setResult(RESULT_OK, intent);
				Intent mainIntent = new Intent(this, HomeActivity.class);
				startActivity(mainIntent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Both ways out mark the guide as shown, so the next start reads the updated guide state.
		if (view == startExpButton) {
			AppPrefs.markGuideShown(context);
			Intent mainIntent = new Intent(this, HomeActivity.class);
			startActivity(mainIntent);
			finish();
		} else if (view == quickRegisterView) {
			Intent intent = new Intent(this, UserLoginRegisterActivity.class);
			// The start_page extra uses the same value as the request code passed to
			// startActivityForResult.
			intent.putExtra("start_page", 100);
			startActivityForResult(intent, 100);
			StatService.onEvent(context, "quick register", "", 1);
		}
	}

	/**
	 * Downloads the advertisement config; returns null when nothing could be read.
	 */
	public static JSONObject fetchAdConfig() throws JSONException {
		// Appending the uptime clock makes every request URL different, so an HTTP cache cannot
		// return an older copy of the config.
		String urlString = "http://ads.example/th_ad/ad.json?="
				+ String.valueOf(SystemClock.uptimeMillis());

		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		// Any failure, including a bad URL, a failed connection or an error status that makes
		// getInputStream throw, is printed and swallowed. In that case the builder keeps whatever
		// lines were read before the failure.
		try {
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			String line;
			while ((line = reader.readLine()) != null) {
				// readLine removes line terminators, so the lines are joined with no separators;
				// JSON parsing does not depend on them.
				builder.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		String adString = builder.toString();

		JSONObject data = null;

		// An empty body returns null. A non-empty body that is not valid JSON, such as a partly
		// read response, makes the constructor throw JSONException to the caller.
		if (!TextUtils.isEmpty(adString)) {
			data = new JSONObject(adString);
		}

		return data;
	}
}
