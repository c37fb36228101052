/*
 * Shows one moments topic. Its fields come from intent extras into a MomentsTopicItem, and its
 * page loads in a WebView with JavaScript on. A comment fragment can be overlaid in a container
 * that covers the page. The static currentFragment records which view is up: 1 means comments and
 * -1 means the topic page. showComments and showTopicDetail switch it, and back handling and
 * onBackClick return from comments to the topic before the activity finishes. The like button goes
 * through sendLike, which starts a background task, and updateLikeView, which sets the liked or
 * unliked look.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.ui.fragment.LoadMoreListener2;
import com.syletro.itouhu.ui.fragment.MomentsTopicCommentFragment;
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.SharePopupWindow;

import java.util.Calendar;
import java.util.TimeZone;

public class MomentsTopicDetailActivity extends BaseActivity implements LoadMoreListener2 {
	static final String TAG = MomentsTopicDetailActivity.class.getSimpleName();
	Context context;
	WeChatShare weChatShare;

	private static ItouhuApplication app = null;

	private RelativeLayout bottomLayout;
	private ImageView backIcon;
	private ImageView shareIcon;
	private TextView titleView;
	private RelativeLayout backHotArea;
	private RelativeLayout shareHotArea;
	private FrameLayout fragmentContainer;
	private WebView webView;

	private TextView likeText;
	private LinearLayout likeLayout;
	private ImageView likeIcon;

	SharePopupWindow sharePopup;

	MomentsTopicItem topicItem;
	private TimeZone timeZone;

	private FragmentManager fragmentManager;
	/**
	 * Shared by every instance of this class because it is static. It is saved in
	 * onSaveInstanceState and restored in onCreate.
	 */
	private static int currentFragment = -1;

	private AsyncTask<String, Void, Boolean> loadTask = null;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("current_fragment",
				currentFragment);
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moments_topic_details);
		setStatusBarColor(R.color.bg_actionbar_color);

		overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
		ApplicationManager.getInstance().addActivity(this);

		// Missing extras fall back to -1 for ids, 0 for time, counts and like status, and null for
		// strings.
		if (getIntent() != null) {
			Bundle topicInfo = getIntent().getExtras();

			topicItem = new MomentsTopicItem();
			topicItem.setId(topicInfo.getInt("topicId", -1));
			topicItem.setTime(topicInfo.getLong("time", 0));
			topicItem.setTimeShow(topicInfo.getString("timeString"));
			topicItem.setTitle(topicInfo.getString("title"));
			topicItem.setBrief(topicInfo.getString("brief"));
			topicItem.setPhotoShowUrl(topicInfo.getString("photoShowUrl"));
			topicItem.setReplyCount(topicInfo.getInt("replyCount", 0));
			topicItem.setLikeCount(topicInfo.getInt("likeCount", 0));
			topicItem.setTopicUrl(topicInfo.getString("topicUrl"));
			topicItem.setContent(topicInfo.getString("content"));
			topicItem.setShareUrl(topicInfo.getString("shareUrl"));
			topicItem.setLikeStatus(topicInfo.getInt("likeStatus", 0));
			AuthorProfile author = new AuthorProfile();
			author.setId(topicInfo.getInt("userId", -1));
			author.setNickname(topicInfo.getString("userNickname"));
			author.setAvatar(topicInfo.getString("userHead"));
			author.setCareerTitle(topicInfo.getString("liverCareerTitle"));
			topicItem.setAuthor(author);
		}

		timeZone = Calendar.getInstance().getTimeZone();

		context = this;
		app = (ItouhuApplication) getApplication();
		weChatShare = new WeChatShare(context);

		titleView = (TextView) findViewById(R.id.ab_title);
		titleView.setVisibility(View.VISIBLE);

		backIcon = (ImageView) findViewById(R.id.ab_left_icon);

		backHotArea = (RelativeLayout) findViewById(R.id.ab_left_hot_area);
		backHotArea.setOnClickListener(new MomentsTopicDetailReloadClickListener(this));

		shareIcon = (ImageView) findViewById(R.id.ab_right_icon);

		shareHotArea = (RelativeLayout) findViewById(R.id.ab_right_hot_area);
		shareHotArea.setOnClickListener(new MomentsTopicDetailShareClickListener(this));

		fragmentContainer = (FrameLayout) findViewById(R.id.topic_detail_container);
		webView = (WebView) findViewById(R.id.topic_details_webview);
		webView.setWebViewClient(new MomentsTopicDetailWebClient(this));
		webView.getSettings().setJavaScriptEnabled(true);

		bottomLayout = (RelativeLayout) findViewById(R.id.topic_detail_bottom_layout);
		LinearLayout commentLayout = (LinearLayout) findViewById(R.id.topic_detail_comment_layout);
		likeLayout = (LinearLayout) findViewById(R.id.topic_detail_like_layout);
		likeIcon = (ImageView) findViewById(R.id.topic_detail_like_icon);
		likeText = (TextView) findViewById(R.id.topic_detail_like_text);
		// A positive like status from the extras starts the button in the liked state.
		updateLikeView(topicItem.getLikeStatus());

		commentLayout.setOnClickListener(new MomentsTopicDetailRefreshClickListener(this));
		likeLayout.setOnClickListener(new MomentsTopicDetailSortClickListener(this));

		setupRootView(findViewById(R.id.moments_topic_detail_root_view));

		if (topicItem != null) {
			titleView.setText(topicItem.getAuthor().getNickname());
			// The title is the author's nickname, and the page comes from getTopicUrlAgain rather
			// than getTopicUrl.
			webView.loadUrl(topicItem.getTopicUrlAgain());
		}

		fragmentManager = getSupportFragmentManager();

		// On recreation only the flag is restored. A fresh start resets it and runs
		// showTopicDetail to set up the topic layout.
		if (savedInstanceState != null) {
			currentFragment = savedInstanceState
					.getInt("current_fragment");
		} else {
			currentFragment = -1;
			showTopicDetail();
		}

		// Records a Baidu Mobile Stats event with count 1 each time the screen is created.
		StatService.onEvent(this, "moment_topic detail", "", 1);
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			handleBack();
		}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/**
	 * The local variable shadows the field, which is reached as this.currentFragment. When
	 * comments are already up, the leaving fragment and the target are the same comment fragment.
	 */
	public final void showComments() {
		Fragment currentFragment = null;
		switch (this.currentFragment) {
		case 1:
			currentFragment = fragmentManager
					.findFragmentByTag("fragment_comment");
			break;
		default:
			break;
		}
		
		Fragment topFragment = fragmentManager
				.findFragmentByTag("fragment_comment");
		if (topFragment == null) {
			// A new comment fragment is created for this topic's id only when none is in the
			// manager under the tag.
			topFragment = MomentsTopicCommentFragment.newInstance(topicItem.getId());
		}

		titleView.setText(R.string.title_comment);
		shareHotArea.setVisibility(View.GONE);
		shareIcon.setVisibility(View.GONE);
		
		if (topFragment != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			// The comment fragment is added the first time and only shown again afterwards,
			// because showTopicDetail hides it instead of removing it.
			if (!topFragment.isAdded()) {
				if (currentFragment == null) {
					fragmentTransaction.add(R.id.topic_detail_container,
							topFragment, "fragment_comment");
				} else {
					fragmentTransaction
							.hide(currentFragment)
							.add(R.id.topic_detail_container,
									topFragment, "fragment_comment");
				}
			} else {
				if (currentFragment == null) {
					fragmentTransaction.show(topFragment);
				} else {
					fragmentTransaction.hide(currentFragment).show(
							topFragment);
				}
			}

			this.currentFragment = 1;
			fragmentContainer.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			// A plain commit throws IllegalStateException if it runs after the activity's state
			// has been saved.
			fragmentTransaction.commit();
		}
	}

	/**
	 * Hides the comment fragment but keeps it in the manager, so a later showComments reuses it
	 * with its state. It also restores the topic title, the share button and the bottom bar.
	 */
	private void showTopicDetail() {
		Fragment currentFragment = null;
		switch (this.currentFragment) {
		case 1:
			currentFragment = fragmentManager
					.findFragmentByTag("fragment_comment");
			break;
		default:

			break;
		}

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		if (currentFragment != null) {
			fragmentTransaction.hide(currentFragment);
		}

		titleView.setText(R.string.title_topic_detail);
		shareHotArea.setVisibility(View.VISIBLE);
		shareIcon.setVisibility(View.VISIBLE);
		fragmentContainer.setVisibility(View.GONE);
		this.currentFragment = -1;
		bottomLayout.setVisibility(View.VISIBLE);
		fragmentTransaction.commit();
	}

	/**
	 * The exit animation is set after super.finish so it applies to this closing, as the
	 * counterpart of push_right_in on entry.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ApplicationManager.getInstance().removeActivity(this);
	}

	@Override
	public final void onBackClick() {
		showTopicDetail();
	}


	/**
	 * With comments up, back returns to the topic page. Otherwise the activity finishes.
	 */
	final void handleBack() {
		if (currentFragment == 1) {
			showTopicDetail();
		} else {
			finish();
		}
	}


	/**
	 * Only one like request runs at a time. Taps while it is pending or running are ignored.
	 */
	private AsyncTask<String, Void, Boolean> likeTask = null;
	public final void sendLike(int likeStatus) {
		// 用户登录后，才能点赞
		if (checkLogin(context)) {
			if (likeTask == null || AsyncTask.Status.FINISHED == likeTask.getStatus()) {
				likeTask = new MomentsTopicLikeTask(this, AppPrefs.getUserId(context), topicItem.getId(), likeStatus, (byte) 0).execute();
			}
		}
	}

	/**
	 * Stores the status in the topic item as well as the view. Any value above 0 shows the liked
	 * style, and 0 or below shows the unliked style.
	 */
	final void updateLikeView(int likeStatus) {
		topicItem.setLikeStatus(likeStatus);
		if (likeStatus > 0) {
			likeText.setTextColor(getResources().getColor(R.color.text_deep_blue_color));
			likeText.setText(R.string.like_alreay_text);
			likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_press));
		} else {
			likeText.setTextColor(getResources().getColor(R.color.text_gray_color));
			likeText.setText(R.string.like_text);
			likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_common));
		}
	}
}
