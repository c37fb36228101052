/*
 * Shows a replay list built on LiveAllMessageAdapter, which receives the device's default time
 * zone and the replays list. onCreate fills the list with a single LiveContentItem parsed from a
 * fixed JSON string. The back button and finish share a slide-in and slide-out animation pair.
 */
package com.syletro.itouhu.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.LiveAllMessageAdapter;
import com.syletro.itouhu.ui.item.LiveContentItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 主播回放界面
 *
 */
public class LiverReplayActivity extends BaseActivity {
	private static final String TAG = LiverReplayActivity.class.getSimpleName();

	private TimeZone timeZone;

	private ArrayList<LiveContentItem> replays;

	private ListView replayList;

	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_liver_replay);
		initCommonActionBar();
		overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
		ApplicationManager.getInstance().addActivity(this);

		replays = new ArrayList<LiveContentItem>();
		// The time zone is that of the default Calendar, meaning the device's current zone.
		timeZone = Calendar.getInstance().getTimeZone();
		backButton = (ImageView)findViewById(R.id.look_liver_replay_back);
		replayList = (ListView) findViewById(R.id.look_liver_replay);
		LiveAllMessageAdapter allMessageAdapter = new LiveAllMessageAdapter(this, timeZone,
				replays);

		// The adapter is attached while replays is still empty; the parsed item is added to the
		// same list afterwards.
		replayList.setAdapter(allMessageAdapter);

		backButton.setOnClickListener(new ReplyFinishClickListener(this));

		JSONObject reJson = null;
		// A fixed JSON object with errno, total, liver_id, live_content_id and time fields.
		String reString = "{\"errno\":0," +
				"\"total\":5," +
				"\"liver_id\":2," +
				"\"live_content_id\":1," +
				"\"time\":1334" +
				"}";
		JSONTokener jTokener = new JSONTokener(reString);
		// If parsing fails, reJson stays null and is still passed to the LiveContentItem
		// constructor below.
		try {
			reJson = new JSONObject(jTokener);
		}catch (JSONException e1) {
			e1.printStackTrace();
		}
		LiveContentItem reply = new LiveContentItem(reJson);
		replays.add(reply);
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
