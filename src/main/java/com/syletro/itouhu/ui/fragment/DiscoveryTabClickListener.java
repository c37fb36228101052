/*
 * Routes taps on the discovery tab labels and the add button. Each tab sets the pager to its page:
 * strategy 0, share 1, topic 2, guess 3. The add button builds a new popup and shows it over the
 * main discovery root view.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.DiscoveryAddPopupWindow;

final class DiscoveryTabClickListener implements View.OnClickListener {
    final MainDiscoveryFragment fragment;

    DiscoveryTabClickListener(MainDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.discovery_tab_t_strategy:
                this.fragment.viewPager.setCurrentItem(0);
                return;
            case R.id.discovery_add_btn:
                // Kept in addPopupWindow so the popup's own click listener can dismiss it.
                this.fragment.addPopupWindow = new DiscoveryAddPopupWindow(MainDiscoveryFragment.context, new DiscoveryPopupClickListener(this));
                // The anchor view is looked up through the hosting activity, so the fragment must
                // be attached when the button is tapped. Each tap replaces any popup held before.
                this.fragment.addPopupWindow.showAtLocation((View) this.fragment.getActivity().findViewById(R.id.main_discovery_root_view), 81, 0, 0);
                return;
            case R.id.discovery_tab_guess:
                this.fragment.viewPager.setCurrentItem(3);
                return;
            case R.id.discovery_tab_topic:
                this.fragment.viewPager.setCurrentItem(2);
                return;
            case R.id.discovery_tab_share:
                this.fragment.viewPager.setCurrentItem(1);
                return;
            default:
                return;
        }
    }
}
