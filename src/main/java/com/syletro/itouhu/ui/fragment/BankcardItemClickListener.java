/*
 * Turns a tap on a bank card row into a Bundle holding that card's id and four text fields, and
 * passes it to the fragment's listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class BankcardItemClickListener implements AdapterView.OnItemClickListener {
    final BankcardListFragment fragment;

    BankcardItemClickListener(BankcardListFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Each field is read again from the card at the tapped position through the fragment's
        // adapter; the id argument of the click is not used.
        String accountName = fragment.adapter.getCard(position).getAccountName();
        // The value stored under "bc_a" comes from getBankAddress, despite the local name.
        String accountNum = fragment.adapter.getCard(position).getBankAddress();
        String bankName = fragment.adapter.getCard(position).getName();
        String bankAbName = fragment.adapter.getCard(position).getAbbreviation();
        int bankcardId = fragment.adapter.getCard(position).getBankId();
        // These keys must match the ones the receiver of onResultWithBundle reads.
        bundle.putInt("bc_id", bankcardId);
        bundle.putString("bc_anm", accountName);
        bundle.putString("bc_a", accountNum);
        bundle.putString("bc_bnm", bankName);
        bundle.putString("bc_babnm", bankAbName);
        // With no listener set, the Bundle is built and dropped, so the tap has no visible effect.
        if (fragment.listener != null) {
            fragment.listener.onResultWithBundle(bundle);
        }
    }
}
