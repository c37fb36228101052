/*
 * Click handler on the ad screen. When checkLogin passes, it opens BecomeLiverActivity, destroys
 * the ad web view and finishes the ad screen; when the check fails, the click does nothing.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class AdShowLiverClickListener implements View.OnClickListener {

    final AdShowActivity activity;

    AdShowLiverClickListener(AdShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.checkLogin(this.activity)) {
            Intent intent = new Intent(this.activity, BecomeLiverActivity.class);
            this.activity.startActivity(intent);
            this.activity.webView.destroy();
            this.activity.finish();
        }
    }
}
