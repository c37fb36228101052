/*
 * Drives the rent home screen: a banner carousel hosted as a child fragment, lessee, lessor and
 * refresh buttons that share one click listener, and a list of ongoing orders that alternates with
 * an empty-state layout. onStart sets up the banner and starts an order load each time the
 * fragment starts, and onActivityResult reloads after request codes 120 or 121. Background work
 * runs in a RentMainOrderLoadTask and a RentMainSettingTask, each given this fragment. The static
 * methods at the top receive their results and take the fragment explicitly. The host must
 * implement RentMainActionListener or attaching throws.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.OrderListAdapter;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.widget.cycleviewpager.CycleViewPager;

import java.util.List;

public class RentMainFragment extends BaseFragment {

    static final String TAG = RentMainFragment.class.getSimpleName();

    /**
     * Shared by all instances and set in onCreate. It serves as the context for the adapter,
     * dialogs, saved preferences, banner setup and both tasks.
     */
    static Context hostActivity;

    CycleViewPager cycleViewPager;

    OrderListAdapter listAdapter;

    ListView orderListView;
    RelativeLayout emptyLayout;

    private LinearLayout lesseeButton;
    private LinearLayout lessorButton;
    private ImageView refreshButton;

    RentMainActionListener listener;

    /**
     * Each task field lets only one task of its kind run at a time. A new task starts only when
     * the field is null or the earlier task has FINISHED, so a request made while one is PENDING
     * or RUNNING does nothing.
     */
    private AsyncTask<Object, Object, Boolean> checkTask;
    private AsyncTask<Object, Object, Boolean> loadTask = null;

    /**
     * A single instance handles all three buttons, so it has to tell them apart by the clicked
     * view.
     */
    private View.OnClickListener clickListener = new RentMainClickListener(this);

    /**
     * The first result creates the adapter and attaches it to the list view. Later results replace
     * the orders in the existing adapter. The height is then recomputed for the new rows, and the
     * empty layout is hidden because there are orders to show.
     */
    static void onGetListOngoingDone(RentMainFragment fragment, List list) {
        if (fragment.listAdapter != null) {
            fragment.listAdapter.setOrders(list);
        } else {
            fragment.listAdapter = new OrderListAdapter(hostActivity, list, false);
            fragment.orderListView.setAdapter(fragment.listAdapter);
        }

        fragment.adjustListHeight();
        fragment.orderListView.setVisibility(View.GONE);
        fragment.orderListView.setVisibility(View.VISIBLE);
        fragment.emptyLayout.setVisibility(View.GONE);
    }

    static void onResultIgnored() {
        // nothing to do for this result
    }

    /**
     * Besides showing the empty layout, this cancels the notification with id 100 through the
     * system notification manager.
     */
    static void onGetListOngoingEmpty(RentMainFragment fragment) {
        fragment.emptyLayout.setVisibility(View.VISIBLE);
        fragment.orderListView.setVisibility(View.GONE);

        ((NotificationManager) fragment.getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(100);
    }

    /**
     * A two-button dialog whose dismiss and confirm listeners both receive the fragment.
     */
    static void showNotAddRentableDialog(RentMainFragment fragment) {
        DialogUtils.showTwoButtonResDialog(hostActivity, R.string.btn_text_add_later, R.string.btn_text_add_now,
                R.string.dialog_title_not_add_rentable_software, R.string.dialog_message_not_add_rentable_software,
                new RentMainDismissListener(fragment), new RentMainConfirmListener(fragment));
    }

    /**
     * User type 1 is saved before the host is told. After detach the listener is null and only
     * the saved state changes.
     */
    static void markRentStateAndNotify(RentMainFragment fragment) {
        AppPrefs.setUserType(RentMainFragment.hostActivity, 1);

        if (fragment.listener != null) {
            fragment.listener.onRentAction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rent_main, container, false);

        // A new carousel is created each time the view is built, and a fresh fragment is never
        // added, so the add always runs. The tag "cycle_view_pager" is how onDestroyView finds it
        // again.
        cycleViewPager = CycleViewPager.newInstance();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (!cycleViewPager.isAdded()) {
            fragmentTransaction.add(R.id.rent_carousel_container, cycleViewPager, "cycle_view_pager");
        }
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved;
        // the cost is that the change may be lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();

        lesseeButton = (LinearLayout) rootView.findViewById(R.id.rent_lessee_btn);
        lessorButton = (LinearLayout) rootView.findViewById(R.id.rent_lessor_btn);
        refreshButton = (ImageView) rootView.findViewById(R.id.rent_ongoing_refresh);

        lesseeButton.setClickable(true);
        lessorButton.setClickable(true);
        refreshButton.setClickable(true);

        lesseeButton.setOnClickListener(clickListener);
        lessorButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);

        orderListView = (ListView) rootView.findViewById(R.id.ongoing_order_list_list_view);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.ongoing_order_none_layout);

        // Row clicks go to a separate listener that receives this fragment.
        orderListView.setOnItemClickListener(new RentMainItemClickListener(this));

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes trigger a reload, and the result code and data are not
        // checked.
        if ((requestCode == 120) || (requestCode == 121)) {
            loadOngoingOrders();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (cycleViewPager != null) {
            // Banner setup is repeated on every start, not just once.
            NetworkUtils.initBannerPager(hostActivity, cycleViewPager, new RentMainCycleListener(this));
        }

        // Reloading on every start keeps the list current after returning from another screen.
        loadOngoingOrders();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof RentMainActionListener) {
            listener = (RentMainActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof RentMainActionListener) {
            listener = (RentMainActionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

        // Only the load task is cancelled, with interruption allowed, and clearing the field lets
        // a later load start at once. The check task is left to finish.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        FragmentManager fragmentManager = getChildFragmentManager();

        // The carousel is removed so that the next onCreateView can add a fresh one under the same
        // tag. The step is skipped once the child manager is destroyed.
        if ((fragmentManager != null) && !fragmentManager.isDestroyed()) {
            Fragment cycleFragment = fragmentManager.findFragmentByTag("cycle_view_pager");
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if ((transaction != null) && (cycleFragment != null)) {
                transaction.remove(cycleFragment).commitAllowingStateLoss();
            }
        }

        // Clearing the orders and dropping the adapter makes the next load result create a new
        // adapter for the new list view.
        if (listAdapter != null) {
            if (listAdapter.getOrders() != null) {
                listAdapter.getOrders().clear();
            }

            listAdapter = null;
        }

        if (orderListView != null) {
            orderListView.setAdapter(null);
            // With the field null, loadOngoingOrders returns early until the view is rebuilt.
            orderListView = null;
        }
    }

    public final void startRentableCheck() {
        // A check starts only when checkLoginAndNetwork succeeds and no earlier check is still
        // pending or running.
        if (checkLoginAndNetwork(hostActivity)
                && (checkTask == null || AsyncTask.Status.FINISHED == checkTask.getStatus())) {
            checkTask = new RentMainSettingTask(this, hostActivity).execute();
        }
    }

    final void loadOngoingOrders() {
        // Both the list and the empty layout are hidden while loading, until the load result sets
        // their visibility. Between onDestroyView and the next onCreateView there is no view, so
        // the request is skipped and onStart loads again once the view exists.
        if (orderListView == null) {
            return;
        }
        orderListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
            loadTask = new RentMainOrderLoadTask(this, hostActivity).execute();
        }
    }

    // Measures every row so the list can be laid out at its full height
    final void adjustListHeight() {
        if (listAdapter != null) {
            int totalHeight = 0;

            for (int i = 0, len = listAdapter.getCount(); i < len; i ++) {
                View listItem = listAdapter.getView(i, null, orderListView);
                // Measure specs of 0 are UNSPECIFIED, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = orderListView.getLayoutParams();
            // The rows plus one divider between each pair. For example, 3 rows of 100 px with 2 px
            // dividers give 300 + 2 × 2 = 304 px.
            params.height = totalHeight + (orderListView.getDividerHeight() * (listAdapter.getCount() - 1));
            orderListView.setLayoutParams(params);
        }
    }
}
