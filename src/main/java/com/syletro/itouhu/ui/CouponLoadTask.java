/*
 * Loads the current user's coupons on a worker thread, stores them on the activity and records
 * whether any experience coupon exists. loadCoupons writes activity.coupons and the preference
 * flag. onPostExecute then either shows the server error and the network error view, or calls
 * CouponActivity.showCoupons with that same list.
 */
package com.syletro.itouhu.ui;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.CouponItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class CouponLoadTask extends AsyncTask
{
  private int errorCode;
  private String errorMessage;

  CouponLoadTask(CouponActivity activity)
  {
    this.activity = activity;
  }

  protected final void onPreExecute()
  {
  }

  protected final Object doInBackground(Object[] params)
  {
    return loadCoupons();
  }

  protected final void onPostExecute(Object result)
  {
    Boolean success = (Boolean)result;
    if (!success)
    {
      NetworkUtils.showServerError(this.activity.context, this.errorCode, this.errorMessage);
      // On failure the network error layout is shown and no coupon list is shown.
      this.activity.showNetworkError();
      return;
    }

    CouponActivity.showCoupons(this.activity, this.activity.coupons);
  }

  private Boolean loadCoupons() {
    try {
      JSONObject jRoot = TradeApi.getMyCoupon(AppPrefs.getUserId(this.activity.context));
      // The parsed list goes straight into the activity's field, which onPostExecute reads back.
      this.activity.coupons = CouponItem.parseList(jRoot,this.activity.timeZone);
      if(this.activity.coupons!=null){
         // The flag is 1 if any item has type 2 and 0 otherwise; for example, types 1, 2, 1 give
         // 1. A null list leaves the preference untouched.
         int experience = 0;
         for (CouponItem item : this.activity.coupons) {
           if (item.getType() == 2) {
             experience = 1;
           }
         }
        AppPrefs.setHasExperienceCoupon(this.activity.context, experience);
      }
      // Success is reported even when the parsed list is null.
      return true;
    } catch (IOException e){
      this.errorCode = 40002;
      this.errorMessage = this.activity.context.getString(R.string.toast_unknown_error);
      e.printStackTrace();
    } catch (ApiException ae) {
        this.errorCode = ae.errorCode;
        this.errorMessage = ae.errorMessage;
    }
    return false;
  }

  final CouponActivity activity;
}
