/*
 * Packs the software id, name and three prices held by the detail fragment into a Bundle, records
 * a statistics event, and passes the bundle to the listener to start rent configuration.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;

final class LaunchConfigClickListener implements android.view.View.OnClickListener {
    final LesseeSoftwareDetailFragment fragment;

    LaunchConfigClickListener(LesseeSoftwareDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // With no listener nothing happens, and no statistics event is recorded either.
        if(fragment.listener != null) {
            Bundle args = new Bundle();
            args.putInt("s_id", fragment.softwareId);
            args.putString("s_nm", fragment.brandName);
            args.putInt("s_upd", fragment.dayPrice);
            args.putInt("s_upw", fragment.weekPrice);
            args.putInt("s_upm", fragment.monthPrice);
            StatService.onEvent(fragment.activity, "lessee rent", "launch config", 1);
            fragment.listener.onLaunchConfig(args);
        }
    }
}
