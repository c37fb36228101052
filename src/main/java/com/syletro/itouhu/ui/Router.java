package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen for callers that only name where they want to go.
 */
final class Router {

    /**
     * Opens the user agreement page.
     */
    static void startToAgreement(Context context) {
        context.startActivity(new Intent(context, UserAgreementActivity.class));
    }
}
