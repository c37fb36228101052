/*
 * Queries the liver certification status off the main thread. It builds a Bundle from the
 * response, the contents depending on the status. onPostExecute dismisses the loading dialog and
 * chooses a result. It may show the error and, for code 10015, fall back to
 * launchBecomeLiverWithoutExtras. Status 1 shows the failed-certification dialog with the reason.
 * Any other status goes to onLiverApplyResult with the Bundle.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class UserCenterInfoTask extends AsyncTask<Object, Object, Boolean> {
    final MainUserCenterFragment fragment;
    /**
     * Created fresh in doInBackground; its contents grow with the status value.
     */
    private Bundle bundle = null;
    private Context context;
    private int errorCode;
    private String errorMessage;
    private String failReason = null;
    private int liverId;
    private int counter = 0;
    /**
     * Stays 0 when the request fails, so it is read in onPostExecute only on the success branch.
     */
    private int certStatus = 0;

    UserCenterInfoTask(MainUserCenterFragment fragment, Context context, int liverId, byte ignored) {
        this(fragment, context, liverId);
    }

    private UserCenterInfoTask(MainUserCenterFragment fragment, Context context, int liverId) {
        this.fragment = fragment;
        this.context = context;
        this.liverId = liverId;
    }

    @Override
    protected final void onPreExecute() {
        // The second argument 0 is passed unchanged to the fragment's showLoadingDialog.
        fragment.showLoadingDialog(this.context, 0);
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        try {
            // The query is made with the liver id given at construction.
            JSONObject data = ServerApi.queryLiverCertificationStatus(this.liverId);
            this.bundle = new Bundle();
            // A missing status returns false with error 10015, so onPostExecute shows the error
            // and calls launchBecomeLiverWithoutExtras().
            if (data.isNull("liver_cert_status")) {
                // no certification status in the response
                this.errorCode = 10015;
                // 10015 is the code onPostExecute treats as "no status", which routes to
                // launchBecomeLiverWithoutExtras.
                return Boolean.valueOf(false);
            }
            // A present but non-integer status falls back to 0.
            this.certStatus = data.optInt("liver_cert_status", 0);
            this.bundle.putInt("liver_cert_status", this.certStatus);
            // Only status 1 carries the fail reason and the form fields. onPostExecute sends it to
            // showLiverCertFailedDialog.
            if (this.certStatus == 1) {
                this.failReason = data.optString("liver_cert_fail_reason");
                this.bundle.putString("liver_cert_name", data.optString("liver_cert_name"));
                this.bundle.putString("liver_cert_idnum", data.optString("liver_cert_idnum"));
                this.bundle.putString("liver_email", data.optString("liver_email"));
                this.bundle.putString("liver_good_at", data.optString("liver_good_at"));
                this.bundle.putString("liver_career_title", data.optString("liver_career_title"));
                this.bundle.putString("liver_cert_idcard_front", data.optString("liver_cert_idcard_front"));
                this.bundle.putString("liver_cert_idcard_back", data.optString("liver_cert_idcard_back"));
                // A missing role is stored as -1 and a missing apply id as 0, so the receiver can
                // tell absent values apart from real ones.
                this.bundle.putInt("liver_role", data.optInt("liver_role", -1));
                this.bundle.putInt("liver_apply_id", data.optInt("liver_apply_id", 0));
            }
            if (this.certStatus > 0) {
                // Prices are divided by 100 with integer division, so 1990 gives 19 and the
                // remainder is dropped. Missing prices become 0.
                this.bundle.putInt("rss_price_month", data.optInt("rss_price_month", 0) / 100);
                this.bundle.putInt("rss_price_season", data.optInt("rss_price_season", 0) / 100);
                this.bundle.putInt("rss_price_year", data.optInt("rss_price_year", 0) / 100);
            }
            // Every status other than 2 succeeds here without a liver id in the Bundle.
            if (this.certStatus != 2) {
                return Boolean.valueOf(true);
            }
            int liverId = data.optInt("liver_id", -1);
            this.bundle.putInt("liver_id", liverId);
            // For status 2 the liver id is also saved to AppPrefs. It is -1 when the response has
            // none, which the user center treats as "no liver page".
            AppPrefs.setLiverId(fragment.context, liverId);
            return Boolean.valueOf(true);
        } catch (IOException e) {
            this.errorCode = 40002;
            // I/O failures report code 40002 with the generic unknown-error text.
            this.errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e2) {
            this.errorCode = e2.errorCode;
            this.errorMessage = e2.errorMessage;
        }
        return Boolean.valueOf(false);
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        boolean result = success.booleanValue();
        // Dismissed before branching, so the dialog closes on every outcome.
        fragment.dismissLoadingDialog();
        if (!result) {
            NetworkUtils.showServerError(fragment.context, this.errorCode, this.errorMessage);
            if (this.errorCode == 10015) {
                fragment.launchBecomeLiverWithoutExtras();
            }
        } else if (this.certStatus == 1) {
            fragment.showLiverCertFailedDialog(this.failReason, this.bundle);
        } else {
            // Status 0, 2 and any other value besides 1 all go here with their Bundle.
            fragment.onLiverApplyResult(this.certStatus, this.bundle);
        }
    }
}
