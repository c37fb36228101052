/*
 * Closes the guessing payment description dialog on any click of the view it is attached to.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingPayDescDismissListener
    implements android.view.View.OnClickListener
{

    final DialogGuessingPayDescFragment fragment;

    GuessingPayDescDismissListener(DialogGuessingPayDescFragment owner)
    {
        fragment = owner;
    }

    public void onClick(View view)
    {
        fragment.dismiss();
    }
}
