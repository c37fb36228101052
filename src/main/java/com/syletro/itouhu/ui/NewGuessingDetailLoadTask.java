/*
 * Fetches one guessing detail with ServerApi.getMomentsNewGuessingDetail on a background thread
 * and copies the JSON values into the task's own fields. On the main thread it then either shows a
 * server error or hands those values to the activity. onPreExecute shows the activity's loading
 * view, and onPostExecute dismisses it before branching, so the spinner is cleared on both
 * outcomes. Fields written in doInBackground are read only in onPostExecute, after the background
 * work has returned.
 */
package com.syletro.itouhu.ui;

import android.content.Context;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.ArtworkItem;
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.ThumbnailItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one new-guessing detail in the background and hands every parsed field to the activity in
 * a single onGetDetailDone call.
 */
final class NewGuessingDetailLoadTask extends android.os.AsyncTask {
    /**
     * Used for the loading view and for the error display. The error strings in loadDetail come
     * from activity.context instead.
     */
    private Context context;
    private int momentId;
    private int sourceId;
    private String stockCode;
    private int period;
    private int expectRise;
    private int currentRise;
    private int beginTime;
    private int endTime;
    private String content;
    private int redEnvelope;
    private int bonusPool;
    private int lookCount;
    private int hasGuessed;
    private int publicFlag;
    /**
     * errorCode and errorMessage are set only on the failure paths of loadDetail, and they are
     * read only when it returned false.
     */
    private int errorCode;
    private String errorMessage;
    private AuthorProfile author;
    private List<ThumbnailItem> thumbnails;
    private List<ArtworkItem> artworks;
    private int watchPrice;
    final NewGuessingDetailActivity activity;

    /**
     * The byte argument only selects this constructor.
     */
    NewGuessingDetailLoadTask(NewGuessingDetailActivity activity, Context context, int momentId, int sourceId, byte unused) {
        this(activity, context, momentId, sourceId);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return loadDetail();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        activity.dismissLoading();
        if (!success) {
            NetworkUtils.showServerError(context, errorCode, errorMessage);
        } else {
            // The argument order differs from the field order: watchPrice comes after lookCount
            // and before hasGuessed. Keep both sides in step if either signature changes.
            NewGuessingDetailActivity.onGetDetailDone(activity, stockCode, content, period, expectRise, currentRise, beginTime, endTime, redEnvelope, bonusPool, lookCount, watchPrice, hasGuessed, publicFlag, author, thumbnails, artworks);
        }
    }

    /**
     * sourceId starts at -1 but is always overwritten by the argument. The strings start empty
     * and the lists start null.
     */
    private NewGuessingDetailLoadTask(NewGuessingDetailActivity activity, Context context, int momentId, int sourceId) {
        this.sourceId = -1;
        this.stockCode = "";
        this.content = "";
        this.author = null;
        this.thumbnails = null;
        this.artworks = null;
        this.activity = activity;
        this.context = context;
        this.momentId = momentId;
        this.sourceId = sourceId;
    }

    private Boolean loadDetail() {
        try {
            JSONObject detail = ServerApi.getMomentsNewGuessingDetail(momentId, sourceId);
            Calendar calendar = Calendar.getInstance();
            calendar.getTimeZone();
            stockCode = detail.optString("stock_code");
            content = detail.optString("content");
            // Missing numeric keys fall back to 0. optString returns an empty string for a missing
            // stock_code or content, so neither string reaches the activity as null.
            period = detail.optInt("period", 0);
            expectRise = detail.optInt("expect_rise", 0);
            currentRise = detail.optInt("current_rise", 0);
            beginTime = detail.optInt("begin_time", 0);
            endTime = detail.optInt("end_time", 0);
            redEnvelope = detail.optInt("red_envelope", 0);
            bonusPool = detail.optInt("bonus_pool", 0);
            lookCount = detail.optInt("look_count", 0);
            watchPrice = detail.optInt("watch_price", 0);
            hasGuessed = detail.optInt("has_guessed", 0);
            publicFlag = detail.optInt("is_public", 0);
            // A missing or JSON-null author leaves author at its initial null. A present author
            // that is not an object throws a JSONException and fails the whole load.
            if (!detail.isNull("author")) {
                JSONObject authorJson = detail.getJSONObject("author");
                author = new AuthorProfile(authorJson);
            }
            // Each list is null when its key is missing or null; otherwise it is parsed by that
            // item class's parseList.
            if (!detail.isNull("thumbnail_array")) {
                thumbnails = ThumbnailItem.parseList(detail.getJSONArray("thumbnail_array"));
            } else {
                thumbnails = null;
            }
            if (!detail.isNull("artwork_array")) {
                artworks = ArtworkItem.parseList(detail.getJSONArray("artwork_array"));
            } else {
                artworks = null;
            }
            return Boolean.valueOf(true);
        } catch (IOException e) {
            // 0x9c42 is 40002, the same code MomentsTopicLikeTask uses for an I/O failure.
            errorCode = 0x9c42;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        } catch (JSONException e) {
            // A malformed response reuses that code but shows the JSON-decode message instead.
            errorCode = 0x9c42;
            errorMessage = activity.context.getString(R.string.toast_json_decode_error);
        }
        return Boolean.valueOf(false);
    }

    @Override
    protected final void onPreExecute() {
        activity.showLoading(context);
    }
}
