/*
 * Opens the login/register screen from the drawer, then closes the drawer if the fragment holds a
 * drawer layout.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.UserLoginRegisterActivity;

final class DrawerLoginClickListener implements View.OnClickListener {
    final DrawerFragment fragment;

    DrawerLoginClickListener(DrawerFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // Jump to user login/register activity
        Intent intent = new Intent(fragment.activity, UserLoginRegisterActivity.class);
        fragment.startActivity(intent);
        // The activity is started even when drawerLayout is null; only closing the drawer depends
        // on it.
        if (fragment.drawerLayout != null) {
            fragment.drawerLayout.closeDrawer(fragment.drawerView);
        }
    }
}
