/*
 * Opens the bank directory screen from a BankcardAddFragment; the chosen result comes back to that
 * fragment's onActivityResult under request code 110.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.BankDirectoryActivity;

final class BankDirectoryClickListener implements View.OnClickListener {

    final BankcardAddFragment fragment;

    BankDirectoryClickListener(BankcardAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(fragment.context, BankDirectoryActivity.class);
        fragment.startActivityForResult(i, 110);
    }

}
