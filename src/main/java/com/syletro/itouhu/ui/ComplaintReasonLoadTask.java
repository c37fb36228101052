/*
 * Fetches the complaint reasons for a given type on a worker thread, sorts them with
 * WeightComparator and hands them to the activity. A loading dialog is shown from onPreExecute
 * until onPostExecute. On failure onPostExecute shows the server error and the activity's network
 * error view; on success it calls ComplaintOrderActivity.showReasons. Nothing is written to the
 * local reason store.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.DescItem;
import com.syletro.itouhu.data.ReasonStore;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.widget.sort.WeightComparator;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class ComplaintReasonLoadTask extends AsyncTask
{
    final ComplaintOrderActivity activity;
    private int errorCode;
    private List<DescItem> reasons;
    private String errorMessage;

    private int reasonType = -1;
    private int status = -1;
    private ReasonStore database = null;
    private Context context;

    ComplaintReasonLoadTask(ComplaintOrderActivity activity, Context context, int type)
    {
        this.activity = activity;
        this.context = context;
        this.reasonType = type;
    }

    protected final void onPreExecute()
    {
        this.activity.showLoadingWithMessage(this.activity.context, R.string.progress_message_get_complaint_info);
    }

    protected final Object doInBackground(Object[] params)
    {
        return loadReasonList();
    }

    protected final void onPostExecute(Object result)
    {
        Boolean success = (Boolean)result;
        if(!success) {
            NetworkUtils.showServerError(this.activity.context, this.errorCode, this.errorMessage);
        }
        // The error message is shown before the dialog is dismissed, and the dialog is dismissed
        // on both paths.
        this.activity.dismissLoading();
        if (!success)
        {
            ComplaintOrderActivity.showNetworkError(this.activity);
            return;
        }
        ComplaintOrderActivity.showReasons(this.activity, this.reasons);
    }

    private Boolean loadReasonList(){
        try{
            // The second argument 1 selects complaint reasons in both the request and the parse.
            this.reasons = DescItem.parseList( ServerApi.getCancelOrComplaintReasons(this.reasonType, 1), 1 );
            // A null or empty list counts as failure, with errorCode left at 0 and no message set.
            if( reasons != null && reasons.size()>0 ){
                WeightComparator comparator = new WeightComparator();
                Collections.sort(this.reasons, comparator);
                return true;
            }
        }catch (IOException e){
            // A network error maps to the fixed code 40002 and a generic message; an ApiException
            // supplies the server's code and message.
            this.errorCode = 40002;
            this.errorMessage = this.activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException ae) {
            this.errorCode = ae.errorCode;
            this.errorMessage = ae.errorMessage;
        }
        return false;
    }

}
