/*
 * Shows one guessing entry, lets the user guess or pay to see its stock code, and keeps the screen
 * in step with the server. onResume starts a load task through loadDetail, and that task hands the
 * server's values to onGetDetailDone, which copies them into fields and fills every view. Guess
 * submissions go through onGuessSubmitted to a send task whose result comes back in onGuessDone,
 * and a paid code arrives in onGetStockCodeDone. The views must be bound in onCreate before any of
 * these callbacks run, and the hasGuessed and hasPaid flags decide which buttons stay usable.
 */
package com.syletro.itouhu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.MomentsGridAdapter;
import com.syletro.itouhu.ui.adapter.MomentsGridListener;
import com.syletro.itouhu.ui.fragment.DialogGuessingGuessFailFragment;
import com.syletro.itouhu.ui.fragment.DialogGuessingGuessSuccessFragment;
import com.syletro.itouhu.ui.fragment.DialogGuessingPaySuccessFragment;
import com.syletro.itouhu.ui.fragment.GuessingPaySuccessCallback;
import com.syletro.itouhu.ui.fragment.GuessingSubmitCallback;
import com.syletro.itouhu.ui.fragment.PhotoBrowserDialogFragment;
import com.syletro.itouhu.ui.item.ArtworkItem;
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.ThumbnailItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.CustomGridView;
import com.syletro.itouhu.widget.CustomTextView;
import com.syletro.itouhu.widget.SharePopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class NewGuessingDetailActivity extends BaseActivity
        implements MomentsGridListener, GuessingSubmitCallback, GuessingPaySuccessCallback {

    static final String TAG = NewGuessingDetailActivity.class.getSimpleName();

    Context context = null;

    /**
     * Stays -1 when the intent has no "id" extra, and onCreate closes the screen for any value of
     * 0 or below.
     */
    int guessingId = -1;
    /**
     * Read once in onCreate; loadDetail reads the user id from preferences again on each call
     * instead of using this field.
     */
    private int currentUserId = -1;

    ImageView headImage = null;
    TextView nicknameText = null;
    TextView totalRiseText = null;
    TextView returnModeText = null;
    TextView topRiseText = null;
    TextView expectRiseText = null;
    TextView stockCodeText = null;
    TextView periodText = null;
    TextView currentStatusText = null;
    TextView bonusPoolText = null;
    TextView lookCountText = null;
    private TextView computeRuleText = null;
    private TextView redEnvelopeRuleText = null;
    TextView redEnvelopeText = null;
    TextView payButtonText = null;
    TextView guessText = null;
    private TextView couponText = null;
    CustomTextView contentView = null;
    CustomGridView imageGridView = null;

    LinearLayout guessButton = null;
    private LinearLayout payButton = null;
    private LinearLayout couponButton = null;
    LinearLayout bottomLayout = null;

    SharePopupWindow sharePopupWindow = null;
    WeChatShare weChatShare = null;

    /**
     * The fields from here to recordTypes hold the last detail response; onGetDetailDone
     * overwrites them all on every load, and the pay and guess callbacks change stockCode, hasPaid
     * and hasGuessed between loads.
     */
    String stockCode = "";
    int period = 0;
    int expectRise = 0;
    int topRise = 0;
    long startTime = 0;
    long endTime = 0;
    String contentText = "";
    int redEnvelopeAmount = 0;
    int bonusPool = 0;
    int lookCount = 0;
    int payAmount = 0;
    /**
     * Both flags are 0 for false and any other value for true; the local callbacks set them to 1.
     */
    int hasGuessed = 0;
    int hasPaid = 0;
    String startTimeText = "";
    String endTimeText = "";
    /**
     * Whole days left until endTime, counting a started day as a full day; set to 0 once the
     * guessing has ended.
     */
    int remainingDays = 0;
    AuthorProfile guessingInfo = null;
    List<ThumbnailItem> records = null;
    List<ArtworkItem> recordTypes = null;

    /**
     * Each task is kept so that a new one starts only when none exists or the previous one has
     * FINISHED.
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;
    private AsyncTask<String, Void, Boolean> guessTask = null;
    AsyncTask<String, Void, Boolean> payTask = null;

    private LocalBroadcastManager broadcastManager = null;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy, so it
     * receives broadcasts only between those two calls.
     */
    private BroadcastReceiver receiver = new NewGuessingDetailPayReceiver(this);

    /**
     * Records the paid state and the revealed code and shows the pay-success dialog. The views are
     * not changed here, so the code text and bottom bar only update on the next detail load or on
     * onPaySuccessDialogClosed.
     */
    static void onGetStockCodeDone(NewGuessingDetailActivity activity, String stockCode, String message) {
        // Logs one count of the analytics event before the dialog is shown.
        StatService.onEvent(activity.context, "pay guessing", "get stock code success", 1);
        DialogGuessingPaySuccessFragment.newInstance(stockCode, message)
                .show(activity.getSupportFragmentManager(), "guessing_pay_success_dialog_fragment");
        activity.hasPaid = 1;
        activity.stockCode = stockCode;
    }

    /**
     * Takes every value of a detail response, stores them, derives the date texts and remaining
     * days, then fills all views; guessingInfo must be non-null because its avatar and nickname
     * are read without a check.
     */
    static void onGetDetailDone(NewGuessingDetailActivity activity, String stockCode, String contentText,
            int period, int expectRise, int topRise, long startTime, long endTime, int redEnvelopeAmount,
            int bonusPool, int lookCount, int payAmount, int hasGuessed, int hasPaid, AuthorProfile guessingInfo,
            List<ThumbnailItem> records, List<ArtworkItem> recordTypes) {
        activity.stockCode = stockCode;
        activity.period = period;
        activity.expectRise = expectRise;
        activity.topRise = topRise;
        activity.startTime = startTime;
        activity.endTime = endTime;
        activity.contentText = contentText;
        activity.redEnvelopeAmount = redEnvelopeAmount;
        activity.bonusPool = bonusPool;
        activity.lookCount = lookCount;
        activity.payAmount = payAmount;
        activity.hasGuessed = hasGuessed;
        activity.hasPaid = hasPaid;
        activity.guessingInfo = guessingInfo;
        activity.records = records;
        activity.recordTypes = recordTypes;

        // The device's current time zone is used, so the same timestamps can show different dates
        // on devices in different zones.
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        activity.startTimeText = NetworkUtils.formatDate(activity.startTime, timeZone);
        activity.endTimeText = NetworkUtils.formatDate(activity.endTime, timeZone);

        // Remaining days until the end time, a started day counts as a whole day
        if ((activity.endTime - System.currentTimeMillis() / 1000L) % 86400L == 0L) {
            // Times are in seconds. With 90000 seconds left, 90000 % 86400 is 3600, so the result
            // is 90000 / 86400 + 1 = 2; with exactly 172800 left the remainder is 0 and the result
            // is 2.
            activity.remainingDays = (int) (activity.endTime - System.currentTimeMillis() / 1000L) / 86400;
        } else {
            activity.remainingDays = (int) (activity.endTime - System.currentTimeMillis() / 1000L) / 86400 + 1;
        }

        // Tapping the avatar goes through NewGuessingHeadClickListener.
        NetworkUtils.loadUserHead(activity.context, activity.guessingInfo.getAvatar(), activity.headImage);
        activity.headImage.setOnClickListener(new NewGuessingHeadClickListener(activity));
        // An empty nickname, content or stock code leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(activity.guessingInfo.getNickname())) {
            activity.nicknameText.setText(activity.guessingInfo.getNickname());
        }
        activity.totalRiseText.setText(String.format(activity.context.getString(R.string.format_string_total_rise),
                NetworkUtils.formatFixed1(activity.guessingInfo.getTotalRise())));
        if (!TextUtils.isEmpty(activity.contentText)) {
            activity.contentView.setContent(activity.contentText, TextView.BufferType.NORMAL);
        }
        if (!TextUtils.isEmpty(activity.stockCode)) {
            activity.stockCodeText.setText(activity.stockCode);
        }
        activity.periodText.setText(activity.context.getString(R.string.format_string_period, activity.period));
        activity.expectRiseText.setText(activity.context.getString(R.string.format_string_rise,
                NetworkUtils.formatFixed1(activity.expectRise)));
        activity.topRiseText.setText(activity.context.getString(R.string.format_string_rise,
                NetworkUtils.formatFixed1(activity.topRise)));
        activity.bonusPoolText.setText(String.format(activity.context.getString(R.string.format_string_bonus_pool),
                NetworkUtils.formatFixed2(activity.bonusPool)));
        activity.lookCountText.setText(String.format(activity.context.getString(R.string.format_string_look_cnt),
                activity.lookCount));
        activity.redEnvelopeText.setText(activity.context.getString(R.string.red_envelope_text,
                NetworkUtils.formatFixed2(activity.redEnvelopeAmount)));
        activity.payButtonText.setText(String.format(activity.context.getString(R.string.format_string_watch_btn),
                NetworkUtils.formatFixed2(activity.payAmount)));

        // Now is compared in seconds: start is inclusive and end exclusive. With start 1000, end
        // 2000 and now 2000, the last branch runs and the entry counts as ended.
        TimeZone currentTimeZone = Calendar.getInstance().getTimeZone();
        long now = System.currentTimeMillis() / 1000L;
        if (now >= activity.startTime && now < activity.endTime) {
            // 进行中
            activity.returnModeText.setText(activity.context.getString(R.string.current_return_text));
            activity.currentStatusText.setTextColor(activity.context.getResources().getColor(R.color.text_red_color));
            activity.currentStatusText.setText(activity.context.getString(R.string.run_tips_text,
                    activity.context.getString(R.string.running_text), activity.remainingDays,
                    activity.startTimeText, activity.endTimeText));
        } else if (now < activity.startTime) {
            // 未开始
            activity.returnModeText.setText(activity.context.getString(R.string.target_return_text));
            activity.currentStatusText.setTextColor(activity.context.getResources().getColor(R.color.text_yellow_color));
            activity.currentStatusText.setText(activity.context.getString(R.string.not_run_tips_text,
                    activity.context.getString(R.string.to_run_text),
                    NetworkUtils.formatDateTime(activity.startTime, currentTimeZone),
                    NetworkUtils.formatDateTime(activity.endTime, currentTimeZone)));
        } else {
            // 已结束
            activity.remainingDays = 0;
            // The day count above goes negative after the end: 172800 seconds past the end gives a
            // remainder of 0 and -2, so it is reset here.
            activity.returnModeText.setText(activity.context.getString(R.string.target_return_text));
            activity.currentStatusText.setTextColor(
                    activity.context.getResources().getColor(R.color.text_light_gray_color));
            activity.currentStatusText.setText(activity.context.getString(R.string.not_run_tips_text,
                    activity.context.getString(R.string.finish_text),
                    NetworkUtils.formatDateTime(activity.startTime, currentTimeZone),
                    NetworkUtils.formatDateTime(activity.endTime, currentTimeZone)));
        }

        // The adapter's listener is this activity, so taps on the images reach onImagesClicked; a
        // null or empty list hides the grid.
        if (null != activity.records && activity.records.size() > 0) {
            MomentsGridAdapter gridAdapter = new MomentsGridAdapter(activity.context, activity.records,
                    activity.recordTypes);
            activity.imageGridView.setAdapter(gridAdapter);
            gridAdapter.setListener(activity);
            activity.imageGridView.setVisibility(View.VISIBLE);
        } else {
            activity.imageGridView.setVisibility(View.GONE);
        }

        // Once a guess exists, the guess button is disabled and greyed; otherwise it is re-enabled
        // with black text.
        if (activity.hasGuessed != 0) {
            activity.guessButton.setEnabled(false);
            activity.guessText.setTextColor(activity.getResources().getColor(R.color.text_light_gray_color));
        } else {
            activity.guessButton.setEnabled(true);
            activity.guessText.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        }

        // The bottom bar with the pay button is hidden once the code is paid for.
        if (activity.hasPaid != 0) {
            activity.bottomLayout.setVisibility(View.GONE);
        } else {
            activity.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets only the flag, leaving the views as they are, and always returns 1.
     */
    static int markPaid(NewGuessingDetailActivity activity) {
        activity.hasPaid = 1;
        return 1;
    }

    /**
     * Checks for a network connection before opening the author's homepage, passing the id under
     * "liver_id"; when offline it shows a toast instead.
     */
    static void openUserHomepage(NewGuessingDetailActivity activity, int liverId) {
        if (NetworkUtils.isNetworkConnected(activity.context)) {
            Intent intent = new Intent(activity.context, UserHomepageActivity.class);
            intent.putExtra("liver_id", liverId);
            activity.startActivity(intent);
        } else {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_error_network_unreachable));
        }
    }

    // MARK: - LIFECYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guessing_detail);
        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);

        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;
        // The id must be read after context is set, since the preference lookup uses it.
        currentUserId = AppPrefs.getUserId(context);

        if (null != getIntent()) {
            guessingId = getIntent().getIntExtra("id", -1);
        }

        weChatShare = new WeChatShare(context);

        // finish() only schedules the close, so the rest of onCreate still runs for an invalid id.
        if (guessingId <= 0) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_init_guessing_detail));
            setResult(RESULT_CANCELED);
            finish();
        }

        rootView.setBackgroundColor(getResources().getColor(R.color.bg_header_red_color));

        // Setup action bar
        actionBarTitle.setText(R.string.title_guessing_detail);

        leftHotArea.setOnClickListener(new NewGuessingRefreshClickListener(this));

        rightButton.setVisibility(View.GONE);
        rightArea.setVisibility(View.VISIBLE);
        rightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_share));
        rightHotArea.setOnClickListener(new NewGuessingShareClickListener(this));

        // All views must be bound here, before onResume runs loadDetail, because onGetDetailDone
        // writes to them without null checks.
        headImage = (ImageView) findViewById(R.id.new_guessing_detail_head);
        nicknameText = (TextView) findViewById(R.id.new_guessing_detail_nickname);
        totalRiseText = (TextView) findViewById(R.id.new_guessing_detail_total_rise);
        returnModeText = (TextView) findViewById(R.id.new_guessing_detail_return_mode);
        topRiseText = (TextView) findViewById(R.id.new_guessing_detail_top_rise);
        expectRiseText = (TextView) findViewById(R.id.new_guessing_detail_expect_rise);
        stockCodeText = (TextView) findViewById(R.id.new_guessing_detail_stock_code);
        periodText = (TextView) findViewById(R.id.new_guessing_detail_period);
        currentStatusText = (TextView) findViewById(R.id.new_guessing_detail_current_status);
        bonusPoolText = (TextView) findViewById(R.id.new_guessing_detail_bonus_pool);
        lookCountText = (TextView) findViewById(R.id.new_guessing_detail_look_cnt);
        computeRuleText = (TextView) findViewById(R.id.new_guessing_detail_compute_rule);
        redEnvelopeRuleText = (TextView) findViewById(R.id.new_guessing_detail_red_envelope_rule);
        redEnvelopeText = (TextView) findViewById(R.id.new_guessing_detail_red_envelope);
        contentView = (CustomTextView) findViewById(R.id.new_guessing_detail_content);
        imageGridView = (CustomGridView) findViewById(R.id.new_guessing_detail_image_grid_view);
        couponButton = (LinearLayout) findViewById(R.id.new_guessing_detail_coupon_button);
        couponText = (TextView) findViewById(R.id.new_guessing_detail_coupon_text);
        View couponDivider = findViewById(R.id.new_guessing_detail_coupon_divider);
        guessButton = (LinearLayout) findViewById(R.id.new_guessing_detail_guess_button);
        guessText = (TextView) findViewById(R.id.new_guessing_detail_guess_text);
        payButton = (LinearLayout) findViewById(R.id.new_guessing_detail_pay_button);
        payButtonText = (TextView) findViewById(R.id.new_guessing_detail_pay_button_text);
        bottomLayout = (LinearLayout) findViewById(R.id.new_guessing_detail_bottom_layout);

        // 涨幅计算规则
        computeRuleText.setOnClickListener(new NewGuessingRiseRuleClickListener(this));

        // 体验券使用规则
        redEnvelopeRuleText.setOnClickListener(new NewGuessingRedEnvelopeRuleClickListener(this));

        // 竞猜按钮
        guessButton.setOnClickListener(new NewGuessingGuessClickListener(this));
        couponButton.setOnClickListener(new NewGuessingStartClickListener(this));

        // 有体验券时显示体验券按钮
        if (AppPrefs.getHasExperienceCoupon(context) > 0) {
            couponButton.setVisibility(View.VISIBLE);
            couponDivider.setVisibility(View.VISIBLE);
            guessText.setTextColor(context.getResources().getColor(R.color.text_black_color));

        } else {
            couponButton.setVisibility(View.GONE);
            couponDivider.setVisibility(View.GONE);
        }

        payButton.setOnClickListener(new NewGuessingPayClickListener(this));

        // 注册Local广播：登录、登出和付款成功
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.update.user.login");
        filter.addAction("com.syletro.itouhu.action.update.user.logout");
        filter.addAction("com.syletro.itouhu.action.refresh.moments.guessing.pay");
        broadcastManager.registerReceiver(receiver, filter);

        setupRootView(findViewById(R.id.activity_new_guessing_detail_root_view));
    }

    /**
     * Runs at most one load at a time, so a call while a load is running is dropped; each new load
     * reads the user id from preferences again.
     */
    final void loadDetail() {
        if (null == loadTask || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
            loadTask = new NewGuessingDetailLoadTask(this, context, AppPrefs.getUserId(context), guessingId, (byte) 0).execute();
        }
    }

    /**
     * The detail is reloaded every time the screen comes to the front, which also picks up changes
     * made on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消Local注册
        if (null != broadcastManager) {
            broadcastManager.unregisterReceiver(receiver);
        }

        ApplicationManager.getInstance().removeActivity(this);
    }

    /**
     * RESULT_OK goes to the caller whenever the user leaves with back.
     */
    final void finishWithResult() {
        // finish activity with result
        setResult(RESULT_OK);
        // back out
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean handled;

        // The back key always ends with RESULT_OK; any other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                handled = true;
                break;
            // be sure to call the superclass implementation
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Hides the pay bar at once; if no code is known yet, a fresh load fetches it.
     */
    @Override
    public final void onPaySuccessDialogClosed() {
        bottomLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(stockCode)) {
            stockCodeText.setText(stockCode);
        } else {
            loadDetail();
        }
    }

    @Override
    public final void onImagesClicked(int selection, ArrayList<String> urls) {
        PhotoBrowserDialogFragment.newInstance(selection, urls)
                .show(getSupportFragmentManager(), "photo_browser_dialog_fragment");
    }

    // MARK: - CALLBACK
    @Override
    public final void onGuessSubmitted(int guessingId, int guessType, String guessContent) {
        // A second submit is ignored while the previous send task is still running.
        if (null == guessTask || AsyncTask.Status.FINISHED == guessTask.getStatus()) {
            guessTask = new GuessingSendTask(this, guessingId, guessType, guessContent, (byte) 0).execute();
        }
    }

    /**
     * A result of 0 means the guess succeeded and shows the success dialog; any other value shows
     * the failure dialog.
     */
    static void onGuessDone(NewGuessingDetailActivity activity, int result, String stockCode, String message) {
        if (result == 0) {
            DialogGuessingGuessSuccessFragment fragment = DialogGuessingGuessSuccessFragment.newInstance(stockCode,
                    message);
            if (fragment.isVisible()) {
                return;
            }
            fragment.show(activity.getSupportFragmentManager(), "guessing_guess_success_dialog_fragment");
        } else {
            DialogGuessingGuessFailFragment fragment = DialogGuessingGuessFailFragment.newInstance();
            if (fragment.isVisible()) {
                return;
            }
            fragment.show(activity.getSupportFragmentManager(), "guessing_guess_fail_dialog_fragment");
        }

        // On success the code counts as paid and guessed and is shown directly; without a code a
        // reload fetches the state instead.
        if (result == 0) {
            activity.bottomLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(stockCode)) {
                activity.stockCode = stockCode;
                activity.hasPaid = 1;
                activity.hasGuessed = 1;
                activity.stockCodeText.setText(stockCode);
            } else {
                activity.loadDetail();
            }
        } else {
            // A failed guess still counts as a guess, so the button is disabled until the next
            // load sets the flag again.
            activity.hasGuessed = 1;
            activity.guessButton.setEnabled(false);
            activity.guessText.setTextColor(activity.getResources().getColor(R.color.text_light_gray_color));
        }
    }
}
