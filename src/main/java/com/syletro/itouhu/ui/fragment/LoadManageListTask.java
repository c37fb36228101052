/*
 * Loads the user's rentable software list in the background for LessorManageRSFragment. The
 * loading dialog covers the request. The parsed items wait in a field until onPostExecute hands
 * them to showItems, or it shows the network error view instead.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.ui.item.ResourceItem;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class LoadManageListTask extends AsyncTask<String, Void, Boolean> {
    final LessorManageRSFragment fragment;

    private int errorCode;

    private Context context;
    private int userId;

    private List<ResourceItem> items;

    LoadManageListTask(LessorManageRSFragment fragment, Context context, int userId) {
        this.fragment = fragment;

        this.context = context;
        this.userId = userId;
    }

    /**
     * Both the request and the parsing run here, off the main thread. An IOException or
     * ApiException returns false and leaves items unset.
     */
    private Boolean loadList() {
        try {
            JSONObject response = ServerApi.getRentableSoftwareList(userId);
            items = ResourceItem.parseList(response);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            errorCode = 40000;
        } catch (ApiException e) {
            errorCode = e.errorCode;
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(context, R.string.progress_message_loading_list);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return loadList();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();

        // Any failure, whatever its error code, shows the same network-error view.
        if (!result) {
            fragment.showNetworkError();
        } else {
            fragment.showItems(items);
        }
    }
}
