/*
 * Returns the tapped bank entry to the caller. Its name and subtitle go into a result Intent under
 * the keys bc_bnm and bc_babnm, and the screen finishes with RESULT_OK.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击条目.
 */
final class BankDirectoryItemClickListener implements AdapterView.OnItemClickListener {

    final BankDirectoryActivity activity;

    BankDirectoryItemClickListener(final BankDirectoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both values come from the same adapter item, looked up by the clicked position.
        final String bankName = activity.adapter.getItemAt(position).getName();
        final String branchName = activity.adapter.getItemAt(position).getSubtitle();

        Intent intent = new Intent();
        intent.putExtra("bc_bnm", bankName);
        intent.putExtra("bc_babnm", branchName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
