/*
 * Reports key code 8 to the modify-pay-password fragment's listener on each click, and does
 * nothing when no listener is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ModifyPayPasswdClickListener implements
android.view.View.OnClickListener
{

   final WalletModifyPayPasswdFragment fragment;

    ModifyPayPasswdClickListener(WalletModifyPayPasswdFragment owner)
    {
        fragment = owner;
    }

   @Override
   public final void onClick(final View view) {
       if (fragment.listener != null)
           fragment.listener.onKeyClick(8);
   }
}
