/*
 * Item click handler that returns the tapped software to the caller. It puts the item's id under
 * "s_id" and its name under "s_nm", sets RESULT_OK and finishes the directory screen.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SoftwareDirectoryItemClickListener implements AdapterView.OnItemClickListener {

    final SoftwareDirectoryActivity activity;

    SoftwareDirectoryItemClickListener(SoftwareDirectoryActivity softwareDirectoryActivity) {
        super();
        this.activity = softwareDirectoryActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int swId = activity.adapter.getItemAt(position).getId();
        String swName = activity.adapter.getItemAt(position).getName();
        Intent intent = new Intent();
        intent.putExtra("s_id", swId);
        intent.putExtra("s_nm", swName);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
