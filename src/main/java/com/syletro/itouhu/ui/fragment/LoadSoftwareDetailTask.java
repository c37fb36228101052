/*
 * Loads one software item's detail for the detail fragment. It uses the database copy when that
 * copy looks current and fetches from the server otherwise, saving the fetched copy back. The
 * result reaches the views through a Message posted to the Handler rather than through
 * onPostExecute. onPostExecute only dismisses the loading dialog that onPreExecute showed and
 * toasts the error code on failure.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.ItemInfo;
import com.syletro.itouhu.data.SoftwareInfoDao;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

final class LoadSoftwareDetailTask extends AsyncTask {
    private int errorCode;
    private Context context;
    private Handler handler;
    final LesseeSoftwareDetailFragment fragment;

    LoadSoftwareDetailTask(LesseeSoftwareDetailFragment fragment, Context context, Handler handler, byte marker) {
        this(fragment, context, handler);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return loadSoftwareDetail();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        fragment.dismissLoadingDialog();
        if(!result.booleanValue()) {
            ToastHelper.showErrorCode(fragment.activity, errorCode);
        }
    }

    @Override
    protected final void onPreExecute() {
        fragment.showLoadingDialog(fragment.activity, R.string.progress_message_get_software_detail);
    }

    LoadSoftwareDetailTask(LesseeSoftwareDetailFragment lesseeSoftwareDetailFragment, Context c, Handler h) {
        super();
        fragment = lesseeSoftwareDetailFragment;
        context = c;
        handler = h;
    }

    private Boolean loadSoftwareDetail() {
        try {
            SoftwareInfoDao siDao = new SoftwareInfoDao(context);
            ItemInfo siInfo = siDao.getSoftwareInfo(fragment.softwareId, true);
            // These three values are the ones later shown as day, week and month prices; a value
            // of zero or less counts as missing.
            int pendingCount = siInfo.getUpdateDay();
            int retryCount = siInfo.getUpdateWeek();
            int lastStatus = siInfo.getUpdateMonth();
            String feature = siInfo.getFeatureText();
            long updateTime = siInfo.getTimestamp();
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = calendar.getTimeZone();
            // The copy is refetched when any of the three values is zero or less, when the feature
            // text is empty, or when its timestamp is not today in the device's time zone. For
            // example, a fully filled copy saved yesterday is still fetched again.
            if(pendingCount <= 0 || retryCount <= 0 || lastStatus <= 0 || TextUtils.isEmpty(feature) || !NetworkUtils.isSameDay(updateTime, tz)) {
                siInfo = ServerApi.getSoftwareDetail(fragment.softwareId);
                siDao.saveSoftwareInfo(siInfo);
            }
            // The message is sent from the background thread and handled on the Handler's thread;
            // its what must equal LesseeSoftwareDetailFragment.messageWhat or
            // SoftwareDetailHandler ignores it.
            Message msg = handler.obtainMessage(LesseeSoftwareDetailFragment.messageWhat);
            Bundle bData = new Bundle();
            // SoftwareDetailHandler reads s_upd, s_upw, s_upm, s_ft and s_dsc, so these keys must
            // stay in step with it.
            bData.putInt("s_upd", siInfo.getUpdateDay());
            bData.putInt("s_upw", siInfo.getUpdateWeek());
            bData.putInt("s_upm", siInfo.getUpdateMonth());
            bData.putInt("s_id", fragment.softwareId);
            bData.putString("s_nm", fragment.brandName);
            bData.putString("s_dsc", siInfo.getDescription());
            bData.putString("s_ft", siInfo.getFeatureText());
            msg.setData(bData);
            msg.sendToTarget();
            return Boolean.valueOf(true);
        } catch(IOException e) {
            e.printStackTrace();
            errorCode = 40002;
        } catch(ApiException e) {
            errorCode = e.errorCode;
            e.printStackTrace();
        }
        return Boolean.valueOf(false);
    }
}
