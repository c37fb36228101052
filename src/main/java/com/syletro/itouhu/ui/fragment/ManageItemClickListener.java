/*
 * Opens an entry of the managed software list for editing. Items with a non-zero status only get a
 * message dialog; the rest are packed into a Bundle for the fragment's listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;

final class ManageItemClickListener implements AdapterView.OnItemClickListener {
    final LessorManageRSFragment fragment;

    ManageItemClickListener(LessorManageRSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only status 0 lets the edit proceed; the message dialog gets no click listener.
        if (fragment.adapter.getItemAt(position).getStatus() != 0) {
            DialogUtils.showMessageDialog(fragment.context, fragment.context.getString(R.string.dialog_message_software_account_using),
                    (DialogInterface.OnClickListener) null);
            return;
        }

        String swName = fragment.adapter.getItemAt(position).getName();
        String swUsername = fragment.adapter.getItemAt(position).getSummary();
        int manageId = fragment.adapter.getItemAt(position).getRsId();
        int rsId = fragment.adapter.getItemAt(position).getSourceId();

        Bundle args = new Bundle();
        // Keys as filled here: "s_id" from getSourceId, "rs_id" from getRsId, "o_sun" from the
        // summary and "s_nm" from the name.
        args.putInt("s_id", rsId);
        args.putInt("rs_id", manageId);
        args.putString("o_sun", swUsername);
        args.putString("s_nm", swName);

        if (fragment.listener != null) {
            fragment.listener.onItemSelected(args);
        }
    }
}
