/*
 * Publishes a new guessing off the main thread and, on success, builds a local GuessingItem so the
 * fragment can show it without reloading. onPreExecute shows a send-progress dialog.
 * doInBackground posts the constructor's values and fills guessingItem or the error fields.
 * onPostExecute, back on the main thread, dismisses the dialog and either shows the error or hands
 * the item to onGuessingCreated. The item's author is the signed-in user read from app
 * preferences.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class GuessingSendTask extends AsyncTask<Void, Void, Boolean> {

    final MomentsNewSendGuessingFragment fragment;

    private int marketType;
    private String stockCode;
    private String stockName;
    private String remark;
    private int guessType;
    private int period;
    private int amount;
    private int direction;
    private List<String> imageUrls;


    private int errorCode;
    private String errorMessage = null;

    private GuessingItem guessingItem = null;

    GuessingSendTask(MomentsNewSendGuessingFragment fragment,
                            int marketType, String stockCode, String stockName, int period, int guessType,
                            int amount, int direction, String remark, List<String> imageUrls) {
        this.fragment = fragment;
        this.marketType = marketType;
        this.remark = remark;
        this.guessType = guessType;
        this.period = period;
        this.direction = direction;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.amount = amount;
        this.imageUrls = imageUrls;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return sendGuessing();
    }

    @Override
    protected final void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_send);
    }

    @Override
    protected final void onPostExecute(final Boolean success) {

        fragment.dismissLoadingDialog();

        // Failure stops here, so onGuessingCreated is never given a null item.
        if (!success) {

            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
            return;
        }

        MomentsNewSendGuessingFragment.onGuessingCreated(fragment, guessingItem);
    }

    private Boolean sendGuessing() {

        try {

            JSONObject json = ServerApi.sendMomentsNewGuessing(marketType, stockCode, stockName, period, guessType, amount, direction, remark, imageUrls);

            // A missing guessing_id reads as -1, and any id of 0 or below is failure with code
            // 40000 and a null message. For example, a reply id of 0 fails while 57 succeeds.
            int guessingId = json.optInt("guessing_id", -1);

            if (guessingId <= 0) {
                errorCode = 40000;
                return false;
            }

            guessingItem = new GuessingItem();
            // Reads guessing_id again with the same default; here it is already known to be
            // positive.
            guessingItem.setGuessingId(json.optInt("guessing_id", -1));
            // The reply's time is read as an int, defaulting to 0, and converted with the
            // fragment's static time zone.
            guessingItem.setTime(json.optInt("time", 0), MomentsNewSendGuessingFragment.timeZone);
            guessingItem.setStockCode(stockCode);
            guessingItem.setExpectRise(guessType);
            guessingItem.setPeriod(period);
            guessingItem.setWatchPrice(amount);
            guessingItem.setRedEnvelope(direction);
            guessingItem.setBonusPool(json.optInt("bonus_pool", 0));
            guessingItem.markPublic();

            AuthorProfile user = new AuthorProfile();
            // Author id, nickname and avatar come from locally stored preferences; only total_rise
            // comes from the server reply.
            user.setId(AppPrefs.getUserId(fragment.context));
            user.setNickname(AppPrefs.getUserNickname(fragment.context));
            user.setAvatar(AppPrefs.getUserHeadUrl(fragment.context));
            user.setTotalRise(json.optInt("total_rise", 0));
            guessingItem.setAuthor(user);

            return true;

        } catch (IOException e) {
            // I/O failures use code 40002 with the generic unknown-error text; API errors keep the
            // server's code and message.
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }

        return false;
    }
}
