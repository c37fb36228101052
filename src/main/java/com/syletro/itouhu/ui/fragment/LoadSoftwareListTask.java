/*
 * Syncs the software catalogue for the list fragment. It sends the locally stored table version to
 * the server, writes the returned static and dynamic item data to the database, saves the new
 * version, then reads back the whole table and sorts it with PairComparator. onPostExecute hands
 * the sorted list to onGetSoftwareListDone, or shows the error message and calls onLoadFailed. The
 * progress dialog is shown and dismissed only when showProgress is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.ItemInfo;
import com.syletro.itouhu.data.SoftwareInfoDao;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.sort.PairComparator;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get software info list from internet and database. This task will sort the list
 * data and return to the callback.
 */
final class LoadSoftwareListTask extends AsyncTask {
    /**
     * Set by the caller; it governs both showing the dialog in onPreExecute and dismissing it in
     * onPostExecute, so the two stay paired.
     */
    private boolean showProgress;
    private List<ItemInfo> softwareList;
    private int errorCode;
    private String errorMessage;
    final LesseeSoftwareListFragment fragment;

    LoadSoftwareListTask(LesseeSoftwareListFragment lesseeSoftwareListFragment, boolean showProgress, byte marker) {
        this(lesseeSoftwareListFragment, showProgress);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return loadSoftwareList();
    }

    @Override
    protected final void onPostExecute(Object result) {
        boolean succeeded = ((Boolean) result).booleanValue();
        if(showProgress) {
            fragment.dismissLoadingDialog();
        }
        if(!succeeded) {
            ToastHelper.showMessage(fragment.context, errorMessage);
            LesseeSoftwareListFragment.onLoadFailed(fragment);
            return;
        } else {
            LesseeSoftwareListFragment.onGetSoftwareListDone(fragment, softwareList);
            return;
        }
    }

    @Override
    protected final void onPreExecute() {
        if(showProgress) {
            fragment.showLoadingDialog(fragment.context, R.string.progress_loading_software_tip);
        }
    }

    LoadSoftwareListTask(LesseeSoftwareListFragment lesseeSoftwareListFragment, boolean withProgress) {
        super();
        showProgress = false;
        fragment = lesseeSoftwareListFragment;
        showProgress = withProgress;
    }

    private Boolean loadSoftwareList() {
        boolean result = true;
        // This is the version saved by the last sync that got past the database writes, and it is
        // sent with the request.
        int oldVersion = AppPrefs.getStaticSoftwareTableVersion(fragment.context);
        try {
            // Get software brief info from server
            JSONObject jsonResult = ServerApi.getSoftwareBriefList(oldVersion);
            // A missing or null s_sver becomes 0, and that 0 is what gets saved as the new version
            // below.
            int newVersion = jsonResult.isNull("s_sver") ? 0 : jsonResult.getInt("s_sver");
            // Parse and save item info to db
            List staticList = ItemInfo.parseSItems(jsonResult);
            SoftwareInfoDao siDao = new SoftwareInfoDao(fragment.context);
            // A null static list skips the insert and keeps result true, so the sync goes on.
            if(staticList != null) {
                result = siDao.insertSoftwareInfoList(staticList);
                if(!result) {
                    errorCode = 900;
                }
            }
            // A failed insert returns before the version is saved, so the next load sends the old
            // version again.
            if(!result){
                return false;
            }

            List dInfoList = ItemInfo.parseDItems(jsonResult);
            if(dInfoList != null) {
                siDao.updateDynamicInfoList(dInfoList);
            }
            // The version is saved only after both database writes but before the table is read
            // back, so an empty table still advances it.
            AppPrefs.setStaticSoftwareTableVersion(fragment.context, newVersion);

            // Get itemInfo list from db. Then, sort it.
            // The list always comes from the database, not from the reply, so it includes rows
            // saved by earlier loads.
            softwareList = siDao.getAllSoftwareInfo();
            // A null or empty table counts as failure and leads to onLoadFailed, even though the
            // server call succeeded.
            if(softwareList != null && softwareList.size() != 0) {
                PairComparator comparator = new PairComparator();
                Collections.sort(softwareList, comparator);
            } else {
                return false;
            }
            return true;
        } catch(IOException e) {
            e.printStackTrace();
            errorCode = 40002;
        } catch(ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
            e.printStackTrace();
        } catch(JSONException e) {
            errorCode = 40002;
            e.printStackTrace();
        }
        return Boolean.valueOf(false);
    }
}
