/*
 * Fetches the cancel reasons for one order on a worker thread, caches them in the local reason
 * store and hands them, sorted, to the activity. doInBackground returns a Boolean from
 * loadOrderList. onPostExecute, on the UI thread, either shows the server error and the activity's
 * network error view, or passes the list to CancelOrderActivity.showReasons. The fields orders,
 * errorCode and errorMessage carry the outcome from the worker thread to onPostExecute.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.DescItem;
import com.syletro.itouhu.data.ReasonStore;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.widget.sort.WeightComparator;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class CancelOrderLoadTask extends AsyncTask
{
  final CancelOrderActivity activity;
  private Context context;
  private List<DescItem> orders;
  private int orderId = -1;
  private int status = -1;
  private ReasonStore database = null;
  private int errorCode;
  private String errorMessage;

  CancelOrderLoadTask(CancelOrderActivity activity, Context context, int orderId) {
    this.activity = activity;
    this.context = context;
    this.orderId = orderId;
  }

  protected final Object doInBackground(Object[] params) {
    return loadOrderList();
  }

  protected final void onPreExecute()
  {
  }

  protected final void onPostExecute(Object result)
  {
    Boolean success = (Boolean) result;
    if (!success)
    {
      NetworkUtils.showServerError(this.activity.context, this.errorCode, this.errorMessage);
    }
    if (!success)
    {
      CancelOrderActivity.showNetworkError(this.activity);
      return;
    }
    CancelOrderActivity.showReasons(this.activity, this.orders);
  }

  /**
   *
   * get cancel reason from Server and save to local DB
   *
   * @return true if reason list load successfully
   *         or else false
   */
  private Boolean loadOrderList()
  {
    try{
      // The second argument 0 selects cancel reasons in both the request and the parse; the
      // complaint loader passes 1 instead.
      this.orders = DescItem.parseList(ServerApi.getCancelOrComplaintReasons(orderId, 0), 0);
      // A null or empty list counts as failure, so errorCode stays 0, errorMessage stays null and
      // the local store is not touched.
      if( orders != null && orders.size()>0 ){
          ReasonStore reasonStore = new ReasonStore(context);
          // Clearing before inserting leaves the store holding only the latest server list; the
          // update time is saved in seconds, not milliseconds.
          reasonStore.clearReasons();
          reasonStore.insertReasonList(orders);
          AppPrefs.setCancelReasonUpdateTime(context, System.currentTimeMillis() / 1000);
          WeightComparator comparator = new WeightComparator();
          // Sorting runs after the insert, so the store gets the server's order while the screen
          // gets the WeightComparator order.
          Collections.sort(orders, comparator);
        return true;
      }
    } catch(IOException e){
        // A network failure gets the fixed code 40002 and a generic message; an ApiException
        // passes on the server's own code and message.
        this.errorCode = 40002;
        this.errorMessage = this.activity.context.getString(R.string.toast_unknown_error);
        e.printStackTrace();
    } catch(ApiException ae) {
      this.errorCode = ae.errorCode;
      this.errorMessage = ae.errorMessage;
    }
    return false;
  }

}
